package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.sign.SignerInfo;

/**
 * Signer info that also carries an opaque signature selector, stored as given without checks, null
 * included.
 */
public class CounterSignerInfo extends SignerInfoImpl
{

	private final Object signatureSelector;

	public CounterSignerInfo(SignerInfo info, Object signatureSelector) throws IllegalArgumentException
	{
		this(info, null, signatureSelector);
	}

	public CounterSignerInfo(SignerInfo info, String digestAlgorithmURI,
			Object signatureSelector) throws IllegalArgumentException
	{
		super(info);
		// Without a digest algorithm of its own, the one of the wrapped info stays.
		if (digestAlgorithmURI != null)
		{
			setDigestAlgorithmURI(digestAlgorithmURI);
		}
		this.signatureSelector = signatureSelector;
	}

	public Object getSignatureSelector()
	{
		return signatureSelector;
	}



}
