package de.dalrefen.ecard.client.gui.view.component.label;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label whose text is also its accessible name and description, so screen readers read it; HTML
 * markup is left out of the accessible texts.
 */
public class AccessibleJLabel extends JLabel
{
	private static final long serialVersionUID = 6307934411719526398L;

	public AccessibleJLabel()
	{
		super();
	}

	public AccessibleJLabel(String text)
	{
		super(text);
		updateAccessibleText(text);
	}

	public AccessibleJLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
		updateAccessibleText(text);
	}

	public AccessibleJLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
		updateAccessibleText(text);
	}

	@Override
	public void setText(String text)
	{
		super.setText(text);
		updateAccessibleText(text);
	}

	private void updateAccessibleText(String text)
	{
		String plain = toPlainText(text);
		getAccessibleContext().setAccessibleName(plain);
		getAccessibleContext().setAccessibleDescription(plain);
	}

	/**
	 * @return the text without HTML tags, line breaks as blanks
	 */
	static String toPlainText(String text)
	{
		if (text == null)
		{
			return "";
		}
		return text.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
