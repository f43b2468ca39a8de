/*
 * Swing panel for the options step of the signing process, which lets the user pick the PKCS7
 * signature form, PDF and XML inline signing, visual PDF details (template, reason, location) and
 * whether a timestamp is added. The constructor builds the widgets, lays them out and then
 * registers the panel with the Options step and the LocaleChanger; propertyChange repeats the
 * build and layout so that texts follow the new locale. Data flows both ways: stateChanged copies
 * the step's current values into the widgets, and actionPerformed and the listeners write user
 * choices back into the step. Licence entries from the product function matrix decide which
 * widgets are added, grouped or enabled.
 */
package de.dalrefen.ecard.client.sign.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.gui.SignerTheme;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.GridBagPanel;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.SkipStepHandler;
import de.dalrefen.ecard.client.gui.view.component.SkipStepPanel;
import de.dalrefen.ecard.client.gui.view.component.buttons.AccessibleRadioButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.LinkButton;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.gui.view.component.textfields.MaximumLengthTextField;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.control.step.Options;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplateList;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;

@Slf4j
public class OptionsView extends JPanel implements StepChangedListener, ActionListener, PropertyChangeListener, SkipStepHandler, SignatureFieldTemplateListener {

	private static final long serialVersionUID = 7714148398331454936L;

	private static final org.apache.logging.log4j.Logger LOG = LogManager.getLogger(OptionsView.class);

	/**
	 * Step model this view reads from and writes to; transient because the panel is Serializable
	 * and the step is not meant to travel with it.
	 */
	private final transient Options signOptionsStep;

	private AccessibleRadioButton nonePDFInline;
	private AccessibleRadioButton enablePDFInline;
	private LinkButton visualPDFSignatureOptions;
	
	private AccessibleRadioButton noneXMLInline;
	private AccessibleRadioButton enableXMLInline;

	private AccessibleRadioButton pkcs7enveloped;
	private AccessibleRadioButton pkcs7detached;
	
	
	private SkipStepPanel skipStepPanel;
	private LinkButton timestampProvider;
	private JCheckBox timestampCheckBox;

	// PDF Allgemeine Parameter ( Grund, Ort, Signatur )
	
	private JLabel locationLabel;
	private JTextField pdfLocation;
	private JLabel reasonLabel;
	private JTextField pdfReason;
	
	// Vorlagen
	private JLabel templateLabel;
	/**
	 * Template chooser whose first entry is always the "none" template, created with a null first
	 * argument; the rest come from SignatureFieldTemplateList and are kept in step with it by
	 * loaded, stored and deleted.
	 */
	private JComboBox<SignatureFieldTemplate> templateList;
	
	
	
	
	/**
	 * Shows either the ok text or the missing-timestamp-provider error under the timestamp check
	 * box; switched by setTimestampServerErrorText.
	 */
	private JLabel timestampServerError;

	private Font errorFont;

	/**
	 * Licence entries read by readLicenceTyp on every build; osciLicenceTyp is used only to decide
	 * whether the signature type frame is shown.
	 */
	private LicenceTyp pkcs7envelopedLicenceType;
	private LicenceTyp pkcs7detachLicenceTyp;
	private LicenceTyp osciLicenceTyp;

	private LicenceTyp pdfInlineLicenceTyp;
	private LicenceTyp xmlInlineLicenceTyp;

	private LicenceTyp extendedPDFLicenceTyp;
	private LicenceTyp extendedResonPDFLicenceTyp;
	

	/**
	 * Pfad im Sessionparameterdokument der Funktionsmatrix für die Optionsansicht
	 * des Signaturvorgangs
	 */
	private static final String PROCESS_SIGN_OPTIONS = "process/sign/options";


	/**
	 * Order matters: the widgets must exist before initGUI lays them out and calls stateChanged,
	 * and listeners are registered last so no event reaches a half-built view.
	 */
	public OptionsView(final Options signOptions) {
		this.signOptionsStep = signOptions;
		this.createComponents();
		this.initGUI();
		this.signOptionsStep.addStateChangeListener(this);
		LocaleChanger.getInstance().addObserver(this);
	}

	/**
	 * Builds every widget and its listeners; it runs again on each locale change, so all texts are
	 * fetched from Messages here rather than cached.
	 */
	private void createComponents() {
		// Licences must be read first because createButtonGroups and the layout methods test them.
		this.readLicenceTyp();

		this.pkcs7enveloped = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.cades.enveloped"));
		this.pkcs7detached = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.cades.detached"));

		this.nonePDFInline = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.pades.none"));
		this.enablePDFInline = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.pades.enabled"));
		this.noneXMLInline = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.xades.none"));
		this.enableXMLInline = new AccessibleRadioButton(Messages.getString("step.options.signaturetyp.xades.enabled"));


		// The visual PDF link opens the configure dialog with the sub-process "visualPDF", either
		// on click or through its Alt+mnemonic.
		this.visualPDFSignatureOptions = new LinkButton(Messages.getString("step.options.signaturetyp.pades.advanced.optionlink"));
		
		// The mnemonic is the first character of a message string, so an empty message text would
		// throw here.
		this.visualPDFSignatureOptions.setMnemonic(Messages.getString("step.options.signaturetyp.pades.advanced.optionlink.mnemonic").charAt(0));
		// WHEN_IN_FOCUSED_WINDOW makes Alt+mnemonic fire the configure action anywhere in the
		// window, not only while the link has focus.
		final InputMap inputMap = this.visualPDFSignatureOptions.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(this.visualPDFSignatureOptions.getMnemonic(), InputEvent.ALT_DOWN_MASK), "visualPdfConfigure");
		final ActionMap actionMap = this.visualPDFSignatureOptions.getActionMap();
		actionMap.put("visualPdfConfigure", new VisualPdfConfigureAction());
		this.visualPDFSignatureOptions.setToolTipText(Messages.getString("step.options.signaturetyp.pades.advanced.optionlink.tooltip"));
		
		// The link is wrapped in a right-aligned panel; the layout later adds this parent panel
		// via getParent(), and the focus listener is bound to it.
		JPanel visualPdfPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		visualPdfPanel.add(this.visualPDFSignatureOptions);
		
		this.visualPDFSignatureOptions.setFocusPainted(false);
		this.visualPDFSignatureOptions.setBackground(Color.WHITE);
		this.visualPDFSignatureOptions.addFocusListener(ComponentUtils.createFocusListenerFor(visualPdfPanel));
		this.visualPDFSignatureOptions.addMouseListener(ComponentUtils.createMouseAdapterForLink(this.visualPDFSignatureOptions));
		this.visualPDFSignatureOptions.addActionListener(new VisualPdfConfigureAction());

		// Groups are formed after the licences are read, since buttons without a visible licence
		// stay out of their group.
		createButtonGroups();
		
		
		// All six radio buttons share actionPerformed, which re-reads every group on each click.
		this.pkcs7enveloped.addActionListener(this);
		this.pkcs7detached.addActionListener(this);

		this.nonePDFInline.addActionListener(this);
		this.enablePDFInline.addActionListener(this);

		this.noneXMLInline.addActionListener(this);
		this.enableXMLInline.addActionListener(this);
		
		this.createTimestampComponents();
		
		// Reason and location fields are built with a length argument of 50 and commit their text
		// both on Enter and on focus loss.
		this.pdfReason = new MaximumLengthTextField(50);
		this.pdfReason.addActionListener(this);
		this.pdfReason.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				pdfReason.setBorder(SignerTheme.TEXTFIELD_FOCUSLESS);
				// Losing focus sends a synthetic action event with the field as its source, so
				// actionPerformed stores the typed reason even if the user never pressed Enter;
				// actionPerformed does not look at the event id.
				actionPerformed(new ActionEvent(pdfReason, 1001, ""));
				
					
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				pdfReason.setBorder(SignerTheme.TEXTFIELD_FOCUSED);
			}
		});
		
		this.reasonLabel = new JLabel(Messages.getString("step.options.signaturetyp.pades.advanced.reason"));
		this.reasonLabel.setLabelFor(pdfReason);

		this.pdfLocation = new MaximumLengthTextField(50);
		this.pdfLocation.addActionListener(this);
		this.pdfLocation.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				pdfLocation.setBorder(SignerTheme.TEXTFIELD_FOCUSLESS);
				actionPerformed(new ActionEvent(pdfLocation, 1001, ""));
				
					
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				pdfLocation.setBorder(SignerTheme.TEXTFIELD_FOCUSED);
			}
		});
		
		this.locationLabel = new JLabel(Messages.getString("step.options.signaturetyp.pades.advanced.location"));
		this.locationLabel.setLabelFor(pdfLocation);
		
		this.timestampServerError = new AccessibleJLabel();
		// The error label borrows the look-and-feel TitledBorder font; the same font is reapplied
		// whenever the error text is shown.
		this.errorFont = (Font) UIManager.get("TitledBorder.font");
		this.timestampServerError.setFont(this.errorFont);
		this.timestampServerError.setForeground(SignerTheme.COLOR_RED);
		this.timestampServerError.setText(Messages.getString("step.options.timestampserver.ok"));
		
		
		
		this.templateLabel = new JLabel(Messages.getString("step.options.signaturetyp.pades.advanced.template"));
		// On a rebuild after a locale change templateList still holds the old combo box, so its
		// selection is carried over to the new one; on the first build it is null and nothing is
		// restored.
		final Object previousTemplate = this.templateList == null ? null : this.templateList.getSelectedItem();
		this.templateList = new JComboBox<SignatureFieldTemplate>();
		this.templateLabel.setLabelFor(templateList);
		templateList.addItem(new SignatureFieldTemplate(null, Messages.getString("config.dialog.visualpdf.visualisation.template.none")));
		// Passes this view as listener, so later template loads, stores and deletes call back into
		// loaded, stored and deleted.
		List<SignatureFieldTemplate> templates = SignatureFieldTemplateList.getInstance().getTemplates(this);
		for (SignatureFieldTemplate template : templates) {
			templateList.addItem(template);
		}
		// setSelectedItem relies on equals, so the old selection is found only if an equal
		// template is in the new list.
		if (previousTemplate != null) {
			templateList.setSelectedItem(previousTemplate);
		}
		
		// Added after filling and restoring the list, so building the list does not push a
		// template into the step; later selections, including the "none" entry, go straight to
		// setSelectedPdfTemplate.
		templateList.addActionListener(e -> {
			@SuppressWarnings("unchecked")
			final JComboBox<SignatureFieldTemplate> cb = (JComboBox<SignatureFieldTemplate>)e.getSource();
			final SignatureFieldTemplate t = (SignatureFieldTemplate)cb.getSelectedItem();
			signOptionsStep.setSelectedPdfTemplate(t);
		});
		
	}


	/**
	 * Builds the timestamp check box and the link that opens the timestamp provider configuration.
	 */
	private void createTimestampComponents() {
		this.timestampCheckBox = new JCheckBox(Messages.getString("step.options.inserttimestamp.label"));
		this.timestampCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// The configured timestamp service is logged only when the box is turned on; the
				// step is told the new state in both cases.
				if(timestampCheckBox.isSelected()){
					SignConfig signConfig = (SignConfig) signOptionsStep.getParent().getConfig();
					log.info("Zeitstempel anwenden : {}", signConfig.getGovDiensteConfig().getTimestampService());
				}
				// Uses the boolean overload as setter; stateChanged reads the value back through
				// the no-argument overload.
				signOptionsStep.createTimestamp(timestampCheckBox.isSelected());
			}
		});
		ComponentUtils.layoutCheckbox(this.timestampCheckBox);

		this.timestampProvider = new LinkButton(Messages.getString("step.options.inserttimestamp.timestampprovider"));

		this.timestampProvider.setMnemonic(Messages.getString("step.options.methods.verificationprovider.mnemonic").charAt(0));
		InputMap inputMap = this.timestampProvider.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(this.timestampProvider.getMnemonic(), InputEvent.ALT_DOWN_MASK), "timestampConfigure");
		ActionMap actionMap = this.timestampProvider.getActionMap();
		actionMap.put("timestampConfigure", new TimestampProviderConfigureAction());
		this.timestampProvider.setToolTipText(Messages.getString("step.options.inserttimestamp.timestampprovider.tooltip"));
		this.timestampProvider.setHorizontalAlignment(SwingConstants.RIGHT);
		// As with the PDF link, separate action instances serve the key binding and the click.
		this.timestampProvider.addActionListener(new TimestampProviderConfigureAction());

		JPanel timestampProviderPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		timestampProviderPanel.add(this.timestampProvider);

		this.timestampProvider.setFocusPainted(false);
		this.timestampProvider.setBackground(Color.WHITE);
		this.timestampProvider.addFocusListener(ComponentUtils.createFocusListenerFor(timestampProviderPanel));
		this.timestampProvider.addMouseListener(ComponentUtils.createMouseAdapterForLink(this.timestampProvider));

	}


	/**
	 * ButtonGroup objects are local but stay alive through the buttons that refer to them; a
	 * button whose licence is not visible is left out, so it is not mutually exclusive with the
	 * others.
	 */
	private void createButtonGroups() {
		ButtonGroup signaturButtonGroup = new ButtonGroup();

		if (this.pkcs7envelopedLicenceType.isVisible()) {
			signaturButtonGroup.add(this.pkcs7enveloped);
		}
		if (this.pkcs7detachLicenceTyp.isVisible()) {
			signaturButtonGroup.add(this.pkcs7detached);
		}

		ButtonGroup pdfButtonGroup = new ButtonGroup();
		// The "none" buttons are always grouped, so each group holds at least one button even
		// without the inline licences.
		pdfButtonGroup.add(this.nonePDFInline);

		if (this.pdfInlineLicenceTyp.isVisible()) {
			pdfButtonGroup.add(this.enablePDFInline);
		}

		ButtonGroup xmlButtonGroup = new ButtonGroup();
		xmlButtonGroup.add(this.noneXMLInline);

		if (this.xmlInlineLicenceTyp.isVisible()) {
			xmlButtonGroup.add(this.enableXMLInline);
		}
	}

	/**
	 * XML inline is always enabled; the other entries come from paths under PROCESS_SIGN_OPTIONS,
	 * e.g. PROCESS_SIGN_OPTIONS + "/signformat/pdfinline" for PDF inline.
	 */
	private void readLicenceTyp() {
		this.xmlInlineLicenceTyp = LicenceTyp.enable;

		final ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		this.pdfInlineLicenceTyp = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/signformat/pdfinline");
		this.extendedPDFLicenceTyp = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/extended_pdfsignature");
		this.extendedResonPDFLicenceTyp = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/extended_pdfsignature/reason");
		this.pkcs7envelopedLicenceType = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/signformat/pkcs7enveloped");
		this.pkcs7detachLicenceTyp = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/signformat/pkcs7detached");
		this.osciLicenceTyp = productFunctions.getLicence(PROCESS_SIGN_OPTIONS + "/signformat/osci");
	}


	/**
	 * Lays out description, content and skip panel and then syncs the widgets with the step; may
	 * run more than once via propertyChange.
	 */
	protected void initGUI() {

		this.setLayout(new BorderLayout());
		DescriptionPanel descPanel = new DescriptionPanel("sign.step.options");
		JPanel content = this.createContentPanel();

		// Must be created before stateChanged, which forwards to skipStepPanel.
		this.skipStepPanel = new SkipStepPanel(this);

		this.add(descPanel, BorderLayout.NORTH);
		this.add(content, BorderLayout.CENTER);
		this.add(this.skipStepPanel, BorderLayout.SOUTH);

		// state from process config
		this.stateChanged(null);

		// Look From Licence
		JComponentUtils.setLookByLicence(this, this.signOptionsStep.getLicenceTyp());

	}

	/**
	 * Stacks the frames in a GridBag column: signature type at row 0, PDF at row 1, XML at row 2
	 * and timestamp at row 3; each frame is added only when its licence condition allows.
	 */
	private JPanel createContentPanel() {
		
		final JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		final GridBagPanel signatureTypPanel = new GridBagPanel(new double[] { 1.0 });
		signatureTypPanel.setBorder(ComponentUtils.createTitledCurvedBorder("step.options.signaturetyp"));
		signatureTypPanel.setFocusable(true);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0.1;
		gbc.gridy = 0;
		
		// The radio panel is always placed inside the signature type frame; whether the frame
		// itself reaches the content depends on the check below.
		JComponentUtils.setLookByLicence(createSignatureTypRadioButtonPanel(),
				LicenceTyp.enable, signatureTypPanel, gbc);
		
		
		// Any one of the enveloped, detached or OSCI licences being visible is enough to show the
		// signature type frame, which then gets the licence of the whole signformat node.
		if( pkcs7envelopedLicenceType.isVisible()
				|| pkcs7detachLicenceTyp.isVisible()
				|| osciLicenceTyp.isVisible()){
			gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0,0,0,0), 0, 0);
			JComponentUtils.setLookByLicence(signatureTypPanel,
					Document.getInstance().getProductFunctions().getLicence("process/sign/options/signformat"),
					content, gbc);
		}

		createPDFSignaturePanel(content);
		
		createXMLSignaturePanel(content);
		
		createInsertTimestampPanel(content);

		return content;
	}


	/**
	 * Timestamp frame: check box and provider link share row 0, the status label spans both
	 * columns in row 1.
	 */
	private void createInsertTimestampPanel(JPanel content) {
		GridBagConstraints gbc;
		
		Insets insets0 = new Insets(0, 0, 0, 0);
		Insets insetsLeft = new Insets(0,10,0,0);
		final GridBagPanel insertTimestampPanel = new GridBagPanel();
		insertTimestampPanel.setBorder(ComponentUtils.createTitledCurvedBorder("step.options.inserttimestamp"));
		insertTimestampPanel.setFocusable(true);
		
		// Adds the containers that hold the check box and the link rather than the components
		// themselves; for the link this is the right-aligned panel built in
		// createTimestampComponents.
		insertTimestampPanel.add(this.timestampCheckBox.getParent(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.LAST_LINE_START, GridBagConstraints.NONE, insetsLeft, 0, 0));
		insertTimestampPanel.add(this.timestampProvider.getParent(), new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.LAST_LINE_END, GridBagConstraints.HORIZONTAL, insets0, 0, 0));
		insertTimestampPanel.add(this.timestampServerError, new GridBagConstraints(0, 1, 2, 1, 1, 1,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, insetsLeft, 0, 0));

		
		gbc = new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets0,
				0, 0);
		JComponentUtils.setLookByLicence(insertTimestampPanel, 
				Document.getInstance().getProductFunctions().getLicence("process/sign/options/timestamp"),
				content, gbc);
	}


	/**
	 * Enveloped above detached in one column; the same constraints object is reused and only gridy
	 * moves down one row.
	 */
	private JPanel createSignatureTypRadioButtonPanel() {
		GridBagConstraints gbc;
		
		final GridBagPanel signatureTypRadioButtonPanel = new GridBagPanel(new double[] { 0, 0, 1.0,0 });
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,10,0,0);
		JComponentUtils.setLookByLicence(this.pkcs7enveloped , this.pkcs7envelopedLicenceType,
				signatureTypRadioButtonPanel, gbc);

		gbc.gridy++;
		JComponentUtils.setLookByLicence(this.pkcs7detached, this.pkcs7detachLicenceTyp,
				signatureTypRadioButtonPanel, gbc);

		
		signatureTypRadioButtonPanel.setFocusable(false);
		return signatureTypRadioButtonPanel;
	}

	

	/**
	 * PDF frame grid: row 0 "none"; row 1 inline button in columns 0 to 2 and the options link in
	 * column 3; rows 2 to 4 template, reason and location, each as label in column 1 and field in
	 * columns 2 and 3.
	 */
	private void createPDFSignaturePanel(JPanel content) {
		final GridBagPanel pdfSignaturePanel = new GridBagPanel(new double[] { 1.0});
		pdfSignaturePanel.setBorder(ComponentUtils.createTitledCurvedBorderForTitle(Messages.getString("step.options.signaturetyp.pades.title")));
		pdfSignaturePanel.setFocusable(true);
		
		final GridBagPanel pdfSignatureTypRadioButtonPanel = new GridBagPanel(new double[] { 0, 0, 0,  1.0 });
		Insets insets = new Insets(0,0,0,0);
		Insets insetsBottom = new Insets(0,0,3,0);
		Insets insetsLeft = new Insets(0,10,0,0);
		int y = 0;
		
		// keine visualisierung
		JComponentUtils.setLookByLicence(this.nonePDFInline, LicenceTyp.enable,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(0, y, 3, 1, 1, 1,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, insetsLeft, 0, 0));
		y++;
		
		// Visuelle Darstellung
		JComponentUtils.setLookByLicence(this.enablePDFInline, this.pdfInlineLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(0, y, 3, 1, 1, 1,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, insetsLeft, 0, 0));
		
		// Panel für den Link
		JComponentUtils.setLookByLicence((JPanel) this.visualPDFSignatureOptions.getParent(), this.extendedPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(3, y, 3, 1, 1, 1,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE,insets, 0, 0));

		y++;
		// A blank label in column 0 indents the label column of rows 2 to 4 below the radio
		// buttons.
		JComponentUtils.setLookByLicence(new JLabel("   "), this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(0, y, 1, 1, 0, 0,
						GridBagConstraints.LINE_START,
						GridBagConstraints.NONE,insets, 0, 0));
		
		// Template list
		JComponentUtils.setLookByLicence(this.templateLabel, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(1, y, 1, 1, 0, 0,
						GridBagConstraints.LINE_START,
						GridBagConstraints.NONE,new Insets(0, 15, 5, 10), 0, 0));
		JComponentUtils.setLookByLicence(this.templateList, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(2, y, 2, 1, 0, 0,
						GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL,insetsBottom, 0, 0));
		y++;
		
		// Grund
		JComponentUtils.setLookByLicence(this.reasonLabel, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(1, y, 1, 1, 0, 0,
						GridBagConstraints.LINE_START,
						GridBagConstraints.NONE,new Insets(0, 15, 0, 10), 0, 0));
		JComponentUtils.setLookByLicence(this.pdfReason, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(2, y, 2, 1, 1, 1,
						GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL,insetsBottom, 0, 0));
		y++;
		
		// Ort
		JComponentUtils.setLookByLicence(this.locationLabel, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(1, y, 1, 1, 0, 0,
						GridBagConstraints.LINE_START,
						GridBagConstraints.NONE,new Insets(0, 15, 0, 10), 0, 0));
		JComponentUtils.setLookByLicence(this.pdfLocation, this.extendedResonPDFLicenceTyp,
				pdfSignatureTypRadioButtonPanel,
				new GridBagConstraints(2, y, 2, 1, 1, 1,
						GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL,insets, 0, 0));
		
		JComponentUtils.setLookByLicence(pdfSignatureTypRadioButtonPanel,
				LicenceTyp.enable,
				pdfSignaturePanel, new GridBagConstraints(0, 0, 3, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,insets, 0, 0));
		
		
		// The frame is added only if at least one of the three PDF licences is visible; the radio
		// panel is still built but otherwise stays detached.
		if (this.extendedResonPDFLicenceTyp.isVisible() || this.extendedPDFLicenceTyp.isVisible() ||
			this.pdfInlineLicenceTyp.isVisible()) {
			JComponentUtils.setLookByLicence(pdfSignaturePanel, LicenceTyp.enable, content,
					new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(0,0,0,0), 0, 0));
		}
	}

	

	/**
	 * XML frame with "none" above "inline"; the shared constraints are reused and gridy is reset
	 * before the radio panel is placed in the frame.
	 */
	private void createXMLSignaturePanel(JPanel content) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,0,0,0);
		
		final GridBagPanel xmlSignaturePanel = new GridBagPanel(new double[] { 0, 0, 1.0, 0 });
		xmlSignaturePanel.setBorder(ComponentUtils.createTitledCurvedBorderForTitle(Messages.getString("step.options.signaturetyp.xades.title")));
		xmlSignaturePanel.setFocusable(true);
		
		final GridBagPanel xmlSignatureTypRadioButtonPanel = new GridBagPanel(new double[] { 0, 0, 1.0, 0 });
		JComponentUtils.setLookByLicence(this.noneXMLInline, LicenceTyp.enable
				,xmlSignatureTypRadioButtonPanel  ,gbc);
		
		gbc.gridy++;
		JComponentUtils.setLookByLicence(this.enableXMLInline, this.xmlInlineLicenceTyp
				,xmlSignatureTypRadioButtonPanel  ,gbc);
		
		gbc.gridy = 0;
		JComponentUtils.setLookByLicence(xmlSignatureTypRadioButtonPanel
				, LicenceTyp.enable, xmlSignaturePanel
				, new GridBagConstraints(0, gbc.gridy, 3, 1, 0, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(0,10,0,0), 0, 0));
		
		// xmlInlineLicenceTyp is set to enable in readLicenceTyp, so this test follows that fixed
		// value.
		if (this.xmlInlineLicenceTyp.isVisible()) {
			gbc = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0);
			JComponentUtils.setLookByLicence(xmlSignaturePanel, LicenceTyp.enable, content, gbc);
		}
		
	}

	/**
	 * Copies step state into widgets; called with null from initGUI and by the step as a
	 * StepChangedListener. Selecting buttons with setSelected does not fire action events, so this
	 * does not loop back into actionPerformed.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		XMLSignatureType xmlSignatureType = this.signOptionsStep.getXMLSignatureType();

		// Inline is shown only if the step asks for it and the licence allows use in the process;
		// otherwise "none" is selected even if the step holds xmlInline.
		if (XMLSignatureType.xmlInline.equals(xmlSignatureType)) {
			if (this.xmlInlineLicenceTyp.useInProcess()) {
				this.enableXMLInline.setSelected(true);
			} else {
				this.noneXMLInline.setSelected(true);
			}
		} else {
			this.noneXMLInline.setSelected(true);
		}

		PDFSignatureType pdfSignatureType = this.signOptionsStep.getPDFSignatureType();

		if (PDFSignatureType.pdfInline.equals(pdfSignatureType)) {
			if (this.pdfInlineLicenceTyp.useInProcess()) {
				this.enablePDFInline.setSelected(true);
			} else {
				this.nonePDFInline.setSelected(true);
			}
		} else {
			this.nonePDFInline.setSelected(true);
		}
		// Run after the PDF buttons are set, since enableVisualPDF enables fields by the selection
		// of enablePDFInline.
		enableVisualPDF();
		boolean isCreateTimeStamp = this.signOptionsStep.createTimestamp();
		this.timestampCheckBox.setSelected(isCreateTimeStamp);
		// The provider link is clickable only while a timestamp is requested; otherwise it is
		// drawn transparent as well.
		this.timestampProvider.setEnabled(isCreateTimeStamp);
		timestampProvider.setTransparent(!isCreateTimeStamp);


		if (this.signOptionsStep.getSignatureType() != null) {
			// Only detachedPKCS7 selects the detached button; every other type, and null, falls
			// back to enveloped.
			switch (this.signOptionsStep.getSignatureType()) {
			case detachedPKCS7:
				this.pkcs7detached.setSelected(true);
				break;
			default:
				this.pkcs7enveloped.setSelected(true);
				break;
			}
		} else {
			this.pkcs7enveloped.setSelected(true);
		}
		this.setTimestampServerErrorText(isCreateTimeStamp);
		// Lets the skip panel refresh from the same step state.
		this.skipStepPanel.stateChanged(null);
	}

	/**
	 * Falls der Benutzer keinen Zeitstempelanbieter registriert hat, wird ihm dies
	 * mitgeteilt
	 * 
	 * @param applayTimeStamp true, falls ein Zeitstempel eingefügt werden soll
	 */
	private void setTimestampServerErrorText(boolean applayTimeStamp) {
		
		// The error shows only for the case "timestamp requested and no service set"; e.g. true
		// with a service set, or false with none, both give the ok text. Focus is enabled only
		// with the error so keyboard users can reach the message.
		SignConfig signConfig = (SignConfig) this.signOptionsStep.getParent().getConfig();
		boolean hasTimeStampConfig = signConfig.isTimestampServiceSet();
		boolean isTimeStampServiceReadyToUse = applayTimeStamp && !hasTimeStampConfig; 
		if (isTimeStampServiceReadyToUse) {
			this.timestampServerError.setFont(this.errorFont);
			this.timestampServerError.setForeground(SignerTheme.COLOR_RED);
			this.timestampServerError.setText(Messages.getString("step.options.timestampserver.error"));
			this.timestampServerError.setFocusable(true);
		} else {
			this.timestampServerError.setText(Messages.getString("step.options.timestampserver.ok"));
			this.timestampServerError.setFocusable(false);
		}
	}

	/**
	 * Shared handler for radio buttons and both text fields: every event rewrites signature, XML
	 * and PDF types from the current selections, whatever the source, while reason and location
	 * are stored only when their own field is the source.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		this.signOptionsStep.setLastSelectedJComponent((JComponent) e.getSource());
		Object source = e.getSource();
		if (source == null) {
			return;
		}

		LOG.debug("sign options source: {}", source.getClass());

		// E.g. clicking detached while XML "none" is selected stores detachedPKCS7 and
		// noXmlInline.
		this.signOptionsStep.setSignatureType(
		        this.pkcs7detached.isSelected() ? SignatureType.detachedPKCS7 : SignatureType.envelopedPKCS7);

		this.signOptionsStep
		        .setXMLSignatureType(this.noneXMLInline.isSelected() ? XMLSignatureType.noXmlInline : XMLSignatureType.xmlInline);

		// If neither PDF button is selected, the step keeps its previous PDF type.
		if (this.nonePDFInline.isSelected()) {
			this.signOptionsStep.setPDFSignatureType(PDFSignatureType.noPdfInline);
		} else if (this.enablePDFInline.isSelected()) {
			this.signOptionsStep.setPDFSignatureType(PDFSignatureType.pdfInline);
		}

		// Only the PDF buttons refresh the visual fields; doing so on a text event would reload
		// reason and location from the step before the new text is saved.
		if (source.equals(this.nonePDFInline) || source.equals(this.enablePDFInline)) {
			enableVisualPDF();
		}
		
		if (source.equals(this.pdfReason)) {
			this.signOptionsStep.setPDFSignatureReason(this.pdfReason.getText());
		}
		
		if (source.equals(this.pdfLocation)) {
			this.signOptionsStep.setPDFSignatureLocation(this.pdfLocation.getText());
		}

	}

	/**
	 * Locale change: drops all children and rebuilds widgets and layout so every message is
	 * fetched again, then revalidates so Swing redoes the layout.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		this.removeAll();
		this.createComponents();
		this.initGUI();
		this.revalidate();
	}


	@Override
	public SkippableStep getSkippableStep() {
		return this.signOptionsStep;
	}

	@Override
	public boolean getSkipStep() {
		return this.signOptionsStep.skipStep();
	}

	@Override
	public void setSkipStep(boolean skip) {
		this.signOptionsStep.skipStep(skip);
	}

	@Override
	public boolean isStepComplete() {
		return this.signOptionsStep.isStateComplete();
	}

	/**
	 * Going inactive clears the step's remembered last selected component, which actionPerformed
	 * sets on each event.
	 */
	@Override
	public void setActive(boolean active) {
		if (active) {
			LOG.trace("set active sign : options");
			LOG.info("\n------------------------- Signieren/Optionen : ausgew\u00e4hlt ----------------------------");
		} else {
			LOG.debug("set inactive sign : options");
			this.signOptionsStep.setLastSelectedJComponent(null);
		}
	}

	@Override
	public void requestFocus() {
	}

	/**
	 * Does nothing unless both extended PDF licences are visible and editable; otherwise reloads
	 * reason and location from the step and enables the visual PDF widgets only while PDF inline
	 * is selected.
	 */
	private void enableVisualPDF() {
		if (!this.extendedPDFLicenceTyp.isVisible() || !this.extendedPDFLicenceTyp.isEditable()) {
			return;
		}
		if (!this.extendedResonPDFLicenceTyp.isVisible() || !this.extendedResonPDFLicenceTyp.isEditable()) {
			return;
		}
		
		// Overwrites the field texts with the stored values, so text not yet committed through
		// actionPerformed is lost here.
		this.pdfReason.setText(this.signOptionsStep.getPDFSignatureReason());
		this.pdfLocation.setText(this.signOptionsStep.getPDFSignatureLocation());
		
		boolean enabled = this.enablePDFInline.isSelected();
		this.reasonLabel.setEnabled(enabled);
		this.pdfReason.setEditable(enabled);
		this.pdfReason.setEnabled(enabled);
		
		this.locationLabel.setEnabled(enabled);
		this.pdfLocation.setEditable(enabled);
		this.pdfLocation.setEnabled(enabled);
		
		this.visualPDFSignatureOptions.setEnabled(enabled);
		this.visualPDFSignatureOptions.setTransparent(!enabled);

		this.templateLabel.setEnabled(enabled);
		this.templateList.setEnabled(enabled);
	}

	/**
	 * Adds a newly loaded template unless an equal one is already listed, so repeated
	 * notifications do not duplicate entries.
	 */
	@Override
	public void loaded(SignatureFieldTemplate template) {
		LOG.info("loading...");
		@SuppressWarnings("unchecked")
		final DefaultComboBoxModel<SignatureFieldTemplate> model = (DefaultComboBoxModel<SignatureFieldTemplate>)templateList.getModel();
		if (model.getIndexOf(template) == -1) {
			templateList.addItem(template);
		}
	}


	/**
	 * Same duplicate check as loaded, for a template that has just been saved.
	 */
	@Override
	public void stored(SignatureFieldTemplate template) {
		LOG.info("storing...");
		@SuppressWarnings("unchecked")
		final DefaultComboBoxModel<SignatureFieldTemplate> model = (DefaultComboBoxModel<SignatureFieldTemplate>)templateList.getModel();
		if (model.getIndexOf(template) == -1) {
			templateList.addItem(template);
		}
	}

	@Override
	public void deleted(SignatureFieldTemplate template) {
		LOG.info("");
		templateList.removeItem(template);
	}



	/**
	 * Opens the general configure action for the visual PDF sub-process; serves both the Alt key
	 * binding and the link click.
	 */
	private class VisualPdfConfigureAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public VisualPdfConfigureAction() {
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// Sets the sub-process name on the ProcessName object the parent returns and makes it
			// the event source, which is how the configure action learns which dialog page to
			// open.
			ProcessName pname = signOptionsStep.getParent().getProcessName();
			pname.setSubProcessName("visualPDF");
			actionEvent.setSource(pname);
			Document.getInstance().getActionFactory().getConfigureAction().actionPerformed(actionEvent);
		}
		
	}


	/**
	 * Same pattern as VisualPdfConfigureAction, with the sub-process "timestampProvider".
	 */
	private class TimestampProviderConfigureAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public TimestampProviderConfigureAction() {
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			ProcessName pname = signOptionsStep.getParent().getProcessName();
			pname.setSubProcessName("timestampProvider");
			actionEvent.setSource(pname);
			Document.getInstance().getActionFactory().getConfigureAction().actionPerformed(actionEvent);
		}
		
	}
}
