package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.CredentialType;

import jakarta.activation.DataHandler;

import java.util.List;

/**
 * A xaip entry, which contains one detected signature and the credential it belongs to.
 */
public class XAIPSignatureEntry
{
	/**
	 * Holds the Base64Signature value taken from the credential's SignatureObject, as set by
	 * XAIPParser.
	 */
	private DataHandler signature;

	private CredentialType credential;

	public XAIPSignatureEntry(DataHandler dataHandler, CredentialType cred)
	{
		this.signature = dataHandler;
		credential = cred;

	}

	public DataHandler getSignature()
	{
		return signature;
	}

	public List<Object> getRelatedObjects()
	{
		return credential.getRelatedObjects();
	}

	public CredentialType getCredential()
	{
		return credential;
	}

}
