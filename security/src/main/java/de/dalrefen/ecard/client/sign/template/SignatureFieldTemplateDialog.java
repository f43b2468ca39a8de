/*
 * Builds a modal dialog for deleting stored signature field templates. The dialog fills its list
 * model once, when it is constructed, from the templates found in the folder, and lets the user
 * select several of them. Deletion goes through SignatureFieldTemplateList. An entry leaves the
 * list only when its file was deleted.
 */
package de.dalrefen.ecard.client.sign.template;

import de.dalrefen.ecard.client.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog to administrate the stored signature field templates: lists them and deletes the
 * selected ones.
 */
public class SignatureFieldTemplateDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<SignatureFieldTemplate> model = new DefaultListModel<>();

	public SignatureFieldTemplateDialog(Frame owner)
	{
		// The final true makes the dialog modal, so setVisible blocks the caller until close calls
		// dispose.
		super(owner, Messages.getString("config.dialog.visualpdf.visualisation.template.admin"), true);
		// Passing null registers no listener, so the model is a snapshot: templates stored or
		// deleted elsewhere while the dialog is open do not show up here.
		for (SignatureFieldTemplate t : SignatureFieldTemplateList.getInstance().getTemplates(null))
		{
			model.addElement(t);
		}
		JList<SignatureFieldTemplate> list = new JList<>(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JButton delete = new JButton(Messages.getString("config.dialog.visualpdf.visualisation.template.delete"));
		delete.addActionListener(e -> {
			for (SignatureFieldTemplate t : list.getSelectedValuesList())
			{
				// removeTemplate notifies the registered listeners only when the file was deleted,
				// and returns false otherwise; in that case the entry stays in the model and in
				// the list.
				if (SignatureFieldTemplateList.getInstance().removeTemplate(t))
				{
					model.removeElement(t);
				}
			}
		});
		JButton close = new JButton(Messages.getString("config.dialog.visualpdf.visualisation.template.close"));
		close.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(delete);
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(360, 300);
		setLocationRelativeTo(owner);
	}
}
