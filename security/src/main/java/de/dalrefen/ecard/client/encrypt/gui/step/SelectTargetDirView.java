/*
 * Adds a zip check box to the inherited target-folder view of the encrypt step, with the process
 * name plus ".step.selecttargetfolder" as the description key. A click writes the choice into the
 * SelectTargetDir step, and updateOptions reads it back into the box.
 */
package de.dalrefen.ecard.client.encrypt.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.encrypt.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.model.Document;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * View of the encrypt step "target folder" with the option to pack the files into one zip archive before encrypting.
 */
public class SelectTargetDirView extends de.dalrefen.ecard.client.sign.gui.step.SelectTargetDirView
{
	private static final long serialVersionUID = 1L;

	private JCheckBox createZip;

	public SelectTargetDirView(SelectTargetDir step)
	{
		super(step, step.getParent().getProcessName().getName() + ".step.selecttargetfolder");
	}

	@Override
	protected JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		createZip = new JCheckBox(Messages.getString("step.encrypt.selecttargetfolder.zip"));
		// The cast is needed because the inherited field does not have the encrypt step's type.
		createZip.addActionListener(e -> ((SelectTargetDir) selectTargetDirStep).createZipArchiv(createZip.isSelected()));
		createZip.setVisible(Document.getInstance().getProductFunctions()
				.getLicence(selectTargetDirStep.getLicenceTypKey() + "/zip").isVisible());
		panel.add(createZip);
		return panel;
	}

	@Override
	protected void updateOptions()
	{
		// Does nothing until createOptionsPanel has built the box.
		if (createZip != null)
		{
			createZip.setSelected(((SelectTargetDir) selectTargetDirStep).createZipArchiv());
		}
	}
}
