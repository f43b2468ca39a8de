/*
 * Handles the complete-revocation-refs attribute by reusing the revocation-refs handling it
 * inherits. It supplies only the OID constant below and the factory call that wraps the parsed
 * RevIDListType into the matching SVP element.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.RevIDListType;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class CompleteRevocationRefsProcessor extends AbstractRevocationRefsProcessor
{

  private static final ASN1ObjectIdentifier REVOCATION_REFS_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.22");

  public CompleteRevocationRefsProcessor(ObjectFactory svpFactory)
  {
    super(svpFactory);
  }

  @Override
  protected JAXBElement<? extends AttributeBaseType> createResult(RevIDListType revIDList)
  {
    // Wraps the already-built revocation ID list as a CompleteRevocationRefs element of the
    // signature attributes.
    return svpFactory.createSignatureAttributesTypeCompleteRevocationRefs(revIDList);
  }

  @Override
  protected ASN1ObjectIdentifier getOID()
  {
    // Returns the constant this processor is bound to through the overridden base-class hook.
    return REVOCATION_REFS_OID;
  }

}
