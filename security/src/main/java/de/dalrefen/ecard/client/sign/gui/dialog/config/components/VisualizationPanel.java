/*
 * Builds a titled box with a checkbox and a percent spinner, and copies both values between them
 * and the process's SignConfig. initGUI creates the controls, so it must run before load or save.
 * The spinner is usable only while the box is ticked and the panel is editable.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.AbstractProcessConfigPanel;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Configuration panel "consent": before signing, the given percentage of the files must have
 * been viewed.
 */
public class VisualizationPanel extends AbstractProcessConfigPanel
{
	private JCheckBox useViewFile;

	private JSpinner percent;

	public VisualizationPanel(ProcessI process, LicenceTyp licenceTyp)
	{
		super(process, licenceTyp, "config.dialog.visualization.title", "config_visualization");
	}

	@Override
	protected void initGUI()
	{
		// Clearing first means a repeated initGUI replaces the old box instead of adding a second
		// one.
		content.removeAll();
		JPanel panel = ComponentUtils.setTitledFocusableBorder(new JPanel(new BorderLayout()),
				Messages.getString("config.dialog.visualization.title"));
		useViewFile = new JCheckBox(Messages.getString("config.dialog.visualization.use"));
		// Starts at 0 in the range 0 to 100 with step 5, so the up arrow at 100 leaves the value
		// at 100.
		percent = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
		JPanel percentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel percentLabel = new JLabel(Messages.getString("config.dialog.visualization.percent"));
		percentLabel.setLabelFor(percent);
		percentPanel.add(percentLabel);
		percentPanel.add(percent);
		// This is worked out again on every click, so ticking the box on a read-only panel still
		// leaves the spinner disabled.
		useViewFile.addActionListener(e -> percent.setEnabled(useViewFile.isSelected() && isEditable()));
		panel.add(useViewFile, BorderLayout.NORTH);
		panel.add(percentPanel, BorderLayout.CENTER);
		useViewFile.setEnabled(isEditable());
		content.add(panel, BorderLayout.NORTH);
	}

	public void load()
	{
		SignConfig config = (SignConfig) process.getConfig();
		useViewFile.setSelected(config.isUseViewFile());
		percent.setValue(config.getPercentOfViewed());
		percent.setEnabled(config.isUseViewFile() && isEditable());
	}

	public void save()
	{
		SignConfig config = (SignConfig) process.getConfig();
		config.setUseViewFile(useViewFile.isSelected());
		// The model holds Integer values because it was built from int arguments.
		config.setPercentOfViewed((Integer) percent.getValue());
	}
}
