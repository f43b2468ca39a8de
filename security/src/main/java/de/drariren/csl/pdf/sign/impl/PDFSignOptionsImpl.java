/*
 * Holds mutable PDF-specific signing options on top of SignOptionsImpl: signature field name,
 * signature form, visual signature details, signer contact info, reason and location, and filter
 * and subFilter. Every setter stores its argument and returns this, so calls can be chained, for
 * example setSignerReason(r).setSignerLocation(l). The shorter field constructor passes to the
 * longer one, and the SignOptions constructor fills only the inherited part. merge combines a
 * caller's options with this instance behind a proxy, so values from both can be read through one
 * object.
 */
package de.drariren.csl.pdf.sign.impl;

import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFSignatureForm;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.uom.impl.ProxyCreator;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.impl.SignOptionsImpl;

import java.util.Arrays;

public class PDFSignOptionsImpl

    extends
      SignOptionsImpl

    implements

      PDFSignOptions {

  /**
   * All PDF fields start as null and stay null until set; the getters return null for anything not
   * set.
   */
  private PDFSignatureForm signatureForm = null;

  private PDFVisualSignatureDetails visualSignatureDetails = null;

  private String signatureFieldName = null;

  private String signerContactInfo = null;

  private String signerReason = null;

  private String signerLocation = null;

  private String filter = null;

  private String subFilter = null;

  public PDFSignOptionsImpl() {
    super();
  }

  public PDFSignOptionsImpl(String signatureFieldName,
                            PDFSignatureForm signatureForm,
                            PDFVisualSignatureDetails visualSignatureDetails) {
    // Passes null for filter and subFilter, so those two stay unset unless their setters are
    // called later.
    this(signatureFieldName, signatureForm, visualSignatureDetails, null, null);
  }

  public PDFSignOptionsImpl(String signatureFieldName,
                            PDFSignatureForm signatureForm,
                            PDFVisualSignatureDetails visualSignatureDetails,
                            String filter,
                            String subFilter) {
    super();
    this.signatureFieldName = signatureFieldName;
    this.signatureForm = signatureForm;
    this.visualSignatureDetails = visualSignatureDetails;
    this.filter = filter;
    this.subFilter = subFilter;
  }

  /**
   * Only the superclass receives signOptions; this constructor sets none of the PDF fields here,
   * so they remain null even when the argument carries PDF values.
   */
  public PDFSignOptionsImpl(SignOptions signOptions) {
    super(signOptions);
  }

  @Override
  public String getSignatureFieldName() {
    return signatureFieldName;
  }

  /**
   * Merges the given signOptions with this instance into a proxy of the
   * given signOptions' first interface: 1) the given signOptions 2) this
   * instance.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T extends SignOptions> T merge(T signOptions) {
    // The proxy type is index 0 of getInterfaces() on the argument's runtime class, which lists
    // only interfaces that class declares itself, not inherited ones; a class declaring none makes
    // this index throw ArrayIndexOutOfBoundsException, and a null argument throws
    // NullPointerException. The list order signOptions, this sets the lookup order the handler
    // receives.
    return (T) ProxyCreator.newProxyInstance(getClass().getClassLoader(),
                                             new ProxyCreator.ProxyInvocationHandler(signOptions.getClass()
                                                                                                      .getInterfaces()[0],
                                                                                     Arrays.asList(signOptions, this)));
  }

  @Override
  public PDFSignatureForm getSignatureForm() {
    return signatureForm;
  }

  @Override
  public String getFilter() {
    return filter;
  }

  @Override
  public String getSubFilter() {
    return subFilter;
  }

  @Override
  public String getSignerReason() {
    return signerReason;
  }

  @Override
  public PDFSignOptions setSignerReason(String signerReason) {
    // Returning this instead of void allows chained configuration in one expression.
    this.signerReason = signerReason;
    return this;
  }

  @Override
  public String getSignerLocation() {
    return signerLocation;
  }

  @Override
  public PDFSignOptions setSignerLocation(String signerLocation) {
    this.signerLocation = signerLocation;
    return this;
  }

  @Override
  public PDFSignOptions setSignatureFieldName(String signatureFieldName) {
    this.signatureFieldName = signatureFieldName;
    return this;
  }

  @Override
  public PDFSignOptions setFilter(String filter) {
    this.filter = filter;
    return this;
  }

  @Override
  public PDFSignOptions setSignatureForm(PDFSignatureForm signatureForm) {
    this.signatureForm = signatureForm;
    return this;
  }

  @Override
  public PDFSignOptions setSubFilter(String subFilter) {
    this.subFilter = subFilter;
    return this;
  }

  @Override
  public String getSignerContactInfo() {
    return signerContactInfo;
  }

  @Override
  public PDFSignOptions setSignerContactInfo(String signerContactInfo) {
    this.signerContactInfo = signerContactInfo;
    return this;
  }

  @Override
  public PDFSignOptions setVisualSignatureDetails(PDFVisualSignatureDetails visualSignatureDetails) {
    this.visualSignatureDetails = visualSignatureDetails;
    return this;
  }

  @Override
  public PDFVisualSignatureDetails getVisualSignatureDetails() {
    return visualSignatureDetails;
  }

}
