package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.jcebase.DefaultDigestAlgorithmURIFinder;
import de.drariren.csl.uom.res.PrivateKeyResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.UnsignedProperty;

import java.util.Collection;
import java.util.List;

/**
 * The builder to build up SignerInfo objects.<br>
 * This class will allow to configure multiple aspects of a SignerInfo:
 * <ul>
 * <li>Digest algorithm to use</li>
 * <li>Signature algorithm to use</li>
 * <li>Signed attributes</li>
 * <li>Unsigned attributes</li>
 * <li>Reference to the key resource which should be used to sign</li>
 * </ul>
 */
public class SignerInfoBuilder {

	/**
	 * This builder keeps and changes one SignerInfoImpl. build() hands out that same instance, so
	 * any builder call made after build() still changes the returned object.
	 */
	private SignerInfoImpl signerInfo;

	/**
	 * @return the URI of the digest algorithm used for the signature
	 */
	public String getDigestAlgorithmURI() {

		// The builder returns the stored value as is. Before build() it can be null or empty even
		// though build() would fill it.
		return signerInfo.getDigestAlgorithmURI();
	}

	/**
	 * @param digestAlgorithmURI
	 * @return this
	 */
	public SignerInfoBuilder setDigestAlgorithmURI(String digestAlgorithmURI) {

		signerInfo.setDigestAlgorithmURI(digestAlgorithmURI);
		return this;
	}

	/**
	 * @param signatureAlgorithmURI
	 * @return this
	 */
	public SignerInfoBuilder setSignatureAlgorithmURI(String signatureAlgorithmURI) {

		signerInfo.setSignatureAlgorithmURI(signatureAlgorithmURI);
		return this;
	}

	/**
	 * @return the URI of the signature algorithm used
	 */
	public String getSignatureAlgorithmURI() {

		return signerInfo.getSignatureAlgorithmURI();
	}

	/**
	 * @return the signed CMS properties of the underlying {@link SignerInfo}
	 */
	public SignedProperties getSignedProperties() {

		return signerInfo.getSignedProperties();
	}

	/**
	 * @param properties
	 * @return this
	 */
	public SignerInfoBuilder setSignedProperties(SignedProperties properties) {

		signerInfo.setSignedProperties(properties);
		return this;
	}

	/**
	 * @param property to add
	 * @return this
	 */
	public SignerInfoBuilder addSignedProperty(SignedProperty property) {

		signerInfo.addSignedProperty(property);
		return this;
	}

	/**
	 * @param property to remove
	 * @return this
	 */
	public SignerInfoBuilder removeSignedProperty(SignedProperty property) {

		signerInfo.removeSignedProperty(property);
		return this;
	}

	/**
	 * @return the unsigned CMS properties of the underlying {@link SignerInfo}
	 */
	public List<UnsignedProperty> getUnsignedProperties() {

		// The live container comes back, not a copy. Adding to or removing from it changes the
		// wrapped signer info directly.
		return signerInfo.getUnsignedProperties();
	}

	/**
	 * @param properties
	 * @return this
	 */
	public SignerInfoBuilder setUnsignedProperties(UnsignedProperties properties) {

		signerInfo.setUnsignedProperties(properties);
		return this;
	}

	/**
	 * @param property to add
	 * @return this
	 */
	public SignerInfoBuilder addUnsignedProperty(UnsignedProperty property) {

		signerInfo.addUnsignedProperty(property);
		return this;
	}

	/**
	 * @param property to remove
	 * @return this
	 */
	public SignerInfoBuilder removeUnsignedProperty(UnsignedProperty property) {

		signerInfo.removeUnsignedProperty(property);
		return this;
	}

	/**
	 * @return the list of all properties (signed and unsigned) of the underlying {@link SignerInfo}
	 */
	public List<? extends SignProperty> getProperties() {

		return signerInfo.getProperties();
	}

	/**
	 * @param properties
	 * @return this
	 */
	public SignerInfoBuilder setProperties(List<? extends SignProperty> properties) {

		// A null or empty list leaves the current properties unchanged; it does not clear them.
		// Any other list replaces both the signed and the unsigned properties.
		signerInfo.setProperties(properties);
		return this;
	}

	/**
	 * @param property to add
	 * @return this
	 */
	public <T extends SignProperty> SignerInfoBuilder addProperty(T property) {

		// A property that implements both SignedProperty and UnsignedProperty is added to both
		// containers.
		signerInfo.addProperty(property);
		return this;
	}

	/**
	 * @param property to remove
	 * @return this
	 */
	public <T extends SignProperty> SignerInfoBuilder removeProperty(T property) {

		signerInfo.removeProperty(property);
		return this;
	}

	/**
	 * @param properties to add
	 * @return this
	 */
	public <T extends SignProperty> SignerInfoBuilder addProperties(Collection<? extends SignProperty> properties) {

		signerInfo.addProperties(properties);
		return this;
	}

	/**
	 * @param properties to remove
	 * @return this
	 */
	public <T extends SignProperty> SignerInfoBuilder removeProperties(Collection<? extends SignProperty> properties) {

		signerInfo.removeProperties(properties);
		return this;
	}

	/**
	 * @return the reference to the key with wich the CMS should be signed
	 */
	public PrivateKeyResourceReferenceParameter getKey() {

		return signerInfo.getKey();
	}

	/**
	 * @param key
	 * @return this
	 */
	public SignerInfoBuilder setKey(PrivateKeyResourceReferenceParameter key) {

		// This delegates to setKeyResourceReference, the only setter for the key.
		signerInfo.setKeyResourceReference(key);
		return this;
	}

	/**
	 * The algorithm URIs and the key start as null, and both property containers start empty.
	 */
	public SignerInfoBuilder() {

		signerInfo = new SignerInfoImpl();
	}

	/**
	 * @param signerInfo
	 * @throws IllegalArgumentException all implementations except SignerInfoImpl are currently not supported
	 */
	public SignerInfoBuilder(SignerInfo signerInfo) {

		// instanceof is false for null, so a null argument also throws here. The builder relies on
		// SignerInfoImpl's non-public setters. The given instance is wrapped directly, not copied.
		if (!(signerInfo instanceof SignerInfoImpl)) {
			throw new IllegalArgumentException("only SignerInfoImpl currently supported");
		} else {
			this.signerInfo = (SignerInfoImpl) signerInfo;
		}
	}

	/**
	 * @return the build SignerInfo object
	 */
	public SignerInfo build() {

		if (signerInfo != null) {
			// Only a null or empty digest URI is derived here, from the signature algorithm URI.
			// An explicitly set digest URI is kept. Because the lookup runs at build time, the
			// order of the two setters does not matter.
			if (signerInfo.getDigestAlgorithmURI() == null || signerInfo.getDigestAlgorithmURI().isEmpty()) {
				signerInfo.setDigestAlgorithmURI(DefaultDigestAlgorithmURIFinder.getFinder()
						.getDigestAlgorithmURI(signerInfo.getSignatureAlgorithmURI()));
			}
		}
		// Each call returns the same instance, and a later call repeats the digest check on it.
		return signerInfo;
	}
}
