/*
 * Reads the time from a signed content-timestamp attribute and emits it as a signed time element.
 * The first attribute value is handed as encoded bytes to the inherited extractDateTime(). The
 * resulting Date is then stored in an AllDataObjectsTimeStamp element. Other attributes, and any
 * timestamp that fails to parse, go to the inherited next processor.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.TimeAttributeType;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.tsp.TSPException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentTimestampProcessor extends AbstractTimestampProcessor
{
  private static final Logger logger = LoggerFactory.getLogger(ContentTimestampProcessor.class);

  private static final ASN1ObjectIdentifier CONTENT_TST_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.20");

  public ContentTimestampProcessor(ObjectFactory svpFactory)
  {
    super(svpFactory);
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute sAttr)
    {
      if (sAttr.getOID().equals(CONTENT_TST_OID.getId()))
      {
        // Only the first attribute value is used, even if several are present.
        byte[] tstBytes = sAttr.getValues().get(0).getEncoded();
        try
        {
          Date tstDateTime = extractDateTime(tstBytes);
          TimeAttributeType contentTstAttr = svpFactory.createTimeAttributeType();
          contentTstAttr.setSigned(Boolean.TRUE);
          contentTstAttr.setTime(tstDateTime);
          // The content timestamp is reported in the SVP AllDataObjectsTimeStamp slot.
          result = svpFactory.createSignatureAttributesTypeAllDataObjectsTimeStamp(contentTstAttr);
        }
        catch (CMSException | TSPException | IOException e)
        {
          // Any CMS, TSP or I/O failure is logged and leaves result null, which triggers the
          // fallback below.
          logger.error("Failed to parse ContentTimestamp Attribute.", e);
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
