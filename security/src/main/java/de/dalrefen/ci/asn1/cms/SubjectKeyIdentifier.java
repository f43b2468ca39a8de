/*
 * Reads a signer identifier encoded as an implicitly tagged OCTET STRING, and matches it against a
 * certificate by comparing its octets with the key identifier in that certificate's subject key
 * identifier extension.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;

public class SubjectKeyIdentifier extends OCTETSTRING implements SignerIdentifier {

	private static boolean DEFINITIONS_IMPLICIT_TAGS = true;

	public SubjectKeyIdentifier(Run _run) throws ParseException {
		super(_run, DEFINITIONS_IMPLICIT_TAGS);
	}

	@Override
	public boolean matches(FlatCertificate fc) {
		Extensions extensions = fc.getExtensions();
		// A certificate without extensions, or without this extension, never matches.
		if (extensions == null) return false;
		SubjectKeyIdentifierExtension e = (SubjectKeyIdentifierExtension) extensions.get("2.5.29.14");
		if (e == null) return false;
		// Arrays.equals compares the lengths and every byte, so identifiers of different lengths
		// never match.
		return java.util.Arrays.equals(getOctets(), e.getKeyIdentifier().getOctets());
	}

	@Override
	public String getDisplayName() {
		return getValueAsString();
	}
}
