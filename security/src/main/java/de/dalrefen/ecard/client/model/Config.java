package de.dalrefen.ecard.client.model;

import de.dalrefen.debug_mode.DebugLevel;
import de.dalrefen.debug_mode.DebugMode;
import de.dalrefen.ecard.client.gui.FontSize;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.signer.Version;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The configuration of the user: the file boreum.xml in the folder of the system property
 * BoreumConfigFolder, else in the home folder. When the user has none, the factory configuration
 * is read: ./boreum.xml in the working folder, else boreum.xml on the class path. The file is an
 * {@link XMLProperties} tree: "application/..." (locale, protocol level, font size, dialog size),
 * "suppressed/&lt;key&gt;" (dialogs the user does not want to see again), "process/&lt;name&gt;/..."
 * (settings of the processes, with "subsequent_process" among them) and "proxy/...".
 */
public final class Config {

	private static final Logger LOG = LogManager.getLogger(Config.class);

	/** Name of the configuration file. */
	public static final String CONFIG_FILE_NAME = "boreum.xml";
	/** System property naming the folder of the user's configuration. */
	public static final String CONFIG_FOLDER_PROPERTY = "BoreumConfigFolder";

	private static final String PROCESS_NODE = "process";
	private static final String PROXY_NODE = "proxy";
	private static final String SUPPRESSED_NODE = "suppressed";
	private static final String KEY_LOCALE = "application/locale";
	private static final String KEY_PROTOCOL_LEVEL = "application/protocolLevel";
	private static final String KEY_FONT_SIZE = "application/fontSize";
	private static final String KEY_NAVIGATION_INVISIBLE = "application/navigationInvisible";
	private static final String KEY_CONFIG_DIALOG_WIDTH = "application/configDialog/width";
	private static final String KEY_CONFIG_DIALOG_HEIGHT = "application/configDialog/height";

	/** Preferences node where the first start date is kept (see SignerMainStarter). */
	private static final String PERIOD_NODE = "de/dalrefen/drariren_signer";
	private static final String PERIOD_KEY = "period";

	private static Config instance;
	private static Provider securityProvider;

	private XMLProperties properties = new XMLProperties();
	private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
	private Component parent;

	private Config() {
	}

	/**
	 * Reads the configuration of the user, else the factory configuration.
	 * 
	 * @param parent parent of dialogs, may be null
	 * @param storeDefault true writes the configuration to the user's file at once
	 */
	public static synchronized Config init(Component parent, boolean storeDefault) {
		Config config = new Config();
		config.parent = parent;
		File configFile = getConfigFile();
		boolean loaded = false;
		if (configFile.isFile()) {
			loaded = config.loadFile(configFile);
		}
		if (!loaded) {
			loaded = config.loadFactoryConfig();
		}
		instance = config;
		if (storeDefault) {
			config.storeDefault(true);
		}
		return config;
	}

	/**
	 * @throws IllegalStateException if {@link #init(Component, boolean)} was not called
	 */
	public static synchronized Config getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Config is not initialised");
		}
		return instance;
	}

	/**
	 * @return a new, empty configuration in place of the current one (listeners and parent are kept)
	 */
	public static synchronized Config resetInstance() {
		Config config = new Config();
		if (instance != null) {
			config.parent = instance.parent;
			config.listeners.addAll(instance.listeners);
		}
		instance = config;
		return config;
	}

	/**
	 * @return the user's configuration file (it need not exist)
	 */
	public static File getConfigFile() {
		String folder = System.getProperty(CONFIG_FOLDER_PROPERTY, System.getProperty("user.home"));
		return new File(folder, CONFIG_FILE_NAME);
	}

	private boolean loadFile(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return Boolean.TRUE.equals(load(in));
		} catch (IOException e) {
			LOG.warn("config file {} not readable", file, e);
			return false;
		}
	}

	private boolean loadFactoryConfig() {
		File factoryFile = new File(CONFIG_FILE_NAME);
		if (factoryFile.isFile() && loadFile(factoryFile)) {
			LOG.info("factory config {} loaded", factoryFile.getAbsolutePath());
			return true;
		}
		try (InputStream in = Config.class.getResourceAsStream("/" + CONFIG_FILE_NAME)) {
			if (in != null) {
				LOG.info("factory config from class path loaded");
				return Boolean.TRUE.equals(load(in));
			}
		} catch (IOException e) {
			LOG.warn("factory config not readable", e);
		}
		return false;
	}

	/**
	 * @return true if the stream holds a configuration (an XMLProperties document)
	 */
	public boolean checkConfigFile(InputStream in) {
		try {
			new XMLProperties().loadFromXML(in);
			return true;
		} catch (IOException | RuntimeException e) {
			LOG.warn("no configuration: {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Takes the configuration from the stream; what it does not hold keeps its value. The proxy is
	 * handed to the validation processor.
	 * 
	 * @return true if loaded, false if the stream holds no configuration
	 */
	public Boolean load(InputStream in) {
		XMLProperties loaded = new XMLProperties();
		try {
			loaded.loadFromXML(in);
		} catch (IOException e) {
			LOG.warn("configuration not loaded: {}", e.getMessage());
			return Boolean.FALSE;
		}
		synchronized (this) {
			properties.putAll(loaded);
		}
		DebugMode.getInstance().setLevel(getProtocolLevel());
		String fontSize = loaded.getProperty(KEY_FONT_SIZE);
		if (fontSize != null && FontSize.fromName(fontSize) != null) {
			Document.getInstance().setFontSize(FontSize.fromName(fontSize));
		}
		XMLProperties proxy = loaded.getPropertiesForNode(PROXY_NODE);
		if (!proxy.isEmpty()) {
			SignerValidationProcessor.getInstance().setProxyServer(createProxyServer(proxy));
		}
		notifyListeners();
		return Boolean.TRUE;
	}

	public static ProxyServer createProxyServer(XMLProperties proxy) {
		ProxyServer proxyServer = new ProxyServer();
		proxyServer.setHost(proxy.getProperty("host", ""));
		proxyServer.setPort(proxy.getProperty("port", ""));
		proxyServer.setUsername(proxy.getProperty("user", ""));
		proxyServer.setPasswordFromConfig(proxy.getProperty("password", ""));
		proxyServer.setNoProxyHost(proxy.getProperty("nonProxyHosts", ""));
		proxyServer.setAutoConfigUrl(proxy.getProperty("autoConfigUrl", ""));
		return proxyServer;
	}

	/**
	 * Writes the configuration to the user's file.
	 */
	public void storeDefault() {
		storeDefault(Document.getInstance().isSaveConfig());
	}

	/**
	 * @param save false writes nothing
	 */
	public void storeDefault(boolean save) {
		if (!save) {
			return;
		}
		File configFile = getConfigFile();
		try {
			store(configFile, true);
		} catch (IOException e) {
			LOG.error("config not stored in {}", configFile, e);
		}
	}

	/**
	 * Writes the configuration to the file.
	 * 
	 * @param withCurrentState true takes the current font size and proxy into the file first
	 */
	public void store(File file, boolean withCurrentState) throws IOException {
		if (withCurrentState) {
			takeCurrentState();
		}
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create folder " + folder);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			store(out);
		}
		LOG.debug("config stored in {}", file.getAbsolutePath());
	}

	private synchronized void store(OutputStream out) throws IOException {
		properties.storeToXML(out);
	}

	private void takeCurrentState() {
		synchronized (this) {
			properties.setProperty(KEY_FONT_SIZE, Document.getInstance().getFontSize().name());
		}
		ProxyServer proxyServer = SignerValidationProcessor.getInstance().getProxyConfiguration();
		if (proxyServer != null) {
			synchronized (this) {
				properties.extractPropertiesForNode(PROXY_NODE);
				properties.addAll(PROXY_NODE, proxyServer.getXMLProperties());
			}
		}
	}

	// --- listeners

	public void addListener(ConfigListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	private void notifyListeners() {
		for (ConfigListener listener : listeners) {
			listener.configChanged();
		}
	}

	// --- processes

	/**
	 * @return the settings of the processes, by process name
	 */
	public synchronized XMLProperties getProcessProperties() {
		return properties.getPropertiesForNode(PROCESS_NODE);
	}

	public void setProcessProperties(XMLProperties processProperties) {
		synchronized (this) {
			properties.extractPropertiesForNode(PROCESS_NODE);
			properties.addAll(PROCESS_NODE, processProperties);
		}
		notifyListeners();
	}

	/**
	 * @return the subsequent process with that id among those of the configuration (and the
	 *         defaults), or null
	 */
	public SubsequentProcess getSubsequentProcess(String uniqueId) {
		if (uniqueId == null) {
			return null;
		}
		for (SubsequentProcess process : getSubsequentProcesses()) {
			if (uniqueId.equals(process.getUniqueId())) {
				return process;
			}
		}
		return null;
	}

	/**
	 * @return the subsequent processes of the configuration, with the defaults added
	 */
	public List<SubsequentProcess> getSubsequentProcesses() {
		return new ArrayList<>(SubsequentProcessFactory.loadSubsequentProcess(getProcessProperties()));
	}

	// --- application settings

	public synchronized Locale getLocale() {
		String tag = properties.getProperty(KEY_LOCALE);
		if (tag == null || tag.isEmpty()) {
			return Locale.getDefault();
		}
		return Locale.forLanguageTag(tag.replace('_', '-'));
	}

	public synchronized void setLocale(Locale locale) {
		if (locale != null) {
			properties.setProperty(KEY_LOCALE, locale.toLanguageTag());
		}
	}

	/**
	 * @return the level of the protocol (log) of the signer; none if not set or unknown
	 */
	public synchronized DebugLevel getProtocolLevel() {
		String level = properties.getProperty(KEY_PROTOCOL_LEVEL);
		if (level != null) {
			for (DebugLevel debugLevel : DebugLevel.values()) {
				if (debugLevel.name().equalsIgnoreCase(level.trim())) {
					return debugLevel;
				}
			}
		}
		return DebugLevel.none;
	}

	public synchronized boolean isNavigationInvisible() {
		return Boolean.parseBoolean(properties.getProperty(KEY_NAVIGATION_INVISIBLE, "false"));
	}

	/**
	 * @return the size of the configuration dialog set in the configuration, or null
	 */
	public synchronized Dimension getConfigDialogSize() {
		try {
			String width = properties.getProperty(KEY_CONFIG_DIALOG_WIDTH);
			String height = properties.getProperty(KEY_CONFIG_DIALOG_HEIGHT);
			if (width == null || height == null) {
				return null;
			}
			return new Dimension(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @return the proxy the connections use
	 */
	public ProxyServer getProxyServer() {
		return SignerValidationProcessor.getInstance().getProxyConfiguration();
	}

	// --- dialogs the user does not want to see again

	public synchronized boolean isSuppressed(String key) {
		return Boolean.parseBoolean(properties.getProperty(SUPPRESSED_NODE + XMLProperties.SEPARATOR + key));
	}

	public synchronized void addSuppressedRedundantDialog(String key) {
		properties.setProperty(SUPPRESSED_NODE + XMLProperties.SEPARATOR + key, "true");
	}

	public synchronized void removeSuppressedElement(String key) {
		properties.remove(SUPPRESSED_NODE + XMLProperties.SEPARATOR + key);
	}

	// --- trial period

	/**
	 * @return true while no licence key is accepted: the signer runs in its trial period
	 */
	public Boolean isUsePeriod() {
		return Boolean.TRUE;
	}

	/**
	 * @return days since the first start of the signer (kept in the preferences by
	 *         SignerMainStarter); 0 if unknown
	 */
	public Long getPeriod() {
		try {
			String encoded = Preferences.userRoot().node(PERIOD_NODE).get(PERIOD_KEY, null);
			if (encoded == null) {
				return 0L;
			}
			String date = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
			Date firstStart = new SimpleDateFormat("dd.MM.yyyy").parse(date);
			long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstStart.getTime());
			return Math.max(0L, days);
		} catch (ParseException | IllegalArgumentException | SecurityException e) {
			LOG.debug("no first start date", e);
			return 0L;
		}
	}

	// --- component

	public static String getComponentName() {
		return "Boreum Signer";
	}

	public static String getComponentVersion() {
		return Version.VERSION;
	}

	/**
	 * @return the security provider for key stores and digests (Bouncy Castle), registered on first
	 *         use
	 */
	public static synchronized Provider getSecurityProvider() {
		if (securityProvider == null) {
			Provider registered = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
			if (registered == null) {
				registered = new BouncyCastleProvider();
				Security.addProvider(registered);
			}
			securityProvider = registered;
		}
		return securityProvider;
	}

	public static String getSecurityProviderName() {
		return getSecurityProvider().getName();
	}
}
