/*
 * Swing panel for a key-selection step: the user chooses a password or a certificate, then a
 * reader or software key-provider button, then an alias of that provider. The constructor adds a
 * SoftwareKey and a TerminalKey to the step's provider list, builds the components, and fills the
 * reader row from the buttons those providers return. Step changes, the radio buttons, locale
 * changes and terminal add/remove events all lead back to updateGui or reinitGUI. Those methods
 * rebuild the alias row and sync the button selection and enabled states with the step. The step
 * object holds the chosen provider, alias and password mode; this view only mirrors that state.
 */
package de.dalrefen.ecard.client.decrypt.gui.step;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.AliasSelectionHandler;
import de.dalrefen.ecard.client.action.SelectedCertificateHandler;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.decrypt.control.step.SelectKeys;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.SkipStepHandler;
import de.dalrefen.ecard.client.gui.view.component.SkipStepPanel;
import de.dalrefen.ecard.client.gui.view.component.buttons.AccessibleRadioButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.CurvedToggleIconButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButton;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.AliasListener;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderEntry;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderSource;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.keyprovider.TerminalKey;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalListener;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectKeysView extends JPanel implements StepChangedListener, SelectedCertificateHandler, AdjustmentListener,
		AliasSelectionHandler, PropertyChangeListener, SkipStepHandler, TerminalListener, AliasListener {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LogManager.getLogger(SelectKeysView.class);

	/**
	 * Step-Schritt "Schlüssel wählen".
	 */
	private final transient SelectKeys selectKeysStep;

	/**
	 * Liste der IFD-Buttons und der Alias-Buttons
	 */
	private final List<IFDCurvedToggleIconButton> ifdList = new ArrayList<>();
	/**
	 * Rebuilt by updateAliasList whenever a provider is shown; each button carries its alias, and
	 * selectSelectedAlias matches against it.
	 */
	private final List<CurvedToggleIconButton> aliasList = new ArrayList<>();

	/**
	 * Receives this view as its SkipStepHandler and is told to refresh its highlighting after each
	 * stateChanged.
	 */
	private SkipStepPanel skipStep;
	private JScrollPane ifdScrollPane;
	private JScrollPane aliasScrollPane;

	private DescriptionPanel descPanel;
	private JPanel certificateBorderPanel;

	private AccessibleRadioButton useCertificate;
	private AccessibleRadioButton usePassword;
	/**
	 * Replaced with a fresh group on every updateIfdList, so only the current reader buttons take
	 * part in exclusive selection and arrow-key navigation.
	 */
	private IFDButtonGroup ifdGroup;
	private AccessibleJLabel aliasLabel;
	
	// gui components
	protected JPanel ifdPanel;
	protected JPanel aliasPanel;
	protected JPanel ifdBorderPanel;
	protected JPanel aliasBorderPanel;
	protected JPanel bottomButtonPanel;

	protected IconButton showCertificateButton;

	/**
	 * The order matters: providers must exist before updateIfdList can ask them for buttons, and
	 * initGui must create the components before layoutGui and layoutIfdPanel place them.
	 */
	public SelectKeysView(SelectKeys step) {
		LOG.trace("decrypt : selectkeys");
		
		selectKeysStep = step;

		//register to observe the Step
		selectKeysStep.addStateChangeListener(this);

		//register to observe the LocaleChanger
		LocaleChanger.getInstance().addObserver(this);

		initKeyProviderList();

		initGui();
		
		//set the right skin acording to the licence
		JComponentUtils.setLookByLicence(this, selectKeysStep.getLicenceTyp());

		// Starts without the alias section; it only appears once updateGui finds a selected
		// provider.
		layoutGui(false);

		updateIfdList();
		layoutIfdPanel();
	}

	/**
	 * Each new view appends both providers to the step's list; the step's list is then the source
	 * of every reader button shown.
	 */
	private void initKeyProviderList() {
		LOG.trace("decrypt : selectkeys");
		selectKeysStep.getKeyProviderList().add(new SoftwareKey(this, selectKeysStep, getKeyUsage(), false));
		selectKeysStep.getKeyProviderList().add(new TerminalKey(this, this, selectKeysStep, getKeyUsage()));
	}

	private void initGui() {
		LOG.trace("decrypt : selectkeys");
		
		// Message-key prefix built from the key usage, e.g. a usage whose toString is DECRYPT
		// gives "step.decrypt.keychooser"; the error keys in layoutIfdPanel and updateAliasPanel
		// follow the same pattern.
		String prefix = "step." + selectKeysStep.keyUsage.toString().toLowerCase() + ".keychooser";
		
		// set up usePassword RadioButton
		usePassword = new AccessibleRadioButton(Messages.getString(prefix + ".usePassword.text"), Messages.getResource(prefix + ".usePassword.tooltip"));
		// Reacts only to SELECTED. Switching radios also fires DESELECTED on the other button, so
		// this filter keeps each switch to a single step update and refresh.
		usePassword.addItemListener(itemEvent -> {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				LOG.debug("select keys -> password");
				selectKeysStep.usePassword(usePassword.isSelected());
				stateChanged(null);
			}
		});

		// set up useCertificate RadioButton
		useCertificate = new AccessibleRadioButton(Messages.getString(prefix + ".useCertificate.text"), Messages.getResource(prefix + ".useCertificate.tooltip"));
		// Selected before its listener is attached, so this default does not call stateChanged
		// during construction.
		useCertificate.setSelected(true);
		useCertificate.addItemListener(itemEvent -> {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				LOG.debug("select keys -> certificate");
				// Passes usePassword.isSelected(), which is false here because the two radios
				// share decryptChoiceGroup.
				selectKeysStep.usePassword(usePassword.isSelected());
				stateChanged(null);
			}
		});
		
		//set description TextArea
		descPanel = new DescriptionPanel(prefix);

		//set up the ifdPanel (IFDName; right now "Kartenleser")
		ifdPanel = new JPanel();
		//border
		ifdBorderPanel = new JPanel();
		ifdBorderPanel = ComponentUtils.setTitledFocusableBorder(ifdBorderPanel, 
				Messages.getString(prefix + ".title1"));

		// label that contains the information about aliases
		aliasLabel = new AccessibleJLabel ("<html>" +  Messages.getString(prefix + ".2.text") + "</html>");
		
		// set up aliasPanel
		aliasPanel = new JPanel();
		//border
		aliasBorderPanel = new JPanel();
		aliasBorderPanel = ComponentUtils.setTitledFocusableBorder(aliasBorderPanel,
				Messages.getString(prefix + ".title2"));
		
		showCertificateButton = new IconButton();
		// The action is created with this view as its SelectedCertificateHandler.
		showCertificateButton.setAction(Document.getInstance().getActionFactory().createShowCertificateAction(this));
		showCertificateButton.setFocusable(true);
		showCertificateButton.setFocusPainted(true);
		
		bottomButtonPanel = new JPanel();

		// Makes the two radios mutually exclusive, which the item listeners rely on when they read
		// usePassword.isSelected().
		ButtonGroup decryptChoiceGroup = new ButtonGroup();
		decryptChoiceGroup.add(usePassword);
		decryptChoiceGroup.add(useCertificate);

		skipStep = new SkipStepPanel(this);

		//ScrollPanes, in der die Jbuttons der Ifd gezeichnet werden(Kartenleser)
		ifdScrollPane = new JScrollPane();
		// Both scroll panes report scrollbar changes to adjustmentValueChanged, which resizes the
		// pane so the horizontal bar does not cover the buttons.
		ifdScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
		ifdScrollPane.setBorder(null);
		// Vertical scrolling is turned off; rows only scroll sideways, and the pane height is
		// instead sized by adjustScrollPaneSize.
		ifdScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		//ScrollPanes, in der die Jbuttons der Aliase gezeichnet werden
		aliasScrollPane = new JScrollPane();
		aliasScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
		aliasScrollPane.setBorder(null);
		aliasScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	}

	/**
	 * Erzeugt das Panel dem die TextPane der Beschreibung hinzugefuegt wird
	 *  
	 * @return neugeneriertes Panel
	 */
	private JPanel layoutDescriptionPanel() {
		LOG.trace("decrypt : selectkeys");
		JPanel descriptionPanel = new JPanel(new BorderLayout());
		descriptionPanel.add(descPanel, BorderLayout.NORTH);
		return descriptionPanel;
	}

	/**
	 * Throws away and rebuilds the whole panel tree. revalidate and repaint are needed because
	 * components were added and removed, not just changed.
	 */
	private void layoutGui(boolean showAlias) {
		LOG.trace("decrypt : selectkeys");
		removeAll();
		setLayout(new BorderLayout());

		this.add(layoutDescriptionPanel(), BorderLayout.NORTH);
		this.add(layoutCenterPanel(showAlias), BorderLayout.CENTER);

		revalidate();
		repaint();
	}

	/**
	 * Each half is styled by its own licence entry, looked up as the step's licence key plus
	 * "/password" or "/certificate".
	 */
	private JPanel layoutCenterPanel(boolean showAlias) {
		LOG.trace("decrypt : selectkeys");
		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		LicenceTyp passwordLicence = productFunctions.
				getLicence(selectKeysStep.getLicenceTypKey() + "/password");

		LicenceTyp certificateLicence = productFunctions.
				getLicence(selectKeysStep.getLicenceTypKey() + "/certificate");

		JPanel passwordPanel = layoutPasswordPanel();
		JPanel certificatePanel = layoutCertificatePanel(showAlias);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(JComponentUtils.setLookByLicence(passwordPanel, passwordLicence), BorderLayout.NORTH);
		centerPanel.add(JComponentUtils.setLookByLicence(certificatePanel, certificateLicence), BorderLayout.CENTER);
		centerPanel.add(skipStep, BorderLayout.SOUTH);

		return centerPanel;
	}

	private JPanel layoutPasswordPanel() {

		//setup "Use Password"-Panel
		JPanel passwordPanel = new JPanel(new GridBagLayout());
		passwordPanel.setBorder(ComponentUtils.createTitledCurvedBorderForTitle(Messages.getString("step.decrypt.keychooser.usePassword.title")));

		passwordPanel.add(usePassword,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0),
						0, 0));

		return passwordPanel;
	}

	/**
	 * The 35-pixel left margin indents the reader and alias rows under the certificate radio
	 * button.
	 */
	private JPanel layoutCertificatePanel(boolean showAlias) {

		//setup "Use Certificate"-Panel
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(new EmptyBorder(0, 35, 0, 0));
		center.add(ifdBorderPanel, BorderLayout.NORTH);
		center.add(createCertificatePanel(showAlias), BorderLayout.CENTER);

		JPanel layoutCertificatePanel = new JPanel(new BorderLayout());
		layoutCertificatePanel.setBorder(ComponentUtils.createTitledCurvedBorderForTitle(Messages.getString("step.decrypt.keychooser.useCertificate.title")));
		JPanel identUseCertificate = new JPanel(new BorderLayout());
		identUseCertificate.setBorder(new EmptyBorder(0, 15, 5, 0));
		identUseCertificate.add(useCertificate, BorderLayout.NORTH);
		layoutCertificatePanel.add(identUseCertificate, BorderLayout.NORTH);
		layoutCertificatePanel.add(center, BorderLayout.CENTER);
		return layoutCertificatePanel;
	}

	/**
	 * Also stores the panel in certificateBorderPanel, which changeRadioComponents later enables
	 * or disables. Swing moves a component when it is added to a new parent, so ifdBorderPanel
	 * ends up here, not in the caller's center panel.
	 */
	private JPanel createCertificatePanel(boolean showAlias) {
		certificateBorderPanel = new JPanel(new BorderLayout());
		certificateBorderPanel.add(ifdBorderPanel, BorderLayout.NORTH);
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc;
		
		// The bottom panel is reused across relayouts. Clearing it first means
		// showCertificateButton only appears while the alias section is shown.
		bottomButtonPanel.removeAll();
		bottomButtonPanel.setLayout(gbl);
		
		gbc = new GridBagConstraints();
		// With REMAINDER each component ends its row, so the alias label and the alias border
		// panel stack vertically.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		
		if (showAlias) {
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.BOTH;
			JPanel centerAliasPanel = new JPanel(gbl);
			centerAliasPanel.add(aliasLabel, gbc);
			
			// The border panel gets all extra vertical space, while the label above keeps its
			// natural height.
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			centerAliasPanel.add(aliasBorderPanel, gbc);
			
			certificateBorderPanel.add(centerAliasPanel, BorderLayout.CENTER);
			
			GridBagConstraints gbcUpdatePanel = new GridBagConstraints();
			gbcUpdatePanel.anchor = GridBagConstraints.SOUTHWEST;
			gbcUpdatePanel.fill = GridBagConstraints.NONE;
			gbcUpdatePanel.weighty = 1.0;
			gbcUpdatePanel.insets = new Insets(0, 5, 0, 5); 

			gbcUpdatePanel.weightx = 1.0;
			bottomButtonPanel.add(showCertificateButton, gbcUpdatePanel);
		}

		certificateBorderPanel.add(bottomButtonPanel, BorderLayout.SOUTH);

		return certificateBorderPanel;
	}

	/**
	 * Fuellt aliasPanel mit neuen aliasList
	 */
	private void updateAndShowAliasPanel() {
		LOG.trace("decrypt : selectkeys");
		updateAliasList();
		updateAliasPanel();
		layoutGui(true);
	}

	/**
	 * Fuegt alle Buttons der KeyProvider zur ifdList hinzu.
	 */
	private void updateIfdList() {
		LOG.trace("decrypt : selectkeys");

		// The old buttons and group are dropped before the providers are asked again, so a rebuild
		// never shows duplicates.
		ifdList.clear();
		ifdGroup = new IFDButtonGroup();
		for (AbstractKeyProvider keyProvider : selectKeysStep.getKeyProviderList())
		{
			List<IFDCurvedToggleIconButton> but = keyProvider.getIFDCurvedToggleIconButton();
			if(but != null)
			{
				for (IFDCurvedToggleIconButton b : but) {
					// Card entries stay in the list, but their text is set to the CARD name.
					// updateButtonPanel checks for that text and shows a not-supported label in
					// place of the button.
					if(b.getKeyProviderEntry().getKeyProviderType() == KeyProviderSource.CARD) {
						LOG.warn("Die Entschluessselung mit der Karte wird nicht mehr unterstuetzt.");
						b.setText(KeyProviderSource.CARD.name());
					}
					b.addKeyListener(createKeyAdapterFor(b));
					ifdGroup.add(b);
					// Sets the tooltip and enabled state before the button is shown.
					updateIFDButton(b);
					ifdList.add(b);
				}
			}
		}
	}

	/**
	 * Looks up the given message key and logs the resolved text at trace level.
	 */
	private JLabel createErrorLabel(String string) {
		LOG.trace("decrypt : selectkeys : {}", Messages.getString(string));
		return new JLabel(Messages.getString(string));
	}

	/**
	 * Made focusable with a focus listener so keyboard users can reach the not-supported message.
	 */
	private JLabel createErrorLabel() {
		String errorMessage = Messages.getString("decrypt.selectkeys.card.certificate.not.supported");
		LOG.debug(errorMessage);
		JLabel label = new JLabel(errorMessage);
		label.setFocusable(true);
		label.addFocusListener(ComponentUtils.createFocusListenerFor(label));
		return label;
	}

	/**
	 * Fuellt die aliasList mit Buttons fuer alle Aliase des ausgewaehlten KeyProviders.
	 */
	private void updateAliasList() {
		LOG.trace("decrypt : selectkeys");

		LOG.debug("Updating aliasList...");

		aliasList.clear();
		
		// Null when neither an explicit provider nor any entry in the to-use list exists;
		// aliasList then stays empty, and updateButtonPanel shows the no-aliases message.
		KeyProvider keyProvider = getSelectedKeyProvider();
		if (keyProvider == null) {
			LOG.error("No KeyProviders were found");
			return;
		}
		LOG.info(keyProvider.getIFDName());

		List<String> allAliases = keyProvider.getAllAliases();
		for(String alias : allAliases) {

			// Two-line HTML label: the alias's display name, then its usage name in parentheses on
			// a second line.
			String buttonLabel = "<html>" + keyProvider.getDisplayName(alias) 
						+ "<br>(" + keyProvider.getUsageName(alias)
						+ ")</html>";

			aliasList.add(new CurvedToggleIconButton("action.alias", buttonLabel, alias));
		}
		for (CurvedToggleIconButton button : aliasList) {
			String alias = button.getAlias();
			button.setEnabled(true);
			button.setFocusable(true);
			button.setFocusPainted(true);

			// Each click is handed to an action created with this view as the
			// AliasSelectionHandler, bound to that button's alias.
			button.addActionListener(Document.getInstance().getActionFactory()
					.createAliasSelectionAction(this, alias));
		}
		LOG.debug("aliasList updated.");
	}

	private void layoutIfdPanel() {
		LOG.trace("decrypt : selectkeys");
		updateButtonPanel(ifdBorderPanel, ifdPanel, ifdList, ifdScrollPane, "step." + selectKeysStep.keyUsage.toString().toLowerCase() + ".error.noIfds");
	}

	/**
	 * Edits the ButtonPanel and its surrounding borderPanel by adding the buttons contained in the list buttons to the panel and adding the
	 * panel to the borderPanel with the specified scrollPane.<br>
	 * NOTE that this method also removes all components from the panel and borderPanel resp.
	 * 
	 * @param borderPanel			The borderPanel that will contain the scrollPane and the added panel
	 * @param panel					The panel that will contain the buttons contained in the list buttons
	 * @param buttons				The buttons which will be added to the panel
	 * @param scrollPane			The scrollPane containing the panel
	 * @param noButtonsLabelKey		The label key of the text set when no buttons are present for this panel
	 */
	private void updateButtonPanel(JPanel borderPanel, JPanel panel, List<?> buttons, JScrollPane scrollPane, String  noButtonsLabelKey) {
		// A null noButtonsLabelKey is not checked here; it is only used when the list is empty.
		if (borderPanel == null || panel == null || buttons == null || scrollPane == null) {
			throw new IllegalArgumentException("unallowed null value");
		}

		borderPanel.removeAll();
		GridBagConstraints gbc;

		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		// weightx 0 keeps each button at its preferred width; only the last element gets weightx
		// 1, so leftover width goes past it and the row stays left-aligned.
		gbc.weighty = 1.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0 ,5 ,0 ,0);
		// When the list is empty, the message label takes the full weight, and the loop below adds
		// nothing.
		if (buttons.isEmpty()) {
			gbc.weightx = 1.0;
			panel.add(createErrorLabel(noButtonsLabelKey), gbc);
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (i == buttons.size() - 1) {
				gbc.weightx = 1.0;
				gbc.insets = new Insets(0, 5, 0, 0);
			}
			// The cast requires every element to be a CurvedToggleIconButton; any other type
			// throws ClassCastException.
			CurvedToggleIconButton but = (CurvedToggleIconButton)buttons.get(i);
			if(but.getText().equals(KeyProviderSource.CARD.name())) {
				// The wider inset is set on the shared gbc, so it also applies to the elements
				// placed after a card entry.
				gbc.insets = new Insets(0, 10, 0, 0);
				panel.add(createErrorLabel(), gbc);
			} else {
				panel.add((CurvedToggleIconButton)buttons.get(i), gbc);
			}
		}
		scrollPane.setViewportView(panel);

		// Adjust scrollPanel size to fit panel and scrollBar sizes
		adjustScrollPaneSize(scrollPane, scrollPane.getHorizontalScrollBar(), panel);

		borderPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0 ,5 ,0 ,0);
		// The scroll pane fills the border panel's width; its height comes from
		// adjustScrollPaneSize.
		borderPanel.add(scrollPane, gbc);
	}

	/* (non-Javadoc)
	 * @see de.dalrefen.ecard.client.action.AliasSelectionHandler#aliasSelected(java.lang.String)
	 */
	@Override
	public void aliasSelected(String alias) {
		LOG.debug("Alias selected: {}", alias);
		KeyProvider selectedKeyProvider = getSelectedKeyProvider();
		if (selectedKeyProvider == null) {
			LOG.error("An alias was selected even though no KeyProviderToUse could be found.");
		} else {
			if (alias == null) {
				LOG.error("The selected alias was null, it could not be set!");
			} else {
				selectKeysStep.setSelectedAlias(selectedKeyProvider, alias);
				LOG.debug("Selected alias {}{}", alias, " was set in KeyProviderToUse.");
			}
		}
	}

	// Selects the alias AliasButton from the selectedKeyProvider
	private void selectSelectedAlias(KeyProvider keyProvider) {
		String selectedAlias = keyProvider.getSelectedAlias();

		LOG.debug("Selected Alias: {}", selectedAlias);
		
		// Select default alias if no alias is selected
		if (selectedAlias == null) {
			selectedAlias = keyProvider.getDefaultAlias();
			if (selectedAlias != null){
				selectKeysStep.setSelectedAlias(keyProvider, selectedAlias);
			}
			LOG.debug("Set selected defaultAlias: {}", selectedAlias);
		}
		// Select alias button for the alias
		String newAlias = null;
		for (CurvedToggleIconButton aliasButton : aliasList) {
			newAlias = aliasButton.getAlias();
			if (newAlias != null && newAlias.equals(selectedAlias)){
				LOG.debug("selecting aliasButton with alias {}", selectedAlias);
				aliasButton.setSelected(true);
				return;
			}
		}
		
		// newAlias is only null when aliasList is empty or the last button has no alias.
		if(newAlias == null) {
			return;
		}
		
		LOG.warn("alias {}{}", selectedAlias, " could not be set as selected because it was not found.");
		keyProvider.setSelectedAlias(newAlias);
		selectKeysStep.setSelectedAlias(keyProvider, newAlias);
	}

	private void updateAliasPanel() {
		LOG.debug("Updating the aliasPanel...");
		updateButtonPanel(aliasBorderPanel, aliasPanel, aliasList, aliasScrollPane, 
				"step." + selectKeysStep.keyUsage.toString().toLowerCase() + ".error.noAliases");
		
		LOG.debug("aliasPanel updated.");

		// Alias selection depends on the buttons that updateButtonPanel has just placed, so it
		// must come after that call.
		KeyProvider selectedKeyProvider = getSelectedKeyProvider();
		if (selectedKeyProvider == null) {
			LOG.error("No KeyProviderToUse was found.");
			return;
		}
		
		selectSelectedAlias(selectedKeyProvider);
		revalidate();
		repaint();
	}

	/**
	 * Tooltip rule: a disabled entry gets the no-card tooltip, an enabled non-software entry has
	 * its tooltip cleared, and an enabled software entry keeps whatever tooltip it had.
	 */
	private void updateIFDButton(IFDCurvedToggleIconButton button) {

		if(button == null){
			LOG.warn("IFDCurvedToggleIconButton was null!");
			return;
		}
		
		if (!isIfdEnabled(button.getKeyProviderEntry())) {
			button.setToolTipText(Messages.getString("selectkeys.ifd.nocard.tooltip"));
		} else if (button.getKeyProviderEntry().getKeyProviderType() != KeyProviderSource.SOFTWARE) {
			button.setToolTipText("");
		}

		LicenceTyp certificateLicenceType =	Document.getInstance().getProductFunctions().getLicence(selectKeysStep.getLicenceTypKey() + "/certificate");

		// Enabled only when the entry is usable, the certificate licence is both visible and
		// editable, and password mode is off.
		button.setEnabled(isIfdEnabled(button.getKeyProviderEntry()) && 
				certificateLicenceType.isVisible() && 
				certificateLicenceType.isEditable() && 
				!selectKeysStep.usePassword());

		// The action is switched too, because a Swing button follows its action's enabled
		// property; otherwise a later change on the action could undo the button state set above.
		if (button.getAction() != null) {
			button.getAction().setEnabled(
					isIfdEnabled(button.getKeyProviderEntry()) && 
					certificateLicenceType.isVisible() && 
					certificateLicenceType.isEditable() && 
					!selectKeysStep.usePassword());
		}
	}

	/**
	 * Returns {@code true} for a card entry, or for a software entry whose software certificate licence is visible,
	 * {@code false} otherwise
	 * 
	 * @param entry the KeyProviderEntry to be checked
	 * @return {@code true} if the given KeyProviderEntry can be used, {@code false} otherwise
	 */
	private boolean isIfdEnabled(KeyProviderEntry entry) {
		if(entry == null) {
			return false;
		}
		
		if (entry.getKeyProviderType() == KeyProviderSource.SOFTWARE){
			return Document.getInstance().getProductFunctions().getLicence(
					selectKeysStep.getLicenceTypKey() + "/certificate/software").isVisible();
		}
		// A card entry counts as usable here. The not-supported handling happens through the
		// button text set in updateIfdList.
		if (entry.getKeyProviderType() == KeyProviderSource.CARD){
			return true;
		}
		
		
		// Any other provider source, and a null entry, is treated as unusable.
		return false;
	}

	/**
	 * Entfernt alle KeyProviderToUse aus dem Schritt selectkeys.
	 */
	protected void removeAllKeyProvidersFromStep() {
		LOG.trace("decrypt : selectkeys");
		
		LOG.debug("Removing all KeyProvidersToUse from step...");

		// Each listed provider is removed through the step, which owns the list.
		List<KeyProvider> keyProviderToUse = selectKeysStep.getKeyProviderToUse();
		if (keyProviderToUse == null || keyProviderToUse.isEmpty()) {
			LOG.trace("No keyProviderToUse.");

		} else {
			for (KeyProvider keyProvider : keyProviderToUse) {
				selectKeysStep.removeKeyProviderToUse(keyProvider);
			}
			LOG.debug("All KeyProvidersToUse were removed from step.");
		}

	}

	@Override
	public void stateChanged(ChangeEvent event) {
		LOG.trace("decrypt : selectkeys");
		LOG.info(selectKeysStep.getParent());
		updateGui();
		
		// set skip highlighting
		skipStep.stateChanged(null);
	}

	/**
	 * With a provider, the alias section is rebuilt and shown. Without one, the step's provider
	 * list is emptied and the view falls back to the reader row only. Either way the reader button
	 * is re-synced.
	 */
	private void updateGui() {
		LOG.trace("decrypt : selectkeys");
		try {
			KeyProvider keyProvider = getSelectedKeyProvider();
			if (keyProvider != null) {

				LOG.debug("loading KeyProviderToUse...");
				updateAndShowAliasPanel();
				showCertificateButton.setEnabled(true);
				
				selectKeyProviderToUseButton();
			} else {
				LOG.debug("Removing KeyProviderToUse from step...");
				removeAllKeyProvidersFromStep();
				aliasList.clear();
				
				layoutGui(false);
				
				showCertificateButton.setEnabled(false);
				
				selectKeyProviderToUseButton();
				LOG.debug("No KeyProviderToUse was found.");
			}
		} finally {
			if (selectKeysStep.getForm() != null){
				changeRadioComponents();				
			}
		}
	}

	@Override
	public Certificate getSelectedCertificate() {
		return null;
	}

	/**
	 * Resolution order: the step's explicitly selected provider, else the first entry of the
	 * to-use list, else null. Checking the explicit one first matters because setting it does not
	 * change the list.
	 */
	public KeyProvider getSelectedKeyProvider() {
		LOG.trace("decrypt : selectkeys");
		
		// query always before list, as selectedKeyProvider could be set
		// and list is not affected
		if (selectKeysStep.getSelectedKeyProvider() != null) {
			return selectKeysStep.getSelectedKeyProvider();
		}

		List<KeyProvider> keyProviderToUse = selectKeysStep.getKeyProviderToUse();

		if (keyProviderToUse == null || keyProviderToUse.isEmpty()) {
			LOG.trace("Keine KeyProvider vorhanden.");
		} else {
			LOG.trace(keyProviderToUse.get(0));
			return keyProviderToUse.get(0);
		}

		return null;
	}

	/**
	 * Selects the reader button whose IFD tag equals the provider's IFD name. The selection is
	 * cleared first, so when no tag matches, no stale button stays selected.
	 */
	private void selectKeyProviderToUseButton() {
		LOG.trace("decrypt : selectkeys");
		
		List<KeyProvider> keyProviders = selectKeysStep.getKeyProviderToUse();
		if(keyProviders == null || keyProviders.isEmpty() || keyProviders.get(0) == null){
			ifdGroup.clearSelection();
			return;
		}
		// Uses the same precedence as getSelectedKeyProvider, but only after making sure the
		// to-use list has a non-null first entry.
		KeyProvider keyProvider = selectKeysStep.getSelectedKeyProvider() == null ? keyProviders.get(0) : selectKeysStep.getSelectedKeyProvider();
		ifdGroup.clearSelection();
		for (IFDCurvedToggleIconButton keyProviderToUseButton : ifdList) {
			if(keyProviderToUseButton.getIfdTag() != null && keyProviderToUseButton.getIfdTag().equals(keyProvider.getIFDName())){
				keyProviderToUseButton.setSelected(true);
				return;
			}
		}
		LOG.warn("No button was found for KeyProviderToUse {}", keyProvider.getIFDName());
	}

	/**
	 * Adjusts the size of a scrollPane to fit its panel and scrollbar sizes.
	 * 
	 * @param scrollPane The scrollPane to be adjusted
	 * @param scrollBar The scrollBar attached to the scrollPane
	 * @param panel The panel contained by the scrollPane
	 */
	private void adjustScrollPaneSize(JScrollPane scrollPane, JScrollBar scrollBar, JPanel panel){
		Dimension preferredPanelSize = panel.getPreferredSize();
		int height = (int) preferredPanelSize.getHeight();
		height += scrollBar.getPreferredSize().getHeight();
		scrollPane.setMinimumSize(new Dimension((int) preferredPanelSize.getWidth(), height));
		scrollPane.setPreferredSize(scrollPane.getMinimumSize());
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar scrollBar = (JScrollBar) e.getSource();
		if (scrollBar.equals(aliasScrollPane.getHorizontalScrollBar())) {
			adjustScrollPaneSize(aliasScrollPane, scrollBar, aliasPanel);
		} else if (scrollBar.equals(ifdScrollPane.getHorizontalScrollBar())) {
			adjustScrollPaneSize(ifdScrollPane, scrollBar, ifdPanel);
		}

	}

	@Override
	public void aliasWasSelected() {
		LOG.trace("decrypt : selectkeys : do nothing");
		LOG.warn("The aliasWasSelected method should not be called in this class as it is not implemented!");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		LOG.trace("decrypt : selectkeys");
		reinitGUI();
	}

	/**
	 * initGui creates new component instances, so every layout and list step after it must run
	 * again to place them. The final updateGui restores selections from the step's state.
	 */
	private void reinitGUI() {
		LOG.trace("decrypt : selectkeys");

		initGui();

		JComponentUtils.setLookByLicence(this, selectKeysStep.getLicenceTyp());
		
		layoutGui(false);

		updateIfdList();
		layoutIfdPanel();
		
		updateGui();
	}

	@Override
	public SkippableStep getSkippableStep() {
		return selectKeysStep;
	}

	@Override
	public boolean getSkipStep() {
		return selectKeysStep.skipStep();
	}

	@Override
	public void setSkipStep(boolean skip) {
		selectKeysStep.skipStep(skip);

	}

	@Override
	public boolean isStepComplete() {
		LOG.trace("decrypt : selectkeys");
		return selectKeysStep.isStateComplete();
	}

	@Override
	public void setActive(boolean active) {
		LOG.trace("decrypt : selectkeys");
		if(active){
			LOG.debug("set active : decrypt : selectkeys");
			LOG.info("\n------------------------- Entschlüsseln/Schlüssel wählen ... ----------------------");
			SwingUtilities.invokeLater(() -> {
				if (!ifdList.isEmpty()) {
					for (IFDCurvedToggleIconButton button : ifdList) {
						if(button.isEnabled() && button.isVisible() && button.isFocusable()){
							return;
						}
					}
				}
			});
			LOG.info("\n------------------------- Entschlüsseln/Schlüssel wählen : ausgewaehlt ----------------------");
		} else {
			selectKeysStep.setLastSelectedJComponent(null);
		}
		
	}

	public KeyUsage getKeyUsage() {
		return selectKeysStep.keyUsage;
	}

	@Override
	public void requestFocus() {
	}

	/**
	 * Calls usePassword on the step with the same value it just read, keeping step and radios
	 * aligned. In certificate mode, enableAllComponents turns every reader button on, so
	 * updateIFDButton is re-run afterward to disable the ones that fail the entry or licence
	 * checks.
	 */
	private void changeRadioComponents() {
		// changes all elements according to the radio buttons
		if (selectKeysStep.usePassword()) {
			usePassword.setSelected(true);
			usePassword.requestFocus();
			selectKeysStep.usePassword(true);
			JComponentUtils.disableAllComponents(certificateBorderPanel);
			JComponentUtils.disableAllComponents(ifdPanel);
			JComponentUtils.disableAllComponents(aliasPanel);
			JComponentUtils.disableAllComponents(showCertificateButton);
		} else {
			useCertificate.setSelected(true);
			useCertificate.requestFocus();
			selectKeysStep.usePassword(false);
			JComponentUtils.enableAllComponents(certificateBorderPanel);
			JComponentUtils.enableAllComponents(ifdPanel);
			JComponentUtils.enableAllComponents(aliasPanel);
			JComponentUtils.enableAllComponents(showCertificateButton);
			for (IFDCurvedToggleIconButton button: ifdList)
			{
	    		updateIFDButton(button);
	    	}
		}
	}

	@Override
	public void terminalAdded(TerminalModel terminal) {
		LOG.trace("decrypt : selectkeys");
		reinitGUI();
	}

	@Override
	public void terminalRemoved(TerminalModel terminal) {
		LOG.trace("decrypt : selectkeys");
		reinitGUI();
	}

	@Override
	public void selectAlias(AbstractKeyProvider keyProvider) {
		LOG.trace("decrypt : selectkeys");
		selectKeysStep.setSelectedKeyProvider(keyProvider);
	}

	/**
	 * Method for changing the focus from one IFD Button to the next with the arrow keys.
	 * 
	 * @param button which triggered the KeyEvent
	 * @return the KeyAdapter to assign to the button
	 */
	private KeyListener createKeyAdapterFor(final IFDCurvedToggleIconButton button) {
		button.setFocusTraversalKeysEnabled(false);
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				if (keyEvent.isConsumed()) return;
				switch(keyEvent.getKeyCode()) {
				case KeyEvent.VK_TAB:
					if (keyEvent.isShiftDown()) {
						button.getParent().transferFocusBackward();
						keyEvent.consume();
					} else {
						button.transferFocus();
						keyEvent.consume();
					}
					break;
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_UP:
					// The index list is rebuilt on every arrow press, so ids match the current
					// group even after updateIfdList replaced it.
					ifdGroup.createListFromGroup();
					IFDCurvedToggleIconButton previous = ifdGroup.getPreviousFromFocused(button);
					// A hidden or disabled neighbour is skipped by leaving the row through normal
					// focus traversal instead of cycling to the next button.
					if (previous != null && previous.isVisible() && previous.isEnabled()) {
						previous.requestFocus();
						keyEvent.consume();
					} else {
						button.transferFocusBackward();
						keyEvent.consume();
					}
					break;
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_DOWN: 
					ifdGroup.createListFromGroup();
					IFDCurvedToggleIconButton next = ifdGroup.getNextFromFocused(button);
					if (next != null && next.isVisible() && next.isEnabled()) {
						next.requestFocusInWindow();
						keyEvent.consume();
					} else {
						button.transferFocus();
						keyEvent.consume();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Adds wrap-around neighbour lookup to ButtonGroup. createListFromGroup must run before either
	 * lookup, and the focused button must belong to this group, because the lookups index by the
	 * id stored on the button.
	 */
	protected class IFDButtonGroup extends ButtonGroup
	{
		private static final long serialVersionUID = -7499109778321269525L;
		
		private List<IFDCurvedToggleIconButton> listFromGroup;
		
		/**
		 * Numbers the buttons 0 to n-1 in group insertion order and stores that number as each
		 * button's id.
		 */
		protected void createListFromGroup() {
			listFromGroup = new ArrayList<>(getButtonCount());
			Enumeration<AbstractButton> elements = this.getElements();
			IFDCurvedToggleIconButton current;
			int ifdListIndex = -1;
			while (elements.hasMoreElements()) {
				current = (IFDCurvedToggleIconButton) elements.nextElement();
				ifdListIndex++;
				current.setId(ifdListIndex);
				listFromGroup.add(current);
			}
		}
		
		/**
		 * Wraps past the end: with three buttons, id 2 returns index 0.
		 */
		protected IFDCurvedToggleIconButton getNextFromFocused(IFDCurvedToggleIconButton focused) {
			if (focused.getId() == listFromGroup.size() - 1) {
				return listFromGroup.get(0);
			} else {
				return listFromGroup.get(focused.getId() + 1);
			}
		}
		
		/**
		 * Wraps past the start: with three buttons, id 0 returns index 2.
		 */
		protected IFDCurvedToggleIconButton getPreviousFromFocused(IFDCurvedToggleIconButton focused) {
			if (focused.getId() == 0) {
				return listFromGroup.get(listFromGroup.size() - 1);
			} else {
				return listFromGroup.get(focused.getId() - 1);
			}
		}
	}
}
