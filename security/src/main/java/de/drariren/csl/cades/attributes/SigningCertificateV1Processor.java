/*
 * Turns a signed attribute whose OID matches SIGNING_CERT_V1_OID into a signing-certificate
 * element for the SVP result, as one link in a chain of AttributeProcessor objects. process parses
 * the first attribute value as a BouncyCastle SigningCertificate. It builds one CertIDType per
 * ESSCertID and wraps the list through the ObjectFactory. Any other attribute, or a null result,
 * goes to the next processor if one was appended.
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
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.SigningCertificate;

public class SigningCertificateV1Processor implements AttributeProcessor
{

  private static final ASN1ObjectIdentifier SIGNING_CERT_V1_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.12");

  private final ObjectFactory svpFactory;

  /**
   * Next link in the chain; while it is null, attributes this processor does not match give a null
   * result.
   */
  private AttributeProcessor next;

  public SigningCertificateV1Processor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    // Returning the argument rather than this lets calls chain, so a.append(b).append(c) links a,
    // then b, then c.
    this.next = next;
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute)
    {
      SignedAttribute sAttr = (SignedAttribute)attribute;
      if (sAttr.getOID().equals(SIGNING_CERT_V1_OID.getId()))
      {
        // Only the first value is read, and an empty value list makes get(0) throw. A parse
        // failure is not caught here, so it propagates instead of reaching next.
        byte[] attrValue = sAttr.getValues().get(0).asByteArray();
        SigningCertificate signingCert = SigningCertificate.getInstance(attrValue);
        ESSCertID[] certs = signingCert.getCerts();

        CertIDListType certList = svpFactory.createCertIDListType();
        certList.setSigned(true);
        for (ESSCertID cert : certs)
        {
          CertIDType certId = svpFactory.createCertIDType();
          // ESSCertID carries no hash algorithm field, so every entry gets the algorithm looked up
          // for this fixed OID, repeated on each pass of the loop.
          DigestAlgorithm sha1 = AlgorithmService.getDigestForOID("1.3.14.3.2.26");
          de.drariren.csl.validate.svp.DigestAlgorithm digestAlgo = SVPFactory.createDigestAlgorithm(sha1);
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

  private void setCertIdInfo(ESSCertID cert, CertIDType certId, de.drariren.csl.validate.svp.DigestAlgorithm digestAlgo)
  {
    certId.setDigestMethod(digestAlgo);
    certId.setDigestValue(cert.getCertHash());

    // The issuer-serial part is optional; when it is absent, X509IssuerSerial stays unset and only
    // the digest method and hash are filled in.
    if (cert.getIssuerSerial() != null)
    {
      try
      {
        certId.setX509IssuerSerial(cert.getIssuerSerial().getEncoded());
      }
      catch (IOException e)
      {
        // Wrapping the IOException in an unchecked exception keeps process free of a throws
        // clause, but it aborts the whole attribute.
        throw new IllegalStateException(e);
      }
    }
  }

}
