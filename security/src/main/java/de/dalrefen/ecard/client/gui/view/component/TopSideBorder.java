package de.dalrefen.ecard.client.gui.view.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A line along the top side of a component.
 */
public class TopSideBorder extends AbstractBorder
{
	private static final long serialVersionUID = -6112350893347427946L;

	private final int thickness;

	private final Color color;

	/**
	 * @param thickness line width in pixels
	 * @param color     line colour, null for gray
	 */
	public TopSideBorder(int thickness, Color color)
	{
		this.thickness = thickness;
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(color != null ? color : Color.GRAY);
		g.fillRect(x, y, width, thickness);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.set(thickness + 2, 0, 0, 0);
		return insets;
	}
}
