/*
 * Converts an SVP RenewedDigestsType attribute into the SVR RenewedDigests element, which holds
 * only integers. From each recomputed digest value only its order number is kept. Matching is by
 * exact declared type; every other attribute is forwarded to the successor in the chain, and the
 * result is null when no successor is set.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.RecomputedDigestValueType;
import de.drariren.csl.validate.svp.RenewedDigestsType;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;

/**
 * Transformiert {@link RenewedDigestsType} Objekte aus dem SVP nach SVR
 *
 */
public class RenewedDigestsTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public RenewedDigestsTypeTransformer(ObjectFactory svrFactory)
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
    if (attrToTransform.getDeclaredType() == RenewedDigestsType.class)
    {
      RenewedDigestsType renewedDigestsType = (RenewedDigestsType)attrToTransform.getValue();
      // Order is kept: recomputed values with orders 2 and 5 become the list [2, 5]. An empty SVP
      // list gives an empty SVR list, which still yields a non-null element.
      List<BigInteger> integerList = renewedDigestsType.getRecomputedDigestValue()
                                                       .stream()
                                                       .map(RecomputedDigestValueType::getOrder)
                                                       .collect(Collectors.toList());
      result = svrFactory.createSignatureAttributesTypeRenewedDigests(integerList);
    }
    // Because a match always yields an element, only non-matching types reach the successor.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

}
