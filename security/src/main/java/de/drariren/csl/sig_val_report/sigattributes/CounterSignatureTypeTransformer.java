/*
 * Converts a counter-signature attribute into a report signature reference that holds the
 * canonicalization method, a digest method identifier and a copy of the digest value. Only the
 * first counter signature in the input list is carried over. The digest method identifier prefers
 * the algorithm's URI and otherwise uses a URN built from its OID.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CounterSignatureType;
import de.drariren.csl.validate.svp.DigestAlgorithm;
import de.drariren.csl.validate.svp.SignatureReferenceType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SACounterSignatureType;

/**
 * Transforms all signature attributes of type CounterSignatureType into the SVR report format.
 */
public class CounterSignatureTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Stays null until append is called; without a successor, an unmatched attribute yields null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer
   * @param svrFactory the object factory for creating the JAXB elements of the report
   */
  public CounterSignatureTypeTransformer(ObjectFactory svrFactory)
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
    // An exact class comparison, so subclasses are passed on to the chain.
    if (CounterSignatureType.class == attrToTransform.getDeclaredType())
    {
      CounterSignatureType svpCounterSignatureType = ((CounterSignatureType)attrToTransform.getValue());
      // Takes only the first entry; an empty list makes get(0) throw IndexOutOfBoundsException, so
      // a matched attribute must carry at least one counter signature.
      SignatureReferenceType svpSignatureRef = svpCounterSignatureType.getCounterSignature()
                                                                                              .get(0);
      // The report's SignatureReferenceType is fully qualified because the input model's type has
      // the same simple name.
      org.etsi.uri._19102.v1_2_2.SignatureReferenceType svrSignatureRef = svrFactory.createSignatureReferenceType();
      svrSignatureRef.setCanonicalizationMethod(svpSignatureRef.getCanonicalizationMethod());
      String digestMethod = createDigestMethodUri(svpSignatureRef.getDigestMethod());
      svrSignatureRef.setDigestMethod(digestMethod);
      // The array is cloned, so the report never shares the digest bytes with the input object.
      svrSignatureRef.setDigestValue(svpSignatureRef.getDigestValue().clone());


      SACounterSignatureType saCounterSignatureType = svrFactory.createSACounterSignatureType();
      saCounterSignatureType.setSigned(svpCounterSignatureType.isSigned());
      saCounterSignatureType.setCounterSignature(svrSignatureRef);
      result = svrFactory.createSignatureAttributesTypeCounterSignature(saCounterSignatureType);
    }
    // Reached only when the declared type differs, because the branch above always produces an
    // element.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private String createDigestMethodUri(DigestAlgorithm digestMethod)
  {
    String digestMethodUri = null;
    // A URI wins over an OID when both are present; an algorithm with only an OID gets the URN
    // from ReportUtil.createUrnFromOid.
    if (digestMethod.getURI() != null)
    {
      digestMethodUri = digestMethod.getURI();
    }
    else if (digestMethod.getOID() != null)
    {
      digestMethodUri = ReportUtil.createUrnFromOid(digestMethod.getOID());
    }
    // Null when the algorithm has neither a URI nor an OID, and that null is then set as the
    // digest method.
    return digestMethodUri;
  }

}
