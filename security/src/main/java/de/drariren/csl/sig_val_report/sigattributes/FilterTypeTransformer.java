package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.FilterType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SAFilterType;

/**
 * Transforms all signature attributes of type FilterType into the SVR report format.
 */
public class FilterTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Instantiates the transformer with the SVR JAXB ObjectFactory.
   * @param svrFactory the SVR JAXB object factory
   */
  public FilterTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // Exact declared-type match. A matching attribute always yields a result, so later
    // transformers never see it.
    if (attrToTransform.getDeclaredType() == FilterType.class)
    {
      FilterType svpFilter = (FilterType)attrToTransform.getValue();
      SAFilterType saFilter = svrFactory.createSAFilterType();
      // The filter element and the signed flag are carried over, as in the other transformers.
      saFilter.setSigned(svpFilter.isSigned());
      saFilter.setFilter(svpFilter.getFilterElement());
      result = svrFactory.createSignatureAttributesTypeFilter(saFilter);
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

}
