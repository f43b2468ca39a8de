package de.dalrefen.ecard.client.sign.model.formular.steps;

import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.formular.steps.SkippableStepFormular;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;

/**
 * The sign options: signature format, inline PDF/XML signatures, reason and location of a PDF
 * signature, signature timestamp and the template of the visible PDF signature. A value that is
 * still null has not been chosen yet; the step then takes its stored setting or the default.
 */
public interface SignOptionFormular extends SkippableStepFormular
{
	SignatureType getSignatureType();

	void setSignatureType(SignatureType signatureType);

	SignatureType getDefaultSignatureType();

	PDFSignatureType getPDFSignatureType();

	void setPDFSignatureType(PDFSignatureType pdfSignatureType);

	PDFSignatureType getDefaultPDFSignatureType();

	XMLSignatureType getXMLSignatureType();

	void setXMLSignatureType(XMLSignatureType xmlSignatureType);

	XMLSignatureType getDefaultXMLSignatureType();

	String getPDFSignatureReason();

	void setPDFSignatureReason(String reason);

	String getDefaultPDFSignatureReason();

	String getPDFSignatureLocation();

	void setPDFSignatureLocation(String location);

	String getDefaultPDFSignatureLocation();

	/**
	 * @return whether a signature timestamp is to be added; null if not chosen yet
	 */
	Boolean createTimestamp();

	void createTimestamp(boolean createTimestamp);

	boolean getDefaultCreateTimestamp();

	SignatureFieldTemplate getSelectedPdfTemplate();

	void setSelectedPdfTemplate(SignatureFieldTemplate template);
}
