package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Check box that lets the user keep the settings of a step and skip the step in future runs. It
 * can only be ticked while the step is complete.
 */
public class SkipStepPanel extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = -2811526232154312395L;

	private final transient SkipStepHandler handler;

	private final JCheckBox skipBox;

	public SkipStepPanel(SkipStepHandler handler)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		this.handler = handler;
		skipBox = new JCheckBox(Messages.getString("step.skip.text"));
		String tooltip = Messages.getResource("step.skip.tooltip");
		if (tooltip != null)
		{
			skipBox.setToolTipText(tooltip);
		}
		skipBox.setName("step.skip");
		skipBox.addActionListener(e -> handler.setSkipStep(skipBox.isSelected()));
		add(skipBox);
		stateChanged(null);
	}

	/**
	 * Shows the skip choice of the step; the box is usable only while the step is complete.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		boolean complete = handler.isStepComplete();
		skipBox.setEnabled(complete);
		skipBox.setSelected(complete && handler.getSkipStep());
	}

	/**
	 * @return true if the user chose to skip the step
	 */
	public boolean isSkipStepEnabled()
	{
		return skipBox.isSelected();
	}
}
