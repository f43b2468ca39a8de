/*
 * Handles the complete-certificate-refs attribute by reusing the certificate-refs handling it
 * inherits. It supplies only the OID constant below and the factory call that wraps the parsed
 * CertIDListType into the matching SVP element.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertIDListType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class CompleteCertificateRefsProcessor extends AbstractCertificateRefsProcessor
{

  private static final ASN1ObjectIdentifier CERT_REFS_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.21");

  public CompleteCertificateRefsProcessor(ObjectFactory svpFactory)
  {
    super(svpFactory);
  }

  @Override
  protected JAXBElement<? extends AttributeBaseType> createResult(CertIDListType certIdListType)
  {
    // Wraps the already-built cert ID list as a CompleteCertificateRefs element of the signature
    // attributes.
    return svpFactory.createSignatureAttributesTypeCompleteCertificateRefs(certIdListType);
  }

  @Override
  protected ASN1ObjectIdentifier getOID()
  {
    // Returns the constant this processor is bound to through the overridden base-class hook.
    return CERT_REFS_OID;
  }

}
