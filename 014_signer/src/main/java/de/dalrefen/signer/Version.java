/*
 * Exposes version information as string constants: one full version string plus separate major,
 * minor, incremental, qualifier and build-number parts.
 */
package de.dalrefen.signer;

/**
 * Interface fields are implicitly public, static and final, so code reads these as compile-time
 * constants.
 */
public interface Version {

	final static String VERSION = "10.8.0";
	
	final static String MAJOR_VERSION = "10";

	final static String MINORVERSION_VERSION = "8";

	final static String INCREMENTALVERSION_VERSION = "0";

	final static String QUALIFIER_VERSION = "";

	final static String BUILDNUMBER_VERSION = "0";

}
