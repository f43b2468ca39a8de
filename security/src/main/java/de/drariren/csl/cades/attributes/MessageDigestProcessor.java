/*
 * One link in a chain of attribute processors. process recognizes a signed attribute whose OID
 * string equals the CMS message-digest identifier and turns the raw bytes of its first value into
 * a signed MessageDigestType element. Any other input goes to the next link, which append sets.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.MessageDigestType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.cms.CMSAttributes;

public class MessageDigestProcessor implements AttributeProcessor
{

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public MessageDigestProcessor(final ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(final AttributeProcessor next)
  {
    // append returns the processor just added rather than this one, so chained append calls keep
    // extending the tail of the chain.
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
      if (sAttr.getOID().equals(CMSAttributes.messageDigest.getId()))
      {
        MessageDigestType mdType = svpFactory.createMessageDigestType();
        mdType.setSigned(Boolean.TRUE);
        // Only the first value is read, and the attribute must carry at least one.
        mdType.setDigestValue(sAttr.getValues().get(0).getValueAsByteArray());
        result = svpFactory.createSignatureAttributesTypeMessageDigest(mdType);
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
