/*
 * Builds an RFC 4998 evidence record with BouncyCastle and checks that EvidenceRecord reads its
 * optional, implicitly tagged parts and the attributes of an archive timestamp.
 */
package de.dalrefen.ci.asn1.er;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.Attributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.tsp.ArchiveTimeStamp;
import org.bouncycastle.asn1.tsp.ArchiveTimeStampChain;
import org.bouncycastle.asn1.tsp.ArchiveTimeStampSequence;
import org.bouncycastle.asn1.tsp.CryptoInfos;
import org.junit.jupiter.api.Test;

class EvidenceRecordTest {

	@Test
	void parsesCryptoInfosEncryptionInfoAndAttributes() throws Exception {
		// encoded by BouncyCastle, with the implicit tags of RFC 4998
		org.bouncycastle.asn1.x509.AlgorithmIdentifier sha256 = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
				NISTObjectIdentifiers.id_sha256);
		Attribute attribute = new Attribute(new ASN1ObjectIdentifier("1.2.840.113549.1.9.20"),
				new DERSet(new DERUTF8String("x")));
		ASN1EncodableVector attributes = new ASN1EncodableVector();
		attributes.add(attribute);
		// The archive timestamp carries the digest algorithm and one attribute but no reduced hash
		// tree, and its ContentInfo has no content.
		ArchiveTimeStamp ats = new ArchiveTimeStamp(sha256, new Attributes(attributes), null,
				new ContentInfo(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1"), null));
		// Fields in RFC 4998 order: version 1, the digest algorithm list, cryptoInfos under [0],
		// encryptionInfo under [1], then the archive timestamp sequence. Implicit tagging replaces
		// the universal tag, so the parser must tell the optional parts apart by tag number.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(1));
		v.add(new DERSequence(sha256));
		v.add(new DERTaggedObject(false, 0, new CryptoInfos(new Attribute[] { attribute })));
		v.add(new DERTaggedObject(false, 1, new org.bouncycastle.asn1.tsp.EncryptionInfo(
				new ASN1ObjectIdentifier("1.2.3"), new DEROctetString(new byte[] { 1 }))));
		v.add(new ArchiveTimeStampSequence(new ArchiveTimeStampChain(ats)));
		byte[] encoded = new DERSequence(v).getEncoded("DER");

		EvidenceRecord er = new EvidenceRecord(Run.create(new BSource(encoded)), false);
		assertEquals(1, er.getCryptoInfos().size());
		assertEquals("1.2.3", er.getEncryptionInfo().getOid().getOID());
		// Index 0 picks the only chain and its only timestamp, whose attribute list must hold the
		// one attribute added above.
		assertEquals(1, er.getArchiveTimeStampSequence().get(0).getTimestamps().get(0).getAttributes().size());
	}
}
