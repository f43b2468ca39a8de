/*
 * Decrypt-process view of the target folder step, built on the sign process's target-folder view
 * with one extra checkbox for extracting a decrypted zip archive. Each click writes the checkbox
 * state to the SelectTargetDir step, and updateOptions copies the step's state back onto the
 * checkbox, so the step holds the choice.
 */
package de.dalrefen.ecard.client.decrypt.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.decrypt.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.model.Document;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * View of the decrypt step "target folder" with the option to extract a decrypted zip archive.
 */
public class SelectTargetDirView extends de.dalrefen.ecard.client.sign.gui.step.SelectTargetDirView
{
	private static final long serialVersionUID = 1L;

	private JCheckBox extractZip;

	public SelectTargetDirView(SelectTargetDir step)
	{
		// The message key prefix is the process name followed by ".step.selecttargetfolder".
		super(step, step.getParent().getProcessName().getName() + ".step.selecttargetfolder");
	}

	@Override
	protected JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		extractZip = new JCheckBox(Messages.getString("step.decrypt.selecttargetfolder.unzip"));
		extractZip.addActionListener(e -> ((SelectTargetDir) selectTargetDirStep).extractZipAfterDecrypt(extractZip.isSelected()));
		// When the licence "<licence key>/unzip" is not visible, the checkbox is hidden, but its
		// listener stays attached.
		extractZip.setVisible(Document.getInstance().getProductFunctions()
				.getLicence(selectTargetDirStep.getLicenceTypKey() + "/unzip").isVisible());
		panel.add(extractZip);
		return panel;
	}

	@Override
	protected void updateOptions()
	{
		// extractZip is only created in createOptionsPanel, so this check covers calls made before
		// the panel exists.
		if (extractZip != null)
		{
			extractZip.setSelected(((SelectTargetDir) selectTargetDirStep).extractZipAfterDecrypt());
		}
	}
}
