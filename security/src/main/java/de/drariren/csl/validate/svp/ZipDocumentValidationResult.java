/*
 * Adds no fields to the container validation result it extends. It supplies a clone typed as this
 * class and an equals that compares the inherited contained-object results and object fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.zip.ZipDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZipDocumentValidationResult")
public class ZipDocumentValidationResult extends ContainerObjectValidationResult implements Serializable, Cloneable, ZipDocumentValidationResultExt {

  private static final long serialVersionUID = 8799075297372277835L;

  @Override
  public ZipDocumentValidationResult cloneInstance() {
    try {
      // Narrows the parent's clone to this type, and any checked exception from it is rethrown
      // unchecked.
      return (ZipDocumentValidationResult) super.clone();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone() {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires the exact same class, so an instance of the parent type or of another subclass
    // never compares equal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ZipDocumentValidationResult other = (ZipDocumentValidationResult) obj;
    if (!Objects.equals(resultsForContainedObjects, other.resultsForContainedObjects)) {
      return false;
    }
    if (!Objects.equals(objectName, other.objectName)) {
      return false;
    }
    if (!Objects.equals(objectTypeID, other.objectTypeID)) {
      return false;
    }
    if (!Objects.equals(includedFileValidationResults, other.includedFileValidationResults)) {
      return false;
    }
    if (!Objects.equals(signatureValidationResults, other.signatureValidationResults)) {
      return false;
    }
    if (!Objects.equals(policyEntries, other.policyEntries)) {
      return false;
    }
    if (!Objects.equals(validationStartTime, other.validationStartTime)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With no arguments this yields 1, so every instance, equal or not, gets the same hash value.
    return Objects.hash();
  }
}
