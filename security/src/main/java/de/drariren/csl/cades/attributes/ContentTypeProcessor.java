/*
 * Records the CMS content-type attribute as an SVP data-object-format element. The first attribute
 * value is decoded as an object identifier, and its dotted string form is stored as the content
 * type. Attributes that do not match are passed to the next processor in the chain.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.DataObjectFormatType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSAttributes;

public class ContentTypeProcessor implements AttributeProcessor
{

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public ContentTypeProcessor(ObjectFactory svpFactory)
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
      if (sAttr.getOID().equals(CMSAttributes.contentType.getId()))
      {
        DataObjectFormatType dataFormatType = svpFactory.createDataObjectFormatType();
        dataFormatType.setSigned(Boolean.TRUE);
        // The value must decode as an ASN.1 OID. Unlike in other processors, there is no catch
        // here, so a malformed value propagates out of process().
        ASN1ObjectIdentifier oidObject = ASN1ObjectIdentifier.getInstance(sAttr.getValues()
                                                                               .get(0)
                                                                               .getEncoded());
        // The OID is stored in dotted-decimal string form rather than as a MIME type.
        dataFormatType.setContentType(oidObject.getId());
        result = svpFactory.createSignatureAttributesTypeDataObjectFormat(dataFormatType);
      }
    }
    if (result == null && next != null)
    {
      // Reached only for attributes this processor does not handle, because a matching attribute
      // always sets result.
      result = next.process(attribute);
    }
    return result;

  }

}
