/*
 * create makes an RSA key pair and a self-signed certificate, writes them to a PKCS#12 file under
 * a fixed PIN, loads that file again and wraps the loaded key as a key resource. The instance
 * keeps the pair, the certificate and that resource. signerInfoBuilder and signerInfo turn the
 * resource into a signer with two signed properties, and environment gives a temp data manager on
 * a folder.
 */
package de.drariren.csl.sign;

import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.util.EnviromentImpl;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.util.TempDataManagerImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test data: an RSA key with a self-issued certificate, stored as PKCS#12 file and read back like the client's
 * software key.
 */
public final class TestKeys
{

  /**
   * Algorithm identifier set as the signer's signature algorithm.
   */
  public static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

  /**
   * Digest identifier used for the signing-certificate digest.
   */
  public static final String SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

  public final KeyPair keyPair;

  public final X509Certificate certificate;

  /**
   * Key taken from the reloaded key store, not from keyPair.
   */
  public final PrivateKeyResourceImpl keyResource;

  private TestKeys(KeyPair keyPair, X509Certificate certificate, PrivateKeyResourceImpl keyResource)
  {
    this.keyPair = keyPair;
    this.certificate = certificate;
    this.keyResource = keyResource;
  }

  /**
   * @param dir folder for the PKCS#12 file
   * @param timestamping whether the certificate is one of a timestamp authority
   */
  public static TestKeys create(Path dir, String cn, boolean timestamping) throws Exception
  {
    // Registers Bouncy Castle only if it is missing; the key stores below ask for the provider
    // named BC.
    if (Security.getProvider("BC") == null)
    {
      Security.addProvider(new BouncyCastleProvider());
    }
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
    kpg.initialize(2048);
    KeyPair kp = kpg.generateKeyPair();
    X500Name name = new X500Name("CN=" + cn + ",O=Test,C=DE");
    long now = System.currentTimeMillis();
    // The serial is the current time in milliseconds, so certificates made at different moments
    // differ. Validity runs from a minute ago to a day ahead.
    JcaX509v3CertificateBuilder cb = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60_000),
                                                                     new Date(now + 86_400_000L), name, kp.getPublic());
    // A timestamping certificate gets a critical extended key usage for time stamping instead of
    // the signing key usage.
    if (timestamping)
    {
      cb.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
    }
    else
    {
      cb.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
    }
    X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
      cb.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));

    // One PIN protects both the key entry and the file.
    char[] pin = "123456".toCharArray();
    // The file name comes from cn, so two calls with the same cn in one folder write the same
    // file.
    Path p12 = dir.resolve(cn + ".p12");
    KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
    // Loading with null input creates an empty store.
    ks.load(null, null);
    ks.setKeyEntry("key", kp.getPrivate(), pin, new Certificate[] {cert});
    try (OutputStream out = new FileOutputStream(p12.toFile()))
    {
      ks.store(out, pin);
    }
    // The key is read back from the saved PKCS#12 file, so the resource holds what the file
    // contains.
    KeyStore loaded = KeyStore.getInstance("PKCS12", "BC");
    try (InputStream in = new FileInputStream(p12.toFile()))
    {
      loaded.load(in, pin);
    }
    return new TestKeys(kp, cert, PrivateKeyResourceImpl.fromKeyStore(cn, loaded, "key"));
  }

  /**
   * The signer as the client's sign step builds it: RSA with SHA-256, signing certificate and signing time.
   */
  public SignerInfoBuilder signerInfoBuilder()
  {
    // No encoding constraints; the certificate digest uses SHA-256.
    SigningCertificate signingCertificate = new SigningCertificate(new ConstraintSignPolicy.EncodingConstraint[0]);
    signingCertificate.setDigestAlgorithmURI(SHA256);
    signingCertificate.addCertificate(certificate);
    return new SignerInfoBuilder().setSignatureAlgorithmURI(RSA_SHA256)
                                  .setKey(keyResource)
                                  .addSignedProperty(signingCertificate)
                                  .addSignedProperty(new SigningTime(new ConstraintSignPolicy.EncodingConstraint[0]));
  }

  public SignerInfo signerInfo()
  {
    return signerInfoBuilder().build();
  }

  /**
   * Only a temp data manager on dir is configured.
   */
  public static Environment environment(Path dir)
  {
    return EnviromentImpl.EnvironmentBuilder.createBuilder().addTempDataManager(new TempDataManagerImpl(dir.toFile())).build();
  }
}
