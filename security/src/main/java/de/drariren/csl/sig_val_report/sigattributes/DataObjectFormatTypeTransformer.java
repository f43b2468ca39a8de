/*
 * Converts the dataObjectFormat attribute into the report type by copying its signed flag, MIME
 * type and content type, and hands every other attribute to the next transformer.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.DataObjectFormatType;

import jakarta.xml.bind.JAXBElement;

import javax.xml.namespace.QName;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SADataObjectFormatType;

/**
 * <p>
 *   Transforms all signature attributes of type DataObjectFormatType into the SVR report type.
 * </p>
 */
public class DataObjectFormatTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Stays null until append is called; without it, an unmatched attribute yields null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer.
   *
   * @param svrFactory the object factory for creating the JAXB elements of the SVR report
   */
  public DataObjectFormatTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    // Returning the successor lets append calls be chained.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    QName qName = attrToTransform.getName();
    String localName = qName.getLocalPart();
    // Both the local name and the exact declared type must match, so a DataObjectFormatType
    // element under another name is passed on unchanged.
    if ("dataObjectFormat".equals(localName) && DataObjectFormatType.class == attrToTransform.getDeclaredType())
    {
      DataObjectFormatType dataObjectFormatSvp = ((DataObjectFormatType)attrToTransform.getValue());
      SADataObjectFormatType saDataObjectFormat = svrFactory.createSADataObjectFormatType();
      saDataObjectFormat.setSigned(dataObjectFormatSvp.isSigned());
      saDataObjectFormat.setMimeType(dataObjectFormatSvp.getMimeType());
      saDataObjectFormat.setContentType(dataObjectFormatSvp.getContentType());
      result = svrFactory.createSignatureAttributesTypeDataObjectFormat(saDataObjectFormat);
    }

    // Reached when the name or the type did not match; the branch above always sets a result when
    // both do.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

}
