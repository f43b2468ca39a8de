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
 * Result of validating an attribute certificate. It adds the base certificate check and the
 * attribute certificate itself to the inherited certificate result. propOrder fixes the XML
 * element order: baseCertificateCheck comes before cert.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateValidationResult", propOrder = { "baseCertificateCheck", "cert" })
public class AttributeCertificateValidationResult extends CertificateValidationResult implements Serializable, Cloneable,
        AttributeCertificateValidationResultExt
{

  // Not marked required in the schema, so this stays null when the XML carries no base certificate
  // check.
  protected ValidationResult baseCertificateCheck;

  // Written to XML as base64 text through AttributeCertificateAdapter, not as a nested element.
  // required=true makes the element mandatory in the generated schema.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(AttributeCertificateAdapter.class)
  @XmlSchemaType(name = "base64Binary")
  protected X509AttributeCertificateImpl cert;

  // Keep this value fixed while serialized instances must stay readable. Changing it makes streams
  // written with the old value fail to deserialize.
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

  // Returns the copy from super.clone(), narrowed to this type. Any exception is rethrown
  // unchecked, so callers need not handle one.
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

  // Delegates so that clone() and cloneInstance() always return the same kind of copy.
  @Override
  public Object clone()
  {
    return cloneInstance();
  }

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
    // Requires the exact class, so an instance of a subclass never equals an instance of this
    // class.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    // After its own two fields, this compares every inherited field directly instead of calling
    // super.equals. A field added to a superclass is ignored here until it is listed below.
    AttributeCertificateValidationResult other = (AttributeCertificateValidationResult)obj;
    if (baseCertificateCheck != null && !baseCertificateCheck.equals(other.baseCertificateCheck))
    {
      return false;
    }
    if (cert != null && !cert.equals(other.cert))
    {
      return false;
    }
    if (certChainCheck != null && !certChainCheck.equals(other.certChainCheck))
    {
      return false;
    }
    if (revocationStatusCheck != null && !revocationStatusCheck.equals(other.revocationStatusCheck))
    {
      return false;
    }
    if (revocationDate != null && !revocationDate.equals(other.revocationDate))
    {
      return false;
    }
    if (revocationReason != null && !revocationReason.equals(other.revocationReason))
    {
      return false;
    }
    if (cvsVersion != null && !cvsVersion.equals(other.cvsVersion))
    {
      return false;
    }
    if (cvsURL != null && !cvsURL.equals(other.cvsURL))
    {
      return false;
    }
    if (cvsForwardedResponseSignatureValidationResult != null && !cvsForwardedResponseSignatureValidationResult
            .equals(other.cvsForwardedResponseSignatureValidationResult))
    {
      return false;
    }
    if (cvsResponseSignatureValidationResult != null
        && !cvsResponseSignatureValidationResult.equals(other.cvsResponseSignatureValidationResult))
    {
      return false;
    }
    if (trustCenterReliability != null && !trustCenterReliability.equals(other.trustCenterReliability))
    {
      return false;
    }
    if (validityCheck != null && !validityCheck.equals(other.validityCheck))
    {
      return false;
    }
    if (subjectInfos != null && !subjectInfos.equals(other.subjectInfos))
    {
      return false;
    }
    if (issuerInfos != null && !issuerInfos.equals(other.issuerInfos))
    {
      return false;
    }
    if (validityModel != null && !validityModel.equals(other.validityModel))
    {
      return false;
    }
    if (revocationValueValidationResult != null
        && !revocationValueValidationResult.equals(other.revocationValueValidationResult))
    {
      return false;
    }
    if (informationSource != null && !informationSource.equals(other.informationSource))
    {
      return false;
    }
    if (revocationTrustCheckResult != null && !revocationTrustCheckResult.equals(other.revocationTrustCheckResult))
    {
      return false;
    }
    if (forwardedCVSInfo != null && !forwardedCVSInfo.equals(other.forwardedCVSInfo))
    {
      return false;
    }
    if (signatureMathCheck != null && !signatureMathCheck.equals(other.signatureMathCheck))
    {
      return false;
    }

    if (signatureAlgorithmValidityAtBestPOE != null
        && !signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE))
    {
      return false;
    }

    if (signatureAlgorithmValidityAtClaimedSigningTime != null
        && !signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtValidationDate != null
        && !signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate))
    {
      return false;
    }

    if (bestSignatureTime != null && !bestSignatureTime.equals(other.bestSignatureTime))
    {
      return false;
    }

    if (bestSignatureTimeType != null && !bestSignatureTimeType.equals(other.bestSignatureTimeType))
    {
      return false;
    }

    if (signatureAlgorithmExpirationDateSign != null
        && !signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign))
    {
      return false;
    }

    if (signatureAlgorithmExpirationDateVal != null
        && !signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal))
    {
      return false;
    }

    if (claimedSigningTime != null && !claimedSigningTime.equals(other.claimedSigningTime))
    {
      return false;
    }
    if (timestampDelayCheck != null && !timestampDelayCheck.equals(other.timestampDelayCheck))
    {
      return false;
    }
    if (timestampOrderingCheck != null && !timestampOrderingCheck.equals(other.timestampOrderingCheck))
    {
      return false;
    }

    if (policyReference != other.policyReference)
    {
      return false;
    }

    if (parseError != null && !parseError.equals(other.parseError))
    {
      return false;
    }

    if (algorithmCatalogInformation != null
        && !algorithmCatalogInformation.equals(other.algorithmCatalogInformation))
    {
      return false;
    }

    if (claimedSigningTimeCheck != null && !claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck))
    {
      return false;
    }

    if (signatureClass != null && !signatureClass.equals(other.signatureClass))
    {
      return false;
    }

    if (signingCertificateUsageCheck != null && !signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck))
    {
      return false;
    }

    if (signingCertificateValidationResult != null
        && !signingCertificateValidationResult.equals(other.signingCertificateValidationResult))
    {
      return false;
    }

    if (signatureTimestampResults != null && !signatureTimestampResults.equals(other.signatureTimestampResults))
    {
      return false;
    }

    if (signedDataTimestampResults != null && !signedDataTimestampResults.equals(other.signedDataTimestampResults))
    {
      return false;
    }

    if (attributeCertificateValidationResults != null
        && !attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults))
    {
      return false;
    }

    if (signatureAlgorithm != null && !signatureAlgorithm.equals(other.signatureAlgorithm))
    {
      return false;
    }

    if (signatureAlgorithmParameters != null && !signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters))
    {
      return false;
    }

    if (contentNames != null && !contentNames.equals(other.contentNames))
    {
      return false;
    }

    if (validationStartTime != null && !validationStartTime.equals(other.validationStartTime))
    {
      return false;
    }

    return true;
  }

  // Only the two fields declared in this class feed the hash. Inherited fields, although compared
  // in equals, are left out.
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { baseCertificateCheck, cert });
  }
}
