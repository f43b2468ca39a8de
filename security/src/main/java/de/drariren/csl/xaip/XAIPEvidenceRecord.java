package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.CredentialType;
import de.drariren.csl.validation.er.EvidenceRecord;

import java.util.List;

/**
 * Information about an evidence record
 * 
 */
public class XAIPEvidenceRecord
{
  
  /**
   * Credential used to authenticate the evidence record. Indicates whether this is a root evidence record and defines
   * information that can be used to access additional validation data required for the validation of the uppermost
   * archive timestamp
   */
  private CredentialType credential;
  
  /**
   * The evidence record.
   */
  private EvidenceRecord er;
  
  /**
   * List of objects for which this evidence record provides proof of existence. These are
   * {@link de.bund.bsi.tr_esor.xaip._1.DataObjectType} instances or instances of the credential object. Data objects
   * can also have references to the id of the credential of this evidence record
   */
  private List<Object> protectedObjects;
  
  /**
   * Constructor
   * 
   * @param cred The credential
   * @param er The evidence record
   */
  public XAIPEvidenceRecord(CredentialType cred, EvidenceRecord er)
  {
    // Protected objects stay null until setProtectedObjects is called. Until then
    // POECache.addPOEsForObjects stores no POE for this record.
    this.credential = cred;
    this.er = er;
  }
  
  /**
   * Get the evidence record
   * 
   * @return The evidence record
   */
  public EvidenceRecord getEvidenceRecord()
  {
    return er;
  }
  
  /**
   * Get the credential of this evidence record
   * 
   * @return The credential
   */
  public CredentialType getCredential()
  {
    return credential;
  }
  
  /**
   * List of objects for which this evidence record provides proof of existence. These are
   * {@link de.bund.bsi.tr_esor.xaip._1.DataObjectType} instances or instances of the credential object.
   * 
   * @return The protected objects. May be null if the evidence record is not linked to any object.
   */
  public List<Object> getProtectedObjects()
  {
    return protectedObjects;
  }
  
  /**
   * Set the protected objects of this evidence record.
   * The elements in this list are {@link de.bund.bsi.tr_esor.xaip._1.DataObjectType} or {@link CredentialType}
   * instances.
   * 
   * @param protectedObjects The protected objects
   */
  public void setProtectedObjects(List<Object> protectedObjects)
  {
    // Stored as given. The elements become keys in POECache, so later look-ups must pass the same
    // or equal objects.
    this.protectedObjects = protectedObjects;
  }
}
