/*
 * Holds one panel with a CardLayout in which each process's detail view is a card named after the
 * process, so showView switches the visible detail view by process name. setView must be called
 * for a name before showView can display it, and requestFocus forwards focus to the visible card.
 */
package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.control.process.ProcessName;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicView
{

	private static final Logger LOG = LogManager.getLogger(DynamicView.class);

	private JPanel dynamicPanel;

	private CardLayout cardLayout;
	
	private HashMap<ProcessName, Dimension> preferedSizeMap = new HashMap<>();

	protected DynamicView()
	{
		LOG.trace("");
		dynamicPanel = new JPanel();
		cardLayout = new CardLayout();
		dynamicPanel.setLayout(cardLayout);
	}

	public void setView(JComponent view, ProcessName processName)
	{
		// Records the view's preferred size at the moment it is added, keyed by process name.
		preferedSizeMap.put(processName, view.getPreferredSize());
		dynamicPanel.add(view, processName.getName());
	}

	public void showView(ProcessName processName)
	{
		cardLayout.show(dynamicPanel, processName.getName());
		// The layout is invalidated and the panel revalidated so the newly shown card is laid out
		// again.
		cardLayout.invalidateLayout(dynamicPanel);
		dynamicPanel.revalidate();
	}

	public JComponent getView()
	{
		return dynamicPanel;
	}

	public JPanel getDynamicPanel()
	{

		return dynamicPanel;
	}

	public void requestFocus()
	{
		// CardLayout keeps only the shown card visible, so the first visible JPanel is the current
		// card.
		Component[] components = dynamicPanel.getComponents();
		for (Component cmp : components)
		{
			if (cmp instanceof JPanel)
			{
				JPanel panel = (JPanel) cmp;
				if (panel.isVisible())
				{
					panel.requestFocus();
					break;
				}
			}
		}
	}
}
