package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * Class to represents an CertID datatype
 *
 */
public class CertID {

  /**
   * Looked for in the RFC 2253 form of the issuer, which is stored in issuerName as it is.
   */
  private static final String PREFIX_CN = "CN=";

  private final String digestAlgorithmURI;

  private final byte[] digest;

  private final X500Principal issuer;

  private final String issuerName;

  private final BigInteger serialNumber;

  /**
   * Shared checks for the constructors that take a precomputed digest. The digest must be
   * non-empty, and the algorithm URI must map to a JCE name even though nothing is computed here.
   */
  private static void checkConstructorBaseArguments(String digestAlgorithmURI, byte[] digest,
      BigInteger serialNumber){
    checkConstructorDigestAlgorithmArgument(digestAlgorithmURI);
    if(digest == null || digest.length == 0) {
      throw new IllegalArgumentException("digest required");
    }

    // Used only as a null check here; the returned value is discarded.
    checkGetSerial(serialNumber);
  }

  private static X500Principal checkConstructorCertificateArgument(X509Certificate certificate){
    if(certificate == null) {
      throw new IllegalArgumentException("certificate required");
    }

    X500Principal tmp = certificate.getIssuerX500Principal();
    if(tmp == null) {
      throw new IllegalArgumentException("certificate with issuer principal required");
    }

    return tmp;
  }

  private static void checkConstructorDigestAlgorithmArgument(String digestAlgorithmURI){
    if(digestAlgorithmURI == null || digestAlgorithmURI.isEmpty()) {
      throw new IllegalArgumentException("digest algorithm required");
    }

    // Rejecting URIs the mapper cannot translate means getDigest never passes a null algorithm
    // name to MessageDigest.
    String jceDigestAlgorithm = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(digestAlgorithmURI);
    if(jceDigestAlgorithm == null) {
      throw new IllegalArgumentException("digest algorithm not mappable to a JCE algorithm: " + digestAlgorithmURI);
    }
  }

  /**
   * A malformed name makes the X500Principal constructor throw IllegalArgumentException, like the
   * other checks.
   */
  private static String checkGetIssuerName(String issuerName){
    return checkGetIssuerName(new X500Principal(issuerName));
  }

  private static String checkGetIssuerName(X500Principal issuer){
    // The whole RFC 2253 string, as the String constructor stores it and X509IssuerName needs it.
    return checkIssuer(issuer);
  }

  private static BigInteger checkGetSerial(BigInteger serialNumber){
    if(serialNumber == null) {
      throw new IllegalArgumentException("serial number is required");
    }

    return serialNumber;
  }

  private static String checkIssuer(X500Principal issuer){
    if(issuer == null) {
      throw new IllegalArgumentException("issuer required");
    }

    // The check only needs "CN=" somewhere in the RFC 2253 string, not necessarily in the first
    // position.
    String s = issuer.getName(X500Principal.RFC2253);
    if(s.isEmpty() || !s.contains(PREFIX_CN)) {
      throw new IllegalArgumentException("issuer principal does not contain a required common name value");
    }
    return s;
  }

  /**
   * Create an CertID of a certificate.
   *
   * @param digestAlgorithmURI the digest algorithm uri to be used in calculating the digest of the given certificate
   * @param digest the digest of the certificate specified by serial and issuer name value
   * @param issuerName the name (RFC2253 formatted) of the issuer
   * @param serialNumber the serial of the certificate
   */
  public CertID(String digestAlgorithmURI, byte[] digest, String issuerName, BigInteger serialNumber) {
    checkConstructorBaseArguments(digestAlgorithmURI, digest, serialNumber);

    // This constructor does not apply the common-name check; the given string is stored as
    // issuerName unchanged.
    if(issuerName == null || issuerName.isEmpty()) {
      throw new IllegalArgumentException("issuer name required");
    }

    this.digestAlgorithmURI = digestAlgorithmURI;
    this.digest = digest;
    this.issuer = new X500Principal(issuerName);
    this.issuerName = issuerName;
    this.serialNumber = checkGetSerial(serialNumber);
  }

  /**
   * Create an CertID of a certificate.
   *
   * @param digestAlgorithm the digest algorithm uri to be used in calculating the digest of the given certificate
   * @param digest the digest of the certificate specified by serial and issuer name value
   * @param issuer the name of the issuer in an X.500 name distinguished encoding format
   * @param serialNumber the serial of the certificate
   */
  public CertID(String digestAlgorithm, byte[] digest, X500Principal issuer, BigInteger serialNumber) {
    //Check baseline arguments: not null and not other value(s) in the case of BigInteger
    checkConstructorBaseArguments(digestAlgorithm, digest, serialNumber);
    this.digestAlgorithmURI = digestAlgorithm;
    this.digest = digest;
    this.issuer = issuer;
    // A null issuer is rejected here by checkIssuer, not by the base checks above.
    this.issuerName = checkGetIssuerName(issuer);
    this.serialNumber = checkGetSerial(serialNumber);
  }

  /**
   * Create an CertID of a certificate.
   *
   * @param digestAlgorithm the digest algorithm to be used in calculating the digest of the given certificate
   * @param certificate the certificate to calculate the digest from
   */
  public CertID(String digestAlgorithm, X509Certificate certificate) {
    checkConstructorDigestAlgorithmArgument(digestAlgorithm);
    X500Principal tmp = checkConstructorCertificateArgument(certificate);

    // The digest is computed before the serial and issuer checks, so a failing digest is reported
    // first.
    this.digest = getDigest(digestAlgorithm, certificate);
    this.digestAlgorithmURI = digestAlgorithm;
    this.serialNumber = checkGetSerial(certificate.getSerialNumber());
    this.issuerName = checkGetIssuerName(tmp);
    this.issuer = tmp;
  }

  /**
   * Create an CertID of a certificate.
   *
   * @param digestAlgorithm the digest algorithm to be used in calculating the digest of the given certificate
   * @param certificate the certificate to calculate the digest from
   * @param issuerName the name (RFC2253 formatted) of the issuer of the certificate; if null or empty the issuer
   * principal of the certificate is used
   */
  public CertID(String digestAlgorithm, X509Certificate certificate, String issuerName) {
    checkConstructorDigestAlgorithmArgument(digestAlgorithm);
    X500Principal tmp = checkConstructorCertificateArgument(certificate);

    this.digest = getDigest(digestAlgorithm, certificate);
    this.digestAlgorithmURI = digestAlgorithm;
    this.serialNumber = checkGetSerial(certificate.getSerialNumber());
    this.issuer = tmp;
    // The principal always comes from the certificate; only issuerName can come from the argument,
    // and it must still contain a common name.
    this.issuerName = issuerName == null || issuerName.isEmpty() ? checkGetIssuerName(tmp) : checkGetIssuerName(issuerName);
  }

  /**
   * Returns the stored array itself, so changes made by the caller show in this object.
   */
  public byte[] getDigest() {
    return digest;
  }

  private byte[] getDigest(String digestAlg, X509Certificate certificate){
    try {
      String jceDigestAlgorithm = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(digestAlg);
      MessageDigest md = MessageDigest.getInstance(jceDigestAlgorithm);
      return md.digest(certificate.getEncoded());
    } catch(Exception e) {
      throw new IllegalArgumentException("failed to calculate digest of certificate (" + digestAlg + "): " + e.getMessage(),
              e);
    }
  }

  public String getDigestAlgorithmURI() {
    return digestAlgorithmURI;
  }

  public X500Principal getIssuer() {
    return issuer;
  }

  public String getIssuerName() {
    return issuerName;
  }

  public BigInteger getSerialNumber() {
    return serialNumber;
  }

}
