package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.PDFMetaData;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.Page;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.SignatureField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dialog that shows the pages of a PDF with its signature fields. The user picks the free
 * signature field to sign; the choice is put into the {@link SignConfig} of the process
 * (selected signature field), a cancel leaves it null.
 */
public class AdvancedPDFDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LogManager.getLogger(AdvancedPDFDialog.class);

	private final transient SignConfig signConfig;

	private final List<PdfImagePanel> pagePanels = new ArrayList<>();

	private transient VisibleSignatureField selectedField;

	private final JButton ok = new JButton(Messages.getString("dialog.button.ok"));

	/**
	 * Builds and shows the dialog for the given file.
	 *
	 * @param processName the process whose SignConfig receives the chosen field
	 * @param pdfFile the PDF file
	 */
	public AdvancedPDFDialog(ProcessName processName, File pdfFile) {
		super(Document.getInstance().getFrame(), Messages.getString("dialog.advancedpdf.title"), true);
		ProcessI process = Document.getInstance().getProcessFactory().getProcess(processName);
		signConfig = process != null && process.getConfig() instanceof SignConfig
				? (SignConfig) process.getConfig() : null;
		if (signConfig != null) {
			signConfig.setSelectedSignatureField(null);
		}
		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		try (PDFMetaData metaData = new PDFMetaData(pdfFile)) {
			for (Page page : metaData.getPages()) {
				BufferedImage image = page.generatePage(BufferedImage.TYPE_INT_RGB, PdfImagePanel.RESOLUTION);
				PdfImagePanel panel = new PdfImagePanel(this, image, page);
				pagePanels.add(panel);
				pages.add(new JLabel(Messages.getString("dialog.advancedpdf.page") + " " + page.getPageNo()));
				pages.add(panel);
			}
		} catch (IOException e) {
			LOG.error("PDF could not be shown: {}", pdfFile, e);
		}

		ok.setEnabled(false);
		ok.addActionListener(e -> {
			if (signConfig != null && selectedField != null) {
				signConfig.setSelectedSignatureField(selectedField.getSignatureField());
			}
			dispose();
		});
		JButton cancel = new JButton(Messages.getString("dialog.button.cancel"));
		cancel.addActionListener(e -> {
			selectedField = null;
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(Messages.getString("dialog.advancedpdf.message")), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 700);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * Selects the free signature field under the mouse on the given page panel; the other pages
	 * lose their selection.
	 */
	public void setFocusForSigField(MouseEvent e, PdfImagePanel panel) {
		selectedField = null;
		for (PdfImagePanel p : pagePanels) {
			p.setSelectedSignatureField(null);
		}
		for (VisibleSignatureField field : panel.getPageSignatureFields()) {
			SignatureField sf = field.getSignatureField();
			if (field.isSignatureFieldPosition(e.getX(), e.getY()) && sf.isUsableForSigning()) {
				panel.setSelectedSignatureField(field);
				selectedField = field;
				break;
			}
		}
		ok.setEnabled(selectedField != null);
		for (PdfImagePanel p : pagePanels) {
			p.repaint();
		}
	}

	/**
	 * Takes the new bounds of a field drawn in the panel.
	 */
	public void changeSignatureFieldList(VisibleSignatureField field, Rectangle rect) {
		for (PdfImagePanel p : pagePanels) {
			if (p.getTempSignatureFields().contains(field)) {
				field.changeDimension(rect, p);
				p.repaint();
			}
		}
	}

	/**
	 * @return the chosen signature field, or null
	 */
	public SignatureField getSelectedSignatureField() {
		return selectedField == null ? null : selectedField.getSignatureField();
	}
}
