/*
 * Lets JAXB read and write an X509AttributeCertificateImpl as the raw bytes of its encoded form.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import org.bouncycastle.asn1.x509.AttributeCertificate;

/**
 * Adapter für X509AttributeCertificateImpl mit JAXB damit XMLs gelesen und erzeugt werden könne
 */
public class AttributeCertificateAdapter extends XmlAdapter<byte[], X509AttributeCertificateImpl> {

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	@Override
	public X509AttributeCertificateImpl unmarshal(byte[] v) throws Exception {
		// Parses the bytes as an ASN.1 attribute certificate; malformed input makes getInstance
		// throw, which JAXB receives through the throws clause.
		AttributeCertificate instance = AttributeCertificate.getInstance(v);
		return new X509AttributeCertificateImpl(instance);
	}

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	@Override
	public byte[] marshal(X509AttributeCertificateImpl v) throws Exception {
		// Serialises back to the certificate's encoding.
		return v.getEncoded();
	}

}
