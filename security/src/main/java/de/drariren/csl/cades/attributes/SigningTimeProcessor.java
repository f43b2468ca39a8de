/*
 * Turns a signed signingTime attribute into a signed TimeAttributeType element and otherwise
 * defers to the next processor in the AttributeProcessor chain. The first attribute value is
 * re-parsed as an ASN.1 Time and its date is copied into the element. An unreadable encoding is
 * only logged, leaving the result null so the attribute still reaches the next link.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.TimeAttributeType;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SigningTimeProcessor implements AttributeProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(SigningTimeProcessor.class);

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  /**
   * Constructor
   *
   * @param svpFactory SVP ObjectFactory
   */
  public SigningTimeProcessor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    this.next = next;
    // Returning the argument lets appends chain onto the new tail.
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute)
    {
      SignedAttribute sAttr = (SignedAttribute) attribute;
      if (sAttr.getOID().equals(CMSAttributes.signingTime.getId()))
      {
        TimeAttributeType timeAttribute = svpFactory.createTimeAttributeType();
        timeAttribute.setSigned(Boolean.TRUE);

        // Only the first value is used; its encoding is re-parsed below, and an empty value list
        // makes get(0) throw.
        byte[] timeObject = sAttr.getValues().get(0).getEncoded();
        try
        {
          Time time = Time.getInstance(ASN1Primitive.fromByteArray(timeObject));
          timeAttribute.setTime(time.getDate());
          result = svpFactory.createSignatureAttributesTypeSigningTime(timeAttribute);
        }
        catch (IOException e)
        {
          // The exception is not passed to the logger, so the log shows only this message.
          logger.warn("SigningTime attribute has a wrong encoding and is therefore ignored.");
        }
      }
    }

    // This also runs when the OID matched but parsing failed, so a later processor may still
    // handle the attribute.
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }

    return result;
  }
}
