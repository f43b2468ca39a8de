/*
 * Turns a certificate-values attribute into a report attribute that lists references to validation
 * objects instead of the certificates themselves. Each certificate's bytes are hashed with
 * ReportUtil.calculateSHA256, and the hash is looked up in the report context. Certificates with a
 * reference there are listed; the others are logged at debug level and skipped. The element is
 * chosen from the attribute's local name. When neither known name matches, or the declared type is
 * not exactly CertificateValuesType, the attribute goes to the next transformer.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertificateValuesType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transforms all signature attributes of type CertificateValuesType into the SVR report format.
 * This class handles the transformation for the following attributes:
 * <ul>
 *   <li>the complete certificate chain of the signer of each signature of the XML document</li>
 *   <li>the certificates of the attribute and timestamp authorities</li>
 * </ul>
 */
public class CertificateValuesTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  /**
   * Used only for the debug message about certificates that have no validation object reference.
   */
  private static final Logger logger = LoggerFactory.getLogger(CertificateValuesTypeTransformer.class);

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer.
   *
   * @param svrFactory object factory for SVR JAXB elements
   */
  public CertificateValuesTypeTransformer(ObjectFactory svrFactory)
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
    if (attrToTransform.getDeclaredType() == CertificateValuesType.class)
    {

      CertificateValuesType svpCertValuesObject = (CertificateValuesType)attrToTransform.getValue();
      // The report's own AttributeBaseType, written fully qualified because the input model has a
      // class with the same simple name.
      org.etsi.uri._19102.v1_2_2.AttributeBaseType certValuesAttr = svrFactory.createAttributeBaseType();
      certValuesAttr.setSigned(svpCertValuesObject.isSigned());

      for (byte[] certBytes : svpCertValuesObject.getCertificateValue())
      {
        String certHash = ReportUtil.calculateSHA256(certBytes);
        // Only certificates whose hash was registered in the context before this call get a
        // reference; null means none was.
        VOReferenceType certificateReference = reportContext.getCertificateReference(certHash);
        if (certificateReference != null)
        {
          // References are appended in the order of the certificate values, one per certificate
          // found in the context.
          List<VOReferenceType> validationObjectReferences = certValuesAttr.getAttributeObject();
          validationObjectReferences.add(certificateReference);
        }
        else
        {
          logger.debug("Found certificate from CertificateValues or AttrAuthoritiesCertValues extension that is not " +
                         "represented by a SignatureValidationObject. No reference will be created. " +
                         "[certHash={}]",
                       certHash);
        }
      }
      QName attrQName = attrToTransform.getName();
      String attrNameString = attrQName.getLocalPart();
      // A matching attribute with no known certificates still yields an element, with an empty
      // reference list.
      result = createJAXBElement(certValuesAttr, attrNameString);

    }

    // Also reached when the local name was unknown and createJAXBElement returned null.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private JAXBElement<?> createJAXBElement(org.etsi.uri._19102.v1_2_2.AttributeBaseType certValuesAttr,
                                           String attrName)
  {
    // Stays null for any local name other than the two handled below.
    JAXBElement<?> result = null;
    if ("certificateValues".equals(attrName))
    {
      result = svrFactory.createSignatureAttributesTypeCertificateValues(certValuesAttr);
    }
    else if ("attrAuthoritiesCertValues".equals(attrName))
    {
      result = svrFactory.createSignatureAttributesTypeAttrAuthoritiesCertValues(certValuesAttr);
    }
    return result;
  }

}
