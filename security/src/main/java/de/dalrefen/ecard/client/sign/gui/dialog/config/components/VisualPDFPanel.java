/*
 * Builds a labelled grid of Swing controls for the visible PDF signature settings, copies the
 * values of the process's SignConfig into them in load, and writes them back in save or saveTo.
 * initGUI must run before load, save or saveTo, because those methods use the controls it creates.
 * The list of signature infos is state shared across these steps: load sets it, the order dialog
 * may replace it, and saveTo writes it out. getJFrame gives the frame that holds the panel, or
 * null.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.AbstractProcessConfigPanel;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf.PdfInfoSelector;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFStdImage;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFStdImageComboBox;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTyp;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTypEnum;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector.PositionSelector;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplatePopupMenu;
import de.drariren.csl.pdf.sign.PDFSignatureInfo;
import de.drariren.csl.pdf.sign.TextColor;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.pdf.sign.impl.visual.FontEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URI;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Configuration panel of the visible PDF signature (extended PDF signature): what it shows, page,
 * position, size, font, image, signer, date, PDF/A appearance, the use of signature fields, the
 * order of the signature infos and the templates.
 */
public class VisualPDFPanel extends AbstractProcessConfigPanel
{
	/**
	 * Holds one PDFVisualisationTyp wrapper per enum constant. load finds the entry to select by
	 * comparing the wrapped constant.
	 */
	private JComboBox<PDFVisualisationTyp> visualisationTyp;
	private JRadioButton firstPage;
	private JRadioButton lastPage;
	private JComboBox<FontEnum> font;
	private JSpinner fontSize;
	private JCheckBox dynamicTextSize;
	private JComboBox<TextColor> textColor;
	private JComboBox<TextFormatting> textFormatting;
	private PositionSelector positionSelector;
	private JSpinner visualWidth;
	private JSpinner visualHeight;
	private JSpinner imageRatio;
	private PDFStdImageComboBox stdImage;
	private JCheckBox useSignatureIssuer;
	private JTextField signatureIssuer;
	private JCheckBox useDate;
	private JTextField dateFormat;
	private JCheckBox pdfACompatibility;
	private JCheckBox visibleSignatureField;
	private JCheckBox createSignatureField;
	/**
	 * Starts as null and is set by load. The order dialog can replace it, and saveTo writes it out
	 * as it stands.
	 */
	private List<PDFSignatureInfo> pdfSignatureInfo;

	public VisualPDFPanel(ProcessI process, LicenceTyp licenceTyp)
	{
		super(process, licenceTyp, "config.dialog.visualpdf.title", "config_visualpdf");
	}

	@Override
	protected void initGUI()
	{
		// Clears what an earlier call added, so that a repeated call replaces the old grid instead
		// of stacking a second one under it.
		content.removeAll();
		JPanel panel = ComponentUtils.setTitledFocusableBorder(new JPanel(new GridBagLayout()),
				Messages.getString("config.dialog.visualpdf.title"));

		visualisationTyp = new JComboBox<>();
		for (PDFVisualisationTypEnum t : PDFVisualisationTypEnum.values())
		{
			visualisationTyp.addItem(new PDFVisualisationTyp(t));
		}
		firstPage = new JRadioButton(Messages.getString("config.dialog.visualpdf.page.first"));
		lastPage = new JRadioButton(Messages.getString("config.dialog.visualpdf.page.last"));
		// The group makes the two radio buttons exclusive; the small panel only lays them out side
		// by side in one grid cell.
		ButtonGroup pageGroup = new ButtonGroup();
		pageGroup.add(firstPage);
		pageGroup.add(lastPage);
		JPanel pagePanel = new JPanel();
		pagePanel.add(firstPage);
		pagePanel.add(lastPage);
		font = new JComboBox<>(FontEnum.values());
		// Integer steps from 4 to 72, starting at 16. The model therefore holds Integer values,
		// which is what saveTo's cast to Integer relies on.
		fontSize = new JSpinner(new SpinnerNumberModel(16, 4, 72, 1));
		dynamicTextSize = new JCheckBox(Messages.getString("config.dialog.visualpdf.dynamictextsize"));
		textColor = new JComboBox<>(TextColor.values());
		textFormatting = new JComboBox<>(TextFormatting.values());
		positionSelector = new PositionSelector(120, 170);
		// Double models, so the spinners yield Double values for the casts in saveTo. Width and
		// height run from 1 to 20 in half steps, and the image ratio from 0.05 to 0.95 in steps of
		// 0.05.
		visualWidth = new JSpinner(new SpinnerNumberModel(5d, 1d, 20d, 0.5d));
		visualHeight = new JSpinner(new SpinnerNumberModel(3d, 1d, 20d, 0.5d));
		imageRatio = new JSpinner(new SpinnerNumberModel(0.25d, 0.05d, 0.95d, 0.05d));
		stdImage = new PDFStdImageComboBox();
		useSignatureIssuer = new JCheckBox(Messages.getString("config.dialog.visualpdf.signatureissuer.use"));
		signatureIssuer = new JTextField(20);
		useDate = new JCheckBox(Messages.getString("config.dialog.visualpdf.date.use"));
		dateFormat = new JTextField(20);
		pdfACompatibility = new JCheckBox(Messages.getString("config.dialog.visualpdf.pdfa"));
		visibleSignatureField = new JCheckBox(Messages.getString("config.dialog.visualpdf.signaturefield.visible"));
		createSignatureField = new JCheckBox(Messages.getString("config.dialog.visualpdf.signaturefield.create"));

		JButton infoButton = new JButton(Messages.getString("config.dialog.visualpdf.pdf.signature.info.sequence.title"));
		// Opens the order dialog on the current list. If load has not run yet, that list is still
		// null.
		infoButton.addActionListener(e -> {
			PdfInfoSelector selector = new PdfInfoSelector(pdfSignatureInfo);
			int option = PdfInfoSelector.showDialog(selector.getContainerPanel());
			List<PDFSignatureInfo> order = selector.getOrder(option);
			// A null order from the selector leaves the current list untouched. A non-null order
			// takes its place, and saveTo later stores it.
			if (order != null)
			{
				pdfSignatureInfo = order;
			}
		});
		JButton templateButton = new JButton(Messages.getString("config.dialog.visualpdf.visualisation.template"));
		// The menu gets this panel, the button and the current SignConfig; no field keeps a
		// reference to it.
		new SignatureFieldTemplatePopupMenu(this, templateButton, (SignConfig) process.getConfig());

		// Each addRow call returns the next free row, so the rows follow the order of these calls.
		// The return of the last call is not needed.
		int row = 0;
		row = addRow(panel, row, "config.dialog.visualpdf.visualisation", visualisationTyp);
		row = addRow(panel, row, "config.dialog.visualpdf.page", pagePanel);
		row = addRow(panel, row, "config.dialog.visualpdf.position", positionSelector);
		row = addRow(panel, row, "config.dialog.visualpdf.width", visualWidth);
		row = addRow(panel, row, "config.dialog.visualpdf.height", visualHeight);
		row = addRow(panel, row, "config.dialog.visualpdf.font", font);
		row = addRow(panel, row, "config.dialog.visualpdf.fontsize", fontSize);
		row = addRow(panel, row, null, dynamicTextSize);
		row = addRow(panel, row, "config.dialog.visualpdf.textcolor", textColor);
		row = addRow(panel, row, "config.dialog.visualpdf.textformatting", textFormatting);
		row = addRow(panel, row, "config.dialog.visualpdf.image", stdImage);
		row = addRow(panel, row, "config.dialog.visualpdf.imageratio", imageRatio);
		row = addRow(panel, row, null, useSignatureIssuer);
		row = addRow(panel, row, "config.dialog.visualpdf.signatureissuer", signatureIssuer);
		row = addRow(panel, row, null, useDate);
		row = addRow(panel, row, "config.dialog.visualpdf.date.format", dateFormat);
		row = addRow(panel, row, null, pdfACompatibility);
		row = addRow(panel, row, null, visibleSignatureField);
		row = addRow(panel, row, null, createSignatureField);
		row = addRow(panel, row, null, infoButton);
		addRow(panel, row, null, templateButton);

		// Only the direct children of the grid are switched, labels included. The radio buttons
		// inside the page panel are children of that panel, not of the grid.
		boolean editable = isEditable();
		for (Component c : panel.getComponents())
		{
			c.setEnabled(editable);
		}
		content.add(panel, BorderLayout.NORTH);
	}

	/**
	 * Puts an optional label in column 0 and the control in column 1, both anchored west with 2
	 * and 5 pixel insets. Only column 1 gets horizontal weight, so extra width goes to the control
	 * column. With a null key, column 0 of that row stays empty. For example, a call with row 3
	 * fills row 3 and returns 4.
	 */
	private int addRow(JPanel panel, int row, String labelKey, JComponent component)
	{
		Insets insets = new Insets(2, 5, 2, 5);
		if (labelKey != null)
		{
			JLabel label = new JLabel(Messages.getString(labelKey));
			label.setLabelFor(component);
			panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, insets, 0, 0));
		}
		panel.add(component, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		return row + 1;
	}

	/**
	 * Shows the values of the sign configuration.
	 */
	public void load()
	{
		SignConfig config = (SignConfig) process.getConfig();
		// Selects the entry whose wrapped type matches the configured one. If none matches, the
		// previous selection stays.
		for (int i = 0; i < visualisationTyp.getItemCount(); i++)
		{
			if (visualisationTyp.getItemAt(i).getTyp() == config.getPdfSignatureExtentionVisualisationTyp())
			{
				visualisationTyp.setSelectedIndex(i);
			}
		}
		// Page 1 means the first page; any other stored value selects the last page. A stored 5,
		// for example, shows as the last page, and saveTo then writes -1.
		firstPage.setSelected(config.getPdfSignatureExtentionPage() == 1);
		lastPage.setSelected(config.getPdfSignatureExtentionPage() != 1);
		font.setSelectedItem(config.getPdfSignatureExtentionFont());
		fontSize.setValue(config.getPdfSignatureExtentionFontSize());
		dynamicTextSize.setSelected(config.useDynamicTextSize());
		textColor.setSelectedItem(config.getPdfSignatureExtentionTextColor());
		textFormatting.setSelectedItem(config.getPdfSignatureExtentionTextFormatting());
		positionSelector.setPositionX(config.getPdfSignatureExtentionPositionX());
		positionSelector.setPositionY(config.getPdfSignatureExtentionPositionY());
		visualWidth.setValue(config.getPdfSignatureExtentionVisualWidth());
		visualHeight.setValue(config.getPdfSignatureExtentionVisualHeight());
		// The width and height, in centimetres, are also passed to the position selector, which
		// receives them as its cursor size.
		positionSelector.setCursorWidthInCentimeter(config.getPdfSignatureExtentionVisualWidth());
		positionSelector.setCursorHeightInCentimeter(config.getPdfSignatureExtentionVisualHeight());
		imageRatio.setValue(config.getPdfSignatureExtentionImageRatio());
		try
		{
			// URI.create throws IllegalArgumentException for a string that is not a valid URI. The
			// catch below keeps the combo box's current selection in that case.
			if (config.getPdfSignatureExtentionImageFile() != null)
			{
				stdImage.setUri(URI.create(config.getPdfSignatureExtentionImageFile()));
			}
		}
		catch (IllegalArgumentException e)
		{
			// not a URI of a standard image: the selection stays
		}
		useSignatureIssuer.setSelected(config.useSignatureIssuer());
		signatureIssuer.setText(config.getPdfSignatureExtentionSignatureIssuer());
		useDate.setSelected(config.useDate());
		dateFormat.setText(config.getPdfSignatureExtentionDateFormat());
		pdfACompatibility.setSelected(config.getPdfSignatureExtentionPdfACompatibility());
		visibleSignatureField.setSelected(config.visibleSignatureField());
		createSignatureField.setSelected(config.createSignatureField());
		pdfSignatureInfo = config.getPdfSignatureInfo();
	}

	public void save()
	{
		saveTo((SignConfig) process.getConfig());
	}

	/**
	 * Writes the values shown into the given configuration.
	 *
	 * @param config target configuration
	 */
	public void saveTo(SignConfig config)
	{
		config.setPdfSignatureExtentionVisualisationTyp(((PDFVisualisationTyp) visualisationTyp.getSelectedItem()).getTyp());
		// The first page is written as 1 and the last page as -1, the two values that load tells
		// apart by comparing with 1.
		config.setPdfSignatureExtentionPage(firstPage.isSelected() ? 1 : -1);
		config.setPdfSignatureExtentionFont((FontEnum) font.getSelectedItem());
		config.setPdfSignatureExtentionFontSize((Integer) fontSize.getValue());
		config.useDynamicTextSize(dynamicTextSize.isSelected());
		config.setPdfSignatureExtentionTextColor((TextColor) textColor.getSelectedItem());
		config.setPdfSignatureExtentionTextFormatting((TextFormatting) textFormatting.getSelectedItem());
		// A null coordinate from the selector is skipped, so the configuration keeps the X or Y
		// value it already had.
		if (positionSelector.getPositionX() != null)
		{
			config.setPdfSignatureExtentionPositionX(positionSelector.getPositionX());
		}
		if (positionSelector.getPositionY() != null)
		{
			config.setPdfSignatureExtentionPositionY(positionSelector.getPositionY());
		}
		config.setPdfSignatureExtentionVisualWidth((Double) visualWidth.getValue());
		config.setPdfSignatureExtentionVisualHeight((Double) visualHeight.getValue());
		config.setPdfSignatureExtentionImageRatio((Double) imageRatio.getValue());
		// Only a PDFStdImage with a URI is written back. Any other selection keeps the image file
		// already stored in the configuration.
		Object image = stdImage.getSelectedItem();
		if (image instanceof PDFStdImage && ((PDFStdImage) image).getUri() != null)
		{
			config.setPdfSignatureExtentionImageFile(((PDFStdImage) image).getUri().toString());
		}
		config.useSignatureIssuer(useSignatureIssuer.isSelected());
		config.setPdfSignatureExtentionSignatureIssuer(signatureIssuer.getText());
		config.useDate(useDate.isSelected());
		config.setPdfSignatureExtentionDateFormat(dateFormat.getText());
		config.setPdfSignatureExtentionPdfACompatibility(pdfACompatibility.isSelected());
		// The state of the visible-signature-field box goes into
		// setUseDynamicPdfSignatureExtention, while load reads it from visibleSignatureField().
		config.setUseDynamicPdfSignatureExtention(visibleSignatureField.isSelected());
		config.setCreateSignatureField(createSignatureField.isSelected());
		config.setPdfSignatureInfo(pdfSignatureInfo);
	}

	/**
	 * @return the frame the panel is shown in, or null
	 */
	public Frame getJFrame()
	{
		// getRoot returns the topmost ancestor of the content panel. A dialog window is not a
		// Frame, and a panel not yet shown may have no window, so both cases give null.
		Component root = SwingUtilities.getRoot(content);
		return root instanceof Frame ? (Frame) root : null;
	}
}
