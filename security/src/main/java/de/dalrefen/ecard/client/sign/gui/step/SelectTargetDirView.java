/*
 * Lets the user choose where results go, either next to each source file or into one folder typed
 * or browsed for, and keeps these controls and the AbstractSelectTargetDir step matched in both
 * directions. User input flows from the radio buttons, the text field and the browse button into
 * the step's setters. Changes of the step come back through stateChanged, which copies type and
 * folder into the controls under the updating flag so the listeners do not write the same values
 * back. A locale change rebuilds the whole panel, and subclasses can add an options panel and
 * refresh it in updateOptions.
 */
package de.dalrefen.ecard.client.sign.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.TargetFolderType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * View of the step "target folder": results next to the source files or in one chosen folder.
 * Subclasses add their own options below the folder choice.
 */
public class SelectTargetDirView extends JPanel implements StepChangedListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	protected final transient AbstractSelectTargetDir selectTargetDirStep;

	private final String descriptionKey;

	private JRadioButton sameAsSource;
	private JRadioButton oneSpecial;
	private JTextField folderField;
	private JButton browse;
	/**
	 * True while stateChanged copies the step into the controls; setType and folderEdited then
	 * return at once, so these programmatic changes are not written back to the step.
	 */
	private boolean updating;

	public SelectTargetDirView(AbstractSelectTargetDir step)
	{
		this(step, "sign.step.selecttargetfolder");
	}

	/**
	 * The controls are built before registering with the step and the LocaleChanger, so no event
	 * can arrive before the fields exist.
	 */
	protected SelectTargetDirView(AbstractSelectTargetDir step, String descriptionKey)
	{
		this.selectTargetDirStep = step;
		this.descriptionKey = descriptionKey;
		initGUI();
		selectTargetDirStep.addStateChangeListener(this);
		LocaleChanger.getInstance().addObserver(this);
	}

	private void initGUI()
	{
		setLayout(new BorderLayout());
		add(new DescriptionPanel(descriptionKey), BorderLayout.NORTH);

		JPanel panel = ComponentUtils.setTitledFocusableBorder(new JPanel(new GridBagLayout()),
				Messages.getString("step.selecttargetfolder.title"));
		sameAsSource = new JRadioButton(Messages.getString("step.selecttargetfolder.sameassource"));
		oneSpecial = new JRadioButton(Messages.getString("step.selecttargetfolder.onespecial"));
		ButtonGroup group = new ButtonGroup();
		group.add(sameAsSource);
		group.add(oneSpecial);
		folderField = new JTextField(30);
		browse = new JButton(Messages.getString("step.selecttargetfolder.browse"));

		// Rows 0 and 1 hold the radio buttons across both columns, row 2 the folder field (column
		// 0, taking the extra width) and the browse button (column 1), and row 3 the optional
		// subclass panel.
		Insets insets = new Insets(3, 5, 3, 5);
		panel.add(sameAsSource, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		panel.add(oneSpecial, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		panel.add(folderField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		panel.add(browse, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		JPanel options = createOptionsPanel();
		if (options != null)
		{
			panel.add(options, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}

		sameAsSource.addActionListener(e -> setType(TargetFolderType.sameAsSourceFolder));
		oneSpecial.addActionListener(e -> setType(TargetFolderType.oneSpecial));
		browse.addActionListener(e -> chooseFolder());
		// Every text change, whether typed or set by chooseFolder, reaches folderEdited, so
		// outside of updating the step holds the current trimmed text.
		folderField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				folderEdited();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				folderEdited();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				folderEdited();
			}
		});
		add(panel, BorderLayout.CENTER);
		// The licence is looked up under the step's licence key plus "/targetfolder", e.g. key
		// "sign" gives "sign/targetfolder".
		JComponentUtils.setLookByLicence(panel, Document.getInstance().getProductFunctions()
				.getLicence(selectTargetDirStep.getLicenceTypKey() + "/targetfolder"));
		// Shows the step's current state in the new controls; this also runs on each rebuild after
		// a locale change.
		stateChanged(null);
	}

	/**
	 * @return a panel with further options of the step, or null
	 */
	protected JPanel createOptionsPanel()
	{
		return null;
	}

	private void setType(TargetFolderType type)
	{
		if (updating)
		{
			return;
		}
		selectTargetDirStep.setTargetFolderTyp(type);
		updateEnabled();
	}

	private void folderEdited()
	{
		if (updating)
		{
			return;
		}
		// Trimmed before storing, e.g. " /out " becomes "/out"; an empty field stores the empty
		// string.
		selectTargetDirStep.setTargetFolder(folderField.getText().trim());
	}

	private void chooseFolder()
	{
		// The chooser opens at whatever the field holds; an approved folder is written into the
		// field, whose document listener then passes it to the step.
		JFileChooser chooser = FileChooserFactory.createFileChooser(new File(folderField.getText()));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File folder = chooser.getSelectedFile();
			folderField.setText(folder.getAbsolutePath());
		}
	}

	private void updateEnabled()
	{
		// Folder input is usable only with "one special folder"; with the source-folder choice
		// both controls are disabled.
		boolean special = oneSpecial.isSelected();
		folderField.setEnabled(special);
		browse.setEnabled(special);
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		updating = true;
		try
		{
			// Any type other than oneSpecial, null included, selects the source-folder button, so
			// null shows sameAsSource with field and browse disabled.
			TargetFolderType type = selectTargetDirStep.getTargetFolderTyp();
			oneSpecial.setSelected(type == TargetFolderType.oneSpecial);
			sameAsSource.setSelected(type != TargetFolderType.oneSpecial);
			String folder = selectTargetDirStep.getTargetFolder();
			// A null folder shows as empty text, and the text is replaced only when it differs, so
			// a value the user just typed is not set again.
			if (!folderField.getText().equals(folder == null ? "" : folder))
			{
				folderField.setText(folder == null ? "" : folder);
			}
			updateOptions();
			updateEnabled();
		}
		finally
		{
			// Reset in finally, so an exception from the step or a subclass does not leave the
			// view ignoring all later input.
			updating = false;
		}
	}

	/**
	 * Shows the state of the further options.
	 */
	protected void updateOptions()
	{
		// no further options
	}

	@Override
	public void setActive(boolean active)
	{
		if (active)
		{
			// Re-reads the step whenever the view becomes active; becoming inactive changes
			// nothing.
			stateChanged(null);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Rebuilds every component so each label is read again from Messages; the step listener is
		// not added twice, as only the constructor registers it.
		removeAll();
		initGUI();
		revalidate();
	}
}
