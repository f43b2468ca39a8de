/*
 * Turns a signed attribute whose OID matches SIGNING_CERT_V2_OID into a signing-certificate
 * element for the SVP result, as one link in a chain of AttributeProcessor objects. process parses
 * the first attribute value as a SigningCertificateV2. It builds one CertIDType per ESSCertIDv2,
 * carrying that entry's own digest algorithm, hash and optional issuer-serial encoding, and wraps
 * the list through the ObjectFactory. Attributes it does not handle go to the next appended
 * processor.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertIDListType;
import de.drariren.csl.validate.svp.CertIDType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;

public class SigningCertificateV2Processor implements AttributeProcessor
{

  private static final ASN1ObjectIdentifier SIGNING_CERT_V2_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  /**
   * Constructor
   *
   * @param svpFactory SVP ObjectFactory
   */
  public SigningCertificateV2Processor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    this.next = next;
    // Returns the argument so appends chain: a.append(b).append(c) links a, b and c in that order.
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute)
    {
      SignedAttribute sAttr = (SignedAttribute)attribute;
      if (sAttr.getOID().equals(SIGNING_CERT_V2_OID.getId()))
      {
        byte[] attrValue = sAttr.getValues().get(0).asByteArray();
        // Only the first value is parsed; an empty value list makes get(0) throw, and a malformed
        // encoding throws from getInstance rather than falling through to next.
        SigningCertificateV2 signingCert = SigningCertificateV2.getInstance(ASN1Sequence.getInstance(attrValue));
        ESSCertIDv2[] certs = signingCert.getCerts();

        CertIDListType certList = svpFactory.createCertIDListType();
        certList.setSigned(true);
        for (ESSCertIDv2 cert : certs)
        {
          // Unlike the V1 form, each entry names its own hash algorithm, so the digest method is
          // resolved per certificate from that OID.
          String hashOid = cert.getHashAlgorithm().getAlgorithm().getId();
          DigestAlgorithm hashAlgorithm = AlgorithmService.getDigestForOID(hashOid);

          de.drariren.csl.validate.svp.DigestAlgorithm digestAlgo = SVPFactory.createDigestAlgorithm(hashAlgorithm);

          CertIDType certId = svpFactory.createCertIDType();
          setCertIdInfo(cert, certId, digestAlgo);

          certList.getCertID().add(certId);
        }
        result = svpFactory.createSignatureAttributesTypeSigningCertificate(certList);
      }
    }

    if (result == null && next != null)
    {
      result = next.process(attribute);
    }

    return result;
  }

  private void setCertIdInfo(ESSCertIDv2 cert, CertIDType certId, de.drariren.csl.validate.svp.DigestAlgorithm digestAlgo)
  {

    certId.setDigestMethod(digestAlgo);
    certId.setDigestValue(cert.getCertHash());

    // The issuer-serial part is optional; when absent the CertIDType keeps no X509IssuerSerial,
    // and an encoding IOException becomes an unchecked IllegalStateException so process need not
    // declare it.
    if (cert.getIssuerSerial() != null)
    {
      try
      {
        certId.setX509IssuerSerial(cert.getIssuerSerial().getEncoded());
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

}
