package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.sign.SignatureType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * propOrder fixes the XML element order of the fields declared in this class. JAXB expects every
 * mapped field of this class to appear in the list, so a new field must be added here as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XAdESSignatureValidationResult", propOrder = {"sigAndRefsTimestampValidationResults",
                                                               "refsOnlyTimestampValidationResults", "dataFormatCheck",
                                                               "signingTimeCheck",
                                                               "baselineProhibitedElementsCheck",
                                                               "specificationConformityCheck",
                                                               "xadesTimestampOrderCheck",
                                                               "signatureReferencesAmbiguous", "qualifyingPropertiesID",
                                                               "signatureType"})
public class XAdESSignatureValidationResult extends AdESSignatureValidationResult implements Serializable, Cloneable,
  XAdESSignatureValidationResultExt {

  // Two separate lists keep each timestamp kind under its own element name.
  protected List<TimestampValidationResult> sigAndRefsTimestampValidationResults;
  protected List<TimestampValidationResult> refsOnlyTimestampValidationResults;
  // Each check holds its own ValidationResult and stays null until its setter is called.
  protected ValidationResult dataFormatCheck;
  protected ValidationResult signingTimeCheck;
  protected ValidationResult baselineProhibitedElementsCheck;
  protected ValidationResult specificationConformityCheck;
  protected ValidationResult xadesTimestampOrderCheck;
  protected ValidationResult signatureReferencesAmbiguous;
  protected String qualifyingPropertiesID;
  // signatureType appears in XML as a string, converted through Adapter4.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter4.class)
  protected SignatureType signatureType;

  private static final long serialVersionUID = -5590911511843567327L;

  // Returns a live list that is created empty on the first call and is never null. The same
  // applies to the refs-only list below.
  public List<TimestampValidationResult> getSigAndRefsTimestampValidationResults() {
    if (sigAndRefsTimestampValidationResults == null) {
      sigAndRefsTimestampValidationResults = new ArrayList<>();
    }
    return this.sigAndRefsTimestampValidationResults;
  }

  public List<TimestampValidationResult> getRefsOnlyTimestampValidationResults() {
    if (refsOnlyTimestampValidationResults == null) {
      refsOnlyTimestampValidationResults = new ArrayList<>();
    }
    return this.refsOnlyTimestampValidationResults;
  }

  @Override
  public ValidationResult getDataFormatCheck() {
    return dataFormatCheck;
  }

  public void setDataFormatCheck(ValidationResult value) {
    this.dataFormatCheck = value;
  }

  @Override
  public ValidationResult getSigningTimeCheck() {
    return signingTimeCheck;
  }

  public void setSigningTimeCheck(ValidationResult value) {
    this.signingTimeCheck = value;
  }

  @Override
  public ValidationResult getBaselineProhibitedElementsCheck() {
    return baselineProhibitedElementsCheck;
  }

  public void setBaselineProhibitedElementsCheck(ValidationResult value) {
    this.baselineProhibitedElementsCheck = value;
  }

  @Override
  public ValidationResult getSpecificationConformityCheck() {
    return specificationConformityCheck;
  }

  public void setSpecificationConformityCheck(ValidationResult value) {
    this.specificationConformityCheck = value;
  }

  @Override
  public ValidationResult getXadesTimestampOrderCheck() {
    return xadesTimestampOrderCheck;
  }

  public void setXadesTimestampOrderCheck(ValidationResult value) {
    this.xadesTimestampOrderCheck = value;
  }

  @Override
  public ValidationResult getSignatureReferencesAmbiguous() {
    return signatureReferencesAmbiguous;
  }

  public void setSignatureReferencesAmbiguous(ValidationResult value) {
    this.signatureReferencesAmbiguous = value;
  }

  public String getQualifyingPropertiesID() {
    return qualifyingPropertiesID;
  }

  public void setQualifyingPropertiesID(String value) {
    this.qualifyingPropertiesID = value;
  }

  public SignatureType getSignatureType() {
    return signatureType;
  }

  public void setSignatureType(SignatureType value) {
    this.signatureType = value;
  }

  @Override
  public XAdESSignatureValidationResult cloneInstance() {
    // Any exception from the superclass clone is rethrown unchecked, so callers need no
    // checked-exception handling.
    try {
      return (XAdESSignatureValidationResult) super.clone();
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
    // This is an exact class match, so an instance of a parent or sibling result type is never
    // equal to this one.
    if (getClass() != obj.getClass()) {
      return false;
    }
    XAdESSignatureValidationResult other = (XAdESSignatureValidationResult) obj;
    if (sigAndRefsTimestampValidationResults != null) {
      if (!sigAndRefsTimestampValidationResults.equals(other.sigAndRefsTimestampValidationResults)) {
        return false;
      }
    }
    if (refsOnlyTimestampValidationResults != null) {
      if (!refsOnlyTimestampValidationResults.equals(other.refsOnlyTimestampValidationResults)) {
        return false;
      }
    }
    if (dataFormatCheck != null) {
      if (!dataFormatCheck.equals(other.dataFormatCheck)) {
        return false;
      }
    }
    if (signingTimeCheck != null) {
      if (!signingTimeCheck.equals(other.signingTimeCheck)) {
        return false;
      }
    }
    if (baselineProhibitedElementsCheck != null) {
      if (!baselineProhibitedElementsCheck.equals(other.baselineProhibitedElementsCheck)) {
        return false;
      }
    }
    if (specificationConformityCheck != null) {
      if (!specificationConformityCheck.equals(other.specificationConformityCheck)) {
        return false;
      }
    }
    if (xadesTimestampOrderCheck != null) {
      if (!xadesTimestampOrderCheck.equals(other.xadesTimestampOrderCheck)) {
        return false;
      }
    }
    if (signatureReferencesAmbiguous != null) {
      if (!signatureReferencesAmbiguous.equals(other.signatureReferencesAmbiguous)) {
        return false;
      }
    }
    if (qualifyingPropertiesID != null) {
      if (!qualifyingPropertiesID.equals(other.qualifyingPropertiesID)) {
        return false;
      }
    }
    if (signatureType != null) {
      if (!signatureType.equals(other.signatureType)) {
        return false;
      }
    }
    // From here on, the fields are inherited and compared directly rather than through
    // super.equals. A field added to a superclass must be added to this chain as well.
    if (counterSignatureValidationResults != null) {
      if (!counterSignatureValidationResults.equals(other.counterSignatureValidationResults)) {
        return false;
      }
    }
    if (sigCertRefCheck != null) {
      if (!sigCertRefCheck.equals(other.sigCertRefCheck)) {
        return false;
      }
    }
    if (evidenceRecordValidationResults != null) {
      if (!evidenceRecordValidationResults.equals(other.evidenceRecordValidationResults)) {
        return false;
      }
    }
    if (archiveTimestampValidationResults != null) {
      if (!archiveTimestampValidationResults.equals(other.archiveTimestampValidationResults)) {
        return false;
      }
    }
    if (signatureAttributes != null) {
      if (!signatureAttributes.equals(other.signatureAttributes)) {
        return false;
      }
    }
    if (signatureValue != null) {
      if (!Arrays.equals(signatureValue, other.signatureValue)) {
        return false;
      }
    }
    if (signatureMathCheck != null) {
      if (!signatureMathCheck.equals(other.signatureMathCheck)) {
        return false;
      }
    }
    if (signatureAlgorithmValidityAtBestPOE != null) {
      if (!signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE)) {
        return false;
      }
    }
    if (signatureAlgorithmValidityAtClaimedSigningTime != null) {
      if (!signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime)) {
        return false;
      }
    }
    if (signatureAlgorithmValidityAtValidationDate != null) {
      if (!signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate)) {
        return false;
      }
    }
    if (bestSignatureTime != null) {
      if (!bestSignatureTime.equals(other.bestSignatureTime)) {
        return false;
      }
    }
    if (bestSignatureTimeType != null) {
      if (!bestSignatureTimeType.equals(other.bestSignatureTimeType)) {
        return false;
      }
    }
    if (signatureAlgorithmExpirationDateSign != null) {
      if (!signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign)) {
        return false;
      }
    }
    if (signatureAlgorithmExpirationDateVal != null) {
      if (!signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal)) {
        return false;
      }
    }
    if (claimedSigningTime != null) {
      if (!claimedSigningTime.equals(other.claimedSigningTime)) {
        return false;
      }
    }
    if (timestampDelayCheck != null) {
      if (!timestampDelayCheck.equals(other.timestampDelayCheck)) {
        return false;
      }
    }
    if (timestampOrderingCheck != null) {
      if (!timestampOrderingCheck.equals(other.timestampOrderingCheck)) {
        return false;
      }
    }
    // Unlike the other fields, policyReference is compared with the != operator instead of equals.
    if (policyReference != other.policyReference) {
      return false;
    }
    if (parseError != null) {
      if (!parseError.equals(other.parseError)) {
        return false;
      }
    }
    if (algorithmCatalogInformation != null) {
      if (!algorithmCatalogInformation.equals(other.algorithmCatalogInformation)) {
        return false;
      }
    }
    if (claimedSigningTimeCheck != null) {
      if (!claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck)) {
        return false;
      }
    }
    if (signatureClass != null) {
      if (!signatureClass.equals(other.signatureClass)) {
        return false;
      }
    }
    if (signingCertificateUsageCheck != null) {
      if (!signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck)) {
        return false;
      }
    }
    if (signingCertificateValidationResult != null) {
      if (!signingCertificateValidationResult.equals(other.signingCertificateValidationResult)) {
        return false;
      }
    }
    if (signatureTimestampResults != null) {
      if (!signatureTimestampResults.equals(other.signatureTimestampResults)) {
        return false;
      }
    }
    if (signedDataTimestampResults != null) {
      if (!signedDataTimestampResults.equals(other.signedDataTimestampResults)) {
        return false;
      }
    }
    if (attributeCertificateValidationResults != null) {
      if (!attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults)) {
        return false;
      }
    }
    if (signatureAlgorithm != null) {
      if (!signatureAlgorithm.equals(other.signatureAlgorithm)) {
        return false;
      }
    }
    if (signatureAlgorithmParameters != null) {
      if (!signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters)) {
        return false;
      }
    }
    if (contentNames != null) {
      if (!contentNames.equals(other.contentNames)) {
        return false;
      }
    }
    if (validationStartTime != null) {
      if (!validationStartTime.equals(other.validationStartTime)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Only the ten fields declared in this class feed the hash. Inherited fields do not.
    return Objects.hash(sigAndRefsTimestampValidationResults, refsOnlyTimestampValidationResults, dataFormatCheck,
                        signingTimeCheck, baselineProhibitedElementsCheck, specificationConformityCheck,
                        xadesTimestampOrderCheck, signatureReferencesAmbiguous, qualifyingPropertiesID, signatureType);
  }

}
