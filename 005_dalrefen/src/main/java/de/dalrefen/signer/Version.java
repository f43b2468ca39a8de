/*
 * Constants giving the program's version, as one dotted string and as its separate parts.
 */
package de.dalrefen.signer;

public interface Version {

    /**
     * Equals the major, minor and incremental parts below joined by dots.
     */
    public static final String VERSION = "10.11.0";
    public static final String MAJOR_VERSION = "10";
    public static final String MINORVERSION_VERSION = "11";
    public static final String INCREMENTALVERSION_VERSION = "0";
    public static final String QUALIFIER_VERSION = "";

    public static final String BUILDNUMBER_VERSION = "0";

}
