package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Usages an algorithm validity applies to; the values are the ids of {@link de.drariren.csl.algorithm_catalog.Usage}
 * (A = creation, D = verification; I = data, Z = certificates, O = OCSP responses, T = timestamps).
 */
@XmlType(name = "UsageType")
@XmlEnum
public enum UsageType {

  @XmlEnumValue("usageAI")
  USAGE_AI("usageAI"),
  @XmlEnumValue("usageAZ")
  USAGE_AZ("usageAZ"),
  @XmlEnumValue("usageAO")
  USAGE_AO("usageAO"),
  @XmlEnumValue("usageAT")
  USAGE_AT("usageAT"),
  @XmlEnumValue("usageDZ")
  USAGE_DZ("usageDZ"),
  @XmlEnumValue("usageDI")
  USAGE_DI("usageDI"),
  @XmlEnumValue("usageDO")
  USAGE_DO("usageDO"),
  @XmlEnumValue("usageDT")
  USAGE_DT("usageDT");

  private final String value;

  UsageType(String v) {

    value = v;
  }

  public String value() {

    return value;
  }

}
