/*
 * Copies a contact-info attribute's signed flag and contact element into the report type, and
 * delegates any other attribute to the next transformer in the chain.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ContactInfoType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SAContactInfoType;

/**
 * Transforms all signature attributes of type ContactInfoType into the SVR report format.
 */
public class ContactInfoTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Stays null until append is called; without a successor, an unmatched attribute yields null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer for the Contact Info attribute.
   *
   * @param svrFactory the object factory for creating the JAXB elements of the report.
   */
  public ContactInfoTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    // Returning the successor allows chained append calls.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // Only the declared type is checked, not the element name, because a single report element
    // covers this attribute.
    if (attrToTransform.getDeclaredType() == ContactInfoType.class)
    {
      ContactInfoType svpContactInfo = (ContactInfoType)attrToTransform.getValue();
      SAContactInfoType saContactInfo = svrFactory.createSAContactInfoType();
      saContactInfo.setSigned(svpContactInfo.isSigned());
      saContactInfo.setContactInfoElement(svpContactInfo.getContactInfoElement());
      result = svrFactory.createSignatureAttributesTypeContactInfo(saContactInfo);
    }

    // Reached only for attributes of another type, since the branch above always sets a result.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

}
