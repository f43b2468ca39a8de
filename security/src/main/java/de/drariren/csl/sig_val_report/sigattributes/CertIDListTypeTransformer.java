/*
 * Converts a certificate-identifier list attribute from the validation result model into its
 * report counterpart, and otherwise hands the attribute to the next transformer in a chain built
 * with append. transform accepts only elements whose declared type is exactly CertIDListType. It
 * copies the signed flag, and for each entry the digest value and issuer serial, and derives each
 * entry's digest method identifier. createJAXBType then picks the report element from the
 * attribute's local name; a name it does not know yields null, so the attribute still goes down
 * the chain.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertIDListType;
import de.drariren.csl.validate.svp.CertIDType;
import de.drariren.csl.validate.svp.DigestAlgorithm;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SACertIDListType;
import org.etsi.uri._19102.v1_2_2.SACertIDType;
import org.w3._2000._09.xmldsig.DigestMethodType;

/**
 * Transforms all signature attributes of type CertIDListType into the SVR report format.
 * This class handles the transformation for the following attributes:
 * <ul>
 *   <li>the signer's certificate identifier</li>
 *   <li>identifiers of the complete certificate chain of each signature</li>
 *   <li>identifiers of each attribute authority certificate</li>
 * </ul>
 */
public class CertIDListTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  /**
   * Creates every report object here, including the wrapping element chosen in createJAXBType.
   */
  private final ObjectFactory svrFactory;

  /**
   * Stays null until append is called; with no successor, an attribute this class does not handle
   * ends as a null result.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer for {@link CertIDListType}.
   *
   * @param svrFactory the object factory for creating the JAXB elements of the report.
   */
  public CertIDListTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    // Returning the argument rather than this lets callers build the chain as
    // a.append(b).append(c).
    nextTransformer = next;
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // An exact class comparison, so a subclass of CertIDListType is not handled here and is passed
    // on.
    if (attrToTransform.getDeclaredType() == CertIDListType.class)
    {
      SACertIDListType certIDListType = svrFactory.createSACertIDListType();
      // The loop below fills the new report object only by adding to this list.
      List<SACertIDType> svrCertIDs = certIDListType.getCertID();

      CertIDListType svpCertIDListType = ((CertIDListType)attrToTransform.getValue());
      List<CertIDType> certIDs = svpCertIDListType.getCertID();
      certIDListType.setSigned(svpCertIDListType.isSigned());
      for (CertIDType certID : certIDs)
      {
        SACertIDType svrCertID = svrFactory.createSACertIDType();
        svrCertID.setDigestValue(certID.getDigestValue());
        svrCertID.setX509IssuerSerial(certID.getX509IssuerSerial());

        DigestAlgorithm digestAlgorithm = certID.getDigestMethod();
        final String algorithmId;
        // Only an algorithm named exactly "SHA1" keeps its URI; any other name, or a null name,
        // takes the URN built from its OID by ReportUtil.createUrnFromOid.
        if ("SHA1".equals(digestAlgorithm.getName()))
        {
          algorithmId = digestAlgorithm.getURI();
        }
        else
        {
          algorithmId = ReportUtil.createUrnFromOid(digestAlgorithm.getOID());
        }
        DigestMethodType digestMethod = new DigestMethodType();
        digestMethod.setAlgorithm(algorithmId);
        svrCertID.setDigestMethod(digestMethod);

        svrCertIDs.add(svrCertID);
      }
      // Yields null when the local name is none of the three known names; the list built above is
      // then dropped and the chain is tried.
      result = createJAXBType(certIDListType, attrToTransform);
    }

    // Reached also when the type matched but no element was created, so a later transformer may
    // still handle the attribute.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  /**
   * Chooses the report factory method by local name alone; for example "completeCertificateRefs"
   * gives the complete-certificate-refs element wrapping the same list.
   */
  private JAXBElement<?> createJAXBType(SACertIDListType certIDListType,
                                        JAXBElement<? extends AttributeBaseType> attrToTransform)
  {
    final QName attributeName = attrToTransform.getName();
    final String localName = attributeName.getLocalPart();
    final JAXBElement<?> result;
    switch (localName)
    {
      case "signingCertificate":
        result = svrFactory.createSignatureAttributesTypeSigningCertificate(certIDListType);
        break;

      case "completeCertificateRefs":
        result = svrFactory.createSignatureAttributesTypeCompleteCertificateRefs(certIDListType);
        break;

      case "attributeCertificateRefs":
        result = svrFactory.createSignatureAttributesTypeAttributeCertificateRefs(certIDListType);
        break;

      default:
        result = null;
    }
    return result;
  }

}
