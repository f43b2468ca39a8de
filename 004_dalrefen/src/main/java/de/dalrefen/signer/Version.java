/*
 * Exposes the release version and its parts as compile-time string constants.
 */
package de.dalrefen.signer;

public interface Version {

    /**
     * VERSION joins the major, minor and incremental parts with dots.
     */
    public static final String
        VERSION = "10.6.1",
        MAJOR_VERSION = "10",
        MINORVERSION_VERSION = "6",
        INCREMENTALVERSION_VERSION = "1",
        QUALIFIER_VERSION = "",
        BUILDNUMBER_VERSION = "0";
}
