package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Opens the help. The help lies in the folder (or at the URL) given with -helpPath; a help page
 * is named after the help key of the shown step or dialog (&lt;key&gt;.html), the start page is
 * index.html.
 */
public class HelpAction extends AbstractSignerAction
{
	private static final long serialVersionUID = -2190520427564432716L;

	private static final String ACTION_NAME_KEY = "action.help";

	private static final String HELP_ACTION_MAP_KEY = "help";

	private static final String INDEX = "index";

	private static String helpKey = "";

	private static String helpPath = null;

	/** true: shows the page of the current help key, false: the start page */
	private final boolean contextSensitive;

	HelpAction(Component parent, boolean contextSensitive)
	{
		super(ACTION_NAME_KEY + (contextSensitive ? ".context" : ""), parent);
		this.contextSensitive = contextSensitive;
		setKeyAndIcon(true);
	}

	/**
	 * @return the help key of the shown step or dialog, empty if it has none
	 */
	public static synchronized String getHelpKey()
	{
		return helpKey;
	}

	/**
	 * Makes the key the current help key and lets F1 open the help in the component.
	 *
	 * @param component root of the shown step or dialog, may be null
	 * @param key       help key, null or empty for the start page
	 */
	public static void enableHelpKey(Component component, String key)
	{
		synchronized (HelpAction.class)
		{
			helpKey = key == null ? "" : key;
		}
		if (component instanceof JComponent jComponent)
		{
			HelpAction action = new HelpAction(component, true);
			jComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
					HELP_ACTION_MAP_KEY);
			jComponent.getActionMap().put(HELP_ACTION_MAP_KEY, action);
		}
	}

	/**
	 * Sets the folder or URL of the help (-helpPath).
	 */
	public static synchronized void setHelpPath(String path)
	{
		helpPath = path;
	}

	/**
	 * @return the address of the help page of the key, null if there is no help
	 */
	static URI getHelpURI(String key)
	{
		String path;
		synchronized (HelpAction.class)
		{
			path = helpPath;
		}
		if (path == null || path.trim().isEmpty())
		{
			return null;
		}
		String page = (key == null || key.isEmpty() ? INDEX : key) + ".html";
		try
		{
			if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:"))
			{
				return new URI(path.endsWith("/") ? path + page : path + "/" + page);
			}
			File file = new File(path, page);
			if (!file.isFile())
			{
				file = new File(path, INDEX + ".html");
			}
			return file.isFile() ? file.toURI() : null;
		}
		catch (URISyntaxException e)
		{
			LOG.error("Hilfe-Pfad ungueltig: {}", path, e);
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String key = contextSensitive ? getHelpKey() : "";
		URI uri = getHelpURI(key);
		LOG.info("Hilfe {} : {}", key, uri);
		if (uri == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			Document.getInstance().showMessageDialog(parent, "help.notfound");
			return;
		}
		try
		{
			Desktop.getDesktop().browse(uri);
		}
		catch (IOException | UnsupportedOperationException ex)
		{
			LOG.error("Hilfe kann nicht angezeigt werden", ex);
			Document.getInstance().showMessageDialog(parent, "help.notfound");
		}
	}
}
