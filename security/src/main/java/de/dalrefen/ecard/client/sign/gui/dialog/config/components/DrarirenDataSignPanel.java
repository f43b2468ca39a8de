/*
 * Configuration page for choosing between two service configurations, Fachintegration and
 * DataSign, with a pair of radio buttons. A CardLayout shows the form that belongs to the selected
 * option. Clicking a button at once updates the SignConfig flag and the
 * SignerValidationProcessor's active configuration, after clearing the cache of its current
 * authentication service. load and save always handle both forms and persist both configurations,
 * whichever is selected. The page observes LocaleChanger and rebuilds both forms when notified.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.AuthService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;

@Slf4j
public class DrarirenDataSignPanel extends ProcessConfigComponent {

    /**
     * Card keys shared by cards.add and every CardLayout.show call; they must stay identical in
     * both places.
     */
    static final String DATA_SIGN = "Card_DS";

    static final String DATA_FACHINTEGRATION = "Card_FI";

    /**
     * propertyChange, save and load log through this logger; the radio listeners use the Lombok
     * log.
     */
    private static final org.apache.logging.log4j.Logger LOG = LogManager
            .getLogger(DrarirenDataSignPanel.class);

    private final ProcessI process;
    private LicenceTyp licenceTyp = null;

    private JPanel contentContainer;
    private JPanel cards;

    private JRadioButton useFachintegrationService;
    private JRadioButton useDataSignService;

    private ContentDataSign contentDataSign;
    private JPanel contentDS;
    private ContentFachintegration contentFachIntegration;
    /**
     * Panel references taken once in initContent; propertyChange clears and revalidates exactly
     * these references.
     */
    private JPanel contentFI;

    /**
     * Registering with LocaleChanger only after initContent ensures a propertyChange never finds
     * the content panels missing.
     */
    public DrarirenDataSignPanel(ProcessI process, LicenceTyp licenceTyp) {
        this.licenceTyp = licenceTyp;
        this.process = process;
        initContent();
        LocaleChanger.getInstance().addObserver(this);
    }

    /**
     * cards must exist before createGovServiceChoiceGroup runs, because that method reads cards'
     * CardLayout to show the initial card.
     */
    protected void initContent() {
        contentFachIntegration = new ContentFachintegration(process, licenceTyp);
        contentFI = contentFachIntegration.getContentFI();
        contentDataSign = new ContentDataSign(process, licenceTyp);
        contentDS = contentDataSign.getContentDS();

        cards = new JPanel();
        cards.setLayout(new CardLayout());
        cards.add(DATA_FACHINTEGRATION, contentFI);
        cards.add(DATA_SIGN, contentDS);

        contentContainer = new JPanel(new BorderLayout());

        contentContainer.add(createGovServiceChoiceGroup(), BorderLayout.NORTH);
        contentContainer.add(cards, BorderLayout.CENTER);
    }

    private JPanel createGovServiceChoiceGroup() {
        JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        choicePanel = ComponentUtils.setTitledFocusableBorder(
                choicePanel, Messages.getString("config.dialog.drariren.title"));

        useFachintegrationService = new JRadioButton("DATA Fachintegration");
        useDataSignService = new JRadioButton("DATA Sign");

        // FlowLayout places the buttons side by side in add order; the constraint argument has no
        // effect on it.
        choicePanel.add(useFachintegrationService, BorderLayout.NORTH);
        choicePanel.add(useDataSignService, BorderLayout.CENTER);

        ButtonGroup group = new ButtonGroup();
        group.add(useFachintegrationService);
        group.add(useDataSignService);

        // The initial selection comes from the stored flag, for example the flag set to true
        // selects DataSign and shows DATA_SIGN. ButtonGroup.setSelected fires no action events,
        // and no listener is attached yet, so the processor is not touched here.
        SignConfig signConfig = (SignConfig) process.getConfig();
        boolean isUseDataSignService = signConfig.isUseDataSignService();
        if (isUseDataSignService) {
            group.setSelected(useDataSignService.getModel(), true);
            CardLayout cardLayout = (CardLayout) cards.getLayout();
            cardLayout.show(cards, DATA_SIGN);
        } else {
            group.setSelected(useFachintegrationService.getModel(), true);
            CardLayout cardLayout = (CardLayout) cards.getLayout();
            cardLayout.show(cards, DATA_FACHINTEGRATION);
        }

        final SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
        // Clears the cache of the processor's current authentication service before switching to
        // the other configuration. Then it records the choice in SignConfig and switches the card.
        useDataSignService.addActionListener(e -> {
            log.info("Verwende : {}", useDataSignService.getText());
            autServiceResetCache(processor);
            processor.setGovConfig(signConfig.getDataSignConfig());
            signConfig.setUseDataSignService(true);
            CardLayout cardLayout = (CardLayout) cards.getLayout();
            cardLayout.show(cards, DATA_SIGN);
        });
        useFachintegrationService.addActionListener(e -> {
            log.info("Verwende : {}", useFachintegrationService.getText());
            autServiceResetCache(processor);
            processor.setGovConfig(signConfig.getFachIntegrationConfig());
            signConfig.setUseDataSignService(false);
            CardLayout cardLayout = (CardLayout) cards.getLayout();
            cardLayout.show(cards, DATA_FACHINTEGRATION);
        });

        return choicePanel;
    }

    /**
     * The processor may have no authentication service yet, in which case nothing is reset.
     */
    private void autServiceResetCache(
            final SignerValidationProcessor processor) {
        AuthService authService = processor.getAuthService();
        if (authService != null) {
            authService.resetCache();
        }
    }

    /**
     * Locale change: both forms are emptied and rebuilt so every label reloads its text, then
     * revalidated to relayout. ContentFachintegration.initGUI creates new, empty fields and load
     * is not called here, so that form shows no values until the next load.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        LOG.trace("PropertyChange  : {}", getTitle());
        LOG.trace("event: {}", evt);
        contentDS.removeAll();
        contentFI.removeAll();
        contentDataSign.initGUI();
        contentFachIntegration.initGUI();
        contentDS.revalidate();
        contentFI.revalidate();
    }

    /**
     * The flag is taken from the radio selection, then both forms are saved regardless of which
     * one is chosen.
     */
    public void save() {
        LOG.info("save View-{} -> SignConfig ...", getTitle());
        SignConfig signConfig = (SignConfig) process.getConfig();
        boolean isUseDataSign = useDataSignService.isSelected();
        signConfig.setUseDataSignService(isUseDataSign);
        LOG.info("save -> SignConfig useDataSignService : {}",
                isUseDataSign);
        contentDataSign.save();
        contentFachIntegration.save();
    }

    /**
     * doClick(0) runs the button's action listener, so the processor configuration, cache reset
     * and card all follow the stored flag. It is skipped when the button is already selected,
     * which avoids a redundant cache reset.
     */
    public void load() {
        LOG.trace("load Einstellungen/Drariren : SignConfig -> View-{} ...", getTitle());
        SignConfig signConfig = (SignConfig) process.getConfig();
        boolean isUseDataSign = signConfig.isUseDataSignService();
        JRadioButton selectedService = isUseDataSign ? useDataSignService : useFachintegrationService;
        if (!selectedService.isSelected()) {
            selectedService.doClick(0);
        }
        LOG.info("load <- SignConfig - useDataSignService : {}", isUseDataSign);
        contentDataSign.load();
        contentFachIntegration.load();
    }

    /**
     * Returns the visible (localized) title for this component.
     *
     * @return The visible title for this component.
     */
    public String getTitle() {
        return Messages.getString("config.dialog.drariren"); //$NON-NLS-1$
    }

    /**
     * Returns the help context for this component.
     *
     * @return Help context string.
     */
    public String getHelpContext() {
        return Messages.getResource("config.dialog.drariren.helpcontext"); //$NON-NLS-1$
    }

    /**
     * Returns an Icon associated with this component.
     *
     * @return An Icon associated with this component.
     */
    public Icon getIcon() {
        return ComponentUtils.getIcon("config.dialog.datasign"); //$NON-NLS-1$
    }

    public LicenceTyp getLicenceTyp() {
        return licenceTyp;
    }

    /**
     * Only stores the value; the two content objects keep the licence type they were built with.
     */
    public void setLicenceTyp(LicenceTyp licenceTyp) {
        this.licenceTyp = licenceTyp;
    }

    /**
     * Returns the container with the choice group on top and the cards below.
     */
    public JComponent getView() {
        return contentContainer;
    }

}
