package de.drariren.csl.uom.validate;

import jakarta.xml.bind.annotation.XmlEnum;

/**
 * JAXB maps these by constant name, the same strings that parse and print use.
 */
@XmlEnum
public enum InformationSource {

  /**
   * Shall be used for references to publicKey Certificates (CA per Zertifikathierarchien
   * Certificates); contained in a local file or TSL/VCT = TSL
   */
  FILE,

  /**
   * Gathered online, no previous information or cache was available
   */
  ONLINE,

  /**
   * Data validated was retrieved from the signature
   */
  SIGNATURE,

  /**
   * An information from the local configuration (e.g. validation config) was used to perform this
   * check
   */
  CONFIGURATION,

  /**
   * Webservice request data
   */
  REQUEST,

  /**
   * Gathered from the OCSP cache
   */
  CACHE;

  /**
   * Exact name match. Unknown strings throw IllegalArgumentException.
   */
  public static InformationSource parse(String value) {
    return valueOf(value);
  }

  public static String print(InformationSource value) {
    return value.name();
  }
}
