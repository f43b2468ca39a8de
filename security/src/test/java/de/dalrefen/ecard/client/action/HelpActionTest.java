/*
 * Checks how HelpAction turns a help key into a page URI. With no help path, or a folder without
 * pages, there is no URI. In a local folder a key maps to key.html when that page exists and
 * otherwise to index.html, and a web help path gives the base URL plus key.html. clear resets the
 * static path and key after the test.
 */
package de.dalrefen.ecard.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpActionTest
{
	@TempDir
	Path helpFolder;

	@AfterEach
	void clear()
	{
		HelpAction.setHelpPath(null);
		HelpAction.enableHelpKey(null, "");
	}

	@Test
	void helpPageFollowsTheKeyAndFallsBackToTheStartPage() throws Exception
	{
		assertNull(HelpAction.getHelpURI("sign_selectfiles"), "no help path, no help");

		HelpAction.setHelpPath(helpFolder.toString());
		// The folder exists but holds no index.html yet, so the result is still null.
		assertNull(HelpAction.getHelpURI("sign_selectfiles"), "no pages, no help");

		Path index = Files.writeString(helpFolder.resolve("index.html"), "<html></html>");
		Path page = Files.writeString(helpFolder.resolve("sign_selectfiles.html"), "<html></html>");
		HelpAction.enableHelpKey(null, "sign_selectfiles");
		assertEquals("sign_selectfiles", HelpAction.getHelpKey());
		assertEquals(page.toUri(), HelpAction.getHelpURI(HelpAction.getHelpKey()));
		assertEquals(index.toUri(), HelpAction.getHelpURI("unknown_page"));
		// An empty key also falls back to the start page.
		assertEquals(index.toUri(), HelpAction.getHelpURI(""));

		HelpAction.setHelpPath("https://help.localhost/boreum");
		assertEquals("https://help.localhost/boreum/verify.html", HelpAction.getHelpURI("verify").toString());
	}
}
