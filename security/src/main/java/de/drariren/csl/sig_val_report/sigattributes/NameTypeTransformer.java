/*
 * Converts an SVP NameType attribute into an SVR SANameType, wrapped as the Name element, copying
 * the signed flag and the name element. Attributes of any other declared type go to the successor
 * set through append; without one the result is null.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.NameType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SANameType;

/**
 * Transformiert {@link NameType} Objekte aus dem SVP nach SVR
 *
 */
public class NameTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public NameTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    // Any earlier successor is replaced; returning it lets calls be chained onto the successor.
    nextTransformer = next;
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // This is an exact class check, and a match always produces an element, so the fallback below
    // runs only for other types.
    if (attrToTransform.getDeclaredType() == NameType.class)
    {
      NameType svpName = (NameType)attrToTransform.getValue();
      SANameType saName = svrFactory.createSANameType();
      saName.setSigned(svpName.isSigned());
      saName.setNameElement(svpName.getNameElement());
      result = svrFactory.createSignatureAttributesTypeName(saName);
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }
}
