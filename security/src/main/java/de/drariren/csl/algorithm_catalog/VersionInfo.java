/*
 * Reports the component's version, revision, name and build time through one static ComponentInfo
 * built from the file name below. Every getter except the name getter replaces a null with fixed
 * placeholder text.
 */
package de.drariren.csl.algorithm_catalog;

import de.drariren.CompInfo.ComponentInfo;

public class VersionInfo {

  private static final String componentFileName = "algorithm_catalog.version";

  private static ComponentInfo ci = new ComponentInfo(componentFileName);

  public static String getComponentVersion() {

    String str;
    str = ci.getComponentVersion();
    return str != null ? str : "Untagged Version";
  }

  public static String getRevision() {

    String str;
    str = ci.getComponentRevision();
    return str != null ? str : "No revision available";
  }

  public static String getComponentName() {

    return ci.getComponentName();
  }

  public static String getBuildTime() {

    String str;
    str = ci.getComponentBuildTime();
    return str != null ? str : "BuildTime unknown";
  }

}
