/*
 * Converts an SVP revocation-reference list of CRL and OCSP identifiers into an SVR
 * SARevIDListType. The list is wrapped as CompleteRevocationRefs or AttributeRevocationRefs
 * according to the attribute's local name. Each CRL identifier is rebuilt from its digest value
 * and a digest method whose algorithm is a URN that ReportUtil derives from the OID. Each OCSP
 * identifier is rebuilt from its production time and responder IDs. When the type does not match,
 * or the local name is neither of the two, the attribute passes to the successor set through
 * append.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CRLIDType;
import de.drariren.csl.validate.svp.DigestAlgorithm;
import de.drariren.csl.validate.svp.OCSPIDType;
import de.drariren.csl.validate.svp.RevIDListType;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SACRLIDType;
import org.etsi.uri._19102.v1_2_2.SAOCSPIDType;
import org.etsi.uri._19102.v1_2_2.SARevIDListType;
import org.w3._2000._09.xmldsig.DigestMethodType;

/**
 * Transformiert {@link RevIDListType} Objekte aus dem SVP nach SVR
 *
 */
public class RevIDListTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public RevIDListTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    // Returns the successor, which allows a.append(b).append(c).
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == RevIDListType.class)
    {
      RevIDListType svpRevIDListType = (RevIDListType)attrToTransform.getValue();
      List<Serializable> svpCrlOrOcspRevocationRefs = svpRevIDListType.getCRLIDOrOCSPID();
      // Converted entries are gathered first and added to the SVR list in one step once that list
      // exists; the input order is kept.
      List<Object> saCrlIdsorOCSPIdsTmp = new ArrayList<>();
      for ( Object svpCrlOrOcspRevocationRef : svpCrlOrOcspRevocationRefs)
      {
        // Entries that are neither CRLIDType nor OCSPIDType are left out of the result without an
        // error.
        if (svpCrlOrOcspRevocationRef instanceof CRLIDType)
        {
          CRLIDType svpCrlId = (CRLIDType)svpCrlOrOcspRevocationRef;
          SACRLIDType saCRLID = transformSvpCRLID(svpCrlId);
          saCrlIdsorOCSPIdsTmp.add(saCRLID);
        }
        else if (svpCrlOrOcspRevocationRef instanceof OCSPIDType)
        {
          OCSPIDType svpOcspId = (OCSPIDType)svpCrlOrOcspRevocationRef;
          SAOCSPIDType saOCSPOID = transformSvpOCSPID(svpOcspId);
          saCrlIdsorOCSPIdsTmp.add(saOCSPOID);
        }
      }
      SARevIDListType saRevIDListType = svrFactory.createSARevIDListType();
      saRevIDListType.setSigned(svpRevIDListType.isSigned());
      List<Object> saCrlIdsOrOCSPIDs = saRevIDListType.getCRLIDOrOCSPID();
      saCrlIdsOrOCSPIDs.addAll(saCrlIdsorOCSPIdsTmp);
      QName qName = attrToTransform.getName();
      // If the local name is unknown, this returns null, which sends the attribute down the chain
      // even though its type matched.
      result = createRevIDListTypeJAXBElem(saRevIDListType, qName);
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private SAOCSPIDType transformSvpOCSPID(OCSPIDType svpOcspId)
  {
    SAOCSPIDType result = svrFactory.createSAOCSPIDType();
    // ReportUtil turns the SVP production time into the XMLGregorianCalendar that setProducedAt
    // takes.
    XMLGregorianCalendar xmlCalendar = ReportUtil.createXMLCalendar(svpOcspId.getProducedAt());
    result.setProducedAt(xmlCalendar);
    result.setResponderIDByName(svpOcspId.getResponderIDByName());
    result.setResponderIDByKey(svpOcspId.getResponderIDByKey());
    return result;
  }

  private JAXBElement<SARevIDListType> createRevIDListTypeJAXBElem(SARevIDListType saRevIDListType, QName qName)
  {
    String localName = qName.getLocalPart();
    JAXBElement<SARevIDListType> result;
    // The switch is on the local name only; the namespace of the QName plays no part.
    switch (localName)
    {
      case "completeRevocationRefs":
        result = svrFactory.createSignatureAttributesTypeCompleteRevocationRefs(saRevIDListType);
        break;

      case "attributeRevocationRefs":
        result = svrFactory.createSignatureAttributesTypeAttributeRevocationRefs(saRevIDListType);
        break;

      default:
        result = null;
        break;
    }
    return result;
  }

  private SACRLIDType transformSvpCRLID(CRLIDType svpCrlId)
  {
    DigestAlgorithm digestMethod = svpCrlId.getDigestMethod();
    // The algorithm OID becomes a URN string through ReportUtil, and that string is set as the
    // DigestMethodType algorithm.
    String digestMethodString = ReportUtil.createUrnFromOid(digestMethod.getOID());
    // DigestMethodType comes from the XML-DSig binding and is created directly, not through the
    // SVR factory.
    DigestMethodType digestMethodType = new DigestMethodType();
    digestMethodType.setAlgorithm(digestMethodString);
    SACRLIDType saCRLID = svrFactory.createSACRLIDType();
    saCRLID.setDigestValue(svpCrlId.getDigestValue());
    saCRLID.setDigestMethod(digestMethodType);
    return saCRLID;
  }

}
