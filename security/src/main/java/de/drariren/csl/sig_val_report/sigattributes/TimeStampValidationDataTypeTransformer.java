/*
 * Converts internal time stamp validation data into the matching external report element, a plain
 * attribute element holding references to validation objects. Each raw data item is hashed with
 * SHA-256, and the hash is looked up in the report context first among certificates, then CRLs,
 * then OCSP responses. The first hit is added as a reference, and items with no hit are dropped.
 * Other attribute types go on to the next transformer set by append.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.TimeStampValidationDataType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;

public class TimeStampValidationDataTypeTransformer
  implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Next link; while it is null this link ends the chain.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  public TimeStampValidationDataTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    this.nextTransformer = next;
    // Returns the argument to allow chained append calls.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == TimeStampValidationDataType.class)
    {
      TimeStampValidationDataType svpTstValidationData = (TimeStampValidationDataType)attrToTransform.getValue();
      // Fully qualified because the internal package has a class with the same simple name.
      org.etsi.uri._19102.v1_2_2.AttributeBaseType svrTimeStampValidationData = svrFactory.createAttributeBaseType();
      svrTimeStampValidationData.setSigned(svpTstValidationData.isSigned());

      for (byte[] tstValidationDataBytes : svpTstValidationData.getValidationData())
      {
        // The hash serves as the lookup key, so an item is matched by its content.
        String tstValidationDataHash = ReportUtil.calculateSHA256(tstValidationDataBytes);
        VOReferenceType tstValidationDataRef = reportContext.getCertificateReference(tstValidationDataHash);
        if (tstValidationDataRef == null)
        {
          // Fallback order is certificate, then CRL, then OCSP; a hash found as a certificate is
          // never checked against the other two.
          tstValidationDataRef = reportContext.getCRLReference(tstValidationDataHash);
        }
        if (tstValidationDataRef == null)
        {
          tstValidationDataRef = reportContext.getOCSPReference(tstValidationDataHash);
        }
        // Unmatched items add nothing, so the element can end up with fewer references than data
        // items, or none at all.
        if (tstValidationDataRef != null)
        {
          List<VOReferenceType> validationObjectReferences = svrTimeStampValidationData.getAttributeObject();
          validationObjectReferences.add(tstValidationDataRef);
        }
      }
      // The element is returned even when no reference was found, and then carries only the signed
      // flag.
      result = svrFactory.createSignatureAttributesTypeTimeStampValidationData(svrTimeStampValidationData);
    }

    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult,
        reportContext);
    }
    return result;
  }
}
