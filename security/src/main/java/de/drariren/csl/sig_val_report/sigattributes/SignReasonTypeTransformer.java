/*
 * Converts an SVP SignReasonType attribute into an SVR SAReasonType, wrapped as the Reason
 * element, copying the signed flag and the reason element. As in the other transformers, an
 * attribute whose declared type is not exactly SignReasonType is passed to the successor set
 * through append, and null is returned when the chain ends without a match.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.SignReasonType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SAReasonType;

/**
 * Transformiert {@link SignReasonType} Objekte aus dem SVP nach SVR
 *
 */
public class SignReasonTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public SignReasonTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    // Replaces any earlier successor; returning it lets the next link be appended in the same
    // expression.
    nextTransformer = next;
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == SignReasonType.class)
    {
      SignReasonType svpSignReason = (SignReasonType)attrToTransform.getValue();
      SAReasonType saReason = svrFactory.createSAReasonType();
      saReason.setSigned(svpSignReason.isSigned());
      saReason.setReasonElement(svpSignReason.getReasonElement());
      result = svrFactory.createSignatureAttributesTypeReason(saReason);
    }
    // A match always sets a result, so only other types reach this call.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }
}
