/*
 * Converts an SVP RevocationValuesType attribute into an SVR AttributeBaseType that lists
 * references to validation objects rather than raw revocation data. Each revocation value is
 * hashed with SHA-256, and the hash is looked up in the ReportCreationContext, first among OCSP
 * references and then among CRL references. Found references are collected, and the finished
 * attribute is wrapped as RevocationValues or AttributeRevocationValues according to its local
 * name. Other attributes go to the successor set through append.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.RevocationValuesType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;

/**
 * Transformiert {@link RevocationValuesType} Objekte aus dem SVP nach SVR
 *
 */
public class RevocationValuesTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public RevocationValuesTypeTransformer(ObjectFactory svrFactory)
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
    if (attrToTransform.getDeclaredType() == RevocationValuesType.class)
    {
      RevocationValuesType svpRevocationValuesObject = (RevocationValuesType)attrToTransform.getValue();
      org.etsi.uri._19102.v1_2_2.AttributeBaseType svrRevocationValuesAttr = svrFactory.createAttributeBaseType();
      svrRevocationValuesAttr.setSigned(svpRevocationValuesObject.isSigned());
      for ( byte[] svpRevocationValueBytes : svpRevocationValuesObject.getRevocationValue())
      {
        // The hash is the lookup key, so the context must already hold the OCSP and CRL validation
        // objects under the same ReportUtil hash before this runs.
        String revocationValueHash = ReportUtil.calculateSHA256(svpRevocationValueBytes);
        VOReferenceType revocationValueRef = reportContext.getOCSPReference(revocationValueHash);
        // OCSP is tried first, so a value found in both is referenced only as OCSP.
        if (revocationValueRef == null)
        {
          revocationValueRef = reportContext.getCRLReference(revocationValueHash);
        }
        // Values unknown to the context are dropped, so the SVR list can be shorter than the SVP
        // list.
        if (revocationValueRef != null)
        {
          List<VOReferenceType> validationObjectReferences = svrRevocationValuesAttr.getAttributeObject();
          validationObjectReferences.add(revocationValueRef);
        }
        QName attrQName = attrToTransform.getName();
        String attrNameString = attrQName.getLocalPart();
        // The element is rebuilt on every pass, and the last one wraps the full list. With no
        // revocation values the result stays null and the chain below takes over.
        result = createJAXBElement(svrRevocationValuesAttr, attrNameString);
      }
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private JAXBElement<?> createJAXBElement(org.etsi.uri._19102.v1_2_2.AttributeBaseType svrRevocationValuesAttr,
                                           String attrNameString)
  {
    JAXBElement<?> result = null;
    if ("revocationValues".equals(attrNameString))
    {
      result = svrFactory.createSignatureAttributesTypeRevocationValues(svrRevocationValuesAttr);
    }
    else if ("attributeRevocationValues".equals(attrNameString))
    {
      result = svrFactory.createSignatureAttributesTypeAttributeRevocationValues(svrRevocationValuesAttr);
    }
    return result;
  }
}
