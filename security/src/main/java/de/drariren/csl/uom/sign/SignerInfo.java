package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.res.PrivateKeyResourceReferenceParameter;

import java.util.List;

/**
 * Per-signer settings: algorithm URIs, properties and the private key reference. Callers must
 * handle null or empty property lists.
 */
public interface SignerInfo {
	
	public String getSignatureAlgorithmURI();
	
	public String getDigestAlgorithmURI();
	
	//If signed properties are defined by signing plugin - this list maybe empty or null.
	public SignedProperties getSignedProperties();
	
	//If unsigned properties are defined by signing plugin - this list maybe empty or null.
	public UnsignedProperties getUnsignedProperties();
	
	public List<? extends SignProperty> getProperties();
	
	public PrivateKeyResourceReferenceParameter getKey();
	
}
