/*
 * Shows the recipient choice of the encrypt step and keeps it in step with the SelectCertificates
 * step object. The password check box and the remove button write into the step, while
 * stateChanged reads the step back into the check box and the table. The updating flag keeps the
 * check box listener from writing back while stateChanged sets it. A change of language rebuilds
 * the whole panel through propertyChange, and the certificate controls are disabled while the
 * password is chosen.
 */
package de.dalrefen.ecard.client.encrypt.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.encrypt.control.step.SelectCertificates;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.gui.view.component.table.CertificatesTable;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKeyList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * View of the encrypt step "recipients": the recipient certificates (loaded from certificate or
 * keystore files, several allowed) in a table, or the choice to encrypt with a password.
 */
public class SelectCertificatesView extends JPanel implements StepChangedListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final transient SelectCertificates selectCertificatesStep;

	private final transient SoftwareKeyList softwareKeyList;

	private JCheckBox usePassword;

	private CertificatesTable certificatesTable;

	private JPanel certificatePanel;

	/**
	 * True only while stateChanged copies the step into the controls, so the check box listener
	 * ignores the events it causes then.
	 */
	private boolean updating;

	public SelectCertificatesView(SelectCertificates step) {
		this.selectCertificatesStep = step;
		// A key list limited to ENCRYPT key usage; its toggle buttons make up the button row above
		// the table.
		this.softwareKeyList = new SoftwareKeyList(step, KeyUsage.ENCRYPT);
		initGUI();
		// Registered after initGUI, since stateChanged and propertyChange use the controls that
		// initGUI creates.
		selectCertificatesStep.addStateChangeListener(this);
		LocaleChanger.getInstance().addObserver(this);
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		add(new DescriptionPanel("encrypt.step.selectcertificates"), BorderLayout.NORTH);

		usePassword = new JCheckBox(Messages.getString("step.encrypt.keychooser.usePassword"));
		usePassword.addActionListener(e -> {
			if (!updating) {
				selectCertificatesStep.usePassword(usePassword.isSelected());
				updateEnabled();
			}
		});
		// Visible only if the licence entry under the step's licence key plus "/password" is
		// visible; the certificate panel uses "/certificate" the same way.
		usePassword.setVisible(Document.getInstance().getProductFunctions()
				.getLicence(selectCertificatesStep.getLicenceTypKey() + "/password").isVisible());

		certificatePanel = ComponentUtils.setTitledFocusableBorder(new JPanel(new BorderLayout()),
				Messages.getString("step.encrypt.keychooser.useCertificate.title"));
		certificatesTable = new CertificatesTable();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (IFDCurvedToggleIconButton button : softwareKeyList.getIFDCurvedToggleIconButton()) {
			buttons.add(button);
		}
		JButton remove = new JButton(Messages.getString("step.encrypt.keychooser.remove"));
		remove.addActionListener(e -> {
			// Nothing happens without a selected row, and the table is not touched here; it shows
			// the step's list whenever stateChanged runs.
			KeyProvider selected = certificatesTable.getSelectedKeyProvider();
			if (selected != null) {
				selectCertificatesStep.removeKeyProviderToUse(selected);
			}
		});
		buttons.add(remove);
		// The button row must stay the panel's first child, because updateEnabled finds it as
		// component 0.
		certificatePanel.add(buttons, BorderLayout.NORTH);
		certificatePanel.add(new JScrollPane(certificatesTable), BorderLayout.CENTER);
		certificatePanel.setVisible(Document.getInstance().getProductFunctions()
				.getLicence(selectCertificatesStep.getLicenceTypKey() + "/certificate").isVisible());

		JPanel content = new JPanel(new BorderLayout());
		content.add(usePassword, BorderLayout.NORTH);
		content.add(certificatePanel, BorderLayout.CENTER);
		add(content, BorderLayout.CENTER);
		// Fills the controls from the step at once, so a rebuilt panel also shows the current
		// choice.
		stateChanged(null);
	}

	private void updateEnabled() {
		// With the password selected, the table, every toggle button and the remove button are
		// disabled; without it they are all enabled.
		boolean certificates = !usePassword.isSelected();
		certificatesTable.setEnabled(certificates);
		for (java.awt.Component c : ((JPanel) certificatePanel.getComponent(0)).getComponents()) {
			c.setEnabled(certificates);
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		updating = true;
		try {
			usePassword.setSelected(selectCertificatesStep.usePassword());
			List<KeyProvider> recipients = selectCertificatesStep.getKeyProviderToUse();
			// A null list from the step gives an empty table; each row has a single cell holding
			// its KeyProvider.
			Object[][] data = new Object[recipients == null ? 0 : recipients.size()][];
			for (int i = 0; i < data.length; i++) {
				data[i] = new Object[] { recipients.get(i) };
			}
			certificatesTable.setListData(data);
			updateEnabled();
		} finally {
			updating = false;
		}
	}

	@Override
	public void setActive(boolean active) {
		// Becoming active re-reads the step; becoming inactive changes nothing.
		if (active) {
			stateChanged(null);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Throws the old controls away; initGUI builds them again with the texts of the current
		// locale and fills them from the step.
		removeAll();
		initGUI();
		revalidate();
	}
}
