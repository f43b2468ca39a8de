/*
 * Wraps one object validation result together with lists of nested preprocessed documents and
 * signature results, forming a tree in which included files and contained objects are further
 * PreprocessedDocument instances. The constructor copies the name and type ID from the result and
 * starts all three lists empty, so they are non-null until a setter replaces them. The getters
 * hand out the live lists, so changes made through them alter this object.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

import java.util.ArrayList;
import java.util.List;

public class PreprocessedDocument
{

  private ObjectValidationResult result;

  private String objectName;

  private String objectTypeID;

  private List<PreprocessedDocument> includedFileValidationResults;

  private List<? extends SignatureValidationResult> signatureValidationResults;

  private List<PreprocessedDocument> resultsForContainedObjects;

  private boolean containingSignatureResult;

  /**
   * result must not be null, because its name and type ID are read at once.
   */
  public PreprocessedDocument(ObjectValidationResult result)
  {
    this.result = result;
    this.objectName = result.getObjectName();
    this.objectTypeID = result.getObjectTypeID();
    this.includedFileValidationResults = new ArrayList<PreprocessedDocument>();
    // The field is a wildcard list, so a caller cannot add signature results through the getter's
    // type and replaces the whole list with setSignatureValidationResults instead.
    this.signatureValidationResults = new ArrayList<SignatureValidationResult>();
    this.resultsForContainedObjects = new ArrayList<PreprocessedDocument>();
  }

  /**
   * @return the result
   */
  public ObjectValidationResult getResult()
  {
    return result;
  }

  /**
   * @param result the result to set
   */
  public void setResult(ObjectValidationResult result)
  {
    // Swaps only the wrapped result; objectName and objectTypeID keep the values taken from the
    // earlier result.
    this.result = result;
  }

  /**
   * @return the objectName
   */
  public String getObjectName()
  {
    return objectName;
  }

  /**
   * @param objectName the objectName to set
   */
  public void setObjectName(String objectName)
  {
    this.objectName = objectName;
  }

  /**
   * @return the objectTypeID
   */
  public String getObjectTypeID()
  {
    return objectTypeID;
  }

  /**
   * @param objectTypeID the objectTypeID to set
   */
  public void setObjectTypeID(String objectTypeID)
  {
    this.objectTypeID = objectTypeID;
  }

  /**
   * @return the includedFileValidationResults
   */
  public List<PreprocessedDocument> getIncludedFileValidationResults()
  {
    return includedFileValidationResults;
  }

  /**
   * @param includedFileValidationResults the includedFileValidationResults to set
   */
  public void setIncludedFileValidationResults(List<PreprocessedDocument> includedFileValidationResults)
  {
    // A null argument is stored as is, after which getIncludedFileValidationResults returns null
    // instead of an empty list.
    this.includedFileValidationResults = includedFileValidationResults;
  }

  /**
   * @return the signatureValidationResults
   */
  public List<? extends SignatureValidationResult> getSignatureValidationResults()
  {
    return signatureValidationResults;
  }

  /**
   * @param signatureValidationResults the signatureValidationResults to set
   */
  public void setSignatureValidationResults(List<? extends SignatureValidationResult> signatureValidationResults)
  {
    this.signatureValidationResults = signatureValidationResults;
  }

  /**
   * @return the resultsForContainedObjects
   */
  public List<PreprocessedDocument> getResultsForContainedObjects()
  {
    return resultsForContainedObjects;
  }

  /**
   * @param resultsForContainedObjects the resultsForContainedObjects to set
   */
  public void setResultsForContainedObjects(List<PreprocessedDocument> resultsForContainedObjects)
  {
    this.resultsForContainedObjects = resultsForContainedObjects;
  }

  /**
   * A stored flag that defaults to false; it is not computed from signatureValidationResults, so
   * callers must keep the two in step.
   */
  public boolean isContainingSignatureResult()
  {
    return containingSignatureResult;
  }

  public void setContainingSignatureResult(boolean containingSignatureResult)
  {
    this.containingSignatureResult = containingSignatureResult;
  }
}
