/*
 * Chooses the path validation method for a certificate. A validity model in the certificate comes
 * first, then one from trusted-list service information, then the policy's own method. The service
 * information is fixed once in the constructor, and each process call only reads the certificate
 * and the policy. Both process overloads share determinePathValidation.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.ValidityModel;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.ValidityModelReason;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Deque;
import java.util.Iterator;

/**
 * This class is responsible for determining the PathValidationMethod that has to be used when the certification path should be checked
 * 
 */
public class ValidityModelDeterminator implements CertificateProcessor<ValidityModelDeterminationResult> {

  private ServiceInformation serviceInformation;

  private ValidatePolicy policy;

  /**
   * Instantiate this class
   * 
   * @param ee
   *          the certificate whose service information is used
   * @param caCertificates
   *          the CA certificates searched from the end for service information if the certificate has none
   * @param policy
   *          the validation policy
   */
  public ValidityModelDeterminator(BaseCertificateSignature<?> ee,
                                   Deque<X509Data> caCertificates,
                                   ValidatePolicy policy) {
    // Falls back to the CA deque, read from its last element toward its first, and takes the first
    // service information that is not null. A null deque leaves the field null.
    this.serviceInformation = ee.getServiceInformation();
    if (serviceInformation == null && caCertificates != null) {
      Iterator<X509Data> iter = caCertificates.descendingIterator();
      while (serviceInformation == null && iter.hasNext()) {
        X509Data cert = iter.next();
        serviceInformation = cert.getServiceInformation();
      }
    }
    this.policy = policy;
  }

  @Override
  public ValidityModelDeterminationResult process(AttributeCertificateSignature attributeCert) {
    return determinePathValidation(attributeCert);
  }

  @Override
  public ValidityModelDeterminationResult process(X509Data cert) {
    return determinePathValidation(cert);
  }

  private ValidityModelDeterminationResult determinePathValidation(BaseCertificateSignature<?> cert) {
    // When the policy ignores trust center guidelines, both the certificate model and the
    // trusted-list model are skipped and the policy method is used.
    boolean useTrustCenterSettings = !policy.isTrustCenterGuidelineIgnored();
    ValidityModel validityModel = cert.getCert().getValidityModel();
    if (useTrustCenterSettings && validityModel != null) {
      // Only this branch turns CHAIN into ESCAPE_ROUTE. So CHAIN from a certificate extension maps
      // to COMBINED, while CHAIN from the trusted list below maps to FORK.
      if (validityModel.equals(ValidityModel.CHAIN)) {
        validityModel = ValidityModel.ESCAPE_ROUTE;
      }
      ValidityModelDeterminationResult result = new ValidityModelDeterminationResult(mapValidityModel(validityModel),
                                                                                     ValidityModelReason.CERTIFICATE_EXTENSION);
      // The claimed signing time is enforced for every model except SHELL. The policy result at
      // the end leaves this flag unset.
      result.setEnforceUsageOfClaimedSigningTime(validityModel != ValidityModel.SHELL);
      return result;
    } else if (useTrustCenterSettings && serviceInformation != null) {
      validityModel = serviceInformation.getValidityModel();
      // Service information without a validity model also falls through to the policy method.
      if (validityModel != null) {
        ValidityModelDeterminationResult result = new ValidityModelDeterminationResult(mapValidityModel(validityModel),
                                                                                       ValidityModelReason.TRUSTED_LIST_EXTENSION);
        result.setEnforceUsageOfClaimedSigningTime(validityModel != ValidityModel.SHELL);
        return result;
      }
    }

    PathValidationMethod pathValidationMethod = policy.getPathValidationMethod();
    return new ValidityModelDeterminationResult(pathValidationMethod, ValidityModelReason.POLICY);
  }

  /**
   * SHELL and any other model not listed here map to STRAIGHT.
   */
  private PathValidationMethod mapValidityModel(ValidityModel validityModel) {
    switch (validityModel) {
      case CHAIN:
        return PathValidationMethod.FORK;

      case ESCAPE_ROUTE:
        return PathValidationMethod.COMBINED;

      default:
        return PathValidationMethod.STRAIGHT;
    }
  }

}
