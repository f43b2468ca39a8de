package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.control.process.ProcessName;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The left area of the main window: one card per process with the buttons of its steps. Only
 * the card of the active process is shown.
 */
public class NavigationView
{
	private final JPanel navigationPanel;

	private final CardLayout cardLayout;

	public NavigationView()
	{
		cardLayout = new CardLayout();
		navigationPanel = new JPanel(cardLayout);
	}

	/**
	 * Adds the navigation of a process; the process name is the key of the card.
	 */
	public void setView(Component view, ProcessName processName)
	{
		navigationPanel.add(view, processName.getName());
	}

	/**
	 * Shows the navigation of the process.
	 */
	public void showView(ProcessName processName)
	{
		cardLayout.show(navigationPanel, processName.getName());
		navigationPanel.revalidate();
		navigationPanel.repaint();
	}

	public JComponent getView()
	{
		return navigationPanel;
	}
}
