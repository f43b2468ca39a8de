/*
 * Checks ErrorCode and a handler built on AbstractErrorHandler. Every code maps back from its
 * return code and has a text in German and English, descriptions fill in arguments, an unused
 * number gives null, and the help output lists the codes. The handler reports a SignerException
 * with its code and message and an unknown number as UNKNOWN, and resetting it leaves OK as the
 * last reported object.
 */
package de.dalrefen.ecard.client.model.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Return codes are read back by callers (getErrorCodeByID), so each must stand for one code, and
 * every code needs its description in each language.
 */
class ErrorCodeTest {

	@Test
	void eachReturnCodeNamesOneErrorWithADescription() {
		for (Locale locale : new Locale[] { Locale.GERMAN, Locale.ENGLISH }) {
			ErrorCode.setLocale(locale);
			for (ErrorCode code : ErrorCode.values()) {
				assertSame(code, ErrorCode.getErrorCodeByID(code.getReturnCode()));
				// A description that starts with the constant's name counts as a missing text for
				// that language.
				assertFalse(code.getDescription().startsWith(code.name()), code + " has no text for " + locale);
			}
		}
		assertEquals("The file was not found: a.pdf", ErrorCode.FILE_NOT_FOUND.getDescription("a.pdf"));
		// getErrorCodeByID gives null for a number no code uses, while reportError turns the same
		// number into UNKNOWN below.
		assertNull(ErrorCode.getErrorCodeByID(4711));
		assertEquals(0, ErrorCode.OK.getReturnCode());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ErrorCode.printHelp(new PrintStream(out, true, StandardCharsets.UTF_8));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("MISSING_PARAM"));
	}

	@Test
	void aSignerExceptionIsReportedWithItsCode() {
		AbstractErrorHandler handler = new CancellingErrorHandler();
		// The locale is global state; setting it here makes the expected English message
		// independent of the order the tests run in.
		ErrorCode.setLocale(Locale.ENGLISH);
		ErrorObject reported = handler.reportError(
				new SignerException(ErrorCode.CONNECTION_ERROR, new java.io.IOException("refused")), true);
		assertEquals(ErrorCode.CONNECTION_ERROR, reported.getErrorCode());
		assertEquals("Connection error: refused", reported.getErrorMessage());
		assertSame(reported, handler.getLastReportedErrorObject());

		// an unknown return code is reported as UNKNOWN
		assertEquals(ErrorCode.UNKNOWN, handler.reportError(4711, false, "x").getErrorCode());
		handler.resetLastErrorObject();
		assertEquals(ErrorCode.OK, handler.getLastReportedErrorObject().getErrorCode());
	}
}
