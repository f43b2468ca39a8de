/*
 * Converts an SVP message-digest attribute into an SVR SAMessageDigestType, wrapped as the
 * MessageDigest element, carrying over the signed flag and the digest bytes. Like the other
 * attribute transformers it works as a chain: an attribute of any other declared type is handed
 * unchanged to the successor set through append, and null is returned when there is none.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.MessageDigestType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SAMessageDigestType;

/**
 * Transformiert {@link MessageDigestType} Objekte aus dem SVP nach SVR
 *
 */
public class MessageDigestTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public MessageDigestTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    // Returns the successor so further links can be appended to it in one expression.
    nextTransformer = next;
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == MessageDigestType.class)
    {
      MessageDigestType svpMessageDigest = (MessageDigestType)attrToTransform.getValue();
      SAMessageDigestType saMessageDigest = svrFactory.createSAMessageDigestType();
      saMessageDigest.setSigned(svpMessageDigest.isSigned());
      byte[] svpMessageDigestBytes = svpMessageDigest.getDigestValue();
      // The byte array is cloned, so later changes to the SVR digest cannot alter the SVP object,
      // and the reverse.
      saMessageDigest.setDigest(svpMessageDigestBytes.clone());
      result = svrFactory.createSignatureAttributesTypeMessageDigest(saMessageDigest);
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }
}
