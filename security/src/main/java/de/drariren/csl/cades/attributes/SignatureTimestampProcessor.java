/*
 * Checks the attribute for the signature time-stamp OID, passes its first value's full encoding to
 * the inherited extractDateTime, and wraps the returned date in an element built by the inherited
 * factory. The factory and the next link both come from the parent class, so chaining with append
 * behaves as that class sets it up.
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

/**
 * Maps the signature time-stamp attribute to an unsigned SignatureTimeStamp element that holds the
 * time taken from the token.
 */
public class SignatureTimestampProcessor extends AbstractTimestampProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(SignatureTimestampProcessor.class);

  private static final ASN1ObjectIdentifier SIGNATURE_TST_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14");

  public SignatureTimestampProcessor(final ObjectFactory svpFactory)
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
      if (sAttr.getOID().equals(SIGNATURE_TST_OID.getId()))
      {

        // The whole encoding, tag and length included, is passed so that the token can be parsed
        // as a complete structure; any values after the first are ignored.
        byte[] tstBytes = sAttr.getValues().get(0).getEncoded();

        try
        {
          // If extractDateTime throws, the error is logged and result stays null, so the attribute
          // is still passed on to the next processor.
          Date tstDateTime = extractDateTime(tstBytes);

          TimeAttributeType signatureTstAttr = svpFactory.createTimeAttributeType();
          // Marked unsigned whichever attribute set the time-stamp was found in.
          signatureTstAttr.setSigned(Boolean.FALSE);
          signatureTstAttr.setTime(tstDateTime);
          result = svpFactory.createSignatureAttributesTypeSignatureTimeStamp(signatureTstAttr);
        }
        catch (CMSException | TSPException | IOException e)
        {
          logger.error("Failed to parse SignatureTimestamp Attribute.", e);
        }
      }
    }

    // When there is no next link, an unmatched or unparseable attribute returns null to the
    // caller.
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }

    return result;
  }
}
