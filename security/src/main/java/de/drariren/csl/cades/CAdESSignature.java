package de.drariren.csl.cades;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.drariren.csl.ades.AdESSignature;

/**
 * A CMS based AdES signature: adds the signed content-type and message-digest attributes to the
 * AdES signature values.
 */
public class CAdESSignature extends AdESSignature
{

	/**
	 * Value of the signed content-type attribute, null when the attribute is absent.
	 */
	private OBJECTIDENTIFIER contentType;

	/**
	 * Octets of the signed message-digest attribute, null when the attribute is absent.
	 */
	private byte[] messageDigest;

	public OBJECTIDENTIFIER getContentType()
	{
		return contentType;
	}

	public void setContentType(OBJECTIDENTIFIER contentType)
	{
		this.contentType = contentType;
	}

	public byte[] getMessageDigest()
	{
		return messageDigest;
	}

	public void setMessageDigest(byte[] messageDigest)
	{
		this.messageDigest = messageDigest;
	}
}
