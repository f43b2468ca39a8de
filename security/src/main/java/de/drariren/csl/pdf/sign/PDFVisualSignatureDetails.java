/*
 * Settings for a visible signature's appearance: page and position, size, text, font, colour,
 * image and layout, which signer items to show and whether to add a new last page for it.
 */
package de.drariren.csl.pdf.sign;

import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFSignatureField;

import java.util.List;
import java.util.Set;

/**
 * Setters return PDFVisualSignatureDetails, so calls can be chained; most values are boxed, so
 * null can stand for an unset value.
 */
public interface PDFVisualSignatureDetails
{
	Integer getPage();

	PDFVisualSignatureDetails setPage(Integer _page);

	Double getPositionX();

	PDFVisualSignatureDetails setPositionX(Double _position);

	Double getPositionY();

	PDFVisualSignatureDetails setPositionY(Double _position);

	/**
	 * Kept apart from the plain position pair above, so both pairs can be set on their own.
	 */
	Double getAbsolutePositionX();

	PDFVisualSignatureDetails setAbsolutePositionX(Double _position);

	Double getAbsolutePositionY();

	PDFVisualSignatureDetails setAbsolutePositionY(Double _position);

	Double getSignatureWidth();

	PDFVisualSignatureDetails setSignatureWidth(Double _width);

	Double getSignatureHeight();

	PDFVisualSignatureDetails setSignatureHeight(Double _height);

	String getDateFormat();

	Boolean getDynamicTextSize();

	String getFontName();

	Integer getFontSize();

	byte[] getImage();

	String getImageMIMEType();

	Double getImageToTextRatio();

	Boolean getNoDate();

	Boolean getNoName();

	Boolean getNoText();

	Boolean getPDFASignatureAppearance();

	VisibleSignatureLayout getSignatureLayout();

	String getSignerName();

	TextColor getTextColor();

	TextFormatting getTextFormatting();

	Boolean getUseSignerCommonName();

	PDFVisualSignatureDetails setDateFormat(String _dateFormat);

	PDFVisualSignatureDetails setDynamicTextSize(Boolean _dynamicTextSize);

	PDFVisualSignatureDetails setFontName(String _fontName);

	PDFVisualSignatureDetails setFontSize(Integer _fontSize);

	PDFVisualSignatureDetails setImage(byte[] _image);

	PDFVisualSignatureDetails setImageMIMEType(String _imageMIMEType);

	PDFVisualSignatureDetails setImageToTextRatio(Double _imageToTextRatio);

	PDFVisualSignatureDetails setNoDate(Boolean _noDate);

	PDFVisualSignatureDetails setNoName(Boolean _noName);

	PDFVisualSignatureDetails setNoText(Boolean _noText);

	PDFVisualSignatureDetails setPDFASignatureAppearance(Boolean _pdfaSignatureAppearance);

	PDFVisualSignatureDetails setSignatureLayout(VisibleSignatureLayout _signatureLayout);

	PDFVisualSignatureDetails setSignerName(String _signerName);

	PDFVisualSignatureDetails setTextColor(TextColor _textColor);

	PDFVisualSignatureDetails setTextFormatting(TextFormatting _textFormatting);

	PDFVisualSignatureDetails setUseSignerCommonName(Boolean _useSignerCommonName);

	Set<PDFSignatureField> getVisualSignatureFields();

	/**
	 * Both overloads add to the set returned by getVisualSignatureFields rather than replace it.
	 */
	PDFVisualSignatureDetails addVisualSignatureFields(PDFSignatureField... visualSignatureFields);

	PDFVisualSignatureDetails addVisualSignatureFields(Set<PDFSignatureField> visualSignatureFields);

	Boolean getTransparent();

	PDFVisualSignatureDetails setTransparent(Boolean _transparent);

	/**
	 * Primitive, unlike the other flags, so it is never null and reads false until set.
	 */
	boolean getCreateNewSignaturePage();

	PDFVisualSignatureDetails setCreateNewSignaturePage(boolean _createNewSignaturePage);

	/**
	 * Sets page to -1 and turns on the new-page flag together, through the implementing setters,
	 * whose return values are not used.
	 */
	default void enableVisualSignatureCreationOnNewCreatedLastPage()
	{
		setPage(-1);
		setCreateNewSignaturePage(true);
	}

	PDFVisualSignatureDetails setAlternateName(String _alternateName);

	/**
	 * Falls back on getSignerName unless an implementation overrides it.
	 */
	default String getAlternateName()
	{
		return getSignerName();
	}

	/**
	 * PDFSignatureInfo.isValid states which lists fit: null, empty, or each info type exactly
	 * once.
	 */
	List<PDFSignatureInfo> getInfoSettings();

	PDFVisualSignatureDetails setInfoSettings(List<PDFSignatureInfo> _list);

}
