package de.dalrefen.ecard.client.gui.view.component.label;

import de.dalrefen.ecard.client.gui.SignerTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Number of a step in the step navigation: a circle with the step number, filled when the step
 * is complete, with a line to the previous and the next step.
 */
public class StepNavigationLabel extends JLabel
{
	private static final long serialVersionUID = -1830498167036271565L;

	/** Whether the step is complete. */
	public enum StepState
	{
		complete,
		uncomplete
	}

	private static final int DIAMETER = 24;

	private final int index;

	private final boolean firstElement;

	private final boolean lastElement;

	private StepState stepState;

	/**
	 * @param index        number of the step, counted from 0
	 * @param firstElement true for the first step (no line above)
	 * @param lastElement  true for the last step (no line below)
	 * @param stepState    state of the step
	 */
	public StepNavigationLabel(int index, boolean firstElement, boolean lastElement, StepState stepState)
	{
		super(Integer.toString(index + 1));
		this.index = index;
		this.firstElement = firstElement;
		this.lastElement = lastElement;
		this.stepState = stepState;
		setPreferredSize(new Dimension(DIAMETER + 8, DIAMETER + 16));
		getAccessibleContext().setAccessibleDescription(stepState.name());
	}

	public void setStepState(StepState stepState)
	{
		this.stepState = stepState;
		getAccessibleContext().setAccessibleDescription(stepState.name());
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int x = (getWidth() - DIAMETER) / 2;
			int y = (getHeight() - DIAMETER) / 2;
			int centerX = getWidth() / 2;
			g2.setColor(SignerTheme.GRAY_3);
			g2.setStroke(new BasicStroke(2f));
			if (!firstElement)
			{
				g2.drawLine(centerX, 0, centerX, y);
			}
			if (!lastElement)
			{
				g2.drawLine(centerX, y + DIAMETER, centerX, getHeight());
			}
			boolean complete = stepState == StepState.complete;
			g2.setColor(complete ? SignerTheme.SIGNER_BLUE : Color.WHITE);
			g2.fillOval(x, y, DIAMETER, DIAMETER);
			g2.setColor(complete ? SignerTheme.SIGNER_BLUE : SignerTheme.GRAY_3);
			g2.drawOval(x, y, DIAMETER, DIAMETER);

			String text = Integer.toString(index + 1);
			g2.setFont(getFont().deriveFont(Font.BOLD));
			FontMetrics fm = g2.getFontMetrics();
			g2.setColor(complete ? Color.WHITE : SignerTheme.BOREUM_PETROL_BLACK);
			g2.drawString(text, centerX - fm.stringWidth(text) / 2, y + (DIAMETER + fm.getAscent() - fm.getDescent()) / 2);
		}
		finally
		{
			g2.dispose();
		}
	}
}
