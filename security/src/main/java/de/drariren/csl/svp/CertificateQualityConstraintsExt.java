/*
 * Re-declares the inherited isEmpty default only to mark it JsonIgnore, so Jackson does not write
 * it out as an "empty" property.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.CertificateQualityConstraints;

public interface CertificateQualityConstraintsExt extends CertificateQualityConstraints {
  
  @Override
  @JsonIgnore
  default boolean isEmpty() {
    return CertificateQualityConstraints.super.isEmpty();
  }
  
  
}
