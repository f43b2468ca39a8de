/*
 * Parses one signed attribute and gives its values concrete types based on the attribute OID.
 * forOID overrides the Attribute hook: it maps each known OID to a specific parser and passes the
 * rest to Attribute. nameFor provides readable labels for those OIDs and also falls back to
 * Attribute. dump prints the inherited type and values fields, with the label and OID as a header
 * and each value nested beneath it.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SEQUENCE;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

import java.io.IOException;
import java.util.Iterator;

public class SignedAttribute extends Attribute {
	/**
	 * forOID and nameFor compare each of these constants against an attribute OID with equals.
	 */
	public static final OBJECTIDENTIFIER contentType = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.3");
	public static final OBJECTIDENTIFIER messageDigest = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.4");
	public static final OBJECTIDENTIFIER signingTime = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.5");
	public static final OBJECTIDENTIFIER counterSignature = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.6");
	public static final OBJECTIDENTIFIER signingCertificate = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.12");
	public static final OBJECTIDENTIFIER SIGNATURE_POLICY_IDENTIFIER = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.15");
	public static final OBJECTIDENTIFIER COMMITMENT_TYPE = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.16");
	public static final OBJECTIDENTIFIER SIGNER_LOCATION = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.17");
	public static final OBJECTIDENTIFIER SIGNER_ATTRIBUTES = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.18");
	public static final OBJECTIDENTIFIER SIGNER_ATTRIBUTES_V2 = OBJECTIDENTIFIER.valueOf("0.4.0.19122.1.1");
	public static final OBJECTIDENTIFIER SIGNING_CERTIFICATE_V2 = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.47");
	public static final OBJECTIDENTIFIER friendlyName = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.20");
	public static final OBJECTIDENTIFIER attributeCertificate = OBJECTIDENTIFIER.valueOf("2.5.4.58");
	/**
	 * forOID reads these four only as a generic SEQUENCE. nameFor labels only
	 * CMS_ALGORITHM_PROTECTION among them and leaves the other three to Attribute.nameFor.
	 */
	public static final OBJECTIDENTIFIER ATTRIBUTE_CERTIFICATE_REFS = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.44");
	public static final OBJECTIDENTIFIER ATTRIBUTE_REVOCATION_REFS = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.45");
	public static final OBJECTIDENTIFIER LONG_TERM_VALIDATION = OBJECTIDENTIFIER.valueOf("0.4.0.1733.2.2");
	public static final OBJECTIDENTIFIER CMS_ALGORITHM_PROTECTION = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.52");

	public SignedAttribute(Run run) throws ParseException {
		super(run);
	}
	
	@Override
	public ANY forOID(OBJECTIDENTIFIER type, Run run) throws ParseException {
		// The tests run in order and the first match wins; each branch parses one value starting
		// at the current position. signingTime goes through Time.Factory, which picks the time
		// encoding, and the cast is needed because that factory's declared return type is not ANY.
		// counterSignature parses a full nested SignerInfo, so parsing can recurse. Both
		// signing-certificate versions share SigningCertificate, told apart by a version flag. The
		// policy identifier is delegated to SignaturePolicyIdentifier.Factory, which peeks at the
		// tag.
		if(contentType.equals(type)) return new OBJECTIDENTIFIER(run);
		else if(messageDigest.equals(type)) return new OCTETSTRING(run);
		else if(signingTime.equals(type)) return (ANY) Time.Factory.generate(run);
		else if(counterSignature.equals(type)) return new SignerInfo(run);
		else if(signingCertificate.equals(type)) return new SigningCertificate(run, SigningCertificate.Version.V1);
		else if(SIGNING_CERTIFICATE_V2.equals(type)) return new SigningCertificate(run, SigningCertificate.Version.V2);
		else if(friendlyName.equals(type)) return AbstractString.generate(run);
		else if(attributeCertificate.equals(type)) return new AttributeCertificate(run);
		else if(SIGNER_ATTRIBUTES.equals(type)) return new SignerAttribute(run);
		else if(SIGNER_ATTRIBUTES_V2.equals(type)) return new SignerAttributeV2(run);
		else if(SIGNER_LOCATION.equals(type)) return new SignerLocation(run);
		else if(COMMITMENT_TYPE.equals(type)) return new CommitmentTypeIndication(run);
		else if(SIGNATURE_POLICY_IDENTIFIER.equals(type)) return SignaturePolicyIdentifier.Factory.generate(run);
		else if(ATTRIBUTE_CERTIFICATE_REFS.equals(type) || ATTRIBUTE_REVOCATION_REFS.equals(type) || LONG_TERM_VALIDATION.equals(type) || CMS_ALGORITHM_PROTECTION.equals(type)) return new SEQUENCE(run);
		else return super.forOID(type, run);
	}
	
	public static String nameFor(OBJECTIDENTIFIER oid) {
		// Returns a short label for each OID listed here. Anything unlisted, including
		// ATTRIBUTE_CERTIFICATE_REFS, ATTRIBUTE_REVOCATION_REFS and LONG_TERM_VALIDATION, gets its
		// label from Attribute.nameFor.
		if(contentType.equals(oid)) return "contentType";
		else if(messageDigest.equals(oid)) return "messageDigest";
		else if(signingTime.equals(oid)) return "signingTime";
		else if(counterSignature.equals(oid)) return "counterSignature";
		else if(signingCertificate.equals(oid)) return "signingCertificate";
		else if(friendlyName.equals(oid)) return "friendlyName";
		else if(attributeCertificate.equals(oid)) return "attributeCertificate";
		else if(CONTENT_TIME_STAMP.equals(oid)) return "id-aa-ets-contentTimestamp";
		else if(SIGNER_ATTRIBUTES.equals(oid)) return "id-aa-ets-signerAttr";
		else if(SIGNER_ATTRIBUTES_V2.equals(oid)) return "id-aa-ets-signerAttrV2";
		else if(SIGNING_CERTIFICATE_V2.equals(oid)) return "signingCertificateV2";
		else if(SIGNER_LOCATION.equals(oid)) return "id-aa-ets-signerLocation";
		else if(COMMITMENT_TYPE.equals(oid)) return "id-aa-ets-commitmentType";
		else if(SIGNATURE_POLICY_IDENTIFIER.equals(oid)) return "id-aa-ets-sigPolicyId";
		else if(CMS_ALGORITHM_PROTECTION.equals(oid)) return "id-aa-CMSAlgorithmProtection";
		else return Attribute.nameFor(oid);
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		// The header shows the label, then the OID's toString in parentheses, then a colon.
		w.write(nameFor(type) + " (" + type.toString() + ")");
		w.write(' ');
		w.write(':');
		// This second indent nests the values under the header; the two outdents at the end undo
		// both indents.
		w.indent();
		w.newLine();
		Iterator<ANY> iterator = values.iterator();
		while(iterator.hasNext()) {
			ANY any = iterator.next();
			// Branch order matters: an OID value such as a contentType is labelled with
			// ContentType.nameFor, an octet string such as a messageDigest prints its value
			// string, other Dumpable values dump themselves, and the rest fall back to toString.
			// Because the OCTETSTRING test comes first, an octet string that is also Dumpable
			// prints only its value string.
			if(any instanceof OBJECTIDENTIFIER) {
				w.write(ContentType.nameFor((OBJECTIDENTIFIER)any)	+ " (" + any + ")");
			}
			else if(any instanceof OCTETSTRING) {
				w.write(any.getValueAsString());
			}
			else if(any instanceof Dumpable) {
				Dumpable d = (Dumpable)any;
				d.dump(w);
			}
			else w.write(any.toString());
			
			// Newlines are written only between values; the newline after the outdents puts the
			// closing brace on its own line.
			if(iterator.hasNext()) w.newLine();
		}
		w.outdent();
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
