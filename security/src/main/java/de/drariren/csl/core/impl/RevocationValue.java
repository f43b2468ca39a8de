/*
 * Holds the outcome of one revocation check for a certificate: the raw OCSP response or CRL, the
 * derived status, reason and revocation time, the update, creation and archive-cutoff dates, where
 * the data came from, the request URL and duration, POEs and non-error message codes. Instances
 * are filled through setters after the default constructor, or cloned by the copy constructor.
 * Nothing is validated, so any object field may stay null, and responseStatus and requestDuration
 * default to 0.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationMessageCode;

import jakarta.xml.bind.annotation.XmlTransient;

import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * Represents the result of a check for the revocation of a cert.
 */
public class RevocationValue
{


  private List<ValidationMessageCode> validationMessageCodes;

  /**
   * Plain int left at 0 until setResponseStatus is called, so 0 cannot be told apart from an unset
   * value.
   */
  private int responseStatus;

  private CRLReason reason;

  private OCSPResp ocspValue;

  private java.security.cert.X509CRL crlValue;

  /**
   * The accessors for this field are named setRevocationDate and getRevocationDate rather than
   * revocationTime.
   */
  private Date revocationTime;

  private RevocationStatus status;

  private Date thisUpdate;

  private Date nextUpdate;

  private Date creationDate;

  private Date archiveCutoffDate;

  private InformationSource source;

  private X509CertificateBaseFacade<?> certificateToCheck;

  /**
   * Whole-number duration of the request; no unit is fixed here, and it stays 0 unless set.
   */
  private long requestDuration;

  private String url;


  private List<TypedDate> poes;

  /**
   * Default constructor
   */
  public RevocationValue()
  {}

  /**
   * Copies all sixteen fields by reference, so the copy and the source share the same lists, Date
   * objects, OCSP response, CRL and certificate. If the source already has a message list,
   * addValidationMessage on either instance appends to that shared list and shows up in both.
   */
  public RevocationValue( RevocationValue revocationValueCopy )
  {
    url = revocationValueCopy.url;
    requestDuration = revocationValueCopy.requestDuration;
    certificateToCheck = revocationValueCopy.certificateToCheck;
    source = revocationValueCopy.source;
    archiveCutoffDate = revocationValueCopy.archiveCutoffDate;
    creationDate = revocationValueCopy.creationDate;
    responseStatus = revocationValueCopy.responseStatus;
    reason = revocationValueCopy.reason;
    ocspValue = revocationValueCopy.ocspValue;
    crlValue = revocationValueCopy.crlValue;
    revocationTime = revocationValueCopy.revocationTime;
    status = revocationValueCopy.status;
    thisUpdate = revocationValueCopy.thisUpdate;
    nextUpdate = revocationValueCopy.nextUpdate;
    validationMessageCodes = revocationValueCopy.validationMessageCodes;
    poes = revocationValueCopy.poes;
  }

  public CRLReason getReason()
  {
    return reason;
  }

  public void setReason( CRLReason reason )
  {
    this.reason = reason;
  }

  public OCSPResp getOcspValue()
  {
    return ocspValue;
  }

  public void setOcspValue( OCSPResp ocspValue )
  {
    this.ocspValue = ocspValue;
  }

  public X509CRL getCrlValue()
  {
    return crlValue;
  }

  public void setCrlValue( X509CRL crlValue )
  {
    this.crlValue = crlValue;
  }

  public void setRevocationDate( Date revocationTime )
  {
    this.revocationTime = revocationTime;
  }

  public Date getRevocationDate()
  {
    return revocationTime;
  }

  public void setStatus( RevocationStatus status )
  {
    this.status = status;
  }

  public RevocationStatus getStatus()
  {
    return status;
  }

  public Date getThisUpdate()
  {
    return thisUpdate;
  }

  public void setThisUpdate( Date thisUpdate )
  {
    this.thisUpdate = thisUpdate;
  }

  public Date getNextUpdate()
  {
    return nextUpdate;
  }

  public void setNextUpdate( Date nextUpdate )
  {
    this.nextUpdate = nextUpdate;
  }

  public Date getCreationDate()
  {
    return creationDate;
  }

  public void setCreationDate( Date creationDate )
  {
    this.creationDate = creationDate;
  }

  public InformationSource getSource()
  {
    return source;
  }

  public void setSource( InformationSource source )
  {
    this.source = source;
  }

  public Date getArchiveCutoffDate()
  {
    return archiveCutoffDate;
  }

  public void setArchiveCutoffDate( Date archiveCutoffData )
  {
    this.archiveCutoffDate = archiveCutoffData;
  }

  @XmlTransient
  public void setCertificateToCheck( X509CertificateBaseFacade<?> userCert )
  {
    this.certificateToCheck = userCert;
  }

  public X509CertificateBaseFacade<?> getCertificateToCheck()
  {
    return certificateToCheck;
  }

  public long getRequestDuration()
  {
    return requestDuration;
  }

  public void setRequestDuration( long requestDuration )
  {
    this.requestDuration = requestDuration;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl( String url )
  {
    this.url = url;
  }

  public int getResponseStatus()
  {
    return responseStatus;
  }

  public void setResponseStatus( int responseStatus )
  {
    this.responseStatus = responseStatus;
  }

  public List<TypedDate> getPoes()
  {
    return poes;
  }

  public void setPoes( List<TypedDate> poes )
  {
    this.poes = poes;
  }

  /**
   * {@link ValidationMessageCode}s which aren't an error. e.g. warning or info to this revocation check
   */
  public List<ValidationMessageCode> getValidationMessageCodes()
  {
    return validationMessageCodes;
  }

  /**
   * {@link ValidationMessageCode}s which aren't an error. e.g. warning or info to this revocation check
   */
  public void setValidationMessageCodes( List<ValidationMessageCode> validationMessageCodes )
  {
    this.validationMessageCodes = validationMessageCodes;
  }

  /**
   * Whether there is at least one {@link ValidationMessageCode} for this revocation check
   */
  public boolean hasValidationMessages()
  {
    // The null test runs first and short-circuits, so isEmpty is never called on a null list. A
    // null list gives false, an empty list gives false, and a list with one code gives true.
    return !hasNoValidationMessages() && !validationMessageCodes.isEmpty();
  }

  /**
   * Whether no list of {@link ValidationMessageCode}s has been set for this revocation check
   */
  public boolean hasNoValidationMessages()
  {
    // True only when no list exists; an empty list set through setValidationMessageCodes makes
    // both this and hasValidationMessages return false.
    return validationMessageCodes == null;
  }

  /**
   * Adds a {@link ValidationMessageCode} which aren't an error to this revocation check
   */
  public void addValidationMessage( String messageCode, Object... params )
  {
    // Creates the list lazily so the first add works on an instance built by the default
    // constructor; the code and its params are turned into a ValidationMessageCode by
    // SVPFactory.createMessageCode.
    if ( validationMessageCodes == null )
    {
      validationMessageCodes = new ArrayList<>();
    }
    validationMessageCodes.add( SVPFactory.createMessageCode( messageCode, params ) );
  }

}
