/*
 * One link in the processor chain. It maps a signed attribute identified by MIME_TYPE_OID into a
 * signed DataObjectFormatType that carries the MIME type as text. Unmatched attributes, and input
 * that is not a SignedAttribute, are passed to the next link when one is set.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.DataObjectFormatType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class MimeTypeProcessor implements AttributeProcessor
{

  /**
   * Only the dotted string form of this identifier is used, for comparison with the attribute's
   * OID string.
   */
  private static final ASN1ObjectIdentifier MIME_TYPE_OID = new ASN1ObjectIdentifier("0.4.0.1733.2.1");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public MimeTypeProcessor(final ObjectFactory svpFactory)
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
      if (sAttr.getOID().equals(MIME_TYPE_OID.getId()))
      {
        DataObjectFormatType dataFormatAttribute = svpFactory.createDataObjectFormatType();
        dataFormatAttribute.setSigned(Boolean.TRUE);
        // Only the first value is read, as a string. Any further values of the attribute are
        // ignored.
        dataFormatAttribute.setMimeType(sAttr.getValues().get(0).getValueAsString());
        result = svpFactory.createSignatureAttributesTypeDataObjectFormat(dataFormatAttribute);
      }
    }

    // delegate processing to next processor in queue
    if (result == null && next != null)
    {
      // Delegation happens only when this link produced nothing, so the first matching processor
      // in the chain wins and later ones never see the attribute.
      result = next.process(attribute);
    }

    return result;
  }

}
