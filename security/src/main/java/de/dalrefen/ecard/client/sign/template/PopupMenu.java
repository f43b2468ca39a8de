package de.dalrefen.ecard.client.sign.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup menu bound to an invoker component: pressing the invoker (re)builds the entries with
 * {@link #init()} and shows the menu below it.
 */
public abstract class PopupMenu
{
	protected final JPopupMenu pMenu = new JPopupMenu();

	protected final JComponent invoker;

	protected PopupMenu(JComponent invoker)
	{
		this.invoker = invoker;
		if (invoker instanceof AbstractButton)
		{
			((AbstractButton) invoker).addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					show();
				}
			});
		}
	}

	/**
	 * Fills the menu entries.
	 */
	public abstract void init();

	/**
	 * Rebuilds the entries and shows the menu below the invoker.
	 */
	public void show()
	{
		init();
		pMenu.show(invoker, 0, invoker.getHeight());
	}
}
