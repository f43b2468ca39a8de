/*
 * Checks that WebAppErrorHandler writes a line starting with the return code and a semicolon into
 * the file behind a file URL, calling the private saveError through reflection.
 */
package de.dalrefen.ecard.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebAppErrorHandlerTest
{
	@Test
	void returnCodeIsWrittenToTheFileOfAFileUrlWithASpace(@TempDir Path dir) throws Exception
	{
		// The space in the folder name is percent-encoded by toUri, so the file is only reached if
		// the URL path is decoded.
		Path rc = Files.createDirectories(dir.resolve("web app")).resolve("rc.txt");
		WebAppErrorHandler handler = new WebAppErrorHandler(null, rc.toUri().toURL());
		Method saveError = WebAppErrorHandler.class.getDeclaredMethod("saveError", ErrorCode.class, Object[].class);
		saveError.setAccessible(true);
		saveError.invoke(handler, ErrorCode.FILE_NOT_FOUND, new Object[] { "a.pdf" });
		assertTrue(Files.readString(rc).startsWith(ErrorCode.FILE_NOT_FOUND.getReturnCode() + ";"));
	}
}
