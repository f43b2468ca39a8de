/*
 * Defines the signing workflow and its settings. The constructor creates the SignConfig first and
 * then registers five steps in a fixed order: file selection, options, key selection, target
 * directory and signing. The four configuration panels are built lazily on the first
 * getConfigComponents call, and each gets its licence from a key under "process/sign/options".
 * getProperties and setProperties pass the superclass properties through the config's store and
 * load methods, so the config settings travel with the process settings. A popup menu is offered
 * only for existing, non-empty PDF files, and only while the extended PDF signature licence is
 * visible.
 */
package de.dalrefen.ecard.client.sign.control.process.impl;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.sign.control.step.Options;
import de.dalrefen.ecard.client.sign.control.step.SelectFiles;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.ecard.client.sign.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.sign.control.step.Sign;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.BNotKServerPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.DrarirenDataSignPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.SignResetPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualPDFPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualizationPanel;
import de.dalrefen.ecard.client.sign.gui.view.component.table.AdvancedPDFPopUpMenu;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SignProcess extends de.dalrefen.ecard.client.control.process.impl.Process
{
	private static final Logger LOG = LogManager.getLogger(SignProcess.class);
	/**
	 * Process name
	 */
	public static final ProcessName PROCESS_NAME = new ProcessName("sign", 0);

	/**
	 * sign config data
	 *
	 */
	private SignConfig signConfig;

	/**
	 * Null means the panels have not been built yet; getConfigComponents checks for null to decide
	 * when to build them.
	 */
	private List<ProcessConfigComponent> processConfigComponent = null;

	/**
	 * Create sign process with complete steps
	 */
	public SignProcess()
	{
		super(null);
		// Creates the SignConfig before any step is registered, so it already exists when the
		// steps are added.
		getConfig();

		// Steps are registered in this order: file selection, options, key selection, target
		// directory and signing.
		addStep(new SelectFiles());
		addStep(new Options());
		addStep(new SelectKeys());
		addStep(new SelectTargetDir());
		addStep(new Sign());
	}

	/**
	 * Each panel gets the licence for the shared prefix plus its own suffix, e.g.
	 * "process/sign/options" + "/BNotK" gives "process/sign/options/BNotK". The order of add calls
	 * is the order getConfigComponents returns.
	 */
	private void addConfigComponents()
	{
		processConfigComponent = new ArrayList<>();

		String licenceTypKey = "process/sign/options";
		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();

		VisualizationPanel visuPanel = new VisualizationPanel(this, productFunctions.getLicence(licenceTypKey + "/visualization"));
		DrarirenDataSignPanel dataSign = new DrarirenDataSignPanel(this, productFunctions.getLicence(licenceTypKey + "/drariren"));
		BNotKServerPanel bNotKServerPanel = new BNotKServerPanel(this, productFunctions.getLicence(licenceTypKey + "/BNotK"));
		VisualPDFPanel visualPDFPanel = new VisualPDFPanel(this, productFunctions.getLicence(licenceTypKey + "/extended_pdfsignature"));

		processConfigComponent.add(visuPanel);
		processConfigComponent.add(dataSign);
		processConfigComponent.add(bNotKServerPanel);
		processConfigComponent.add(visualPDFPanel);
	}

	@Override
	public ProcessName getProcessName()
	{
		return PROCESS_NAME;
	}

	@Override
	public boolean startProcess(ProcessFormular processFormular)
	{
		LOG.info("Start Sign Process");
		// The superclass runs before the type check, so its part of the start has happened even
		// when this method returns false. Its return value is ignored.
		super.startProcess(processFormular);
		if (!(processFormular instanceof SignProcessFormular))
		{
			return false;
		}
		form = processFormular;

		return true;
	}

	protected boolean couldHideAfterProcess()
	{
		return true;
	}

	public boolean canOpenProcessFile()
	{
		return true;
	}

	public boolean canOpenResultFile()
	{
		return true;
	}

	public ProcessFormular createNewFormular()
	{
		return new SignFormular();
	}

	public ProcessFormular createNewFormular(ProcessFormular processFormular)
	{
		// Copies the given form when it is a SignFormular, otherwise returns an empty one.
		if (processFormular instanceof SignFormular)
		{
			return new SignFormular((SignFormular) processFormular);
		}
		return new SignFormular();
	}

	/**
	 * Builds the list on the first call only; later calls return the same list instance.
	 */
	public List<ProcessConfigComponent> getConfigComponents()
	{
		if (processConfigComponent == null)
		{
			addConfigComponents();
		}
		return processConfigComponent;
	}

	public ResetConfigPanel getResetConfigPanel()
	{
		return new SignResetPanel(getProcessName(), false);
	}

	@Override
	public SignConfig getConfig()
	{
		if (signConfig == null)
		{
			signConfig = new SignConfig();
		}
		return signConfig;
	}

	@Override
	public XMLProperties getProperties()
	{
		// The superclass fills the properties first and the config adds its own entries to the
		// same object; setProperties loads in the same order.
		XMLProperties properties = super.getProperties();
		getConfig().store(properties);
		return properties;
	}

	@Override
	public void setProperties(XMLProperties properties)
	{
		super.setProperties(properties);
		getConfig().load(properties);
	}

	public void addProcessRessourceBundle()
	{
		String bundleName = "de.dalrefen.ecard.client.sign.sign";
		// Loaded for the JVM default locale and registered with Messages under the bundle name.
		ResourceBundle signResourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
		Messages.addResourceBundle(bundleName, signResourceBundle);
	}

	public boolean canRunProcess()
	{
		return false;
	}

	public boolean canShowPopUpMenu()
	{
		return true;
	}

	public JPopupMenu getPopUpMenu(JTable table, File file)
	{
		// Rejects null, missing and zero-length files before any further check.
		if (file == null || !file.exists() || (file.length() == 0))
		{
			return null;
		}
		// The path is lowercased before the suffix test, so "Report.PDF" also counts as a PDF.
		if (!file.getAbsolutePath().toLowerCase().endsWith(".pdf"))
		{
			return null;
		}
		// Uses the same licence key that the VisualPDFPanel gets in addConfigComponents.
		if (Document.getInstance().getProductFunctions().getLicence("process/sign/options/extended_pdfsignature").isVisible())
		{
			return new AdvancedPDFPopUpMenu(file, getProcessName());
		}
		else
		{
			return null;
		}
	}
}
