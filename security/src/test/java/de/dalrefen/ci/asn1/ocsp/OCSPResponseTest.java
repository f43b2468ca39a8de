/*
 * Reads two error responses placed back to back in one run.
 */
package de.dalrefen.ci.asn1.ocsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import org.junit.jupiter.api.Test;

class OCSPResponseTest {

	@Test
	void errorResponseWithOnlyTheStatusEndsAtItsSequence() throws Exception {
		byte[] encoded = { 0x30, 0x03, 0x0a, 0x01, 0x03, 0x30, 0x03, 0x0a, 0x01, 0x06 };
		Run run = Run.create(new BSource(encoded));
		// The second constructor call starts where the first stopped, so a status-only response
		// must end exactly at its own sequence.
		assertEquals(OCSPResponse.TRY_LATER, new OCSPResponse(run).getCode());
		assertEquals(OCSPResponse.UNAUTHORIZED, new OCSPResponse(run).getCode());
	}
}
