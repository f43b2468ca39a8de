/*
 * Round-trips ISO 8601 text through ISO8601Format in UTC, with and without seconds.
 */
package de.dalrefen.ci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ISO8601FormatTest {

	@Test
	void formatsAndParsesBackTheSameInstant() throws Exception {
		ISO8601Format format = new ISO8601Format(TimeZone.getTimeZone("UTC"), true, true);
		// The 123 milliseconds check that no sub-second precision is lost, since parse must return
		// the exact instant.
		Date date = new Date(1_700_000_000_123L);
		String text = format.format(date);
		assertEquals(date, format.parse(text), text);
	}

	@Test
	void parsesTimeWithoutSeconds() throws Exception {
		ISO8601Format format = new ISO8601Format(TimeZone.getTimeZone("UTC"), false, true);
		// The expected value is a whole minute: 1_700_000_040_000 divided by 60_000 is 28_333_334,
		// so the missing seconds parse as zero.
		assertEquals(new Date(1_700_000_040_000L), format.parse("2023-11-14T22:14Z"));
	}
}
