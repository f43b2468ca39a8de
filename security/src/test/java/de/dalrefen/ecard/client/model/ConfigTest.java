/*
 * Tests the user configuration held by Config: storing and reloading through the file in the
 * folder named by CONFIG_FOLDER_PROPERTY, refusing input that is not an XML configuration,
 * dropping a proxy when the bundled boreum.xml is loaded, and keeping only the PAC URL when the
 * proxy port is not a number. Before each test the property points at a fresh temporary folder,
 * and afterwards the old value is put back. Each test calls Config.init, so it works on an
 * instance read from that folder.
 */
package de.dalrefen.ecard.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.gui.dialog.config.NetworkPanel;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The user's configuration is read from and written to boreum.xml in BoreumConfigFolder.
 */
class ConfigTest {

	@TempDir
	Path folder;

	/**
	 * The property value before the test, or null if it was unset; restoreFolder uses the null
	 * case to clear the property.
	 */
	private String oldFolder;

	@BeforeEach
	void pointToTempFolder() {
		oldFolder = System.getProperty(Config.CONFIG_FOLDER_PROPERTY);
		System.setProperty(Config.CONFIG_FOLDER_PROPERTY, folder.toString());
	}

	@AfterEach
	void restoreFolder() {
		// System.setProperty throws on a null value, hence the separate clearProperty branch.
		if (oldFolder == null) {
			System.clearProperty(Config.CONFIG_FOLDER_PROPERTY);
		} else {
			System.setProperty(Config.CONFIG_FOLDER_PROPERTY, oldFolder);
		}
	}

	@Test
	void storedSettingsAreLoadedOnTheNextStart() throws Exception {
		Config config = Config.init(null, false);
		File configFile = Config.getConfigFile();
		// In an empty folder the config file has a path but no file yet; storeDefault creates it.
		assertEquals(folder.resolve("boreum.xml").toFile(), configFile);
		assertFalse(configFile.exists());

		config.setLocale(Locale.ENGLISH);
		config.addSuppressedRedundantDialog("exit");
		XMLProperties processes = new XMLProperties();
		processes.setProperty("sign/selectkeys/keyprovider/_0/alias", "Max Muster <1>");
		processes.setProperty("verify/protocoltype", "pdf");
		config.setProcessProperties(processes);
		// The file written here is read again by the second init, as on a next start.
		config.storeDefault(true);
		assertTrue(configFile.isFile());

		Config reloaded = Config.init(null, false);
		assertEquals(Locale.ENGLISH, reloaded.getLocale());
		assertTrue(reloaded.isSuppressed("exit"));
		assertFalse(reloaded.isSuppressed("reset.question"));
		XMLProperties loaded = reloaded.getProcessProperties();
		assertEquals("Max Muster <1>", loaded.getProperty("sign/selectkeys/keyprovider/_0/alias"));
		// getPropertiesForNode gives the subtree under verify, with keys relative to it, so
		// protocoltype stands for verify/protocoltype.
		assertEquals("pdf", loaded.getPropertiesForNode("verify").getProperty("protocoltype"));

		// a new set of process settings replaces the old one completely
		XMLProperties replaced = new XMLProperties();
		replaced.setProperty("decrypt/deleteSource", "true");
		reloaded.setProcessProperties(replaced);
		assertNull(reloaded.getProcessProperties().getProperty("verify/protocoltype"));
	}

	@Test
	void aFileThatIsNoConfigurationIsRefused() throws Exception {
		Config config = Config.init(null, false);
		config.addSuppressedRedundantDialog("exit");
		byte[] noXml = "locale=en".getBytes(StandardCharsets.UTF_8);

		// Plain key=value text is refused by both the check and load, and the failed load leaves
		// the suppression added earlier in place.
		assertFalse(config.checkConfigFile(new ByteArrayInputStream(noXml)));
		assertEquals(Boolean.FALSE, config.load(new ByteArrayInputStream(noXml)));
		assertTrue(config.isSuppressed("exit"));

		Path imported = folder.resolve("import.xml");
		Files.writeString(imported,
				"<root><application><locale>en</locale></application><suppressed><reset.question>true</reset.question></suppressed></root>");
		assertTrue(config.checkConfigFile(Files.newInputStream(imported)));
		assertEquals(Boolean.TRUE, config.load(Files.newInputStream(imported)));
		assertEquals(Locale.ENGLISH, config.getLocale());
		assertTrue(config.isSuppressed("reset.question"));
		// Loading a valid file adds its suppressed dialog to the one already set, since exit is
		// still suppressed.
		assertTrue(config.isSuppressed("exit"));
	}

	@Test
	void theDeliveredConfigurationTakesBackAProxySetBefore() throws Exception {
		Config config = Config.init(null, false);
		ProxyServer proxy = new ProxyServer();
		proxy.setHost("proxy.intern.test");
		proxy.setPort("3128");
		// The proxy is set on the shared SignerValidationProcessor, and storeDefault writes its
		// host into the file.
		SignerValidationProcessor.getInstance().setProxyServer(proxy);
		config.storeDefault(true);
		assertTrue(Files.readString(Config.getConfigFile().toPath()).contains("proxy.intern.test"));

		// as ResetConfigFileAction does with the delivered boreum.xml
		Config reset = Config.resetInstance();
		// The bundled boreum.xml is read from the classpath root; loading it into the reset
		// instance and storing again removes the proxy host from the file.
		try (InputStream in = Config.class.getResourceAsStream("/boreum.xml")) {
			assertEquals(Boolean.TRUE, reset.load(in));
		}
		reset.storeDefault(true);
		assertFalse(Files.readString(Config.getConfigFile().toPath()).contains("proxy.intern.test"));
	}

	@Test
	void aProxyPortThatIsNoNumberLeavesOnlyThePacInForce() throws Exception {
		Config config = Config.init(null, false);
		ProxyServer typed = new ProxyServer();
		typed.setHost("proxy.intern.test");
		typed.setPort("abc");
		typed.setAutoConfigUrl("http://127.0.0.1:1/proxy.pac");
		NetworkPanel page = new NetworkPanel();
		page.getProxyServerPanel().setProxyServer(typed);
		// Saving the page with port abc keeps neither host nor port, which both read back as empty
		// strings, while the auto-config URL stays.
		page.save();

		ProxyServer inForce = config.getProxyServer();
		assertEquals("", inForce.getProxyHost());
		assertEquals("", inForce.getProxyPortAsString());
		assertEquals("http://127.0.0.1:1/proxy.pac", inForce.getAutoConfigUrl());
	}
}
