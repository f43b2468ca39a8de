/*
 * Reads the proof-of-existence time from the long-term-validation attribute and reports it as an
 * unsigned archive-timestamp time element. The first attribute value is parsed as a sequence, and
 * its first element is read as a GeneralizedTime. That time is converted to a Date and stored. An
 * unparsable date, a different attribute or a non-SignedAttribute leaves the result null, and the
 * inherited next processor is tried.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.TimeAttributeType;

import jakarta.xml.bind.JAXBElement;

import java.text.ParseException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processor for the Long-Term-Validation attribute.
 */
public class LongTermValidationProcessor extends AbstractAttributeProcessor
{

  public static final ASN1ObjectIdentifier OID_LONG_TERM_VALIDATION = new ASN1ObjectIdentifier("0.4.0.1733.2.2");

  private final Logger log = LoggerFactory.getLogger(LongTermValidationProcessor.class);

  /**
   * The constructor is protected, so instances can only be created from this package or from
   * subclasses.
   */
  protected LongTermValidationProcessor(ObjectFactory svpFactory)
  {
    super(svpFactory);
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute sAttr)
    {
      if (sAttr.getOID().equals(OID_LONG_TERM_VALIDATION.getId()))
      {
        // Only the first attribute value is parsed.
        byte[] attributeValueBytes = sAttr.getValues().get(0).getEncoded();
        ASN1Sequence longTermValidationValue = ASN1Sequence.getInstance(attributeValueBytes);
        // getObjectAt(0) assumes a non-empty sequence whose first entry is a GeneralizedTime.
        // These parse steps sit outside the try block, so a malformed value propagates out of
        // process().
        ASN1Encodable poeDateValue = longTermValidationValue.getObjectAt(0);
        ASN1GeneralizedTime poeDate = ASN1GeneralizedTime.getInstance(poeDateValue);
        try
        {
          TimeAttributeType timeAttributeType = svpFactory.createTimeAttributeType();
          // The element is marked unsigned, although the attribute arrives as a SignedAttribute.
          timeAttributeType.setSigned(false);
          // getDate() converts the GeneralizedTime text to a Date and is the only step here that
          // throws ParseException.
          timeAttributeType.setTime(poeDate.getDate());
          // The time is placed in the ArchiveTimeStamp slot of the signature attributes.
          result = svpFactory.createSignatureAttributesTypeArchiveTimeStamp(timeAttributeType);
        }
        catch (ParseException e)
        {
          // A date conversion failure is logged, result stays null, and the next processor is
          // tried.
          log.error("Could not parse CMS attribute", e);
        }
      }
    }
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }
    return result;
  }

}
