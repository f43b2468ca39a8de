/*
 * Static helpers for certificates and key stores. They build TLS contexts and trust managers from
 * the JDK's cacerts plus certificates the caller supplies, and load or create JKS and PKCS12
 * stores from files or classpath resources. They also read OCSP responses and pull names, key
 * usages, authority-information-access locations and ETSI qualified-certificate statements out of
 * certificates. Many methods wrap checked exceptions in GeneralException, while createDocument
 * logs the failure and returns null instead. Every method that asks for the "BC" provider by name
 * needs registerBouncyCastle to have run first. The only mutable shared state is the lazily
 * created CertificateFactory, which is guarded by the class lock.
 */
package de.drariren.csl.utils;

import de.drariren.csl.utils.cert.QCStatement;
import de.drariren.csl.utils.cert.QCStatements;
import de.drariren.csl.utils.cert.QcType;
import de.drariren.csl.utils.cert.QcTypes;
import de.drariren.csl.utils.cert.Usage;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.extern.slf4j.Slf4j;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

@Slf4j
public final class CryptoUtil
{

  /**
   * Used by registerBouncyCastle, while createDocument logs through the Lombok-generated log field
   * instead.
   */
  private static final Logger LOG = LoggerFactory.getLogger(CryptoUtil.class);

  public static final String KEY_STORE_TYPE_JKS = "JKS";

  public static final String KEY_STORE_TYPE_PKCS12 = "PKCS12";

  public static final String XML_NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";

  public static final String UNKNOWN_SIGNER = "unknown";

  private static final String MSG_XML_DOC_CREATION_ERROR = "Can't create document from given stream";

  /**
   * One converter shared by every call to readEncodedPrivateKey.
   */
  private static final JcaPEMKeyConverter KEY_CONVERTER = new JcaPEMKeyConverter();

  /**
   * Created on the first call to certificateFactory and reused afterwards, and only read or
   * written inside that synchronized method.
   */
  private static CertificateFactory cf;

  private CryptoUtil()
  {
  }

  /**
   * Installs the BC provider.
   */
  public static void registerBouncyCastle()
  {
    // The lookup by name means a repeated call, or a provider already installed elsewhere, does
    // not add a second instance, and the info line is logged on every call either way.
    Provider provider = Security.getProvider("BC");
    if (provider == null)
    {
      provider = new BouncyCastleProvider();
      // addProvider appends BC at the end of the preference list, so it serves an algorithm only
      // when asked for by name or when no earlier provider offers it.
      Security.addProvider(provider);
      LOG.trace("Add {}", provider.getInfo());
    }
    LOG.info("Registered JCE provider: {}", provider.getInfo());
  }

  /**
   * Key managers come from keyStore and trust comes from trustManager. When keyStore is null, null
   * is passed to init, which leaves key-manager selection to SSLContext's default handling.
   * keyStorePassword must be non-null whenever keyStore is given, because toCharArray is called on
   * it.
   */
  public static SSLContext sslContext(KeyStore keyStore,
                                      String keyStorePassword,
                                      KeyStore trustStore,
                                      boolean trustSelfsigned,
                                      X509Certificate... trustedCertificates) throws GeneralSecurityException, IOException
  {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    KeyManager[] keyManagers = null;
    if (keyStore != null)
    {
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      // The password is used to recover the private keys inside keyStore, not only to open the
      // store.
      kmf.init(keyStore, keyStorePassword.toCharArray());
      keyManagers = kmf.getKeyManagers();
    }
    // The resulting single trust manager is the only one the context uses.
    TrustManager trustManager = trustManager(trustStore, trustSelfsigned, trustedCertificates);

    sslContext.init(keyManagers, new TrustManager[]
    {
      trustManager
    },
                    new SecureRandom());

    return sslContext;
  }

  /**
   * Builds the trusted set in a fixed order: the JDK cacerts first, then the certificate entries
   * of trustStore, then trustedCertificates. A later addition with an alias already present
   * replaces the earlier entry. The first manager from the default factory is cast to
   * X509TrustManager and handed, together with trustSelfsigned, to X509TrustManagerWrapper.
   */
  public static X509TrustManagerWrapper trustManager(KeyStore trustStore,
                                                     boolean trustSelfsigned,
                                                     X509Certificate... trustedCertificates) throws GeneralSecurityException,
                                                                                             IOException
  {
    final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

    // Cacerts is re-read from disk on every call, so the JDK's default authorities are always
    // trusted alongside the supplied certificates.
    KeyStore store = loadJsseStore();
    addCerts(store, trustStore);
    addCerts(store, trustedCertificates);

    tmf.init(store);
    X509TrustManager trustManager = (X509TrustManager)tmf.getTrustManagers()[0];
    return new X509TrustManagerWrapper(trustManager, trustSelfsigned);
  }

  /**
   * Only certificate entries are copied, so key entries of trustStore are skipped. An alias that
   * already exists in store as a certificate entry, for example one from cacerts, is overwritten.
   */
  private static void addCerts(KeyStore store, KeyStore trustStore) throws KeyStoreException
  {
    if (trustStore == null)
    {
      return;
    }
    Enumeration<String> aliases = trustStore.aliases();
    while (aliases.hasMoreElements())
    {
      String alias = aliases.nextElement();
      if (trustStore.isCertificateEntry(alias))
      {
        store.setCertificateEntry(alias, trustStore.getCertificate(alias));
      }
    }
  }

  private static void addCerts(KeyStore trustStore, X509Certificate... trustedCertificates) throws KeyStoreException
  {
    if (trustedCertificates.length > 0)
    {
      for (X509Certificate trustedCertificate : trustedCertificates)
      {
        // The subject common name is the alias (the full subject name when there is no common
        // name), so two certificates with the same alias leave only the last one in the store.
        String alias = getCommonName(trustedCertificate.getSubjectX500Principal());
        if (alias == null)
        {
          // getName returns the RFC 2253 string form of the subject.
          alias = trustedCertificate.getSubjectX500Principal().getName();
        }
        trustStore.setCertificateEntry(alias, trustedCertificate);
      }
    }
  }

  /**
   * Opens java.home/lib/security/cacerts as a JKS store. Loading with a null password still reads
   * the certificates; the store's integrity check is simply not performed.
   */
  public static KeyStore loadJsseStore() throws KeyStoreException,
                                         IOException,
                                         NoSuchAlgorithmException,
                                         CertificateException,
                                         FileNotFoundException
  {
    String javaHome = System.getProperty("java.home");

    KeyStore store = KeyStore.getInstance(KEY_STORE_TYPE_JKS);
    try (InputStream is = new FileInputStream(javaHome + "/lib/security/cacerts"))
    {
      store.load(is, null);
    }
    return store;
  }

  public static BasicOCSPResp getBasicOCSPResp(OCSPResp ocspResp)
  {
    try
    {
      // The cast expects the response body to be a basic OCSP response, and a failure to decode it
      // is wrapped in GeneralException.
      return (BasicOCSPResp)ocspResp.getResponseObject();
    }
    catch (OCSPException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Treats the first certificate embedded in the basic response as the signer's certificate.
   */
  public static X509Certificate getResponseSigningCertificate(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    X509CertificateHolder certificateHolder = basicOCSPResp.getCerts()[0];
    return toX509Certificate(certificateHolder);
  }

  public static List<X509Certificate> getAllCertificates(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    X509CertificateHolder[] certs = basicOCSPResp.getCerts();
    // Converts every embedded certificate, keeping their order.
    return Stream.of(certs).map(CryptoUtil::toX509Certificate).collect(Collectors.toList());
  }

  /**
   * Reads the archive-cutoff extension of the first single response only, and returns null when
   * that response lacks the extension.
   */
  public static Date getArchiveCutoff(OCSPResp ocspResp)
  {
    BasicOCSPResp basicOCSPResp = getBasicOCSPResp(ocspResp);
    SingleResp resp = basicOCSPResp.getResponses()[0];
    Extension extension = resp.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_archive_cutoff);
    if (extension == null)
    {
      return null;
    }
    // The extension value is cast to a GeneralizedTime and converted to a Date, and a parse
    // failure is wrapped.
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
      // A new converter is created per call, using its default provider.
      return new JcaX509CertificateConverter().getCertificate(certificateHolder);
    }
    catch (CertificateException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Verifies the response with the public key of the first embedded certificate through the BC
   * provider. A signature mismatch returns false, while GeneralException is thrown only when the
   * verifier cannot be built or the check cannot run.
   */
  public static boolean isResponseSignatureValid(OCSPResp ocspResp)
  {
    try
    {
      X509Certificate responseSigningCertificate = getResponseSigningCertificate(ocspResp);
      ContentVerifierProvider provider = new JcaContentVerifierProviderBuilder().setProvider("BC").build(responseSigningCertificate);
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
    // Key.getEncoded may return null for a key that does not support encoding.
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
      // Goes through the shared factory, so the input may be DER or Base64 PEM as the X.509
      // factory accepts.
      return (X509Certificate)certificateFactory().generateCertificate(is);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Expects DER-encoded PKCS#8 PrivateKeyInfo bytes, not PEM text. The converter picks the key
   * type from the algorithm recorded inside.
   */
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
   * Synchronized so that concurrent first calls cannot each create and assign a factory.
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

  /**
   * Returns the used key usages of the given {@code certificate}.
   */
  public static List<Usage> getKeyUsages(X509Certificate certificate)
  {
    List<Usage> usages = new ArrayList<>();
    // getKeyUsage returns the KeyUsage bits in order, with index i mapping to the i-th usage
    // below. For example, bits true,false,true followed by all false give [digitalSignature,
    // keyEncipherment].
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

  /**
   * Parses the qcStatements extension once and then scans it three times, for compliance, SSCD and
   * types. Without the extension each part is null, so QCStatements.getInstance receives three
   * nulls. Any failure, including a malformed statement that breaks a cast, is wrapped in
   * GeneralException.
   */
  public static QCStatements getQCStatements(X509Certificate certificate)
  {
    try
    {
      ASN1Sequence statements = parseQCStatements(certificate);
      return QCStatements.getInstance(getQcCompliance(statements), getQcSSCD(statements), getQcTypes(statements));
    }
    catch (Exception e)
    {
      throw new GeneralException(e);
    }
  }

  public static byte[] messageDigest(String algorithm, byte[] value)
  {
    try
    {
      // Needs BC registered. An unknown algorithm name or a missing provider is wrapped in
      // GeneralException.
      return MessageDigest.getInstance(algorithm, "BC").digest(value);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      throw new GeneralException(e);
    }
  }

  public static String hexString(byte[] value)
  {
    return hexString(value, false);
  }

  /**
   * Renders each byte as two lowercase hex digits. With pretty set, every pair is followed by a
   * space, including the last one. For example, bytes 0x0A, 0xFF give "0aff", or "0a ff " with a
   * trailing space.
   */
  public static String hexString(byte[] value, boolean pretty)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : value)
    {
      // Converting to the unsigned value makes byte -1 render as ff rather than ffffffff.
      String hexString = Integer.toHexString(Byte.toUnsignedInt(b));
      if (hexString.length() == 1)
      {
        hexString = "0" + hexString;
      }
      sb.append(hexString);
      if (pretty)
      {
        sb.append(" ");
      }
    }
    return sb.toString();
  }

  public static String getRelativeDistinguishName(X500Principal x500Principal, ASN1ObjectIdentifier oid)
  {
    // Round-trips the principal through its RFC 2253 string into a Bouncy Castle X500Name.
    X500Name x500Name = new X500Name(x500Principal.getName());
    return getRelativeDistinguishName(x500Name, oid);
  }

  /**
   * getRDNs narrows the name to RDNs that contain oid. Inside them, the first attribute with
   * exactly that type wins, so a repeated or multi-valued attribute yields only its first
   * occurrence in the name's RDN order. The value is returned through the ASN.1 object's toString,
   * and null means the attribute is absent.
   */
  public static String getRelativeDistinguishName(X500Name x500Name, ASN1ObjectIdentifier oid)
  {
    RDN[] rdNs = x500Name.getRDNs(oid);
    if (rdNs.length == 0)
    {
      return null;
    }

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
    X500Name x500Name = new X500Name(x500Principal.getName());
    // Returns null when the name has no CN, which addCerts relies on to fall back to the full
    // subject.
    return getRelativeDistinguishName(x500Name, X509ObjectIdentifiers.commonName);
  }

  public static String getCountryCode(X500Principal x500Principal)
  {
    X500Name x500Name = new X500Name(x500Principal.getName());
    return getRelativeDistinguishName(x500Name, X509ObjectIdentifiers.countryName);
  }

  /**
   * Tries JKS first and falls back to PKCS12 with the same input on any exception, including a
   * wrong password or a missing file. The JKS error is discarded, so only the PKCS12 outcome
   * reaches the caller.
   */
  public static KeyStore loadKeyStore(String fileOrResource, char[] password)
  {
    try
    {
      return CryptoUtil.loadJKSKeyStore(fileOrResource, password);
    }
    catch (Exception e)
    {
      return CryptoUtil.loadPKCS12KeyStore(fileOrResource, password);
    }
  }

  public static KeyStore newPKCS12KeyStore()
  {
    try
    {
      // Loading with a null stream initialises an empty store.
      return loadStore(null, null, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  public static KeyStore loadPKCS12KeyStore(String fileOrResource, char[] password)
  {
    // The classpath: prefix selects the context class loader. replace removes every occurrence of
    // that text in the string, not only the leading one.
    if (fileOrResource.startsWith("classpath:"))
    {
      return loadPKCS12KeyStoreResource(fileOrResource.replace("classpath:", ""), password);
    }
    else
    {
      return loadPKCS12KeyStoreFile(fileOrResource, password);
    }

  }

  /**
   * A missing resource gives a null stream, which loadStore passes to load, producing an empty
   * store instead of an error.
   */
  public static KeyStore loadPKCS12KeyStoreResource(String filename, char[] password, ClassLoader classLoader)
  {
    try (InputStream is = classLoader.getResourceAsStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  public static KeyStore loadPKCS12KeyStoreResource(String filename, char[] password)
  {
    return loadPKCS12KeyStoreResource(filename, password, Thread.currentThread().getContextClassLoader());
  }

  public static KeyStore loadPKCS12KeyStoreFile(String filename, char[] password)
  {
    // A missing file surfaces as FileNotFoundException wrapped in GeneralException.
    try (InputStream is = new FileInputStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_PKCS12);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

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

  public static KeyStore loadJKSKeyStore(String fileOrResource, char[] password)
  {
    if (fileOrResource.startsWith("classpath:"))
    {
      // Same prefix handling as the PKCS12 variant.
      return loadJKSKeyStoreResource(fileOrResource.replace("classpath:", ""), password);
    }
    else
    {
      return loadJKSKeyStoreFile(fileOrResource, password);
    }
  }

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

  public static KeyStore loadJKSKeyStoreResource(String filename, char[] password)
  {
    return loadJKSKeyStoreResource(filename, password, Thread.currentThread().getContextClassLoader());
  }

  public static KeyStore loadJKSKeyStoreResource(String filename, char[] password, ClassLoader classLoader)
  {
    // As with the PKCS12 resource loader, a missing resource yields an empty store.
    try (InputStream is = classLoader.getResourceAsStream(filename))
    {
      return loadStore(password, is, KEY_STORE_TYPE_JKS);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * PKCS12 stores always come from the BC provider, and JKS stores come from the default provider
   * chain. A null stream produces an empty store.
   */
  private static KeyStore loadStore(char[] password, InputStream is, String type) throws KeyStoreException,
                                                                                  IOException,
                                                                                  NoSuchAlgorithmException,
                                                                                  CertificateException,
                                                                                  NoSuchProviderException
  {
    KeyStore store = null;
    if (type.equals(KEY_STORE_TYPE_PKCS12))
    {
      store = KeyStore.getInstance(type, "BC");
    }
    else
    {
      store = KeyStore.getInstance(type);
    }
    store.load(is, password);
    return store;
  }

  public static void storeKeyStore(KeyStore store, String filename, char[] password) throws GeneralSecurityException,
                                                                                     IOException
  {
    // Writes the whole store, replacing any existing content of the file.
    try (FileOutputStream os = new FileOutputStream(filename))
    {
      store.store(os, password);
    }
  }

  /**
   * Same as storeKeyStore but returns the serialized store bytes instead of writing a file.
   */
  public static byte[] storeKeystore(KeyStore store, char[] password) throws GeneralSecurityException, IOException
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

  /**
   * Keeps only the CN and C attributes of the principal and drops every other attribute. Returns
   * null when both are absent.
   */
  public static X500Name toX500Name(X500Principal x500Principal)
  {
    String commonName = CryptoUtil.getCommonName(x500Principal);
    String countryCode = CryptoUtil.getCountryCode(x500Principal);
    return toX500Name(commonName, countryCode);
  }

  /**
   * Adds CN before C. For example, ("Root", "DE") builds the name CN=Root,C=DE, and (null, "DE")
   * builds C=DE.
   */
  public static X500Name toX500Name(String commonName, String countryCode)
  {
    if (commonName == null && countryCode == null)
    {
      return null;
    }

    X500NameBuilder x500NameBuilder = new X500NameBuilder();

    if (commonName != null)
    {
      x500NameBuilder.addRDN(X509ObjectIdentifiers.commonName, commonName);
    }

    if (countryCode != null)
    {
      x500NameBuilder.addRDN(X509ObjectIdentifiers.countryName, countryCode);
    }

    return x500NameBuilder.build();
  }

  /**
   * Holds a single key entry whose chain is just the given certificate, with pin protecting that
   * entry. The store exists only in memory until it is stored.
   */
  public static KeyStore createPKCS12KeyStore(PrivateKey key, X509Certificate certificate, String alias,
                                              char[] pin) throws GeneralSecurityException, IOException
  {
    KeyStore store = KeyStore.getInstance(CryptoUtil.KEY_STORE_TYPE_PKCS12, "BC");
    store.load(null, null);
    store.setKeyEntry(alias, key, pin, new X509Certificate[]
    {
      certificate
    });
    return store;
  }

  public static KeyStore createJKSKeyStore(PrivateKey key, X509Certificate certificate, String alias,
                                           char[] pin) throws GeneralSecurityException, IOException
  {
    // Same layout as the PKCS12 variant but with the default JKS provider.
    KeyStore store = KeyStore.getInstance(CryptoUtil.KEY_STORE_TYPE_JKS);
    store.load(null, null);
    store.setKeyEntry(alias, key, pin, new X509Certificate[]
    {
      certificate
    });
    return store;
  }

  /**
   * Holds a single trusted-certificate entry under alias, with no private key.
   */
  public static KeyStore createJKSTrustStore(X509Certificate certificate, String alias) throws GeneralSecurityException,
                                                                                        IOException
  {
    KeyStore store = KeyStore.getInstance(CryptoUtil.KEY_STORE_TYPE_JKS);
    store.load(null, null);
    store.setCertificateEntry(alias, certificate);
    return store;
  }

  public static KeyStore createPKCS12TrustStore(X509Certificate certificate, String alias) throws GeneralSecurityException,
                                                                                           IOException
  {
    KeyStore store = KeyStore.getInstance(CryptoUtil.KEY_STORE_TYPE_PKCS12, "BC");
    store.load(null, null);
    store.setCertificateEntry(alias, certificate);
    return store;
  }

  /**
   * Computes SHA-1 over the DER encoding of the name and returns it as 40 lowercase hex characters
   * without spaces.
   */
  public static String getX500NameHash(X500Principal principal)
  {
    byte[] encoded = principal.getEncoded();
    byte[] digest = messageDigest("SHA-1", encoded);
    return hexString(digest);
  }

  public static String getOCSPExtensionURL(X509Certificate certificate) throws GeneralException
  {
    return getFromAuthorityAccess(certificate, AccessDescription.id_ad_ocsp);
  }

  public static String getOCSPExtensionCaIssuers(X509Certificate certificate) throws GeneralException
  {
    return getFromAuthorityAccess(certificate, AccessDescription.id_ad_caIssuers);
  }

  /**
   * Unwraps the authority-information-access extension and returns the location of the first
   * access description whose method equals oid. For a URI general name, toString gives the URI
   * text. Returns null when the extension is absent or no entry matches.
   */
  private static String getFromAuthorityAccess(X509Certificate certificate, ASN1ObjectIdentifier oid)
  {
    byte[] extensionValue = certificate.getExtensionValue(Extension.authorityInfoAccess.getId());
    if (extensionValue == null)
    {
      return null;
    }
    try
    {
      ASN1Primitive extension = JcaX509ExtensionUtils.parseExtensionValue(extensionValue);
      AuthorityInformationAccess authorityInformationAccess = AuthorityInformationAccess.getInstance(extension);
      AccessDescription[] accessDescriptions = authorityInformationAccess.getAccessDescriptions();
      for (AccessDescription ad : accessDescriptions)
      {
        if (ad.getAccessMethod().equals(oid))
        {
          return ad.getAccessLocation().getName().toString();
        }
      }

      return null;
    }
    catch (IOException e)
    {
      throw new GeneralException(e);
    }
  }

  /**
   * Parses the given {@code xml} string and returns the XML document.
   *
   * @param xml the XML as string
   * @return a parsed XML document or {@code null}
   */
  @Nullable
  public static Document createDocument(String xml) throws IOException
  {
    // Encodes the string as UTF-8 before parsing, and returns null, as the stream variant does,
    // when parsing fails.
    try (ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
    {
      return createDocument(bais);
    }
  }

  /**
   * Parses the given {@code stream} and returns the XML document.
   *
   * @param stream a XML stream
   * @return a parsed XML document or {@code null}
   */
  @Nullable
  public static Document createDocument(InputStream stream)
  {
    try
    {
      // A fresh factory is created per call and passed to SecurityUtils.protectFactoryAgainstXXE
      // before any builder is made.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(dbf);
      // Namespace awareness lets callers look elements up by namespace URI, as with XML_NS_DSIG.
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Once the builder exists, the caller's stream is closed after parsing, whether or not
      // parsing succeeds.
      try (InputStream is = stream)
      {
        return db.parse(is);
      }
    }
    catch (Exception e)
    {
      // Every failure, including malformed XML, is logged and turned into a null result.
      log.error(MSG_XML_DOC_CREATION_ERROR, e);
    }
    return null;
  }

  /**
   * Returns the QC Compliance statement or {@code null}
   */
  private static QCStatement getQcCompliance(ASN1Sequence qcStatements)
  {
    // Each statement is a sequence whose first element is its identifier. Only the presence of the
    // identifier matters, and any statement info is ignored.
    if (qcStatements == null)
    {
      return null;
    }
    for (ASN1Encodable statement : qcStatements)
    {
      ASN1Sequence values = (ASN1Sequence)statement;
      if (ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.equals(values.getObjectAt(0)))
      {
        return new QCStatement("QcCompliance", ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.getId());
      }
    }
    return null;
  }

  /**
   * Returns the SSCD statement or {@code null}
   */
  private static QCStatement getQcSSCD(ASN1Sequence qcStatements)
  {
    // Same scan as getQcCompliance, looking for the SSCD identifier instead.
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
    // getExtensionValue returns the value wrapped in an OCTET STRING. parseExtensionValue unwraps
    // it, leaving the SEQUENCE of statements.
    byte[] extensionValue = certificate.getExtensionValue(Extension.qCStatements.getId());
    if (extensionValue == null)
    {
      return null;
    }

    ASN1Primitive value = JcaX509ExtensionUtils.parseExtensionValue(extensionValue);
    return ASN1Sequence.getInstance(value);
  }

  /**
   * Returns the QcType statements or {@code null}
   */
  private static QcTypes getQcTypes(ASN1Sequence qcStatements)
  {
    // Collects types from every QcType statement. For example, one statement listing the esign and
    // eseal identifiers gives [QcTypeESign, QcTypeESeal]. Unrecognised type identifiers are
    // skipped.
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
        // The second element of a QcType statement is the sequence of type identifiers.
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
    // An empty result becomes null, so callers see null both when there is no extension and when
    // there are no known types.
    if (result.isEmpty())
    {
      return null;
    }
    return new QcTypes(result.toArray(new QcType[0]));
  }

}
