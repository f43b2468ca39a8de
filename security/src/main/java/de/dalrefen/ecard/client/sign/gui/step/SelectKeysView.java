/*
 * Swing panel for the signing step's key selection. It registers the key providers the licences
 * allow with the step and shows one row of storage-location (IFD) toggle buttons gathered from
 * those providers. Once a provider is in use, it also shows a row of alias buttons, filtered by
 * the required certificate quality from the signature-level radio buttons. The SelectKeys step
 * holds the shared state: the provider list, the providers to use, and the selected provider and
 * alias. Step notifications reach stateChanged and updateGui, which rebuild the layout; terminal
 * and property events rebuild everything through reinitGUI. setActive preselects a location from
 * the configured keystore path or card serial number and can advance the process.
 */
package de.dalrefen.ecard.client.sign.gui.step;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.AliasSelectionHandler;
import de.dalrefen.ecard.client.action.SelectedCertificateHandler;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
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
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.AliasListener;
import de.dalrefen.ecard.client.model.keyprovider.BNotKServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.CertificateQuality;
import de.dalrefen.ecard.client.model.keyprovider.DataSignKey;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderEntry;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderSource;
import de.dalrefen.ecard.client.model.keyprovider.SignServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.keyprovider.TerminalKey;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalListener;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.nio.file.Path;
import java.security.KeyStoreException;
import java.text.MessageFormat;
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
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the listener and handler interfaces so that one instance can be registered with the
 * step, the locale observer and the scroll bars, handed to actions, and passed to key providers as
 * their parent and key-info component.
 */
@SuppressWarnings("serial")
public class SelectKeysView extends JPanel
		implements StepChangedListener,
		SelectedCertificateHandler,
		AdjustmentListener, AliasSelectionHandler, PropertyChangeListener,
    SkipStepHandler, TerminalListener, AliasListener {

	/**
	 * Log tag for non-GUI tracing; the _GUI variant marks layout work.
	 */
	private static final String STEP_SIGN_SELECTKEYS = "sign : selectkeys";
  private static final String STEP_SIGN_SELECTKEYS_GUI = "sign : selectkeys : gui";
  private static final long serialVersionUID = 1L;
  final private static Logger LOG = LogManager.getLogger(SelectKeysView.class);

  /**
   * Model of this step, shared with the key providers and actions; the view reads and writes
   * selection state only through it.
   */
  private final transient SelectKeys step;

  /**
   * Fixed licence paths used by isLicenseVisible and isLicenseEditable, unlike
   * initKeyProviderList, which builds its keys from step.getLicenceTypKey().
   */
  private static final String PROCESS_SIGN_KEY_SOFTWARE = "process/sign/key/software";
  private static final String PROCESS_SIGN_KEY_SIGNSERVICE = "process/sign/key/signservice";
  private static final String PROCESS_SIGN_KEY_BNOTK = "process/sign/key/BNotK";

  private DescriptionPanel descPanel;
  /**
   * Loaded from SignConfig in initGui and changed by the radio buttons. indetermined lets every
   * alias through updateAliasList, and qualified also disables software buttons in
   * isLicenseEditable.
   */
  private CertificateQuality requiredQuality;

  // Speicherort list
  protected JPanel ifdPanel;
  /**
   * Titled container that layoutGui places in the view; it holds ifdScrollPane, whose viewport
   * shows ifdPanel.
   */
  protected JPanel ifdBorderPanel;
  private JScrollPane ifdScrollPane;
  /**
   * Buttons from all providers, in the order of step.getKeyProviderList();
   * selectKeyProviderToUseButton and setActive decide by its size and index.
   */
  private final List<IFDCurvedToggleIconButton> ifdList = new ArrayList<IFDCurvedToggleIconButton>();
  /**
   * Replaced in updateIfdList and aliasSelected; the key adapters read this field when a key is
   * pressed, so they always work on the current group.
   */
  private IFDButtonGroup ifdGroup;

  // Alias list
  private AccessibleJLabel aliasLabel;
  /**
   * Content and titled container for the alias row, sized and filled by updateButtonPanel in the
   * same way as the IFD row.
   */
  protected JPanel aliasPanel;
  protected JPanel aliasBorderPanel;
  private JScrollPane aliasScrollPane;
  /**
   * Rebuilt with new button instances by updateAliasList and cleared whenever no provider is in
   * use.
   */
  private List<CurvedToggleIconButton> aliasList = new ArrayList<CurvedToggleIconButton>();

  /**
   * Holds the reload button, plus the show-certificate button while the alias row is shown.
   */
  protected JPanel bottomButtonPanel;
  protected IconButton showCertificateButton;
  protected IconButton reloadCardButton;
  /**
   * Footer that lets the user skip this step; it is refreshed after every step state change.
   */
  private SkipStepPanel skipStep;
  /**
   * Card serial number from the step configuration; null or blank means none is configured, which
   * is checked with trim().isEmpty().
   */
  private String serialnumber = "";
  /**
   * Alias whose text contains serialnumber and the provider it came from, filled by
   * searchAliasFor, updateAliasList and getSelectedKeyProvider.
   */
  private String serialnumberAlias = "";
  private transient KeyProvider serialnumberKeyProvider = null;

  /**
   * Software keystore path from the step configuration; null means none is configured and skips
   * the keystore branches in setActive.
   */
  private Path keyStore = null;
  /**
   * Created only when the software licence allows it, so it can stay null; setActive checks it
   * before loadKeyStoreFromXMLProperties is called.
   */
  private SoftwareKey swKey;
  /**
   * PIN kept between keystore loads when the PIN cache is on: it is handed to swKey before a load
   * and read back afterwards.
   */
  private char[] pinCacheKeyStore;

	/**
	 * Order matters: providers must be in the step list before updateIfdList asks them for
	 * buttons, and initGui must create the panels that layoutGui and layoutIfdPanel arrange.
	 */
	public SelectKeysView(final SelectKeys stepSelectKeys) {
			LOG.trace(STEP_SIGN_SELECTKEYS);

			step = stepSelectKeys;

			// register this view as step listener, so that changes in this step
			// update the view
			step.addStateChangeListener(this);
			// register observer for locale
			LocaleChanger.getInstance().addObserver(this);

			// Fills step.getKeyProviderList(), the source for every IFD button built later.
			initKeyProviderList();
			initGui();
			layoutGui(false);
      updateIfdList();
      layoutIfdPanel();
			// Applied last so the licence look reaches every child added by the layout calls
			// above.
			JComponentUtils.setLookByLicence(this, step.getLicenceTyp());
	}

	/**
	 * Licence keys are step.getLicenceTypKey() plus a suffix, so a key of "X" is checked as
	 * "X/software", "X/signservice" and so on. The terminal provider is added regardless of
	 * licence. The add order (software, terminal, signservice, data sign, then the last one)
	 * becomes the IFD button order.
	 */
	private void initKeyProviderList() {
    LOG.trace(STEP_SIGN_SELECTKEYS);

		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
    LOG.trace("{} : {}", step.getStepName(), step.getStepProperties());

		// Abfrage der Lizenz, ob die Nutzung der SW-Schluessel im Signieren erlaubt ist:
    LicenceTyp softWareKeyLicence = productFunctions.getLicence(step.getLicenceTypKey()
        + "/software");
		if (softWareKeyLicence.useInProcess()) {
			// Hinzufuegen des KeyProviders fuer den privaten Schluessel in Software:
			// parentComponent, step, KeyUsage, isCryptoSoftware
      swKey = new SoftwareKey(this, step, getKeyUsage(), true);
      // Copies the step's PIN-cache flag at creation; loadKeyStoreFromXMLProperties and setActive
      // apply it again before each load, since the step value can change.
      swKey.setUsePinCache(step.isUsePinCache());
			step.getKeyProviderList().add(swKey);
		}

		// Hinzufuegen des KeyProviders fuer den privaten Schluessel in der Signaturkarte:
    // parentComponent, keyInfoComponent, step, KeyUsage
		step.getKeyProviderList().add(new TerminalKey(this, this, step, getKeyUsage()));

		// Abfrage der Lizenz, ob die Anbindung an die Fachintegration erlaubt ist:
    LicenceTyp signserviceKeyLicence = productFunctions.getLicence(step.getLicenceTypKey()
        + "/signservice");
    if (signserviceKeyLicence.useInProcess()) {
      LOG.info("use fachintegration");
			// Hinzufuegen des KeyProviders fuer die Anbindung der Fachintegration:
      // step, keyUsage
			step.getKeyProviderList().add(new SignServiceKey(this, step, getKeyUsage()));
		}

		// Same licence pattern with the suffix "/signserviceDS"; a disallowed licence simply
		// leaves this provider out.
		LicenceTyp dataSignLicence = productFunctions.getLicence(step.getLicenceTypKey()
        + "/signserviceDS");
		if (dataSignLicence.useInProcess()) {
      LOG.info("use data sign");
			// Hinzufuegen des KeyProviders fuer DataSignKey:
			// step, keyUsage
			step.getKeyProviderList().add(new DataSignKey(this, step, getKeyUsage()));
		}

		LicenceTyp bNotKKeyLicence = productFunctions.getLicence(step.getLicenceTypKey()
        + "/BNotK");
		if (bNotKKeyLicence.useInProcess()) {
      // step, keyUsage
			step.getKeyProviderList().add(new BNotKServiceKey(this, step, getKeyUsage()));
		}
	}

  /**
   * Also called by reinitGUI, which replaces every panel and button with a new instance; the old
   * ones drop out when layoutGui calls removeAll. requiredQuality is read from the parent
   * process's SignConfig so the radio buttons start at the configured level.
   */
  private void initGui() {
    LOG.trace(STEP_SIGN_SELECTKEYS_GUI);
    SignConfig config = (SignConfig) step.getParent().getConfig();
    requiredQuality = config.getSignatureLevel();
    LOG.trace("{} : {}", STEP_SIGN_SELECTKEYS, requiredQuality);
		// Init Panels
		descPanel = new DescriptionPanel("step.sign.keychooser");

		// Gets its GridBagLayout and buttons later, in updateButtonPanel.
		ifdPanel = new JPanel(); // Panel mit den Speicherorten
		// sets a titled border but it will not be visible if the screen reader is used
		ifdBorderPanel = ComponentUtils.setTitledFocusableBorder(
				new JPanel(),
				Messages.getString("step.sign.keychooser.title1"));
		// adds a label with the title again (screen readers will read this)
		aliasLabel = new AccessibleJLabel(Messages
				.getString("step.sign.keychooser.2.text"));
		aliasPanel = new JPanel(); // Panel mit den Aliasen
		// sets a titled border but it will not be visible if the screen reader is used
		aliasBorderPanel = ComponentUtils.setTitledFocusableBorder(
				new JPanel(),
				Messages.getString("step.sign.keychooser.title2"));

    // bottomButtonPanel enthält die Steuerknöpfe.
		bottomButtonPanel = new JPanel();

    // Button "Zertifikat anzeigen":
		showCertificateButton = new IconButton();
		// The action gets this view as its SelectedCertificateHandler.
		showCertificateButton.setAction(
				Document.getInstance().getActionFactory().createShowCertificateAction(this));
    // Button "Neu laden":
		reloadCardButton = new IconButton();
		reloadCardButton.setAction(
				Document.getInstance().getActionFactory().createResetCardAction());

		// Hiding takes precedence: a visible but non-editable licence only disables the button.
		if (!step.getLicenceTyp().isVisible()) {
      reloadCardButton.setVisible(false);
		} else if (!step.getLicenceTyp().isEditable()) {
      reloadCardButton.setEnabled(false);
		}

    // skip step related:
		skipStep = new SkipStepPanel(this);

		ifdScrollPane = new JScrollPane();
		// Listening to the horizontal bar lets adjustmentValueChanged resize the pane when the bar
		// changes, so the bar does not cover the buttons.
		ifdScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
		ifdScrollPane.setBorder(null);
		// Each row is a single line of buttons, so it scrolls only horizontally.
		ifdScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		aliasScrollPane = new JScrollPane();
		aliasScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
		aliasScrollPane.setBorder(null);
		aliasScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	}

  /**
   * Builds a new panel on every layoutGui call, so the radio buttons in use are replaced after
   * each change. Their starting selection mirrors requiredQuality. Selecting one writes the level
   * back to SignConfig and calls updateGui, which filters aliases and software buttons again.
   */
  private JPanel getSignatureLevelPanel() {
		LOG.trace("{}", step.getLicenceTypKey());
    JPanel signatureLevelPanel = new JPanel(new FlowLayout(
        FlowLayout.LEADING, 10, 1));

    // sets a titled border but it will not be visible if the screen reader is used
    signatureLevelPanel = ComponentUtils.setTitledFocusableBorder(
        signatureLevelPanel,
        Messages.getString("step.sign.keychooser.signaturelevel"));

    String property = "step.sign.keychooser";
    AccessibleRadioButton all = new AccessibleRadioButton(Messages
        .getString(property + ".signaturelevel.all"));
    String mnemonic = Messages.getResource(property
        + ".signaturelevel.all.mnemonic");
    // Only the first character of the mnemonic resource is used, so the resource must not be empty
    // for charAt(0).
    all.setMnemonic(mnemonic.charAt(0));
    all.setSelected(requiredQuality == CertificateQuality.indetermined);

    // Item listeners fire on both select and deselect; reacting only to SELECTED means a switch
    // between levels causes one update, not two.
    all.addItemListener((ItemEvent e) -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        LOG.info("signature level -all- selected.");
        requiredQuality = CertificateQuality.indetermined;
        SignConfig config = (SignConfig) step.getParent().getConfig();
        config.setSignatureLevel(requiredQuality);
        updateGui();
        all.requestFocus();
      }
    });

    AccessibleRadioButton qualified = new AccessibleRadioButton(Messages
        .getString(property + ".signaturelevel.qualified"));
    qualified.setToolTipText(Messages
        .getString("step.sign.keychooser.signaturelevel.qualified.tooltip"));
    mnemonic = Messages.getResource(property
        + ".signaturelevel.qualified.mnemonic");
    qualified.setMnemonic(mnemonic.charAt(0));
    qualified.setSelected(requiredQuality == CertificateQuality.qualified);
    qualified.addItemListener((ItemEvent e) -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        LOG.info("signature level -qualified- selected.");
        requiredQuality = CertificateQuality.qualified;
        SignConfig config = (SignConfig) step.getParent().getConfig();
        config.setSignatureLevel(requiredQuality);
        updateGui();
        qualified.requestFocus();
      }
    });

    AccessibleRadioButton advanced = new AccessibleRadioButton(
        Messages.getString(property + ".signaturelevel.advanced"));
    mnemonic = Messages.getResource(property
        + ".signaturelevel.advanced.mnemonic");
    advanced.setMnemonic(mnemonic.charAt(0));
    advanced.setSelected(requiredQuality == CertificateQuality.advanced);
    advanced.addItemListener((ItemEvent e) -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        LOG.info("signature level -advanced- selected.");
        requiredQuality = CertificateQuality.advanced;
        SignConfig config = (SignConfig) step.getParent().getConfig();
        config.setSignatureLevel(requiredQuality);
        updateGui();
        advanced.requestFocus();
      }
    });
    // The blank label gives a leading gap. The display order all, advanced, qualified differs from
    // the order the buttons are created.
    signatureLevelPanel.add(new JLabel(" "));
    signatureLevelPanel.add(all);
    signatureLevelPanel.add(advanced);
    signatureLevelPanel.add(qualified);

    // Makes the three levels mutually exclusive.
    ButtonGroup signaturelevel = new ButtonGroup();
    signaturelevel.add(all);
    signaturelevel.add(advanced);
    signaturelevel.add(qualified);

		// The look of this panel follows its own licence key, step.getLicenceTypKey() plus
		// "/signaturelevel", separately from the whole view.
		String key = step.getLicenceTypKey() + "/signaturelevel";
		LicenceTyp licence = Document.getInstance().getProductFunctions().getLicence(key);
    JComponentUtils.setLookByLicence(signatureLevelPanel, licence);

    return signatureLevelPanel;
	}

	/**
	 * Rebuilds the whole view from scratch. The north area holds the description, a new
	 * signature-level panel and the IFD row. The alias label, the alias row and the
	 * show-certificate button are added only when showAlias is true.
	 */
	private void layoutGui(boolean showAlias) {
    LOG.trace(STEP_SIGN_SELECTKEYS_GUI);

		removeAll();
		setLayout(new BorderLayout());
		bottomButtonPanel.removeAll();
		bottomButtonPanel.setLayout(new GridBagLayout());

		JPanel north = new JPanel(new BorderLayout());
    north.add(descPanel, BorderLayout.NORTH);
    north.add(getSignatureLevelPanel(), BorderLayout.CENTER);
    north.add(ifdBorderPanel, BorderLayout.SOUTH);

		JPanel center = new JPanel(new BorderLayout());
		if (showAlias) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(aliasLabel, BorderLayout.NORTH);
			p.add(aliasBorderPanel, BorderLayout.CENTER);
			center.add(p, BorderLayout.NORTH);
			// With the alias row, reload gets weightx 0 and show-certificate gets 1, so both sit
			// side by side at the left and the free space goes after them.
			GridBagConstraints gbcUpdatePanel = new GridBagConstraints();
			gbcUpdatePanel.anchor = GridBagConstraints.SOUTHWEST;
			gbcUpdatePanel.fill = GridBagConstraints.NONE;
			gbcUpdatePanel.weightx = 0;
			gbcUpdatePanel.weighty = 1;
			gbcUpdatePanel.insets = new Insets(0, 5, 0, 5);
			bottomButtonPanel.add(reloadCardButton, gbcUpdatePanel);
			// Reusing the constraints object is fine because GridBagLayout copies the constraints
			// on each add.
			gbcUpdatePanel.weightx = 1;
			bottomButtonPanel.add(showCertificateButton, gbcUpdatePanel);
		} else {
			// Without the alias row, the reload button alone gets weightx 1 and stays anchored at
			// the bottom left.
			GridBagConstraints gbcUpdatePanel = new GridBagConstraints();
			gbcUpdatePanel.weightx = 1;
			gbcUpdatePanel.weighty = 1;
			gbcUpdatePanel.anchor = GridBagConstraints.SOUTHWEST;
			gbcUpdatePanel.fill = GridBagConstraints.NONE;
			gbcUpdatePanel.insets = new Insets(0, 5, 0, 5);
			bottomButtonPanel.add(reloadCardButton, gbcUpdatePanel);
		}
		// Evaluated on every layout, so the button follows the step's completeness.
		showCertificateButton.setEnabled(step.isStateComplete());
		center.add(bottomButtonPanel, BorderLayout.CENTER);

		// layout the view
		add(north, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
    add(skipStep, BorderLayout.SOUTH);

		// ensure that the GUI looks right
		revalidate();
		repaint();
	}

	/**
	 * Order matters: updateAliasList creates the buttons, updateAliasPanel lays them out and
	 * selects one, and layoutGui(true) shows the row. If no alias fits, updateAliasList has
	 * already removed the providers, so this path shows the alias row with the noAliases error
	 * label.
	 */
	private void updateAndShowAliasPanel() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		LOG.trace("Schluesselauswahl aktualisieren: list, panel ...");
		updateAliasList();
		// update panel
		updateAliasPanel();
    layoutGui(true);
		LOG.trace("Schluesselauswahl ist aktualisiert.");
	}

	/**
	 * Starts from empty lists and a new group, then asks every provider in the step list for its
	 * buttons. Each button gets the key adapter, a tooltip and its licence state.
	 */
	private void updateIfdList() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		LOG.trace("Speicherorte-Liste aktualisieren ...");
		ifdList.clear();
    aliasList.clear();
		ifdGroup = new IFDButtonGroup();

    for (AbstractKeyProvider keyProvider : step.getKeyProviderList()) {
      LOG.trace("keyProvider : {} ... ", keyProvider.getClass().getSimpleName());
      List<IFDCurvedToggleIconButton> buttons = keyProvider.getIFDCurvedToggleIconButton();
      LOG.debug("{} : {}", keyProvider.getClass().getSimpleName(), buttons);

			// Falls keinen Schluessel verfuegbar ist, soll der KeyProvider nicht
      // verwendet werden koennen:
      if (buttons != null && buttons.isEmpty()) {
        step.removeKeyProviderToUse(keyProvider);
			}
			if (buttons != null) {
				for (IFDCurvedToggleIconButton button : buttons) {
					// for accessibility: the key handling is done by the key adapter
					button.setFocusTraversalKeysEnabled(false);
					button.addKeyListener(createKeyAdapterFor(button));
					ifdGroup.add(button);
					LOG.debug("Speicherort des Schluessels : {}", button.getText());
          updateIFDButton(button);
					ifdList.add(button);
				}
			}
    }

		LOG.trace("Speicherorte-Liste ist aktualisiert.");
	}

	/**
	 * Expects keyStore and swKey to be non-null; setActive calls it only in that case. The PIN
	 * cache is handed in before setFileToLoad and read back after it, so a PIN entered during the
	 * load is kept. A configured software alias, if not blank, is then selected in the step.
	 */
	private void loadKeyStoreFromXMLProperties() {
    LOG.trace(STEP_SIGN_SELECTKEYS + " : load keystore ...");
		// put the pin cache into the dialog
    boolean stepUsePinCache = step.isUsePinCache();
    swKey.setUsePinCache(stepUsePinCache);

    // check if a pinCache is used:
    LOG.trace("pinCacheKeyStore : {}", pinCacheKeyStore == null ? "wird nicht gemerkt"
				: "wurde gemerkt.");
		// set the pin dialog state
    swKey.setPinCache(pinCacheKeyStore);
    swKey.setFileToLoad(keyStore.toFile());
    // get the state from the pin dialog
    pinCacheKeyStore = swKey.getPinCache();
		// check the pin cache policy
    LOG.trace("pinCacheKeyStore : {}",
        pinCacheKeyStore != null && pinCacheKeyStore.length != 0 ? "wurde gemerkt."
            : "soll nicht gemerkt werden.");

    LOG.debug("Boreum selektiert ein Speicherort 'aus Datei'...");

    String aliasInConfig = step.getFromConfigSWAlias();
    if (aliasInConfig != null && !aliasInConfig.trim().isEmpty()) {
      // select a alias from config file:
      step.setSelectedAlias(swKey, aliasInConfig);
      LOG.debug("Boreum selektiert ein alias aus config : {}", aliasInConfig);
			}
	}

	/**
	 * The message resource gets the localized name of the current level as its argument; for
	 * example, with qualified required it inserts the text of
	 * step.sign.keychooser.signaturelevel.qualified.
	 */
	private JLabel createErrorLabel(String key) {
    // error message shown if the button list is empty
    String selectedQuality = Messages.getString("step.sign.keychooser.signaturelevel."
        + requiredQuality.name());
    LOG.debug("selectedQuality : {}", selectedQuality);
    String errorMessage = MessageFormat.format(Messages.getString(key), selectedQuality);
    LOG.warn("errorMessage : {}", errorMessage);
    JLabel errorLabel = new JLabel(errorMessage);

    // Only a label with text is made focusable and described, so screen readers can reach the
    // warning.
    if (!errorLabel.getText().isEmpty()) {
      errorLabel.setFocusable(true);
      errorLabel.getAccessibleContext().setAccessibleDescription("Warnung");
      errorLabel.addFocusListener(ComponentUtils.createFocusListenerFor(errorLabel));
    }

    return errorLabel;
  }

  /**
   * Returns with an empty list when no provider is in use or none is selected in the step.
   * Otherwise it makes one button per alias that passes the filters. It also records an alias
   * containing the serial number; as the loop does not stop, the last such alias wins.
   */
  private void updateAliasList() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    LOG.trace("Schluesselliste aktualisieren...");
    aliasList.clear();

    List<KeyProvider> touse = step.getKeyProviderToUse();
    if (touse == null || touse.isEmpty()) {
			LOG.debug("KeyProvider getrennt.");
			return;
		}
		LOG.debug("KeyProvider verbunden.");

    KeyProvider keyProvider = step.getSelectedKeyProvider();
    if (keyProvider == null) {
      LOG.debug("No selected KeyProvider.");
      return;
    }
    LOG.debug("SelectedKeyProvider : {}", keyProvider.getIFDName());

		List<String> allAliases = keyProvider.getAllAliases();
    String buttonText;
    for (String alias : allAliases) {

      // Software keystores can hold certificate-only entries; only entries with a private key are
      // offered.
      if (keyProvider instanceof SoftwareKey) {
        boolean isKeyEntry = isKeyEntry(keyProvider, alias);
        if (!isKeyEntry) {
          LOG.trace("");
          continue;
        }
      }
      LOG.debug("alias vorhanden : {}", alias);
			// Hinzufuegen eines Buttons fuer den Alias:
      buttonText = keyProvider.getDisplayName(alias) + "\n" + keyProvider.getUsageName(alias);
			String buttonLabel = MultiLineTooltips.toHtml(buttonText);

			// Falls der Schluessel das erfoderliche Niveau hat, soll er als CurvedToggleButton
      // in der Liste gefuehrt werden.
      CertificateQuality aliasQuality = keyProvider.getCertificateQuality(alias);
      // Apart from indetermined, the match is exact: with advanced required, a qualified alias is
      // left out.
      if (CertificateQuality.indetermined.equals(requiredQuality)
          || requiredQuality.equals(aliasQuality)) {
        aliasList.add(new CurvedToggleIconButton(
            "action.alias",
            buttonLabel,
            keyProvider.getUsageName(alias),
            alias));
      }

      // This check runs for every alias, including those the quality filter dropped.
      if ((serialnumber != null && !serialnumber.trim().isEmpty())
          && alias.contains(serialnumber)) {
        serialnumberAlias = alias;
        serialnumberKeyProvider = keyProvider;
        LOG.info("serialnumber -> in alias gefunden");
        LOG.info("serialnumber param : {}", serialnumber);
        LOG.info("serialnumber alias : {}", serialnumberAlias);
        LOG.debug("serialnumber in card : {}", serialnumberKeyProvider);
      }
    }
    // No alias fits the level, so every provider is dropped from use, the view is laid out without
    // aliases, and the IFD selection is recomputed.
    if (aliasList.isEmpty()) {
      // if no alias was found for this level
      LOG.warn("Für das Signaturniveau -{}- wurde kein passender Alias gefunden, in : {}",
          requiredQuality, keyProvider.getIFDName());
      removeAllKeyProvidersFromStep();
      layoutGui(false);
      selectKeyProviderToUseButton();
      return;
    }

    // Buttons first set up, then panel updated
    LOG.debug("Alle Alias-Buttons fertigstellen.");
    // The buttons were just created, so each gets exactly one action; pressing it runs the alias
    // selection action, which reports back to aliasSelected with that alias.
    for (CurvedToggleIconButton button : aliasList) {
			// When a button is pressed, the alias selection action is performed
      // for the alias of the button
      String alias = button.getAlias();

      button.setEnabled(true);
      button.setFocusable(true);
      button.setFocusPainted(true);
      button.addActionListener(Document
          .getInstance()
          .getActionFactory()
          .createAliasSelectionAction(this, alias));
    }
  }

	/**
	 * If KeyUsage.SIGN prints as SIGN, the error key becomes step.sign.error.noIfds.
	 */
	private void layoutIfdPanel() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		updateButtonPanel(ifdBorderPanel, ifdPanel, ifdList, ifdScrollPane,
        "step." + KeyUsage.SIGN.toString().toLowerCase() + ".error.noIfds");
		LOG.debug("Speicherorte-Panel ist aktualisiert.");
	}

	/**
	 * Shared by both rows: it fills panel with the buttons, or with an error label when the list
	 * is empty, then puts it into scrollPane inside borderPanel. Null arguments throw
	 * IllegalArgumentException.
	 */
	private void updateButtonPanel(JPanel borderPanel, JPanel panel,
      List<?> buttons, JScrollPane scrollPane,
			String key) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    if ((borderPanel == null) || (panel == null) || (buttons == null) || scrollPane == null) {
			throw new IllegalArgumentException("unallowed null value");
		}

		borderPanel.removeAll();
		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Buttons keep their natural size at the top left; weightx is raised only where the extra
		// width should go.
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 0);

		// shown if there are no buttons, e.g. no signature card is connected
		if (buttons.isEmpty()) {
			// The error label takes all the width and is indented further than the buttons.
			gbc.weightx = 1;
			gbc.insets = new Insets(5, 15, 0, 0);
			panel.add(createErrorLabel(key), gbc);
		}

		// Every button gets weightx 0 except the last, which gets 1, so the free space falls after
		// the row and the buttons stay packed left; for three buttons that is 0, 0, 1, and a
		// single button gets 1.
		for (int i = 0; i < buttons.size(); i++) {
			if (i == 0) {
				gbc.weightx = 0;
			}
			if (i == (buttons.size() - 1)) {
				gbc.weightx = 1;
			}
			// Every element must be castable to CurvedToggleIconButton.
			panel.add((CurvedToggleIconButton) buttons.get(i), gbc);
		}

		// ensure the right size
		scrollPane.setViewportView(panel);
		adjustScrollPaneSize(scrollPane, scrollPane.getHorizontalScrollBar(), panel);
		borderPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		// The scroll pane fills the titled border horizontally, but its height stays at the size
		// computed above.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		borderPanel.add(scrollPane, gbc);
	}

	/**
	 * Called through the alias selection action. A null alias is ignored. With no provider in use,
	 * every selection is cleared and the view rebuilt. Otherwise the provider whose aliases
	 * contain the alias becomes selected in the step together with the alias; if several contain
	 * it, the last one in the list wins, and if none does, nothing changes.
	 */
	@Override
	public void aliasSelected(String alias) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		if (alias == null) {
			LOG.error("The selected alias was null, it could not be set.");
			return;
		}
    List<KeyProvider> keyProvidersToUse = step.getKeyProviderToUse();
    if (keyProvidersToUse == null || keyProvidersToUse.isEmpty()) {
      LOG.error("An alias was selected without selecting the KeyProvider.");
      step.setSelectedKeyProvider(null);
      step.setSelectedAlias(null, null);
      aliasList.clear();
      // A new group drops any IFD button selection the old one held.
      ifdGroup = new IFDButtonGroup();
      updateGui();
			return;
		}
		LOG.debug("Alias was selected : {}", alias);
		AbstractKeyProvider selectedKeyProvider = null;
    for (KeyProvider keyProvider : keyProvidersToUse) {
			List<String> allAliases = keyProvider.getAllAliases();
			// it is used to find corresponding keyProvider
			if (allAliases != null && !allAliases.isEmpty()) {
        if (allAliases.contains(alias)) {
          selectedKeyProvider = (AbstractKeyProvider) keyProvider;
				}
			}
		}
		// it is possible that no keyProvider is found
		if (selectedKeyProvider != null) {
      step.setSelectedKeyProvider(selectedKeyProvider);
      step.setSelectedAlias(selectedKeyProvider, alias);
			LOG.debug("Set Selected KeyProvider : {}", selectedKeyProvider.getIFDName().getClass()
          .getSimpleName());
			LOG.debug("Set Selected alias : {}", alias);
			LOG.debug("is select key complete ? {}", step.isStateComplete());
		}
	}

	/**
	 * Refreshes the configured serial number and looks for a matching alias first. When the
	 * provider has no alias yet, the serial-number alias is preferred and otherwise the provider's
	 * default alias is used. The matching alias button is then selected.
	 */
	private void selectSelectedAlias(KeyProvider keyProvider) {
    LOG.trace("sign : selectkeys : KeyProvider : {}", keyProvider.getClass().getSimpleName());
    String selectedAlias = keyProvider.getSelectedAlias();
    LOG.trace("Selected Key-Alias : {}", selectedAlias);
		this.serialnumber = checkConfigForCardSerialnumber();
		if (this.serialnumber == null || this.serialnumber.isEmpty()) {
			LOG.warn(STEP_SIGN_SELECTKEYS + ": Card-serialnumber ist nicht konfiguriert");
    } else {
			searchAliasFor(serialnumber);
			LOG.debug("serialnumber : -{}-", this.serialnumber);
		}

    if (selectedAlias == null) {
      if (this.serialnumberAlias == null || this.serialnumberAlias.trim().isEmpty()) {
        LOG.debug("KeyProvider has no selected alias. Try to get the first alias as default ...");
        selectedAlias = keyProvider.getDefaultAlias();
        LOG.debug("Set defaultAlias as selected: {}", selectedAlias);
      } else {
        LOG.debug("KeyProvider has no selected alias. Try to get the serialnumber alias ...");
        selectedAlias = this.serialnumberAlias;
        LOG.debug("Set serialnumber alias as selected: {}", selectedAlias);
		}
      if (selectedAlias != null) {
        step.setSelectedAlias(keyProvider, selectedAlias);
        LOG.debug("");
      }
      LOG.debug("step selectkeys complete : {} ", step.isStateComplete());
    }

    // select the button corresponding to the selected alias; if none matches,
    // the alias of the last button is used
    String newAlias = null;
    // After the loop, newAlias holds the last button's alias, or null when aliasList is empty; the
    // latter ends the method with nothing selected.
    for (CurvedToggleIconButton aliasButton : aliasList) {
      newAlias = aliasButton.getAlias();
      if (newAlias != null && newAlias.equals(selectedAlias)) {
        LOG.debug("selecting aliasButton with alias : {}", selectedAlias);
        aliasButton.setSelected(true);
        boolean complete = step.isStateComplete();
        LOG.debug("step selectkeys complete : {} ", complete);
        return;
      }
    }
    if (newAlias == null) {
      return;
    }
    LOG.warn("alias {}{}", selectedAlias,
        " could not be set as selected because it was not found.");
    // The fallback alias is written both to the provider and to the step so that both agree.
    keyProvider.setSelectedAlias(newAlias);
    step.setSelectedAlias(keyProvider, newAlias);
  }

	/**
	 * The row is always laid out, so an empty list still shows its error label. Selecting an alias
	 * needs a provider in use and a selected provider.
	 */
	private void updateAliasPanel() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		updateButtonPanel(aliasBorderPanel, aliasPanel, aliasList, aliasScrollPane,
				"step.sign.error.noAliases");

    List<KeyProvider> touse = step.getKeyProviderToUse();
    if (touse == null || touse.isEmpty()) {
			LOG.debug("KeyProvider getrennt.");
			return;
		}
		LOG.debug("KeyProvider verbunden.");

		KeyProvider selectedKeyProvider = step.getSelectedKeyProvider();

    if (selectedKeyProvider == null) {
			LOG.debug("No selected KeyProvider");
			return;
		}
		LOG.debug("SelectedKeyProvider : {}", selectedKeyProvider.getIFDName());

		selectSelectedAlias(selectedKeyProvider);
		revalidate();
		repaint();
	}

	/**
	 * Card buttons show the no-card tooltip and software buttons show the configured software
	 * provider; other sources keep their own tooltip. Visibility and the enabled state follow the
	 * licence checks below.
	 */
	private void updateIFDButton(IFDCurvedToggleIconButton button) {
		LOG.trace(STEP_SIGN_SELECTKEYS + " : updateIFDButton ...");
		if (button == null) {
			LOG.warn("IFDCurvedToggleIconButton was null!");
			return;
		}
    // card buttons get the "no card" tooltip, software buttons the configured provider:
    if (button.getKeyProviderEntry().getKeyProviderType() == KeyProviderSource.CARD) {
			button.setToolTipText(Messages.getString("selectkeys.ifd.nocard.tooltip"));
    } else if (KeyProviderSource.SOFTWARE.equals(button.getKeyProviderEntry().getKeyProviderType())) {
      button.setToolTipText(step.getFromConfigSWProvider());
		}

    button.setVisible(isLicenseVisible(button.getKeyProviderEntry()));
    button.setEnabled(isLicenseEditable(button.getKeyProviderEntry()));
		// fertig aufbereitet
		LOG.trace(STEP_SIGN_SELECTKEYS + " : updateIFDButton done.");
	}

	/**
	 * Tab leaves the row forward from the button; Shift+Tab moves backward from the button's
	 * parent, so it leaves the row instead of landing on the previous button. The arrow keys cycle
	 * inside the group, and when the neighbour is hidden or disabled, focus leaves the row
	 * instead. Handled keys are consumed; other keys pass through.
	 */
	private KeyListener createKeyAdapterFor(final IFDCurvedToggleIconButton button) {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				// accessibility: use key arrows to move in panel and radio
        // button group
				if (keyEvent.isConsumed()) {
					// another listener already worked on the key event
					return;
				}

				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_TAB:
					if (keyEvent.isShiftDown()) {
						button.getParent().transferFocusBackward();
						keyEvent.consume();
					} else {
						button.transferFocus();
						keyEvent.consume();
					}
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_LEFT:
					// The list and ids are rebuilt on every press so that navigation follows the
					// current group.
					ifdGroup.createListFromGroup();
					IFDCurvedToggleIconButton previous = ifdGroup
							.getPreviousFromFocused(button);
					if (previous != null && previous.isVisible()
							&& previous.isEnabled()) {
						previous.requestFocus();
						keyEvent.consume();
					} else {
						button.transferFocusBackward();
						keyEvent.consume();
					}
					break;
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_RIGHT:
					ifdGroup.createListFromGroup();
					IFDCurvedToggleIconButton next = ifdGroup
							.getNextFromFocused(button);
					if (next != null && next.isVisible() && next.isEnabled()) {
						next.requestFocus();
					} else {
						button.transferFocus();
					}
					keyEvent.consume();
					break;
				}
			}
		};
	}

  /**
   * A null entry counts as hidden. NET_SIGNER and DRARIREN_DS share the signservice licence.
   * Sources without a case, such as CARD, are always visible.
   */
  private boolean isLicenseVisible(KeyProviderEntry entry) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		if (entry == null) {
			return false;
		}
		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		LicenceTyp licenceValue;
		switch (entry.getKeyProviderType()) {
		case SOFTWARE:
      return productFunctions.getLicence(PROCESS_SIGN_KEY_SOFTWARE).isVisible();
		case NET_SIGNER:
    case DRARIREN_DS:
      return productFunctions.getLicence(PROCESS_SIGN_KEY_SIGNSERVICE).isVisible();
		case BNOTK:
      licenceValue = productFunctions.getLicence(PROCESS_SIGN_KEY_BNOTK);
			return licenceValue.isVisible();
		default:
			return true;
		}
	}

  /**
   * Mirrors isLicenseVisible, but software keys are also disabled when a qualified level is
   * required; for example, an editable software licence with qualified required gives false.
   * updateGui applies this again to the software buttons after each level change.
   */
  private boolean isLicenseEditable(KeyProviderEntry entry) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		if (entry == null) {
			return false;
		}
		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		LicenceTyp licenceValue;
		switch (entry.getKeyProviderType()) {
		case SOFTWARE:
      licenceValue = productFunctions.getLicence(PROCESS_SIGN_KEY_SOFTWARE);
      return licenceValue.isEditable() && !CertificateQuality.qualified.equals(requiredQuality);
		case NET_SIGNER:
    case DRARIREN_DS:
      return productFunctions.getLicence(PROCESS_SIGN_KEY_SIGNSERVICE).isEditable();
		case BNOTK:
      licenceValue = productFunctions.getLicence(PROCESS_SIGN_KEY_BNOTK);
			return licenceValue.isEditable();
		default:
			LOG.trace("Licence : CARD = default = editable. Ausser, wenn BNOTK in Einstellungen eingeschaltet.");
			return true;
		}
	}

	/**
	 * Empties the step's providers-to-use through step.removeKeyProviderToUse. Callers then treat
	 * the view as having no provider in use and lay it out without aliases.
	 */
	protected void removeAllKeyProvidersFromStep() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		LOG.debug("Removing all KeyProvidersToUse from step...");
    List<KeyProvider> keyProviderToUse = step.getKeyProviderToUse();
    if (keyProviderToUse == null || keyProviderToUse.isEmpty()) {
      LOG.trace("No KeyProviderToUse.");
      return;
    }
    for (KeyProvider keyProvider : keyProviderToUse) {
      step.removeKeyProviderToUse(keyProvider);
		}
		LOG.trace("All KeyProvidersToUse were removed from step.");
	}

  /**
   * ButtonGroup with cyclic keyboard navigation. createListFromGroup takes a snapshot of the
   * buttons in group order and gives each an id equal to its index. The next and previous lookups
   * rely on those ids, so the snapshot must be taken first, as the key adapter does on every
   * press.
   */
  protected class IFDButtonGroup extends ButtonGroup {

    private static final long serialVersionUID = -7499109778321269525L;

    /**
     * Stays null until createListFromGroup runs.
     */
    private List<IFDCurvedToggleIconButton> listFromGroup;

    protected void createListFromGroup() {
			listFromGroup = new ArrayList<>(this.getButtonCount());
      Enumeration<AbstractButton> elements = getElements();
      IFDCurvedToggleIconButton button;
			int ifdListIndex = -1;
			while (elements.hasMoreElements()) {
        // Every button in the group must be an IFDCurvedToggleIconButton; updateIfdList adds only
        // those.
        button = (IFDCurvedToggleIconButton) elements.nextElement();
				// during loop is index sorted as in list of radio buttons
				ifdListIndex++;
				// the id is needed when one button is focused and the next
				// shall be focused
				button.setId(ifdListIndex);
				// the list is re-created because the visibility of the ifd
				// buttons can change during run-time
				listFromGroup.add(button);
			}
		}

    /**
     * With ids 0 to 2, the focused id 2 wraps to index 0; any other id moves to id + 1.
     */
    protected IFDCurvedToggleIconButton getNextFromFocused(IFDCurvedToggleIconButton focused) {
			// the list starts at position 0
			if (focused.getId() == (listFromGroup.size() - 1)) {
				// End reached, start from the beginning
				return listFromGroup.get(0);
			} else {
				return listFromGroup.get(focused.getId() + 1);
			}
		}

    protected IFDCurvedToggleIconButton
        getPreviousFromFocused(IFDCurvedToggleIconButton focused) {
			// With ids 0 to 2, the focused id 0 wraps to the last index, 2.
			if (focused.getId() == 0) {
				// Start reached, go to the end
				return listFromGroup.get(listFromGroup.size() - 1);
			} else {
				return listFromGroup.get(focused.getId() - 1);
			}
		}
  }

  /**
   * Keeps the scroll bar from covering the buttons: the height is the panel's preferred height
   * plus the bar's preferred height. For a 400x60 panel and a 17-pixel bar, the minimum and
   * preferred size become 400x77.
   */
  private void adjustScrollPaneSize(
      final JScrollPane scrollPane,
      final JScrollBar scrollBar,
			final JPanel panel) {
    Dimension preferredPanelSize = panel.getPreferredSize();
    int height = (int) preferredPanelSize.getHeight();
    height += scrollBar.getPreferredSize().getHeight();

    scrollPane.setMinimumSize(new Dimension((int) preferredPanelSize.getWidth(), height));
    scrollPane.setPreferredSize(scrollPane.getMinimumSize());
  }

  /**
   * The event source picks the pane to resize; any other scroll bar is ignored.
   */
  @Override
  public void adjustmentValueChanged(AdjustmentEvent e) {
    JScrollBar scrollBar = (JScrollBar) e.getSource();
    if (scrollBar.equals(aliasScrollPane.getHorizontalScrollBar())) {
			adjustScrollPaneSize(aliasScrollPane, scrollBar, aliasPanel);
    } else if (scrollBar.equals(ifdScrollPane.getHorizontalScrollBar())) {
			adjustScrollPaneSize(ifdScrollPane, scrollBar, ifdPanel);
		}
	}

	/**
	 * Step notifications rebuild the view and refresh the skip footer, which is passed a null
	 * event.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    updateGui();
    skipStep.stateChanged(null);
  }

	/**
	 * The software buttons are first enabled or disabled again, since the required level may have
	 * changed. With no provider in use, the view drops the alias row. Otherwise the provider found
	 * by getSelectedKeyProvider only decides the branch: the alias list itself is built from the
	 * step's selected provider. The IFD selection is recomputed only in that branch.
	 */
	private void updateGui() {
    LOG.trace(STEP_SIGN_SELECTKEYS + " : update GUI ...");

    for (IFDCurvedToggleIconButton button : ifdList) {
      if (button.getKeyProviderEntry().getKeyProviderType() == KeyProviderSource.SOFTWARE) {
        button.setEnabled(isLicenseEditable(button.getKeyProviderEntry()));
			}
		}
    List<KeyProvider> touse = step.getKeyProviderToUse();
    if (touse == null || touse.isEmpty()) {
      LOG.debug("KeyProvider getrennt.");
      aliasList.clear();
      layoutGui(false);
    } else {
      LOG.debug("KeyProvider verbunden: {}", touse);
      KeyProvider keyProvider = getSelectedKeyProvider();
      if (keyProvider == null) {
        LOG.debug("No selected KeyProvider was found.");
        removeAllKeyProvidersFromStep();
        aliasList.clear();
        layoutGui(false);
      } else {
        LOG.debug("Selected KeyProvider found : {}", keyProvider.getIFDName());
			updateAndShowAliasPanel();
		}
      // showing in the gui the selected KeyProviderToUseButton:
      selectKeyProviderToUseButton();
      LOG.trace("... updateGui done.");
    }
	}

	@Override
	public Certificate getSelectedCertificate() {
		return null;
	}

	/**
	 * Order of preference: the step's selected provider; then the first provider in use with an
	 * alias containing the configured serial number, whose alias and provider are also recorded;
	 * then the first provider in use. For the serial 1234 and the aliases sig-5678 and sig-1234-a,
	 * the second alias decides.
	 */
	public KeyProvider getSelectedKeyProvider() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		// This method is making the connection between KeyProvider and GUI
		if (step.getSelectedKeyProvider() != null) {
			// the selected key provider was done, so we give it back
			return step.getSelectedKeyProvider();
		}

    this.serialnumber = checkConfigForCardSerialnumber();
		// if we did not found a serial number in configuration
		if (this.serialnumber == null || this.serialnumber.isEmpty()) {
      LOG.warn(STEP_SIGN_SELECTKEYS + ": Card-serialnumber ist nicht konfiguriert");
		}

		// try to get the key provider directly
    List<KeyProvider> keyProviderToUse = step.getKeyProviderToUse();
    // check each provider with the serial number of the card

    List<String> allAliases;
		for (KeyProvider keyProvider : keyProviderToUse) {
      LOG.debug("KeyProvider to use found : {}", keyProvider.getIFDName());
			allAliases = keyProvider.getAllAliases();
			for (String alias : allAliases) {
				if (this.serialnumber != null && !this.serialnumber.trim().isEmpty()
						&& alias.contains(this.serialnumber)) {
          LOG.info("Alias mit serialnumber gefunden : {}", this.serialnumber);
          this.serialnumberAlias = alias;
					this.serialnumberKeyProvider = keyProvider;
					// remember for later usage
          LOG.debug(this.serialnumberKeyProvider.getIFDName());
					return this.serialnumberKeyProvider;
				}
			}
		}

    if (keyProviderToUse == null || keyProviderToUse.isEmpty()) {
      LOG.trace("No keyProviderToUse.");
			return null;
		}

		// select the first key provider as the selected one
    LOG.debug("No key provider was selected. Use the first of the existing one: {}",
				keyProviderToUse.get(0).getIFDName());
		return keyProviderToUse.get(0);
	}

	/**
	 * Selects the Speicherort-button of the selected KeyProvider. If there is no
	 * KeyProviderToUse, then the card button is selected if it is the only one,
	 * or the second of two buttons if a qualified signature is required.
	 */
	private void selectKeyProviderToUseButton() {
    // With a selected provider, the button whose IFD tag equals the provider's IFD name is
    // selected and focused, and the method stops once the step is complete. Otherwise it falls
    // through to the check for providers in use.
    LOG.trace(STEP_SIGN_SELECTKEYS);
		LOG.trace("Select KeyProvider to use button ... ");
		KeyProvider selectedKeyProvider = step.getSelectedKeyProvider();

		if (selectedKeyProvider != null) {
      LOG.trace("Selected KeyProvider : {}", selectedKeyProvider.getIFDName());
			LOG.trace("Selected Alias ? : {}", selectedKeyProvider.getSelectedAlias());
			ifdGroup.clearSelection();
			for (IFDCurvedToggleIconButton button : ifdList) {
				LOG.trace("button : {}", button.getText());
				// the tag of the keyProvider is compared with the tag of
				// the button and if equal, then the button is set as selected
        if (button.getIfdTag() != null
            && button.getIfdTag().equals(selectedKeyProvider.getIFDName())) {
          LOG.trace("Selected Speicherort : {}", button.getIfdTag());
          // Selecting through the group changes only the model; unlike doClick in setActive, it
          // does not fire the button's action.
          ifdGroup.setSelected(button.getModel(), true);
          // set the focus to help the screen reader
          button.requestFocus();
          // if step is complete now, stop:
          boolean complete = step.isStateComplete();
          if (complete) {
            LOG.trace("step selectkeys complete : true");
            return;
          }
				}
			}
      LOG.warn("Kein passender Alias für Signaturniveau -{}- in -{}- gefunden.",
          requiredQuality, selectedKeyProvider.getIFDName());
		} else {
			LOG.trace("No selected KeyProvider...");
		}

		List<KeyProvider> keyProviderToUse = step.getKeyProviderToUse();
		if (keyProviderToUse == null || keyProviderToUse.isEmpty()) {
			// if not yet a corresponding keyProvider is found
			// activate the authentication device, if there is only one
			ifdGroup.clearSelection();
			aliasList.clear();
			// ifdList follows the order in which the providers were registered in
			// initKeyProviderList, which decides which button is the second.
			switch (ifdList.size()) {
			case 1:
        LOG.debug("1 Speicherort : {}", ifdList.get(0).getText());
        // A single button is preselected only if it is a usable card source; otherwise nothing is
        // selected.
        IFDCurvedToggleIconButton button = ifdList.get(0);
        if (button.isKeySourceCard()
            && button.isEnabled()
            && button.isVisible()
            && button.isFocusable()) {
					ifdGroup.setSelected(button.getModel(), true);
				}
				break;
			case 2:
        if (requiredQuality == CertificateQuality.qualified) {
          LOG.debug("2 Speicherorte : Q Lesegerät : {}", ifdList.get(1).getText());
          ifdGroup.setSelected(ifdList.get(1).getModel(), true);
          break;
				}
        LOG.debug("2 Speicherorte. Bitte wählen Sie eins aus.");
        break;
			default:
        LOG.debug("{} Speicherorte. Bitte wählen Sie eins aus.", ifdList.size());
        break;
			}
		}
	}

  /**
   * Called if a property has changed.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change clears the certificates cached by every provider before the view is
    // rebuilt, so the alias row reflects fresh provider data.
    LOG.trace(STEP_SIGN_SELECTKEYS);
    resetCerts();
    reinitGUI();
  }

  private void resetCerts() {
    for (AbstractKeyProvider keyProvider : step.getKeyProviderList()) {
      LOG.trace("reset Certs : keyProvider : {} ... ", keyProvider.getClass().getSimpleName());
      keyProvider.resetCerts();
    }
  }

  /**
   * Same sequence as the constructor but without registering providers again, plus updateGui to
   * restore the alias row and the selections.
   */
  private void reinitGUI() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    initGui();
    layoutGui(false);
    updateIfdList();
    layoutIfdPanel();
    updateGui();
    JComponentUtils.setLookByLicence(this, step.getLicenceTyp());
  }

	/**
	 * The skip handler methods delegate to the step, which keeps the skip flag and completeness.
	 */
	@Override
	public SkippableStep getSkippableStep() {
		return step;
	}

	@Override
	public boolean getSkipStep() {
		return step.skipStep();
	}

	@Override
	public void setSkipStep(boolean skip) {
    LOG.trace(STEP_SIGN_SELECTKEYS + " : {}", skip);
    step.skipStep(skip);
  }

	@Override
	public boolean isStepComplete() {
    LOG.trace(STEP_SIGN_SELECTKEYS);
		return step.isStateComplete();
	}

  /**
   * Activates the view. If the step is not complete yet, a key store or card
   * is preselected according to the configuration.
   */
  @Override
  public void setActive(boolean active) {
    // Works in stages and returns at each stage once the step is complete and skipping is allowed:
    // first autoloading the configured keystore, then looking up the configured serial number. The
    // final preselection is queued on the event thread so that it runs after pending events.
    LOG.trace(STEP_SIGN_SELECTKEYS + " : active : {}", active);
    if (!active) {
      return;
    }
    LOG.info("\n---------------- Signieren/'Schlüssel wählen' ... ---------------------------");

    if (step.isStateComplete() && skipStep.isSkipStepEnabled()) {
      // this step is done, we can skip
      return;
    }

    LOG.trace(STEP_SIGN_SELECTKEYS + " : uncomplete...");

    // try to load the keystore
    keyStore = checkConfigForSWkey();
    if (keyStore == null) {
      LOG.info(STEP_SIGN_SELECTKEYS + " : kein Keystore ist konfiguriert");
    } else if (swKey != null && swKey.isAutoload()) {
      LOG.debug("autoload -> loadKeyStoreFromXMLProperties...");
      loadKeyStoreFromXMLProperties();
    } else {
      LOG.debug("load KeyStore wurde abgebrochen -> autoload = false");
    }

    if (step.isStateComplete() && skipStep.isSkipStepEnabled()) {
      // this step is done, we can skip
      return;
    }
    LOG.trace(STEP_SIGN_SELECTKEYS + " : uncomplete...");

    LOG.info("Suchen Alias für Serialnumber ...");
    serialnumber = checkConfigForCardSerialnumber();
    if (serialnumber == null || serialnumber.trim().isEmpty()) {
      // we did not found a serialnumber in configuration
      LOG.trace("serialnumber: kein ist konfiguriert.");
    } else {
      // we found a serial number
      LOG.info("serialnumber parameter : {}", serialnumber);
      searchAliasFor(serialnumber);
      LOG.debug("selected card  : {}", serialnumberKeyProvider);
      LOG.info("selected card alias : {}", serialnumberAlias);
    }

    if (step.isStateComplete() && skipStep.isSkipStepEnabled()) {
      // this step is done, we can skip
      return;
    }
    LOG.trace(STEP_SIGN_SELECTKEYS + " : uncomplete...");

    // The configuration is checked again here, because providers can have connected since the
    // checks above.
    SwingUtilities.invokeLater(() -> {
      LOG.trace(STEP_SIGN_SELECTKEYS);
      if (step.isStateComplete() && skipStep.isSkipStepEnabled()) {
        // this step is done, we can skip
        LOG.debug("step : selectkeys : complete.");
        return;
      }
      LOG.debug("sign : selectkeys : uncomplete");

      if (keyStore == null && swKey != null && swKey.isAutoload()) {
        // try to get the keyStore again
        keyStore = checkConfigForSWkey();
      }
      // A blank serial number is only read again, not searched in this pass; a known one is
      // searched again against the current providers.
      if (serialnumber == null || serialnumber.trim().isEmpty()) {
        // search also by serialnumber
        serialnumber = checkConfigForCardSerialnumber();
      } else {
        // we found a serial number
        searchAliasFor(serialnumber);
      }
      if (step.isStateComplete() && skipStep.isSkipStepEnabled()) {
        LOG.trace("{} : complete.", STEP_SIGN_SELECTKEYS);
      } else {
        LOG.trace("{} : uncomplete", STEP_SIGN_SELECTKEYS);
      }

      LOG.debug("Speicherorte = {}", ifdList.size());
      // Each branch below either skips the button with continue or reaches the break, so the loop
      // acts on the first button that a case accepts and then stops.
      for (IFDCurvedToggleIconButton button : ifdList) {

        // bekanngeben:
        LOG.debug("Speicherort = {}", button.getText());

        // Case 1:
        // Es ist weder ein Keystore noch eine Seriennummer der Karte konfiguriert
        if (keyStore == null && (serialnumber == null || serialnumber.trim().isEmpty())) {

          LOG.debug("-Keine- Einstellungen für Schlüsselauswahl konfiguriert.");

          // Nothing configured and only one usable software location: it is selected without a
          // click, so no load is triggered.
          if (ifdList.size() == 1 && button.isKeySourceSW() && button.isEnabled()
              && button.isVisible() && button.isFocusable()) {
            // Default setting: only the software key store is available -> set selected
            ifdGroup.setSelected(button.getModel(), true);
          } else {
            // Otherwise a usable card button is preselected and clicked only when there are at
            // most two locations.
            if (ifdList.size() > 2 || !button.isKeySourceCard() || !button.isEnabled()
                || !button.isVisible() || !button.isFocusable()) {
              continue;
            }
            LOG.debug("Boreum selektiert Signaturkarte vor.");
            ifdGroup.setSelected(button.getModel(), true);
            // checkInKeyProvider
            button.doClick();
            nextUncompleteStep();
          }

        } else if (keyStore != null && button.isKeySourceSW() && button.isEnabled()
            && button.isVisible()
            && button.isFocusable()) {
          // Case 2: a keystore is configured
          LOG.debug("-keystore- Boreum selektiert 'Schlüssel aus Datei' : {}", keyStore);
          // A configured keystore without autoload is not preselected here; the loop moves on to
          // the next button.
          if (!swKey.isAutoload()) {
            LOG.trace("keyStore nicht autoload...");
            continue;
          }
          LOG.trace("keyStore autoload...");
          ifdGroup.setSelected(button.getModel(), true);
          LOG.debug("selected key provider : {}", step.getSelectedKeyProvider());
          if (!step.isStateComplete()) {
            LOG.debug("keyStore laden...");
            // The PIN cache is handed to swKey only when the step uses it, and read back after
            // setFileToLoad only when swKey reports it in use.
            boolean stepUsePinCache = step.isUsePinCache();
            swKey.setUsePinCache(stepUsePinCache);
            if (stepUsePinCache) {
              LOG.trace("pinCacheKeyStore : {}",
                  pinCacheKeyStore == null ? "wird nicht gemerkt" : "wurde gemerkt.");
              swKey.setPinCache(pinCacheKeyStore);
            }
            LOG.trace("PIN-Dialog -> updateGUI...");
            swKey.setFileToLoad(keyStore.toFile());
            if (swKey.isUsePinCache()) {
              LOG.trace("Merke PIN vom Dialog...");
              pinCacheKeyStore = swKey.getPinCache();
              LOG.trace("pinCacheKeyStore : {}",
                  pinCacheKeyStore == null ? "wurde nicht gemerkt" : "wurde gemerkt.");
            }
            if (!step.isStateComplete()) {
              LOG.trace(STEP_SIGN_SELECTKEYS + " : uncomplete");
            }
            nextUncompleteStep();
          } else {
            LOG.debug("complete : Keystore ist geladen.");
          }

        } else if ((serialnumber != null && !serialnumber.trim().isEmpty())
            && button.isKeySourceCard()
            && button.isEnabled() && button.isVisible() && button.isFocusable()) {
          // Case 3: a card serial number is configured
          LOG.debug("-serialnumber- Boreum selektiert Card.");
          ifdGroup.setSelected(button.getModel(), true);
          // checkInKeyProvider
          button.doClick();
          nextUncompleteStep();
        } else {
          // Fallback: with neither a keystore nor a serial number applying to this button, only a
          // usable card under a qualified level is preselected.
          if (!CertificateQuality.qualified.equals(requiredQuality)
              || !button.isKeySourceCard() || !button.isEnabled() || !button.isVisible()
              || !button.isFocusable()) {
            LOG.debug("Boreum trifft keine Vorselektion für Kombination: "
                + "\nSignaturniveau : {} und " + "\nSpeicherort : {}", requiredQuality, button
                .getKeyProviderEntry().getKeyProviderType());
            continue;
          }
          // Case 4: qualified signature level and card
          LOG.debug("Signaturniveau = Q + Card");
          ifdGroup.setSelected(button.getModel(), true);
          // checkInKeyProvider
          button.doClick();
          nextUncompleteStep();
        }
        break;

      }
      LOG.debug("step selectkeys complete+skip : {}", step.isStateComplete()
          && skipStep.isSkipStepEnabled());
      LOG.info("\n---------------- Signieren/'Schluessel waehlen' : ausgewaehlt. ---------------------------");
    });
	}

	/**
	 * Does nothing until the step is complete; then only the runProcess, lastStep and
	 * skipCompletedStep policies let the parent process move to the next incomplete step.
	 */
	private void nextUncompleteStep() {
    if (step.isStateComplete()) {
      switch (step.getProcessPolicy()) {
      case runProcess:
      case lastStep:
      case skipCompletedStep:
        LOG.trace(step.getProcessPolicy());
				step.getParent().nextUncompleteStep();
				break;
      default:
        LOG.trace(step.getProcessPolicy());
				break;
			}
		}
	}

	/**
	 * Constant SIGN; it is passed to every provider built in initKeyProviderList.
	 */
	@Override
	public KeyUsage getKeyUsage() {
		LOG.trace("sign : selectkeys : SIGN");
		return KeyUsage.SIGN;
	}

	/**
	 * The panel itself does not take focus; selectKeyProviderToUseButton places focus on an IFD
	 * button instead.
	 */
	@Override
	public void requestFocus() {
		// nothing to do here (when opening the dialog)
	}

	@Override
  public void aliasWasSelected() {
    LOG.trace(STEP_SIGN_SELECTKEYS + " : nohing to do");
    // dont do anything, corresponding to AliasSelectionAction
    LOG.warn("The aliasWasSelected method should not be called in this "
        + "class as it is not implemented!");
  }

  /**
   * The IFD row comes from what the providers report, so a terminal change rebuilds the whole
   * view.
   */
  @Override
  public void terminalAdded(TerminalModel terminal) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    // refresh gui
    reinitGUI();
  }

  @Override
  public void terminalRemoved(TerminalModel terminal) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    // refresh gui
    reinitGUI();
  }

  /**
   * Only the provider changes here; the alias is set later through aliasSelected or
   * selectSelectedAlias.
   */
  @Override
  public void selectAlias(AbstractKeyProvider keyProvider) {
    LOG.trace(STEP_SIGN_SELECTKEYS);
    // set new selected key provider
    LOG.debug("Set Selected KeyProvider : {}", keyProvider.getClass().getSimpleName());
    step.setSelectedKeyProvider(keyProvider);
  }

	/**
   * This method searches for the given serial number in all existing key
   * provider aliases. If it finds the alias the alias is saved for later usage.
   * 
   * @param serialnumber the serial number to search for
   */
  private void searchAliasFor(String serialnumber) {
    // Uses a substring match, so the serial 12 also matches the alias A-123. The search stops at
    // the first match in provider order, then alias order; without a match, the values stored
    // earlier stay.
    LOG.trace("sign : selectkeys : {}", serialnumber);
    if (serialnumber == null || serialnumber.trim().isEmpty()) {
			// we have no serialnumber to search for, so we can abort here
      return;
		}
    List<KeyProvider> keyProvidersToUse = step.getKeyProviderToUse();
    if (keyProvidersToUse == null || keyProvidersToUse.isEmpty()) {
      LOG.trace("No keyProvidersToUse.");
      return;
    }

    List<String> allAliases;
    for (KeyProvider keyProvider : keyProvidersToUse) {
      LOG.debug("KeyProvider to use gefunden {}", keyProvider.getClass().getSimpleName());
      allAliases = keyProvider.getAllAliases();
      for (String alias : allAliases) {
        LOG.debug("Alias : {}", alias);
        if (alias.contains(serialnumber)) {
          LOG.info("Alias mit serialnumber gefunden : {}", serialnumber);
          serialnumberAlias = alias;
          serialnumberKeyProvider = keyProvider;
          LOG.info("... in {}", serialnumberKeyProvider.getIFDName());
          return;
        }
      }
    }

  }

  /**
   * True only for keystore entries that hold a key. A certificate-only entry, or a
   * KeyStoreException such as an uninitialized keystore, gives false.
   */
  private boolean isKeyEntry(KeyProvider keyProvider, String alias) {
    LOG.debug("KeyProvider ({})", keyProvider.getClass().getSimpleName());
    try {
      if (keyProvider.getKeyStore().isKeyEntry(alias)) {
        return true;
      }
      LOG.error("Alias ({}) ist kein privater Schlüssel", alias);
      return false;
    } catch (KeyStoreException e) {
      LOG.error("Alias ({}) ist kein privater Schlüssel", alias);
      return false;
    }
  }

  /**
   * Both config readers return the step's current values unchanged; callers handle null and blank.
   */
  private String checkConfigForCardSerialnumber() {
    return step.getSerialnumber();
  }

  private Path checkConfigForSWkey() {
    return step.getSWkeyStore();
  }
}
