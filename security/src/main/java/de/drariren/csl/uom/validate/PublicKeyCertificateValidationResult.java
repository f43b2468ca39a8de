/*
 * X.509-specific findings added to a certificate validation result. They include the extension
 * check, the certificate itself, and the trusted list, list extension and list of lists used, plus
 * all lists checked. The result also records the provider and service entry, trust-anchor status,
 * list validity and chain-reference conformance, download URL, qualification and quality results,
 * and timestamp quality with its message code.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.List;

public interface PublicKeyCertificateValidationResult extends CertificateValidationResult {

  ValidationResult getExtensionCheck();

  X509CertificateImpl getCert();

  TLInfo getTSLInfo();

  TLInfo getTslExtensionInfo();

  List<? extends TLInfo> getCheckedTslInfos();

  List<? extends TLInfo> getCheckedTslExtensionInfos();

  TLInfo getLotlInfo();

  TSPInfo getTrustServiceProviderInformation();

  ServiceInfo getServiceInfo();

  boolean isTrustedAnchor();

  ValidationResult getTlValidityCheck();

  ValidationResult getCertChainReferencesConformance();

  String getDownloadUrl();

  CertificateQualificationInformation getQualityInformation();

  QualityResult getQualityResult();

  TimestampQuality getTimestampQuality();

  ValidationMessageCode getTimestampQualificationMsgCode();
}
