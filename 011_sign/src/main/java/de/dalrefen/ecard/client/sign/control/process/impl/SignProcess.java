/*
 * Sets up the signing workflow and serves it to the rest of the client. The constructor creates
 * the shared SignConfig and registers the file, options, key, target-directory and sign steps.
 * startProcess accepts only a SignProcessFormular; it stores the form and has the key-selection
 * view reload its key store from the XML properties. Config panels are built lazily, each with a
 * licence looked up under "process/sign/options". Saving and loading properties hand the same
 * XMLProperties object to the superclass and then to SignConfig. A PDF pop-up menu is offered when
 * the extended PDF signature licence is visible.
 */
package de.dalrefen.ecard.client.sign.control.process.impl;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.StepI;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.sign.control.step.Options;
import de.dalrefen.ecard.client.sign.control.step.SelectFiles;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.ecard.client.sign.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.sign.control.step.Sign;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.BNotKServerPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.DrarirenServerPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.SignResetPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualPDFPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualizationPanel;
import de.dalrefen.ecard.client.sign.gui.step.SelectKeysView;
import de.dalrefen.ecard.client.sign.gui.view.component.table.AdvancedPDFPopUpMenu;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stellt den Prozess für die Signierung von Daten bereit
 * 
 */
public class SignProcess extends de.dalrefen.ecard.client.control.process.impl.Process {

	private static final Logger LOG = LogManager.getLogger(SignProcess.class);

	/**
	 * Shared identity of this process, also used by the reset panel, the PDF pop-up menu and
	 * ResetSignSettingsAction.
	 */
	public static final ProcessName PROCESS_NAME = new ProcessName("sign", 0);
	
	/**
	 * Created on the first getConfig call, which the constructor makes. Properties are stored and
	 * loaded through this one instance.
	 */
	private de.dalrefen.ecard.client.sign.control.process.impl.SignConfig signConfig;

	/**
	 * Stays null until getConfigComponents first asks for it, then holds the four option panels.
	 */
	private List<ProcessConfigComponent> processConfigComponent = null;

	public SignProcess() {
		super(null);

		// Config laden
		getConfig();

		// Schritte hinzufügen
		addStep(new SelectFiles());
		// startProcess later finds the key-selection step by its step name, not by its position in
		// this sequence.
		addStep(new Options());
		addStep(new SelectKeys());
		addStep(new SelectTargetDir());
		addStep(new Sign());
	}


	/**
	 * Builds a new list each time it is called. getConfigComponents calls it only while the field
	 * is null, so in practice the list is built once. Each panel receives this process and the
	 * licence for its own sub-key.
	 */
	private void addConfigComponents() {
		// Enthält alle ConfigComponent, die aktuell benutzt werden
		processConfigComponent = new ArrayList<ProcessConfigComponent>();

		// Prefix for licence lookups. For example, appending "/visualization" gives
		// "process/sign/options/visualization".
		String licenceTypKey = "process/sign/options";
		Document documentInstance = Document.getInstance();

		VisualizationPanel visuPanel = new VisualizationPanel(this, documentInstance
						.getProductFunctions().getLicence(
								licenceTypKey + "/visualization"));
		
		DrarirenServerPanel drarirenServerPanel = new DrarirenServerPanel(this, documentInstance
				.getProductFunctions().getLicence(
						licenceTypKey + "/drariren"));
		
		BNotKServerPanel bNotKServerPanel = new BNotKServerPanel(this, documentInstance
				.getProductFunctions().getLicence(
						licenceTypKey + "/BNotK"));

		VisualPDFPanel visualPDFPanel = new VisualPDFPanel(this, documentInstance
				.getProductFunctions().getLicence(
						licenceTypKey + "/extended_pdfsignature"));

		// The order added here is the order of the list that getConfigComponents returns:
		// visualization, drariren, BNotK, then visual PDF.
		processConfigComponent.add(visuPanel);
		processConfigComponent.add(drarirenServerPanel);
		processConfigComponent.add(bNotKServerPanel);
		processConfigComponent.add(visualPDFPanel);
	}

	/**
	 * Identifiziert den Prozess
	 */
	public ProcessName getProcessName() {
		return PROCESS_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.dalrefen.ecard.client.control.process.impl.Process#startProcess(de
	 * .dalrefen.ecard.client.model.formular.process.ProcessFormular)
	 */
	@Override
	public boolean startProcess(final ProcessFormular processFormular) {
		LOG.info("Start Sign Process");
		// The superclass runs first and its return value is not used. This method's result depends
		// only on the formular type checked below.
		super.startProcess(processFormular);
		// Schlüsselspeicher der Schlüsselauswahl aus den Properties laden
		if (processFormular instanceof SignProcessFormular) {
			// Keeps the formular in the inherited form field for later use by the process.
			this.form = processFormular;

			// Scans every step for the one named selectkeys. Its key store is reloaded only if
			// that step's component is a SelectKeysView.
			for (final StepI step : getSteps()) {

				if (StepFactory.StepName.selectkeys.equals(step.getStepName())) {
					final JComponent stepContent = step.getJComponent();
					if (stepContent instanceof SelectKeysView) {
						final SelectKeysView selectKeysView = (SelectKeysView) stepContent;
						selectKeysView.loadKeyStoreFromXMLProperties();
					}
				}
			}
			// True only for a SignProcessFormular; any other formular type returns false below,
			// after the superclass has already been called.
			return true;
		}
		return false;
	}

	/**
	 * Gibt Anweisung, ob die MainFrame Ausgeblendet werden soll, um z.B. mit
	 * vollem fokus auf externe Dialoge zu schalten
	 * 
	 * @return true, wenn Mainframe verdeckt werden soll
	 */
	@Override
	protected boolean couldHideAfterProcess() {
		return true;
	}

	/**
	 * Methode gibt an ob Dateien für diesen Prozess geöffnet werden können.
	 * 
	 * @return true, wenn Dateien geladen werden sollen
	 */
	@Override
	public boolean canOpenProcessFile() {
		return true;
	}

	/**
	 * Methode gibt an ob Sich dieser Prozess über ein Ergebnis Datei wieder
	 * aufrufen lässt.
	 * 
	 * @return true, wenn der Prozess gestartet werden darf.
	 */
	@Override
	public boolean canOpenResultFile() {
		return true;
	}

	@Override
	public ProcessFormular createNewFormular() {
		return new SignFormular();
	}

	@Override
	public ProcessFormular createNewFormular(
			final de.dalrefen.ecard.client.model.formular.process.ProcessFormular configFormular) {
		// A new formular copies the given form if that form is a SignFormular, otherwise it
		// starts empty.
		return (configFormular instanceof SignFormular) ? new SignFormular(
				(SignFormular) configFormular) : new SignFormular();
	}

	@Override
	public List<ProcessConfigComponent> getConfigComponents() {
		// Lazy build on the first call. Later calls return the same list instance, so callers
		// share any changes made to it.
		if (processConfigComponent == null) {
			addConfigComponents();
		}
		return processConfigComponent;
	}

	@Override
	public ResetConfigPanel getResetConfigPanel() {
		// A new SignResetPanel is created on every call, keyed by this process's name.
		return new SignResetPanel(getProcessName(), false);
	}

	@Override
	public de.dalrefen.ecard.client.sign.control.process.impl.SignConfig getConfig() {
		// Returns the same SignConfig on every call once it has been created.
		if( signConfig == null ) {
			signConfig = new de.dalrefen.ecard.client.sign.control.process.impl.SignConfig();
		}
		return signConfig;
	}

	@Override
	public XMLProperties getProperties() {
		// The superclass fills the properties first, then SignConfig stores its values into the
		// same object before it is returned.
		XMLProperties properties = super.getProperties();

		getConfig().store(properties);

		return properties;
	}

	@Override
	public void setProperties(final XMLProperties properties) {
		// Applies the superclass part first, then lets SignConfig read its own values from the
		// same properties.
		super.setProperties(properties);

		getConfig().load(properties);
	}

	@Override
	public void addProcessRessourceBundle() {
		// The bundle is loaded for the JVM default locale and registered with Messages under its
		// own name.
		final String bundleName = "de.dalrefen.ecard.client.sign.sign";
		final ResourceBundle signResourceBundle = ResourceBundle.getBundle(bundleName, Locale
						.getDefault());
		Messages.addResourceBundle(bundleName, signResourceBundle);
	}

	@Override
	public boolean canRunProcess() {
		return false;
	}

	@Override
	public boolean canShowPopUpMenu() {
		return true;
	}

	@Override
	public JPopupMenu getPopUpMenu(JTable table, File selectedFile) {
		// A null or non-existent file gets no menu.
		if (selectedFile != null && selectedFile.exists()) {
			Document documentInstance = Document.getInstance();
			// The extension check is case-insensitive, so "Report.PDF" qualifies. The menu also
			// requires the extended PDF signature licence to be visible.
			if (selectedFile.getAbsolutePath().toLowerCase().endsWith(".pdf")
					&& documentInstance.getProductFunctions().getLicence("process/sign/options/extended_pdfsignature").isVisible()) {
				return new AdvancedPDFPopUpMenu(selectedFile, getProcessName());
			}
		}
		// Null tells the caller there is no menu for this file.
		return null;
	}

}
