/*
 * Holds one signer's settings: the signature and digest algorithm URIs, the signed and unsigned
 * property containers, and a reference to the private key. Most mutators are protected or
 * package-private, so changes normally go through SignerInfoBuilder in the same package. Generic
 * add, remove and set calls check each property's runtime type and route it to the signed
 * container, the unsigned container or both. getProperties merges the two containers into a new
 * list.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.res.PrivateKeyResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.UnsignedProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of the {@link SignerInfo} interface
 *
 */
public class SignerInfoImpl implements SignerInfo {

	private String signatureAlgorithmUri;
	private String digestAlgorithmUri;
	private SignedProperties signedProperties;
	private UnsignedProperties unsignedProperties;
	private PrivateKeyResourceReferenceParameter key;

	public SignerInfoImpl() {

		// Both URIs and the key start as null until they are set. The property containers start
		// empty rather than null, so add, remove and getProperties work at once.
		signatureAlgorithmUri = null;
		digestAlgorithmUri = null;
		signedProperties = new SignedProperties();
		unsignedProperties = new UnsignedProperties();
		key = null;
	}

	/**
	 * @param info
	 */
	public SignerInfoImpl(SignerInfo info) {

		// info must not be null. The property containers are taken as its getters return them and
		// are not copied here.
		signatureAlgorithmUri = info.getSignatureAlgorithmURI();
		digestAlgorithmUri = info.getDigestAlgorithmURI();
		signedProperties = info.getSignedProperties();
		unsignedProperties = info.getUnsignedProperties();
		key = info.getKey();
	}

	@Override
	public String getSignatureAlgorithmURI() {

		return signatureAlgorithmUri;
	}

	/**
	 * @param signatureAlgorithmURI the signatureAlgorithmUri to set
	 */
	protected void setSignatureAlgorithmURI(String signatureAlgorithmURI) {

		this.signatureAlgorithmUri = signatureAlgorithmURI;
	}

	@Override
	public String getDigestAlgorithmURI() {

		return digestAlgorithmUri;
	}

	/**
	 * @param digestAlgorithmURI the digestAlgorithmUri to set
	 */
	protected void setDigestAlgorithmURI(String digestAlgorithmURI) {

		this.digestAlgorithmUri = digestAlgorithmURI;
	}

	@Override
	public SignedProperties getSignedProperties() {

		return signedProperties;
	}
	/**
	 * A null container would make later add, remove, clear or getProperties calls on it throw, so
	 * callers must pass a real instance.
	 */
	protected void setSignedProperties(SignedProperties properties) {

		this.signedProperties = properties;
	}

	/**
	 * @param property to add
	 */
	protected void addSignedProperty(SignedProperty property) {

		signedProperties.add(property);
	}

	/**
	 * @param property to remove
	 */
	protected void removeSignedProperty(SignedProperty property) {

		signedProperties.remove(property);
	}

	@Override
	public UnsignedProperties getUnsignedProperties() {

		return unsignedProperties;
	}

	/**
	 * Package-private, so it is reached only through SignerInfoBuilder or other code in this
	 * package.
	 */
	void setUnsignedProperties(UnsignedProperties properties) {

		this.unsignedProperties = properties;
	}

	void addUnsignedProperty(UnsignedProperty property) {

		unsignedProperties.add(property);
	}

	/**
	 * @param property to remove
	 */
	public void removeUnsignedProperty(UnsignedProperty property) {

		unsignedProperties.remove(property);
	}

	@Override
	public List<SignProperty> getProperties() {

		// A new list is built on each call with signed properties first and unsigned after. Adding
		// to or removing from it does not change this object's containers.
		List<SignProperty> result = new ArrayList<>();
		for (SignedProperty property : getSignedProperties()) {
			result.add(property);
		}
		for (UnsignedProperty property : getUnsignedProperties()) {
			result.add(property);
		}
		return result;
	}

	/**
	 * @param properties
	 * @see #setSignedProperties(SignedProperties)
	 * @see #setUnsignedProperties(UnsignedProperties)
	 * @see #addProperties(Collection)
	 */
	protected void setProperties(Collection<? extends SignProperty> properties) {

		// A null or empty argument returns before anything is cleared, so passing an empty list
		// leaves the current properties in place instead of removing them.
		if (properties == null || properties.isEmpty()) {
			return;
		}

		// Both containers are cleared before refilling, so afterwards they hold exactly the given
		// properties. Nulls are dropped by addProperty.
		getSignedProperties().clear();
		getUnsignedProperties().clear();
		for (SignProperty property : properties) {
			addProperty(property);
		}
		return;
	}

	/**
	 * @param properties
	 * @see #addProperty(SignProperty)
	 */
	protected void addProperties(Collection<? extends SignProperty> properties) {

		if (properties == null || properties.isEmpty()) {
			return;
		}

		for (SignProperty property : properties) {
			// Null entries are skipped here, and addProperty would also ignore them.
			if (property == null) {
				// no need to log or throw exception...just ignore
			} else {
				addProperty(property);
			}
		}
		return;
	}

	/**
	 * @param property
	 * @see #addSignedProperty(SignedProperty)
	 * @see #addUnsignedProperty(UnsignedProperty)
	 */
	protected <T extends SignProperty> void addProperty(T property) {

		if (property == null) {
			return;
		}

		// The two checks are independent rather than else-if. A property implementing both
		// interfaces goes into both containers, and one implementing neither is silently dropped.
		if (SignedProperty.class.isInstance(property)) {
			addSignedProperty(SignedProperty.class.cast(property));
		}
		if (UnsignedProperty.class.isInstance(property)) {
			addUnsignedProperty(UnsignedProperty.class.cast(property));
		}
		return;
	}

	/**
	 * @param property
	 * @see #removeSignedProperty(SignedProperty)
	 * @see #removeUnsignedProperty(UnsignedProperty)
	 */
	protected <T extends SignProperty> void removeProperty(T property) {

		if (property == null) {
			return;
		}

		// Same routing as addProperty, so a property implementing both interfaces is removed from
		// both containers.
		if (SignedProperty.class.isInstance(property)) {
			removeSignedProperty(SignedProperty.class.cast(property));
		}
		if (UnsignedProperty.class.isInstance(property)) {
			removeUnsignedProperty(UnsignedProperty.class.cast(property));
		}
		return;
	}

	/**
	 * @param properties
	 * @see #removeProperty(SignProperty)
	 */
	protected void removeProperties(Collection<? extends SignProperty> properties) {

		if (properties == null || properties.isEmpty()) {
			return;
		}

		for (SignProperty property : properties) {
			if (property == null) {
				// no need to log or throw exception...just ignore
			} else {
				removeProperty(property);
			}
		}
		return;
	}

	@Override
	public PrivateKeyResourceReferenceParameter getKey() {

		return key;
	}

	/**
	 * @param key the key to set
	 */
	protected void setKeyResourceReference(PrivateKeyResourceReferenceParameter key) {

		// SignerInfoBuilder.setKey calls this method, and getKey reads the value back.
		this.key = key;
	}
}
