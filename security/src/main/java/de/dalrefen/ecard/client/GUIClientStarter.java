/*
 * Main Swing frame of the client. The constructor shows a splash screen unless the system property
 * showSplash says otherwise, sets the icon and theme, and registers the frame with the Document
 * singleton. startInvisibleClient then loads Config, builds the view and menu bar, subscribes to
 * locale and config changes, and hides the splash; it never makes the frame visible.
 * fillClientView, locked on the Document singleton, installs a new process form, possibly after
 * asking the user, and setupProcessPolicy moves the active process to the step its policy selects.
 * Closing the window deletes the temp folder and reports ABORTED or OK depending on the framework
 * state.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.debug_mode.DebugLevel;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.action.ProcessActionHandler;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.ClientView;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.SplashScreen;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.ConfigListener;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerErrorHandler;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main frame of the client application.
 */
public class GUIClientStarter extends JFrame implements ProcessActionHandler, PropertyChangeListener, ConfigListener {

    private static final long serialVersionUID = -6766402540978133035L;

    private static final Logger LOG = LogManager.getLogger(GUIClientStarter.class);

    /**
     * Created only in initGUI, so startProcess and fillClientView need startInvisibleClient to
     * have run first or they fail on null.
     */
    private ClientView clientView;
    /**
     * Replaced by a new SignerMenuBar at startup and on every locale change; configChanged does
     * nothing while it is still null.
     */
    private SignerMenuBar menubar;
    /**
     * Non-null only while a splash is shown; hiding it sets the field back to null, so the next
     * show builds a fresh SplashScreen.
     */
    private SplashScreen splashScreen;

    /**
     * Creates the frame, shows the splash screen if requested and sets icon and look and feel.
     */
    public GUIClientStarter() {
        //call super constructor
        super(Messages.getString("application.name"));
        // The splash appears before the icon, theme and Document parent are set, so it is visible
        // during the rest of construction.
        this.setSplashScreenVisible(getSystemShowSplash());

        createTrayIcon();

        Document.getInstance().setParent(this);

        //set the look and feel
        setLookAndFeel();
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    private boolean getSystemShowSplash() {
        // The default "true" is used when the property is absent; any value other than "true" in
        // any letter case, such as "yes", gives false.
        return Boolean.parseBoolean(System.getProperty("showSplash", "true"));
    }

    /**
     * Sets the frame icon, taken from the image set "tray.icon" if the system property tray.icon is set.
     */
    private void createTrayIcon() {
        String trayIcon = null;
        try {
            trayIcon = System.getProperty("tray.icon");
        } catch (MissingResourceException ex) {
            //no tray.icon ist set in system properties
            LOG.debug("no " + "tray.icon" + " ist set in system properties");
        }
        // The property only switches the custom icon on; its value is not used, and the image set
        // is always looked up under the key "tray.icon".
        if (trayIcon != null && !trayIcon.isEmpty()) {
            // Load a custom icon for task bar
            try {
                super.setIconImage(
                        IconScalingUtils.createMultiResIconFromImgSet("tray.icon")
                                .getImage());
            } catch (Exception e) {
                // Any failure while building the multi-resolution image falls back to the same
                // default image as the else branch.
                super.setIconImage(ComponentUtils.getImage("application"));
            }
        } else {
            // Load default icon for task bar
            super.setIconImage(ComponentUtils.getImage("application"));
        }
    }

    /**
     * Sets the look and feel for the GUI.
     */
    private void setLookAndFeel() {
        GUIUtils.setSignerThemeInUIManager();
    }

    /**
     * Initializes the GUI elements.
     */
    private void initGUI() {
        // An error handler set earlier on the Document is kept; a new SignerErrorHandler bound to
        // this frame is created only when none exists.
        if (Document.getInstance().getErrorHandler() == null) {
            Document.getInstance().setErrorHandler(new SignerErrorHandler(this));
        }
        /* set the locale from configuration */
        LocaleChanger.getInstance().setLocale(
                Config.getInstance().getLocale(), false);
        // The JVM default locale is also set, so code that formats without an explicit locale
        // follows the configured one.
        Locale.setDefault(Config.getInstance().getLocale());
        // The title reads the trial settings from Config, which is why Config.init must run before
        // initGUI.
        this.setTitle(getSignerTitle());
        
        // set the ContentPane
        clientView = new ClientView();
        getContentPane().add(clientView);

        // set close handler
        addWindowListener(getClientWindowListenerAction());

        // init menubar
        ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        // This first menu bar is replaced by initMenuBar shortly after, once the ActionFactory for
        // the current locale exists.
        menubar = new SignerMenuBar(getRootPane(), clientView,
                productFunctions, this);
        setJMenuBar(menubar);

        // calculate first default size
        LOG.trace("************** Boreum-Größe ****************");
        LOG.trace("ScreenResolution : {}", Toolkit.getDefaultToolkit().getScreenResolution());
        LOG.trace("ScreenSize = maxSize : {}", Toolkit.getDefaultToolkit().getScreenSize());

        // Minimum and initial size are the same dimension, so the user cannot shrink the window
        // below its start size.
        Dimension d = GUIUtils.createMainDialogDimension();
        this.setMinimumSize(d);
        this.setSize(d);
        this.setMaximumSize(GUIUtils.createMainMaxDimension());

        LOG.trace("Size min : {}", getMinimumSize());
        LOG.trace("Size --- : {}", getSize());
        LOG.trace("Size max : {}", getMaximumSize());
        LOG.trace("********************************************");

        // set window in center of screen
        setLocationRelativeTo(null);
    }

    /**
     * Returns a window listener action with different methods for triggered
     * events.
     *
     * @return WindowListener
     */
    public WindowListener getClientWindowListenerAction() {

        // Because the default close operation is DO_NOTHING_ON_CLOSE, Swing neither hides nor
        // disposes the frame; closing is handled only here.
        return new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {

                LOG.info("Boreum close");
                LOG.info("delete boreum temp dir : {}", Step.getTempFolder());
                // The temp folder is removed before the result is reported, regardless of whether
                // the process finished.
                Step.deleteTempFolder();


                // Any state other than finished, including a null state, is reported as ABORTED;
                // only a finished framework reports OK with an empty message.
                if (!FrameworkStatus.FrameworkState.finished.equals(Document.getInstance().getCurrentFrameworkState())) {
                    Document.getInstance().reportError(ErrorCode.ABORTED, false);
                } else {
                    Document.getInstance().reportError(ErrorCode.OK, false, "");
                }
            }

            @Override
            public void windowActivated(WindowEvent e) {
                // Revalidating and repainting on each activation redraws the layout when the
                // window returns to the front.
                if (GUIClientStarter.this.getRootPane() != null) {
                    GUIClientStarter.this.getRootPane().revalidate();
                    GUIClientStarter.this.getRootPane().repaint();
                }

            }
        };
    }

    /**
     * Startup sequence for the frame: Config is initialised, the GUI is built, listeners are
     * registered and the splash is hidden; the frame itself stays hidden until other code shows
     * it.
     */
    public void startInvisibleClient(boolean saveConfig) {
        LOG.debug("Start ... save config : {}", saveConfig);
        final long startTime = System.currentTimeMillis();
        final Document documentInstance = Document.getInstance();

        // The configuration must be initialised before initGUI, which reads its locale and period.
        // Loading it reads the validation server's certificates, which needs the provider BC.
        Config.getSecurityProvider();
        Config.init(this, false);
        documentInstance.setSaveConfig(saveConfig);

        // init the GUI
        initGUI();

        // LocaleChanger's actual locale is later read by propertyChange to rebuild title, action
        // factory and menu bar.
        LocaleChanger.getInstance().addObserver(this);
        // Any Throwable from these steps is only logged; steps after the failing one are skipped,
        // so the splash may stay open and the config listener may not be registered.
        try {
            checkSecurityPolicies();
            setLookAndFeel();
            initMenuBar();
            Config.getInstance().addListener(this);

        } catch (Throwable t) {
            // Simply Log this event, no GUI support yet.
            LOG.error("Error installing unlimited strength crypto files", t);
        }
        // Elapsed time is converted to seconds with a fraction, e.g. 2500 ms is logged as 2.5.
        LOG.debug("Start : {} sec seit Boreum start", (System.currentTimeMillis() - startTime) / 1000.0);

    }

    /**
     * Rebuilds locale-dependent parts in the same order as propertyChange: locale, ActionFactory,
     * title, then a new menu bar that uses the new factory.
     */
    private void initMenuBar() {
        Locale locale = LocaleChanger.getInstance().getActualLocale();
        //Update Locale of Client
        setLocale(locale);
        //Update ActionFactory
        Document.getInstance().setActionFactory(new ActionFactory(this));
        //Update Title
        this.setTitle(getSignerTitle());
        //Create menu bar
        ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        menubar = new SignerMenuBar(getRootPane(), clientView,
                productFunctions, this);
        setJMenuBar(menubar);

        //Tell menu bar to make a relayout
        getJMenuBar().revalidate();
        repaint();
    }

    /**
     * Writes an empty log line and hides the splash screen.
     */
    protected void checkSecurityPolicies() {
        // Called once during startInvisibleClient, and this is the point where the startup splash
        // ends.
        LOG.info("");
        setSplashScreenVisible(false);
    }


    @Override
    public void startProcess(ProcessName process) {
        // Depends on clientView from initGUI; before that this call fails on null.
        clientView.getProcessChooseView().showProcess(process);
    }

    public ClientView getClientView() {
        return clientView;
    }

    /**
     * Returns true, if the splash window is visible.
     *
     * @return boolean box.
     */
    public boolean isSplashScreenVisible() {
        return splashScreen != null && splashScreen.isVisible();
    }

    /**
     * Sets the display status for the splash window.
     *
     * @param visible for display.
     */
    public void setSplashScreenVisible(boolean visible) {
        // Showing reuses an existing splash or creates one; hiding closes it and drops the
        // reference, and hiding when none exists does nothing.
        if (visible) {
            if (splashScreen == null) {
                splashScreen = new SplashScreen(this);
            }
            splashScreen.showWindow();
        } else if (splashScreen == null) {
            return;
        } else {
            splashScreen.closeWindow();
            splashScreen = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's contents are ignored; the locale is always read from LocaleChanger, so any
        // notification rebuilds the UI for the current locale.
        Locale locale;
        locale = LocaleChanger.getInstance().getActualLocale();

        setLocale(locale);
        // A new ActionFactory is created before the menu bar so that the new SignerMenuBar is
        // built with actions for the new locale.
        Document.getInstance().setActionFactory(new ActionFactory(this));
        this.setTitle(getSignerTitle());
        ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        menubar = new SignerMenuBar(getRootPane(), clientView,
                productFunctions, this);
        setJMenuBar(menubar);
        getJMenuBar().revalidate();
        this.repaint();

    }

    /**
     * Gets the application title, extended by the trial period if a period is used and it is at most 40.
     *
     * @return the boreum title
     */
    private String getSignerTitle() {
        // Example: usePeriod true and period 30 gives the application name followed by the trial
        // title formatted with 30; period 41 or usePeriod false gives the name alone.
        Boolean usePeriod = Config.getInstance().isUsePeriod();
        Long period = Config.getInstance().getPeriod();
        if (usePeriod.equals(true) && period <= 40L) {
            return Messages.getString("application.name") + " " + MessageFormat.format(
                    Messages.getString("dialog.licencekey.trial.title"), period);
        } else {
            return Messages.getString("application.name");
        }

    }

    /**
     * Fill the Boreum window with process formular.
     *
     * @param processFormular
     * @param processName
     * @param licenceXML
     * @param processPolicy
     * @return true = process is filled, false = action cancel
     */
    public boolean fillClientView(ProcessFormular processFormular, ProcessName processName,
                                  String licenceXML, ProcessPolicy processPolicy) {
        // Only the final else branch sets this to true; when the add-file dialog is answered YES
        // or NO the formular is still stored, but this stays false, so the process is not shown
        // and false is returned.
        boolean fillFormular = false;
        Document doc = Document.getInstance();

        // Locking on the Document singleton makes concurrent calls run one after another, so
        // dialogs and formular changes do not interleave.
        synchronized (doc) {
            boolean filesExist = false;
            List<ProcessSignedFile> selectedFiles = null;
            // Files are taken over only when the process already has a SelectSignedFilesFormular
            // with a non-empty selection; otherwise filesExist stays false and the add-file
            // question is never asked.
            ProcessI process = doc.getProcessFactory().getProcess(processName);
            if (process != null) {
                ProcessFormular oldProcessesFormular = doc.getProcessFactory().getProcessesFormular(process);
                if (oldProcessesFormular instanceof SelectSignedFilesFormular) {
                    SelectSignedFilesFormular ssff = (SelectSignedFilesFormular) oldProcessesFormular;
                    if (ssff.getSelectedFiles() == null || ssff.getSelectedFiles().isEmpty()) {
                        //keine Datei im Step SignFile ausgewählt
                    } else {
                        selectedFiles = ssff.getSelectedFiles();
                        filesExist = true;

                    }
                }
            }

            // Visibility is checked on the frame held by the Document, not on this frame directly.
            boolean window_visible = doc.getFrame() != null && doc.getFrame().isVisible();
            int option;
            boolean startOtherProzess = false;

            //Window open and displays a other Process will be started (SIGN >< Encrypt)
            if (window_visible && clientView.getProcessChooseView().getActiveProcess() != null
                    && !clientView.getProcessChooseView().getActiveProcess().equals(processName)) {
                // Asked only when another process is active; any answer but OK returns false
                // without changing anything.
                option = doc.displayRedundantMessages(this,
                        "change.process",
                        MessageFormat.format(Messages.getString("change.process.message"),
                                processName.getDisplayName(),
                                clientView.getProcessChooseView().getActiveProcess()
                                        .getDisplayName()),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, false);
                switch (option) {
                    case JOptionPane.OK_OPTION:
                        startOtherProzess = true;
                        break;
                    //YES_OPTION & NO_OPTION & CANCEL_OPTION
                    default:
                        LOG.info("return false");
                        return fillFormular;
                }
            }

            //FrameworkState is 'processing' -> do not fill
            if (FrameworkStatus.FrameworkState.processing.equals(doc.getCurrentFrameworkState())) {
                // While the framework is processing nothing is filled, even if the user has just
                // agreed to switch processes.
                LOG.info("return false");
                return fillFormular;
            }


            // Window is visible AND a Prozess is open AND no other Process will be started
            // AND Process file exist AND FrameworkState is 'working'
            if (window_visible && clientView.getProcessChooseView().getActiveProcess() != null
                    && !startOtherProzess && filesExist && FrameworkStatus.FrameworkState.working.equals(
                    doc.getCurrentFrameworkState())) {

                // Asks whether to add the new files when the same process is open with selected
                // files and the framework is working.
                option = doc.displayRedundantMessages(this,
                        "addfile",
                        3, JOptionPane.QUESTION_MESSAGE, false);

                switch (option) {
                    case JOptionPane.YES_OPTION:
                        LOG.info("Datei hinzufügen...");
                        if (processFormular instanceof SelectSignedFilesFormular) {
                            SelectSignedFilesFormular ssff = (SelectSignedFilesFormular) processFormular;
                            // The earlier selection is appended to the new formular's list, which
                            // must therefore be non-null and modifiable; a formular of another
                            // type keeps only its own files.
                            ssff.getSelectedFiles().addAll(selectedFiles);
                        }
                        doc.getProcessFactory().setProcessesFormularInstance(process, processFormular);
                        LOG.trace("");
                        break;

                    case JOptionPane.NO_OPTION:
                        LOG.info("Datei nicht hinzufügen...");
                        doc.getProcessFactory().setProcessesFormularInstance(process, processFormular);
                        LOG.trace("");
                        break;

                    // JOptionPane.CANCEL_OPTION & JOptionPane.CLOSED_OPTION
                    default:
                        LOG.info("Abbrechen/Schliessen");
                        return fillFormular;

                }


            } else {
                LOG.debug("sign: call fillFormular");
                // Reached when no dialog applies or the user agreed to switch processes.
                doc.getProcessFactory().setProcessesFormularInstance(process, processFormular);
                fillFormular = true;
                LOG.debug("sign:fillFormular returned {}", fillFormular);
            }


            // Process is filled
            if (fillFormular) {
                LOG.info("show Process sign");
                // Showing the process, loading the licence XML and applying the policy happen only
                // on the fillFormular path, in this order, so the policy sees the newly active
                // process.
                doc.getProcessFactory().getProcessChoose().showProcess(processName);
                doc.getProductFunctions().loadDynamicLicence(licenceXML);

                setupProcessPolicy(processPolicy);
            }
            LOG.info("sign: formular filled : {}", fillFormular);

            return fillFormular;
        }


    }

    /**
     * Positions the active process's current step according to the policy; when no process is
     * active only the policy is stored on the Document.
     */
    public void setupProcessPolicy(ProcessPolicy processPolicy) {
        Document document = Document.getInstance();
        document.setProcessPolicy(processPolicy);
        // Setup current Step
        // Get active Process
        ProcessName aktivProcess = document.getProcessFactory().getProcessChoose().getActiveProcess();
        if (aktivProcess == null) {
            return;
        }
        ProcessI process = document.getProcessFactory().getProcess(aktivProcess);

        // setup the step based on process policy
        if (ProcessPolicy.firstStep.equals(processPolicy)) {
            // firstStep rewinds to the first step by stepping back until no previous step remains.
            while (process.hasPreviousStep()) {
                process.previousStep();
            }
            // The current step is set again by its own name once the walk ends; the other branches
            // finish the same way.
            process.setCurrentStep(process.getCurrentStep().getStepName().getName());
        } else if (ProcessPolicy.skipCompletedStep.equals(processPolicy) || ProcessPolicy.lastStep.equals(processPolicy)) {
            // For skipCompletedStep and lastStep the process first moves to its last step.
            while (process.hasNextStep()) {
                process.nextStep();
            }
            // step back from the last step while the steps are complete
            if (!process.getCurrentStep().isStateComplete() && process.hasPreviousStep()) {
                // If the last step is incomplete, go back one step and keep going back over
                // complete ones. Steps A complete, B incomplete, C complete, D incomplete end at
                // B; a complete last step stays current.
                do {
                    process.previousStep();
                } while (process.getCurrentStep().isStateComplete() && process.hasPreviousStep());
            }

            process.setCurrentStep(process.getCurrentStep().getStepName().getName());
        } else if (ProcessPolicy.runProcess.equals(processPolicy) && process.canProcess() && process.canRunProcess()) {

            // runProcess applies only if both canProcess and canRunProcess hold; change listeners
            // are notified before the process is moved to its last step.
            process.getProcessFormular().notifyAllChangeListener();
            while (process.hasNextStep()) {
                process.nextStep();
            }
            process.setCurrentStep(process.getCurrentStep().getStepName().getName());
            JFrame frame = Document.getInstance().getFrame();
            if (frame != null) {
                frame.setVisible(true);

                // Das aktualisiert die gespeicherte Schriftartgröße.
                GUIUtils.updateFontSizeFromConfig();

                // Fenster nach vorne bringen.
                frame.setAlwaysOnTop(true);
                // Setting always-on-top and clearing it at once brings the window to the front
                // without keeping it above other windows.
                frame.setAlwaysOnTop(false);


            }
            // The last step must be a WorkingStep or the cast throws; its run is queued on the
            // event dispatch thread after the frame has been shown.
            SwingUtilities.invokeLater(((WorkingStep) process.getCurrentStep())::run);
        }
    }

    @Override
    public void configChanged() {
        // Config changes can arrive before the menu bar exists; they are ignored until then.
        if (menubar == null) {
            return;
        }

        DebugLevel dl = Config.getInstance().getProtocolLevel();

        // Both protocol actions are disabled only at protocol level none and enabled at every
        // other level.
        if (dl.equals(DebugLevel.none)) {
            menubar.getSendProtocolAction().setEnabled(false);
            menubar.getShowProtocolAction().setEnabled(false);

        } else {
            menubar.getSendProtocolAction().setEnabled(true);
            menubar.getShowProtocolAction().setEnabled(true);
        }
    }
}
