/*
 * Turns a parsed trusted status list, plus an optional national extension, into ServiceInformation
 * entries: one per service certificate, indexed by subject name and by subject key identifier.
 * processTSL is the entry point. It sets the shared SHA-1 digest and the list identifiers, then
 * walks each provider's services. Each service's current information is handled first. The
 * certificates it yields are then the pool that that service's history instances search when they
 * name a certificate only by key identifier or subject. When an extension is present, each
 * certificate's DER encoding is hashed with the extension's digest method. That hash selects the
 * extra validation settings attached to the entry.
 */
package de.drariren.csl.tsl;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.drariren.csl.tsl.parser.QualificationParser;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.uris.AdditionalServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.validate.ValidityModel;
import de.drariren.csl.utils.ByteArrayKey;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.InternationalizedPostalAddress;
import de.drariren.csl.validate.svp.InternationalizedString;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.csl.validate.svp.TSPInfo;
import de.drariren.tslextension.AdditionalCertificateInformation;
import de.drariren.tslextension.AdditionalCertificateInformations;
import de.drariren.tslextension.GovTSLExtension;
import de.drariren.tslextension.InternationalNamesType;
import de.drariren.tslextension.MultiLangNormStringType;
import de.drariren.tslextension.PathValidateMethod;
import de.drariren.tslextension.ValMethod;
import de.drariren.tslextension.ValMethodCRL;
import de.drariren.tslextension.ValMethodOCSP;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.etsi.uri._119612._02231.v2.additionaltypes_.TakenOverByType;
import org.etsi.uri._119612._02231.v2_.AdditionalServiceInformationType;
import org.etsi.uri._119612._02231.v2_.AddressType;
import org.etsi.uri._119612._02231.v2_.DigitalIdentityListType;
import org.etsi.uri._119612._02231.v2_.DigitalIdentityType;
import org.etsi.uri._119612._02231.v2_.ElectronicAddressType;
import org.etsi.uri._119612._02231.v2_.ExtensionType;
import org.etsi.uri._119612._02231.v2_.ExtensionsListType;
import org.etsi.uri._119612._02231.v2_.NonEmptyMultiLangURIListType;
import org.etsi.uri._119612._02231.v2_.NonEmptyMultiLangURIType;
import org.etsi.uri._119612._02231.v2_.PostalAddressListType;
import org.etsi.uri._119612._02231.v2_.PostalAddressType;
import org.etsi.uri._119612._02231.v2_.ServiceHistoryInstanceType;
import org.etsi.uri._119612._02231.v2_.ServiceHistoryType;
import org.etsi.uri._119612._02231.v2_.TSPInformationType;
import org.etsi.uri._119612._02231.v2_.TSPServiceInformationType;
import org.etsi.uri._119612._02231.v2_.TSPServiceType;
import org.etsi.uri._119612._02231.v2_.TSPServicesListType;
import org.etsi.uri._119612._02231.v2_.TSPType;
import org.etsi.uri._119612._02231.v2_.TrustServiceProviderListType;
import org.etsi.uri._119612._02231.v2_.TrustStatusListType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.QualificationsType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLPreProcessor
{

  /**
   * Metadata of the processed list, built in processTSL from the list and url; null until
   * processTSL has run.
   */
  protected TLInfo identifier;

  /**
   * Metadata of the national extension; processTSL assigns it only when an extension is passed and
   * otherwise leaves it as it was.
   */
  protected TLInfo extensionIdentifier;

  /**
   * Not assigned in this class; it must be set before processTSL, because its value is passed into
   * the list identifier there.
   */
  protected String url;

  /**
   * Not assigned in this class; processTSL copies it into extensionIdentifier, so it must be set
   * before that call.
   */
  protected String extensionURL;

  /**
   * Entries keyed by the RFC 2253 subject name returned by getIdentifier. Each value is a list
   * because current and historic instances of services can carry certificates with the same
   * subject. Nothing here clears the map, so repeated processTSL calls accumulate entries.
   */
  protected Map<String, List<ServiceInformation>> entries = new HashMap<>();

  /**
   * Second index over the same ServiceInformation objects, keyed by subject key identifier bytes.
   * Certificates whose identifier cannot be extracted appear only in entries.
   */
  protected Map<ByteArrayKey, List<ServiceInformation>> entriesByKeyIdentifier = new HashMap<>();

  /**
   * SHA-1 instance set at the start of processTSL; findCertBySubjectKeyIdentifier needs it when a
   * certificate lacks the key identifier extension.
   */
  private MessageDigest messageDigest;

  private static final Logger LOGGER = LoggerFactory.getLogger(TLPreProcessor.class);

  /**
   * Fills the two entry maps from the list. It throws if either digest algorithm cannot be
   * obtained. It returns early, after identifier and extensionIdentifier are already set, when no
   * certificate factory can be created or the list has no provider list.
   */
  protected void processTSL(TrustStatusListType managedTSL, GovTSLExtension tslExtension)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // Assigned before any service is processed, because history lookups by key identifier hash
    // public keys with it.
    messageDigest = CryptoProviderUtil.getMessageDigestInstance("SHA-1");

    identifier = TLUtil.createTLIdentifier(managedTSL, url);

    // These three stay null without an extension; later steps only touch them inside tslExtension
    // != null branches.
    Map<ByteBuffer, AdditionalCertificateInformation> map = null;
    MessageDigest messageDigestInstance = null;
    String extensionHashAlgorithm = null;
    if (tslExtension != null)
    {
      extensionIdentifier = new TLInfo();
      extensionIdentifier.setCountryCode(tslExtension.getSchemeTerritory());
      // A missing or non-numeric sequence number becomes 0 through safeParse.
      extensionIdentifier.setId(safeParse(tslExtension.getSequenceNumber()));
      extensionIdentifier.setUrl(extensionURL);

      InternationalNamesType schemeOperatorName = tslExtension.getSchemeOperatorName();
      if (schemeOperatorName != null)
      {
        List<MultiLangNormStringType> operatorNames = schemeOperatorName.getName();
        // Only the first operator name is kept, whatever its language.
        if (operatorNames.size() > 0)
        {
          extensionIdentifier.setIssuerName(operatorNames.get(0).getValue());
        }
      }
      Date listIssueDateTime = tslExtension.getIssueDate();
      if (listIssueDateTime != null)
      {
        extensionIdentifier.setIssueDate(listIssueDateTime);
      }
      Date expirationDate = tslExtension.getExpirationDate();
      if (expirationDate != null)
      {
        extensionIdentifier.setNextUpdate(expirationDate);
      }

      AdditionalCertificateInformations additionalCertificateInformations = tslExtension.getAdditionalCertificateInformations();
      // Extension entries are keyed by their service digest, so certificates can later be matched
      // by hashing their encoding.
      map = groupTSLExtensionEntries(additionalCertificateInformations.getAdditionalCertificateInformation());
      // The digest method string is handed directly to the provider lookup. It must name the
      // algorithm that produced the service digests; otherwise no certificate finds its extension
      // entry, and the entries simply carry no extension data.
      extensionHashAlgorithm = additionalCertificateInformations.getDigestMethod();
      if (extensionHashAlgorithm == null)
      {
        LOGGER.error("No digest algorithm given in TL extension. Using default Algorithm: SHA-256");
        extensionHashAlgorithm = "SHA-256";
      }

      messageDigestInstance = CryptoProviderUtil.getMessageDigestInstance(extensionHashAlgorithm);
    }

    CertificateFactory factory = null;

    try
    {
      // One factory is created here and reused to parse every certificate of every service and
      // history instance.
      factory = CryptoProviderUtil.getCertificateFactoryInstance("X509");
    }
    catch (CertificateException e)
    {
      LogHelper.fatal("Can`t istantiate CertificateFactory.", e, LOGGER);
      return;
    }

    // A list without providers still leaves the identifiers set but adds no entries.
    TrustServiceProviderListType trustServiceProviderList = managedTSL.getTrustServiceProviderList();
    if (trustServiceProviderList == null)
    {
      LOGGER.warn("No TrustServiceProviderList found for TSL.");
      return;
    }
    for (TSPType tsp : trustServiceProviderList.getTrustServiceProvider())
    {
      TSPInformationType tspInformation = tsp.getTSPInformation();
      // One TSPInfo is built per provider and the same object is shared by all entries of its
      // services.
      TSPInfo serviceProviderInfo = processTSPInformation(tspInformation);
      TSPServicesListType tspServices = tsp.getTSPServices();
      for (TSPServiceType tspst : tspServices.getTSPService())
      {
        TSPServiceInformationType serviceInformation = tspst.getServiceInformation();

        // Current information goes first because it returns the parsed certificates, or null if no
        // digital identity had certificate bytes. The history instances below resolve their
        // references against exactly these.
        List<X509Certificate> certificates = processServiceInformation(serviceInformation, factory, tslExtension,
          messageDigestInstance, map, serviceProviderInfo);

        ServiceHistoryType serviceHistory = tspst.getServiceHistory();
        if (serviceHistory != null)
        {
          // Each history instance produces its own entries, carrying that instance's status, start
          // time and extensions.
          for (ServiceHistoryInstanceType hist : serviceHistory.getServiceHistoryInstance())
          {
            processHistoricServiceInformation(hist, factory, tslExtension, messageDigestInstance, map, certificates,
              serviceProviderInfo);
          }
        }
      }
    }
  }

  /**
   * Copies the provider's information URIs, names, trade names, electronic addresses and postal
   * addresses into a new TSPInfo. It appends each item to the list returned by the matching
   * TSPInfo getter, keeping the language of every value. Absent or empty parts simply leave the
   * corresponding list as TSPInfo provides it.
   */
  private TSPInfo processTSPInformation(TSPInformationType tspInformation)
  {
    TSPInfo result = new TSPInfo();
    NonEmptyMultiLangURIListType tspInformationURI = tspInformation.getTSPInformationURI();
    if (tspInformationURI != null)
    {
      List<NonEmptyMultiLangURIType> informationUris = tspInformationURI.getURI();
      if (informationUris != null && !informationUris.isEmpty())
      {
        List<InternationalizedString> data = result.getTspInformationURIs();
        for (NonEmptyMultiLangURIType uri : informationUris)
        {
          InternationalizedString is = new InternationalizedString();
          is.setLang(uri.getLang());
          is.setValue(uri.getValue());
          data.add(is);
        }
      }
    }
    org.etsi.uri._119612._02231.v2_.InternationalNamesType tspName = tspInformation.getTSPName();
    if (tspName != null)
    {
      List<org.etsi.uri._119612._02231.v2_.MultiLangNormStringType> names = tspName.getName();
      if (names != null && !names.isEmpty())
      {
        List<InternationalizedString> data = result.getNames();
        for (org.etsi.uri._119612._02231.v2_.MultiLangNormStringType name : names)
        {
          processMultiLangNormString(data, name);
        }
      }
    }
    org.etsi.uri._119612._02231.v2_.InternationalNamesType tspTradeName = tspInformation.getTSPTradeName();
    if (tspTradeName != null)
    {
      List<org.etsi.uri._119612._02231.v2_.MultiLangNormStringType> names = tspTradeName.getName();
      if (names != null && !names.isEmpty())
      {
        List<InternationalizedString> data = result.getTradeNames();
        for (org.etsi.uri._119612._02231.v2_.MultiLangNormStringType name : names)
        {
          processMultiLangNormString(data, name);
        }
      }
    }
    AddressType tspAddress = tspInformation.getTSPAddress();
    if (tspAddress != null)
    {
      ElectronicAddressType electronicAddress = tspAddress.getElectronicAddress();
      if (electronicAddress != null)
      {
        List<NonEmptyMultiLangURIType> electronicAddresses = electronicAddress.getURI();
        if (electronicAddresses != null && !electronicAddresses.isEmpty())
        {
          List<InternationalizedString> data = result.getElectronicAddresses();
          for (NonEmptyMultiLangURIType uri : electronicAddresses)
          {
            InternationalizedString is = new InternationalizedString();
            is.setLang(uri.getLang());
            is.setValue(uri.getValue());
            data.add(is);
          }
        }
      }
      PostalAddressListType pa = tspAddress.getPostalAddresses();
      List<PostalAddressType> postalAddresses = pa.getPostalAddress();
      if (postalAddresses != null && !postalAddresses.isEmpty())
      {
        List<InternationalizedPostalAddress> addresses = result.getPostalAddresses();
        for (PostalAddressType pat : postalAddresses)
        {
          InternationalizedPostalAddress data = new InternationalizedPostalAddress();
          data.setCountryName(pat.getCountryName());
          data.setLang(pat.getLang());
          data.setLocality(pat.getLocality());
          data.setPostalCode(pat.getPostalCode());
          data.setStateOrProvince(pat.getStateOrProvince());
          data.setStreetAddress(pat.getStreetAddress());
          addresses.add(data);
        }
      }
    }
    return result;
  }

  /**
   * Adds entries for one history instance. Unlike current information, a digital identity may
   * point to a certificate only by key identifier or subject name; these references are looked up
   * in the current service's certificates.
   */
  private void processHistoricServiceInformation(ServiceHistoryInstanceType hist, CertificateFactory factory,
    GovTSLExtension tslExtension, MessageDigest messageDigestInstance,
    Map<ByteBuffer, AdditionalCertificateInformation> map, List<X509Certificate> certificates,
    TSPInfo serviceProviderInfo)
  {
    // The extension-derived values are computed once per instance. The same qualifier list,
    // taken-over object and URI list are then shared by every entry created for that instance.
    String serviceTypeIdentifier = hist.getServiceTypeIdentifier().trim();
    ExtensionsListType serviceInformationExtensions = hist.getServiceInformationExtensions();
    List<Qualifier> parsedQualifications = parseQualifications(serviceInformationExtensions);
    TakenOverBy takenOverBy = checkTakenOverBy(serviceInformationExtensions);
    java.util.Date expiredCertsRevocationInfo = checkExpiredCertsRevocationInfo(serviceInformationExtensions);
    List<AdditionalServiceInformation> parsedAdditionalServiceInformation = parseAdditionalServiceInformation(serviceInformationExtensions);

    DigitalIdentityListType serviceDigitalIdentity = hist.getServiceDigitalIdentity();
    // History without a digital identity is skipped with an info log rather than treated as an
    // error.
    if (serviceDigitalIdentity == null)
    {
      LOGGER.info("Missing digitial identity of service in historical data. This entry will be ignored");
      return;
    }
    List<DigitalIdentityType> digitalId = serviceDigitalIdentity.getDigitalId();
    boolean certFound = false;
    // Certificate equality compares encodings, so this set stops two identities of the same
    // instance from producing duplicate entries for one certificate. An example is embedded bytes
    // plus a key identifier reference to the same certificate.
    Set<X509Certificate> justParsedCertificates = new HashSet<>();
    for (final DigitalIdentityType id : digitalId)
    {
      X509Certificate certificate = null;
      byte[] x509Certificate = id.getX509Certificate();
      byte[] x509ski = id.getX509SKI();
      String x509SubjectName = id.getX509SubjectName();
      id.getKeyValue();
      // Embedded bytes win over a key identifier, which wins over a subject name; only the first
      // present form is tried. If embedded bytes fail to parse, the certificate stays null and no
      // fallback form is tried.
      if (x509Certificate != null)
      {
        try (ByteArrayInputStream bais = new ByteArrayInputStream(x509Certificate))
        {
          certificate = (X509Certificate)factory.generateCertificate(bais);
        }
        catch (IOException | CertificateException e)
        {
          LOGGER.warn("Failed to process certificate.", e);
        }
      }
      else if (x509ski != null)
      {
        certificate = findCertBySubjectKeyIdentifier(certificates, x509ski);
      }
      else if (x509SubjectName != null && !x509SubjectName.isEmpty())
      {
        certificate = findCertBySubjectName(certificates, x509SubjectName);
      }

      if (certificate != null && !justParsedCertificates.contains(certificate))
      {
        // A certificate found by reference has no bytes in this identity, so its encoding is
        // fetched for the extension digest below.
        if (x509Certificate == null)
        {
          try
          {
            x509Certificate = certificate.getEncoded();
          }
          catch (CertificateEncodingException e)
          {
            LogHelper.logException(null, LOGGER, e);
          }
        }
        justParsedCertificates.add(certificate);
        certFound = true;
        ServiceInformation entry = new ServiceInformation(certificate);
        // Without a status starting time the entry keeps whatever validFrom ServiceInformation
        // starts with.
        Date statusStartingTime = hist.getStatusStartingTime();
        if (statusStartingTime != null)
        {
          entry.setValidFrom(statusStartingTime);
        }
        entry.setServiceTypeIdentifier(ServiceType.wrap(serviceTypeIdentifier));
        entry.setServiceStatus(ServiceStatus.wrap(hist.getServiceStatus().trim()));
        entry.setServiceQualifier(parsedQualifications);
        entry.setTspInformation(serviceProviderInfo);
        entry.setTakenOverBy(takenOverBy);
        entry.setExpiredCertsRevocationInfo(expiredCertsRevocationInfo);
        entry.setAddtionalServiceInformationURIs(parsedAdditionalServiceInformation);

        if (tslExtension != null)
        {
          // The certificate's encoding is hashed with the extension algorithm and looked up among
          // the extension entries. A miss yields null, which leaves the entry unchanged.
          byte[] digest = messageDigestInstance.digest(x509Certificate);

          AdditionalCertificateInformation additionalCertificateInformation = map.get(ByteBuffer.wrap(digest));
          extendServiceInformationByTSLExtension(entry, additionalCertificateInformation);
        }
        addEntry(entry, certificate);
      }

    }
    // The warning fires only when no identity resolved to a new certificate; entries added before
    // this point stay in the maps.
    if (!certFound)
    {
      LOGGER.warn("No certificate found for service.");
    }
  }

  /**
   * Finds the certificate in the list whose subject key identifier equals the given bytes,
   * returning null for a null list or no match. A certificate with the extension is compared only
   * against its stored value; the computed forms are tried only for certificates without it.
   */
  private X509Certificate findCertBySubjectKeyIdentifier(List<X509Certificate> certificates, byte[] x509ski)
  {
    if (certificates == null)
    {
      return null;
    }
    for (X509Certificate c : certificates)
    {
      byte[] extensionValue = c.getExtensionValue("2.5.29.14");
      if (extensionValue != null)
      {
        ASN1OctetString octetString = ASN1OctetString.getInstance(extensionValue);
        byte[] octets = octetString.getOctets();
        octetString = ASN1OctetString.getInstance(octets);
        octets = octetString.getOctets();

        boolean equals = Arrays.equals(x509ski, octets);
        if (equals)
        {
          return c;
        }
        continue;
      }
      // no SKI extension: compare against the SHA-1 of the public key bits, then against its last
      // 8 bytes with the upper four bits of the first of them set to 0100
      byte[] encoded = c.getPublicKey().getEncoded();
      // The encoded key is a SubjectPublicKeyInfo sequence. Element 0 is the algorithm identifier
      // and element 1 the BIT STRING whose bytes, without tag, length or padding count, are
      // hashed.
      ASN1Sequence sequence = ASN1Sequence.getInstance(encoded);
      ASN1Encodable objectAt = sequence.getObjectAt(1);
      ASN1BitString bs = (ASN1BitString)objectAt;
      encoded = bs.getBytes();
      // SHA-1 yields 20 bytes, so only a 20-byte identifier can match here and only an 8-byte one
      // can match the shortened form below.
      byte[] digest = messageDigest.digest(encoded);
      boolean equals = Arrays.equals(x509ski, digest);
      if (equals)
      {
        return c;
      }
      // The alternate identifier is the last 8 digest bytes with bits 7, 5 and 4 of the first
      // byte cleared and bit 6 set. For example, 0xF3 becomes 0x43 and 0x03 becomes 0x43.
      digest = Arrays.copyOfRange(digest, digest.length - 8, digest.length);
      // With a 20-byte digest the copy holds digest bytes 12 through 19.
      byte b = digest[0];
      b &= ~0x80;
      b |= 0x40;
      b &= ~0x20;
      b &= ~0x10;
      digest[0] = b;
      equals = Arrays.equals(x509ski, digest);
      if (equals)
      {
        return c;
      }
    }
    return null;
  }

  /**
   * Finds the certificate whose subject name equals the given string exactly in RFC 2253 or RFC
   * 1779 form; null list or no match gives null. No normalisation is done: "CN=A,O=B" matches the
   * RFC 2253 form and "CN=A, O=B" the RFC 1779 form, but a different attribute order or letter
   * case matches neither.
   */
  private X509Certificate findCertBySubjectName(List<X509Certificate> certificates, String x509SubjectName)
  {
    if (certificates == null)
    {
      return null;
    }
    for (X509Certificate c : certificates)
    {
      X500Principal subjectX500Principal = c.getSubjectX500Principal();
      String name = subjectX500Principal.getName(X500Principal.RFC2253);
      String rfc1779Name = subjectX500Principal.getName(X500Principal.RFC1779);
      if (name.equals(x509SubjectName) || rfc1779Name.equals(x509SubjectName))
      {
        return c;
      }
    }
    return null;
  }

  /**
   * Appends the entry under its subject name and, when an identifier can be extracted, under its
   * subject key identifier as well. Nothing checks for duplicates, so the same certificate listed
   * by two services yields two entries in each list.
   */
  private void addEntry(ServiceInformation entry, X509Certificate certificate)
  {
    X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
    String name = getIdentifier(subjectX500Principal);

    List<ServiceInformation> managedEntries = entries.get(name);
    if (managedEntries == null)
    {
      managedEntries = new ArrayList<>();
      entries.put(name, managedEntries);
    }
    managedEntries.add(entry);

    byte[] subjectKeyIdentifier = getSubjectKeyIdentifierBytes(certificate);
    if (subjectKeyIdentifier != null)
    {
      ByteArrayKey bak = new ByteArrayKey(subjectKeyIdentifier);
      managedEntries = entriesByKeyIdentifier.get(bak);
      if (managedEntries == null)
      {
        managedEntries = new ArrayList<>();
        entriesByKeyIdentifier.put(bak, managedEntries);
      }
      managedEntries.add(entry);
    }
  }

  /**
   * Adds entries for a service's current information and returns its parsed certificates for the
   * history lookups. Only identities with embedded certificate bytes are used; key identifier or
   * subject name identities are skipped here.
   */
  private List<X509Certificate> processServiceInformation(TSPServiceInformationType serviceInformation,
    CertificateFactory factory, GovTSLExtension tslExtension, MessageDigest messageDigestInstance,
    Map<ByteBuffer, AdditionalCertificateInformation> map, TSPInfo serviceProviderInfo)
  {
    String serviceTypeIdentifier = serviceInformation.getServiceTypeIdentifier().trim();
    ExtensionsListType serviceInformationExtensions = serviceInformation.getServiceInformationExtensions();
    List<Qualifier> parsedQualifications = parseQualifications(serviceInformationExtensions);
    TakenOverBy takenOverBy = checkTakenOverBy(serviceInformationExtensions);
    java.util.Date expiredCertsRevocationInfo = checkExpiredCertsRevocationInfo(serviceInformationExtensions);
    List<AdditionalServiceInformation> parsedAdditionalServiceInformation = parseAdditionalServiceInformation(serviceInformationExtensions);

    DigitalIdentityListType serviceDigitalIdentity = serviceInformation.getServiceDigitalIdentity();
    List<DigitalIdentityType> digitalId = serviceDigitalIdentity.getDigitalId();
    boolean certFound = false;
    // Stays null when no identity carries bytes, which the history lookups treat as an empty pool.
    List<X509Certificate> result = null;
    for (DigitalIdentityType id : digitalId)
    {
      byte[] x509Certificate = id.getX509Certificate();
      if (x509Certificate == null)
      {
        continue;
      }
      if (result == null)
      {
        result = new ArrayList<>();
      }
      // Set before parsing, so bytes that fail to parse still suppress the warning below, and the
      // returned list may be empty instead of null.
      certFound = true;
      try (ByteArrayInputStream bais = new ByteArrayInputStream(x509Certificate))
      {
        X509Certificate certificate = (X509Certificate)factory.generateCertificate(bais);

        ServiceInformation entry = new ServiceInformation(certificate);
        Date statusStartingTime = serviceInformation.getStatusStartingTime();
        if (statusStartingTime != null)
        {
          entry.setValidFrom(statusStartingTime);
        }
        entry.setServiceTypeIdentifier(ServiceType.wrap(serviceTypeIdentifier));
        entry.setServiceQualifier(parsedQualifications);
        entry.setServiceStatus(ServiceStatus.wrap(serviceInformation.getServiceStatus().trim()));
        entry.setTspInformation(serviceProviderInfo);
        entry.setTakenOverBy(takenOverBy);
        entry.setAddtionalServiceInformationURIs(parsedAdditionalServiceInformation);
        entry.setExpiredCertsRevocationInfo(expiredCertsRevocationInfo);

        if (tslExtension != null)
        {
          // The same digest-and-lookup step as for history, applied to the embedded bytes.
          byte[] digest = messageDigestInstance.digest(x509Certificate);

          AdditionalCertificateInformation additionalCertificateInformation = map.get(ByteBuffer.wrap(digest));
          extendServiceInformationByTSLExtension(entry, additionalCertificateInformation);
        }

        // The certificate is recorded only after its entry is stored, so a certificate failing
        // here is neither indexed nor offered to history lookups.
        addEntry(entry, certificate);
        result.add(certificate);
      }
      catch (IOException | CertificateException e)
      {
        LOGGER.warn("Failed to process certificate.", e);
      }

    }
    if (!certFound)
    {
      LOGGER.warn("No certificate found for service.");
    }
    return result;
  }

  /**
   * Parses a decimal integer, returning 0 for null or unparsable text. For example "17" gives 17
   * and "abc" gives 0. A genuine 0 cannot be told apart from a failure.
   */
  private int safeParse(String possibleString)
  {
    if (possibleString == null)
    {
      return 0;
    }
    try
    {
      return Integer.parseInt(possibleString);
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Copies the extension's path validation model and CRL and OCSP settings onto the entry; a null
   * extension entry leaves it untouched.
   */
  private void extendServiceInformationByTSLExtension(ServiceInformation entry,
    AdditionalCertificateInformation additionalCertificateInformation)
  {
    if (additionalCertificateInformation == null)
    {
      return;
    }
    PathValidateMethod pathValidateMethod = additionalCertificateInformation.getPathValidateMethod();
    if (pathValidateMethod != null)
    {
      ValidityModel model = null;
      switch (pathValidateMethod)
      {
        case CHAIN:
          model = ValidityModel.CHAIN;
          break;
        case ESCAPE_ROUTE:
          model = ValidityModel.ESCAPE_ROUTE;
          break;
        case HYBRID:
          model = ValidityModel.HYBRID;
          break;
        case SHELL:
          model = ValidityModel.SHELL;
          break;
        // An enum constant not listed above leaves model null, and that null is still written to
        // the entry.
        default:
          break;
      }
      entry.setValidityModel(model);
    }
    ValMethod valMethod = additionalCertificateInformation.getValMethod();
    if (valMethod != null)
    {
      // Both settings are written even when null, overwriting whatever the entry held.
      ValMethodCRL valMethodCRL = valMethod.getValMethodCRL();
      entry.setValMethodCRL(valMethodCRL);
      ValMethodOCSP valMethodOCSP = valMethod.getValMethodOCSP();
      entry.setValMethodOCSP(valMethodOCSP);
    }

  }

  /**
   * Indexes extension entries by their service digest. ByteBuffer is used as key because its
   * equals and hashCode compare contents, unlike a bare byte array. A later entry with an equal
   * digest replaces an earlier one; a null list gives null.
   */
  private Map<ByteBuffer, AdditionalCertificateInformation> groupTSLExtensionEntries(
    List<AdditionalCertificateInformation> list)
  {
    if (list == null)
    {
      return null;
    }
    Map<ByteBuffer, AdditionalCertificateInformation> result = new HashMap<>();
    for (AdditionalCertificateInformation aci : list)
    {
      result.put(ByteBuffer.wrap(aci.getTSPServiceDigest()), aci);
    }
    return result;
  }

  /**
   * Collects the qualifiers of every qualifications element in all extensions, in document order.
   * It returns null, not an empty list, when there are no extensions or no parsed qualifiers.
   */
  @SuppressWarnings("unchecked")
  private List<Qualifier> parseQualifications(ExtensionsListType serviceInformationExtensions)
  {
    if (serviceInformationExtensions == null)
    {
      return null;
    }
    QualificationParser qualificationParser = new QualificationParser();
    List<ExtensionType> extensions = serviceInformationExtensions.getExtension();
    List<Qualifier> result = null;
    for (ExtensionType extension : extensions)
    {
      List<Object> content = extension.getContent();
      if (content == null)
      {
        continue;
      }
      for (Object o : content)
      {
        // Extension content holds both JAXBElement wrappers and bound objects directly, so
        // wrappers are unwrapped before the type test.
        if (o instanceof JAXBElement)
        {
          JAXBElement<?> elem = (JAXBElement<?>)o;
          o = elem.getValue();
        }

        if (o instanceof QualificationsType)
        {
          QualificationsType qualifications = (QualificationsType)o;
          List<Qualifier> parsedQualifications = qualificationParser.parse(qualifications);
          if (parsedQualifications != null)
          {
            if (result == null)
            {
              result = new ArrayList<>();
            }
            result.addAll(parsedQualifications);
          }
        }
      }
    }
    return result;
  }

  /**
   * Collects the trimmed, non-empty URI of each additional service information element across all
   * extensions; null when none are found.
   */
  private List<AdditionalServiceInformation> parseAdditionalServiceInformation(
    ExtensionsListType serviceInformationExtensions)
  {
    if (serviceInformationExtensions == null)
    {
      return null;
    }
    List<ExtensionType> extensions = serviceInformationExtensions.getExtension();
    List<AdditionalServiceInformation> result = null;
    for (ExtensionType extension : extensions)
    {
      List<Object> content = extension.getContent();
      if (content == null)
      {
        continue;
      }
      for (Object o : content)
      {
        if (o instanceof JAXBElement)
        {
          JAXBElement<?> elem = (JAXBElement<?>)o;
          o = elem.getValue();
        }

        if (o instanceof AdditionalServiceInformationType)
        {
          AdditionalServiceInformationType asit = (AdditionalServiceInformationType)o;
          NonEmptyMultiLangURIType uri = asit.getURI();
          if (uri != null)
          {
            String value = uri.getValue();
            if (value != null && !value.isEmpty())
            {
              if (result == null)
              {
                result = new ArrayList<>();
              }
              result.add(AdditionalServiceInformation.wrap(value.trim()));
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the date of the ExpiredCertsRevocationInfo element, matched by local element name only
   * because the value is a plain Date. When several occur, the last one wins; null when none is
   * present.
   */
  private java.util.Date checkExpiredCertsRevocationInfo(ExtensionsListType serviceInformationExtensions)
  {
    if (serviceInformationExtensions == null)
    {
      return null;
    }
    java.util.Date result = null;
    for (ExtensionType ext : serviceInformationExtensions.getExtension())
    {
      List<Object> content = ext.getContent();
      if (content == null)
      {
        continue;
      }
      for (Object o : content)
      {
        if (o instanceof JAXBElement)
        {
          JAXBElement<?> elem = (JAXBElement<?>)o;
          if ("ExpiredCertsRevocationInfo".equals(elem.getName().getLocalPart()))
          {
            o = elem.getValue();
            if (o instanceof java.util.Date)
            {
              result = (java.util.Date)o;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Builds a TakenOverBy from a taken-over-by element. A later element replaces an earlier one
   * completely, and null is returned when none exists. Parts absent from the element stay unset on
   * the result.
   */
  @SuppressWarnings("unchecked")
  private TakenOverBy checkTakenOverBy(ExtensionsListType serviceInformationExtensions)
  {
    if (serviceInformationExtensions == null)
    {
      return null;
    }
    TakenOverBy result = null;
    for (ExtensionType ext : serviceInformationExtensions.getExtension())
    {
      List<Object> content = ext.getContent();
      if (content == null)
      {
        continue;
      }
      for (Object o : content)
      {
        if (o instanceof JAXBElement)
        {
          JAXBElement<?> elem = (JAXBElement<?>)o;
          o = elem.getValue();
        }

        if (o instanceof TakenOverByType)
        {
          TakenOverByType tobt = (TakenOverByType)o;
          result = new TakenOverBy();
          if (tobt.getSchemeOperatorName() != null)
          {
            List<InternationalizedString> schemeOperatorName = new ArrayList<>();
            tobt.getSchemeOperatorName().getName()
              .forEach(n -> processMultiLangNormString(schemeOperatorName, n));
            result.setSchemeOperatorName(schemeOperatorName);
          }
          if (tobt.getSchemeTerritory() != null)
          {
            result.setSchemeTerritory(tobt.getSchemeTerritory());
          }
          if (tobt.getTSPName() != null)
          {
            List<InternationalizedString> tspName = new ArrayList<>();
            tobt.getTSPName().getName().forEach(n -> processMultiLangNormString(tspName, n));
            result.setTspName(tspName);
          }
        }
      }
    }
    return result;
  }

  /**
   * Appends one InternationalizedString with the value and language of the given name to the list.
   */
  private void processMultiLangNormString(List<InternationalizedString> list,
    org.etsi.uri._119612._02231.v2_.MultiLangNormStringType mlnst)
  {
    InternationalizedString internationalizedString = new InternationalizedString();
    internationalizedString.setLang(mlnst.getLang());
    internationalizedString.setValue(mlnst.getValue());
    list.add(internationalizedString);
  }

  /**
   * Returns the RFC 2253 name of the given principal as identifier.
   * 
   * @param principal
   * @return the identifier
   */
  protected String getIdentifier(X500Principal principal)
  {
    // This return value is the key of the entries map; overriding it changes how entries are
    // grouped.
    return principal.getName(X500Principal.RFC2253);
  }

  /**
   * This routine extracts the authority key identifier from a certificate.
   */
  protected AuthorityKeyIdentifier getAuthorityKeyIdentifier(X509Extension cert)
  {
    byte[] extensionValue = cert.getExtensionValue("2.5.29.35");
    if (extensionValue != null)
    {
      try
      {
        OCTETSTRING o = new OCTETSTRING(Run.create(new BSource(extensionValue)));
        extensionValue = o.getOctets();
      }
      catch (ParseException e)
      {
        LOGGER.debug("CRLDistPoint is not encoded in octet string");
      }
      try
      {
        return AuthorityKeyIdentifier.getInstance(extensionValue);
      }
      catch (Exception e)
      {
        LOGGER.debug("Can't parse authority key identifier extension", e);
      }

    }
    return null;
  }

  /**
   * Returns the subject key identifier bytes of the certificate, or null if there are none.
   * 
   * @param cert
   * @return the subject key identifier bytes
   */
  protected byte[] getSubjectKeyIdentifierBytes(X509Extension cert)
  {
    // This is the extraction addEntry relies on to decide whether an entry enters
    // entriesByKeyIdentifier.
    SubjectKeyIdentifier subjectKeyIdentifier = getSubjectKeyIdentifier(cert);
    return subjectKeyIdentifier != null ? subjectKeyIdentifier.getKeyIdentifier() : null;
  }

  /**
   * This routine extracts the subject key identifier from a certificate.
   */
  protected SubjectKeyIdentifier getSubjectKeyIdentifier(X509Extension cert)
  {
    // Same unwrap-then-parse sequence as for the authority key identifier, with the same null
    // result on any failure.
    byte[] extensionValue = cert.getExtensionValue("2.5.29.14");
    if (extensionValue != null)
    {
      try
      {
        OCTETSTRING o = new OCTETSTRING(Run.create(new BSource(extensionValue)));
        extensionValue = o.getOctets();
      }
      catch (ParseException e)
      {
        LOGGER.debug("CRLDistPoint is not encoded in octet string");
      }
      try
      {
        return SubjectKeyIdentifier.getInstance(extensionValue);
      }
      catch (Exception e)
      {
        LOGGER.debug("Can't parse subject key identifier extension", e);
      }

    }
    return null;
  }

  /**
   * Returns the identifier.
   * 
   * @return the identifier
   */
  public TLInfo getIdentifier()
  {
    // Null until processTSL has run.
    return identifier;
  }

  /**
   * Returns the extensionIdentifier.
   * 
   * @return the extensionIdentifier
   */
  public TLInfo getExtensionIdentifier()
  {
    // Null unless processTSL has been given an extension at least once.
    return extensionIdentifier;
  }

}
