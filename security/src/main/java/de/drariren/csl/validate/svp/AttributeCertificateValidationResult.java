/*
 * Holds the outcome of validating one attribute certificate: the certificate itself, plus the
 * result of checking its base certificate, on top of the checks inherited from
 * CertificateValidationResult. JAXB reads and writes the fields directly, emitting
 * baseCertificateCheck before cert, and turns the certificate into base64 binary text through an
 * adapter. clone delegates to cloneInstance, which copies through the superclass clone and wraps
 * any failure in a RuntimeException. equals compares both own fields and a long run of inherited
 * fields, while hashCode uses only the two own fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.AttributeCertificateAdapter;
import de.drariren.csl.svp.AttributeCertificateValidationResultExt;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

/**
 * Field access means JAXB binds the fields and ignores the getters and setters below, so renaming
 * a field changes the XML element name unless an XmlElement name is given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateValidationResult", propOrder = { "baseCertificateCheck", "cert" })
public class AttributeCertificateValidationResult extends CertificateValidationResult implements Serializable, Cloneable,
        AttributeCertificateValidationResultExt
{

  // With no XmlElement annotation this maps to an optional element named after the field, so it
  // may be null after unmarshalling.
  protected ValidationResult baseCertificateCheck;

  // The adapter turns the certificate into a String for XML, declared in the schema as
  // base64Binary; required only constrains the schema, and the setter below still accepts null.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(AttributeCertificateAdapter.class)
  @XmlSchemaType(name = "base64Binary")
  protected X509AttributeCertificateImpl cert;

  private static final long serialVersionUID = -3439311883053175193L;

  @Override
  public ValidationResult getBaseCertificateCheck()
  {
    return baseCertificateCheck;
  }

  public void setBaseCertificateCheck(ValidationResult value)
  {
    this.baseCertificateCheck = value;
  }

  @Override
  public X509AttributeCertificateImpl getCert()
  {
    return cert;
  }

  public void setCert(X509AttributeCertificateImpl value)
  {
    this.cert = value;
  }

  // Narrows clone to this type so callers need no cast; the copy is whatever the superclass clone
  // produces, and any exception, including CloneNotSupportedException, surfaces unchecked.
  @Override
  public AttributeCertificateValidationResult cloneInstance()
  {
    try
    {
      return (AttributeCertificateValidationResult)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  // Routes the standard clone through cloneInstance so both entry points return the same kind of
  // copy.
  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  // Equality needs the exact same runtime class, so a subclass instance never equals a plain
  // instance even with identical fields; after the two own fields it compares the inherited fields
  // one by one, and Objects.equals treats two nulls as equal.
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    AttributeCertificateValidationResult other = (AttributeCertificateValidationResult)obj;
    // Own fields are checked first, so a mismatch here returns before any inherited field is read.
    if (!Objects.equals(baseCertificateCheck, other.baseCertificateCheck))
    {
      return false;
    }
    if (!Objects.equals(cert, other.cert))
    {
      return false;
    }
    if (!Objects.equals(certChainCheck, other.certChainCheck))
    {
      return false;
    }
    if (!Objects.equals(revocationStatusCheck, other.revocationStatusCheck))
    {
      return false;
    }
    if (!Objects.equals(revocationDate, other.revocationDate))
    {
      return false;
    }
    if (!Objects.equals(revocationReason, other.revocationReason))
    {
      return false;
    }
    if (!Objects.equals(cvsVersion, other.cvsVersion))
    {
      return false;
    }
    if (!Objects.equals(cvsURL, other.cvsURL))
    {
      return false;
    }
    if (!Objects.equals(cvsForwardedResponseSignatureValidationResult, other.cvsForwardedResponseSignatureValidationResult))
    {
      return false;
    }
    if (!Objects.equals(cvsResponseSignatureValidationResult, other.cvsResponseSignatureValidationResult))
    {
      return false;
    }
    if (!Objects.equals(trustCenterReliability, other.trustCenterReliability))
    {
      return false;
    }
    if (!Objects.equals(validityCheck, other.validityCheck))
    {
      return false;
    }
    if (!Objects.equals(subjectInfos, other.subjectInfos))
    {
      return false;
    }
    if (!Objects.equals(issuerInfos, other.issuerInfos))
    {
      return false;
    }
    if (!Objects.equals(validityModel, other.validityModel))
    {
      return false;
    }
    if (!Objects.equals(revocationValueValidationResult, other.revocationValueValidationResult))
    {
      return false;
    }
    if (!Objects.equals(informationSource, other.informationSource))
    {
      return false;
    }
    if (!Objects.equals(revocationTrustCheckResult, other.revocationTrustCheckResult))
    {
      return false;
    }
    if (!Objects.equals(forwardedCVSInfo, other.forwardedCVSInfo))
    {
      return false;
    }
    if (!Objects.equals(signatureMathCheck, other.signatureMathCheck))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate))
    {
      return false;
    }

    if (!Objects.equals(bestSignatureTime, other.bestSignatureTime))
    {
      return false;
    }

    if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal))
    {
      return false;
    }

    if (!Objects.equals(claimedSigningTime, other.claimedSigningTime))
    {
      return false;
    }
    if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck))
    {
      return false;
    }
    if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck))
    {
      return false;
    }

    if (policyReference != other.policyReference)
    {
      return false;
    }

    if (!Objects.equals(parseError, other.parseError))
    {
      return false;
    }

    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
    {
      return false;
    }

    if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck))
    {
      return false;
    }

    if (!Objects.equals(signatureClass, other.signatureClass))
    {
      return false;
    }

    if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck))
    {
      return false;
    }

    if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult))
    {
      return false;
    }

    if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults))
    {
      return false;
    }

    if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults))
    {
      return false;
    }

    if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm))
    {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters))
    {
      return false;
    }

    if (!Objects.equals(contentNames, other.contentNames))
    {
      return false;
    }

    if (!Objects.equals(validationStartTime, other.validationStartTime))
    {
      return false;
    }

    return true;
  }

  // Hashes only baseCertificateCheck and cert; because equals also compares these, equal objects
  // still share a hash, while objects differing only in inherited fields collide. With both fields
  // null the result is 31 * (31 * 1 + 0) + 0 = 961.
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { baseCertificateCheck, cert });
  }
}
