/*
 * Lets the user choose between password decryption and a certificate key from the configured key
 * providers. The password choice is kept both in the DecryptProcessFormular and, under
 * usePassword, in the step properties, so the last choice becomes the default for a new form. In
 * password mode the step is always complete. Otherwise completeness depends on a selected alias
 * and on licence entries for each kind of key provider.
 */
package de.dalrefen.ecard.client.decrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.decrypt.gui.step.SelectKeysView;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.keyprovider.DataSignKey;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.SignServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;

import java.util.HashMap;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SelectKeys extends KeyProviderStep {

	/**
	 * Key in stepProperties that remembers the last password choice.
	 */
	private static final String USE_PASSWORD_KEY = "usePassword";

	public SelectKeys() {
		super(StepFactory.StepName.selectkeys, KeyUsage.DECRYPT);
	}

	public void setJComponent() {
		viewPanel = new SelectKeysView(this);
	}

	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/certificate", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/certificate/software", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/password", LicenceTyp.enable);
		return processLicenceTypes;
	}

	@Override
	public boolean setProcessFormular(StepFormular form) {
		if (!(form instanceof DecryptProcessFormular)) {
			return false;
		}
		if (!super.setProcessFormular(form)) {
			return false;
		}
		this.form = form;
		DecryptProcessFormular decryptProcessFormular = (DecryptProcessFormular) this.form;
		Boolean usePassword = decryptProcessFormular.usePassword();
		// A form without a choice takes the stored one; a missing or non-true property gives
		// false, and that value is written back into the form.
		if (usePassword == null) {
			usePassword = Boolean.valueOf(stepProperties.getProperty(USE_PASSWORD_KEY));
			decryptProcessFormular.usePassword(usePassword);
		}
		if (usePassword == null) {
			usePassword = false;
		}
		if (usePassword) {
			removeAllPropertiesProvider();
		}
		return true;
	}

	public boolean usePassword() {
		if (form instanceof DecryptProcessFormular) {
			DecryptProcessFormular decryptProcessFormular = (DecryptProcessFormular) form;
			// A form with no choice counts as certificate mode.
			if (decryptProcessFormular.usePassword() == null) {
				return false;
			}
			return decryptProcessFormular.usePassword();
		}
		return false;
	}

	public void usePassword(boolean usePassword) {
		if (form instanceof DecryptProcessFormular) {
			DecryptProcessFormular decryptProcessFormular = (DecryptProcessFormular) form;
			decryptProcessFormular.usePassword(usePassword);
			// The choice is also saved to stepProperties, but only while a decrypt form is
			// attached.
			stepProperties.put(USE_PASSWORD_KEY, Boolean.toString(usePassword));
		}
	}

	@Override
	public boolean isStateComplete() {
		if (usePassword()) {
			return true;
		}
		boolean keyProviderOK = false;
		List<KeyProvider> keyProviderToUse = getKeyProviderToUse();
		if (keyProviderToUse == null) {
			return keyProviderOK;
		}
		if (keyProviderToUse.isEmpty()) {
			return keyProviderOK;
		}

		// Only the first provider's alias is checked here; with no alias the step is incomplete.
		if (keyProviderToUse.get(0).getSelectedAlias() == null) {
			return keyProviderOK;
		}

		ProductFunctions productFunctions = Document.getInstance()
				.getProductFunctions();
		// Each licensed provider overwrites the flag and unlicensed ones leave it as is. Software
		// and other providers set it to true, while SignServiceKey and DataSignKey set it to
		// whether they have an alias, so a later provider can turn it back to false. Example: a
		// software key followed by a licensed SignServiceKey without alias ends false.
		for (KeyProvider keyProvider : keyProviderToUse) {
			if (keyProvider instanceof SoftwareKey) {
				log.trace("KeyProvider : {}", keyProvider.getIFDName());
				if (productFunctions.getLicence(getLicenceTypKey() + "/certificate/software")
						.useInProcess()) {
					keyProviderOK = true;
				}
			} else if (keyProvider instanceof SignServiceKey) {
				log.trace("KeyProvider : {}", keyProvider.getIFDName());
				// SignServiceKey and DataSignKey are both checked against the
				// /certificate/netsigner licence entry.
				if (productFunctions.getLicence(getLicenceTypKey() + "/certificate/netsigner")
						.useInProcess()) {
					keyProviderOK = keyProvider.getSelectedAlias() != null;
				}
			} else if (keyProvider instanceof DataSignKey) {
				log.trace("KeyProvider : {}", keyProvider.getIFDName());
				if (productFunctions.getLicence(getLicenceTypKey() + "/certificate/netsigner")
						.useInProcess()) {
					keyProviderOK = keyProvider.getSelectedAlias() != null;
				}
			} else {
				log.trace("KeyProvider : {}", keyProvider.getIFDName());
				// Any other provider type is checked against the general /certificate licence
				// entry.
				if (productFunctions.getLicence(getLicenceTypKey() + "/certificate")
						.useInProcess()) {
					keyProviderOK = true;
				}
			}
		}
		return keyProviderOK;
	}

	public String getInCompleteDetails() {
		if (isStateComplete()) {
			return "";
		}
		return Messages.getString("selectkeys.incomplete.tooltip");
	}
}
