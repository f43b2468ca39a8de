package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.DataObjectType;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * Xaip container data model that contains data objects, signatures and evidence records. Furthermore it is used as an
 * object wrapper for validation.
 * 
 */
public class XAIPContainer implements ObjectToValidate<Signature>
{
  
  /**
   * Evidence records in the container. The ids are used to determine, which objects are covered by the corresponding
   * evidence records. Attached certificates, crls and ocsps are added to validation data for the corresponding
   * evidence records during validation.
   */
  private List<XAIPEvidenceRecord> evidenceRecords;
  
  /**
   * Certificates attached to the xaip container.
   */
  private List<XAIPValidationDataSet<X509Certificate>> attachedCertificates;
  
  /**
   * Crls attached to the xaip container.
   */
  private List<XAIPValidationDataSet<CRL>> attachedCRLs;
  
  /**
   * Ocsp responses attached to the xaip container.
   */
  private List<XAIPValidationDataSet<OCSPResp>> attachedOCSPs;
  
  /**
   * All data objects directly included in the container.
   */
  private List<DataObjectType> dataObjects;
  
  /**
   * Signature documents.
   */
  private List<XAIPSignatureEntry> signatureDocuments;
  
  /**
   * Name of the container.
   */
  private String name;
  
  /**
   * Used for included in data files included documents
   */
  private List<Document> includedFilesToValidate;
  
  /**
   * Get the evidence records of this xaip container.
   * 
   * @return The evidence records. May be null
   */
  public List<XAIPEvidenceRecord> getEvidenceRecords()
  {
    return evidenceRecords;
  }
  
  /**
   * Set the evidence records.
   * 
   * @param evidenceRecords The evidence records
   */
  public void setEvidenceRecords(List<XAIPEvidenceRecord> evidenceRecords)
  {
    // The list is stored as given, so later changes by the caller are seen here. It may be null.
    this.evidenceRecords = evidenceRecords;
  }
  
  /**
   * Add new certificates to the attached certificates
   * 
   * @param res The certificates
   */
  public void addCertificates(XAIPValidationDataSet<X509Certificate> res)
  {
    // Lists are created lazily on the first add, so every getter returns null until something has
    // been added, and callers must check for null.
    if (attachedCertificates == null)
    {
      attachedCertificates = new ArrayList<>();
    }
    // No duplicate check is made, so the same set may be added more than once.
    attachedCertificates.add(res);
  }
  
  /**
   * Add new crls
   * 
   * @param res The crls to add
   */
  public void addCRLs(XAIPValidationDataSet<CRL> res)
  {
    if (attachedCRLs == null)
    {
      attachedCRLs = new ArrayList<>();
    }
    attachedCRLs.add(res);
  }
  
  /**
   * Add new ocsp responses
   * 
   * @param res The ocsp responses to add
   */
  public void addOCSPs(XAIPValidationDataSet<OCSPResp> res)
  {
    if (attachedOCSPs == null)
    {
      attachedOCSPs = new ArrayList<>();
    }
    attachedOCSPs.add(res);
  }
  
  /**
   * Add a data object to this container.
   * 
   * @param dot The data object
   */
  public void addDataObject(DataObjectType dot)
  {
    if (dataObjects == null)
    {
      dataObjects = new ArrayList<>();
    }
    // Insertion order is kept. XAIPIncludedFileValidator removes entries only from a copy of this
    // list, so the container list stays intact there.
    dataObjects.add(dot);
  }
  
  /**
   * Add a signature document to this container
   * 
   * @param xaipSignatureEntry The signature to add
   */
  public void addSignature(XAIPSignatureEntry xaipSignatureEntry)
  {
    if (signatureDocuments == null)
    {
      signatureDocuments = new ArrayList<>();
    }
    signatureDocuments.add(xaipSignatureEntry);
  }
  
  /**
   * Get the attached certificates
   * 
   * @return The attached certificates. May be null
   */
  public List<XAIPValidationDataSet<X509Certificate>> getAttachedCertificates()
  {
    return attachedCertificates;
  }
  
  /**
   * Get the crls of this container
   * 
   * @return The crls of this container. May be null
   */
  public List<XAIPValidationDataSet<CRL>> getAttachedCRLs()
  {
    return attachedCRLs;
  }
  
  /**
   * Get the ocsp responses of this container
   * 
   * @return The ocsp responses of this container. May be null
   */
  public List<XAIPValidationDataSet<OCSPResp>> getAttachedOCSPs()
  {
    return attachedOCSPs;
  }
  
  /**
   * Get all data objects in this container.
   * 
   * @return The data objects. May be null if no data objects are in the container.
   */
  public List<DataObjectType> getDataObjects()
  {
    return dataObjects;
  }
  
  /**
   * Get all signature documents in this container.
   * 
   * @return The signatures. May be null if no signatures are in the container.
   */
  public List<XAIPSignatureEntry> getSignatureDocuments()
  {
    return signatureDocuments;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public List<? extends Signature> getSignatures()
  {
    // Always null: signatures of the container are exposed through getSignatureDocuments instead.
    return null;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getName()
  {
    return name;
  }
  
  /**
   * Set the name of this container
   * 
   * @param name The name
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Get the included files from the container
   * 
   * @return The included file objects
   */
  public List<Document> getIncludedFilesToValidate()
  {
    // Null until setIncludedFilesToValidate has been called.
    return includedFilesToValidate;
  }
  
  /**
   * Set the included file objects
   * 
   * @param files The files
   */
  public void setIncludedFilesToValidate(List<Document> files)
  {
    // Stored as given, without copying.
    includedFilesToValidate = files;
  }
  
}
