package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows an error to the user: a message and, if given, the details below it. The title comes
 * from the resource "dialog.&lt;key&gt;.title" unless it is given.
 */
public final class ErrorDialog
{
	private static final Logger LOG = LogManager.getLogger(ErrorDialog.class);

	private ErrorDialog()
	{
	}

	public static void showDialog(Component parent, String key, String message)
	{
		showDialog(parent, key, null, message, null);
	}

	public static void showDialog(Component parent, String key, String message, String detailMessage)
	{
		showDialog(parent, key, null, message, detailMessage);
	}

	/**
	 * @param parent        owner of the dialog, may be null
	 * @param key           key of the dialog's resources, may be null
	 * @param title         title, null for the title of the key
	 * @param message       the message; simple HTML (e.g. &lt;br&gt;) is allowed
	 * @param detailMessage details, may be null
	 */
	public static void showDialog(Component parent, String key, String title, String message, String detailMessage)
	{
		String dialogTitle = title;
		if (dialogTitle == null && key != null)
		{
			dialogTitle = Messages.getResource("dialog." + key + ".title");
		}
		if (dialogTitle == null)
		{
			dialogTitle = Messages.getString("dialog.optionPane.error");
		}
		LOG.error("{}: {} {}", dialogTitle, message, detailMessage != null ? detailMessage : "");
		if (GraphicsEnvironment.isHeadless())
		{
			return;
		}
		JOptionPane.showMessageDialog(parent, createContent(message, detailMessage), dialogTitle,
				JOptionPane.ERROR_MESSAGE);
	}

	static JPanel createContent(String message, String detailMessage)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		String text = message == null ? "" : message;
		if (text.contains("<br>") && !text.startsWith("<html>"))
		{
			text = "<html>" + text + "</html>";
		}
		panel.add(new JLabel(text), BorderLayout.NORTH);
		if (detailMessage != null && !detailMessage.isEmpty())
		{
			JTextArea details = new JTextArea(detailMessage);
			details.setEditable(false);
			details.setLineWrap(true);
			details.setWrapStyleWord(true);
			details.setCaretPosition(0);
			JScrollPane scrollPane = new JScrollPane(details);
			scrollPane.setPreferredSize(new Dimension(420, 100));
			panel.add(scrollPane, BorderLayout.CENTER);
		}
		return panel;
	}
}
