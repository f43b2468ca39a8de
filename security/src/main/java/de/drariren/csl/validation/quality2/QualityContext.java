/*
 * Collects the trusted-list service data and certificate data that quality rules test into one
 * context of plain strings and enums, then answers yes/no and counting questions about them. The
 * static init method builds an instance: it reads the list type, service type, status,
 * additional-information URIs and filtered qualifier URIs from the service side, and the policy
 * and statement identifiers from the certificate. A null service, extended information or
 * certificate list counts as absent. The predicates compare the stored strings with fixed URIs and
 * identifiers, and the from methods turn the same matches into lists of certificate types.
 */
package de.drariren.csl.validation.quality2;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.URIValue;
import de.drariren.csl.uom.validate.CertificateType;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.validation.quality2.impl.QualifierCriteriaFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.Singular;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

/**
 * Lombok supplies getters, setters, an all-args constructor, a no-args constructor and a builder
 * whose Singular lists are filled one element or one collection at a time. Setters and the no-args
 * constructor can leave any list null, which collectionContains tolerates.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QualityContext {

  /**
   * Null when init received no extended information, so every is...TL check then returns false.
   */
  private TLType trustedListType;

  private String serviceTypeIdentifier;

  private ServiceStatus serviceStatus;

  /**
   * Holds only the string values of the service's additional-information URIs.
   */
  @Singular
  private List<String> additionalServiceInformations;

  /**
   * Holds only qualifier URIs from service qualifiers that passed the criteria filter in init.
   */
  @Singular
  private List<String> qualifiers;

  /**
   * Holds statement identifiers, with each QcType statement replaced by the type identifiers it
   * lists; see processQcStatements.
   */
  @Singular
  private List<String> qcStatements;

  @Singular
  private List<String> policies;

  /**
   * Without Builder.Default the builder would ignore the initializer; with it, a built context is
   * false unless beforeEidas(true) is called.
   */
  @Builder.Default
  private boolean beforeEidas = false;

  public static QualityContext init(
      QualifierCriteriaFilter qualifierCriteriaFilter,
      List<QCStatement> qcStatements, List<PolicyInformation> policies,
      ServiceInformation serviceInformation, ExtendedTLInformation extendedTLInformation,
      boolean beforeEidas) {
    // Converts between the two enum types by constant name, so Enum.valueOf throws
    // IllegalArgumentException if the list type has no TLType constant of the same name.
    TLType trustedListType =
        Optional.ofNullable(extendedTLInformation).map(ExtendedTLInformation::getTslType)
            .map(Enum::name).map(TLType::valueOf).orElse(null);
    String serviceTypeIdentifier =
        Optional.ofNullable(serviceInformation).map(ServiceInformation::getServiceTypeIdentifier)
            .map(URIValue::getValue).orElse(null);
    ServiceStatus serviceStatus =
        Optional.ofNullable(serviceInformation).map(ServiceInformation::getServiceStatus)
            .orElse(null);
    // A null service or a null URI list both become an empty list, because map turns a null getter
    // result into an empty Optional.
    List<String> additionalServiceInformations = Optional.ofNullable(serviceInformation)
        .map(ServiceInformation::getAddtionalServiceInformationURIs)
        .orElse(Collections.emptyList())
        .stream().map(URIValue::getValue).collect(Collectors.toList());
    // Each statement can yield several identifiers, so the per-statement lists are flattened. For
    // example, a QcType statement listing two types adds two entries, and nulls are dropped.
    List<String> certQcStatements =
        Optional.ofNullable(qcStatements).orElse(Collections.emptyList())
            .stream()
            .map(QualityContext::processQcStatements)
            .flatMap(Collection::stream)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    // Keeps only the dotted policy identifier strings, dropping null ids.
    List<String> certPolicies =
        Optional.ofNullable(policies)
            .orElse(Collections.emptyList())
            .stream()
            .map(PolicyInformation::getPolicyIdentifier)
            .map(ASN1ObjectIdentifier::getId)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    // qualifierCriteriaFilter must be non-null because Stream.filter rejects null. Only Qualifier
    // objects it accepts contribute, and each contributes all its URIs.
    List<String> qualifiers = Optional.ofNullable(serviceInformation)
        .map(ServiceInformation::getServiceQualifier)
        .orElse(Collections.emptyList())
        .stream()
        .filter(qualifierCriteriaFilter)
        .map(Qualifier::getQualifiers)
        .flatMap(Collection::stream)
        .map(URIValue::getValue)
        .collect(Collectors.toList());

    return QualityContext.builder()
        .beforeEidas(beforeEidas)
        .trustedListType(trustedListType)
        .serviceTypeIdentifier(serviceTypeIdentifier)
        .serviceStatus(serviceStatus)
        .additionalServiceInformations(additionalServiceInformations)
        .qcStatements(certQcStatements)
        .qualifiers(qualifiers)
        .policies(certPolicies)
        .build();
  }

  /**
   * this method indicates if the service provides a qualified
   * certificate for a legal person
   */
  public boolean hasQCForLegalPerson() {
    // Returns false when qualifiers is null.
    return collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson");
  }

  public boolean isOfficialTL() {
    // A null trustedListType makes this and the next two checks false.
    return trustedListType == TLType.OFFICIAL;
  }

  public boolean isCustomTL() {
    return trustedListType == TLType.CUSTOM;
  }

  public boolean isGovTL() {
    return trustedListType == TLType.DRARIREN;
  }

  public boolean isWithdrawn() {
    return serviceStatus == ServiceStatus.WITHDRAWN;
  }

  public boolean beforeEidasAndStatusCeasedOrRevoked() {
    // Short-circuits on beforeEidas, so a ceased or revoked status alone returns false; null
    // status also returns false.
    return beforeEidas &&
        (serviceStatus == ServiceStatus.SUPERVISION_CEASED
            || serviceStatus == ServiceStatus.SUPERVISION_REVOKED
            || serviceStatus == ServiceStatus.ACCREDITATION_CEASED
            || serviceStatus == ServiceStatus.ACCREDITATION_REVOKED);
  }

  /**
   * @return if certificate has neither qcp nor qcp+ policy
   */
  public boolean hasNoQcpOrQcpPlusPolicy() {
    return !hasQcpPlusOrQcpPolicy();
  }

  /**
   * @return if certificate has qcp or qcp+ policy
   */
  public boolean hasQcpPlusOrQcpPolicy() {
    return hasPolicyQcp() || hasPolicyQcpPlus();
  }

  public boolean hasPolicyQcpPlus() {
    // Exact string match against the stored dotted policy identifiers.
    return collectionContains(policies, "0.4.0.1456.1.1");
  }

  public boolean hasPolicyQcp() {
    return collectionContains(policies, "0.4.0.1456.1.2");
  }

  /**
   * @return if cert has the QcCompliance statement
   */
  public boolean hasQcCompliance() {
    // Only statements that are not QcType survive in qcStatements under their own id, so this
    // string is present only if the certificate carried it as a separate statement.
    return collectionContains(qcStatements, "0.4.0.1862.1.1");
  }

  /**
   * @return if the service qualifiers contain QCStatement
   */
  public boolean hasQCStatement() {
    return collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement");
  }

  public boolean hasNotQualified() {
    return collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified");
  }

  public boolean hasQcStatusAsInCert() {
    // Either of the two status-as-in-cert URIs is enough.
    return collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert")
        || collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert");
  }

  /**
   * @return if any of the QCForESig, QCForESeal or QCForWSA qualifiers is present
   */
  public boolean hasQCForX() {
    return collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig")
        || collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal")
        || collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA");
  }

  /**
   * @return if the certificate has any QcType statement
   */
  public boolean hasQcType() {
    // These are the type identifiers that processQcStatements extracts from a QcType statement,
    // the same three that fromQcStatements maps to SIG, SEAL and WSA.
    return collectionContains(qcStatements, "0.4.0.1862.1.6.1")
        || collectionContains(qcStatements, "0.4.0.1862.1.6.2")
        || collectionContains(qcStatements, "0.4.0.1862.1.6.3");
  }

  public boolean hasAdditionalServiceInformation() {
    return collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures")
        || collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals")
        || collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication");
  }

  /**
   * Counts distinct URIs, not occurrences: two QCForESig entries give 1 and return false, while
   * QCForESig plus QCForWSA give 2 and return true.
   */
  public boolean hasMultipleQCForX() {
    int counter = 0;
    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig")) {
      counter++;
    }
    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal")) {
      counter++;
    }
    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA")) {
      counter++;
    }

    return counter > 1;
  }

  /**
   * Returns 0 to 3; duplicates of one type count once.
   */
  public int qcTypesCount() {
    int counter = 0;
    if (collectionContains(qcStatements, "0.4.0.1862.1.6.1")) {
      counter++;
    }
    if (collectionContains(qcStatements, "0.4.0.1862.1.6.2")) {
      counter++;
    }
    if (collectionContains(qcStatements, "0.4.0.1862.1.6.3")) {
      counter++;
    }
    return counter;
  }

  public boolean hasMultipleQcTypes() {
    return qcTypesCount() > 1;
  }

  public boolean hasOneQcType() {
    return qcTypesCount() == 1;
  }

  /**
   * Checks for contradicting SigG qualifiers (QCNoSSCD, QCWithSSCD, QCSSCDStatusAsInCert)
   */
  public boolean illegalSigGQualifierCombination() {
    // True when any two of the three SigG qualifiers appear together. It calls contains on
    // qualifiers directly, so qualifiers must be non-null here.
    return
        (
            qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD")
                &&
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD")
        )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD")
            )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD")
            );
  }

  public boolean asInCertOrNoSigGIndication() {
    // True when status-as-in-cert is present, or when neither explicit SSCD qualifier is.
    // Examples: an empty list gives true; only QCWithSSCD gives false; QCWithSSCD plus
    // QCSSCDStatusAsInCert gives true. Like the combination check, it needs a non-null qualifiers
    // list.
    return qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert")
        ||
        (
            !qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD")
                &&
                !qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD")
        );
  }

  public boolean illegalEidasQualifierCombination() {
    // Flags five pairs: With plus No, ManagedOnBehalf plus No, and StatusAsInCert with each of the
    // other three. With and ManagedOnBehalf together are not flagged. It needs a non-null
    // qualifiers list.
    return
        (
            qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD")
                &&
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD")
        )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD")
            )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD")
            )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD")
            )
            ||
            (
                qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert")
                    &&
                    qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf")
            )
        ;
  }

  public boolean asInCertOrNoEidasIndication() {
    // True when status-as-in-cert is present, or when none of With, ManagedOnBehalf and No
    // appears. For example, only QCQSCDManagedOnBehalf gives false. It needs a non-null qualifiers
    // list.
    return qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert")
        ||
        (
            !qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD")
                &&
                !qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf")
                &&
                !qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD")
        );
  }

  public List<CertificateType> fromQcStatements() {
    // A fresh list is returned on each call, in the fixed order SIG, SEAL, WSA, with each type at
    // most once and empty when none match. For example, statements holding the 6.1 and 6.3
    // identifiers yield [SIG, WSA].
    List<CertificateType> certTypes = new ArrayList<>();

    if (collectionContains(qcStatements, "0.4.0.1862.1.6.1")) {
      certTypes.add(CertificateType.SIG);
    }
    if (collectionContains(qcStatements, "0.4.0.1862.1.6.2")) {
      certTypes.add(CertificateType.SEAL);
    }
    if (collectionContains(qcStatements, "0.4.0.1862.1.6.3")) {
      certTypes.add(CertificateType.WSA);
    }
    return certTypes;
  }

  public List<CertificateType> fromAdditionalServiceInformations() {
    // Same fixed SIG, SEAL, WSA order and at-most-once rule as fromQcStatements, so the results of
    // the from methods can be compared position by position.
    final List<CertificateType> certTypes = new ArrayList<>();

    if (collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures")) {
      certTypes.add(CertificateType.SIG);
    }
    if (collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals")) {
      certTypes.add(CertificateType.SEAL);
    }
    if (collectionContains(
        additionalServiceInformations, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication")) {
      certTypes.add(CertificateType.WSA);
    }
    return certTypes;
  }

  public List<CertificateType> fromQualifiers() {
    // Mirrors hasQCForX: a non-empty result here means hasQCForX is true, and a size above one
    // means hasMultipleQCForX is true.
    final List<CertificateType> certTypes = new ArrayList<>();

    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig")) {
      certTypes.add(CertificateType.SIG);
    }
    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal")) {
      certTypes.add(CertificateType.SEAL);
    }
    if (collectionContains(qualifiers, "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA")) {
      certTypes.add(CertificateType.WSA);
    }
    return certTypes;
  }

  /**
   * The null guard lets checks built on this helper return false instead of throwing when a list
   * is null.
   */
  private boolean collectionContains(Collection<?> collection, Object element) {
    if (collection == null) {
      return false;
    }
    return collection.contains(element);
  }

  private static List<String> processQcStatements(QCStatement qcStatement) {
    List<String> qcStatements = new ArrayList<>();
    // For a QcType statement the statement info is cast to an ASN1Sequence and each element to an
    // object identifier. A different encoding would throw ClassCastException.
    if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcType.equals(qcStatement.getStatementId())) {
      ASN1Sequence statementInfo = (ASN1Sequence) qcStatement.getStatementInfo();
      for (ASN1Encodable types : statementInfo) {
        qcStatements.add(((ASN1ObjectIdentifier) types).getId());
      }
    } else {
      // Any other statement is recorded by its own identifier, with its info ignored.
      qcStatements.add(qcStatement.getStatementId().getId());
    }
    return qcStatements;
  }
}
