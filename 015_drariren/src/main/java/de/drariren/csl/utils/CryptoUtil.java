package de.drariren.csl.utils;

import de.drariren.csl.utils.cert.QCStatement;
import de.drariren.csl.utils.cert.QCStatements;
import de.drariren.csl.utils.cert.QcType;
import de.drariren.csl.utils.cert.QcTypes;
import de.drariren.csl.utils.cert.Usage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that mostly wrap checked crypto and key store exceptions in the unchecked
 * GeneralException.
 */
public final class CryptoUtil
{
  private static final Logger LOG = LoggerFactory.getLogger(CryptoUtil.class);

  public static final String KEY_STORE_TYPE_JKS = "JKS";

  public static final String KEY_STORE_TYPE_PKCS12 = "PKCS12";

  private static final JcaPEMKeyConverter KEY_CONVERTER = new JcaPEMKeyConverter();

  private static CertificateFactory cf;

  /**
   * Several methods here ask for the provider by the name "BC". This registers it once, and an
   * already registered provider is left in place.
   */
  public static void registerBouncyCastle()
  {
    if (Security.getProvider("BC") == null)
    {
      BouncyCastleProvider provider = new BouncyCastleProvider();
      Security.addProvider(provider);
      LOG.info("Add {}", provider.getInfo());
    }
  }

  private CryptoUtil()
  {
  }

  public static BasicOCSPResp getBasicOCSPResp(OCSPResp ocspResp)
  {
    try
    {
      return (BasicOCSPResp)ocspResp.getResponseObject();
    }
    catch (OCSPException e)
    {
      throw new GeneralException(e);
    }
  }

  public static X509Certificate getResponseSigningCertificate(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    // The first embedded certificate is taken as the signer. A response without embedded
    // certificates raises ArrayIndexOutOfBoundsException.
    X509CertificateHolder certificateHolder = basicOCSPResp.getCerts()[0];
    return toX509Certificate(certificateHolder);
  }

  public static List<X509Certificate> getAllCertificates(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    X509CertificateHolder[] certs = basicOCSPResp.getCerts();
    return Stream.of(certs).map(CryptoUtil::toX509Certificate).collect(Collectors.toList());
  }

  public static Date getArchiveCutoff(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    // Only the first single response is read, so an archive cutoff on any later response is
    // ignored.
    SingleResp resp = basicOCSPResp.getResponses()[0];
    Extension extension = resp.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_archive_cutoff);
    if (extension == null)
    {
      return null;
    }
    ASN1GeneralizedTime time = (ASN1GeneralizedTime)extension.getParsedValue();
    try
    {
      return time.getDate();
    }
    catch (ParseException e)
    {
      throw new GeneralException(e);
    }
  }

  public static X509Certificate toX509Certificate(X509CertificateHolder certificateHolder)
  {
    try
    {
      return new JcaX509CertificateConverter().getCertificate(certificateHolder);
    }
    catch (CertificateException e)
    {
      throw new GeneralException(e);
    }
  }

  public static boolean isResponseSignatureValid(OCSPResp ocspResp)
  {
    try
    {
      X509Certificate responseSigningCertificate = getResponseSigningCertificate(ocspResp);

      // The signature is checked against the key of the certificate carried in the response
      // itself. A true result says nothing about where that certificate chains to.
      ContentVerifierProvider provider = new JcaContentVerifierProviderBuilder().setProvider("BC")
          .build(responseSigningCertificate);

      return getBasicOCSPResp(ocspResp).isSignatureValid(provider);
    }
    catch (OperatorCreationException | OCSPException e)
    {
      throw new GeneralException(e);
    }
  }

  public static byte[] getEncoded(X509Certificate certificate)
  {
    try
    {
      return certificate.getEncoded();
    }
    catch (CertificateEncodingException e)
    {
      throw new GeneralException(e);
    }
  }

  public static byte[] getEncoded(PrivateKey key)
  {
    return key.getEncoded();
  }

  public static byte[] getEncoded(ASN1Object o)
  {
    try
    {
      return o.getEncoded();
    }
    catch (IOException e)
    {
      throw new GeneralException(e);
    }
  }

  public static X509Certificate readEncodedCert(byte[] encodedCert)
  {
    try (InputStream is = new ByteArrayInputStream(encodedCert))
    {
      // Malformed input surfaces as a GeneralException wrapping the CertificateException.
      return (X509Certificate)certificateFactory().generateCertificate(is);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  public static PrivateKey readEncodedPrivateKey(byte[] encodedKey)
  {
    try
    {
      PrivateKeyInfo privateKeyInfo = PrivateKeyInfo.getInstance(encodedKey);
      return KEY_CONVERTER.getPrivateKey(privateKeyInfo);
    }
    catch (PEMException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Synchronized so that concurrent first calls create only one factory. That instance is then
   * shared by all callers.
   */
  public static synchronized CertificateFactory certificateFactory()
  {
    if (cf == null)
    {
      try
      {
        cf = CertificateFactory.getInstance("X.509");
      }
      catch (CertificateException e)
      {
        throw new GeneralException(e);
      }
    }
    return cf;
  }

  public static List<Usage> getKeyUsages(X509Certificate certificate)
  {
    List<Usage> usages = new ArrayList<>();
    // The array positions follow the KeyUsage bit order of RFC 5280, from digitalSignature at 0 to
    // decipherOnly at 8.
    boolean[] usage = certificate.getKeyUsage();
    // no key usage extension present
    if (usage == null)
    {
      return usages;
    }
    if (usage[0])
    {
      usages.add(Usage.digitalSignature);
    }
    if (usage[1])
    {
      usages.add(Usage.nonRepudiation);
    }
    if (usage[2])
    {
      usages.add(Usage.keyEncipherment);
    }
    if (usage[3])
    {
      usages.add(Usage.dataEncipherment);
    }
    if (usage[4])
    {
      usages.add(Usage.keyAgreement);
    }
    if (usage[5])
    {
      usages.add(Usage.keyCertSign);
    }
    if (usage[6])
    {
      usages.add(Usage.cRLSign);
    }
    if (usage[7])
    {
      usages.add(Usage.encipherOnly);
    }
    if (usage[8])
    {
      usages.add(Usage.decipherOnly);
    }
    return usages;
  }

  public static QCStatements getQCStatements(X509Certificate certificate)
  {
    try
    {
      // This is null when the certificate has no QCStatements extension. The three helpers then
      // return null, so every part handed on is null.
      ASN1Sequence statements = parseQCStatements(certificate);
      return QCStatements.getInstance(getQcCompliance(statements),
                                      getQcSSCD(statements),
                                      getQcTypes(statements));
    }
    catch (Exception e)
    {
      // Any failure surfaces as GeneralException, including a ClassCastException from a statement
      // that is not a sequence.
      throw new GeneralException(e);
    }
  }

  /**
   * Digest the message with the BC provider using the desired algorithm.
   * 
   * @param algorithm the digest algorithm
   * @param value the byte array to digest, not null
   * @return the digest
   */
  public static byte[] messageDigest(String algorithm, byte[] value)
  {
    try
    {
      // Throws GeneralException when BC is not registered or does not know the algorithm name.
      return MessageDigest.getInstance(algorithm, "BC").digest(value);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Convert the X500 principal to a BC X500Name and extract the relativeDistinguishedName (RDN) of the given oid.
   * 
   * @param x500Principal the X500 principal to convert
   * @param oid the oid of the RDN
   * @return the RDN, null if not found
   */
  public static String getRelativeDistinguishName(X500Principal x500Principal, ASN1ObjectIdentifier oid)
  {
    // The BC name is built from the RFC 2253 string form returned by getName().
    X500Name x500Name = new X500Name(x500Principal.getName());
    return getRelativeDistinguishName(x500Name, oid);
  }

  /**
   * Extract the relativeDistinguishedName (RDN) of the given oid
   * 
   * @param x500Name the BC X500Name
   * @param oid the oid of the RDN
   * @return the RDN, null if not found
   */
  public static String getRelativeDistinguishName(X500Name x500Name, ASN1ObjectIdentifier oid)
  {
    RDN[] rdNs = x500Name.getRDNs(oid);
    if (rdNs.length == 0)
    {
      return null;
    }
    // getRDNs already filters by oid, but a multi-valued RDN may also hold other attribute types.
    // Each pair is therefore checked, and the first match wins.
    for (RDN rdN : rdNs)
    {
      AttributeTypeAndValue[] typesAndValues = rdN.getTypesAndValues();
      for (AttributeTypeAndValue typeAndValue : typesAndValues)
      {
        if (typeAndValue.getType().equals(oid))
        {
          return typeAndValue.getValue().toString();
        }
      }
    }
    return null;
  }

  public static String getCommonName(X500Principal x500Principal)
  {
    // Returns null when the principal has no common name.
    X500Name x500Name = new X500Name(x500Principal.getName());
    return getRelativeDistinguishName(x500Name, X509ObjectIdentifiers.commonName);
  }

  public static String getCountryCode(X500Principal x500Principal)
  {
    X500Name x500Name = new X500Name(x500Principal.getName());
    return getRelativeDistinguishName(x500Name, X509ObjectIdentifiers.countryName);
  }

  /**
   * Generate a new PKCS12 key store.
   * 
   * @return the new key store
   */
  public static KeyStore newPKCS12KeyStore()
  {
    try
    {
      // Loading from a null stream yields an empty, initialized store.
      return loadStore(null, null, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Load a PKCS12 key store from the provided resource.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @param classLoader the class loader to load the resource
   * @return the key store
   */
  public static KeyStore loadPKCS12KeyStoreResource(String filename, char[] password, ClassLoader classLoader)
  {
    // getResourceAsStream returns null for a missing resource, and a null stream loads as an empty
    // store. A wrong name therefore produces an empty store, not an error.
    try (InputStream is = classLoader.getResourceAsStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Load a PKCS12 key store from the provided resource using the current context class loader.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @return the key store
   */
  public static KeyStore loadPKCS12KeyStoreResource(String filename, char[] password)
  {
    return loadPKCS12KeyStoreResource(filename, password, Thread.currentThread().getContextClassLoader());
  }

  /**
   * Load a PKCS12 key store from the file.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @return the key store
   */
  public static KeyStore loadPKCS12KeyStoreFile(String filename, char[] password)
  {
    try (InputStream is = new FileInputStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Generate a new JKS key store.
   * 
   * @return the new key store
   */
  public static KeyStore newJKSKeyStore()
  {
    try
    {
      return loadStore(null, null, KEY_STORE_TYPE_JKS);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Load a JKS key store from the file.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @return the key store
   */
  public static KeyStore loadJKSKeyStoreFile(String filename, char[] password)
  {
    try (InputStream is = new FileInputStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_JKS);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Load a JKS key store from the provided resource using the current context class loader.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @return the key store
   */
  public static KeyStore loadJKSKeyStoreResource(String filename, char[] password)
  {
    return loadJKSKeyStoreResource(filename, password, Thread.currentThread().getContextClassLoader());
  }

  /**
   * Load a JKS key store from the provided resource.
   * 
   * @param filename the path to the key store
   * @param password the password to open the key store
   * @param classLoader the class loader to load the resource
   * @return the key store
   */
  public static KeyStore loadJKSKeyStoreResource(String filename, char[] password, ClassLoader classLoader)
  {
    // As in the PKCS12 variant, a missing resource yields an empty store instead of an error.
    try (InputStream is = classLoader.getResourceAsStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_JKS);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  private static KeyStore loadStore(char[] password,
                                    InputStream is,
                                    String type) throws KeyStoreException,
                                                 IOException,
                                                 NoSuchAlgorithmException,
                                                 CertificateException,
                                                 NoSuchProviderException
  {
    KeyStore store = null;
    // PKCS12 stores always use the BC provider, while JKS stores use the platform default
    // provider.
    if (type.equals(KEY_STORE_TYPE_PKCS12))
    {
      store = KeyStore.getInstance(type, "BC");
    }
    else
    {
      store = KeyStore.getInstance(type);
    }
    // A null stream initializes an empty store.
    store.load(is, password);
    return store;
  }

  /**
   * Write the store content in the file using the supplied password.
   * 
   * @param store the key store
   * @param filename the path of the file
   * @param password the password to protect the file
   * @throws GeneralSecurityException reports security problems
   * @throws IOException reports IO problems
   */
  public static void storeKeyStore(KeyStore store, String filename, char[] password) throws GeneralSecurityException,
                                                                                     IOException
  {
    try (FileOutputStream os = new FileOutputStream(filename))
    {
      store.store(os, password);
    }
  }

  /**
   * Write the store content into a byte array using the supplied password.
   * 
   * @param store the key store
   * @param password the password to protect the file
   * @return the byte array representation of the key store
   * @throws GeneralSecurityException reports security problems
   * @throws IOException reports IO problems
   */
  public static byte[] storeKeystore(KeyStore store, char[] password) throws GeneralSecurityException,
                                                                      IOException
  {
    try (ByteArrayOutputStream os = new ByteArrayOutputStream())
    {
      store.store(os, password);
      return os.toByteArray();
    }
  }

  public static boolean areEqual(SubjectKeyIdentifier s1, SubjectKeyIdentifier s2)
  {
    // Compares the DER encodings byte for byte.
    return Arrays.equals(getEncoded(s1), getEncoded(s2));
  }

  public static X500Name toX500Name(X500Principal x500Principal)
  {
    // Only the common name and country are carried over. Every other attribute of the principal is
    // dropped.
    String commonName = getCommonName(x500Principal);
    String countryCode = getCountryCode(x500Principal);
    return toX500Name(commonName, countryCode);
  }

  public static X500Name toX500Name(String commonName, String countryCode)
  {
    // Returns null rather than an empty name when neither attribute is present.
    if (commonName == null && countryCode == null)
    {
      return null;
    }
    X500NameBuilder x500NameBuilder = new X500NameBuilder();
    if (commonName != null)
    {
      // The built name lists CN before C, whatever their order in the source.
      x500NameBuilder.addRDN(X509ObjectIdentifiers.commonName, commonName);
    }
    if (countryCode != null)
    {
      x500NameBuilder.addRDN(X509ObjectIdentifiers.countryName, countryCode);
    }
    return x500NameBuilder.build();
  }

  public static KeyStore createPKCS12KeyStore(PrivateKey key,
                                              X509Certificate certificate,
                                              String alias,
                                              char[] pin) throws GeneralSecurityException,
                                                          IOException
  {
    KeyStore store = KeyStore.getInstance(KEY_STORE_TYPE_PKCS12, "BC");
    // A KeyStore must be loaded before entries can be set. Loading null creates it empty.
    store.load(null, null);
    // The chain holds only the given certificate, with no issuer certificates added.
    store.setKeyEntry(alias, key, pin, new X509Certificate[]
    {
      certificate
    });
    return store;
  }

  public static KeyStore createJKSKeyStore(PrivateKey key,
                                           X509Certificate certificate,
                                           String alias,
                                           char[] pin) throws GeneralSecurityException,
                                                       IOException
  {
    KeyStore store = KeyStore.getInstance(KEY_STORE_TYPE_JKS);
    store.load(null, null);
    store.setKeyEntry(alias, key, pin, new X509Certificate[]
    {
      certificate
    });
    return store;
  }

  public static KeyStore createJKSTrustStore(X509Certificate certificate,
                                             String alias) throws GeneralSecurityException,
                                                           IOException
  {
    KeyStore store = KeyStore.getInstance(KEY_STORE_TYPE_JKS);
    // Setting an entry on a store that was never loaded throws KeyStoreException, so the store is
    // initialized empty first.
    store.load(null, null);
    store.setCertificateEntry(alias, certificate);
    return store;
  }

  public static KeyStore createPKCS12TrustStore(X509Certificate certificate,
                                                String alias) throws GeneralSecurityException,
                                                              IOException
  {
    KeyStore store = KeyStore.getInstance(KEY_STORE_TYPE_PKCS12, "BC");
    store.load(null, null);
    store.setCertificateEntry(alias, certificate);
    return store;
  }

  /**
   * Compute the digest of the X500 principal.
   * 
   * @param principal the X500 principal
   * @return the hex String representation of the digest
   */
  public static String getX500NameHash(X500Principal principal)
  {
    byte[] encoded = principal.getEncoded();
    // SHA-1 over the DER encoding of the principal, which gives 40 lowercase hex characters.
    byte[] digest = messageDigest("SHA-1", encoded);
    return Hex.toHexString(digest);
  }

  /**
   * Get the OCSP extension from the certificate.
   * 
   * @param certificate the certificate to parse
   * @return the OCSP extension
   * @throws IOException indicates parse errors
   */
  public static String getOCSPExtensionURL(X509Certificate certificate) throws IOException
  {
    return getFromAuthorityAccess(certificate, AccessDescription.id_ad_ocsp);
  }

  /**
   * Get the caIssuers extension from the certificate.
   * 
   * @param certificate the certificate to parse
   * @return the caIssuers extension
   * @throws IOException indicates parse errors
   */
  public static String getOCSPExtensionCaIssuers(X509Certificate certificate) throws IOException
  {
    return getFromAuthorityAccess(certificate, AccessDescription.id_ad_caIssuers);
  }

  private static String getFromAuthorityAccess(X509Certificate certificate,
                                               ASN1ObjectIdentifier oid) throws IOException
  {
    // getExtensionValue returns the value still wrapped in an OCTET STRING, and
    // parseExtensionValue strips that wrapper. The result is null when the certificate has no such
    // extension.
    byte[] extensionValue = certificate.getExtensionValue(Extension.authorityInfoAccess.getId());
    if (extensionValue == null)
    {
      return null;
    }
    ASN1Primitive extension = JcaX509ExtensionUtils.parseExtensionValue(extensionValue);
    AuthorityInformationAccess authorityInformationAccess = AuthorityInformationAccess.getInstance(extension);
    AccessDescription[] accessDescriptions = authorityInformationAccess.getAccessDescriptions();
    for (AccessDescription ad : accessDescriptions)
    {
      // The first access description with the requested method wins. Its location name is returned
      // as text, for example the URI string.
      if (ad.getAccessMethod().equals(oid))
      {
        return ad.getAccessLocation().getName().toString();
      }
    }
    return null;
  }

  private static QCStatement getQcCompliance(ASN1Sequence qcStatements)
  {
    if (qcStatements == null)
    {
      return null;
    }

    for (ASN1Encodable statement : qcStatements)
    {
      // Each statement is a sequence whose first element is the statement oid. A statement that is
      // not a sequence fails this cast.
      ASN1Sequence values = (ASN1Sequence)statement;
      if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.equals(values.getObjectAt(0)))
      {
        return new QCStatement("QcCompliance", ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.getId());
      }
    }

    return null;
  }

  private static QCStatement getQcSSCD(ASN1Sequence qcStatements)
  {
    if (qcStatements == null)
    {
      return null;
    }

    for (ASN1Encodable statement : qcStatements)
    {
      ASN1Sequence values = (ASN1Sequence)statement;
      if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcSSCD.equals(values.getObjectAt(0)))
      {
        return new QCStatement("QcSSCD", ETSIQCObjectIdentifiers.id_etsi_qcs_QcSSCD.getId());
      }
    }

    return null;
  }

  private static ASN1Sequence parseQCStatements(X509Certificate certificate) throws IOException
  {
    // Returns null when the certificate carries no QCStatements extension.
    byte[] extensionValue = certificate.getExtensionValue(Extension.qCStatements.getId());
    if (extensionValue == null)
    {
      return null;
    }
    ASN1Primitive value = JcaX509ExtensionUtils.parseExtensionValue(extensionValue);
    return ASN1Sequence.getInstance(value);
  }

  private static QcTypes getQcTypes(ASN1Sequence qcStatements)
  {
    if (qcStatements == null)
    {
      return null;
    }

    List<QcType> result = new ArrayList<>();

    for (ASN1Encodable statement : qcStatements)
    {
      ASN1Sequence values = (ASN1Sequence)statement;
      if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcType.equals(values.getObjectAt(0)))
      {
        // The second element of a QcType statement is a sequence of type oids. Unrecognized oids
        // are skipped.
        ASN1Sequence types = (ASN1Sequence)values.getObjectAt(1);
        for (ASN1Encodable type : types)
        {
          if (ETSIQCObjectIdentifiers.id_etsi_qct_esign.equals(type))
          {
            result.add(QcType.QcTypeESign);
          }
          else if (ETSIQCObjectIdentifiers.id_etsi_qct_eseal.equals(type))
          {
            result.add(QcType.QcTypeESeal);
          }
          else if (ETSIQCObjectIdentifiers.id_etsi_qct_web.equals(type))
          {
            result.add(QcType.QcTypeWeb);
          }
        }
      }
    }
    // When no type is recognized the result is null, not an empty QcTypes.
    if (result.isEmpty())
    {
      return null;
    }
    return new QcTypes(result.toArray(new QcType[0]));
  }

}
