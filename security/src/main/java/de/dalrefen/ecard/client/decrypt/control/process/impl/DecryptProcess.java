/*
 * Defines the decrypt workflow as four steps: file selection, key or password selection, target
 * folder and decryption. It also supplies the process's configuration, form creation and UI hooks.
 * A single DecryptConfig is created lazily and shared by getConfig, getProperties and
 * setProperties, so the delete-source option is saved and loaded together with the base process
 * properties. Config panels are built once on first request and reused, while a reset panel is
 * built anew on each call.
 */
package de.dalrefen.ecard.client.decrypt.control.process.impl;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.decrypt.control.step.Decrypt;
import de.dalrefen.ecard.client.decrypt.control.step.SelectFiles;
import de.dalrefen.ecard.client.decrypt.control.step.SelectKeys;
import de.dalrefen.ecard.client.decrypt.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.decrypt.gui.dialog.config.components.DecryptConfigPanel;
import de.dalrefen.ecard.client.decrypt.gui.dialog.config.components.DecryptResetPanel;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;
import de.dalrefen.ecard.client.decrypt.model.formular.process.impl.DecryptFormular;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class DecryptProcess extends de.dalrefen.ecard.client.control.process.impl.Process {

	public static final ProcessName PROCESS_NAME = new ProcessName("decrypt", 3);

	private DecryptConfig decryptConfig;
	private List<ProcessConfigComponent> processConfigComponent = null;

	public DecryptProcess() {
		super(null);

		getConfig();

		addStep(new SelectFiles());
		addStep(new SelectKeys());
		addStep(new SelectTargetDir());
		addStep(new Decrypt());
	}

	private void addConfigComponents() {
		processConfigComponent = new ArrayList<>();
		DecryptConfigPanel decryptConfigPanel = new DecryptConfigPanel(this, LicenceTyp.enable);
		processConfigComponent.add(decryptConfigPanel);
	}

	public ProcessName getProcessName() {
		return PROCESS_NAME;
	}

	public boolean startProcess(ProcessFormular form) {
		// The base class is given every form, even one this method then rejects; only a
		// DecryptProcessFormular is kept in form and yields true.
		super.startProcess(form);
		if (form instanceof DecryptProcessFormular) {
			this.form = form;
		} else {
			return false;
		}
		return true;
	}

	protected boolean couldHideAfterProcess() {
		return true;
	}

	public boolean canOpenProcessFile() {
		return false;
	}

	public boolean canOpenResultFile() {
		return true;
	}

	public ProcessFormular createNewFormular() {
		return new DecryptFormular();
	}

	/**
	 * Copies the given form when it is a DecryptFormular, otherwise returns a blank
	 * one.
	 */
	public ProcessFormular createNewFormular(ProcessFormular processFormular) {
		// null also fails this check and yields a blank form.
		if (processFormular instanceof DecryptFormular) {
			DecryptFormular decryptProcessFormular = (DecryptFormular) processFormular;
			return new DecryptFormular(decryptProcessFormular);
		}
		return new DecryptFormular();
	}

	@Override
	public List<ProcessConfigComponent> getConfigComponents() {
		// Built on the first call and cached, so every later call returns the same list and panel
		// instance.
		if (processConfigComponent == null) {
			addConfigComponents();
		}
		return processConfigComponent;
	}

	@Override
	public ResetConfigPanel getResetConfigPanel() {
		// A new reset panel is created on each call.
		return new DecryptResetPanel(this.getProcessName(), false);
	}

	@Override
	public DecryptConfig getConfig() {
		if (decryptConfig == null) {
			decryptConfig = new DecryptConfig();
		}
		return decryptConfig;
	}

	@Override
	public XMLProperties getProperties() {
		// The config's value is written over the base properties, so the returned set also carries
		// the deleteSource key.
		XMLProperties properties = super.getProperties();
		getConfig().store(properties);
		return properties;
	}

	@Override
	public void setProperties(XMLProperties properties) {
		super.setProperties(properties);
		// The config reads deleteSource from the same properties object the base class just
		// received.
		getConfig().load(properties);
	}

	@Override
	public void addProcessRessourceBundle() {
		// Registers the decrypt texts under this bundle name so Messages lookups can resolve them.
		String bundleName = "de.dalrefen.ecard.client.decrypt.decrypt";
		ResourceBundle res = ResourceBundle.getBundle(bundleName);
		Messages.addResourceBundle(bundleName, res);
	}

	@Override
	public boolean canRunProcess() {
		return true;
	}

	@Override
	public boolean canShowPopUpMenu() {
		return false;
	}

	@Override
	public JPopupMenu getPopUpMenu(JTable table, File subject) {
		// No popup menu exists, in line with canShowPopUpMenu returning false.
		return null;
	}

}
