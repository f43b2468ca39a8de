package de.dalrefen.ecard.client.gui.view.component.table;

import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Table whose focus traversal keys (Tab, Shift+Tab) move the focus to the next or previous
 * component instead of moving between cells; it repaints when it gains or loses the focus.
 */
public class JTableWithFTKeys extends JTable implements FocusListener
{
	private static final long serialVersionUID = -5520740734590436542L;

	public JTableWithFTKeys()
	{
		super();
		Set<KeyStroke> forward = new HashSet<>();
		forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		Set<KeyStroke> backward = new HashSet<>();
		backward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
		addFocusListener(this);
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		repaint();
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		repaint();
	}
}
