/*
 * Records the outcome of validating one XAdES signature, adding to the inherited AdES result two
 * lists of timestamp results, six checks that each hold a ValidationResult, a qualifying
 * properties ID and a signature type. JAXB writes these in the propOrder sequence. The lists come
 * into being empty on first access through their getters, while the checks and scalars are set
 * through setters and stay null otherwise. equals walks every field declared here and then a fixed
 * chain of inherited fields, and hashCode draws on the declared fields alone, so equal objects
 * always share a hash code.
 */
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
  // Neither list has an XmlElement annotation, so with field access JAXB writes each entry as its
  // own element named after the field, such as refsOnlyTimestampValidationResults, repeated once
  // per entry.
  protected List<TimestampValidationResult> refsOnlyTimestampValidationResults;
  // Each check holds its own ValidationResult and stays null until its setter is called.
  protected ValidationResult dataFormatCheck;
  protected ValidationResult signingTimeCheck;
  protected ValidationResult baselineProhibitedElementsCheck;
  protected ValidationResult specificationConformityCheck;
  protected ValidationResult xadesTimestampOrderCheck;
  protected ValidationResult signatureReferencesAmbiguous;
  // Written as a plain string element; while the field is null, JAXB leaves the element out of the
  // output.
  protected String qualifyingPropertiesID;
  // signatureType appears in XML as a string, converted through Adapter4.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter4.class)
  protected SignatureType signatureType;

  // Java serialization compares this value when reading a stream, so changing it makes instances
  // serialized before the change unreadable.
  private static final long serialVersionUID = -5590911511843567327L;

  // Returns a live list that is created empty on the first call and is never null. The same
  // applies to the refs-only list below.
  public List<TimestampValidationResult> getSigAndRefsTimestampValidationResults() {
    // Creating the list on first read lets callers write
    // getSigAndRefsTimestampValidationResults().add(result) without a null check, while a list
    // that is never read stays null and is not marshalled.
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

  // Passing null clears the check, and equals then matches only another result whose
  // dataFormatCheck is also null.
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

  // The field keeps the SignatureType value; Adapter4 turns it into its string form only while
  // marshalling and back while unmarshalling.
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

  // clone and cloneInstance return the same copy, but cloneInstance is typed as this class, so its
  // callers need no cast.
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
    // The cast cannot fail, because the class check above has ruled out every other runtime type.
    XAdESSignatureValidationResult other = (XAdESSignatureValidationResult) obj;
    // Lists are compared with List.equals, entry by entry in order, so the same timestamp results
    // in a different order make the objects unequal, and a list left null differs from one created
    // empty by its getter.
    if (!Objects.equals(sigAndRefsTimestampValidationResults, other.sigAndRefsTimestampValidationResults)) {
      return false;
    }
    if (!Objects.equals(refsOnlyTimestampValidationResults, other.refsOnlyTimestampValidationResults)) {
      return false;
    }
    // Each check delegates to ValidationResult.equals, which compares major, minor and messages
    // and demands an exact class match, so a plain ValidationResult held here is never equal to a
    // CertificateQualityResult with the same values held in the same check of the other object.
    if (!Objects.equals(dataFormatCheck, other.dataFormatCheck)) {
      return false;
    }
    if (!Objects.equals(signingTimeCheck, other.signingTimeCheck)) {
      return false;
    }
    if (!Objects.equals(baselineProhibitedElementsCheck, other.baselineProhibitedElementsCheck)) {
      return false;
    }
    if (!Objects.equals(specificationConformityCheck, other.specificationConformityCheck)) {
      return false;
    }
    if (!Objects.equals(xadesTimestampOrderCheck, other.xadesTimestampOrderCheck)) {
      return false;
    }
    if (!Objects.equals(signatureReferencesAmbiguous, other.signatureReferencesAmbiguous)) {
      return false;
    }
    if (!Objects.equals(qualifyingPropertiesID, other.qualifyingPropertiesID)) {
      return false;
    }
    if (!Objects.equals(signatureType, other.signatureType)) {
      return false;
    }
    // From here on, the fields are inherited and compared directly rather than through
    // super.equals. A field added to a superclass must be added to this chain as well.
    if (!Objects.equals(counterSignatureValidationResults, other.counterSignatureValidationResults)) {
      return false;
    }
    if (!Objects.equals(sigCertRefCheck, other.sigCertRefCheck)) {
      return false;
    }
    if (!Objects.equals(evidenceRecordValidationResults, other.evidenceRecordValidationResults)) {
      return false;
    }
    if (!Objects.equals(archiveTimestampValidationResults, other.archiveTimestampValidationResults)) {
      return false;
    }
    if (!Objects.equals(signatureAttributes, other.signatureAttributes)) {
      return false;
    }
    // signatureValue is an array, so Arrays.equals compares its elements one by one, whereas
    // Objects.equals would compare references and treat two copies of the same value as different;
    // two null arrays count as equal.
    if (!Arrays.equals(signatureValue, other.signatureValue)) {
      return false;
    }
    if (!Objects.equals(signatureMathCheck, other.signatureMathCheck)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate)) {
      return false;
    }
    if (!Objects.equals(bestSignatureTime, other.bestSignatureTime)) {
      return false;
    }
    if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal)) {
      return false;
    }
    if (!Objects.equals(claimedSigningTime, other.claimedSigningTime)) {
      return false;
    }
    if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck)) {
      return false;
    }
    if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck)) {
      return false;
    }
    // Unlike the other fields, policyReference is compared with the != operator instead of equals.
    if (policyReference != other.policyReference) {
      return false;
    }
    if (!Objects.equals(parseError, other.parseError)) {
      return false;
    }
    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation)) {
      return false;
    }
    if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck)) {
      return false;
    }
    if (!Objects.equals(signatureClass, other.signatureClass)) {
      return false;
    }
    if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck)) {
      return false;
    }
    if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult)) {
      return false;
    }
    if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults)) {
      return false;
    }
    if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults)) {
      return false;
    }
    if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm)) {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters)) {
      return false;
    }
    if (!Objects.equals(contentNames, other.contentNames)) {
      return false;
    }
    if (!Objects.equals(validationStartTime, other.validationStartTime)) {
      return false;
    }
    // Reached only when every declared field and every inherited field in the chain above matches.
    return true;
  }

  // Every hashed field is also compared in equals, so equal objects get equal hash codes, but the
  // reverse does not hold: two results that differ only in claimedSigningTime or signatureValue
  // hash the same yet are unequal, and hash-based collections then fall back to equals to tell
  // them apart.
  @Override
  public int hashCode() {
    // Only the ten fields declared in this class feed the hash. Inherited fields do not.
    return Objects.hash(sigAndRefsTimestampValidationResults, refsOnlyTimestampValidationResults, dataFormatCheck,
                        signingTimeCheck, baselineProhibitedElementsCheck, specificationConformityCheck,
                        xadesTimestampOrderCheck, signatureReferencesAmbiguous, qualifyingPropertiesID, signatureType);
  }

}
