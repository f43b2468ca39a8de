/*
 * Read-only view of a certificate's qualification: the resulting qualification and level, and the
 * EU qualified-certificate type. It also holds the message code and warnings explaining the
 * result, together with the trusted-list qualifiers, additional service information, certificate
 * policies and QC statements reported alongside it.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;

import java.util.List;

public interface CertificateQualificationInformation {

  List<String> getAdditionalServiceInformation();

  CertificateQualification getCertificateQualification();

  ValidationMessageCode getCertificateQualificationMsgCode();

  List<? extends ValidationMessageCode> getCertificateQualificationWarning();

  EUQualifiedCertificateType getCertificateType();

  List<String> getTlQualifier();

  List<String> getCertPolicies();

  List<String> getQcStatements();

  CertificateLevel getCertificateLevel();

}
