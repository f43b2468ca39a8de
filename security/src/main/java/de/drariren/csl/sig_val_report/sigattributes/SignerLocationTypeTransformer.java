/*
 * Converts an internal signer location attribute into the production place element of the external
 * report, as one link in a chain of transformers. transform handles an element only when its
 * declared type is exactly SignerLocationType; otherwise it hands the element, unchanged, to the
 * transformer set with append. The address entries, locality and country are flattened into one
 * list of address strings, in that order, and the signed flag is copied across.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.SignerLocationType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SASignatureProductionPlaceType;

public class SignerLocationTypeTransformer
  implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Next link of the chain; while it is null this is the last link, so unmatched attributes yield
   * null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  public SignerLocationTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    this.nextTransformer = next;
    // Returns the argument rather than this, so links are added in order as a.append(b).append(c).
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // The declared type is compared by identity, so only elements declared with exactly this class
    // are handled here.
    if (attrToTransform.getDeclaredType() == SignerLocationType.class)
    {
      SignerLocationType svpSignerLocation = (SignerLocationType)attrToTransform.getValue();

      SASignatureProductionPlaceType svrSignerLocation = svrFactory.createSASignatureProductionPlaceType();
      svrSignerLocation.setSigned(svpSignerLocation.isSigned());

      // Live list of the new element; entries added below land directly in it.
      List<String> svrAddressStrings = svrSignerLocation.getAddressString();

      if (!svpSignerLocation.getAddress().isEmpty())
      {
        List<String> svpAddressStrings = svpSignerLocation.getAddress();
        svpAddressStrings.forEach(e -> svrAddressStrings.add(e));
      }

      // Locality and country follow the address lines. For address ["Main St 1"], locality
      // "Berlin" and country "DE", the list becomes ["Main St 1", "Berlin", "DE"], and a null part
      // is simply left out.
      if (svpSignerLocation.getLocalityName() != null)
      {
        svrAddressStrings.add(svpSignerLocation.getLocalityName());
      }

      if (svpSignerLocation.getCountryName() != null)
      {
        svrAddressStrings.add(svpSignerLocation.getCountryName());
      }

      result = svrFactory.createSignatureAttributesTypeSignatureProductionPlace(svrSignerLocation);
    }

    // Delegation happens only when no element was built, so a handled attribute never reaches
    // later links.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult,
        reportContext);
    }
    return result;
  }
}
