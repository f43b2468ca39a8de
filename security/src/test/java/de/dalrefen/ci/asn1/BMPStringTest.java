/*
 * Checks that BMPString reads two bytes per character, big-endian, including characters beyond
 * Latin-1.
 */
package de.dalrefen.ci.asn1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.junit.jupiter.api.Test;

class BMPStringTest {

	@Test
	void decodesTwoByteCharacters() throws Exception {
		byte[] encoded = { 0x1e, 0x06, 0x00, 'A', 0x04, 0x1f, 0x00, (byte) 0xe4 };
		assertEquals("A\u041f\u00e4", new BMPString(Run.create(new BSource(encoded))).getValue());
	}
}
