package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.webservice.client.SignerInstanceClient;
import de.dalrefen.ecard.client.webservice.client.SignerInstanceService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("RegExpEmptyAlternationBranch")
public class SignerMainStarter {

	
	private static final Logger LOG = LogManager.getLogger(SignerMainStarter.class);

	private static final String MAIN_CLASS_NORMAL 				= "-normal";
	private static final String MAIN_CLASS_SERVICE 				= "-service";
	
	private static final String DEFAULT_CONNECT_TIMEOUT = "sun.net.client.defaultConnectTimeout";
	private static final String DEFAULT_READ_TIMEOUT = "sun.net.client.defaultReadTimeout";

	public static enum MainClassEnum {

		NORMAL,
		SERVICE
	}

	public SignerMainStarter() {
		super();

		loadProviderProperties();
		// Runs after loadProviderProperties, so a timeout already set by the provider bundle or on
		// the command line is kept. Only an unset value gets the default of 30000 ms for connect
		// and 180000 ms for read.
		System.setProperty(DEFAULT_CONNECT_TIMEOUT, System.getProperty(DEFAULT_CONNECT_TIMEOUT, "30000"));
		System.setProperty(DEFAULT_READ_TIMEOUT, System.getProperty(DEFAULT_READ_TIMEOUT, "180000"));
	}
	
	private void loadProviderProperties() {
		  
		// A missing resources/provider bundle throws MissingResourceException out of the
		// constructor.
		Properties providerProps = convertResourceBundleToProperties(ResourceBundle.getBundle("resources/provider"));
		providerProps.list(System.out);
		
		// Bundle entries replace any system property with the same key.
		System.getProperties().putAll(providerProps);  
	}

	@SuppressWarnings("NestedAssignment")
	private Properties convertResourceBundleToProperties(ResourceBundle resource) {
	    Properties properties = new Properties();

	    Enumeration<String> keys = resource.getKeys();
	    while (keys.hasMoreElements()) {
    	    String key;
	        properties.put(key = keys.nextElement(), resource.getString(key));
	    }

	    return properties;
	}

	/**
	 * Startpunkt für den Signer. Es wird die Main Klasse für den Normalen Start
	 * oder für den start innerhalb eines Services ermittelt und diese gestartet.
	 *
	 * @param args Auswahl der Main Klasse MAIN_CLASS_NORMAL oder
	 * MAIN_CLASS_SERVICE
	 */
	@SuppressWarnings("CallToThreadDumpStack")
	public static void main(String[] args) {
		SignerMainStarter starter = new SignerMainStarter();
		createVersionInstallDate();
		starter.run(args);
	}

	/**
	 * Ausführung der Main Klasse im Zusammenhang mit den übergebenen Parametern.
	 * 
	 * @param args Parameter die übergeben wurden, ausgewertet wird ob die Klasse
	 * für den Normalen Start, oder für den Start aus / im Kontext eines Services
	 * ausgeführt werden soll.
	 *
	 * @return 0 beim Start als Service, sonst der Rückgabewert des Clients.
	 */
	private int run(String[] args) {
		switch (getMainClass(args)) {
        	case SERVICE:
        		// Returns 0 as soon as the service object is constructed.
        		new SignerInstanceService(args);
        		return 0;
			default:
        	    return SignerInstanceClient.run(processParameters(args));
		}
	}

	/**
	 * Ermittlung der zu verwendenen Main Klasse auf grundlage der übergebenen
	 * Parametern.
	 * 
	 * @param args Übergebene Parametern.
	 * 
	 * @return Zu verwendene Main Klasse
	 */
	private MainClassEnum getMainClass(String[] args) {
		// Standart ist immer die Normale Klasse
		MainClassEnum mainClass = MainClassEnum.NORMAL;
		// The last of -service and -normal wins and every other argument is ignored. For example,
		// "-service -normal" gives NORMAL, and no match also gives NORMAL.
		for (String arg : args) {
			switch (arg) {
			case (MAIN_CLASS_SERVICE):
				mainClass = MainClassEnum.SERVICE;
				break;
			case (MAIN_CLASS_NORMAL):
				mainClass = MainClassEnum.NORMAL;
				break;
			default:
				// nothing to do, because of Standard Mainclass
				break;
			}
		}
		// Published as system property SignerMainClass with the value NORMAL or SERVICE.
		System.setProperty("SignerMainClass", mainClass.name());
		LOG.trace("main class: {}", mainClass);
		return mainClass;
	}
	
	public static String[] processParameters(String[] args) {
		Preferences prefs = Preferences.userRoot().node("de");
		prefs = prefs.node("drariren");
		prefs = prefs.node("boreum");
		Preferences pref = prefs.node("dynamic_message");
		List<String> arguments = new ArrayList<>();
		// Keeps plain arguments and, of the options, only -sign, -verify, -encrypt and -decrypt;
		// the value of -helpPath is no file to process and is dropped with it.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-helpPath")) {
				i++;
			} else if (!args[i].startsWith("-") || args[i].equals("-sign") || 
					args[i].equals("-verify") || args[i].equals("-encrypt") || args[i].equals("-decrypt")) {
				arguments.add(args[i]);
			}
		}
		long time = System.currentTimeMillis();
		int i = 0;
		for (Iterator<String> it = arguments.iterator(); it.hasNext();) {
			String arg = it.next();
			try {
				// Keys are "<start millis>_<index>" in argument order, e.g. 1000_0 and 1000_1 for
				// two kept arguments. The parent node is flushed after each entry, and the
				// returned array is always the unchanged input.
				pref.put(time + "_" + i++, arg);
				it.remove();
			} catch (Exception e) {
				LOG.error(e);
			} finally {
				try {
					prefs.flush();
				} catch (BackingStoreException e) {
					LOG.error(e);
				}
			}
		}	
		
		return args;
	}
	
	private static void createVersionInstallDate() {
		Preferences licenceNode = Preferences.userRoot().node("de/dalrefen/drariren_signer");
		String currentDateString = licenceNode.get("period", null);
		// The value is written only on the first run and later runs keep it. It holds the current
		// date as dd.MM.yyyy, Base64-encoded from the platform default charset bytes.
		if (currentDateString == null) {
		      licenceNode.put("period", Base64.getEncoder().encodeToString(new SimpleDateFormat("dd.MM.yyyy").format(
		      new Date()).getBytes()));
		      try {
		        licenceNode.flush();
		      } catch (BackingStoreException e) {
		        LOG.error("", e);
		      } 
		}
	}

}
