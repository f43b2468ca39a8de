/*
 * Draws a vertical line of the given thickness at the right edge of a component and reserves that
 * width plus two pixels as the right inset, so with thickness 1 the inset is 3.
 */
package de.dalrefen.ecard.client.gui.view.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A line on the right side of a component, dividing the left area from the content beside it.
 */
public class LeftSideBorder extends AbstractBorder
{
	private static final long serialVersionUID = 2384227541180693322L;

	private final int thickness;

	private final Color color;

	public LeftSideBorder()
	{
		this(1, null);
	}

	public LeftSideBorder(int thickness, Color color)
	{
		this.thickness = thickness;
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// A null colour takes the look and feel's separator colour, read again at each paint, and
		// gray if that is unset too.
		Color lineColor = color != null ? color : UIManager.getColor("Separator.foreground");
		g.setColor(lineColor != null ? lineColor : Color.GRAY);
		g.fillRect(x + width - thickness, y, thickness, height);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.set(0, 0, 0, thickness + 2);
		return insets;
	}
}
