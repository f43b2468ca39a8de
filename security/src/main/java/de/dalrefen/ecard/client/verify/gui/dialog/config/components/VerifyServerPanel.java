/*
 * Wraps, rather than extends, a titled GridBagLayout panel with three labelled rows: the server
 * URL field and two line-wrapped certificate areas in scroll panes. Callers place getView() in
 * their own layout and read or fill the values through the getters and setters. Getters return
 * trimmed text and setters turn null into empty text. A licence whose isEditable is false makes
 * all three inputs read-only.
 */
package de.dalrefen.ecard.client.verify.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Input of the validation server: its URL and the Base64 encoded signing certificate of the
 * relay (default) plus an optional alternative certificate.
 */
public class VerifyServerPanel {

	private final JPanel view;
	private final JTextField serverHost = new JTextField(40);
	private final JTextArea defaultCertificate = new JTextArea(4, 40);
	private final JTextArea alternativeCertificate = new JTextArea(4, 40);

	public VerifyServerPanel(LicenceTyp licenceTyp) {
		// The view must be assigned before the addRow calls below, because addRow adds into it.
		view = ComponentUtils.setTitledFocusableBorder(new JPanel(new GridBagLayout()),
				Messages.getString("config.dialog.verify.server.title"));
		defaultCertificate.setLineWrap(true);
		alternativeCertificate.setLineWrap(true);
		addRow(0, "config.dialog.verify.server.url", serverHost);
		addRow(1, "config.dialog.verify.server.certificate", new JScrollPane(defaultCertificate));
		addRow(2, "config.dialog.verify.server.certificate.alternative", new JScrollPane(alternativeCertificate));
		// A null licence counts as editable. Only a licence that reports isEditable false locks
		// the fields.
		boolean editable = licenceTyp == null || licenceTyp.isEditable();
		serverHost.setEditable(editable);
		defaultCertificate.setEditable(editable);
		alternativeCertificate.setEditable(editable);
	}

	/**
	 * The label sits in column 0 with no weight; the component sits in column 1 with weightx 1.0
	 * and fills horizontally, so any extra width goes to the inputs. setLabelFor ties each label
	 * to its input.
	 */
	private void addRow(int row, String key, java.awt.Component component) {
		Insets insets = new Insets(3, 5, 3, 5);
		JLabel label = new JLabel(Messages.getString(key));
		label.setLabelFor(component);
		view.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, insets, 0, 0));
		view.add(component, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	public JPanel getView() {
		return view;
	}

	public String getServerHost() {
		// Trimming means a field that holds only blanks reads back as an empty string.
		return serverHost.getText().trim();
	}

	public void setServerHost(String host) {
		serverHost.setText(host == null ? "" : host);
	}

	public String getDefaultCertificate() {
		return defaultCertificate.getText().trim();
	}

	/**
	 * Null is shown as an empty area, so getDefaultCertificate right after
	 * setDefaultCertificate(null) returns an empty string.
	 */
	public void setDefaultCertificate(String certBase64) {
		defaultCertificate.setText(certBase64 == null ? "" : certBase64);
	}

	public String getAlternativeCertificate() {
		return alternativeCertificate.getText().trim();
	}

	public void setAlternativeCertificate(String certBase64) {
		alternativeCertificate.setText(certBase64 == null ? "" : certBase64);
	}
}
