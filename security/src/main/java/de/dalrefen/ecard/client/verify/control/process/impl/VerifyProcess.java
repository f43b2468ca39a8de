package de.dalrefen.ecard.client.verify.control.process.impl;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.impl.Process;
import de.dalrefen.ecard.client.control.step.StepI;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.ecard.client.verify.control.step.Options;
import de.dalrefen.ecard.client.verify.control.step.SelectFiles;
import de.dalrefen.ecard.client.verify.control.step.Verify;
import de.dalrefen.ecard.client.verify.gui.dialog.config.components.CertificateValidationServerConfig;
import de.dalrefen.ecard.client.verify.gui.dialog.config.components.VerifyResetPanel;
import de.dalrefen.ecard.client.verify.model.formular.process.impl.VerifyFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VerifyProcess extends Process {

	/**
	 * The name "verify" forms the licence keys used below, e.g. "process/verify/options".
	 */
	public static final ProcessName PROCESS_NAME = new ProcessName("verify", 1);

	private VerifyConfig verifyConfig;
	private List<ProcessConfigComponent> processConfigComponent = null;

	/**
	 * The config is created here so it exists before any steps, properties or config components
	 * use it. The steps are added in the order select files, options, verify.
	 */
	public VerifyProcess() {
		super(null);
		// process-config
		getConfig();
		addStep(new SelectFiles());
		addStep(new Options());
		addStep(new Verify());
	}

	private void addConfigComponents() {
		processConfigComponent = new ArrayList<ProcessConfigComponent>();
		// These keys must match those built in getDefaultLicenceTypes from the process name:
		// "process/verify/options", plus "/onlineverify" and "/protocoltype".
		String licenceTypKey = "process/verify/options";
		Document documentInstance = Document.getInstance();

		CertificateValidationServerConfig validationServiceView = new CertificateValidationServerConfig(this,
		        documentInstance.getProductFunctions().getLicence(licenceTypKey),
		        documentInstance.getProductFunctions().getLicence(licenceTypKey + "/onlineverify"),
		        documentInstance.getProductFunctions().getLicence(licenceTypKey + "/protocoltype"));
		processConfigComponent.add(validationServiceView);

	}

	@Override
	public ProcessName getProcessName() {
		return PROCESS_NAME;
	}

	/**
	 * Verify-process could not hide after run
	 * 
	 * @return true if the process is allowed to hide the main-window 
	 */
	@Override
	protected boolean couldHideAfterProcess() {
		return false;
	}

	/**
	 * Identify if the "client-library" can read a process-file.
	 * 
	 * @return true if the "client-library" can read a process-file; otherwise false
	 */
	@Override
	public boolean canOpenProcessFile() {
		return true;
	}

	/**
	 * Identify if the "client-library" can read a result-file.
	 * 
	 * @return true if the "client-library" can read a result-file; otherwise false
	 */
	@Override
	public boolean canOpenResultFile() {
		return true;
	}

	/**
	 * Create a new process-formular.
	 * 
	 * @return A formular with default-properties
	 */
	@Override
	public ProcessFormular createNewFormular() {
		return new VerifyFormular();
	}

	/**
	 * Create a new process-formular, copying the given formular if it is a VerifyFormular.
	 * 
	 * @param processFormular
	 *            the formular to copy
	 * @return A copy of the given formular, or a formular with default-properties
	 */
	@Override
	public ProcessFormular createNewFormular(ProcessFormular processFormular) {
		if (processFormular instanceof VerifyFormular) {
			return new VerifyFormular((VerifyFormular) processFormular);
		} else {
			return new VerifyFormular();
		}
	}

	@Override
	public List<ProcessConfigComponent> getConfigComponents() {
		// The components are built once on first request. Later calls return the same list.
		if (processConfigComponent == null) {
			addConfigComponents();
		}
		return processConfigComponent;
	}

	/**
	 * Get the ResetConfigPanel for this Verification-client.
	 * 
	 * @return The panel for reseting the configuration
	 */
	@Override
	public ResetConfigPanel getResetConfigPanel() {
		return new VerifyResetPanel(getProcessName(), false);
	}

	@Override
	public VerifyConfig getConfig() {
		log.trace("");
		if (verifyConfig == null) {
			log.trace("new");
			verifyConfig = new VerifyConfig();
		}
		return verifyConfig;
	}

	@Override
	public XMLProperties getProperties() {
		log.trace("");
		// The verify settings are written into the properties produced by the parent class, after
		// those are built.
		XMLProperties properties = super.getProperties();
		log.trace("VerifyConfig -> root/process/verify/ : {}", properties);
		getConfig().store(properties);
		return properties;
	}

	@Override
	public void setProperties(XMLProperties properties) {
		// The parent properties are applied first, then the verify config is loaded from the same
		// object.
		super.setProperties(properties);
		log.trace("VerifyConfig <- root/process/verify/ : {}", properties);
		getConfig().load(properties);
	}

	@Override
	public void addProcessRessourceBundle() {
		String bundleName = "de.dalrefen.ecard.client.verify.verify";
		// ResourceBundle.getBundle throws MissingResourceException if this bundle is not on the
		// classpath.
		ResourceBundle res = ResourceBundle.getBundle(bundleName);
		Messages.addResourceBundle(bundleName, res);
	}

	@Override
	public boolean canRunProcess() {
		return true;
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		// Step defaults are added first, so the process entries below override any equal keys from
		// the steps. The process itself defaults to disabled, while its options, protocol types
		// and online verification default to enabled.
		for (StepI step : getSteps()) {
			processLicenceTypes.putAll(step.getDefaultLicenceTypes());
		}
		processLicenceTypes.put("process/" + getProcessName().getName(), LicenceTyp.disable);

		String licenceTypKey = "process/" + getProcessName().getName() + "/options";
		processLicenceTypes.put(licenceTypKey, LicenceTyp.enable);
		// sub-items:
		processLicenceTypes.put(licenceTypKey + "/onlineverify", LicenceTyp.enable);
		processLicenceTypes.put(licenceTypKey + "/protocoltype", LicenceTyp.enable);

		processLicenceTypes.put(licenceTypKey + "/protocoltype/html", LicenceTyp.enable);
		processLicenceTypes.put(licenceTypKey + "/protocoltype/pdf", LicenceTyp.enable);
		processLicenceTypes.put(licenceTypKey + "/protocoltype/xml", LicenceTyp.enable);

		return processLicenceTypes;
	}

	/**
	 * No popup menu is offered, matching the null returned by getPopUpMenu.
	 */
	@Override
	public boolean canShowPopUpMenu() {
		return false;
	}

	/**
	 * Create a popUp-menu for a table-cell.
	 * 
	 * @param table
	 *            The table where the "mouse right" click was performed.
	 * @param file
	 *            The content of the table cell identified by x and y. Normally the source-file of a process-result.
	 * @return The popup-menu for the table and file.
	 */
	@Override
	public JPopupMenu getPopUpMenu(JTable table, File file) {
		return null;
	}
}
