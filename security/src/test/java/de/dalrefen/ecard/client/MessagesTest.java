/*
 * Exercises the static lookup in Messages: switching the locale changes texts, a locale without
 * its own texts returns the German ones, unknown keys come back marked or as a given default, and
 * a bundle added as project type overrides the base text. The locale is static state shared by
 * every test, which is why resetLocale puts it back to German afterwards.
 */
package de.dalrefen.ecard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MessagesTest
{
	@AfterEach
	void resetLocale()
	{
		Messages.setLocale(Locale.GERMAN);
	}

	@Test
	void localeSwitchChangesTextsAndMissingKeysAreMarked()
	{
		Messages.setLocale(Locale.GERMAN);
		// The German text is read first so the other locales can be compared against it without
		// writing the German wording into the test.
		String german = Messages.getString("action.exit.text");
		Messages.setLocale(Locale.ENGLISH);
		assertEquals("Exit", Messages.getString("action.exit.text"));
		assertNotEquals(german, Messages.getString("action.exit.text"));
		// a locale without texts falls back to German, not to the JVM default
		Messages.setLocale(Locale.FRENCH);
		assertEquals(german, Messages.getString("action.exit.text"));

		// An unknown key comes back from getString wrapped in exclamation marks, getResource gives
		// null for it, and the two-argument form returns the supplied default.
		assertEquals("!no.such.key!", Messages.getString("no.such.key"));
		assertNull(Messages.getResource("no.such.key"));
		assertEquals("fallback", Messages.getString("no.such.key", "fallback"));
	}

	@Test
	void fileChooserAndTimestampTextsFitHowTheCodeReadsThem()
	{
		// German and English are checked in turn because each locale is read from its own bundle.
		for (Locale locale : new Locale[] { Locale.GERMAN, Locale.ENGLISH })
		{
			Messages.setLocale(locale);
			// SelectFileAction reads <key>.dialog.title and <key>.dialog.button
			assertNotNull(Messages.getResource("action.selectfile.dialog.title"));
			assertNotNull(Messages.getResource("action.selectfile.dialog.button"));
			// Sign.requestTSP shows the address as the detail, not as an argument of the text
			String timestamp = ResourceBundle.getBundle("de.dalrefen.ecard.client.sign.sign", locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES))
					.getString("dialog.error.timestamp.message");
			// The bundle above is loaded with a no-fallback properties control, so it never
			// switches to the JVM default locale.
			assertFalse(timestamp.contains("{0}"), timestamp);
		}
	}

	@Test
	void projectBundleWinsOverBaseBundle()
	{
		// The anonymous ListResourceBundle supplies only button.close, and the assertion expects
		// its value to win over the base text for that key.
		Messages.addResourceBundle(Messages.ResourcesType.project, "de.dalrefen.ecard.client.MessagesTestBundle",
				new ListResourceBundle()
				{
					@Override
					protected Object[][] getContents()
					{
						return new Object[][] { { "button.close", "Zu" } };
					}
				});
		assertEquals("Zu", Messages.getString("button.close"));
	}
}
