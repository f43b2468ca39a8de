/*
 * A JAXB-mapped validation result that adds one list of further ValidationResult entries to the
 * fields inherited from ContainerObjectValidationResult. Field access binds the list to XML, and
 * the list is created lazily on first read. Clone, equals and hashCode cover this list, and equals
 * also checks the inherited fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.smime.SMIMECDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SMIMEDocumentValidationResult", propOrder = { "additonalValidationResult" })
public class SMIMEDocumentValidationResult extends ContainerObjectValidationResult implements Serializable,
                                           Cloneable,
                                           SMIMECDocumentValidationResultExt {

  protected List<ValidationResult> additonalValidationResult;

  // Returns the live list and creates it on first call. Before that call the field is null, and
  // equals tells a null list apart from an empty one, so merely reading the list can change the
  // result of equals.
  @Override
  public List<ValidationResult> getAdditonalValidationResult() {
    if (additonalValidationResult == null) {
      additonalValidationResult = new ArrayList<>();
    }
    return this.additonalValidationResult;
  }

  @Override
  public SMIMEDocumentValidationResult cloneInstance() {
    try {
      // Any exception from the superclass clone is rethrown unchecked, so callers of clone never
      // have to handle a checked exception.
      return (SMIMEDocumentValidationResult) super.clone();
    }
    catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public Object clone() {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }

    if (anObject == null) {
      return false;
    }

    // Requires the exact same class, so an instance of a subclass is never equal to this one,
    // which keeps equals symmetric.
    if (getClass() != anObject.getClass()) {
      return false;
    }

    SMIMEDocumentValidationResult other = (SMIMEDocumentValidationResult)anObject;

    if (!Objects.equals(additonalValidationResult, other.additonalValidationResult)) {
      return false;
    }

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
    // Hashes only the list. Equal objects must have equal lists, so they still hash alike, while
    // objects that differ only in inherited fields share a hash.
    return Objects.hash(additonalValidationResult);
  }

  private static final long serialVersionUID = 2226465255816676637L;
}
