/*
 * Checks the content stream of OCTETSTRING for primitive and constructed encodings.
 */
package de.dalrefen.ci.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

class OCTETSTRINGTest {

	@Test
	void contentStreamOfConstructedStringYieldsOnlyTheContent() throws Exception {
		byte[] encoded = { 0x24, 0x08, 0x04, 0x02, 'A', 'B', 0x04, 0x02, 'C', 'D' };
		// For a constructed string the stream joins the inner segments' contents and skips their
		// headers, yielding ABCD.
		try (InputStream in = new OCTETSTRING(Run.create(new BSource(encoded))).getContentStream()) {
			assertArrayEquals("ABCD".getBytes("US-ASCII"), in.readAllBytes());
		}
	}

	@Test
	void contentStreamEndsWithMinusOne() throws Exception {
		byte[] encoded = { 0x04, 0x02, 'A', 'B' };
		try (InputStream in = new OCTETSTRING(Run.create(new BSource(encoded))).getContentStream()) {
			byte[] buf = new byte[2];
			assertEquals(2, in.read(buf, 0, 2));
			// Once both content bytes are read, the stream must report its end with -1, not zero,
			// as InputStream requires.
			assertEquals(-1, in.read(buf, 0, 2));
		}
	}
}
