/*
 * Wraps a Bouncy Castle AttributeCertificate and presents it through the same getters as a
 * public-key certificate. The constructor decodes the issuer, validity period, holder, attributes
 * and extensions once into final fields; most getters return those fields, while the serial
 * number, version, signature and encodings are read again from the wrapped structure. checkIssuer
 * and checkHolder match those fields against ordinary certificates, and checkIssuerHolder needs
 * both. Getters that only make sense for public-key certificates return fixed values: a null key,
 * empty arrays, 0 or false.
 */
package de.drariren.csl.uom.jcebase;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AttCertIssuer;
import org.bouncycastle.asn1.x509.AttCertValidityPeriod;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.asn1.x509.AttributeCertificateInfo;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Holder;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.asn1.x509.ObjectDigestInfo;
import org.bouncycastle.asn1.x509.V2Form;

public class X509AttributeCertificateImpl extends AbstractX509CertificateFacade<AttributeCertificate> implements
  X509AttributeCertificateFacade
{
  private final List<Attribute> attributes;

  private final Extensions extensions;

  private final X500Principal holderIssuer;

  private final BigInteger holderSerialNumber;

  private final X500Principal issuer;

  private final BigInteger issuerSerialNumber;

  private final Date notAfter;

  private final Date notBefore;

  private final ObjectDigestInfo objectDigestInfo;

  private final X500Principal subject;

  /**
   * Throws IllegalArgumentException for an issuer in neither V2Form nor GeneralNames form, or for
   * a validity time that cannot be parsed, so callers see only unchecked failures.
   */
  public X509AttributeCertificateImpl(AttributeCertificate attributeCertificate)
    throws IllegalArgumentException
  {
    super(attributeCertificate);

    AttributeCertificateInfo acinfo = attributeCertificate.getAcinfo();

    AttCertIssuer attCertIssuer = acinfo.getIssuer();
    ASN1Encodable issuer = attCertIssuer.getIssuer();

    X500Principal tmpIssuer = null;

    // Only the V2Form issuer can carry a base certificate ID and so a serial number; the
    // GeneralNames form leaves issuerSerialNumber null, which makes checkIssuer compare the name
    // alone.
    if (issuer instanceof V2Form)
    {
      V2Form issuerV2Form = (V2Form)issuer;
      IssuerSerial issuerIssuerSerial = issuerV2Form.getBaseCertificateID();

      if (issuerIssuerSerial != null)
      {
        this.issuerSerialNumber = issuerIssuerSerial.getSerial().getValue();
      }
      else
      {
        this.issuerSerialNumber = null;
      }

      tmpIssuer = ASN1CertUtil.getX500Principal(issuerV2Form.getIssuerName());
    }
    else if (issuer instanceof GeneralNames)
    {
      tmpIssuer = ASN1CertUtil.getX500Principal((GeneralNames)issuer);
      this.issuerSerialNumber = null;
    }
    else
    {
      // The final issuerSerialNumber field is assigned in each accepted branch; throwing here
      // keeps it definitely assigned.
      throw new IllegalArgumentException("not supported issuer type: " + issuer.getClass().getName());
    }

    this.issuer = tmpIssuer;

    AttCertValidityPeriod attrCertValidityPeriod = acinfo.getAttrCertValidityPeriod();

    try
    {
      // The ParseException from the generalized time is wrapped so it matches the constructor's
      // unchecked contract.
      this.notAfter = attrCertValidityPeriod.getNotAfterTime().getDate();
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("not after time not parseable: " + e.getMessage(), e);
    }

    try
    {
      this.notBefore = attrCertValidityPeriod.getNotBeforeTime().getDate();
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("not before time not parseable: " + e.getMessage(), e);
    }

    Holder holder = acinfo.getHolder();

    // The holder's entity name becomes the subject, so getSubjectX500Principal names the holder,
    // not the issuer.
    this.subject = ASN1CertUtil.getX500Principal(holder.getEntityName());

    // The holder must carry a base certificate ID, because its serial and issuer are read here
    // without a null check.
    IssuerSerial holderIssuerSerial = holder.getBaseCertificateID();
    this.holderSerialNumber = holderIssuerSerial.getSerial().getValue();
    this.holderIssuer = ASN1CertUtil.getX500Principal(holderIssuerSerial.getIssuer());

    ASN1Sequence attributesSequence = attributeCertificate.getAcinfo().getAttributes();

    List<Attribute> attributes = new ArrayList<>();

    // A missing or empty attribute sequence gives an empty, unmodifiable list, never null.
    if (attributesSequence != null)
    {
      int l = attributesSequence.size();
      if (l > 0)
      {
        for (int i = 0; i < l; i++)
        {
          attributes.add(Attribute.getInstance(attributesSequence.getObjectAt(i)));
        }
      }
    }

    this.attributes = Collections.unmodifiableList(attributes);

    this.extensions = acinfo.getExtensions();

    // This may be null; checkHolder compares a digest only when it is present.
    this.objectDigestInfo = holder.getObjectDigestInfo();
  }

  @Override
  public boolean checkIssuerHolder(X509CertificateFacade issuerCertificate, X509CertificateFacade holderCertificate)
    throws GeneralSecurityException
  {
    return checkIssuer(issuerCertificate) && checkHolder(holderCertificate);
  }

  /**
   * Runs its checks in a fixed order. A null holder gives false, and a serial mismatch returns
   * false at once. The subject, the holder issuer and the object digest are then compared only
   * when each is set, and every one of them must match.
   */
  @Override
  public boolean checkHolder(X509CertificateFacade holderCertificate) throws GeneralSecurityException
  {
    if (holderCertificate == null)
    {
      return false;
    }

    boolean result = this.holderSerialNumber.equals(holderCertificate.getSerialNumber());

    if (!result)
    {
      // basic property check failed
      return result;
    }

    if (this.subject != null)
    {
      // subject must match, if defined
      result &= this.subject.equals(holderCertificate.getSubjectX500Principal());
    }

    if (this.holderIssuer != null)
    {
      // holder issuer must match, if defined
      result &= this.holderIssuer.equals(holderCertificate.getIssuerX500Principal());
    }

    if (this.objectDigestInfo != null)
    {
      DigestAlgorithm digestAlgorithm = AlgorithmService
        .getDigestForOID(this.objectDigestInfo.getDigestAlgorithm().getAlgorithm().getId());

      byte[] data = null;

      // A publicKey type hashes the holder's encoded public key and a publicKeyCert type hashes
      // the whole encoded certificate. Any other type leaves data null, so the digest is not
      // compared and the earlier results decide.
      switch (getObjectDigestInfo().getDigestedObjectType().getValue().intValue())
      {
        case ObjectDigestInfo.publicKey:
          data = holderCertificate.getPublicKey().getEncoded();
          break;

        case ObjectDigestInfo.publicKeyCert:
          try
          {
            data = holderCertificate.getEncoded();
          }
          catch (CertificateEncodingException e)
          {
            throw new CertificateEncodingException("bytes of holder certificate can not be encoded: " + e.getMessage(), e);
          }
          break;

        default:
          break;
      }

      if (data != null)
      {
        // A digest OID that cannot be resolved is an error only when there are bytes to hash.
        if (digestAlgorithm == null)
        {
          throw new CertificateEncodingException("digest algorithm not found");
        }

        try
        {
          // do verification with the Bouncy Castle provider
          MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm.getJCAName(),
                                                                  "BC");
          byte[] digest = messageDigest.digest(data);

          // all cases must match
          result &= Arrays.equals(digest, this.objectDigestInfo.getObjectDigest().getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
          throw new CertificateEncodingException("MessageDigest creation failed (missing algorithm): " + e.getMessage(), e);
        }
        catch (NoSuchProviderException e)
        {
          throw new CertificateEncodingException("MessageDigest creation failed (missing provider): " + e.getMessage(), e);
        }
      }
    }

    return result;
  }

  /**
   * The attribute certificate's issuer name must equal the candidate's subject, because the issuer
   * certificate names the signer as its subject.
   */
  @Override
  public boolean checkIssuer(X509CertificateFacade issuerCertificate) throws GeneralSecurityException
  {
    if (issuerCertificate == null)
    {
      return false;
    }

    boolean result = this.issuer.equals(issuerCertificate.getSubjectX500Principal());

    // The serial number is compared only when the V2Form base certificate ID supplied one.
    if (this.issuerSerialNumber != null)
    {
      // additionally check issuer certificate's serial number, if available and set
      result &= this.issuerSerialNumber.equals(issuerCertificate.getSerialNumber());
    }

    return result;
  }

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
  {
    checkValidity(new Date());
  }

  /**
   * Both bounds are inclusive. With notAfter at 1000 ms, a date at 1000 ms passes and one at 1001
   * ms throws CertificateExpiredException. Expiry is tested first, and the messages show epoch
   * milliseconds.
   */
  @Override
  public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
  {
    if (date.getTime() > this.notAfter.getTime())
    {
      throw new CertificateExpiredException("certificate expired on " + this.notAfter.getTime());
    }

    if (date.getTime() < this.notBefore.getTime())
    {
      throw new CertificateNotYetValidException("certificate not valid till " + this.notBefore.getTime());
    }
  }

  @Override
  public List<Attribute> getAttributes()
  {
    return this.attributes;
  }

  @Override
  public int getBasicConstraints()
  {
    // Always 0, whatever the certificate holds.
    return 0;
  }

  @Override
  public Set<String> getCriticalExtensionOIDs()
  {
    // Null means the certificate has no extensions; an empty set means there are extensions but
    // none of this criticality.
    if (this.extensions == null)
    {
      return null;
    }

    return ASN1CertUtil.getString(this.extensions.getCriticalExtensionOIDs());
  }

  @Override
  public byte[] getEncoded() throws CertificateEncodingException
  {
    try
    {
      return this.certificate.getEncoded();
    }
    catch (IOException e)
    {
      throw new CertificateEncodingException(e);
    }
  }

  @Override
  public byte[] getExtensionValue(String oid)
  {
    if (this.extensions == null)
    {
      return null;
    }

    try
    {
      Extension ext = this.extensions.getExtension(new ASN1ObjectIdentifier(oid));

      if (ext == null)
      {
        return null;
      }

      // Returns the DER encoding of the extnValue OCTET STRING, tag and length included, as the
      // X509Extension contract expects. The result is null when there are no extensions, when the
      // OID is absent or when encoding fails.
      return ext.getExtnValue().getEncoded();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  @Override
  public Principal getHolderIssuerDN()
  {
    // Returns the same principal as getHolderIssuerX500Principal.
    return this.holderIssuer;
  }

  @Override
  public X500Principal getHolderIssuerX500Principal()
  {
    return this.holderIssuer;
  }

  @Override
  public BigInteger getHolderSerialNumber()
  {
    return this.holderSerialNumber;
  }

  @Override
  public Principal getIssuerDN()
  {
    // Returns the same principal as getIssuerX500Principal.
    return this.issuer;
  }

  @Override
  public BigInteger getIssuerSerialNumber()
  {
    return this.issuerSerialNumber;
  }

  @Override
  public boolean[] getIssuerUniqueID()
  {
    return ASN1CertUtil.getUniquedID(this.certificate.getAcinfo().getIssuerUniqueID());
  }

  @Override
  public X500Principal getIssuerX500Principal()
  {
    return this.issuer;
  }

  @Override
  public boolean[] getKeyUsage()
  {
    // not supported by attribute certificates
    return new boolean[0];
  }

  @Override
  public Set<String> getNonCriticalExtensionOIDs()
  {
    if (this.extensions == null)
    {
      return null;
    }

    return ASN1CertUtil.getString(this.extensions.getNonCriticalExtensionOIDs());
  }

  @Override
  public Date getNotAfter()
  {
    return this.notAfter;
  }

  @Override
  public Date getNotBefore()
  {
    return this.notBefore;
  }

  @Override
  public ObjectDigestInfo getObjectDigestInfo()
  {
    return this.objectDigestInfo;
  }

  @Override
  public PublicKey getPublicKey()
  {
    // not supported by attribute certificates
    return null;
  }

  @Override
  public BigInteger getSerialNumber()
  {
    // This is the attribute certificate's own serial number, distinct from both the holder serial
    // and the issuer serial.
    return this.certificate.getAcinfo().getSerialNumber().getValue();
  }

  @Override
  public Principal getSubjectDN()
  {
    return this.subject;
  }

  @Override
  public boolean[] getSubjectUniqueID()
  {
    // not supported by attribute certificates
    return new boolean[0];
  }

  @Override
  public X500Principal getSubjectX500Principal()
  {
    return this.subject;
  }

  @Override
  public byte[] getTBSCertificate() throws CertificateEncodingException
  {
    // what is to be signed
    try
    {
      // These bytes are the signed content; verify getSignature over them with the algorithm from
      // getSigAlgOID.
      return this.certificate.getAcinfo().getEncoded();
    }
    catch (IOException e)
    {
      throw new CertificateEncodingException(e);
    }
  }

  @Override
  public int getVersion()
  {
    // Returns the encoded version integer unchanged, with no offset added.
    return this.certificate.getAcinfo().getVersion().getValue().intValue();
  }

  @Override
  public boolean hasUnsupportedCriticalExtension()
  {
    // not checked
    return false;
  }

  @Override
  public byte[] getSigAlgParams()
  {
    try
    {
      // Any IOException while encoding the parameters gives null instead of an exception.
      return this.certificate.getSignatureAlgorithm().getParameters().toASN1Primitive().getEncoded();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  @Override
  public byte[] getSignature()
  {
    // Returns the raw bytes of the signature bit string.
    return this.certificate.getSignatureValue().getBytes();
  }

  /**
   * Final, so subclasses cannot change how the signature algorithm is reported.
   */
  @Override
  public final String getSigAlgOID()
  {
    return this.certificate.getSignatureAlgorithm().getAlgorithm().getId();
  }

}
