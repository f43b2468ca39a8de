package de.dalrefen.ecard.client.action;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorHandler;
import de.dalrefen.ecard.client.model.error.SignerErrorHandler;
import de.dalrefen.ecard.client.sign.TestKeys;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Exit asks first (option 1 of the question cancels); the program and its working files stay when
 * the user cancels.
 */
class ExitActionTest
{
	@TempDir
	Path tmp;

	@Test
	void cancellingTheExitKeepsTheWorkingFiles() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "exit asks in a dialog");
		TestKeys.initConfig();
		GUIUtils.setSignerThemeInUIManager();
		String tmpdir = System.getProperty("java.io.tmpdir");
		ErrorHandler errorHandler = Document.getInstance().getErrorHandler();
		System.setProperty("java.io.tmpdir", tmp.toString());
		Document.getInstance().setErrorHandler(new SignerErrorHandler(null));
		try
		{
			Path work = Files.writeString(Step.getTempFolder().toPath().resolve("work.txt"), "data");
			Thread user = new Thread(() -> {
				for (int i = 0; i < 300; i++)
				{
					for (Window window : Window.getWindows())
					{
						JButton cancel = window.isShowing() ? button(window, "1") : null;
						if (cancel != null)
						{
							SwingUtilities.invokeLater(cancel::doClick);
							return;
						}
					}
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			});
			user.start();
			new ExitAction(null).actionPerformed(null);
			user.join();
			assertTrue(Files.exists(work));
		}
		finally
		{
			System.setProperty("java.io.tmpdir", tmpdir);
			Document.getInstance().setErrorHandler(errorHandler);
		}
	}

	private static JButton button(Container container, String name)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JButton && name.equals(component.getName()))
			{
				return (JButton) component;
			}
			if (component instanceof Container)
			{
				JButton button = button((Container) component, name);
				if (button != null)
				{
					return button;
				}
			}
		}
		return null;
	}
}
