/*
 * Options for signing a PDF: filter and sub-filter, signature field name, signer contact, location
 * and reason, the AdES signature form and visual signature details.
 */
package de.drariren.csl.pdf.sign;

import de.drariren.csl.uom.sign.SignOptions;

/**
 * Setters return PDFSignOptions, so calls can be chained, and merge combines these options with
 * another SignOptions of the same type.
 */
public interface PDFSignOptions
{
    String getFilter();

    String getSignatureFieldName();

    String getSignerContactInfo();

    PDFSignOptions setSignerContactInfo(String _signerContactInfo);

    PDFSignatureForm getSignatureForm();

    String getSignerLocation();

    String getSignerReason();

    String getSubFilter();

    PDFSignOptions setFilter(String _filter);

    PDFSignOptions setSignatureFieldName(String signatureFieldName);

    PDFSignOptions setSignatureForm(PDFSignatureForm _signatureForm);

    PDFSignOptions setVisualSignatureDetails(PDFVisualSignatureDetails _detailsOfVisualSignature);

    PDFVisualSignatureDetails getVisualSignatureDetails();

    PDFSignOptions setSignerLocation(String _signerLocation);

    PDFSignOptions setSignerReason(String _signerReason);

    PDFSignOptions setSubFilter(String _subFilter);

    <T extends SignOptions> T merge(T otherOptionsToMergeWith);

}
