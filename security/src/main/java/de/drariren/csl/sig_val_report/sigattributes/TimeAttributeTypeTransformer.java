/*
 * Converts internal time attributes into either the signing time element or one of several
 * time-stamp elements of the external report. transform handles elements declared exactly as
 * TimeAttributeType, and the element's local name picks the target. The name "signingTime" yields
 * a signing time element. Any other name goes to createTimeStampObject, which also attaches the
 * time stamp reference looked up in the report context. Elements of other types, and time-stamp
 * names the switch does not know, pass on to the next transformer in the chain.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.TimeAttributeType;

import jakarta.xml.bind.JAXBElement;

import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SASigningTimeType;
import org.etsi.uri._19102.v1_2_2.SATimestampType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;

public class TimeAttributeTypeTransformer
  implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Next link; while it is null, unhandled attributes give null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  public TimeAttributeTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    this.nextTransformer = next;
    // Returns next so append calls can be chained.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == TimeAttributeType.class)
    {
      TimeAttributeType timeAttribute = (TimeAttributeType)attrToTransform.getValue();
      // The same Date feeds both the converted report time and the key of the time stamp reference
      // lookup.
      Date d = timeAttribute.getTime();
      XMLGregorianCalendar xmlcal = ReportUtil.createXMLCalendar(d);
      boolean signed = timeAttribute.isSigned();
      // All these attributes share one Java type, so the XML element name, not the class, tells
      // them apart.
      QName qName = attrToTransform.getName();
      String localName = qName.getLocalPart();
      if ("signingTime".equals(localName))
      {
        result = createSigningTimeObject(xmlcal, signed);
      }
      else
      {
        // The key is the text of Date.toString, which carries whole seconds only.
        VOReferenceType tstvoRef = reportContext.getTimeStampReference(d.toString());
        // A null reference is accepted; the time-stamp element is then built without an attribute
        // object.
        result = createTimeStampObject(xmlcal, signed, localName, tstvoRef);
      }
    }

    // Also reached when createTimeStampObject returned null for an unknown local name, so such an
    // element is offered to the next link.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult,
        reportContext);
    }
    return result;
  }

  /**
   * Builds the time-stamp value once and wraps it with the factory method chosen by local name.
   * For example, "archiveTimeStamp" yields the archive time-stamp element, while a name outside
   * the seven cases returns null and the built value is dropped.
   */
  private JAXBElement<?> createTimeStampObject(XMLGregorianCalendar xmlcal, boolean signed, String localName,
                                               VOReferenceType tstvoRef)
  {
    SATimestampType timeStampType = svrFactory.createSATimestampType();
    timeStampType.setSigned(signed);
    timeStampType.setTimeStampValue(xmlcal);
    // Skipping null keeps the attribute object list free of null entries.
    if (tstvoRef != null)
    {
      List<VOReferenceType> attributeObjects = timeStampType.getAttributeObject();
      attributeObjects.add(tstvoRef);
    }
    JAXBElement<?> result;
    switch (localName)
    {
      case "allDataObjectsTimeStamp":
        result = svrFactory.createSignatureAttributesTypeAllDataObjectsTimeStamp(timeStampType);
        break;
      case "archiveTimeStamp":
        result = svrFactory.createSignatureAttributesTypeArchiveTimeStamp(timeStampType);
        break;
      case "individualDataObjectsTimeStamp":
        result = svrFactory.createSignatureAttributesTypeIndividualDataObjectsTimeStamp(timeStampType);
        break;
      case "signatureTimeStamp":
        result = svrFactory.createSignatureAttributesTypeSignatureTimeStamp(timeStampType);
        break;
      case "sigAndRefsTimeStamp":
        result = svrFactory.createSignatureAttributesTypeSigAndRefsTimeStamp(timeStampType);
        break;
      case "refsOnlyTimeStamp":
        result = svrFactory.createSignatureAttributesTypeRefsOnlyTimeStamp(timeStampType);
        break;
      case "docTimeStamp":
        result = svrFactory.createSignatureAttributesTypeDocTimeStamp(timeStampType);
        break;
      default:
        result = null;
        break;
    }
    return result;
  }

  /**
   * A signing time carries only the time and the signed flag; no reference is looked up for it.
   */
  private JAXBElement<?> createSigningTimeObject(XMLGregorianCalendar xmlcal, boolean signed)
  {
    SASigningTimeType signingTime = svrFactory.createSASigningTimeType();
    signingTime.setSigned(signed);
    signingTime.setTime(xmlcal);
    return svrFactory.createSignatureAttributesTypeSigningTime(signingTime);
  }

}
