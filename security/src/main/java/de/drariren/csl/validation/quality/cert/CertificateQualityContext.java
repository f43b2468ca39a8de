/*
 * Turns a certificate's parsed QC statements and policy information, plus the trusted-list service
 * entry it chains to, into enum facts that quality rules can query. The static init reads every
 * input in a null-tolerant way, maps URIs and OIDs to enum constants and passes them to the Lombok
 * builder. The built object offers boolean checks and certificate-type lists, all of which read
 * the same four lists through one null-safe contains helper. Setters allow the facts to change
 * after init, so every check sees whatever the lists hold when it is called.
 */
package de.drariren.csl.validation.quality.cert;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.tsl.uris.URIValue;
import de.drariren.csl.validation.quality.cert.model.constant.cert.CertPolicy;
import de.drariren.csl.validation.quality.cert.model.constant.cert.QCStatement;
import de.drariren.csl.validation.quality.cert.model.constant.tl.AdditionalServiceInformation;
import de.drariren.csl.validation.quality.cert.model.constant.tl.Qualifier;
import de.drariren.csl.validation.quality.cert.model.constant.tl.ServiceTypeIdentifier;
import de.drariren.csl.validation.quality.cert.model.constant.tl.TrustedListType;
import de.drariren.csl.validation.quality.cert.model.type.CertificateType;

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

/**
 * The context which holds all the facts about the trusted list service and about the input certificate.
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Builder
public class CertificateQualityContext {

  /**
   * Set to EUMS_TL by init when no list type can be read.
   */
  private TrustedListType trustedListType;
  /**
   * Left null by init when the service entry or its type identifier is missing.
   */
  private ServiceTypeIdentifier serviceTypeIdentifier;
  @Singular
  private List<AdditionalServiceInformation> additionalServiceInformations;
  @Singular
  private List<Qualifier> qualifiers;
  @Singular
  private List<QCStatement> qcStatements;
  @Singular
  private List<CertPolicy> policies;

  @Builder.Default
  private boolean beforeEidas = false;

  /**
   * The statements, policies and service arguments may each be null; each missing part yields an
   * empty list or a default value instead of an exception.
   */
  public static CertificateQualityContext init(
    List<org.bouncycastle.asn1.x509.qualified.QCStatement> statements,
    List<PolicyInformation> policies,
    ServiceInformation serviceInformation,
    boolean beforeEidas
  ) {
    // Each map step returns empty on a null, so a missing service, TL information or TL type all
    // fall back to EUMS_TL, the same value an OFFICIAL type maps to.
    var trustedListType = Optional.ofNullable(serviceInformation)
      .map(ServiceInformation::getTslInformation)
      .map(ExtendedTLInformation::getTslType)
      .map(CertificateQualityContext::toTrustedListType)
      .orElse(TrustedListType.EUMS_TL);

    var serviceTypeIdentifier = Optional.ofNullable(serviceInformation)
      .map(ServiceInformation::getServiceTypeIdentifier)
      .map(URIValue::getValue)
      .map(ServiceTypeIdentifier::forURI)
      .orElse(null);

    // A missing service or URI list gives an empty list; every URI found is mapped and kept as
    // forURI returns it.
    var additionalServiceInformations = Optional.ofNullable(serviceInformation)
      .map(ServiceInformation::getAddtionalServiceInformationURIs)
      .orElse(Collections.emptyList())
      .stream()
      .map(URIValue::getValue)
      .map(AdditionalServiceInformation::forURI)
      .collect(Collectors.toList());

    // processQcStatements may expand one statement into several entries, and nulls from unmatched
    // OIDs are removed after flattening. Example: a QcType statement listing two type OIDs plus a
    // QcCompliance statement give three entries if all three OIDs match constants.
    var qcStatements = Optional.ofNullable(statements)
      .orElse(Collections.emptyList())
      .stream()
      .map(CertificateQualityContext::processQcStatements)
      .flatMap(Collection::stream)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());

    // Policy OIDs with no matching CertPolicy constant are dropped by the null filter.
    var certPolicies = Optional.ofNullable(policies)
      .orElse(Collections.emptyList())
      .stream()
      .map(PolicyInformation::getPolicyIdentifier)
      .map(ASN1ObjectIdentifier::getId)
      .map(CertPolicy::forOID)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());

    // Each service qualifier element carries its own URI list; these are flattened so all URIs of
    // all elements land in one list.
    var qualifiers = Optional.ofNullable(serviceInformation)
      .map(ServiceInformation::getServiceQualifier)
      .orElse(Collections.emptyList())
      .stream()
      .map(de.drariren.csl.tsl.qualifier.Qualifier::getQualifiers)
      .flatMap(Collection::stream)
      .map(URIValue::getValue)
      .map(Qualifier::forURI)
      .collect(Collectors.toList());

    // The whole lists go to the @Singular plural adders, which add their elements to the builder's
    // own lists before build.
    return CertificateQualityContext.builder()
      .beforeEidas(beforeEidas)
      .trustedListType(trustedListType)
      .serviceTypeIdentifier(serviceTypeIdentifier)
      .additionalServiceInformations(additionalServiceInformations)
      .qcStatements(qcStatements)
      .qualifiers(qualifiers)
      .policies(certPolicies)
      .build();
  }

  /**
   * QCForLegalPerson qualifies whether a qualified Certificate is issued to a legal or natural person.
   */
  public boolean hasQCForLegalPerson() {
    return collectionContains(qualifiers, Qualifier.QCForLegalPerson);
  }

  /**
   * TL from customer was used for validation
   */
  public boolean isCustomTL() {
    return trustedListType == TrustedListType.CUSTOM_TL;
  }

  /**
   * GOV_TL was used for validation
   */
  public boolean isGovTL() {
    return trustedListType == TrustedListType.GOV_TL;
  }

  /**
   * Policies has no PolicyQcp and no PolicyQcpPlus
   */
  public boolean hasNoQcpOrQcpPlusPolicy() {
    return !hasQcpPlusOrQcpPolicy();
  }

  /**
   * Policies has PolicyQcp or PolicyQcpPlus
   */
  public boolean hasQcpPlusOrQcpPolicy() {
    return hasPolicyQcp() || hasPolicyQcpPlus();
  }

  /**
   * Policies has PolicyQcpPlus
   */
  public boolean hasPolicyQcpPlus() {
    return collectionContains(policies, CertPolicy.QCPPLUS);
  }

  /**
   * Policies has PolicyQcp
   */
  public boolean hasPolicyQcp() {
    return collectionContains(policies, CertPolicy.QCP);
  }

  /**
   * QCStatements contains QCCompliance
   */
  public boolean hasQcCompliance() {
    return collectionContains(qcStatements, QCStatement.QcCompliance);
  }

  /**
   * Qualifier contains QCStatement (https://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement)
   */
  public boolean hasQCStatement() {
    return collectionContains(qualifiers, Qualifier.QCStatement);
  }

  /**
   * Qualifier contains NotQualified (https://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified)
   */
  public boolean hasNotQualified() {
    return collectionContains(qualifiers, Qualifier.NotQualified);
  }

  /**
   * Qualifiers contains QCForESig or QCForESeal or QCForWSA
   */
  public boolean hasQCForX() {
    // Stops at the first match; a null list gives false.
    return collectionContains(qualifiers, Qualifier.QCForESig) ||
      collectionContains(qualifiers, Qualifier.QCForESeal) ||
      collectionContains(qualifiers, Qualifier.QCForWSA);
  }

  /**
   * QCStatements contains QCTypeESign or QCTypeESeal or QCTypeWeb
   */
  public boolean hasQcType() {
    return collectionContains(qcStatements, QCStatement.QcTypeESign) ||
      collectionContains(qcStatements, QCStatement.QcTypeESeal) ||
      collectionContains(qcStatements, QCStatement.QcTypeWeb);
  }

  /**
   * AdditionalServiceInformation ForeSignatures or ForeSeals or ForWebSiteAuthentication
   */
  public boolean hasAdditionalServiceInformation() {
    return collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForeSignatures) ||
      collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForeSeals) ||
      collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForWebSiteAuthentication);
  }

  /**
   * Qualifiers contains multiple QCForX
   */
  public boolean hasMultipleQCForX() {
    // Counts distinct kinds present, not occurrences, because contains is checked once per
    // constant: [QCForESig, QCForESig] gives 1 and false, while [QCForESig, QCForWSA] gives 2 and
    // true.
    int i = 0;
    if (collectionContains(qualifiers, Qualifier.QCForESig)) {
      i++;
    }
    if (collectionContains(qualifiers, Qualifier.QCForESeal)) {
      i++;
    }
    if (collectionContains(qualifiers, Qualifier.QCForWSA)) {
      i++;
    }
    return i > 1;
  }

  /**
   * QCStatements contains multiple QcTypes
   */
  public boolean hasMultipleQcTypes() {
    // Same distinct-kind count as hasMultipleQCForX, applied to the QC statement types.
    int i = 0;
    if (collectionContains(qcStatements, QCStatement.QcTypeESign)) {
      i++;
    }
    if (collectionContains(qcStatements, QCStatement.QcTypeESeal)) {
      i++;
    }
    if (collectionContains(qcStatements, QCStatement.QcTypeWeb)) {
      i++;
    }
    return i > 1;
  }

  /**
   * Extracting types from QcStatements
   */
  public List<CertificateType> fromQcStatements() {
    // Output order is always SIG, SEAL, WSA, whatever the input order, with each type at most
    // once; an empty or null list gives an empty list. Example: [QcTypeWeb, QcTypeESign] yields
    // [SIG, WSA].
    List<CertificateType> types = new ArrayList<>();
    if (collectionContains(qcStatements, QCStatement.QcTypeESign)) {
      types.add(CertificateType.SIG);
    }
    if (collectionContains(qcStatements, QCStatement.QcTypeESeal)) {
      types.add(CertificateType.SEAL);
    }
    if (collectionContains(qcStatements, QCStatement.QcTypeWeb)) {
      types.add(CertificateType.WSA);
    }
    return types;
  }

  /**
   * Extracting types from AdditionalServiceInformations
   */
  public List<CertificateType> fromAdditionalServiceInformations() {
    // Keeps the same fixed SIG, SEAL, WSA order and one-per-type rule as fromQcStatements.
    List<CertificateType> types = new ArrayList<>();
    if (collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForeSignatures)) {
      types.add(CertificateType.SIG);
    }
    if (collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForeSeals)) {
      types.add(CertificateType.SEAL);
    }
    if (collectionContains(additionalServiceInformations, AdditionalServiceInformation.ForWebSiteAuthentication)) {
      types.add(CertificateType.WSA);
    }
    return types;
  }

  /**
   * Extracting types from Qualifiers
   */
  public List<CertificateType> fromQualifiers() {
    // Keeps the same fixed SIG, SEAL, WSA order and one-per-type rule as the other two extractors.
    List<CertificateType> types = new ArrayList<>();
    if (collectionContains(qualifiers, Qualifier.QCForESig)) {
      types.add(CertificateType.SIG);
    }
    if (collectionContains(qualifiers, Qualifier.QCForESeal)) {
      types.add(CertificateType.SEAL);
    }
    if (collectionContains(qualifiers, Qualifier.QCForWSA)) {
      types.add(CertificateType.WSA);
    }
    return types;
  }

  private boolean collectionContains(Collection<?> collection, Object obj) {
    // Null lists, as left by the no-args constructor or a setter, count as containing nothing.
    if (collection == null) {
      return false;
    }
    return collection.contains(obj);
  }

  /**
   * Only OFFICIAL and DRARIREN have their own mapping. Every other TLType is treated as a
   * customer list.
   */
  private static TrustedListType toTrustedListType(TLType type) {
    // A null type never reaches here, because init's Optional chain stops before this call;
    // switching on null would throw NullPointerException.
    switch (type) {
      case OFFICIAL:
        return TrustedListType.EUMS_TL;
      case DRARIREN:
        return TrustedListType.GOV_TL;
      default:
        return TrustedListType.CUSTOM_TL;
    }
  }

  private static List<QCStatement> processQcStatements(org.bouncycastle.asn1.x509.qualified.QCStatement qcStatement) {
    List<QCStatement> qcStatements = new ArrayList<>();
    // A QcType statement holds a sequence of type OIDs and is expanded into one entry per OID; any
    // other statement becomes one entry from its own identifier.
    if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcType.equals(qcStatement.getStatementId())) {
      // The casts expect the info to be a sequence of object identifiers; other content throws
      // ClassCastException.
      var statementInfo = (ASN1Sequence) qcStatement.getStatementInfo();
      for (ASN1Encodable encodable : statementInfo) {
        var oid = (ASN1ObjectIdentifier) encodable;
        // An OID with no matching constant may give null here; init filters those out after
        // flattening.
        var statement = QCStatement.forOID(oid.getId());
        qcStatements.add(statement);
      }
    } else {
      var id = qcStatement.getStatementId().getId();
      var statement = QCStatement.forOID(id);
      qcStatements.add(statement);
    }

    return qcStatements;
  }

}
