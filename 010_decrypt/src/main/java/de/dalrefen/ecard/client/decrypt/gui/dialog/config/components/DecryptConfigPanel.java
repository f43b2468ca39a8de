package de.dalrefen.ecard.client.decrypt.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptConfig;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configuration panel of the decrypt process: delete the encrypted source files after a
 * successful decryption.
 */
public class DecryptConfigPanel extends ProcessConfigComponent
{
	private final ProcessI process;

	private LicenceTyp licenceTyp;

	private final JPanel content = new JPanel(new BorderLayout());

	private JCheckBox deleteSource;

	public DecryptConfigPanel(ProcessI process, LicenceTyp licenceTyp)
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
				Messages.getString("config.dialog.decrypt.deletesource.title"));
		deleteSource = new JCheckBox(Messages.getString("config.dialog.decrypt.deletesource"));
		deleteSource.setEnabled(licenceTyp == null || licenceTyp.isEditable());
		panel.add(deleteSource, BorderLayout.NORTH);
		content.add(panel, BorderLayout.NORTH);
	}

	public void load()
	{
		deleteSource.setSelected(((DecryptConfig) process.getConfig()).useDeleteSource());
	}

	public void save()
	{
		((DecryptConfig) process.getConfig()).useDeleteSource(deleteSource.isSelected());
	}

	public String getTitle()
	{
		return Messages.getString("config.dialog.decrypt.title");
	}

	public String getHelpContext()
	{
		return "config_decrypt";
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
		boolean selected = deleteSource.isSelected();
		initGUI();
		deleteSource.setSelected(selected);
		content.revalidate();
	}
}
