/*
 * Holds one check box for deleting the encrypted sources after decryption, bound to the process's
 * DecryptConfig. load copies the config value into the box, and save writes it back. A property
 * change rebuilds the content while keeping the current tick.
 */
package de.dalrefen.ecard.client.decrypt.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptConfig;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.AbstractProcessConfigPanel;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Configuration panel of the decrypt process: delete the encrypted source files after a
 * successful decryption.
 */
public class DecryptConfigPanel extends AbstractProcessConfigPanel
{
	private JCheckBox deleteSource;

	public DecryptConfigPanel(ProcessI process, LicenceTyp licenceTyp)
	{
		super(process, licenceTyp, "config.dialog.decrypt.title", "config_decrypt");
	}

	@Override
	protected void initGUI()
	{
		// Clearing first lets initGUI run again from propertyChange without stacking panels.
		content.removeAll();
		JPanel panel = ComponentUtils.setTitledFocusableBorder(new JPanel(new BorderLayout()),
				Messages.getString("config.dialog.decrypt.deletesource.title"));
		deleteSource = new JCheckBox(Messages.getString("config.dialog.decrypt.deletesource"));
		// When the panel is not editable, the box is shown but cannot be changed.
		deleteSource.setEnabled(isEditable());
		panel.add(deleteSource, BorderLayout.NORTH);
		content.add(panel, BorderLayout.NORTH);
	}

	public void load()
	{
		// Casts without a check, so a process whose config is not a DecryptConfig throws
		// ClassCastException.
		deleteSource.setSelected(((DecryptConfig) process.getConfig()).useDeleteSource());
	}

	public void save()
	{
		((DecryptConfig) process.getConfig()).useDeleteSource(deleteSource.isSelected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// initGUI creates a new check box, so an unsaved tick is read first and set again
		// afterwards.
		boolean selected = deleteSource.isSelected();
		initGUI();
		deleteSource.setSelected(selected);
		content.revalidate();
	}
}
