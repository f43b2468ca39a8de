/*
 * Shows and edits the verify options step: a fixed online check box, a radio group for the report
 * type, and a radio group plus a text field for the report folder. Values flow in from the Options
 * step and the VerifyConfig through stateChanged, which runs with the updating flag set. They flow
 * out through the control listeners, which write to the step or config only while that flag is
 * clear. Licence lookups decide which controls are visible, and propertyChange rebuilds the whole
 * panel.
 */
package de.dalrefen.ecard.client.verify.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.dalrefen.ecard.client.verify.control.step.Options;
import de.drariren.csl.VerifyProtocolType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * View of the verify step "options": online check, type of the report and the folder the report
 * is written to.
 */
public class OptionsView extends JPanel implements StepChangedListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final transient Options optionsStep;

	private JCheckBox online;
	private JRadioButton html;
	private JRadioButton pdf;
	private JRadioButton xml;
	private JRadioButton sameAsSource;
	private JRadioButton oneSpecial;
	private JTextField folderField;
	private JButton browse;
	/**
	 * Set while stateChanged copies model values into the controls. Setting a radio button or the
	 * folder text fires the listeners below, and without this flag those listeners would write the
	 * same values straight back into the step and config.
	 */
	private boolean updating;

	public OptionsView(Options step) {
		this.optionsStep = step;
		initGUI();
		// Registration happens in the constructor, not in initGUI, so a rebuild by propertyChange
		// does not register this view a second time.
		optionsStep.addStateChangeListener(this);
		LocaleChanger.getInstance().addObserver(this);
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		add(new DescriptionPanel("verify.step.options"), BorderLayout.NORTH);
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(3, 5, 3, 5);

		online = new JCheckBox(Messages.getString("step.verify.options.online"));
		online.setSelected(true);
		// the online check cannot be switched off
		online.setEnabled(false);
		// The online box uses a licence key below the step's own key, while the report types below
		// use keys under the process. For example, a process named verify yields the html key
		// process/verify/options/protocoltype/html.
		online.setVisible(licence("/onlineverify").isVisible());

		JPanel typePanel = ComponentUtils.setTitledFocusableBorder(new JPanel(new FlowLayout(FlowLayout.LEFT)),
				Messages.getString("step.verify.options.protocoltype"));
		html = new JRadioButton("HTML");
		pdf = new JRadioButton("PDF");
		xml = new JRadioButton("XML");
		ButtonGroup typeGroup = new ButtonGroup();
		for (JRadioButton b : new JRadioButton[] { html, pdf, xml }) {
			typeGroup.add(b);
			typePanel.add(b);
		}
		html.addActionListener(e -> setProtocolType(VerifyProtocolType.html));
		pdf.addActionListener(e -> setProtocolType(VerifyProtocolType.pdf));
		xml.addActionListener(e -> setProtocolType(VerifyProtocolType.xml));
		html.setVisible(processLicence("/protocoltype/html").isVisible());
		pdf.setVisible(processLicence("/protocoltype/pdf").isVisible());
		xml.setVisible(processLicence("/protocoltype/xml").isVisible());

		JPanel folderPanel = ComponentUtils.setTitledFocusableBorder(new JPanel(new GridBagLayout()),
				Messages.getString("step.verify.options.targetfolder"));
		sameAsSource = new JRadioButton(Messages.getString("step.selecttargetfolder.sameassource"));
		oneSpecial = new JRadioButton(Messages.getString("step.selecttargetfolder.onespecial"));
		ButtonGroup folderGroup = new ButtonGroup();
		folderGroup.add(sameAsSource);
		folderGroup.add(oneSpecial);
		folderField = new JTextField(30);
		browse = new JButton(Messages.getString("step.selecttargetfolder.browse"));
		folderPanel.add(sameAsSource, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		folderPanel.add(oneSpecial, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		folderPanel.add(folderField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		folderPanel.add(browse, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		folderPanel.setVisible(licence("/targetfolder").isVisible());
		sameAsSource.addActionListener(e -> setFolderType(TargetFolderType.sameAsSourceFolder));
		oneSpecial.addActionListener(e -> setFolderType(TargetFolderType.oneSpecial));
		browse.addActionListener(e -> {
			// The chooser starts at the folder currently typed in the field. A chosen folder is
			// written into the field, whose document listener then passes it to the step.
			JFileChooser chooser = FileChooserFactory.createFileChooser(new File(folderField.getText()));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				folderField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		// Every edit, including each typed character, sends the trimmed text to the step through
		// folderEdited.
		folderField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				folderEdited();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				folderEdited();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				folderEdited();
			}
		});

		panel.add(online, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		panel.add(typePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		panel.add(folderPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(panel, BorderLayout.CENTER);
		// Loads the current values into the newly created controls, both when the view is first
		// built and after a rebuild.
		stateChanged(null);
	}

	private LicenceTyp licence(String suffix) {
		return Document.getInstance().getProductFunctions().getLicence(optionsStep.getLicenceTypKey() + suffix);
	}

	private LicenceTyp processLicence(String suffix) {
		return Document.getInstance().getProductFunctions()
				.getLicence("process/" + optionsStep.getParent().getProcessName().getName() + "/options" + suffix);
	}

	private void setProtocolType(VerifyProtocolType type) {
		// The choice is written to the certificate validation server of the verify config, while
		// stateChanged reads it back through VerifyConfig.getVerifyProtocolType.
		if (!updating) {
			((VerifyConfig) optionsStep.getParent().getConfig()).getCertificateValidationServer().setVerifyProtocolType(type);
		}
	}

	private void setFolderType(TargetFolderType type) {
		if (!updating) {
			optionsStep.setVerifyReportTargetFolderType(type);
			// Re-evaluates the enabled state at once, so choosing oneSpecial makes the field and
			// the browse button usable immediately.
			updateEnabled();
		}
	}

	private void folderEdited() {
		if (!updating) {
			optionsStep.setVerifyReportTargetDir(folderField.getText().trim());
		}
	}

	private void updateEnabled() {
		folderField.setEnabled(oneSpecial.isSelected());
		browse.setEnabled(oneSpecial.isSelected());
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		updating = true;
		try {
			VerifyProtocolType type = ((VerifyConfig) optionsStep.getParent().getConfig()).getVerifyProtocolType();
			// Any type other than pdf or xml, including null, selects HTML; a pdf type selects
			// only the PDF button.
			html.setSelected(type != VerifyProtocolType.pdf && type != VerifyProtocolType.xml);
			pdf.setSelected(type == VerifyProtocolType.pdf);
			xml.setSelected(type == VerifyProtocolType.xml);
			TargetFolderType folderType = optionsStep.getVerifyReportTargetFolderType();
			oneSpecial.setSelected(folderType == TargetFolderType.oneSpecial);
			// A null folder type selects sameAsSource, so exactly one folder button is always
			// selected.
			sameAsSource.setSelected(folderType != TargetFolderType.oneSpecial);
			String folder = optionsStep.getVerifyReportTargetDir();
			// Comparing first avoids replacing the text, and firing document events, when the
			// field already shows the step's folder. A null folder is treated as an empty string.
			if (!folderField.getText().equals(folder == null ? "" : folder)) {
				folderField.setText(folder == null ? "" : folder);
			}
			updateEnabled();
		} finally {
			updating = false;
		}
	}

	@Override
	public void setActive(boolean active) {
		// Only activation refreshes the controls from the step; deactivation leaves them as they
		// are.
		if (active) {
			stateChanged(null);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Drops all controls and builds new ones, so every text taken from Messages is read again.
		// initGUI ends with stateChanged, which restores the values; revalidate then lays out the
		// new children.
		removeAll();
		initGUI();
		revalidate();
	}
}
