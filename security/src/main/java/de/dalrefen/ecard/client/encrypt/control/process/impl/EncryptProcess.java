/*
 * Defines the encrypt process: its step sequence, its form type EncryptFormular and the capability
 * flags the host application queries. startProcess keeps only encrypt forms. createNewFormular
 * copies an existing EncryptFormular or starts a blank one. The process supplies no config
 * components, reset panel, config object or popup menu, and it registers its message bundle with
 * Messages when addProcessRessourceBundle is called.
 */
package de.dalrefen.ecard.client.encrypt.control.process.impl;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessConfigI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.decrypt.control.step.SelectFiles;
import de.dalrefen.ecard.client.encrypt.control.step.Encrypt;
import de.dalrefen.ecard.client.encrypt.control.step.SelectCertificates;
import de.dalrefen.ecard.client.encrypt.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;
import de.dalrefen.ecard.client.encrypt.model.formular.process.impl.EncryptFormular;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Encrypt wizard whose steps run in the order they are added: files, recipient certificates (or
 * password), target folder (with zip archive option), encrypt.
 */
public class EncryptProcess extends de.dalrefen.ecard.client.control.process.impl.Process {

	/**
	 * EncryptProcessHelper uses this same constant to find the encrypt process.
	 */
	public static final ProcessName PROCESS_NAME = new ProcessName("encrypt", 2);

	public EncryptProcess() {
		super(null);
		// The file selection step comes from the decrypt package and is reused here.
		addStep(new SelectFiles());
		addStep(new SelectCertificates());
		addStep(new SelectTargetDir());
		addStep(new Encrypt());
	}

	@Override
	public ProcessName getProcessName() {
		return PROCESS_NAME;
	}

	/**
	 * The base start runs before the type check. The form is kept only when it is an
	 * EncryptProcessFormular, and any other form returns false.
	 */
	@Override
	public boolean startProcess(ProcessFormular form) {
		super.startProcess(form);
		if (form instanceof EncryptProcessFormular) {
			this.form = form;
			return true;
		}
		return false;
	}

	@Override
	protected boolean couldHideAfterProcess() {
		return true;
	}

	@Override
	public boolean canOpenProcessFile() {
		return true;
	}

	@Override
	public boolean canOpenResultFile() {
		return false;
	}

	@Override
	public ProcessFormular createNewFormular() {
		return new EncryptFormular();
	}

	@Override
	public ProcessFormular createNewFormular(ProcessFormular processFormular) {
		// Any other form type, including null, gets a blank formular instead of an error.
		if (processFormular instanceof EncryptFormular) {
			return new EncryptFormular((EncryptFormular) processFormular);
		}
		return new EncryptFormular();
	}

	/**
	 * The encrypt process has no settings of its own.
	 */
	@Override
	public List<ProcessConfigComponent> getConfigComponents() {
		// A fresh empty list is returned on every call, so a caller that adds to it does not
		// change the process.
		return new ArrayList<>();
	}

	@Override
	public ResetConfigPanel getResetConfigPanel() {
		// Like getConfig, this returns null because the process has no settings to reset.
		return null;
	}

	@Override
	public ProcessConfigI getConfig() {
		return null;
	}

	@Override
	public void addProcessRessourceBundle() {
		// The bundle name must match a properties resource on the classpath, because
		// ResourceBundle.getBundle throws MissingResourceException when none is found.
		String bundleName = "de.dalrefen.ecard.client.encrypt.encrypt";
		ResourceBundle res = ResourceBundle.getBundle(bundleName);
		Messages.addResourceBundle(bundleName, res);
	}

	@Override
	public boolean canRunProcess() {
		return true;
	}

	@Override
	public boolean canShowPopUpMenu() {
		// The popup menu is turned off, which matches getPopUpMenu returning null.
		return false;
	}

	@Override
	public JPopupMenu getPopUpMenu(JTable table, File subject) {
		return null;
	}
}
