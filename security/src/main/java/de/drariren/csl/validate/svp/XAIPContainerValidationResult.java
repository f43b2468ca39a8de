/*
 * Extends the object validation result with an evidence record result list that is created on
 * first use. Cloning delegates to the parent's clone and narrows the type. Equality compares this
 * list and the inherited name, type, included-file, signature, policy and start-time fields, while
 * hashing uses only the list.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XAIPContainerValidationResult", propOrder = {"evidenceRecordValidationResults"})
public class XAIPContainerValidationResult extends ObjectValidationResult implements Serializable, Cloneable {

  protected List<EvidenceRecordValidationResult> evidenceRecordValidationResults;

  private static final long serialVersionUID = 2562920640047895800L;

  public List<EvidenceRecordValidationResult> getEvidenceRecordValidationResults() {
    // Returns the live list, so results are added through it; a list that was never fetched stays
    // null.
    if (evidenceRecordValidationResults == null) {
      evidenceRecordValidationResults = new ArrayList<>();
    }
    return this.evidenceRecordValidationResults;
  }

  @Override
  public XAIPContainerValidationResult cloneInstance() {
    try {
      // The cast only narrows the type; the copy is exactly as deep as super.clone makes it.
      return (XAIPContainerValidationResult) super.clone();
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
    // Requires an exact class match, so an instance of a subclass never equals one of this class.
    if (getClass() != obj.getClass()) {
      return false;
    }
    XAIPContainerValidationResult other = (XAIPContainerValidationResult) obj;
    if (!Objects.equals(evidenceRecordValidationResults, other.evidenceRecordValidationResults)) {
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
    // Hashing only the list still keeps equal objects on equal hashes, because equals also
    // compares that list.
    return Objects.hash(evidenceRecordValidationResults);
  }

}
