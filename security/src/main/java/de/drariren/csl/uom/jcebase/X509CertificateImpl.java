/*
 * Answers every X509Certificate method by forwarding it to the wrapped certificate held in the
 * inherited certificate field, so results, exceptions and nulls are those of that certificate.
 * Only two members add logic of their own. The constructor avoids nesting one facade in another,
 * and isUsableFor reads a single bit of the KeyUsage extension. No method caches or alters what
 * the wrapped certificate returns.
 */
package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.validate.KeyUsage;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Facade of a public key certificate: the X509Certificate methods are answered by the wrapped certificate, the
 * facade adds QC statements, certificate policies, the validity model and the signature algorithm of the library (see
 * {@link AbstractX509CertificateFacade}).
 */
public class X509CertificateImpl extends AbstractX509CertificateFacade<X509Certificate> implements X509CertificateFacade
{

  private static final long serialVersionUID = 3395215938713620164L;

  /**
   * @param certificate the certificate to wrap; a facade given here is unwrapped first
   * @throws IllegalArgumentException if the certificate is null
   */
  public X509CertificateImpl(X509Certificate certificate) throws IllegalArgumentException
  {
    // A facade passed in is replaced by the certificate it wraps, so new X509CertificateImpl(new
    // X509CertificateImpl(c)) wraps c directly and each call goes through one level of forwarding,
    // not two.
    super(certificate instanceof X509CertificateImpl ? ((X509CertificateImpl) certificate).getWrappedCertificate()
                                                     : certificate);
  }

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
  {
    // Checks against the current time; the Date overload checks at any other point in time.
    certificate.checkValidity();
  }

  @Override
  public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
  {
    certificate.checkValidity(date);
  }

  @Override
  public int getVersion()
  {
    return certificate.getVersion();
  }

  @Override
  public BigInteger getSerialNumber()
  {
    return certificate.getSerialNumber();
  }

  @Override
  @SuppressWarnings("deprecation")
  public Principal getIssuerDN()
  {
    return certificate.getIssuerDN();
  }

  @Override
  public X500Principal getIssuerX500Principal()
  {
    return certificate.getIssuerX500Principal();
  }

  @Override
  @SuppressWarnings("deprecation")
  public Principal getSubjectDN()
  {
    return certificate.getSubjectDN();
  }

  @Override
  public X500Principal getSubjectX500Principal()
  {
    return certificate.getSubjectX500Principal();
  }

  @Override
  public Date getNotBefore()
  {
    return certificate.getNotBefore();
  }

  @Override
  public Date getNotAfter()
  {
    return certificate.getNotAfter();
  }

  @Override
  public byte[] getTBSCertificate() throws CertificateEncodingException
  {
    // DER bytes of the signed part, the input that getSignature() is checked against with the
    // algorithm named by getSigAlgOID().
    return certificate.getTBSCertificate();
  }

  @Override
  public byte[] getSignature()
  {
    return certificate.getSignature();
  }

  @Override
  public String getSigAlgOID()
  {
    return certificate.getSigAlgOID();
  }

  @Override
  public byte[] getSigAlgParams()
  {
    // Null when the algorithm carries no parameters, which callers must allow for.
    return certificate.getSigAlgParams();
  }

  @Override
  public boolean[] getIssuerUniqueID()
  {
    return certificate.getIssuerUniqueID();
  }

  @Override
  public boolean[] getSubjectUniqueID()
  {
    return certificate.getSubjectUniqueID();
  }

  @Override
  public boolean[] getKeyUsage()
  {
    return certificate.getKeyUsage();
  }

  @Override
  public List<String> getExtendedKeyUsage() throws CertificateParsingException
  {
    return certificate.getExtendedKeyUsage();
  }

  /**
   * A certificate without KeyUsage extension is usable for nothing here.
   */
  @Override
  public boolean isUsableFor(KeyUsage keyUsage)
  {
    boolean[] usage = certificate.getKeyUsage();
    // The order of the checks matters: a missing extension or a null usage gives false before any
    // indexing, and the length check stops an index past the array. For example, a usage array of
    // length 3 with true at index 2 gives true for index 2, while index 5 gives false instead of
    // an ArrayIndexOutOfBoundsException.
    return usage != null && keyUsage != null && usage.length > keyUsage.getIndex() && usage[keyUsage.getIndex()];
  }

  @Override
  public int getBasicConstraints()
  {
    // Returns -1 when the certificate is not a CA, otherwise the path length limit, with
    // Integer.MAX_VALUE meaning no limit.
    return certificate.getBasicConstraints();
  }

  @Override
  public Collection<List<?>> getSubjectAlternativeNames() throws CertificateParsingException
  {
    // Null when the extension is absent, not an empty collection.
    return certificate.getSubjectAlternativeNames();
  }

  @Override
  public Collection<List<?>> getIssuerAlternativeNames() throws CertificateParsingException
  {
    return certificate.getIssuerAlternativeNames();
  }

  @Override
  public byte[] getEncoded() throws CertificateEncodingException
  {
    return certificate.getEncoded();
  }

  @Override
  public PublicKey getPublicKey()
  {
    return certificate.getPublicKey();
  }

  @Override
  public void verify(PublicKey key, Provider sigProvider)
    throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, SignatureException
  {
    // Verification is left entirely to the wrapped certificate.
    certificate.verify(key, sigProvider);
  }

  @Override
  public boolean hasUnsupportedCriticalExtension()
  {
    return certificate.hasUnsupportedCriticalExtension();
  }

  @Override
  public Set<String> getCriticalExtensionOIDs()
  {
    return certificate.getCriticalExtensionOIDs();
  }

  @Override
  public Set<String> getNonCriticalExtensionOIDs()
  {
    return certificate.getNonCriticalExtensionOIDs();
  }

  @Override
  public byte[] getExtensionValue(String oid)
  {
    // Returns the extension's DER-encoded OCTET STRING, not the inner value, or null if the
    // extension is absent.
    return certificate.getExtensionValue(oid);
  }
}
