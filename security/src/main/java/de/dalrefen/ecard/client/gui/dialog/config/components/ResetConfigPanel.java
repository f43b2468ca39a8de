package de.dalrefen.ecard.client.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Configuration panel that puts the settings of one process back to their defaults. The
 * processes give their own subclass through getResetConfigPanel().
 */
public abstract class ResetConfigPanel extends ProcessConfigComponent
{
	private static final Logger LOG = LogManager.getLogger(ResetConfigPanel.class);

	private final ProcessName processName;

	private final boolean showTitle;

	private final JPanel content = new JPanel(new BorderLayout());

	private LicenceTyp licenceTyp = LicenceTyp.enable;

	/**
	 * @param processName process whose settings are reset
	 * @param showTitle true to frame the panel with its title
	 */
	protected ResetConfigPanel(ProcessName processName, boolean showTitle)
	{
		this.processName = processName;
		this.showTitle = showTitle;
		initGUI();
		LocaleChanger.getInstance().addObserver(this);
	}

	private void initGUI()
	{
		content.removeAll();
		JPanel panel = new JPanel(new BorderLayout());
		if (showTitle)
		{
			panel = ComponentUtils.setTitledFocusableBorder(panel, getTitle());
		}
		panel.add(new JLabel(Messages.getString(getResourcePrefix() + ".message")), BorderLayout.CENTER);
		JButton resetButton = new JButton(Messages.getString(getResourcePrefix() + ".button"));
		resetButton.addActionListener(e -> {
			int answer = JOptionPane.showConfirmDialog(content,
					Messages.getString(getResourcePrefix() + ".question"), getTitle(),
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				resetSettings();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(resetButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		content.add(panel, BorderLayout.NORTH);
	}

	/**
	 * Key prefix of the texts of this panel, e.g. "config.dialog.reset.sign".
	 */
	protected String getResourcePrefix()
	{
		return "config.dialog.reset." + processName.getName();
	}

	/**
	 * Gives the process empty properties, so its steps and its configuration take their defaults.
	 *
	 * @return true if the process was found and reset
	 */
	public boolean resetSettings()
	{
		ProcessI process = Document.getInstance().getProcessFactory().getProcess(processName);
		if (process == null)
		{
			LOG.warn("process {} not found", processName.getName());
			return false;
		}
		LOG.info("reset settings of process {}", processName.getName());
		process.setProperties(new XMLProperties());
		return true;
	}

	public ProcessName getProcessName()
	{
		return processName;
	}

	public void save()
	{
		// nothing to save: the reset takes effect at once
	}

	public void load()
	{
		// nothing to load
	}

	public String getTitle()
	{
		return Messages.getString(getResourcePrefix() + ".title");
	}

	public String getHelpContext()
	{
		return "config_reset";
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
		content.revalidate();
	}
}
