package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The short description at the top of a step. The text is the resource "&lt;key&gt;.1.text"
 * (or "&lt;key&gt;.text").
 */
public class DescriptionPanel extends JPanel
{
	private static final long serialVersionUID = -3233263102512186449L;

	private final String key;

	private final AccessibleJLabel label = new AccessibleJLabel();

	public DescriptionPanel(String key)
	{
		super(new BorderLayout());
		this.key = key;
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		add(label, BorderLayout.CENTER);
		updateText();
	}

	/**
	 * Reads the text again, e.g. after a locale change.
	 */
	public void updateText()
	{
		String text = Messages.getResource(key + ".1.text");
		if (text == null)
		{
			text = Messages.getResource(key + ".text", "");
		}
		label.setText(text.startsWith("<html>") ? text : "<html>" + text + "</html>");
	}

	public String getKey()
	{
		return key;
	}
}
