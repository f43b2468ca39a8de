/*
 * Extends ObjectValidationResult with a list of results for contained objects, each itself an
 * ObjectValidationResult, so results can nest. The @XmlSeeAlso list makes the listed subclasses
 * known to JAXB so they can appear where this type is expected. The nested list is created on
 * demand by its getter. equals compares it along with the inherited name, type id, included-file,
 * signature, policy and start-time fields, while hashCode uses only the list.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ContainerValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerObjectValidationResult", propOrder = {
    "resultsForContainedObjects"
})
@XmlSeeAlso({
    ZipDocumentValidationResult.class,
    AsicDocumentValidationResult.class,
    AcknowledgeMessageValidationResult.class,
    DeMailConfirmationValidationResult.class,
    OSCIDocumentValidationResult.class,
    PAdESDocumentValidationResult.class,
    SMIMEDocumentValidationResult.class
})
public class ContainerObjectValidationResult extends ObjectValidationResult
  implements Serializable, Cloneable, ContainerValidationResultExt

{

  protected List<ObjectValidationResult> resultsForContainedObjects;

  // Returns the live list, creating an empty one on first call, so callers add nested results to
  // it directly.
  @Override
  public List<ObjectValidationResult> getResultsForContainedObjects() {
    if (resultsForContainedObjects == null) {
      resultsForContainedObjects = new ArrayList<>();
    }
    return this.resultsForContainedObjects;
  }


  @Override
  public ContainerObjectValidationResult cloneInstance()
  {
    try {
      // No new list is made here, so the copy holds whatever list reference the superclass clone
      // leaves in that field.
      return (ContainerObjectValidationResult) super.clone();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  public Object clone()
  {
    return cloneInstance();
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ContainerObjectValidationResult other = (ContainerObjectValidationResult) obj;
    // A null list here matches only a null list in the other object.
    if (!Objects.equals(resultsForContainedObjects, other.resultsForContainedObjects))
      return false;
    if (!Objects.equals(objectName, other.objectName))
      return false;
    if (!Objects.equals(objectTypeID, other.objectTypeID))
      return false;
    if (!Objects.equals(includedFileValidationResults, other.includedFileValidationResults))
      return false;
    if (!Objects.equals(signatureValidationResults, other.signatureValidationResults))
      return false;
    if (!Objects.equals(policyEntries, other.policyEntries))
      return false;
    if (!Objects.equals(validationStartTime, other.validationStartTime))
      return false;
    return true;
  }


  @Override
  public int hashCode() {
    // With a null list Objects.hash yields 31 and with an empty list 32 (31 + 1), and equals also
    // treats these two states as different.
    return Objects.hash(resultsForContainedObjects);
  }

  private static final long serialVersionUID = 2874384229119881290L;

}
