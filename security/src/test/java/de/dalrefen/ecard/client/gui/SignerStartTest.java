/*
 * Runs the program's client entry point twice. With -stop it is expected to return 0. With no
 * arguments it is expected to return the OK code and leave a visible main window, whose title,
 * splash state, process chooser and menu item names are then checked. The menu is read on the
 * event thread, and the frame is disposed in finally so a failed check does not leave the window
 * open.
 */
package de.dalrefen.ecard.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webservice.client.SignerInstanceClient;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the desktop program the way SignerMainStarter does (normal start) and checks the main
 * window: title, menu bar and process chooser.
 */
class SignerStartTest
{
	@TempDir
	Path configFolder;

	@Test
	void stopEndsWithoutStartingTheSigner()
	{
		assertEquals(0, SignerInstanceClient.run(new String[] { "-stop" }));
	}

	@Test
	void startShowsMainWindowWithMenuAndChooser() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// A fresh temporary folder is given as the configuration folder, so the start sees an
		// empty one.
		System.setProperty("BoreumConfigFolder", configFolder.toString());

		assertEquals(ErrorCode.OK.getReturnCode(), SignerInstanceClient.run(new String[0]));

		GUIClientStarter frame = Document.getInstance().getFrame();
		assertNotNull(frame);
		try
		{
			AtomicReference<List<String>> items = new AtomicReference<>();
			// The menu is read on the event thread, and the AtomicReference carries the list back
			// to the test thread.
			SwingUtilities.invokeAndWait(() -> items.set(menuItemNames(frame.getJMenuBar())));

			assertTrue(frame.isVisible());
			assertTrue(frame.getTitle().startsWith(Messages.getString("application.name")));
			assertFalse(frame.isSplashScreenVisible());
			// the chooser shows its start page
			assertNull(frame.getClientView().getProcessChooseView().getActiveProcess());
			// Items are matched by component name rather than visible text, so the check does not
			// depend on the language.
			assertTrue(items.get().containsAll(List.of("action.exit", "action.config", "action.export",
					"action.import", "action.reset", "action.subsequentprocess.manage", "action.font.big.menu",
					"action.help")), items.get().toString());
		}
		finally
		{
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * Collects the names of all leaf items across every menu of the bar.
	 */
	private static List<String> menuItemNames(JMenuBar menuBar)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			collect(menuBar.getMenu(i), names);
		}
		return names;
	}

	/**
	 * JMenu is checked first because it is itself a JMenuItem; otherwise a submenu would be added
	 * by name instead of being searched.
	 */
	private static void collect(JMenu menu, List<String> names)
	{
		for (Component component : menu.getMenuComponents())
		{
			if (component instanceof JMenu subMenu)
			{
				collect(subMenu, names);
			}
			else if (component instanceof JMenuItem item)
			{
				names.add(item.getName());
			}
		}
	}
}
