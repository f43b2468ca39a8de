/*
 * Converts an SVP signature attribute whose declared type is exactly IntegerListType into an SVR
 * byte-range or renewed-digests element. The attribute's local XML name decides which element is
 * built. The class is one link in a chain of transformers: transform either builds an element
 * itself or, when its result is null, passes the same three arguments to the successor set through
 * append.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.IntegerListType;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;

/**
 * Transformiert {@link IntegerListType} Objekte aus dem SVP nach SVR
 *
 */
public class IntegerListTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public IntegerListTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    // Returns the successor rather than this, so a chain is built as a.append(b).append(c); each
    // call replaces any earlier successor.
    nextTransformer = next;
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // This is an exact class comparison, so a subclass of IntegerListType does not match here and
    // goes down the chain.
    if (attrToTransform.getDeclaredType() == IntegerListType.class)
    {
      IntegerListType integerList = (IntegerListType)attrToTransform.getValue();
      // A fresh list receives the same BigInteger values, so the SVR element does not hold the SVP
      // list object itself.
      List<BigInteger> svrIntegerList = new ArrayList<>();
      List<BigInteger> svpIntegerList = integerList.getIntegerList();
      svrIntegerList.addAll(svpIntegerList);
      QName svpElemQName = attrToTransform.getName();
      String svpElemLocalName = svpElemQName.getLocalPart();
      result = createSVRSAListOfIntegers(svpElemLocalName, svrIntegerList);
    }
    // Also reached when the type matched but the local name was unknown; with no successor the
    // method returns null.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private JAXBElement<?> createSVRSAListOfIntegers(String svpElemLocalName,
                                                   List<BigInteger> svrIntegerList)
  {
    JAXBElement<?> result;
    // Only the local part counts, so an element named byteRange in any namespace becomes the SVR
    // ByteRange element.
    if ("byteRange".equals(svpElemLocalName))
    {
      result = svrFactory.createSignatureAttributesTypeByteRange(svrIntegerList);
    }
    else if ("renewedDigests".equals(svpElemLocalName))
    {
      result = svrFactory.createSignatureAttributesTypeRenewedDigests(svrIntegerList);
    }
    else
    {
      result = null;
    }
    return result;
  }

}
