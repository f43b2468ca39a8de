/*
 * Holds the software version as string constants: the full version string plus its major, minor,
 * incremental, qualifier and build-number parts.
 */
package de.dalrefen.signer;

/**
 * Version der Software
 */
public interface Version
{
  public static final String VERSION                 = "11.0.0";
  public static final String MAJOR_VERSION           = "11";
  public static final String MINORVERSION_VERSION    = "0";
  public static final String INCREMENTALVERSION_VERSION = "0";
  public static final String QUALIFIER_VERSION       = "";
  public static final String BUILDNUMBER_VERSION     = "0";
}
