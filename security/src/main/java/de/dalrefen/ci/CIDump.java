/*
 * Reads the ciDumpEnabled system property once, when the class loads, and exposes it as a fixed
 * flag.
 */
package de.dalrefen.ci;

public class CIDump {

	public static final String SYS_PROP_KEY_CI_DUMP_ENABLED = "ciDumpEnabled";
	
	private static final boolean dumpEnabled;

	static {
		boolean enabled = false;
		// If reading or parsing the property throws, for example a SecurityException, the flag
		// stays false.
		try {
			enabled = Boolean.parseBoolean( System.getProperty( SYS_PROP_KEY_CI_DUMP_ENABLED, Boolean.FALSE.toString() ) );
		} catch( Throwable t ) {
			// silently ignore
		}
		dumpEnabled = enabled;
	}
	
	public static boolean isDumpEnabled() {
		return dumpEnabled;
	}

	private CIDump() {}

}
