/*
 * Turns a signed attribute whose OID matches TIMESTAMPED_CERTS_CRLS_REFS_OID into a refs-only
 * time-stamp element carrying the time stamp's date. It relies on AbstractTimestampProcessor for
 * extractDateTime and for the svpFactory and next fields. Unmatched attributes, and matched ones
 * whose time stamp fails to parse, go on to the next processor in the chain.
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

public class TimestampedCertsCrlsReferencesProcessor extends AbstractTimestampProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(TimestampedCertsCrlsReferencesProcessor.class);

  private static final ASN1ObjectIdentifier TIMESTAMPED_CERTS_CRLS_REFS_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.26");

  /**
   * Constructor
   *
   * @param svpFactory SVP ObjectFactory
   */
  public TimestampedCertsCrlsReferencesProcessor(ObjectFactory svpFactory)
  {
    super(svpFactory);
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute)
    {
      SignedAttribute sAttr = (SignedAttribute)attribute;
      if (sAttr.getOID().equals(TIMESTAMPED_CERTS_CRLS_REFS_OID.getId()))
      {
        // Only the first value is read; its full encoding is what extractDateTime receives, and an
        // empty value list makes get(0) throw.
        byte[] tstBytes = sAttr.getValues().get(0).getEncoded();
        try
        {
          Date tstDateTime = extractDateTime(tstBytes);
          TimeAttributeType refsOnlyTstAttr = svpFactory.createTimeAttributeType();
          // Marked unsigned, unlike the signing-time element, even though it is built from a
          // signed attribute.
          refsOnlyTstAttr.setSigned(Boolean.FALSE);
          refsOnlyTstAttr.setTime(tstDateTime);
          result = svpFactory.createSignatureAttributesTypeRefsOnlyTimeStamp(refsOnlyTstAttr);
        }
        catch (CMSException | TSPException | IOException e)
        {
          // On any of the three parse failures result stays null, so the attribute falls through
          // to next.
          logger.error("Failed to parse Timestamped-Certs-CRLs-References Attribute.", e);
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
