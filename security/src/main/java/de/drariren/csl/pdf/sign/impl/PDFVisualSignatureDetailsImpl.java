/*
 * Holds the appearance settings of a visible PDF signature: relative and absolute position, size,
 * page, font, image bytes with their MIME type, text flags, color, formatting, layout, target
 * signature fields and info settings. Most fields default to null, but page starts at 0,
 * transparent at FALSE, createNewSignaturePage at false and infoSettings at
 * PDFSignatureInfo.DEFAULTS_VISIBLE. The field set is created lazily by the synchronized getter,
 * and both add methods fill it through that getter while skipping null input. setInfoSettings
 * checks its list with PDFSignatureInfo.isValid, falls back to the defaults on null or empty, and
 * throws on anything rejected.
 */
package de.drariren.csl.pdf.sign.impl;

import de.drariren.csl.pdf.sign.PDFSignatureInfo;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.TextColor;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.pdf.sign.VisibleSignatureLayout;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFSignatureField;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PDFVisualSignatureDetailsImpl

    implements

      PDFVisualSignatureDetails {

  /**
   * Stays null until getVisualSignatureFields first runs; the LinkedHashSet it then holds keeps
   * fields in insertion order.
   */
  private Set<PDFSignatureField> visualSignatureFields;

  private Double absPositionX = null;

  private Double absPositionY = null;

  private String dateFormat;

  private Boolean dynamicTextSize;

  private String fontName = null;

  private Integer fontSize = null;

  /**
   * The array passed to setImage is stored as is and getImage returns that same reference, so
   * later changes the caller makes to the array show up here.
   */
  private byte[] imageBytes;

  private Double imageToTextRatio;

  private String mimeType;

  private Boolean noDate;

  private Boolean noName;

  private Boolean noText;

  /**
   * Defaults to 0 rather than null, so getPage returns 0 when never set; setPage(null) does store
   * null.
   */
  private Integer page = 0;

  private Boolean pdfaSignatureAppearance;

  private Double positionX = null;

  private Double positionY = null;

  private Double signatureHeight;

  private Double signatureWidth;

  private String signerName = null;

  private String alternateName;

  private TextColor textColor = null;

  private TextFormatting textFormatting;

  private Boolean useSignerCommonName;

  private VisibleSignatureLayout visibleSignatureLayout;

  private Boolean transparent = Boolean.FALSE;

  /**
   * Primitive boolean, so it reads false when unset and cannot be null, unlike the Boolean flags
   * above.
   */
  private boolean createNewSignaturePage;

  /**
   * Starts as the shared DEFAULTS_VISIBLE list, and getInfoSettings hands that reference out
   * directly.
   */
  private List<PDFSignatureInfo> infoSettings = PDFSignatureInfo.DEFAULTS_VISIBLE;

  @Override
  public Double getAbsolutePositionX() {
    return this.absPositionX;
  }

  @Override
  public Double getAbsolutePositionY() {
    return this.absPositionY;
  }

  @Override
  public String getDateFormat() {
    return this.dateFormat;
  }

  @Override
  public Boolean getDynamicTextSize() {
    return dynamicTextSize;
  }

  @Override
  public String getFontName() {
    return this.fontName;
  }

  @Override
  public Integer getFontSize() {
    return this.fontSize;
  }

  @Override
  public byte[] getImage() {
    return this.imageBytes;
  }

  @Override
  public String getImageMIMEType() {
    return mimeType;
  }

  @Override
  public Double getImageToTextRatio() {
    return imageToTextRatio;
  }

  @Override
  public Boolean getNoDate() {
    return noDate;
  }

  @Override
  public Boolean getNoName() {
    return noName;
  }

  @Override
  public Boolean getNoText() {
    return noText;
  }

  @Override
  public Integer getPage() {
    return this.page;
  }

  @Override
  public Boolean getPDFASignatureAppearance() {
    return pdfaSignatureAppearance;
  }

  @Override
  public Double getPositionX() {
    return positionX;
  }

  @Override
  public Double getPositionY() {
    return positionY;
  }

  @Override
  public Double getSignatureHeight() {
    return this.signatureHeight;
  }

  @Override
  public VisibleSignatureLayout getSignatureLayout() {
    return visibleSignatureLayout;
  }

  @Override
  public Double getSignatureWidth() {
    return this.signatureWidth;
  }

  @Override
  public String getSignerName() {
    return this.signerName;
  }

  @Override
  public TextColor getTextColor() {
    return textColor;
  }

  @Override
  public TextFormatting getTextFormatting() {
    return textFormatting;
  }

  @Override
  public Boolean getUseSignerCommonName() {
    return useSignerCommonName;
  }

  /**
   * Position and size setters declare the concrete class as return type, so chained calls keep
   * access to Impl methods.
   */
  @Override
  public PDFVisualSignatureDetailsImpl setAbsolutePositionX(Double absPositionX) {
    this.absPositionX = absPositionX;
    return this;
  }

  @Override
  public PDFVisualSignatureDetailsImpl setAbsolutePositionY(Double absPositionY) {
    this.absPositionY = absPositionY;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setDynamicTextSize(Boolean dynamicTextSize) {
    this.dynamicTextSize = dynamicTextSize;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setFontName(String fontName) {
    this.fontName = fontName;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setFontSize(Integer fontSize) {
    this.fontSize = fontSize;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setImage(byte[] imageBytes) {
    this.imageBytes = imageBytes;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setImageMIMEType(String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setImageToTextRatio(Double imageToTextRatio) {
    this.imageToTextRatio = imageToTextRatio;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setNoDate(Boolean noDate) {
    this.noDate = noDate;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setNoName(Boolean noName) {
    this.noName = noName;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setNoText(Boolean noText) {
    this.noText = noText;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setPage(Integer page) {
    this.page = page;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setPDFASignatureAppearance(Boolean pdfaSignatureAppearance) {
    this.pdfaSignatureAppearance = pdfaSignatureAppearance;
    return this;
  }

  @Override
  public PDFVisualSignatureDetailsImpl setPositionX(Double x) {
    this.positionX = x;
    return this;
  }

  @Override
  public PDFVisualSignatureDetailsImpl setPositionY(Double positionY) {
    this.positionY = positionY;
    return this;
  }

  @Override
  public PDFVisualSignatureDetailsImpl setSignatureHeight(Double signatureHeight) {
    this.signatureHeight = signatureHeight;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setSignatureLayout(VisibleSignatureLayout visibleSignatureLayout) {
    this.visibleSignatureLayout = visibleSignatureLayout;
    return this;
  }

  @Override
  public PDFVisualSignatureDetailsImpl setSignatureWidth(Double signatureWidth) {
    this.signatureWidth = signatureWidth;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setSignerName(String signerName) {
    this.signerName = signerName;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setTextColor(TextColor textColor) {
    this.textColor = textColor;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setTextFormatting(TextFormatting textFormatting) {
    this.textFormatting = textFormatting;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails setUseSignerCommonName(Boolean useSignerCommonName) {
    this.useSignerCommonName = useSignerCommonName;
    return this;
  }

  /**
   * Synchronized so that concurrent first calls create only one set; the live set is returned, so
   * callers adding to it change this object.
   */
  @Override
  public synchronized Set<PDFSignatureField> getVisualSignatureFields() {
    if (this.visualSignatureFields == null) {
      this.visualSignatureFields = new LinkedHashSet<>();
    }
    return this.visualSignatureFields;
  }

  @Override
  public PDFVisualSignatureDetails addVisualSignatureFields(PDFSignatureField... signatureFields) {
    // A null array leaves the object unchanged; otherwise elements go through Collectors.toSet,
    // which collapses duplicates and gives no ordering guarantee before they reach the
    // LinkedHashSet.
    if (signatureFields == null) {
      return this;
    }
    return addVisualSignatureFields(Arrays.stream(signatureFields).collect(Collectors.toSet()));
  }

  @Override
  public PDFVisualSignatureDetails addVisualSignatureFields(Set<PDFSignatureField> signatureFields) {
    // A null set is a no-op, and null elements inside it are skipped below.
    if (signatureFields == null) {
      return this;
    }
    // Goes through the getter instead of the field so the set is created lazily when this is the
    // first access.
    Set<PDFSignatureField> visualSignatureFields = getVisualSignatureFields();
    for (PDFSignatureField signatureField : signatureFields) {
      if (signatureField == null) {
        continue;
      }
      // The set ignores an element that equals one already present, so adding the same field twice
      // keeps a single entry.
      visualSignatureFields.add(signatureField);
    }
    return this;
  }

  @Override
  public Boolean getTransparent() {
    return this.transparent;
  }

  @Override
  public PDFVisualSignatureDetails setTransparent(Boolean transparent) {
    this.transparent = transparent;
    return this;
  }

  @Override
  public boolean getCreateNewSignaturePage() {
    return createNewSignaturePage;
  }

  @Override
  public PDFVisualSignatureDetails setCreateNewSignaturePage(boolean value) {
    createNewSignaturePage = value;
    return this;
  }

  @Override
  public String getAlternateName() {
    // While alternateName is null the interface's default getAlternateName applies, so
    // setAlternateName(null) restores the default.
    return this.alternateName == null ? PDFVisualSignatureDetails.super.getAlternateName() : this.alternateName;
  }

  @Override
  public PDFVisualSignatureDetails setAlternateName(String alternativeName) {
    this.alternateName = alternativeName;
    return this;
  }

  @Override
  public List<PDFSignatureInfo> getInfoSettings() {
    return this.infoSettings;
  }

  @Override
  public PDFVisualSignatureDetails setInfoSettings(List<PDFSignatureInfo> infoSettings) {
    // A valid null or empty list resets to DEFAULTS_VISIBLE; any other valid list is stored by
    // reference without a copy.
    if (PDFSignatureInfo.isValid(infoSettings)) {
      if (infoSettings == null || infoSettings.isEmpty()) {
        this.infoSettings = PDFSignatureInfo.DEFAULTS_VISIBLE;
      } else {
        this.infoSettings = infoSettings;
      }
      return this;
    }
    // Reached only when isValid rejects the list; infoSettings keeps its previous value because
    // nothing was assigned.
    throw new IllegalArgumentException("list of infos is not valid: requires null/empty or list of "
                                       + "4 informations exactly "
                                       + "that are can be used together and without duplications");
  }
}
