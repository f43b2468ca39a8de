package de.drariren.csl.inspect.model;

/**
 * Validation result which contains information which are valid for all document types
 *
 */
public class BaseResult<T extends PreprocessedSignatureValidationResult>
{

  /**
   * Unique id to reference the results in the document preprocessed by the validator.
   *
   * e.g. signature_0
   */
  private String uid;

  /**
   * ID des übergebenen Dokument Objektes (Datei, EContent oder Fachverfahren interner Identifikator), auf dessen
   * wurzeldaten sich die Signatur bzw. das Signat bezieht. Gehört zur Gruppe der Objektidentifikatoren, die in der
   * GesamtMenge eindeutig sind.
   */
  private String                                 documentObjectTypeID;

  /**
   * Realer Name bzw. Identifier des übergebenen Dokument Objektes (Inhaltsdaten). Falls über den
   * Transportmechanismus/Übergabeschnittstelle bereitgestellt bzw. aus seiner Signatur/Signierstruktur
   * (selbst)bezeichnend hergeleitet (bspw. ein X.509 Zertifikat mit CommonName und Subject o.Ä.). Generisch
   * (eindeutige) Bezeichnung, wenn nicht selbstbezeichnend bestimmbar. Gehört zur Gruppe der Objektidentifikatoren, die
   * in der GesamtMenge eindeutig sind.
   */
  private String                                 documentObjectName;

  /**
   * Stellt Informationen zur Distinguished Name des Subjects (=Signierer) bereit. In aller Regel entstammen die Daten
   * X.509 Zertifikat (bspw. CN, O, Cund der Seriennummer des Zertifikats, die eindeutig identifizierbar ist)
   */
  private CertInfo                               signerInfo;

  /**
   * Stellt Informationen zum Distinguished Name des Issuers (= Aussteller des Entschlüsseler-ZertifikatsS) bereit. In
   * aller Regel entstammen die Daten X.509 Zertifikat (bspw. CN, O, und der Seriennummer des Zertifikats, die eindeutig
   * identifizierbar ist)
   */
  private CertInfo                               issuerInfo;

  /**
   * There is no constructor. This field, like every other field here, stays null until its setter
   * is called.
   */
  private PolicyReference                        policyReference;

  /**
   * The cumulated quality of the whole signature.
   */
  private PreprocessedQualityInformation         qualityInformation;

  /**
   * result received from underlying svp
   */
  private T                                      signatureValidationResult;

  public String getUid()
  {
    return uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  /**
   * Both object identifiers come from the caller and are not checked here for uniqueness or for
   * null.
   */
  public String getDocumentObjectTypeID()
  {
    return documentObjectTypeID;
  }

  public void setDocumentObjectTypeID(String documentObjectTypeID)
  {
    this.documentObjectTypeID = documentObjectTypeID;
  }

  public String getDocumentObjectName()
  {
    return documentObjectName;
  }

  public void setDocumentObjectName(String documentObjectName)
  {
    this.documentObjectName = documentObjectName;
  }

  /**
   * Returns the stored object itself, not a copy. Changes made through it show up in this result.
   */
  public CertInfo getSignerInfo()
  {
    return signerInfo;
  }

  public void setSignerInfo(CertInfo signerInfo)
  {
    this.signerInfo = signerInfo;
  }

  /**
   * Kept separate from signerInfo. Both are set independently, and either may be null.
   */
  public CertInfo getIssuerInfo()
  {
    return issuerInfo;
  }

  public void setIssuerInfo(CertInfo issuerInfo)
  {
    this.issuerInfo = issuerInfo;
  }

  public PolicyReference getPolicyReference()
  {
    return policyReference;
  }

  public void setPolicyReference(PolicyReference policyReference)
  {
    this.policyReference = policyReference;
  }

  /**
   * Holds the quality for the whole signature, not for a single check inside it.
   */
  public PreprocessedQualityInformation getQualityInformation()
  {
    return qualityInformation;
  }

  public void setQualityInformation(PreprocessedQualityInformation qualityInformation)
  {
    this.qualityInformation = qualityInformation;
  }

  /**
   * Typed as T so a subclass fixes the concrete signature result kind, and callers get it without
   * a cast.
   */
  public T getSignatureValidationResult()
  {
    return signatureValidationResult;
  }

  public void setSignatureValidationResult(T signatureValidationResult)
  {
    this.signatureValidationResult = signatureValidationResult;
  }
}
