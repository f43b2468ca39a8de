/*
 * Converts a SigningCertificate property to and from the version 2 signing-certificate signed
 * attribute, whose ESSCertIDv2 entries name their own hash algorithm. Encoding maps each CertID's
 * XML digest URI to an OID and pairs it with the digest. Decoding maps the OID back to a URI and
 * restores issuer and serial. The converter registers under id_aa_signingCertificateV2 with the
 * ETSI_EN constraint.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.SigningCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Konverter fuer SigningCertificate
 * fuer ESSCertIDv2
 */
@SuppressWarnings("deprecation")
public class SigningCertificateConverter2
  extends
  AbstractCMSSignPropertiesConverter<SigningCertificate>
{
  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_signingCertificateV2;

  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNING_CERTIFICATE =
    ConstraintSignPolicy.EncodingConstraint.ETSI_EN;

  /**
   * Konstruktor, default TRUE!
   */
  public SigningCertificateConverter2()
  {
    super(ATTR_TYPE, SigningCertificate.class, true, VERSION_SIGNING_CERTIFICATE);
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

      // Every ESSCertIDv2 of every attribute value yields one CertID, in attribute order.
      for (ESSCertIDv2 essCertID : SigningCertificateV2.getInstance(attributeValue).getCerts())
      {
        // The hash algorithm OID is mapped back to its XML URI. The issuer comes from the first
        // GeneralName only, read as an X.500 name, and both issuer and serial are null when there
        // is no IssuerSerial.
        certIDs.add(new CertID(XMLOIDJCEAlgorithmMapper.getMapper()
                                 .mapOIDAlgorithmXML(essCertID.getHashAlgorithm().getAlgorithm().getId()),
                               essCertID.getCertHash(),
                               essCertID.getIssuerSerial() == null ? null
                                 : new X500Principal(essCertID.getIssuerSerial().getIssuer().getNames()[0].getName().toASN1Primitive().getEncoded()),
                               essCertID.getIssuerSerial() == null ? null : essCertID.getIssuerSerial().getSerial().getValue()));
      }
    }

    return new SigningCertificate(certIDs, false, new ConstraintSignPolicy.EncodingConstraint[] {VERSION_SIGNING_CERTIFICATE});
  }

  @Override
  public Attribute encode(SigningCertificate spi, CMSSigningContext cache) throws IOException
  {
    // A null property produces no attribute rather than an exception.
    if (spi == null)
    {
      return null;
    }

    List<ESSCertIDv2> itms = new ArrayList<>();
    for (int i = 0; i < spi.getCertIDs().size(); i++)
    {
      CertID cid = spi.getCertIDs().get(i);

      // The AlgorithmIdentifier is built from the mapped OID alone, without parameters. The
      // ESSCertIDv2 holds only the hash, with no issuer or serial.
      AlgorithmIdentifier aid = new AlgorithmIdentifier(new ASN1ObjectIdentifier(XMLOIDJCEAlgorithmMapper.getMapper()
        .mapXMLAlgorithmOID(cid.getDigestAlgorithmURI())));
      org.bouncycastle.asn1.ess.ESSCertIDv2 certId =
        new org.bouncycastle.asn1.ess.ESSCertIDv2(aid, cid.getDigest());

      itms.add(certId);
    }

    // Only the first converted ESSCertIDv2 goes into the attribute, and an empty CertID list makes
    // itms.get(0) throw an IndexOutOfBoundsException.
    return CMSAttributeHelper.createAttributeSigningCertificateV2(Collections.singletonList(itms.get(0)));
  }
}
