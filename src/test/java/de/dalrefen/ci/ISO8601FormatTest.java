package de.dalrefen.ci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ISO8601FormatTest {

	@Test
	void formatsAndParsesBackTheSameInstant() throws Exception {
		ISO8601Format format = new ISO8601Format(TimeZone.getTimeZone("UTC"), true, true);
		Date date = new Date(1_700_000_000_123L);
		String text = format.format(date);
		assertEquals(date, format.parse(text), text);
	}
}
