/*
 * Compares OBJECTIDENTIFIER encoding and parsing with BouncyCastle, and checks that malformed
 * dotted strings and malformed contents are rejected.
 */
package de.dalrefen.ci.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.junit.jupiter.api.Test;

class OBJECTIDENTIFIERTest {

	@Test
	void encodesAndDecodesLikeBouncyCastle() throws Exception {
		// With a first arc of 2 the second arc may exceed 39, so the first subidentifier 2*40+999
		// = 1079 needs two bytes; the other arcs also need multi-byte base-128 encoding.
		for (String oid : new String[] { "1.2.840.113549.1.1.11", "2.999.3", "0.4.0.19495.1.0", "1.3.6.1.4.1.311.20.2.2" }) {
			byte[] bc = new ASN1ObjectIdentifier(oid).getEncoded();
			assertArrayEquals(bc, OBJECTIDENTIFIER.valueOf(oid).getEncoded(), oid);
			// parsed from a run positioned after another element
			byte[] withPrefix = new byte[bc.length + 2];
			// Two prefix bytes form an empty element so the run starts at offset 2; the final pos
			// check then proves the parser consumes exactly the identifier's bytes and reports
			// positions within the whole source.
			withPrefix[0] = ASN1.NULL;
			System.arraycopy(bc, 0, withPrefix, 2, bc.length);
			Run run = Run.create(new BSource(withPrefix), 2);
			OBJECTIDENTIFIER parsed = new OBJECTIDENTIFIER(run);
			assertEquals(oid, parsed.getOID());
			assertEquals(withPrefix.length, run.pos());
			// equal by value whatever the source, so usable as map key
			assertEquals(OBJECTIDENTIFIER.valueOf(oid), parsed);
			assertEquals(OBJECTIDENTIFIER.valueOf(oid).hashCode(), parsed.hashCode());
		}
	}

	@Test
	void rejectsMalformedIdentifiers() {
		assertThrows(IllegalArgumentException.class, () -> OBJECTIDENTIFIER.valueOf("1"));
		// With a first arc of 0 or 1 the second arc must stay below 40, so 1.40.5 is rejected.
		assertThrows(IllegalArgumentException.class, () -> OBJECTIDENTIFIER.valueOf("1.40.5"));
		assertThrows(IllegalArgumentException.class, () -> OBJECTIDENTIFIER.valueOf("1.2.x"));
		// continuation bit set on the last content byte
		assertThrows(ParseException.class,
				() -> new OBJECTIDENTIFIER(Run.create(new BSource(new byte[] { 0x06, 0x02, 0x2a, (byte) 0x86 }))));
	}
}
