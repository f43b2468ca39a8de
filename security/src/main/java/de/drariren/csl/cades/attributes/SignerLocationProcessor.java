/*
 * One link in the processor chain. It converts the signer-location attribute into a signed
 * SignerLocationType. Country, locality and postal address lines are copied from BouncyCastle's
 * SignerLocation parse of the first value.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SignerLocationType;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.esf.SignerLocation;
import org.bouncycastle.asn1.x500.DirectoryString;

public class SignerLocationProcessor implements AttributeProcessor
{

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public SignerLocationProcessor(final ObjectFactory svpFactory)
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
      // The OID is taken from the SignedAttribute constant rather than a local identifier, and
      // compared with the attribute's own OID.
      if (sAttr.getOID().equals(SignedAttribute.SIGNER_LOCATION.getOID()))
      {

        // Parses the full encoding of the first value, so the attribute must carry at least one.
        SignerLocation signerLocation = SignerLocation.getInstance(sAttr.getValues().get(0).getEncoded());
        SignerLocationType signerLocationTypeObj = svpFactory.createSignerLocationType();
        signerLocationTypeObj.setSigned(Boolean.TRUE);

        // Each part is optional in the parsed structure, and a missing one leaves its field unset.
        // With a country but no locality, only the country name is filled.
        if (signerLocation.getCountry() != null)
        {
          signerLocationTypeObj.setCountryName(signerLocation.getCountry().getString());
        }

        if (signerLocation.getLocality() != null)
        {
          signerLocationTypeObj.setLocalityName(signerLocation.getLocality().getString());
        }

        if (signerLocation.getPostal() != null)
        {
          // Postal lines are appended to the address list in the order they were encoded.
          for (DirectoryString dirString : signerLocation.getPostal())
          {
            signerLocationTypeObj.getAddress().add(dirString.getString());
          }
        }

        result = svpFactory.createSignatureAttributesTypeSignerLocation(signerLocationTypeObj);

      }
    }

    // delegate processing to next processor in queue
    if (result == null && next != null)
    {
      // Reached only when this link produced nothing, for example for another OID or for input
      // that is not a SignedAttribute.
      result = next.process(attribute);
    }

    return result;
  }

}
