package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Configuration panel "consent": before signing, the given percentage of the files must have
 * been viewed.
 */
public class VisualizationPanel extends ProcessConfigComponent
{
	private final ProcessI process;

	private LicenceTyp licenceTyp;

	private final JPanel content = new JPanel(new BorderLayout());

	private JCheckBox useViewFile;

	private JSpinner percent;

	public VisualizationPanel(ProcessI process, LicenceTyp licenceTyp)
	{
		this.process = process;
		this.licenceTyp = licenceTyp;
		initGUI();
		load();
		LocaleChanger.getInstance().addObserver(this);
	}

	private void initGUI()
	{
		content.removeAll();
		JPanel panel = ComponentUtils.setTitledFocusableBorder(new JPanel(new BorderLayout()),
				Messages.getString("config.dialog.visualization.title"));
		useViewFile = new JCheckBox(Messages.getString("config.dialog.visualization.use"));
		percent = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
		JPanel percentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel percentLabel = new JLabel(Messages.getString("config.dialog.visualization.percent"));
		percentLabel.setLabelFor(percent);
		percentPanel.add(percentLabel);
		percentPanel.add(percent);
		useViewFile.addActionListener(e -> percent.setEnabled(useViewFile.isSelected() && isEditable()));
		panel.add(useViewFile, BorderLayout.NORTH);
		panel.add(percentPanel, BorderLayout.CENTER);
		useViewFile.setEnabled(isEditable());
		content.add(panel, BorderLayout.NORTH);
	}

	private boolean isEditable()
	{
		return licenceTyp == null || licenceTyp.isEditable();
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
		config.setPercentOfViewed((Integer) percent.getValue());
	}

	public String getTitle()
	{
		return Messages.getString("config.dialog.visualization.title");
	}

	public String getHelpContext()
	{
		return "config_visualization";
	}

	public Icon getIcon()
	{
		return null;
	}

	public LicenceTyp getLicenceTyp()
	{
		return licenceTyp;
	}

	public void setLicenceTyp(LicenceTyp licenceTyp)
	{
		this.licenceTyp = licenceTyp;
	}

	public JComponent getView()
	{
		return content;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		initGUI();
		load();
		content.revalidate();
	}
}
