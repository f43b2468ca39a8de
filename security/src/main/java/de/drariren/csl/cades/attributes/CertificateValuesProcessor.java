/*
 * Converts a signed certificate-values attribute into an SVP element that holds each certificate
 * as DER bytes. The first attribute value is parsed as an ASN.1 sequence, and each of its elements
 * is re-encoded into the element's certificate list. Attributes of another type or OID are passed
 * on to the next processor in the chain.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertificateValuesType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateValuesProcessor implements AttributeProcessor
{
  private static final Logger logger = LoggerFactory.getLogger(CertificateValuesProcessor.class);

  private static final ASN1ObjectIdentifier CERT_VALUES_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.23");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public CertificateValuesProcessor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    this.next = next;
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute sAttr)
    {
      if (sAttr.getOID().equals(CERT_VALUES_OID.getId()))
      {
        // Only the first attribute value is decoded.
        byte[] certValuesBytes = sAttr.getValues().get(0).getEncoded();
        ASN1Sequence certificateValues = ASN1Sequence.getInstance(certValuesBytes);
        CertificateValuesType certValuesType = svpFactory.createCertificateValuesType();
        // The element is marked unsigned even though it comes from a SignedAttribute.
        certValuesType.setSigned(Boolean.FALSE);
        List<byte[]> certs = certValuesType.getCertificateValue();
        Iterator<ASN1Encodable> elemIter = certificateValues.iterator();
        while (elemIter.hasNext())
        {
          try
          {
            // Each element is re-encoded on its own. A failure skips just that certificate, so the
            // list can end up shorter than the sequence.
            certs.add(elemIter.next().toASN1Primitive().getEncoded());
          }
          catch (IOException e)
          {
            logger.warn("Failed to reencode certificate to byte array. The certificate will be ignored.", e);
          }
        }
        // A result is produced even when the sequence is empty or every entry failed, so the next
        // processor is not consulted in that case.
        result = svpFactory.createSignatureAttributesTypeCertificateValues(certValuesType);
      }
    }
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }
    return result;
  }

}
