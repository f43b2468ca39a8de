/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

import de.dalrefen.gov2.jca_provider.ocf.CertificateLoader;

import java.awt.Window;
import java.io.InputStream;
import java.util.Properties;

/**
 * Carries the load parameters of the key store "OCF" through KeyStore.load(InputStream, char[]); it has no bytes.
 */
public class OCFKeyStoreParameterInputStream extends InputStream
{

	private OCFKeyStoreListener listener;

	private Window ownerWindow;

	private Properties ocfProperties;

	private CertificateLoader certLoader;

	@Override
	public int read()
	{
		return -1;
	}

	public void setOCFKeyStoreListener(OCFKeyStoreListener pListener)
	{
		this.listener = pListener;
	}

	/**
	 * @param pOwnerWindow the owner of the PIN dialogs
	 */
	public void setOwnerWindow(Window pOwnerWindow)
	{
		this.ownerWindow = pOwnerWindow;
	}

	public void setOCFProperties(Properties pProperties)
	{
		this.ocfProperties = pProperties;
	}

	/**
	 * @param pCertLoader reads the certificates stored on the card
	 */
	public void setCertLoader(CertificateLoader pCertLoader)
	{
		this.certLoader = pCertLoader;
	}
}
