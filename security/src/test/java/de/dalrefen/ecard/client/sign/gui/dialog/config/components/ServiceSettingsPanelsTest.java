/*
 * Plays the settings dialog for two of the sign process's settings pages. Text fields are filled
 * through reflection on the pages' private fields, the pages save into the factory's properties,
 * and Config writes these into a temporary configuration folder. A second Config.init stands for
 * the next start; after it, the singleton validation processor and the process config must hold
 * the typed values, and loading the pages again must show them. The second test checks which
 * service option load selects after settings are read again.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFactory;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.server.GovDataSignConfig;
import de.drariren.csl.server.GovServicesConfig;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * URLs typed into the sign process's settings pages (DATA Sign, Fachintegration, BNotK) are saved as the settings
 * dialog saves them into boreum.xml, read again on the next start, shown again by the pages and handed to the
 * services' clients.
 */
class ServiceSettingsPanelsTest {

	/**
	 * A new folder per test, used as the configuration folder, so stored settings are written only
	 * there.
	 */
	@TempDir
	Path folder;

	/**
	 * Reads a field declared on the object's own runtime class; inherited fields are not found
	 * this way.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Keys are field names and values are the texts typed into those text fields; a wrong name
	 * throws NoSuchFieldException.
	 */
	private static void type(Object owner, Map<String, String> values) throws Exception {
		for (Map.Entry<String, String> value : values.entrySet()) {
			((JTextComponent) field(owner, value.getKey())).setText(value.getValue());
		}
	}

	private static void assertShown(Object owner, Map<String, String> values) throws Exception {
		for (Map.Entry<String, String> value : values.entrySet()) {
			assertEquals(value.getValue(), ((JTextComponent) field(owner, value.getKey())).getText(), value.getKey());
		}
	}

	/**
	 * Returns the process's settings page of the given type, or fails the test if the process
	 * offers no such page.
	 */
	private static <T> T page(SignProcess process, Class<T> type) {
		for (ProcessConfigComponent component : process.getConfigComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
		}
		throw new AssertionError("no settings page " + type.getSimpleName());
	}

	@Test
	void typedUrlsSurviveARestartAndReachTheClients() throws Exception {
		// The folder property is global to the JVM, so its old value is kept here and restored or
		// cleared in finally.
		String oldFolder = System.getProperty(Config.CONFIG_FOLDER_PROPERTY);
		System.setProperty(Config.CONFIG_FOLDER_PROPERTY, folder.toString());
		try {
			ProcessFactory factory = Document.getInstance().getProcessFactory();
			// Reads settings from the temporary folder into the factory, so the process fetched
			// next starts from them.
			factory.setProperties(Config.init(null, false).getProcessProperties());
			SignProcess process = (SignProcess) factory.getProcess(SignProcess.PROCESS_NAME);
			DrarirenDataSignPanel drariren = page(process, DrarirenDataSignPanel.class);
			BNotKServerPanel bnotkPage = page(process, BNotKServerPanel.class);
			// Loading first fills the pages from the current settings; the typed values then
			// replace what was shown.
			drariren.load();
			bnotkPage.load();

			Map<String, String> dataSign = Map.of("as_Url", "http://localhost:8180/auth", "as_Realm", "signer",
					"as_Client", "signer-client", "as_Secret", "geheim", "ds_Url", "http://localhost:8181/datasign",
					"ds_Provider", "provider-1", "ts_Url", "http://localhost:8182/tsp", "ts_ProfileID", "1.2.3.4");
			Map<String, String> fachintegration = Map.of("authServiceUrl", "http://localhost:8280/auth",
					"signServiceUrl", "http://localhost:8281/sc", "timestampServiceUrl", "http://localhost:8282/ts");
			Map<String, String> bnotk = Map.of("idProviderInitialUrl", "http://localhost:8380/idp1",
					"idProviderAugmentedUrl", "http://localhost:8380/idp2", "keyManagerUrl", "http://localhost:8381/km",
					"signServerUrl", "http://localhost:8382/sign");
			// One page keeps its fields in two sub-panels, reached through its own private fields.
			// The other page holds its text fields directly.
			type(field(drariren, "contentDataSign"), dataSign);
			type(field(drariren, "contentFachIntegration"), fachintegration);
			type(bnotkPage, bnotk);
			((AbstractButton) field(drariren, "useDataSignService")).doClick();

			// as the settings dialog saves (ConfigDialog.saveAndClose)
			drariren.save();
			bnotkPage.save();
			Config.getInstance().setProcessProperties(factory.getProperties());
			Config.getInstance().storeDefault(true);

			// next start
			SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
			// Clearing the processor's cached configurations means anything the checks below find
			// came from the settings read again.
			processor.setGovConfig(null);
			processor.setBNotK(null);
			factory.setProperties(Config.init(null, false).getProcessProperties());

			// useDataSignService was selected, so the chosen service must be a GovDataSignConfig
			// carrying the typed sign URL and provider. The timestamp and auth values are read
			// from the processor itself.
			GovServicesConfig services = processor.getGovConfig();
			assertTrue(services instanceof GovDataSignConfig, String.valueOf(services));
			assertEquals("http://localhost:8181/datasign", services.getSignService().getUrl());
			assertEquals("provider-1", services.getSignService().getProvider());
			assertEquals("http://localhost:8182/tsp", processor.getTimestampService().getUrl());
			assertEquals("1.2.3.4", processor.getTimestampService().getProfileID());
			assertEquals("http://localhost:8180/auth", processor.getAuthService().getUrl());
			assertEquals("signer-client", processor.getAuthService().getClient());
			assertEquals("geheim", processor.getAuthService().getSecret());
			// The URL for the service that was not chosen must still be kept in the process
			// config.
			assertEquals("http://localhost:8281/sc",
					((SignConfig) process.getConfig()).getFachIntegrationConfig().getSignService().getUrl());
			BNotKClientConfiguration bnotkClient = processor.getBNotK().getBNotKClientConfiguration();
			assertEquals("http://localhost:8380/idp1", bnotkClient.getUrlIdpInitialTokenRequest());
			assertEquals("http://localhost:8380/idp2", bnotkClient.getUrlIdpAugmentedTokenRequest());
			assertEquals("http://localhost:8381/km", bnotkClient.getUrlKeyManagerCertificatesRequest());
			assertEquals("http://localhost:8382/sign", bnotkClient.getUrlSignServerSigningRequest());

			// After the restart, loading again must put every typed text back and keep
			// useDataSignService selected.
			drariren.load();
			bnotkPage.load();
			assertShown(field(drariren, "contentDataSign"), dataSign);
			assertShown(field(drariren, "contentFachIntegration"), fachintegration);
			assertShown(bnotkPage, bnotk);
			assertTrue(((AbstractButton) field(drariren, "useDataSignService")).isSelected());
		} finally {
			if (oldFolder == null) {
				System.clearProperty(Config.CONFIG_FOLDER_PROPERTY);
			} else {
				System.setProperty(Config.CONFIG_FOLDER_PROPERTY, oldFolder);
			}
		}
	}

	/**
	 * Starts from empty settings, clicks useDataSignService, then reads empty settings again. load
	 * must then show useFachintegrationService selected instead of keeping the earlier click.
	 */
	@Test
	void loadShowsTheServiceOfTheSettingsReadAgain() throws Exception {
		SignProcess process = (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
		process.setProperties(new XMLProperties());
		DrarirenDataSignPanel drariren = page(process, DrarirenDataSignPanel.class);
		((AbstractButton) field(drariren, "useDataSignService")).doClick();

		// settings read again (e.g. reset): DATA Fachintegration is the chosen service
		process.setProperties(new XMLProperties());
		drariren.load();

		assertTrue(((AbstractButton) field(drariren, "useFachintegrationService")).isSelected());
	}
}
