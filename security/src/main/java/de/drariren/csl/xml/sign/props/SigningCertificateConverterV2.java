/*
 * Converts the XAdES SigningCertificateV2 element, a JAXB CertIDListV2Type, to and from the
 * internal SigningCertificate model. Decoding parses each entry's IssuerSerialV2 bytes with Bouncy
 * Castle into an issuer principal and a serial number, alongside the digest algorithm and value.
 * Encoding builds each CertIDTypeV2 from the certificate digest. Decoded results carry the ETSI EN
 * constraint, and both directions may throw IOException.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.IssuerSerial;
import org.etsi.uri._01903.v1_3.CertIDListV2Type;
import org.etsi.uri._01903.v1_3.CertIDTypeV2;
import org.etsi.uri._01903.v1_3.DigestAlgAndValueType;
import org.etsi.uri._01903.v1_3.ObjectFactory;

/**
 * The SigningCertificateConverterV2 is responsible for converting the signing certificate sign property to a DOM node
 * for the XML signing process.
 */
public class SigningCertificateConverterV2
  extends
    AbstractXMLSignPropertiesConverter<SigningCertificate, CertIDListV2Type>
{

  /**
   * The SigningCertificate ETSI EN version
   */
  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNING_CERTIFICATE = ConstraintSignPolicy.EncodingConstraint.ETSI_EN;

  /**
   * XAdES JAXB factory
   */
  ObjectFactory xadesV13ObjectFactory = new ObjectFactory();

  org.etsi.uri._01903.v1_4.ObjectFactory xadesV14ObjectFactory = new org.etsi.uri._01903.v1_4.ObjectFactory();

  /**
   * Basic constructor
   */
  public SigningCertificateConverterV2()
  {
    // The third argument is true, and the ETSI EN constraint is used instead of the TS one in
    // SigningCertificateConverter.
    super(SigningCertificate.class, CertIDListV2Type.class, true, VERSION_SIGNING_CERTIFICATE);
  }

  @Override
  public <T extends CertIDListV2Type> SigningCertificate decode(T certIDList) throws IOException
  {
    // As in SigningCertificateConverter, a null list and an empty Cert list both decode to null.
    if (certIDList == null)
    {
      return null;
    }
    List<CertIDTypeV2> certIDs = certIDList.getCert();
    if (certIDs != null && !certIDs.isEmpty())
    {
      List<CertID> decCertIDs = new ArrayList<>();
      for (CertIDTypeV2 certID : certIDs)
      {
        decCertIDs.add(createCertID(certID));
      }
      return new SigningCertificate(decCertIDs, false,
                                    new ConstraintSignPolicy.EncodingConstraint[]{VERSION_SIGNING_CERTIFICATE});
    }
    return null;
  }

  private CertID createCertID(CertIDTypeV2 certID) throws IOException
  {
    // IssuerSerial.getInstance parses the IssuerSerialV2 bytes as an ASN.1 IssuerSerial structure.
    IssuerSerial issuerSerial = IssuerSerial.getInstance(certID.getIssuerSerialV2());
    // Only the first GeneralName of the issuer is used. Its DER encoding is handed to
    // X500Principal, which requires an encoded distinguished name, and the serial INTEGER becomes
    // a BigInteger.
    return new CertID(certID.getCertDigest().getDigestMethod().getAlgorithm(),
                      certID.getCertDigest().getDigestValue(),
                      new X500Principal(issuerSerial.getIssuer().getNames()[0].getName().toASN1Primitive().getEncoded()),
                      issuerSerial.getSerial().getValue());
  }

  @Override
  public CertIDListV2Type encode(SigningCertificate signingCertificate, XMLSigningContext cache) throws IOException
  {
    CertIDListV2Type certIDList = xadesV13ObjectFactory.createCertIDListV2Type();
    if (signingCertificate == null)
    {
      // Null input gives an empty CertIDListV2Type, which decode maps back to null.
      return certIDList; // return empty CertIDListType
    }

    List<CertID> certIDs = signingCertificate.getCertIDs();
    if (certIDs != null && !certIDs.isEmpty())
    {
      for (CertID certID : certIDs)
      {
        certIDList.getCert().add(createCertID(certID));
      }
      return certIDList;
    }
    return certIDList;
  }

  /**
   * Create xades:CertIDType instance from internal CertID
   *
   * @param certID internal CertID
   * @throws IOException
   */
  public CertIDTypeV2 createCertID(CertID certID) throws IOException
  {
    // The returned entry holds the digest that XMLToolkit builds from the CertID's algorithm URI
    // and digest value.
    CertIDTypeV2 certIDtype = xadesV13ObjectFactory.createCertIDTypeV2();
    DigestAlgAndValueType digestAlgAndValueType = XMLToolkit.createDigestAlgAndValueType(certID.getDigestAlgorithmURI(),
                                                                                         certID.getDigest());
    certIDtype.setCertDigest(digestAlgAndValueType);

    return certIDtype;
  }

}
