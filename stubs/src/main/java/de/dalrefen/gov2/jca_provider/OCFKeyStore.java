/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.logging.Logger;

/**
 * The key store "OCF": one key entry per key on the cards in the attached card terminals. Loading looks for card
 * terminals; as no card terminal driver is present, none is found and the store stays empty.
 */
public class OCFKeyStore extends KeyStoreSpi
{

	private static final Logger LOG = Logger.getLogger(OCFKeyStore.class.getName());

	@Override
	public void engineLoad(InputStream stream, char[] password)
	{
		LOG.fine("no card terminal found");
	}

	@Override
	public void engineStore(OutputStream stream, char[] password)
	{
		// storing ends the watch on the card terminals; there is none
	}

	@Override
	public Key engineGetKey(String alias, char[] password)
	{
		return null;
	}

	@Override
	public Certificate[] engineGetCertificateChain(String alias)
	{
		return null;
	}

	@Override
	public Certificate engineGetCertificate(String alias)
	{
		return null;
	}

	@Override
	public Date engineGetCreationDate(String alias)
	{
		return null;
	}

	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
	{
		throw new KeyStoreException("the card key store is read-only");
	}

	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException
	{
		throw new KeyStoreException("the card key store is read-only");
	}

	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
	{
		throw new KeyStoreException("the card key store is read-only");
	}

	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException
	{
		throw new KeyStoreException("the card key store is read-only");
	}

	@Override
	public Enumeration<String> engineAliases()
	{
		return Collections.emptyEnumeration();
	}

	@Override
	public boolean engineContainsAlias(String alias)
	{
		return false;
	}

	@Override
	public int engineSize()
	{
		return 0;
	}

	@Override
	public boolean engineIsKeyEntry(String alias)
	{
		return false;
	}

	@Override
	public boolean engineIsCertificateEntry(String alias)
	{
		return false;
	}

	@Override
	public String engineGetCertificateAlias(Certificate cert)
	{
		return null;
	}
}
