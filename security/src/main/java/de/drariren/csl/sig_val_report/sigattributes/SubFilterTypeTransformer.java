/*
 * Maps an internal SubFilter attribute to the SubFilter element of the external report, copying
 * the signed flag and the sub-filter value. Any other attribute type is forwarded to the next
 * transformer in the chain, or yields null at the end of the chain.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.SubFilterType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SASubFilterType;

public class SubFilterTypeTransformer
  implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Set by append; while it is null this link ends the chain.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  public SubFilterTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    this.nextTransformer = next;
    // Returns the appended link so the chain can be built by chained calls.
    return next;
  }

  /**
   * Transforms internal SubFilter attributes to SigAttr element of the external SVRs.
   */
  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // Exact declared-type match; other element types skip the conversion entirely.
    if (attrToTransform.getDeclaredType() == SubFilterType.class)
    {
      SubFilterType svpSubFilter = (SubFilterType)attrToTransform.getValue();

      SASubFilterType saSubFilter = svrFactory.createSASubFilterType();
      saSubFilter.setSigned(svpSubFilter.isSigned());
      // The value is passed through as is, with no check or mapping.
      saSubFilter.setSubFilterElement(svpSubFilter.getSubFilterElement());

      result = svrFactory.createSignatureAttributesTypeSubFilter(saSubFilter);
    }

    // Only unmatched attributes are delegated; with no next link the method returns null.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult,
        reportContext);
    }
    return result;
  }
}
