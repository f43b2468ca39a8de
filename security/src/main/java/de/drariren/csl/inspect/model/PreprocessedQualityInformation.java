package de.drariren.csl.inspect.model;

import de.drariren.csl.inspect.velocity.HTMLEscapingResourceBundle;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.CertificateQualificationInformation;
import de.drariren.csl.uom.validate.CertificateQualityResult;
import de.drariren.csl.uom.validate.QualityResult;
import de.drariren.csl.uom.validate.ServiceInfo;
import de.drariren.csl.uom.validate.TSPInfo;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.CertificateQualityConstraints;
import de.drariren.csl.validation.quality.cert.model.constant.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Bean class for storing preprocessed certificate quality information for
 * {@link PreprocessedCertificateResult}
 * Also filters the constraints for certificates and signatures.
 */
public class PreprocessedQualityInformation
{

  /**
   * Lookup keys are the item key plus this suffix. For example, item "x" is looked up as "x.name".
   */
  private static final String NAME_SUFFIX = ".name";

  private static final String DESCRIPTION_SUFFIX = ".desc";

  /**
   * These lists can be changed and are visible to the package. Anything added to them changes
   * which constraint entries every later filtering keeps. Matching uses exact string equality.
   */
  static final List<String> CERT_QUALITY_DECISIVE_QUALIFIERS = new ArrayList<>();

  static final List<String> CERT_QUALITY_DECISIVE_ASIS;

  static final List<String> CERT_QUALITY_DECISIVE_QCSTATEMENTS;

  static final List<String> CERT_QUALITY_DECISIVE_CERTPOLICIES;

  // the same constraint is used for two different quality checks (sig vs cert), but there they use different qualifiers
  // so there are two filtered constraints which only contain relevant qualifiers
  static final List<String> SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS;

  static final List<String> SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS;

  static
  {
    CERT_QUALITY_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified");
    CERT_QUALITY_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement");
    CERT_QUALITY_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig");
    CERT_QUALITY_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal");
    CERT_QUALITY_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA");

    CERT_QUALITY_DECISIVE_ASIS = new ArrayList<>();
    CERT_QUALITY_DECISIVE_ASIS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures");
    CERT_QUALITY_DECISIVE_ASIS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals");
    CERT_QUALITY_DECISIVE_ASIS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication");

    CERT_QUALITY_DECISIVE_QCSTATEMENTS = new ArrayList<>();
    CERT_QUALITY_DECISIVE_QCSTATEMENTS.add("0.4.0.1862.1.1");
    CERT_QUALITY_DECISIVE_QCSTATEMENTS.add("0.4.0.1862.1.6.2");
    CERT_QUALITY_DECISIVE_QCSTATEMENTS.add("0.4.0.1862.1.6.1");
    CERT_QUALITY_DECISIVE_QCSTATEMENTS.add("0.4.0.1862.1.6.3");

    CERT_QUALITY_DECISIVE_CERTPOLICIES = new ArrayList<>();
    CERT_QUALITY_DECISIVE_CERTPOLICIES.add("0.4.0.1456.1.2");
    CERT_QUALITY_DECISIVE_CERTPOLICIES.add("0.4.0.1456.1.1");

    SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS = new ArrayList<>();
    SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD");
    SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS
        .add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert");
    SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD");

    SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS = new ArrayList<>();
    SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD");
    SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS
        .add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf");
    SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS
        .add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert");
    SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS.add("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD");
  }

  private String qualifiedCertificateTypePropertyKey;

  private PreprocessedTLInfo TSLInfo;

  private TSPInfo issuerTrustServiceProviderInformation;

  private ServiceInfo issuerServiceInfo;

  private Date serviceStatusDeterminationTime;

  private CertificateQualificationInformation qualityInformation;

  private QualityResult qualityResult;

  private CertificateQualityResult certQualityResult;

  private X509CertificateImpl certificate;

  private boolean beforeEidas;

  private de.drariren.csl.uom.validate.CertificateQualityConstraints allConstraints;

  /**
   * Both report constraint sets start empty and are filled once, by initFilteredConstraints. They
   * stay empty if no quality result with constraints is ever set.
   */
  private CertificateQualityConstraints certReportConstraints = new CertificateQualityConstraints();

  private CertificateQualityConstraints sigReportConstraints = new CertificateQualityConstraints();

  private boolean constraintsInitialited = false;

  public PreprocessedQualityInformation()
  {
  }

  public void setQualifiedCertificateTypePropertyKey(String qualifiedCertificateTypePropertyKey)
  {
    this.qualifiedCertificateTypePropertyKey = qualifiedCertificateTypePropertyKey;
  }

  public String getQualifiedCertificateTypePropertyKey()
  {
    return qualifiedCertificateTypePropertyKey;
  }

  public QualityResult getQualityResult()
  {
    return qualityResult;
  }

  /**
   * Filtering runs only on the first call that brings non-null constraints. Later calls replace
   * allConstraints but leave both report constraint sets as they are. The signature set depends on
   * beforeEidas, so setCertificate has to be called before this. Otherwise the post-eIDAS
   * qualifiers are chosen.
   */
  public void setQualityResult(QualityResult qualityResult)
  {
    this.qualityResult = qualityResult;
    // A null result leaves certQualityResult and allConstraints from an earlier call in place. A
    // result without a certificate result clears certQualityResult but keeps allConstraints.
    if (qualityResult != null)
    {
      certQualityResult = qualityResult.getCertificateQualityResult();
      if (certQualityResult != null)
      {
        allConstraints = certQualityResult.getConstraints();
        if (allConstraints != null && !constraintsInitialited)
        {
          initFilteredConstraints();
          constraintsInitialited = true;
        }
      }
    }
  }

  public CertificateQualityResult getCertQualityResult()
  {
    return certQualityResult;
  }

  public boolean isBeforeEidas()
  {
    return beforeEidas;
  }

  public de.drariren.csl.uom.validate.CertificateQualityConstraints getCertConstraints()
  {
    return allConstraints;
  }

  public CertificateQualityConstraints getCertReportConstraints()
  {
    return certReportConstraints;
  }

  public CertificateQualityConstraints getSigReportConstraints()
  {
    return sigReportConstraints;
  }

  public void setTSLInfo(PreprocessedTLInfo tslInfo)
  {
    this.TSLInfo = tslInfo;
  }

  public PreprocessedTLInfo getTSLInfo()
  {
    return TSLInfo;
  }

  public void setIssuerTrustServiceProviderInformation(TSPInfo trustServiceProviderInformation)
  {
    this.issuerTrustServiceProviderInformation = trustServiceProviderInformation;
  }

  public TSPInfo getIssuerTrustServiceProviderInformation()
  {
    return issuerTrustServiceProviderInformation;
  }

  public void setIssuerServiceInfo(ServiceInfo serviceInfo)
  {
    this.issuerServiceInfo = serviceInfo;
  }

  public ServiceInfo getIssuerServiceInfo()
  {
    return issuerServiceInfo;
  }

  public Date getServiceStatusDeterminationTime()
  {
    return serviceStatusDeterminationTime;
  }

  public void setServiceStatusDeterminationTime(Date serviceStatusDeterminationTime)
  {
    this.serviceStatusDeterminationTime = serviceStatusDeterminationTime;
  }

  public void setQualityInformation(CertificateQualificationInformation qualityInformation)
  {
    this.qualityInformation = qualityInformation;
  }

  public CertificateQualificationInformation getQualityInformation()
  {
    return qualityInformation;
  }

  /**
   * A null certificate throws here.
   */
  public void setCertificate(X509CertificateImpl certificate)
  {
    this.certificate = certificate;
    // This is true only when notBefore is strictly earlier than Constants.EIDAS_START. A
    // certificate starting exactly at that instant counts as post-eIDAS.
    this.beforeEidas = certificate.getNotBefore().before(Constants.EIDAS_START);
  }

  public X509CertificateImpl getCertificate()
  {
    return certificate;
  }

  /**
   * True only when the certificate, the qualification information and its certificate type are all
   * present. The other has... checks build on this.
   */
  public boolean hasCertificateQualityInformation()
  {
    return getQualityInformation() != null && getQualityInformation().getCertificateType() != null
           && getCertificate() != null;
  }

  public boolean hasCertificatePoliciesInformation()
  {
    if (hasCertificateQualityInformation())
    {
      return getCertificate().getCertificatePolicies() != null && !getCertificate().getCertificatePolicies().isEmpty();
    }
    return false;
  }

  public boolean hasCertificateQcStatements()
  {
    if (hasCertificateQualityInformation())
    {
      return getCertificate().getQCStatements() != null && !getCertificate().getQCStatements().isEmpty();
    }
    return false;
  }

  private void addOnCondition(boolean condition, List<String> list, String value)
  {
    if (condition)
    {
      list.add(value);
    }
  }

  /**
   * Builds resource keys in a fixed order: qualified certificate types, then QC statement keys,
   * then policy keys. Returns an empty list, never null, when there is no certificate or no
   * quality information.
   */
  public List<String> getCertificateQualityInfoList()
  {
    List<String> certQualityInfoList = new ArrayList<>();

    X509CertificateImpl cert = getCertificate();
    if (cert != null && hasCertificateQualityInformation())
    {
      List<EUQualifiedCertificateType> certTypes = cert.getEUQualifiedCertificateTypes();

      /* start by header "knowledge-based qualification statements" */
      for (EUQualifiedCertificateType certType : certTypes)
      {
        // The key is the runtime class name of the enum plus the constant name. A constant with
        // its own body has a subclass as its runtime class, which changes the key.
        certQualityInfoList.add(certType.getClass().getName() + "." + certType.name());
      }

      /* then add QCStatements */
      if (hasCertificateQcStatements())
      {
        addOnCondition(cert.hasQCComplianceStatement(), certQualityInfoList,
                       "signature.quality.cert.qcc");
        addOnCondition(cert.hasQCSSCDStatement(), certQualityInfoList,
                       "signature.quality.cert.qcsscd");
      }

      /* and certificate policies if contained */
      if (hasCertificatePoliciesInformation())
      {
        addOnCondition(cert.hasQCPSSCDPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcpsscdpolicy");
        addOnCondition(cert.hasQCPPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcppolicy");
        addOnCondition(cert.hasQCPPolicyIdentifiers(), certQualityInfoList,
                       "signature.quality.cert.qcpmain");
        addOnCondition(cert.hasQCPNPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcpnpolicy");
        addOnCondition(cert.hasQCPLPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcplpolicy");
        addOnCondition(cert.hasQCPNQSCDPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcpnqscdpolicy");
        addOnCondition(cert.hasQCPLQSCDPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcplqscdpolicy");
        addOnCondition(cert.hasQCPWPolicy(), certQualityInfoList,
                       "signature.quality.cert.qcpwpolicy");
      }

    }

    return certQualityInfoList;
  }

  /**
   * Filter the Qualifier list in the TLProviderQualification.Qualifiers.Qualifier data.
   * This list is usually contained completely in the constraints of certificates. This method extracts
   * only those URIs from the constraint data.
   * 
   * @param qualifierFilter is used to decide which qualifiers to be extracted
   * @return List of URIs that match the items in the filter
   */
  public List<String> getFilteredQualifierURIs(List<String> qualifierFilter)
  {
    // allConstraints must be non-null here. setQualityResult only starts filtering once it is.
    return getFilteredList(allConstraints.getQualifiers(), qualifierFilter, String::new);
  }

  /**
   * Filter the Additional Service Information list in the TLProviderQualification.TSPService.ServiceInfo data.
   * This list is usually contained completely in the constraints of certificates. This method extracts
   * only those URIs from the constraint data.
   * 
   * @param asiFilter is used to decide which qualifiers to be extracted
   * @return List of URIs that match the items in the filter
   */
  public List<String> getFilteredAdditionalServiceInformationURIs(List<String> asiFilter)
  {
    return getFilteredList(allConstraints.getAdditionalServiceInformations(), asiFilter, String::new);
  }

  /**
   * Filter the QC Statements inside a certificate. QC statements are contained in constraints as OIDs,
   * and this method extracts only those OIDs from the constraint data.
   * 
   * @param qcStatementFilter is used to decide which qualifiers to be extracted
   * @return List of OIDs that match the items in the filter
   */
  public List<String> getFilteredQcStatementOIDs(List<String> qcStatementFilter)
  {
    return getFilteredList(allConstraints.getQCStatements(), qcStatementFilter, String::new);
  }

  /**
   * Filter the Certificate Policies listed in a certificate's constraints.
   * The list might contain other items than Certificate Policies, and this method extracts
   * only those OIDs from the constraint data which match a filter.
   * 
   * @param policyFilter is used to decide which OIDs to be extracted
   * @return List of OIDs that match the items in the filter
   */
  public List<String> getFilteredPolicyOIDs(List<String> policyFilter)
  {
    return getFilteredList(allConstraints.getCertificatePolicies(), policyFilter, String::new);
  }

  /**
   * Keeps src order and duplicates. An item is kept when its converted value equals some filter
   * element. Example: src [a, b, a] with filter [a] gives [a, a]. With String::new the conversion
   * is a plain copy, so matching is an exact string comparison.
   */
  public <T> List<String> getFilteredList(List<String> src, List<T> filter, Function<String, T> converter)
  {
    List<String> filtered = new ArrayList<>();
    for (String srcItem : src)
    {
      T cert = converter.apply(srcItem);
      if (filter.contains(cert))
      {
        filtered.add(srcItem);
      }
    }
    return filtered;
  }

  /**
   * Appends to the lists of dst instead of replacing them, so dst must still be empty for the
   * result to be a copy. Only the service type identifier is overwritten.
   */
  private void copyConstraints(CertificateQualityConstraints src, CertificateQualityConstraints dst)
  {
    dst.setServiceTypeIdentifier(src.getServiceTypeIdentifier());
    dst.getQCStatements().addAll(src.getQCStatements());
    dst.getCertificatePolicies().addAll(src.getCertificatePolicies());
    dst.getQualifiers().addAll(src.getQualifiers());
    dst.getAdditionalServiceInformations().addAll(src.getAdditionalServiceInformations());
  }

  private void initFilteredConstraints()
  {
    // result is not currently used
    getFilteredQcStatementOIDs(CERT_QUALITY_DECISIVE_QCSTATEMENTS);

    // set certReportConstraints
    certReportConstraints.setServiceTypeIdentifier(allConstraints.getServiceTypeIdentifier());
    certReportConstraints.getQCStatements().addAll(getFilteredQcStatementOIDs(CERT_QUALITY_DECISIVE_QCSTATEMENTS));
    // for qualifiers and ASI we use only those which are important for identifying a *certificate*
    certReportConstraints.getQualifiers().addAll(getFilteredQualifierURIs(CERT_QUALITY_DECISIVE_QUALIFIERS));
    certReportConstraints.getAdditionalServiceInformations()
      .addAll(getFilteredAdditionalServiceInformationURIs(CERT_QUALITY_DECISIVE_ASIS));
    certReportConstraints.getCertificatePolicies().addAll(getFilteredPolicyOIDs(CERT_QUALITY_DECISIVE_CERTPOLICIES));

    // Copy only after the certificate set is complete and before the signature-specific additions
    // below. That way the signature set is the certificate set plus those additions.
    copyConstraints(certReportConstraints, sigReportConstraints);

    // in the signature we only need to add qualifiers which actually contain information about the 
    // signatures
    sigReportConstraints.getQCStatements().addAll(
                                                  getFilteredQcStatementOIDs(Collections.singletonList("0.4.0.1862.1.4")));

    // Uses beforeEidas as it was when filtering first ran. A later setCertificate does not
    // refilter.
    if (beforeEidas)
    {
      sigReportConstraints.getQualifiers()
        .addAll(getFilteredQualifierURIs(SIG_QUALITY_PRE_EIDAS_DECISIVE_QUALIFIERS));
    }
    else
    {
      sigReportConstraints.getQualifiers()
        .addAll(getFilteredQualifierURIs(SIG_QUALITY_POST_EIDAS_DECISIVE_QUALIFIERS));
    }

  }

  /**
   * Get the name and description for an item in a resource bundle.
   * If the item cannot be found, the values for "unknown" are used instead.  
   * 
   * @param rb ResourceBundle where the name and description is searched
   * @param item the item for which name and description is searched
   * @param param optional parameters for formatting the description
   * @return name and description as pair
   */
  public Pair<String, String> getNameAndDescription(HTMLEscapingResourceBundle rb, String item, Object... param)
  {
    // Name and description fall back separately, both to the text stored under this key.
    String defaultValue = "value.unknown";

    String itemName = item + NAME_SUFFIX;

    if (!rb.containsKey(itemName))
    {
      itemName = rb.getString(defaultValue);
    }
    else
    {
      itemName = rb.getString(itemName);
    }

    String itemDesc = item + DESCRIPTION_SUFFIX;

    if (rb.containsKey(itemDesc))
    {
      // Parameters are applied only when at least one is given. Otherwise the description text is
      // read as it is.
      if (param != null && param.length > 0)
      {
        itemDesc = rb.format(itemDesc, param);
      }
      else
      {
        itemDesc = rb.getString(itemDesc);
      }
    }
    else
    {
      itemDesc = rb.getString(defaultValue);
    }
    return Pair.of(itemName, itemDesc);
  }
}
