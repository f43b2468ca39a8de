/*
 * Enumerates the commitment values bound to XML; value and fromValue convert each constant to and
 * from its exact name, and fromValue throws IllegalArgumentException for an unknown string.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CommitmentType")
@XmlEnum
public enum CommitmentType {

  PROOF_OF_ORIGIN,
  PROOF_OF_RECEIPT,
  PROOF_OF_DELIVERY,
  PROOF_OF_SENDER,
  PROOF_OF_APPROVAL,
  PROOF_OF_CREATION;

  public String value() {
    return name();
  }


  public static CommitmentType fromValue(String v) {
    return valueOf(v);
  }
}
