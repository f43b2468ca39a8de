/*
 * Turns the attribute identified by REV_VALUES_OID into a RevocationValuesType that lists each CRL
 * and each OCSP response as its encoded bytes. process matches the OID and parses the first value
 * with BouncyCastle's RevocationValues. It then gives the element's list to addRevocationValues,
 * which fills it in place before the element is wrapped. Any other attribute goes to the next
 * processor in the chain.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.RevocationValuesType;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.x509.CertificateList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValuesProcessor implements AttributeProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(RevocationValuesProcessor.class);

  private static final ASN1ObjectIdentifier REV_VALUES_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.24");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public RevocationValuesProcessor(final ObjectFactory svpFactory)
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
      if (sAttr.getOID().equals(REV_VALUES_OID.getId()))
      {

        // RevocationValues.getInstance parses the full encoding of the first value, so the
        // attribute must hold at least one value.
        byte[] valueBytes = sAttr.getValues().get(0).getEncoded();

        RevocationValues revocationValues = RevocationValues.getInstance(valueBytes);

        RevocationValuesType revocationValuesType = svpFactory.createRevocationValuesType();
        // Marked as not signed no matter which attribute set the value came from, unlike the
        // processors that set true.
        revocationValuesType.setSigned(Boolean.FALSE);

        // This list is filled by addRevocationValues and never set back, so the entries reach the
        // result only through the list this getter returns.
        List<byte[]> revocationValuesList = revocationValuesType.getRevocationValue();
        addRevocationValues(revocationValues, revocationValuesList);

        result = svpFactory.createSignatureAttributesTypeRevocationValues(revocationValuesType);
      }
    }

    // delegate processing to next processor in queue
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }

    return result;
  }

  /**
   * Add revocation values (CRL + OCSP)
   *
   * @param revocationValue
   * @param revocationValuesList
   */
  private void addRevocationValues(RevocationValues revocationValue, List<byte[]> revocationValuesList)
  {
    // Add CRLs
    for (CertificateList certList : revocationValue.getCrlVals())
    {
      // A value that fails to re-encode is logged and skipped, so the list can be shorter than the
      // parsed input. All CRLs are added before any OCSP response.
      try
      {
        revocationValuesList.add(certList.getEncoded());
      }
      catch (IOException e)
      {
        logger.warn("Failed to reencode CRL to byte array. The value will be ignored.", e);
      }
    }
    // Add OCSP responses
    for (BasicOCSPResponse ocspResp : revocationValue.getOcspVals())
    {
      try
      {
        revocationValuesList.add(ocspResp.getEncoded());
      }
      catch (IOException e)
      {
        logger.warn("Failed to reencode OCSP response to byte array. The value will be ignored.", e);
      }
    }
  }

}
