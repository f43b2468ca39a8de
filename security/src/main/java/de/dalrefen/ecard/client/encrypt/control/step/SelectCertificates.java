/*
 * Control of the encrypt step in which the user picks recipient certificates or switches to
 * password mode. setProcessFormular takes only encrypt formulars. When the formular has no
 * password choice yet, it seeds one from the step property. usePassword(boolean) writes the choice
 * to both the formular and that property, so the next formular starts with it. isStateComplete
 * checks the licence of the current mode and, in certificate mode, the recipients.
 */
package de.dalrefen.ecard.client.encrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.encrypt.gui.step.SelectCertificatesView;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;

import java.util.HashMap;
import java.util.List;

/**
 * Encrypt step in which the user gives the recipient certificates (key usage ENCRYPT, several
 * allowed) or chooses to encrypt with a password.
 */
public class SelectCertificates extends KeyProviderStep {

	/**
	 * Step property holding the last password choice as "true" or "false"; a missing entry reads
	 * as false.
	 */
	private static final String USE_PASSWORD_KEY = "usePassword";

	public SelectCertificates() {
		super(StepFactory.StepName.selectcertificates, KeyUsage.ENCRYPT);
	}

	@Override
	public void setJComponent() {
		viewPanel = new SelectCertificatesView(this);
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		// Sub-keys under the step's licence key; isStateComplete reads the /certificate and
		// /password keys to allow each mode.
		processLicenceTypes.put(getLicenceTypKey() + "/certificate", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/certificate/software", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/password", LicenceTyp.enable);
		return processLicenceTypes;
	}

	@Override
	public boolean setProcessFormular(StepFormular form) {
		if (!(form instanceof EncryptProcessFormular)) {
			return false;
		}
		if (!super.setProcessFormular(form)) {
			return false;
		}
		this.form = form;
		EncryptProcessFormular formular = (EncryptProcessFormular) this.form;
		// Only a formular with no choice takes the stored default, so a choice already made, for
		// example by a caller, is kept.
		if (formular.usePassword() == null) {
			formular.usePassword(Boolean.parseBoolean(stepProperties.getProperty(USE_PASSWORD_KEY, "false")));
		}
		return true;
	}

	public boolean usePassword() {
		if (form instanceof EncryptProcessFormular) {
			Boolean usePassword = ((EncryptProcessFormular) form).usePassword();
			// A choice that is still null counts as certificate mode.
			return usePassword != null && usePassword;
		}
		return false;
	}

	/**
	 * Also writes the choice to the step properties, so later forms default to it.
	 */
	public void usePassword(boolean usePassword) {
		if (form instanceof EncryptProcessFormular) {
			((EncryptProcessFormular) form).usePassword(usePassword);
			stepProperties.put(USE_PASSWORD_KEY, Boolean.toString(usePassword));
		}
	}

	/**
	 * Password mode is complete without a certificate; otherwise every recipient must have a
	 * certificate, and there must be at least one.
	 */
	@Override
	public boolean isStateComplete() {
		ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		if (usePassword()) {
			// In password mode only the password licence decides; no recipient is needed.
			return productFunctions.getLicence(getLicenceTypKey() + "/password").useInProcess();
		}
		if (!productFunctions.getLicence(getLicenceTypKey() + "/certificate").useInProcess()) {
			return false;
		}
		List<KeyProvider> recipients = getKeyProviderToUse();
		// A null or empty list is incomplete. So is a list with any recipient lacking a
		// certificate: two recipients where the second has none gives false.
		if (recipients == null || recipients.isEmpty()) {
			return false;
		}
		for (KeyProvider recipient : recipients) {
			if (recipient.getCertificate() == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getInCompleteDetails() {
		// A complete step shows no tooltip text.
		if (isStateComplete()) {
			return "";
		}
		return Messages.getString("selectcertificates.incomplete.tooltip");
	}
}
