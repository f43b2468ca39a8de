/*
 * Checks that saying no to the exit question keeps the working files. java.io.tmpdir is pointed at
 * a JUnit folder and the error handler is replaced by one that answers 1 to every question. A file
 * is then written to Step's temp folder and ExitAction runs. The finally block restores the
 * property and the previous handler, since both are JVM-wide state that other tests share.
 */
package de.dalrefen.ecard.client.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.CancellingErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorHandler;
import de.dalrefen.ecard.client.sign.TestKeys;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Exit asks first (any answer but 0 cancels); the program and its working files stay when the user
 * cancels.
 */
class ExitActionTest
{
	@TempDir
	Path tmp;

	@Test
	void cancellingTheExitKeepsTheWorkingFiles() throws Exception
	{
		TestKeys.initConfig();
		String tmpdir = System.getProperty("java.io.tmpdir");
		ErrorHandler errorHandler = Document.getInstance().getErrorHandler();
		System.setProperty("java.io.tmpdir", tmp.toString());
		Document.getInstance().setErrorHandler(new CancellingErrorHandler()
		{
			@Override
			public int displayRedundantMessages(Component parent, String key, String title, String message,
					int numOptions, int type, Icon icon, boolean force, boolean saveConfig)
			{
				// Every question gets answer 1, so the exit question is answered as cancelled.
				return 1;
			}
		});
		try
		{
			Path work = Files.writeString(Step.getTempFolder().toPath().resolve("work.txt"), "data");
			new ExitAction(null).actionPerformed(null);
			// The file written before the action must still exist after the cancelled exit.
			assertTrue(Files.exists(work));
		}
		finally
		{
			System.setProperty("java.io.tmpdir", tmpdir);
			Document.getInstance().setErrorHandler(errorHandler);
		}
	}
}
