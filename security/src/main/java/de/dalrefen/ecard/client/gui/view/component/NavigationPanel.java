/*
 * Builds the left panel of a process, with its display name two points larger on top and the step
 * buttons given by setContent below, framed by a four-pixel gap and a right-side divider line.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.control.process.ProcessName;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The left panel of a process: its name above the buttons of its steps.
 */
public class NavigationPanel extends JPanel
{
	private static final long serialVersionUID = -5470417339009009281L;

	private final JLabel title;

	private JComponent content;

	public NavigationPanel(ProcessName processName)
	{
		super(new BorderLayout());
		title = new JLabel(processName.getDisplayName());
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() + 2f));
		title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(title, BorderLayout.NORTH);
		// The title is read again from the process name on each locale change, so it follows the
		// language.
		LocaleChanger.getInstance().addObserver(evt -> title.setText(processName.getDisplayName()));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4),
				new LeftSideBorder()));
	}

	/**
	 * Puts the step buttons below the name.
	 */
	public void setContent(JComponent newContent)
	{
		if (content != null)
		{
			// The old holder has to go first, or it would stay a child of the panel.
			remove(content);
		}
		// Putting the buttons in the north of a holder keeps them at their preferred height
		// instead of stretched over the centre.
		JPanel holder = new JPanel(new BorderLayout());
		holder.add(newContent, BorderLayout.NORTH);
		content = holder;
		add(holder, BorderLayout.CENTER);
		revalidate();
	}
}
