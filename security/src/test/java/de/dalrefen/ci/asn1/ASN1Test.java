/*
 * Parses a SEQUENCE and checks that elements which are not strings keep their full encodings.
 */
package de.dalrefen.ci.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.util.List;

import org.junit.jupiter.api.Test;

class ASN1Test {

	@Test
	void elementsThatAreNoStringsAreKeptWholeAsRawData() throws Exception {
		byte[] encoded = { 0x30, 0x08, 0x30, 0x03, 0x02, 0x01, 0x05, 0x0a, 0x01, 0x01 };
		// Each element's getEncoded returns its tag, length and content bytes unchanged, which the
		// assertions compare byte for byte against slices of the input.
		List<ANY> elements = new SEQUENCE(Run.create(new BSource(encoded))).getElements();
		assertEquals(2, elements.size());
		assertArrayEquals(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x05 }, elements.get(0).getEncoded());
		assertArrayEquals(new byte[] { 0x0a, 0x01, 0x01 }, elements.get(1).getEncoded());
	}
}
