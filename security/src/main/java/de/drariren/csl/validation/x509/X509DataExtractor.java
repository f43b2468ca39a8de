/*
 * Copies the descriptive data of an X509Data into a PublicKeyCertificateValidationResult after the
 * superclass's generic extraction has run. Subject and issuer names are reduced to three
 * attributes each. Trust list, service and timestamp data are copied only when present, and the
 * remaining fields are copied as they are, nulls included.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validate.svp.Principal;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validate.svp.ServiceInfo;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.dataExtractor.DefaultSignatureDataExtractor;

import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * This serves as the data extractor for {@link X509Data}
 * 
 */
public class X509DataExtractor extends DefaultSignatureDataExtractor<X509Data, PublicKeyCertificateValidationResult> {

  @Override
  public void extractData(X509Data source, PublicKeyCertificateValidationResult destination) {
    // Runs first, so the values set below replace any that the superclass sets for the same
    // fields.
    super.extractData(source, destination);

    // Subject and issuer are read from the wrapped certificate.
    X509Certificate cs = source.getCert().getWrappedCertificate();
    destination.setCert(source.getCert());

    X500Principal subject = cs.getSubjectX500Principal();
    Principal se = getAuthorityInfos(subject);
    destination.setSubjectInfos(se);

    X500Principal issuer = cs.getIssuerX500Principal();
    Principal ie = getAuthorityInfos(issuer);
    destination.setIssuerInfos(ie);

    destination.setInformationSource(source.getInformationSource());

    ExtendedTLInformation tslInformation = source.getTslInformation();

    // Without trust list information, the destination's TSL, extension and LOTL fields are left as
    // they were rather than cleared.
    if (tslInformation != null) {
      destination.setTSLInfo(tslInformation.getTslInfo());
      destination.setTslExtensionInfo(tslInformation.getTslExtensionInfo());
      destination.setLotlInfo(tslInformation.getLotlInfo());
    }

    // Quality data is copied even when it is null, unlike the trust list block above.
    QualityResult qualityResult = source.getQualityResult();
    destination.setQualityResult(qualityResult);

    CertificateQualificationInformation qualityInformation = source.getQualityInformation();
    destination.setQualityInformation(qualityInformation);

    destination.setTrustedAnchor(source.isTrustedAnchor());
    destination.setValidityModel(source.getValidityModel());

    ServiceInformation serviceInformation = source.getServiceInformation();

    // The service info is rebuilt from only the status, type identifier and valid-from date; the
    // TSP information goes into a separate field.
    if (serviceInformation != null) {
      destination.setTrustServiceProviderInformation(serviceInformation.getTspInformation());
      ServiceInfo serviceInfo = new ServiceInfo();
      serviceInfo.setServiceStatus(serviceInformation.getServiceStatus());
      serviceInfo.setServiceTypeIdentifier(serviceInformation.getServiceTypeIdentifier());
      serviceInfo.setValidFrom(serviceInformation.getValidFrom());
      destination.setServiceInfo(serviceInfo);
    }

    destination.setDownloadUrl(source.getDownloadURL());


    TimestampQuality timestampQuality = source.getTimestampQuality();
    ValidationMessageCode timestampQualificationMsgCode = source.getTimestampQualificationMsgCode();

    // Timestamp quality and its message code are set only as a pair; if either one is missing,
    // neither is written.
    if ((timestampQuality != null) && (timestampQualificationMsgCode != null)) {
      destination.setTimestampQuality(timestampQuality);
      destination.setTimestampQualificationMsgCode(timestampQualificationMsgCode);

    }
  }

  /** 
   * Create a principal with following subjects:
   *      COMMONNAME, COUNTRY and ORGANISATION
   */
  private Principal getAuthorityInfos(X500Principal principal) {
    // Keeps only the common name, country and organisation from the parsed name.
    LDAPEntry entry = new LDAPEntry(principal);
    Principal p = new Principal();
    p.setCommonName(entry.getCommonName());
    p.setCountry(entry.getCountry());
    p.setOrganisation(entry.getOrganisation());
    return p;
  }
}
