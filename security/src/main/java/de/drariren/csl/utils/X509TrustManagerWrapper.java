package de.drariren.csl.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Wrapper around a {@link X509TrustManager}, which optionally allows selfsigned server certificates too
 * 
 *
 */
public class X509TrustManagerWrapper implements X509TrustManager
{

	private final X509TrustManager trustManager;
	
	private boolean trustSelfsigned;
	
	/**
	 * Default constructor 
	 * 
	 * @param trustManager the delegate trust manager
	 * @param trustSelfsigned true when selfsigned certificates should be trusted otherwise false
	 */
	public X509TrustManagerWrapper(X509TrustManager trustManager, boolean trustSelfsigned)
	{
		this.trustManager = trustManager;
		this.trustSelfsigned = trustSelfsigned;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		this.trustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (this.trustSelfsigned)
		{
			X509Certificate c = chain[0];
			// accept selfsigned certificates
			if (c.getSubjectX500Principal().equals(c.getIssuerX500Principal()))
			{
				return;
			}
		}
		this.trustManager.checkServerTrusted(chain, authType);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return this.trustManager.getAcceptedIssuers();
	}

}
