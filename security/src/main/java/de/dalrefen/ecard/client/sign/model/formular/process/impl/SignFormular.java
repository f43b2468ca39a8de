/*
 * Holds the sign options chosen for one run, on top of the files, keys and target folder kept by
 * AbstractKeyProcessFormular. Each setter stores its value and then compares it with the previous
 * one. Only a real change fires a formular change, tagged StepName.options, to the listeners. The
 * copy constructor gives a new formular with the same choices, and the getDefault methods return
 * fixed values.
 */
package de.dalrefen.ecard.client.sign.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.formular.process.AbstractKeyProcessFormular;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;

import java.util.Objects;

/**
 * The values of one run of the sign process.
 */
public class SignFormular extends AbstractKeyProcessFormular<ProcessSignedFile> implements SignProcessFormular
{
	/**
	 * A null value in any of these fields means the option has not been chosen yet.
	 */
	private SignatureType signatureType;
	private PDFSignatureType pdfSignatureType;
	private XMLSignatureType xmlSignatureType;
	private String pdfSignatureReason;
	private String pdfSignatureLocation;
	private Boolean createTimestamp;
	private SignatureFieldTemplate selectedPdfTemplate;

	public SignFormular()
	{
		super(StepName.selectkeys);
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public SignFormular(SignFormular other)
	{
		// Only references are copied, so both formulars share the same SignatureFieldTemplate
		// object.
		super(other);
		signatureType = other.signatureType;
		pdfSignatureType = other.pdfSignatureType;
		xmlSignatureType = other.xmlSignatureType;
		pdfSignatureReason = other.pdfSignatureReason;
		pdfSignatureLocation = other.pdfSignatureLocation;
		createTimestamp = other.createTimestamp;
		selectedPdfTemplate = other.selectedPdfTemplate;
	}

	// ---- options

	@Override
	public SignatureType getSignatureType()
	{
		return signatureType;
	}

	@Override
	public void setSignatureType(SignatureType signatureType)
	{
		// The old value is taken before the assignment so optionChanged can compare it; setting
		// the same value again fires nothing.
		Object old = this.signatureType;
		this.signatureType = signatureType;
		optionChanged(old, signatureType);
	}

	@Override
	public SignatureType getDefaultSignatureType()
	{
		return SignatureType.envelopedPKCS7;
	}

	@Override
	public PDFSignatureType getPDFSignatureType()
	{
		return pdfSignatureType;
	}

	@Override
	public void setPDFSignatureType(PDFSignatureType pdfSignatureType)
	{
		Object old = this.pdfSignatureType;
		this.pdfSignatureType = pdfSignatureType;
		optionChanged(old, pdfSignatureType);
	}

	@Override
	public PDFSignatureType getDefaultPDFSignatureType()
	{
		return PDFSignatureType.noPdfInline;
	}

	@Override
	public XMLSignatureType getXMLSignatureType()
	{
		return xmlSignatureType;
	}

	@Override
	public void setXMLSignatureType(XMLSignatureType xmlSignatureType)
	{
		Object old = this.xmlSignatureType;
		this.xmlSignatureType = xmlSignatureType;
		optionChanged(old, xmlSignatureType);
	}

	@Override
	public XMLSignatureType getDefaultXMLSignatureType()
	{
		return XMLSignatureType.noXmlInline;
	}

	@Override
	public String getPDFSignatureReason()
	{
		return pdfSignatureReason;
	}

	@Override
	public void setPDFSignatureReason(String reason)
	{
		Object old = this.pdfSignatureReason;
		this.pdfSignatureReason = reason;
		optionChanged(old, reason);
	}

	@Override
	public String getDefaultPDFSignatureReason()
	{
		// The default reason is the empty string, as is the default location.
		return "";
	}

	@Override
	public String getPDFSignatureLocation()
	{
		return pdfSignatureLocation;
	}

	@Override
	public void setPDFSignatureLocation(String location)
	{
		Object old = this.pdfSignatureLocation;
		this.pdfSignatureLocation = location;
		optionChanged(old, location);
	}

	@Override
	public String getDefaultPDFSignatureLocation()
	{
		return "";
	}

	@Override
	public Boolean createTimestamp()
	{
		return createTimestamp;
	}

	@Override
	public void createTimestamp(boolean createTimestamp)
	{
		Object old = this.createTimestamp;
		this.createTimestamp = createTimestamp;
		// The boolean is boxed, so the first call after construction always fires (null to false),
		// while a second false does not.
		optionChanged(old, createTimestamp);
	}

	@Override
	public boolean getDefaultCreateTimestamp()
	{
		return false;
	}

	@Override
	public SignatureFieldTemplate getSelectedPdfTemplate()
	{
		return selectedPdfTemplate;
	}

	@Override
	public void setSelectedPdfTemplate(SignatureFieldTemplate template)
	{
		Object old = this.selectedPdfTemplate;
		this.selectedPdfTemplate = template;
		optionChanged(old, template);
	}

	/**
	 * Tells the listeners only of a real change: the options view sets all options from its
	 * buttons one after the other, and a change event in between would set the buttons back.
	 */
	private void optionChanged(Object old, Object now)
	{
		// Objects.equals also covers null: null to null fires nothing, while null to "" fires. The
		// event always names StepName.options, whichever option changed.
		if (!Objects.equals(old, now))
		{
			fireFormularChanged(StepName.options);
		}
	}

	@Override
	public String toString()
	{
		// Shows the number of selected files, not their names.
		return "SignFormular[files=" + getSelectedFiles().size() + ", signatureType=" + signatureType
				+ ", pdf=" + pdfSignatureType + ", xml=" + xmlSignatureType + ", targetFolderType="
				+ getTargetFolderType() + "]";
	}
}
