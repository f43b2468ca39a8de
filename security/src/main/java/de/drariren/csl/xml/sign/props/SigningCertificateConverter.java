/*
 * Converts the XAdES SigningCertificate element, a JAXB CertIDListType, to and from the internal
 * SigningCertificate model as a list of CertID values. Two createCertID overloads do the per-entry
 * mapping, one for each direction. The private overload reads digest and issuer/serial from a
 * CertIDType. The public overload builds a CertIDType from the digest algorithm, digest value,
 * issuer name and serial number. Decoded results carry the ETSI TS constraint.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.util.ArrayList;
import java.util.List;

import org.etsi.uri._01903.v1_3.CertIDListType;
import org.etsi.uri._01903.v1_3.CertIDType;
import org.etsi.uri._01903.v1_3.DigestAlgAndValueType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.w3._2000._09.xmldsig.X509IssuerSerialType;

/**
 * The SigningCertificateConverter is responsible for converting the signing certificate sign property to a DOM node for
 * the XML signing process.
 */
public class SigningCertificateConverter extends AbstractXMLSignPropertiesConverter<SigningCertificate, CertIDListType>
{

  /**
   * The SigningCertificate ETSI TS version
   */
  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNING_CERTIFICATE = ConstraintSignPolicy.EncodingConstraint.ETSI_TS;

  /**
   * XAdES JAXB factory
   */
  ObjectFactory xadesObjectFactory = new ObjectFactory();

  /**
   * Default constructor
   */
  public SigningCertificateConverter()
  {
    // Passes false as the third argument, unlike the V2 converter, together with the ETSI TS
    // constraint.
    super(SigningCertificate.class, CertIDListType.class, false, VERSION_SIGNING_CERTIFICATE);
  }

  @Override
  public <T extends CertIDListType> SigningCertificate decode(T certIDList)
  {
    // A null list and a list with no Cert entries both decode to null, not to an empty
    // SigningCertificate.
    if (certIDList == null)
    {
      return null;
    }
    List<CertIDType> certIDs = certIDList.getCert();
    if (certIDs != null && !certIDs.isEmpty())
    {
      List<CertID> decCertIDs = new ArrayList<>();
      for (CertIDType certID : certIDs)
      {
        decCertIDs.add(createCertID(certID));
      }
      return new SigningCertificate(decCertIDs, false,
                                    new ConstraintSignPolicy.EncodingConstraint[]{VERSION_SIGNING_CERTIFICATE});
    }
    return null;
  }

  private CertID createCertID(CertIDType certID)
  {
    // Expects every CertIDType to have CertDigest, DigestMethod and IssuerSerial present, as each
    // is dereferenced without checks.
    return new CertID(certID.getCertDigest().getDigestMethod().getAlgorithm(),
                      certID.getCertDigest().getDigestValue(),
                      certID.getIssuerSerial().getX509IssuerName(),
                      certID.getIssuerSerial().getX509SerialNumber());
  }

  @Override
  public CertIDListType encode(SigningCertificate signingCertificate, XMLSigningContext cache)
  {
    CertIDListType certIDList = xadesObjectFactory.createCertIDListType();

    if (signingCertificate == null)
    {
      // Null input gives an empty CertIDListType, which decode then maps back to null.
      return certIDList; // return empty CertIDListType
    }

    List<CertID> certIDs = signingCertificate.getCertIDs();
    if (certIDs != null && !certIDs.isEmpty())
    {
      for (CertID certID : certIDs)
      {
        // Overload resolution picks the public createCertID(CertID) here because the argument is
        // an internal CertID.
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
   */
  public CertIDType createCertID(CertID certID)
  {
    // A new xmldsig factory is made on each call; only the XAdES factory is kept as a field.
    org.w3._2000._09.xmldsig.ObjectFactory xmldsigObjectFactory = new org.w3._2000._09.xmldsig.ObjectFactory();
    CertIDType certIDtype = xadesObjectFactory.createCertIDType();

    DigestAlgAndValueType digestAlgAndValueType = XMLToolkit.createDigestAlgAndValueType(certID.getDigestAlgorithmURI(),
                                                                                         certID.getDigest());

    certIDtype.setCertDigest(digestAlgAndValueType);

    X509IssuerSerialType x509IssuerSerialType = xmldsigObjectFactory.createX509IssuerSerialType();
    // A stored issuer name string is used as is. Otherwise the issuer principal is rendered in RFC
    // 2253 form, so one of the two must be set.
    if (certID.getIssuerName() != null)
    {
      x509IssuerSerialType.setX509IssuerName(certID.getIssuerName());
    }
    else
    {
      x509IssuerSerialType.setX509IssuerName(certID.getIssuer().getName("RFC2253"));
    }
    x509IssuerSerialType.setX509SerialNumber(certID.getSerialNumber());
    certIDtype.setIssuerSerial(x509IssuerSerialType);

    return certIDtype;
  }
}
