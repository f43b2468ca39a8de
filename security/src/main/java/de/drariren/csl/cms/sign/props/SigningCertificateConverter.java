/*
 * Converts a SigningCertificate property to and from the version 1 signing-certificate signed
 * attribute. Its ESSCertID entries carry only a SHA-1 certificate hash and an optional issuer and
 * serial number. Encoding insists that every CertID names SHA-1 and writes only the hash. Decoding
 * restores the hash, issuer and serial of each entry.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.SigningCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Konverter fuer SigningCertificate
 * fuer ESSCertID
 */
public class SigningCertificateConverter
  extends
  AbstractCMSSignPropertiesConverter<SigningCertificate>
{
  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_signingCertificate;

  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNING_CERTIFICATE =
    ConstraintSignPolicy.EncodingConstraint.ETSI_TS;

  /**
   * Konstruktor, default FALSE!
   */
  public SigningCertificateConverter()
  {
    // Unlike the other converters here, this one passes false and a single ETSI_TS constraint to
    // the base class.
    super(ATTR_TYPE, SigningCertificate.class, false, VERSION_SIGNING_CERTIFICATE);
  }

  @Override
  public <T extends Attribute> SigningCertificate decode(T attr) throws IOException
  {
    if (attr == null || attr.getAttributeValues().length == 0)
    {
      return null;
    }

    List<CertID> certIDs = new ArrayList<>();
    for (ASN1Encodable attributeValue : attr.getAttributeValues())
    {
      // Each attribute value is parsed as a SigningCertificate, and every ESSCertID in it becomes
      // one CertID.
      for (ESSCertID essCertID : org.bouncycastle.asn1.ess.SigningCertificate.getInstance(attributeValue).getCerts())
      {
        // ESSCertID has no algorithm field, so the SHA-1 URI is fixed. The issuer is taken from
        // the first GeneralName only, with its DER encoding read as an X.500 name. Issuer and
        // serial both stay null when no IssuerSerial is present.
        certIDs.add(new CertID("http://www.w3.org/2000/09/xmldsig#sha1", essCertID.getCertHash(),
          essCertID.getIssuerSerial() == null ? null : new X500Principal(essCertID.getIssuerSerial().getIssuer().getNames()[0].getName().toASN1Primitive().getEncoded()),
          essCertID.getIssuerSerial() == null ? null : essCertID.getIssuerSerial().getSerial().getValue()));
      }
    }

    return new SigningCertificate(certIDs, false, new ConstraintSignPolicy.EncodingConstraint[] {VERSION_SIGNING_CERTIFICATE});
  }

  @Override
  public Attribute encode(SigningCertificate spi, CMSSigningContext cache) throws IOException
  {

    ASN1EncodableVector itms = new ASN1EncodableVector();

    //ESSCertID only allow SHA1-Algorithm.
    for (int i = 0; i < spi.getCertIDs().size(); i++)
    {
      CertID cid = spi.getCertIDs().get(i);

      // check Algorithm is SHA1
      if (!"SHA1".equals(XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(cid.getDigestAlgorithmURI())))
      {
        throw new IOException("SHA1 is required for using ESSCertID");
      }

      ESSCertID certId =
        new ESSCertID(cid.getDigest());

      itms.add(certId);
    }

    // Only the first ESSCertID is placed in the attribute, and an empty CertID list makes
    // itms.get(0) throw.
    return CMSAttributeHelper.createAttributeSigningCertificateV1((ESSCertID)itms.get(0));
  }
}
