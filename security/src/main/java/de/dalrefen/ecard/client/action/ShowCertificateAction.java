/*
 * Turns the handler's current selection into text and shows it read-only in a modal dialog, or
 * shows a message when there is nothing to show. describeSelection prefers the handler's own
 * certificate object and falls back to the X.509 certificate of the selected key provider.
 * describe formats that certificate with a localized header of subject, issuer, serial and
 * validity, followed by its full text.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the certificate the handler has selected.
 */
public class ShowCertificateAction extends AbstractSignerAction
{
	private static final long serialVersionUID = -3050683213593124813L;

	private static final String ACTION_NAME_KEY = "action.showcertificate";

	private final transient SelectedCertificateHandler handler;

	ShowCertificateAction(Component parent, SelectedCertificateHandler handler)
	{
		super(ACTION_NAME_KEY, parent);
		this.handler = handler;
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Null covers a missing handler, an empty selection and a key provider without a
		// certificate; all three lead to the same message.
		String text = describeSelection();
		if (text == null)
		{
			Document.getInstance().showMessageDialog(parent, "showcertificate.nocertificate");
			return;
		}
		// The dialog is owned by the window that contains the parent; with no parent, or a root
		// that is not a Window, it has no owner.
		Component root = parent == null ? null : SwingUtilities.getRoot(parent);
		JDialog dialog = new JDialog(root instanceof java.awt.Window window ? window : null,
				Messages.getString("dialog.showcertificate.title"));
		// The dialog is modal, so the setVisible call at the end blocks until the dialog is
		// closed.
		dialog.setModal(true);
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		// A monospaced font keeps the columns of the certificate dump aligned, and the area's
		// current font size is kept.
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
		// Moving the caret to 0 makes the scroll pane open at the start of the text.
		area.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(area);
		// Long dumps scroll inside this 640x420 area instead of making the dialog larger.
		scrollPane.setPreferredSize(new Dimension(640, 420));
		JButton close = new JButton(Messages.getString("button.close"));
		close.addActionListener(ev -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// With close as the default button, Enter closes the dialog.
		dialog.getRootPane().setDefaultButton(close);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * @return the text describing the selected certificate, null if nothing is selected
	 */
	String describeSelection()
	{
		if (handler == null)
		{
			return null;
		}
		Certificate certificate = handler.getSelectedCertificate();
		// The handler's certificate wins and is shown by its own toString, without the header that
		// describe adds.
		if (certificate != null)
		{
			return certificate.toString();
		}
		KeyProvider keyProvider = handler.getSelectedKeyProvider();
		if (keyProvider == null)
		{
			return null;
		}
		X509Certificate x509 = keyProvider.getCertificate();
		// Only a key provider that has an X.509 certificate yields text; otherwise the caller
		// shows the no-certificate message.
		return x509 == null ? null : describe(x509);
	}

	static String describe(X509Certificate cert)
	{
		// Date and time use the medium style of the default locale, for both validity bounds.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.getString("dialog.showcertificate.subject")).append(": ")
				.append(cert.getSubjectX500Principal().getName()).append('\n');
		sb.append(Messages.getString("dialog.showcertificate.issuer")).append(": ")
				.append(cert.getIssuerX500Principal().getName()).append('\n');
		// The serial is shown in lowercase hex without leading zeros, e.g. serial 255 appears as
		// "ff".
		sb.append(Messages.getString("dialog.showcertificate.serial")).append(": ")
				.append(cert.getSerialNumber().toString(16)).append('\n');
		sb.append(Messages.getString("dialog.showcertificate.validity")).append(": ")
				.append(format.format(cert.getNotBefore())).append(" - ").append(format.format(cert.getNotAfter()))
				.append("\n\n");
		// After the header and a blank line, the full text that the certificate provider's
		// toString gives is appended.
		sb.append(cert);
		return sb.toString();
	}
}
