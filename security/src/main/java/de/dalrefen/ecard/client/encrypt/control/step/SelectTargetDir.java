/*
 * Encrypt-side target folder step that keeps the zip-before-encrypt choice in two places: the form
 * and the step properties under "createZipBeforeEncrypt". When a form is attached, an unset form
 * value is filled from the stored setting, and a set form value is written back to the properties
 * through createZipArchiv(boolean). Encrypt later reads the form value to decide whether to zip.
 */
package de.dalrefen.ecard.client.encrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.encrypt.gui.step.SelectTargetDirView;
import de.dalrefen.ecard.client.encrypt.model.formular.step.SelectEncryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.util.HashMap;

/**
 * Target folder of the encrypted files, with the option to pack the files into one zip archive
 * before encrypting.
 */
public class SelectTargetDir extends AbstractSelectTargetDir {

	private static final String CREATE_ZIP_BEFORE_ENCRYPT = "createZipBeforeEncrypt";

	public SelectTargetDir() {
		super(StepFactory.StepName.selecttargetfolder);
	}

	@Override
	public void setJComponent() {
		viewPanel = new SelectTargetDirView(this);
	}

	public boolean createZipArchiv() {
		if (form instanceof SelectEncryptTargetFolderFormular) {
			Boolean zip = ((SelectEncryptTargetFolderFormular) form).createZipArchiv();
			// An unset value, or a form of another type, reads as false.
			return zip != null && zip.booleanValue();
		}
		return false;
	}

	/**
	 * The form is updated only for the matching form type, but the setting is always stored.
	 */
	public void createZipArchiv(boolean createZipArchiv) {
		if (form instanceof SelectEncryptTargetFolderFormular) {
			((SelectEncryptTargetFolderFormular) form).createZipArchiv(createZipArchiv);
		}
		// The setting is stored even when the form type does not match, so later forms default to
		// the last choice.
		stepProperties.setProperty(CREATE_ZIP_BEFORE_ENCRYPT, Boolean.toString(createZipArchiv));
	}

	@Override
	public boolean setProcessFormular(StepFormular form) {
		// The type check comes before the base call, so a form of the wrong type never reaches
		// super.setProcessFormular.
		if (!(form instanceof SelectEncryptTargetFolderFormular)) {
			return false;
		}
		if (!super.setProcessFormular(form)) {
			return false;
		}
		this.form = form;
		SelectEncryptTargetFolderFormular encryptFormular = (SelectEncryptTargetFolderFormular) this.form;
		if (encryptFormular.createZipArchiv() == null) {
			encryptFormular.createZipArchiv(Boolean.parseBoolean(
					stepProperties.getProperty(CREATE_ZIP_BEFORE_ENCRYPT, Boolean.FALSE.toString())));
		} else {
			// An existing form value wins and overwrites the stored property.
			createZipArchiv(encryptFormular.createZipArchiv().booleanValue());
		}
		return true;
	}

	@Override
	public String getInCompleteDetails() {
		if (isStateComplete()) {
			return "";
		}
		return Messages.getString("selecttargetfolder.incomplete.tooltip");
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = super.getDefaultLicenceTypes();
		// Adds "<licence key>/zip", enabled, to the licence map from the base class.
		processLicenceTypes.put(getLicenceTypKey() + "/zip", LicenceTyp.enable);
		return processLicenceTypes;
	}
}
