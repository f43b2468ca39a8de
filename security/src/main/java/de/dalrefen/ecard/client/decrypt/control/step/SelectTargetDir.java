/*
 * Lets the user choose the decryption target folder, plus one option: whether a ZIP archive is
 * extracted after decryption. The option lives in the SelectDecryptTargetFolderFormular. It is
 * mirrored into the step properties under extractZipAftrerDecrypt, which supply the default when a
 * new form leaves it unset.
 */
package de.dalrefen.ecard.client.decrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.decrypt.gui.step.SelectTargetDirView;
import de.dalrefen.ecard.client.decrypt.model.formular.step.SelectDecryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.util.HashMap;

public class SelectTargetDir extends AbstractSelectTargetDir {

	private static final String EXTRACT_ZIP_SOURCE_AFTER_EDCRYPT = "extractZipAftrerDecrypt";

	public SelectTargetDir() {
		super(StepFactory.StepName.selecttargetfolder);
	}

	@Override
	public void setJComponent() {
		viewPanel = new SelectTargetDirView(this);
	}

	public boolean isExtractZipAfterDecrypt() {
		// Reads the stored default, not the current form; a missing property reads as false.
		String extract = stepProperties.getProperty(EXTRACT_ZIP_SOURCE_AFTER_EDCRYPT);
		return Boolean.valueOf(extract);
	}

	public boolean extractZipAfterDecrypt() {
		if (form instanceof SelectDecryptTargetFolderFormular) {
			SelectDecryptTargetFolderFormular selectDecryptTargetFolderFormular = (SelectDecryptTargetFolderFormular) form;
			Boolean extractZipArchiv = selectDecryptTargetFolderFormular.extractZipArchiv();
			// An unset value in the form counts as false.
			return extractZipArchiv != null && extractZipArchiv.booleanValue();
		}
		return false;
	}

	public void extractZipAfterDecrypt(boolean zipSourceBeforeEncrypt) {
		if (form instanceof SelectDecryptTargetFolderFormular) {
			SelectDecryptTargetFolderFormular selectDecryptTargetFolderFormular = (SelectDecryptTargetFolderFormular) form;
			selectDecryptTargetFolderFormular.extractZipArchiv(zipSourceBeforeEncrypt);
		}
		// The property is written even when no suitable form is attached, so the choice still
		// becomes the default for later forms.
		stepProperties.setProperty(EXTRACT_ZIP_SOURCE_AFTER_EDCRYPT, Boolean.toString(zipSourceBeforeEncrypt));
	}

	public boolean setProcessFormular(StepFormular form) {
		if (!(form instanceof SelectDecryptTargetFolderFormular)) {
			return false;
		}
		if (!super.setProcessFormular(form)) {
			return false;
		}
		this.form = form;
		SelectDecryptTargetFolderFormular decryptFormular = (SelectDecryptTargetFolderFormular) this.form;

		// An unset form value is filled from the stored property, defaulting to false; a value
		// already set is pushed the other way, into the properties, through the setter above.
		if (decryptFormular.extractZipArchiv() == null) {
			decryptFormular.extractZipArchiv(Boolean.parseBoolean(
					stepProperties.getProperty(EXTRACT_ZIP_SOURCE_AFTER_EDCRYPT, Boolean.FALSE.toString())));
		} else {
			extractZipAfterDecrypt(decryptFormular.extractZipArchiv().booleanValue());
		}

		return true;
	}

	public String getInCompleteDetails() {
		if (isStateComplete()) {
			return "";
		}
		return Messages.getString("selecttargetfolder.incomplete.tooltip");
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/unzip", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/targetfolder", LicenceTyp.enable);
		// Unlike the other three entries, the local copy folder entry defaults to hide_disable.
		processLicenceTypes.put(getLicenceTypKey() + "/localcopyfolder", LicenceTyp.hide_disable);
		return processLicenceTypes;
	}

}
