package de.drariren.csc.smartcard.model;

import de.drariren.csl.uom.res.AbstractResourceReference;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;

import jakarta.validation.constraints.NotEmpty;

import java.util.Arrays;

/**
 * The request to execute a signing operation on the smart card.
 * 
 *
 */
public class SignRequestDTO extends ResourceReferenceDTO
{
    /**
     * keyId and name are left out of equals and hashCode, so requests differing only in these
     * compare equal.
     */
    String keyId;
    String name;

	/**
	* The digest algorithm URI.
	*/
	@NotEmpty(message = "signing failed: the digest algorithm uri missing !")
	String digestAlgorithmURI;

	/**
	* The digest value.
	*/
	@NotEmpty(message = "signing failed: the digest value is missing !")
	byte[] digestValue;

	/**
	* The signature algorithm URI.
	*/
	@NotEmpty(message = "signing failed: the signature algorithm uri missing !")
	String signatureAlgorithmURI;

	/**
	 * @return the keyId field
	 */
    public String getKeyId()
	{
		return keyId;
	}

    /**
     * @param keyId set the keyId field of this request.
     */
	public void setKeyId(String keyId)
	{
		this.keyId = keyId;
	}

	/**
	 * @return the name field
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name (internal, visible) name of the resource.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Default constructor
	 */
	public SignRequestDTO()
	{
		super();
	}

	/**
	 * Constructor
	 * @param id the resource reference request id.
	 * @param resourceReference the abstract resource reference.
	 * @param signatureAlgorithmURI the signature algorithm URI.
	 * @param digestAlgorithmURI the digest algorithm URI.
	 * @param digestValue the digest value.
	 */
	public SignRequestDTO(String id, AbstractResourceReference resourceReference, String signatureAlgorithmURI, String digestAlgorithmURI, byte[] digestValue)
	{
		// keyId and name are not set here; they stay null until their setters are called.
		super(id, resourceReference);
		this.setSignatureAlgorithmURI(signatureAlgorithmURI);
		this.setDigestAlgorithmURI(digestAlgorithmURI);
		this.setDigestValue(digestValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The parent compares its own state and the resource reference first.
		if (!super.equals(obj))
			return false;
		if (!this.getClass().isAssignableFrom(obj.getClass()))
			return false;
		SignRequestDTO other = (SignRequestDTO) obj;
		if (digestAlgorithmURI == null)
		{
			if (other.digestAlgorithmURI != null)
				return false;
		}
		else if (!digestAlgorithmURI.equals(other.digestAlgorithmURI))
			return false;
		// Compares byte contents; two null digests count as equal.
		if (!Arrays.equals(digestValue, other.digestValue))
			return false;
		if (signatureAlgorithmURI == null)
		{
			return other.signatureAlgorithmURI == null;
		}
		return signatureAlgorithmURI.equals(other.signatureAlgorithmURI);
	}

	/**
	 * Value for digestAlgorithmURI.
	 * 
	 * @return the digestAlgorithmURI (String)
	 */
	public String getDigestAlgorithmURI()
	{
		return digestAlgorithmURI;
	}

	/**
	 * Value for digestValue (byte array).
	 * 
	 * @return the digest value (hash) of e.g. the data to be signed.
	 */
	public byte[] getDigestValue()
	{
		// Returns the stored array itself; changes made through it alter this request and its
		// hash.
		return digestValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PrivateKeyResourceReference getResourceReference()
	{
		// Throws ClassCastException if the stored reference is not a PrivateKeyResourceReference,
		// although the setter accepts any AbstractResourceReference.
		return (PrivateKeyResourceReference) super.getResourceReference();
	}

	/**
	 * Value for signatureAlgorithmURI.
	 * 
	 * @return the signature algorithm uri (e.g. "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256").
	 */
	public String getSignatureAlgorithmURI()
	{
		return signatureAlgorithmURI;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((digestAlgorithmURI == null) ? 0 : digestAlgorithmURI.hashCode());
		// Hashes the array contents in line with Arrays.equals above; a null array gives 0.
		result = prime * result + Arrays.hashCode(digestValue);
		result = prime * result + ((signatureAlgorithmURI == null) ? 0 : signatureAlgorithmURI.hashCode());
		return result;
	}

	/**
	 * @param digestAlgorithmURI the digestAlgorithmURI to set
	 */
	public void setDigestAlgorithmURI(String digestAlgorithmURI)
	{
		this.digestAlgorithmURI = digestAlgorithmURI;
	}

	/**
	 * @param dataToBeSign the digest value to set
	 */
	public void setDigestValue(byte[] dataToBeSign)
	{
		// Keeps the caller's array rather than a copy.
		this.digestValue = dataToBeSign;
	}

	/**
	 * @param signatureAlgorithmURI the signatureAlgorithmURI to set (e.g. "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256").
	 */
	public void setSignatureAlgorithmURI(String signatureAlgorithmURI)
	{
		this.signatureAlgorithmURI = signatureAlgorithmURI;
	}
}
