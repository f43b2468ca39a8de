/*
 * One link in the processor chain. It maps the attribute identified by SIG_POLICY_ID_OID into a
 * signed SigPolicyIdentifierType that holds the policy OID in dotted form. It builds the element
 * only when the first value's leading tag byte is not NULL.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SigPolicyIdentifierType;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.esf.SignaturePolicyId;

public class SignaturePolicyIdentifierProcessor implements AttributeProcessor
{

  private static final ASN1ObjectIdentifier SIG_POLICY_ID_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.15");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public SignaturePolicyIdentifierProcessor(final ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(final AttributeProcessor next)
  {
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
      if (sAttr.getOID().equals(SIG_POLICY_ID_OID.getId()))
      {
        SigPolicyIdentifierType sigPolicyIdType = svpFactory.createSigPolicyIdentifierType();
        sigPolicyIdType.setSigned(Boolean.TRUE);

        // The full encoding of the first value is read here, and its first byte is checked as the
        // ASN.1 tag.
        byte[] sigPolicyIdBytes = sAttr.getValues().get(0).getEncoded();
        // An implied policy is encoded as NULL and carries no policy OID to map.
        if (sigPolicyIdBytes[0] != BERTags.NULL)
        {
          SignaturePolicyId sigPolicyId = SignaturePolicyId.getInstance(sigPolicyIdBytes);

          // The policy OID is copied as its dotted string.
          sigPolicyIdType.setSigPolicyId(sigPolicyId.getSigPolicyId().getId());
          // The element is created only for an explicit policy. For an implied one, result stays
          // null and the attribute falls through to the next processor, so a later link may still
          // match it.
          result = svpFactory.createSignatureAttributesTypeSignaturePolicyIdentifier(sigPolicyIdType);
        }
      }
    }

    // delegate processing to next processor in queue
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }

    return result;
  }

}
