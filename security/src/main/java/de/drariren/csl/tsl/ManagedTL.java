/*
 * Holds one trust list's service entries and answers certificate-store and trust-store lookups
 * against them. The constructor stores the URLs and type, then passes the source list and
 * extension to the inherited processTSL. Lookups read the inherited entries map, keyed by
 * getIdentifier of a name, and the entriesByKeyIdentifier map. Candidates go through
 * filterServiceInformation, which sorts them by expiry, drops entries not yet valid and applies a
 * per-call CertValidator; when several remain, filterForBestStiStatus narrows them by service
 * status and preferred type. createResponse then wraps the result with this list's identifiers,
 * type and reliability concerns.
 */
package de.drariren.csl.tsl;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.utils.ByteArrayKey;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.utils.TrustStoreResponse;
import de.drariren.tslextension.GovTSLExtension;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.etsi.uri._119612._02231.v2_.TrustStatusListType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A representation of a TL, either a TL provided by a member state or a temporary TL created for a geb-/govTSL.
 *
 * Compared to {@link TLPreProcessor}, an instance of ManagedTL implements {@link CertStore}.
 */
public class ManagedTL extends TLPreProcessor implements CertStore, TrustStore
{
  private static final Logger LOGGER = LoggerFactory.getLogger(ManagedTL.class);

  /**
   * Copied into every response built by createResponse.
   */
  private TLType tlType;

  /**
   * Stays null until the first addReliabilityConcern call or a setter assigns it.
   */
  private List<String> reliabilityConcerns;

  /**
   * Constructs {@link ManagedTL} from the data classes provided by JAXB which represent TSL entries.
   *
   * @param managedTL
   *          The TLs source object that this {@link ManagedTL} represents.
   * @param tlURl
   *          The url of the TL.
   * @param tlExtensionURL
   *          The url of the TL extensions.
   */
  public ManagedTL(TrustStatusListType managedTL, String tlURl, TLType tlType, GovTSLExtension tlExtension, String tlExtensionURL) throws NoSuchAlgorithmException,
    NoSuchProviderException
  {
    // Assigned before processTSL, which is called last so that url, extensionURL and tlType are
    // already set when it runs.
    entries = new HashMap<>();

    url = tlURl;
    extensionURL = tlExtensionURL;
    this.tlType = tlType;
    processTSL(managedTL, tlExtension);
  }

  @Override
  public TrustStoreResponse getCertificateInformation(X509CertificateBaseFacade<?> certificate, Date serviceStatusDate)
  {
    // Other facade types get no lookup and fall through to null.
    if (certificate instanceof X509CertificateImpl)
    {
      // Looks the certificate up under its own subject name and accepts only an entry holding this
      // exact certificate; with no preferred types, any service type qualifies.
      TLCertStoreResponse signingCertificates = getSigningCertificates(certificate.getSubjectX500Principal(),
                                                                       cert -> certificate.getWrappedCertificate().equals(cert),
                                                                       serviceStatusDate,
                                                                       Collections.emptySet());
      List<ServiceInformation> matchingCertificates = signingCertificates.getMatchingCertificates();
      if (matchingCertificates != null && !matchingCertificates.isEmpty())
      {
        // Entries are sorted latest expiry first, so when the status filter leaves several, the
        // one that expires last is taken.
        ServiceInformation certificateInformation = matchingCertificates.get(0);
        TrustStoreResponse resp = new TrustStoreResponse();
        resp.setTslInformation(signingCertificates.getTlInformation());
        resp.setServiceInformation(certificateInformation);
        return resp;
      }
    }
    return null;
  }

  @Override
  public TLCertStoreResponse getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date)
  {
    List<ServiceInformation> serviceInformation = null;
    // Tries the certificate's authority key identifier first. The subject key identifier is tried
    // only when that lookup gives null, not when it gives an empty list.
    serviceInformation = findServiceInformationByAuthorityKeyIdentifier(cert, serviceInformation);

    if (serviceInformation == null)
    {
      serviceInformation = findServiceInformationBySubjectKeyIdentifier(cert, serviceInformation);
    }
    Set<ServiceType> preferredServiceTypes = obtainPreferredServiceTypes(cert);

    // Keeps a certificate only if date lies within its validity. If notBefore <= date <= notAfter,
    // the factors are -1 or 0, so the product is at least 0. If date is before notBefore, the
    // factors are 1 and -1, giving -1, so the entry is rejected; a date after notAfter gives -1
    // the same way.
    serviceInformation = filterServiceInformation(serviceInformation,
                                                  c -> c.getNotBefore().compareTo(date) * date.compareTo(c.getNotAfter()) >= 0,
                                                  date,
                                                  preferredServiceTypes);

    // A hit by key identifier is returned without a signature check. Only when nothing survives
    // does the slower issuer-name path with signature verification run.
    if (!serviceInformation.isEmpty())
    {
      return createResponse(serviceInformation);
    }

    // A candidate counts as the issuer only if the certificate's signature verifies with its
    // public key under the "BC" provider; any exception means no.
    CertValidator validator = certificateToValidate -> {
      try
      {
        cert.verify(certificateToValidate.getPublicKey(), "BC");
        return true;
      }
      catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e)
      {
        return false;
      }
    };

    return getSigningCertificates(cert.getIssuerX500Principal(), validator, date, preferredServiceTypes);
  }

  @Override
  public TLCertStoreResponse getCertificates(X500Principal name)
  {
    // Entries are found under the name's identifier, then kept only if their subject equals the
    // name. The null date skips the validFrom check.
    return getSigningCertificates(name, certificateToValidate -> {
      X500Principal subjectX500Principal = certificateToValidate.getSubjectX500Principal();
      return subjectX500Principal.equals(name);
    }, null, Collections.emptySet());
  }

  @Override
  public TLCertStoreResponse getSigningCertificates(X509CRL crl)
  {
    // A candidate is kept only if the CRL's signature verifies with its public key; verification
    // failures count as no match.
    return getSigningCertificates(crl.getIssuerX500Principal(), certificateToValidate -> {
      try
      {
        crl.verify(certificateToValidate.getPublicKey());
        return true;
      }
      catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException | CRLException e)
      {
        return false;
      }
    }, null, Collections.emptySet());
  }

  public ServiceInformation getIssuerServiceInformation(X509CertificateBaseFacade<?> cert)
  {
    // Applies no date filter, unlike the other lookups.
    String name = getIdentifier(cert.getIssuerX500Principal()); // get X500V2 compatible issuer name
    List<ServiceInformation> serviceInformation = entries.get(name);

    List<ServiceInformation> verifiedKeys = new ArrayList<>();

    if (serviceInformation != null)
    {
      for (ServiceInformation ic : serviceInformation)
      {
        try
        {
          cert.verify(ic.getCertificate().getPublicKey()); // check public key
          verifiedKeys.add(ic);
        }
        catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e)
        {
          // do nothing except logging
          LOGGER.debug("Exception while verifying PublicKey of {}", ic.getTspInformation(), e);
        }
      }

      // Zero verified keys and a list that is still ambiguous after status filtering both give
      // null. Only a single remaining match is returned.
      if (verifiedKeys.isEmpty())
      {
        LOGGER.debug("Can't find service information for the given certificate with serialnumber {}", cert.getSerialNumber());
        return null; // not found for name
      }
      else if (verifiedKeys.size() == 1)
      {
        return verifiedKeys.get(0);
      }

      Set<ServiceType> preferredServiceTypes = obtainPreferredServiceTypes(cert);

      filterForBestStiStatus(verifiedKeys, preferredServiceTypes);

      if (verifiedKeys.size() == 1)
      {
        return verifiedKeys.get(0);
      }
    }

    return null;
  }

  ////////////////////////////////////////////////////// HELPER METHODS

  private List<ServiceInformation> findServiceInformationBySubjectKeyIdentifier(X509CertificateBaseFacade<?> cert, List<ServiceInformation> serviceInformation)
  {
    // Uses the certificate's own key identifier, so this can find an entry for the certificate
    // itself rather than for its issuer.
    SubjectKeyIdentifier subjectKeyIdentifier = getSubjectKeyIdentifier(cert);

    if (subjectKeyIdentifier != null)
    {
      byte[] keyIdentifier = subjectKeyIdentifier.getKeyIdentifier();
      if (keyIdentifier != null)
      {
        ByteArrayKey bak = new ByteArrayKey(keyIdentifier);
        serviceInformation = entriesByKeyIdentifier.get(bak);
      }
    }
    return serviceInformation;
  }

  /**
   * Returns the passed-in list unchanged when the certificate has no authority key identifier or
   * it holds no key bytes.
   */
  private List<ServiceInformation> findServiceInformationByAuthorityKeyIdentifier(X509CertificateBaseFacade<?> cert, List<ServiceInformation> serviceInformation)
  {
    AuthorityKeyIdentifier authorityKeyIdentifier = getAuthorityKeyIdentifier(cert);

    if (authorityKeyIdentifier != null)
    {
      byte[] keyIdentifier = authorityKeyIdentifier.getKeyIdentifier();
      if (keyIdentifier != null)
      {
        ByteArrayKey bak = new ByteArrayKey(keyIdentifier);
        serviceInformation = entriesByKeyIdentifier.get(bak);
      }
    }
    return serviceInformation;
  }

  private List<ServiceInformation> filterServiceInformation(List<ServiceInformation> serviceInformation,
                                                            CertValidator validator,
                                                            Date validAt,
                                                            Set<ServiceType> preferredServiceTypes)
  {

    // A null input list gives an empty result, never null.
    List<ServiceInformation> result = new ArrayList<>();

    if (serviceInformation != null)
    {
      // Sorts a copy by certificate notAfter in descending order (y compared to x), so
      // later-expiring certificates come first and win ties in the status filter.
      List<ServiceInformation> sortedServiceInformation = new ArrayList<>(serviceInformation).stream()
                                                                                             .sorted(Comparator.comparing(CertificateData::getCertificate,
                                                                                                                          (x, y) -> y.getNotAfter()
                                                                                                                                     .compareTo(x.getNotAfter())))
                                                                                             .collect(Collectors.toList());

      for (ServiceInformation ic : sortedServiceInformation)
      {
        Date validFrom = ic.getValidFrom();
        // Skips entries whose service validity starts after the requested time. The check is made
        // only when both dates are known.
        if (validAt != null && validFrom != null && validFrom.after(validAt))
        {
          continue;
        }

        X509Certificate certificate = ic.getCertificate();
        if (validator.isValid(certificate))
        {
          result.add(ic);
        }
      }

      if (result.size() > 1)
      {
        filterForBestStiStatus(result, preferredServiceTypes);
      }
    }

    return result;
  }

  // reduces the services to the one with the best service status, preferring the given service types
  private void filterForBestStiStatus(List<ServiceInformation> services, Set<ServiceType> preferredServiceType)
  {
    // Qualified means GRANTED or WITHDRAWN; every other status counts as national. Each group
    // keeps its preferred entry with the strictly latest validFrom, and an earlier entry wins a
    // tie.
    ServiceInformation bestNationalService = null;
    ServiceInformation bestQualifiedService = null;

    for (ServiceInformation serviceInfo : services)
    {
      ServiceStatus status = serviceInfo.getServiceStatus();
      ServiceType serviceTypeIdentifier = serviceInfo.getServiceTypeIdentifier();
      // An empty preference set makes every entry preferred. Otherwise entries of other types are
      // never chosen, even when nothing preferred exists.
      boolean isPreferred = preferredServiceType.isEmpty() || (serviceTypeIdentifier != null && preferredServiceType.contains(serviceTypeIdentifier));

      if (ServiceStatus.WITHDRAWN.equals(status) || ServiceStatus.GRANTED.equals(status))
      {
        boolean isYounger = bestQualifiedService == null || bestQualifiedService.getValidFrom().before(serviceInfo.getValidFrom());
        if (isPreferred && isYounger)
        {
          bestQualifiedService = serviceInfo;
        }
      }
      else
      {
        boolean isYounger = bestNationalService == null || bestNationalService.getValidFrom().before(serviceInfo.getValidFrom());
        if (isPreferred && isYounger)
        {
          bestNationalService = serviceInfo;
        }
      }
    }

    // A GRANTED winner always beats any national entry.
    if (bestQualifiedService != null && ServiceStatus.GRANTED.equals(bestQualifiedService.getServiceStatus()))
    {
      services.clear();
      services.add(bestQualifiedService);
    }
    else if (bestQualifiedService != null && bestNationalService != null)
    {
      // Reaching here, the qualified winner is WITHDRAWN. For example, WITHDRAWN with
      // UNDER_SUPERVISION keeps the national entry, and WITHDRAWN with SUPERVISION_CEASED keeps
      // the qualified one. A national status in neither helper set leaves the list unchanged, so
      // it can still hold several entries.
      if (ServiceStatus.WITHDRAWN.equals(bestQualifiedService.getServiceStatus()) && isRecognisedAtNationalLevel(bestNationalService.getServiceStatus()))
      {
        services.clear();
        services.add(bestNationalService);
      }
      else if (ServiceStatus.WITHDRAWN.equals(bestQualifiedService.getServiceStatus()) && isDeprecatedAtNationalLevel(bestNationalService.getServiceStatus()))
      {
        services.clear();
        services.add(bestQualifiedService);
      }

    }
    else if (bestQualifiedService == null)
    {
      // With no qualified winner, the list becomes just the national winner. It becomes empty if
      // no entry was preferred, for example a timestamping certificate when only non-timestamping
      // services are listed.
      services.clear();
      if (bestNationalService != null)
      {
        services.add(bestNationalService);
      }
    }
    else
    {
      // The qualified winner is WITHDRAWN and no national entry was preferred.
      services.clear();
      services.add(bestQualifiedService);
    }
  }

  private boolean isRecognisedAtNationalLevel(ServiceStatus serviceStatus)
  {
    return (ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL.equals(serviceStatus)
            || ServiceStatus.UNDER_SUPERVISION.equals(serviceStatus)
            || ServiceStatus.SUPERVISION_IN_CESSATION.equals(serviceStatus)
            || ServiceStatus.ACCREDITED.equals(serviceStatus)
            || ServiceStatus.SET_BY_NATIONAL_LAW.equals(serviceStatus));
  }

  private boolean isDeprecatedAtNationalLevel(ServiceStatus serviceStatus)
  {
    return (ServiceStatus.DEPRECATED_AT_NATIONAL_LEVEL.equals(serviceStatus)
            || ServiceStatus.SUPERVISION_CEASED.equals(serviceStatus)
            || ServiceStatus.SUPERVISION_REVOKED.equals(serviceStatus)
            || ServiceStatus.DEPRECATED_BY_NATIONAL_LAW.equals(serviceStatus)
            || ServiceStatus.ACCREDITATION_CEASED.equals(serviceStatus)
            || ServiceStatus.ACCREDITATION_REVOKED.equals(serviceStatus));
  }

  // timestamping certificates prefer timestamping service types
  private Set<ServiceType> obtainPreferredServiceTypes(X509CertificateBaseFacade<?> cert)
  {

    // An empty set means no preference, not that no type is allowed.
    Set<ServiceType> prefTypes = new HashSet<>();

    // Only the X509CertificateImpl facade exposes extended key usage. Other types get no
    // preference.
    if (cert instanceof X509CertificateImpl && hasCertificatePurposeTimestamping(cert))
    {
      prefTypes.addAll(Arrays.asList(ServiceType.QTST, ServiceType.TSA, ServiceType.TSS_AdESQCandQES, ServiceType.TSS_QC));
    }

    return prefTypes;
  }

  private boolean hasCertificatePurposeTimestamping(X509CertificateBaseFacade<?> cert)
  {
    List<String> extendedKeyUsage = null;

    try
    {
      extendedKeyUsage = ((X509CertificateImpl)cert).getExtendedKeyUsage();
    }
    catch (CertificateParsingException e)
    {
      // A parse failure is only logged, and the certificate is then treated as not having the
      // timestamping purpose.
      LOGGER.debug("Could not decode extended key usage of certificate with serialnumber {}", cert.getSerialNumber(), e);
    }

    // Extended key usage is a list of OID strings, so the timestamping purpose is compared by its
    // OID string.
    return extendedKeyUsage != null && extendedKeyUsage.contains(KeyPurposeId.id_kp_timeStamping.getId());
  }

  private TLCertStoreResponse getSigningCertificates(X500Principal issuer,
                                                     CertValidator validator,
                                                     Date validAt,
                                                     Set<ServiceType> preferredServiceTypes)
  {
    String name = getIdentifier(issuer);
    // A name with no entries gives a null list, which filterServiceInformation turns into an empty
    // response.
    List<ServiceInformation> serviceInformation = entries.get(name);
    List<ServiceInformation> matchingCertificates = filterServiceInformation(serviceInformation, validator, validAt, preferredServiceTypes);
    return createResponse(matchingCertificates);
  }

  private TLCertStoreResponse createResponse(List<ServiceInformation> matchingCertificates)
  {
    TLCertStoreResponse resp = new TLCertStoreResponse(matchingCertificates, InformationSource.CONFIGURATION);
    // Every response is marked as coming from the trust store with source CONFIGURATION, even when
    // it holds no certificates.
    resp.setIssuedByTrustStore(true);
    ExtendedTLInformation tlInfo = new ExtendedTLInformation();
    tlInfo.setTslInfo(identifier);
    tlInfo.setTslExtensionInfo(extensionIdentifier);
    // Passes the same list object, so concerns later added to a non-null list also appear in
    // responses already returned.
    tlInfo.setReliabilityConcerns(reliabilityConcerns);
    tlInfo.setTslType(tlType);

    resp.setTlInformation(tlInfo);

    return resp;
  }

  /**
   * Checks whether this TL has entries matching entries in the other TL. If a certificate is contained in both, a
   * {@link DuplicateCertificateException} is thrown.
   */
  protected void checkDistinctEntries(ManagedTL otherTL) throws DuplicateCertificateException
  {
    Map<String, List<ServiceInformation>> otherEntries = otherTL.entries;

    for (Map.Entry<String, List<ServiceInformation>> entry : entries.entrySet())
    {
      String key = entry.getKey();

      // Only lists under the same identifier are compared. An equal certificate stored under
      // different keys is not detected.
      List<ServiceInformation> otherList = otherEntries.get(key);
      if (otherList == null || otherList.isEmpty())
      {
        continue;
      }

      List<ServiceInformation> thisList = entry.getValue();

      checkDistinctEntries(thisList, otherList);
    }
  }

  private void checkDistinctEntries(List<ServiceInformation> a, List<ServiceInformation> b) throws DuplicateCertificateException
  {
    for (ServiceInformation aInformation : a)
    {
      X509Certificate aCert = aInformation.getCertificate();
      for (ServiceInformation bInformation : b)
      {
        X509Certificate bCert = bInformation.getCertificate();
        if (bCert.equals(aCert))
        {
          // Stops at the first certificate equal in both lists.
          throw new DuplicateCertificateException(bCert);
        }
      }
    }
  }

  protected void addReliabilityConcern(String concern)
  {
    // The list is created lazily, and duplicate concerns are kept.
    if (reliabilityConcerns == null)
    {
      reliabilityConcerns = new ArrayList<>();
    }
    reliabilityConcerns.add(concern);
  }

  public List<String> getReliabilityConcerns()
  {
    return reliabilityConcerns;
  }

  protected void setReliabilityConcerns(List<String> reliabilityConcerns)
  {
    this.reliabilityConcerns = reliabilityConcerns;
  }

  public TLType getTslType()
  {
    return tlType;
  }

  public void setTslType(TLType t)
  {
    tlType = t;
  }

  //////////////////////////////////////////////////////

  private static interface CertValidator
  {

    /**
     * A per-lookup test of whether a candidate list certificate matches what is being looked up.
     */
    boolean isValid(X509Certificate certificate);
  }

}
