package de.dalrefen.ecard.client.model.keyprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The BNotK key source of the sign process's key step (behind the licence gate), with the BNotK service set in the
 * settings and no card in any reader: choosing it ends in the code's "no card" path, without a certificate, and the
 * key step stays incomplete.
 */
class BNotKServiceKeyTest {

	@Test
	void withoutCardNoKeyIsOfferedAndTheStepStaysOpen() throws Exception {
		SignProcess process = signProcess();
		setBNotK(process, "http://localhost:9/");
		Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, process.createNewFormular());
		SelectKeys step = (SelectKeys) process.getStep("selectkeys");

		// as the key step's view joins them: the card source first, then the BNotK source
		new TerminalKey(null, null, step, KeyUsage.SIGN);
		BNotKServiceKey key = new BNotKServiceKey(null, step, KeyUsage.SIGN);
		if (Document.getInstance().getActionFactory() == null) {
			Document.getInstance().setActionFactory(new ActionFactory(null));
		}
		List<IFDCurvedToggleIconButton> buttons = key.getIFDCurvedToggleIconButton();
		assertEquals(1, buttons.size(), "BNotK set up: its button is offered");

		Document.getInstance().resetLastErrorObject();
		// the button's action reports a SignerException in a dialog, which would not close here
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> buttons.get(0).doClick());

		assertEquals(ErrorCode.OK, Document.getInstance().getLastReportedErrorObject().getErrorCode(),
				"no card is no error (BNOTK_ERROR would be)");
		assertEquals(List.of(), key.getAllAliases());
		assertNull(key.getSelectedAlias());
		assertNull(key.getCertificate());
		assertEquals(List.of(key), step.getKeyProviderToUse());
		assertEquals(Messages.getString("selectkeys.incomplete.tooltip"), step.getInCompleteDetails());
	}

	@Test
	void changedBNotKSettingsReachTheClientConfiguration() throws Exception {
		SignProcess process = signProcess();
		for (String host : new String[] { "http://old.test/", "http://new.test/" }) {
			setBNotK(process, host);
			assertEquals(host + "signServerUrl", SignerValidationProcessor.getInstance().getBNotK()
					.getBNotKClientConfiguration().getUrlSignServerSigningRequest());
		}
	}

	private static SignProcess signProcess() throws Exception {
		try {
			Config.getInstance();
		} catch (IllegalStateException notYet) {
			System.setProperty(Config.CONFIG_FOLDER_PROPERTY, Files.createTempDirectory("boreum").toString());
			Config.init(null, false);
		}
		return (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
	}

	/** The BNotK service's four addresses under the host, as the settings page stores them. */
	private static void setBNotK(SignProcess process, String host) {
		Properties bnotk = new Properties();
		for (String key : new String[] { "idProviderInitialUrl", "idProviderAugmentedUrl", "keyManagerUrl", "signServerUrl" }) {
			bnotk.setProperty(key, host + key);
		}
		XMLProperties properties = new XMLProperties();
		properties.addAll("BNotK", bnotk);
		process.setProperties(properties);
	}
}
