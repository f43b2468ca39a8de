/*
 * Defines one link in a chain of signature-attribute transformers: append sets the next link, and
 * transform turns an SVP attribute into the matching SVR JAXB element or returns null when no link
 * handles it.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;

import jakarta.xml.bind.JAXBElement;

/**
 * Interface für diverse Transformer, die einzelne SVP SignAttribute für den SVR transformieren.
 *
 *
 */
public interface SVPSigAttributeToSVRTransformer
{

  SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next);

  JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                           SignatureValidationResult signatureValidationResult,
                           ReportCreationContext reportContext);
}
