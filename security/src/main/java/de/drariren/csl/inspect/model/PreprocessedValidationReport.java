/*
 * The top-level model of one validation report: object type and name, per-signature results,
 * technical information, creation time, document-level evidence record results, document structure
 * and client info. Every field is a plain reference, null until its setter runs, and nothing here
 * checks that the fields agree with each other.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.request.clientinfo.ClientInfo;

import java.util.Date;
import java.util.List;

public class PreprocessedValidationReport
{

  private String objectTypeID;

  private String objectName;

  private List<PreprocessedSignatureResult> signatures;

  private PreprocessedTechnicalInformation technicalInformation;

  /**
   * The Date reference is stored as given, so a caller that later changes the same Date object
   * also changes the report's creation time.
   */
  private Date creationTime;

  /**
   * Evidence records tied to the document as a whole, kept apart from the signatures list.
   */
  private List<PreprocessedEvidenceRecordValidationResult> documentEvidenceRecords;

  private PreprocessedDocument structure;

  private ClientInfo clientInfo;

  public String getObjectTypeID()
  {
    return objectTypeID;
  }

  public void setObjectTypeID(String objectTypeIDP)
  {
    objectTypeID = objectTypeIDP;
  }

  public String getObjectName()
  {
    return objectName;
  }

  public void setObjectName(String objectNameP)
  {
    objectName = objectNameP;
  }

  public void setSignatures(List<PreprocessedSignatureResult> signaturesP)
  {
    signatures = signaturesP;
  }

  public List<PreprocessedSignatureResult> getSignatures()
  {
    return signatures;
  }

  public void setTechnicalInformation(PreprocessedTechnicalInformation technicalInfo)
  {
    this.technicalInformation = technicalInfo;
  }

  public PreprocessedTechnicalInformation getTechnicalInformation()
  {
    return technicalInformation;
  }

  public Date getCreationTime()
  {
    return creationTime;
  }

  public void setCreationTime(Date creationTime)
  {
    this.creationTime = creationTime;
  }

  public List<PreprocessedEvidenceRecordValidationResult> getDocumentEvidenceRecords()
  {
    return documentEvidenceRecords;
  }

  public void setDocumentEvidenceRecords(List<PreprocessedEvidenceRecordValidationResult> documentEvidenceRecords)
  {
    this.documentEvidenceRecords = documentEvidenceRecords;
  }

  public PreprocessedDocument getStructure()
  {
    return structure;
  }

  public void setStructure(PreprocessedDocument structure)
  {
    this.structure = structure;
  }

  public ClientInfo getClientInfo()
  {
    return clientInfo;
  }

  public void setClientInfo(ClientInfo clientInfo)
  {
    this.clientInfo = clientInfo;
  }

  /**
   * Only a null check: a set but empty ClientInfo still counts as present, so callers can test
   * this before reading getClientInfo.
   */
  public boolean hasClientInfo()
  {
    return clientInfo != null;
  }

}
