/*
 * Signs a PDF by having a CMS sign plugin produce the signature bytes, with PDFBox adding the
 * signature and saving it as an incremental update to a temporary file. sign runs prepareSignature
 * and then process. prepareSignature builds a PDFSigningContext from the request and parses the
 * first document. It collects existing fields and completed signatures, opens the output file and
 * derives the PAdES level, then runs checkPreRequirements, preConfiguration and
 * checkPostRequirements in that order before attaching a PDFCMSPluginSigner. process calls doSign
 * to attach, fix PDF/UA widgets and save, then createResult wraps the output file. The context is
 * the state every step reads and fills; on exceptions the parsed document is closed, and during
 * preparation the output file is also deleted.
 */
package de.drariren.csl.pdf.sign.impl.pdfbox;

import de.drariren.csl.pdf.sign.OID;
import de.drariren.csl.pdf.sign.PAdESPartType;
import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFSignatureForm;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.doc.PDFSignedDocument;
import de.drariren.csl.pdf.sign.impl.PDFSignOptionsImpl;
import de.drariren.csl.pdf.sign.impl.PDFSigningContext;
import de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl.PDFDocumentImpl;
import de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl.PDFSignedDocumentImpl;
import de.drariren.csl.pdf.sign.impl.pdfbox.doc.impl.PDFSimpleParser;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFCMSPluginSigner;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFSignatureField;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFUAUtil;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFUtils;
import de.drariren.csl.pdf.sign.impl.pdfbox.visual.PDFBoxVisualSignatureHelperImpl;
import de.drariren.csl.pdf.sign.impl.visual.VisualSignatureHelper;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.impl.PreRequestCheckerRegistry;
import de.drariren.csl.uom.sign.props.ContentTimestamp;
import de.drariren.csl.uom.sign.props.NoSigningTime;
import de.drariren.csl.uom.sign.props.PDFContactInfo;
import de.drariren.csl.uom.sign.props.PDFSignerReason;
import de.drariren.csl.uom.sign.props.ProductionPlace;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.util.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of PDF sign functionalities on top on PDFBox proving
 * {@link SignPlugin}.
 * <p>
 * The PAdES level is taken from the signature form of the PDF sign options:
 * "BASIC" if none is given, "ENHANCED" up to EPES.
 * <p>
 * The CMS signature itself is created by a CMS {@link SignPlugin}, which may be
 * given with {@link #PDFSignPluginImpl(SignPlugin)}.
 *
 */
@PluginType(id = Plugin.PluginID.SIGN_PDF, type = SignPlugin.class)
public class PDFSignPluginImpl extends AbstractSignPlugin {

  /**
   * Shared message: thrown as CSLSignatureException by checkPostRequirements and as
   * IllegalStateException by checkCreatePostSignatureFields.
   */
  private static final String ERROR_MESSAGE_MISSING_FIELD_OR_SIGNATURE =
          "PDSignatureField or PDSignature are required for signing.";

  /**
   * PDF Signature size base size:
   *
   * The field that you use may exist already, so the reserved size is not only taken for the certificates.
   *
   * We take here 4kB as base.
   */
  private static final int PDF_SIGNATURE_SIZE_BASE_SIZE = 4096;

  /**
   * The single output document type, passed to the superclass by both constructors.
   */
  static final List<Class<? extends Document>> DOCUMENT_OUTPUT_CLASSES =
          Collections.unmodifiableList(Arrays.asList(PDFSignedDocument.class));

  private static final Logger LOG = LoggerFactory.getLogger(PDFSignPluginImpl.class);

  /**
   * Factor amount the certificate chain will be added to the preferred signature size.
   *
   * NOTE doubled again for each content or signature timestamp
   */
  private static final int CERTIFICATE_BASE_FACTOR = 2;

  /**
   * the CMS sign plugin to use, if not given, this instance tries to
   * resolve the registered CMS sign plugin on first signing.
   */
  private SignPlugin cmsSignPlugin = null;

  /**
   * Constructs a module for PDF signature.
   *
   * @throws CSLSignatureException
   *           if init fails
   */
  public PDFSignPluginImpl() throws CSLSignatureException {

    // cmsSignPlugin stays null here, so prepareSignature looks up the registered CMS plugin on the
    // first signing and keeps it in the field.
    super(DOCUMENT_OUTPUT_CLASSES);
  }

  /**
   * Instantiate a module for PDF signature using the given CMS sign plugin.
   *
   * @param cmsSignPlugin
   *          the CMS sign plugin to use
   * @throws CSLSignatureException
   *           if init fails
   */
  public PDFSignPluginImpl(SignPlugin cmsSignPlugin) throws CSLSignatureException {

    super(DOCUMENT_OUTPUT_CLASSES);

    // A plugin given here is validated against the CMS plugin id and is never replaced, because
    // prepareSignature only resolves one while the field is null.
    this.cmsSignPlugin = assertSignPlugin(cmsSignPlugin, Plugin.PluginID.SIGN_CMS);
  }

  /**
   * Checks that a signature field or signature is present after pre configuration.
   * @throws IOException
   */
  protected void checkPostRequirements(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws IOException, CSLSignatureException {

    // Throws IllegalStateException when the field set is null, when neither a field to sign nor a
    // loose signature is set, or when the field to sign has no signature dictionary;
    // prepareSignature's generic catch turns it into a SIGNING_PREPARE failure.
    Set<PDSignatureField> signatureFields = checkCreatePostSignatureFields(context);
    // preConfiguration normally creates these already; this keeps the context usable when this
    // check runs on its own.
    if (context.signatureOptions == null) {
      context.signatureOptions = new SignatureOptions();
    }

    // At least one target is required: a collected signature field or a loose signature
    // dictionary.
    if (context.signatureFields.isEmpty() && context.signature == null) {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              ERROR_MESSAGE_MISSING_FIELD_OR_SIGNATURE);
    }

    // Collects the signatures this run will fill: a field's dictionary counts only if it was not
    // found as a completed signature at parse time and has no Contents entry yet.
    Set<PDSignature> signatures = new LinkedHashSet<PDSignature>();

    for (PDSignatureField signatureField : signatureFields) {

      PDSignature signature = signatureField.getSignature();
      if (signature != null && !context.existingSignatures.contains(signature)
              && !signature.getCOSObject().containsKey(COSName.CONTENTS)) {
        signatures.add(signature);
        if (LOG.isDebugEnabled()) {
          LOG.debug("newly used signature field with signature: {}", signatureField.getPartialName());
        }
      }
    }
    // The loose dictionary from selectPDSignatureField or checkPreRequirements is added unless it
    // is one of the signatures already present in the PDF.
    if (context.signature != null && !context.existingSignatures.contains(context.signature)) {
      signatures.add(context.signature);
    }
  }

  private Set<PDSignatureField> checkCreatePostSignatureFields(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws IOException {

    // The set is the one filled by prepareSignature, adjustVisualSignatureFields and
    // selectPDSignatureField; it is returned as is.
    Set<PDSignatureField> signatureFields = context.signatureFields;

    if (signatureFields == null) {
      throw new IllegalStateException(ERROR_MESSAGE_MISSING_FIELD_OR_SIGNATURE);
    }

    if (context.signatureFieldToBeSigned == null && context.signature == null) {
      throw new IllegalStateException(ERROR_MESSAGE_MISSING_FIELD_OR_SIGNATURE);
    }

    // selectPDSignatureField always sets a dictionary on the field it selects, so this only fires
    // if a caller set signatureFieldToBeSigned by other means.
    if (context.signatureFieldToBeSigned != null && context.signatureFieldToBeSigned.getSignature() == null) {
      throw new IllegalStateException("PDSignature is required for signing - not present at signature field.");
    }

    if (context.signature != null && context.signatureFieldToBeSigned != null
            && context.signatureFieldToBeSigned.getSignature() == null) {
      context.signatureFieldToBeSigned.setValue(context.signature);
    }

    return signatureFields;
  }

  /**
   * Checks output stream, certificate chain, private key and PAdES level before configuration.
   *
   */
  protected void checkPreRequirements(PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws CSLSignatureException {

    // prepareSignature opens the temporary output stream before this runs, so a null here means
    // the context was built by another path.
    if (context.outputStream == null) {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE, "OutputStream shouldn't be null");
    }

    // The chain is also needed later to size the reserved signature space in
    // calculatePreferredSignatureSize.
    if (context.certChain == null || context.certChain.isEmpty()) {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              "CertificateChain required, please set one with setCertificateChain(...)");
    }

    if (context.privateKeyResource == null) {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              "private key resource required, please set one at request");
    }

    // no PAdES level: filter and sub filter must come from an existing signature
    if (context.pAdESPartType == null) {

      // prepareSignature leaves the level unassigned only for a signature form after EPES other
      // than T; filter and sub filter must then come from a dictionary the PDF already carries.
      PDSignature sigDict = null;

      // A loose signature takes precedence; otherwise the dictionary of the first collected field
      // is used, in document order.
      if (context.signature == null) {
        if (context.signatureFields != null && !context.signatureFields.isEmpty()) {
          sigDict = context.signatureFields.iterator().next().getSignature();
        }
      } else {
        sigDict = context.signature;
      }

      // Stored back so the chosen dictionary becomes the loose signature for later steps, even
      // when the check below fails.
      context.signature = sigDict;

      if (sigDict == null || sigDict.getFilter() == null || sigDict.getSubFilter() == null) {
        throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE, "PAdES level required, please set one.");
      }
    }
  }

  /**
   * Builds the signing context from the request; only the first DataToBeSigned entry and the first
   * signer info are used, and an empty list or set fails here and is reported by prepareSignature
   * as SIGNING_PREPARE.
   */
  private PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> createContext(
          SignRequest signRequest,
          Environment env) throws CoreException {

    // Environment wrapped around the first data-to-be-signed entry; it is used for the key
    // resource below and kept as context.env.
    DtbsDocumentsTransportEnvironment dtbsEnvironment = super.wrap(env,
            signRequest.getDataToBeSigned().get(0));

    PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context = new PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions>(
            signRequest);

    SignOptions options = signRequest.getOptions();

    // Options of another type leave pdfSignOptions and the visual details null; preConfiguration
    // later substitutes default PDF options.
    context.pdfSignOptions = options instanceof PDFSignOptions ? (PDFSignOptions) options : null;
    context.visualSignatureDetails = context.pdfSignOptions == null ? null
            : context.pdfSignOptions.getVisualSignatureDetails();
    // Starts empty; prepareSignature adds the document's own fields after parsing.
    context.signatureFields = new LinkedHashSet<PDSignatureField>();
    // Visual signature fields come from the visual details; without details an empty set keeps
    // adjustVisualSignatureFields a no-op.
    context.visualSignatureFields = context.visualSignatureDetails == null ? new LinkedHashSet<PDFSignatureField>()
            : context.visualSignatureDetails.getVisualSignatureFields();
    context.signature = null;

    context.signerInfo = options.getSignerInfos().iterator().next();
    // sort options before processing
    PropertiesUtil.sort(context.signerInfo, options.getPolicy());
    context.algoIdSignature = context.signerInfo.getSignatureAlgorithmURI();

    // Later steps edit these property sets: preConfiguration removes SigningTime and adds
    // NoSigningTime.
    context.unsignedProperties = (UnsignedProperties) context.signerInfo.getUnsignedProperties().clone();
    context.signedProperties = (SignedProperties) context.signerInfo.getSignedProperties().clone();
    context.existingSignatures = new LinkedHashSet<PDSignature>();

    // The key resource is wrapped with the data-to-be-signed environment; the casts require an
    // X509 signer certificate, and any other type fails with a ClassCastException reported as
    // SIGNING_PREPARE.
    context.privateKeyResource = super.wrap((PrivateKeyResource) context.signerInfo.getKey(), dtbsEnvironment);
    context.signerCert = (X509Certificate) context.privateKeyResource.getCertificate().certificate();
    context.certChain = context.privateKeyResource.getCertificateChain().certificates();
    context.env = dtbsEnvironment;

    return context;
  }

  /**
   * Creates the document's AcroForm on first use so the new field has a form to belong to; callers
   * record the returned field in context.signatureFields themselves.
   */
  public PDSignatureField createNewPDSignatureField(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context) throws IOException {

    PDDocumentCatalog documentCatalog = context.pd.getDocumentCatalog();
    PDAcroForm acroForm = documentCatalog.getAcroForm();
    if (acroForm == null) {
      acroForm = new PDAcroForm(context.pd);
      documentCatalog.setAcroForm(acroForm);
    }
    return new PDSignatureField(acroForm);
  }

  /**
   * Calculates the size of the certificateChain
   *
   * @param chain
   *          - certificateChain
   * @return the summed encoded size of all certificates
   * @throws CoreException
   *           - can be throw when the chain is to long or a certificate can't be encoded
   */
  private int getCertificateChainSize(final List<Certificate> chain) throws CoreException {

    // Summed as long so a total past the int range is caught before the cast; for example
    // certificates of 1200, 1500 and 900 bytes give 3600.
    long result = 0;
    for (final Certificate c : chain) {
      try {
        result += c.getEncoded().length;
      } catch (final CertificateEncodingException e) {
        throw new CoreException(e);
      }
    }
    if (result > Integer.MAX_VALUE) {
      throw new CoreException("CertificateChain size larger than Integer.MAX_VALUE");
    }
    return (int) result;
  }

  /**
   * Returns the first value of the first CN attribute in the subject; valueToString yields an
   * escaped form, and the replacements strip the escapes for display, so an escaped A\,B becomes
   * A,B. Any failure, including a subject without CN, which makes the index access throw, becomes
   * the "no common name" CoreException.
   */
  private String getSubjectCN(X509Certificate certificate) throws CoreException {

    try {

      final X500Name x500name = new JcaX509CertificateHolder(certificate).getSubject();
      final RDN cn = x500name.getRDNs(BCStyle.CN)[0];
      String ret = IETFUtils.valueToString(cn.getFirst().getValue());
      ret = ret.replace("\\,", ","); // nasty fix - special case for an CN with ","
      ret = ret.replace("\\\"", "\"");
      ret = ret.replace("\\+", "+");
      ret = ret.replace("\\=", "=");
      ret = ret.replace("\\<", "<");
      ret = ret.replace("\\>", ">");
      ret = ret.replace("\\;", ";");
      ret = ret.replace("\\\\", "\\");

      return ret;
    } catch (Exception ex) {
      throw new CoreException("certificate no common name");
    }
  }

  /**
   * Parses through PDFSimpleParser and accepts only a PDFDocumentImpl result, because the later
   * steps need its parsed PDDocument.
   */
  private PDFDocumentImpl parseDocumentInt(Options<?> options, Document rawDocument)
          throws CSLSignatureException, IOException {

    Document d = new PDFSimpleParser().parseDocument(options, rawDocument);

    if (d instanceof PDFDocumentImpl) {
      return PDFDocumentImpl.class.cast(d);
    }

    throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
            "failed to create PDFDocument instance internally");
  }

  /**
   * Configures signing time, options, signature dictionary, visual signature and PAdES sub filter.
   */
  protected void preConfiguration(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws IOException, CoreException {

    // Order matters: visual fields are added to context.signatureFields before
    // selectPDSignatureField searches that set by name, so a visual field can be chosen by its
    // name.
    PDDocumentCatalog documentCatalog = context.pd.getDocumentCatalog();
    PDPageTree allPages = documentCatalog.getPages();

    adjustVisualSignatureFields(context, allPages);

    // The signing time is taken out of the CMS signed attributes and kept in the context, where it
    // supplies the PDF sign date and the visible signature text; without one a new SigningTime
    // with no encoding constraints is used.
    SigningTime signingTime = PropertiesUtil.getSignedProperty(SigningTime.class,
            context.signedProperties,
            true);
    if (signingTime == null) {

      context.signingTime = new SigningTime(new ConstraintSignPolicy.EncodingConstraint[0]);

    } else {

      // the signing time goes into the PDF signature, the CMS gets NoSigningTime instead
      context.signedProperties.remove(signingTime);
      context.signingTime = signingTime;
    }

    // Added in both cases, so the CMS layer is told not to add its own signing time attribute.
    context.signedProperties.add(new NoSigningTime());

    if (context.pdfSignOptions != null) {

      // The common name is always recomputed from the signer certificate when PDF options are
      // given.
      context.subjectCommonName = null; // just for safety!
      context.signatureFieldName = context.pdfSignOptions.getSignatureFieldName();
    }

    if (context.subjectCommonName == null) {
      context.subjectCommonName = getSubjectCN(context.signerCert);
    }

    // Defaults are created after the field name was read, so their field name is never consulted
    // and the signature stays loose in that case.
    if (context.pdfSignOptions == null) {
      context.pdfSignOptions = createDefaultPDFOptions();
    }

    if (context.signatureOptions == null) {
      context.signatureOptions = new SignatureOptions();
    }

    // Runs before the dictionary is created and only when no size was preset; it needs the signed
    // and unsigned properties and the certificate chain already in the context.
    calculatePreferredSignatureSize(context);

    // create signature dictionary
    PDSignature pdSignature = createPDSignature();

    // Either binds the new dictionary to a named field or keeps it as the loose signature.
    PDSignatureField field = selectPDSignatureField(context, pdSignature);

    // Needs the selected field, whose widget rectangle supplies position and size of the visible
    // signature.
    createPDFVisualSignatureDetails(context, field);

    // Uses the signing time stored above as the default sign date.
    handleSpecialOptions(context, pdSignature);

    // The CMS content type for the PDF byte ranges.
    context.contentType = OID.DATA;

    // set sub filter by PAdES part
    checkPAdES(context, pdSignature);
  }

  /**
   * Each visual field needs a page number from 1 to the page count and a non-empty name; with 3
   * pages, page 4 or 0 takes the else branch and throws. The one-based number is turned into a
   * zero-based index for the page tree.
   */
  private void adjustVisualSignatureFields(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDPageTree allPages) {

    if (context.visualSignatureFields != null) {
      for (PDFSignatureField sigField : context.visualSignatureFields) {
        if (sigField.getPageNo() > 0
                && sigField.getPageNo() <= allPages.getCount()) {
          PDPage pdPage = allPages.get(sigField.getPageNo() - 1);
          if (pdPage == null) {
            throw new IllegalStateException("Page " + sigField.getPageNo()
                    + " not available! Use one between these: 1 and " + allPages.getCount());
          }
          if (sigField.getFieldName() == null || sigField.getFieldName().isEmpty()) {
            throw new IllegalStateException("Signature FieldName should not be empty");
          }
          adjustExistingPDSignatureField(context, sigField, pdPage);
        } else {
          throw new IllegalStateException("Page " + sigField.getPageNo()
                  + " not available! Use one between these: 1 and " + allPages.getCount());
        }
      }
    }
  }

  /**
   * Renders the visible signature only when visual details exist and the field was not created in
   * this run; with no named field, recalculateVisSignature returns at once and the helper works
   * from the options alone.
   */
  private void createPDFVisualSignatureDetails(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDSignatureField field)
          throws IOException, CoreException {

    PDFVisualSignatureDetails pdfVisualSignatureDetails = context.pdfSignOptions.getVisualSignatureDetails();
    if (pdfVisualSignatureDetails != null && !context.newSignatureField) {
      VisualSignatureHelper<PDDocument> visualSignatureHelper = new PDFBoxVisualSignatureHelperImpl();
      visualSignatureHelper.setTempFile(null);
      recalculateVisSignature(context.pdfSignOptions, field, context.pd);

      // The helper returns a file with the visual signature template, built from the options,
      // common name and signing time.
      context.visibleSignature = visualSignatureHelper.handleVisibleSignature(context.pdfSignOptions,
              context.subjectCommonName,
              context.signingTime.getAny(),
              context.pd);

      // set visible alternate text when a visible signature is present
      context.visibleSignatureAlternateText = visualSignatureHelper.getAlternativeText(context.pdfSignOptions,
              context.subjectCommonName,
              context.signingTime.getAny());
      // hand the visual signature over to the signature options
      FileInputStream vfis = new FileInputStream(context.visibleSignature);
      try (FileInputStream fis = vfis) {
        context.signatureOptions.setVisualSignature(vfis);
      } finally {
        PDFUtils.closeStream(vfis);
      }

      // page -1 means the last page (optionally a newly added one)
      Integer page = pdfVisualSignatureDetails.getPage();
      // Page -1 selects the last page, optionally after appending a blank one; with 5 pages and
      // page creation enabled a sixth page is added and index 5 is used.
      if (page != null && page == -1) {
        if (pdfVisualSignatureDetails.getCreateNewSignaturePage()) {
          context.pd.getPages().add(new PDPage());
        }
        context.signatureOptions.setPage(context.pd.getNumberOfPages() - 1);
      } else {
        // Otherwise the one-based page is turned into a zero-based index, and a missing page means
        // the first page, index 0.
        context.signatureOptions.setPage(page == null ? 0 : page - 1);
      }
    }
  }

  /**
   * Sets location, reason, contact info, sign date and filter of the signature dictionary.
   * @param context
   * @param pdSignature
   */
  private void handleSpecialOptions(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDSignature pdSignature) {

    // For location, reason and contact info a matching signed property takes precedence over the
    // PDF option value.
    ProductionPlace productionPlace = PropertiesUtil.getSignedProperty(ProductionPlace.class,
            context.signedProperties, true);
    if (productionPlace == null) {
      // use from option
      pdSignature.setLocation(context.pdfSignOptions.getSignerLocation());
    } else {
      // use from signed property
      pdSignature.setLocation(productionPlace.toPDFSignerLocation());
    }

    PDFSignerReason reason = PropertiesUtil.getSignedProperty(PDFSignerReason.class,
            context.signedProperties, true);
    if (reason == null) {
      pdSignature.setReason(context.pdfSignOptions.getSignerReason());
    } else {
      pdSignature.setReason(reason.getReason());
    }

    PDFContactInfo contactInfo = PropertiesUtil.getSignedProperty(PDFContactInfo.class,
            context.signedProperties, true);
    if (contactInfo == null) {
      pdSignature.setContactInfo(context.pdfSignOptions.getSignerContactInfo());
    } else {
      pdSignature.setContactInfo(contactInfo.getContactInfo());
    }
    // A fresh dictionary has no sign date, so the signing time from preConfiguration is normally
    // used.
    if (pdSignature.getSignDate() == null) {
      pdSignature.setSignDate(context.signingTime.getAny());
    }
    // A filter already on the dictionary is kept; otherwise the option value or Adobe.PPKLite is
    // used.
    if (pdSignature.getFilter() == null) {

      String filter = context.pdfSignOptions.getFilter();

      if (filter != null && !filter.isEmpty()) {
        pdSignature.setFilter(COSName.getPDFName(filter));
      } else {
        pdSignature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE); // default filter
      }

    }
  }

  /**
   * Check PAdES before creating signature
   * @param context
   * @param pdSignature
   * @throws CSLSignatureException
   */
  private void checkPAdES(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDSignature pdSignature) throws CSLSignatureException {

    // BASIC defaults to adbe.pkcs7.detached and ENHANCED to ETSI.CAdES.detached; a non-empty sub
    // filter in the options overrides both. A null level sets no sub filter here.
    if (PAdESPartType.BASIC.equals(context.pAdESPartType)) {

      String subFilter = context.pdfSignOptions.getSubFilter();
      if (subFilter != null && !subFilter.isEmpty()) {
        pdSignature.setSubFilter(COSName.getPDFName(subFilter));
      } else {
        pdSignature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
      }

    } else if (PAdESPartType.ENHANCED.equals(context.pAdESPartType)) {

      String subFilter = context.pdfSignOptions.getSubFilter();
      if (subFilter != null && !subFilter.isEmpty()) {
        pdSignature.setSubFilter(COSName.getPDFName(subFilter));
      } else {
        pdSignature.setSubFilter(PDSignature.SUBFILTER_ETSI_CADES_DETACHED);
      }
    } else if (PAdESPartType.DOCUMENT_TIMESTAMP.equals(context.pAdESPartType)) {

      // Reached for signature form T, which prepareSignature maps to DOCUMENT_TIMESTAMP.
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              "Creating document timestamps isn't supported with PDFSignPluginImpl.");
    }
  }

  /**
   * Select given or create one PDSignatureField
   * @param context
   * @param pdSignature
   * @return the selected field, or null if no signature field name is given
   * @throws CSLSignatureException
   * @throws IOException
   */
  private PDSignatureField selectPDSignatureField(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDSignature pdSignature)
          throws CSLSignatureException, IOException {

    // With a field name, the field of that partial name among the collected fields is used, or a
    // new one is created; the new dictionary goes onto the field and context.signature is cleared
    // so createSignature signs only the field. Without a name the dictionary becomes the loose
    // signature.
    PDSignatureField field = null;

    // find existing
    if (context.signatureFieldName != null) {
      Set<PDSignatureField> findSignatureFields = context.signatureFields;

      for (PDSignatureField pdSignField : findSignatureFields) {
        if (pdSignField.getPartialName().equals(context.signatureFieldName)) {
          field = pdSignField;
          // check if already signed
          if (field.getSignature() != null) {
            // A field that already carries any signature dictionary is refused rather than
            // re-signed.
            throw new PDFSigningPrepareException("selected signature field already signed",
                    PDFSignMessageCode.PDF_SIGNATURE_FIELD_TO_SIGN_ALREADY_SIGNED);
          }
          break;
        }
      }
      // no field with that name, create a new one
      if (field == null) {
        field = createNewPDSignatureField(context);
        field.setPartialName(context.signatureFieldName);
        context.signatureFields.add(field);
        // Marks the field as new, which makes createPDFVisualSignatureDetails skip the visible
        // signature.
        context.newSignatureField = true;
      }
      context.signatureFieldToBeSigned = field;
      field.setValue(pdSignature);
      context.signature = null;
    } else {
      context.signature = pdSignature;
    }
    return field;
  }

  /**
   * Builds a new signature field from a visual field description and places its widgets on the
   * given page with an empty normal appearance.
   */
  private void adjustExistingPDSignatureField(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          PDFSignatureField sigField, PDPage pdPage) {

    try {
      PDSignatureField pdSignatureField = createNewPDSignatureField(context);
      pdSignatureField.setPartialName(sigField.getFieldName());
      pdSignatureField.setAlternateFieldName(sigField.getAlternateFieldName());
      List<PDAnnotationWidget> widgets = pdSignatureField.getWidgets();
      for (PDAnnotationWidget widget : widgets) {
        PDRectangle mediaBox = pdPage.getMediaBox();
        PDRectangle rectangle = new PDRectangle();
        rectangle.setLowerLeftX(sigField.getX());
        // y is measured from the top of the page
        rectangle.setLowerLeftY(mediaBox.getUpperRightY() - sigField.getY());
        rectangle.setUpperRightX(sigField.getX() + sigField.getWidth());
        rectangle.setUpperRightY(
                mediaBox.getUpperRightY() - sigField.getY() - sigField.getHeight());
        widget.setRectangle(rectangle);
        PDAppearanceDictionary pdAppearanceDictionary = new PDAppearanceDictionary();
        PDAppearanceStream appearanceStream = new PDAppearanceStream(context.pd);
        pdAppearanceDictionary.setNormalAppearance(appearanceStream);
        widget.setAppearance(pdAppearanceDictionary);
        widget.setPage(pdPage);
      }
      // Flags the page so saveIncremental writes it with the new widgets.
      pdPage.getCOSObject().setNeedToBeUpdated(true);
      context.signatureFields.add(pdSignatureField);
    } catch (Exception e) {
      // Any failure is wrapped as IllegalStateException, which prepareSignature reports as
      // SIGNING_PREPARE.
      throw new IllegalStateException("Error occured while transforming SignatureField.", e);
    }
  }

  /*
   * reserves enough space for the signature, a certificate chain could be to big
   * for the default preferred signature size at PDFBox
   */
  private void calculatePreferredSignatureSize(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws CoreException {

    // Only an unset size of 0 is computed. Each timestamp adds 4096 and doubles the chain factor;
    // a 3000-byte chain gives 4096 + 3000 * 2 = 10096, and with both timestamps 12288 + 3000 * 8 =
    // 36288.
    if (context.signatureOptions.getPreferredSignatureSize() == 0) {
      try {
        // take base value + cert - field could be used and NOT FRESH
        int base = PDF_SIGNATURE_SIZE_BASE_SIZE;
        int certificateFactor = CERTIFICATE_BASE_FACTOR;

        // content timestamp
        if (!PropertiesUtil.findProperties(ContentTimestamp.class, context.signedProperties).isEmpty()) {
          base += PDF_SIGNATURE_SIZE_BASE_SIZE;
          certificateFactor *= CERTIFICATE_BASE_FACTOR;
        }
        // signature timestamp
        if (!PropertiesUtil.findProperties(SignatureTimestamp.class, context.unsignedProperties).isEmpty()) {
          base += PDF_SIGNATURE_SIZE_BASE_SIZE;
          certificateFactor *= CERTIFICATE_BASE_FACTOR;
        }

        context.signatureOptions.setPreferredSignatureSize(
                base + (getCertificateChainSize(context.certChain) * certificateFactor));
      } catch (Exception e) {
        // Every exception here, including a certificate encoding failure, is reported with this
        // size message.
        throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                "The size of the certificate chain is larger as the expected Integer.MAX_VALUE");
      }
    }
  }

  /**
   * Creates PDSignature.
   * <p>(all set to null)
   */
  private PDSignature createPDSignature() {

    // A fresh dictionary with no filter, sub filter or date; handleSpecialOptions and checkPAdES
    // fill them.
    PDSignature result = new PDSignature();

    if (LOG.isDebugEnabled()) {

      LOG.debug("creating PDSignature: {}", result);

    }

    return result;
  }

  /**
   * Creates default PDF options
   */
  private PDFSignOptions createDefaultPDFOptions() {

    return new PDFSignOptionsImpl();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException {

    // Exceptions from preparation propagate before any signing is attempted.
    LOG.debug("entering PDF/PAdES sign ...");

    try {

      /*
       * prepare
       */
      PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context = //
              prepareSignature(signRequest, env);

      /*
       * process / do sign
       */
      return process(context);

    } finally {

      LOG.debug("leaving PDF/PAdES sign");

    }
  }

  private SignedDataResponse process(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws CoreException {

    // The output file must be completely written before createResult wraps it.
    doSign(context);

    return createResult(context);
  }

  private SignedDataResponse createResult(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context) throws CoreException {

    try {

      LOG.debug("response preparing ...");

      // Contents holds the parsed PDF at index 0, replaced in prepareSignature, followed by the
      // request's other documents; the signed document wraps the temporary output file with a
      // random UUID as id and its absolute path.
      SignedData signedData = new SimpleSignedData((List) context.contents,
              (Document) new PDFSignedDocumentImpl(context.outputFile,
                      UUID.randomUUID().toString(),
                      context.outputFile.getAbsolutePath(), "application/pdf"));

      return new SignedDataResponseImpl(signedData);

    } catch (Exception e) {

      throw new CoreException("failed to sign at returning response with not expected exception: " + e.getMessage(), e);

    } finally {

      LOG.debug("response prepared");

    }
  }

  /**
   * Closes the parsed document on every exception; a CoreException is rethrown unchanged, and
   * other exceptions become SIGNING_FAILED.
   */
  private void doSign(PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws CoreException {

    if (LOG.isDebugEnabled()) {

      LOG.debug("PDF/PAdES sign processing ...");

    }

    try {

      createSignature(context);

    } catch (CoreException e) {

      closePDDocumentquietly(context);
      throw e;

    } catch (IOException e) {

      closePDDocumentquietly(context);
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign at closing PDF document: " + e.getMessage(), e);

    } catch (Exception e) {

      closePDDocumentquietly(context);
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign with not expected exception: " + e.getMessage(), e);

    } finally {

      LOG.debug("PDF/PAdES sign processed");

    }
  }

  private PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> prepareSignature(
          SignRequest signRequest,
          Environment env) throws CoreException {

    LOG.debug("PDF/PAdES sign preparing ...");

    PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context = null;
    try {
      // The inherited request check runs before the context is built, so the context is still null
      // if it fails and the close helpers return at once.
      checkSignRequest(signRequest);

      SignOptions options = signRequest.getOptions();

      context = createContext(signRequest, env);

      LOG.debug("PAdES check signature request");
      // Request checks from the pre-request registry run on the original request.
      PreRequestCheckerRegistry.getRegistry().check(signRequest);

      // Also records the signature form, which picks the PAdES level below; other option types
      // leave it null and thus BASIC.
      if (PDFSignOptions.class.isInstance(options)) {
        context.pdfSignOptions = (PDFSignOptions) options;
        context.signatureForm = context.pdfSignOptions.getSignatureForm();
      } else {
        context.signatureForm = null;
      }

      // A copy, so replacing the first entry with the parsed document does not change the
      // request's own list.
      context.contents = new ArrayList<Document>(
              signRequest.getDataToBeSigned().get(0).getDocuments()); // copy
      // parse document once at all
      readPDF(context, options);

      PDDocument parsed = context.pdf.getParsed();
      context.pd = parsed;
      // Adds every field of the document, signed or not; findExistingSignatureFields marks the
      // completed ones.
      context.signatureFields.addAll(context.pd.getSignatureFields());

      // identify existing singature on PDF
      findExistingSignatureFields(context);

      // The output file is opened before the checks because checkPreRequirements requires a
      // stream; on failure it is closed and deleted.
      context.outputFile = File.createTempFile("signed", ".pdf");
      context.outputStream = new FileOutputStream(context.outputFile);

      ((List) context.contents).set(0, context.pdf);

      // set the PAdES part level
      if (context.signatureForm == null) {
        context.pAdESPartType = PAdESPartType.BASIC;
      } else {
        // Relies on the declaration order of PDFSignatureForm: every form up to EPES maps to
        // ENHANCED, T maps to DOCUMENT_TIMESTAMP, and any other form leaves the level unassigned.
        if (context.signatureForm.ordinal() <= PDFSignatureForm.EPES.ordinal()) {
          context.pAdESPartType = PAdESPartType.ENHANCED;
        } else if (context.signatureForm.equals(PDFSignatureForm.T)) {
          context.pAdESPartType = PAdESPartType.DOCUMENT_TIMESTAMP;
        }
      }

      // check pre requirements
      checkPreRequirements(context);

      // prepare pre configuration for singature / config in -intern- context
      preConfiguration(context);

      // check post requirements
      checkPostRequirements(context);

      // Resolved once and cached in the field, so later calls reuse the same CMS plugin.
      if (cmsSignPlugin == null) {
        cmsSignPlugin = getAssertedSignPlugin(Plugin.PluginID.SIGN_CMS);
      }

      // PDFBox calls this signer while saving incrementally to produce the CMS bytes through the
      // CMS plugin.
      context.signer = new PDFCMSPluginSigner(cmsSignPlugin, context);

    } catch (CoreException e) {

      // Preparation failures release both the parsed document and the output file, so no partial
      // temp file is left.
      closePDDocumentquietly(context);
      closeOutputQuietly(context);
      throw e;

    } catch (IOException e) {

      closePDDocumentquietly(context);
      closeOutputQuietly(context);
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              "failed to prepare sign with io exception: " + e.getMessage(), e);

    } catch (Exception e) {

      closePDDocumentquietly(context);
      closeOutputQuietly(context);
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
              "failed to prepare sign with not expected exception: " + e.getMessage(), e);

    } finally {

      LOG.debug("PDF/PAdES sign prepared");

    }

    return context;
  }

  private void closePDDocumentquietly(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context) {

    // Every step of the chain may be missing or already closed, so each is checked and the method
    // returns early; a close error is ignored so the original exception stays the one thrown.
    if (context == null) {
      return;
    }

    if (context.pdf == null) {
      return;
    }

    PDDocument pdDocument = context.pdf.getParsed();
    if (pdDocument == null) {
      return;
    }

    COSDocument cosDocument = pdDocument.getDocument();
    if (cosDocument == null || cosDocument.isClosed()) {
      return;
    }

    try {
      context.pdf.getParsed().close();
    } catch (IOException e) {
      return;
    }
  }

  private void closeOutputQuietly(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context) {

    if (context == null) {
      return;
    }
    // Closes the stream without errors and deletes the temporary file.
    IOUtils.closeQuietly(context.outputStream);
    if (context.outputFile != null) {
      context.outputFile.delete();
    }
  }

  private void readPDF(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context,
          SignOptions options)
          throws PDFSigningPrepareException, CoreException {

    try {

      // Only the first content document is parsed; the result also replaces that entry in
      // contents.
      context.pdf = parseDocumentInt(options, context.contents.get(0));

    } catch (IOException e1) {

      throw new CSLSignatureException(
              CSLSignatureException.Failure.SIGNING_PREPARE, "failed to sign - reading pdf: " + e1.getMessage(), e1);
    }
  }

  private void findExistingSignatureFields(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws IOException {

    // A dictionary that already has a Contents entry counts as a completed signature and is
    // excluded from the signatures checkPostRequirements collects.
    List<PDSignatureField> existingSignatureFields = context.pd.getSignatureFields();
    if (existingSignatureFields != null) {
      for (PDSignatureField existingSignatureField : existingSignatureFields) {
        PDSignature signature = existingSignatureField.getSignature();
        if (signature != null && signature.getCOSObject() instanceof COSDictionary
                && signature.getCOSObject().containsKey(COSName.CONTENTS)) {
          context.existingSignatures.add(signature);
        }
      }
    }
  }

  private void createSignature(
          PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
          throws CoreException, IOException {

    // Elapsed time is logged in the finally block whether signing succeeded or not.
    long startTime = System.currentTimeMillis();
    long endTime = 0;
    // sign

    try (OutputStream output = context.outputStream;
            PDDocument lpd = context.pd) {

      // Widgets are captured before and after adding the signature so PDFUAUtil can tell which
      // ones are new.
      List<COSDictionary> previousSignatures = PDFUAUtil.getSignatureWidgets(context.pd);

      // sign with PDFBox
      context.pd.addSignatureField(
              new ArrayList<PDSignatureField>(
                      context.signatureFieldToBeSigned != null ? Collections.singleton(
                              context.signatureFieldToBeSigned) : Collections.<PDSignatureField> emptySet()),
              context.signer,
              context.signatureOptions);

      // A loose dictionary is signed as well; selectPDSignatureField sets either a field or this
      // dictionary.
      if (context.signature != null) {
        context.pd.addSignature(context.signature, context.signer, context.signatureOptions);
      }

      List<COSDictionary> currentSignatures = PDFUAUtil.getSignatureWidgets(context.pd);

      // PDFBox doesn't create PDF/UA conform signature in certain cases
      // though we try to bring it into compliance by using information from the signature.
      PDFUAUtil.fixPDFUAFeatures(
              context.pd,
              previousSignatures,
              currentSignatures,
              PDFBoxVisualSignatureHelperImpl.adjustAlternateTextWithImagePresentHint(
                      context.visibleSignatureAlternateText,
                      context.visualSignatureDetails));

      // The incremental save calls the signer and writes the original bytes plus the new revision
      // to the output stream; the resources block then closes both stream and document.
      context.pd.saveIncremental(output);
      output.flush();

    } catch (RuntimeOperatorException e) {

      // RuntimeOperatorException comes from the cryptographic layer used by the CMS signer.
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign with bc exception: " + e.getMessage(), e);

    } catch (IOException e) {

      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign with io exception: " + e.getMessage(), e);

    } catch (OutOfMemoryError e) {

      // Large documents or chains can exhaust memory; the error becomes a SIGNING_FAILED
      // exception.
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign with out of memory error: " + e.getMessage(), e);

    } catch (Exception e) {

      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
              "failed to sign with not expected exception: " + e.getMessage(), e);

    } finally {

      endTime = System.currentTimeMillis();

      // Integer division yields whole seconds, so 1999 ms is logged as 1 s.
      LOG.info("signature created, time used: {} s", (endTime - startTime) / 1000);

      context.pd.close();
    }
  }

  private void recalculateVisSignature(PDFSignOptions pdfSignOptions, PDSignatureField field, PDDocument doc) {

    // A null field means no named field was selected, and the visual options are left as given.
    if (field == null || pdfSignOptions == null) {
      return;
    }
    // Only the first widget of the field defines position and size.
    PDAnnotationWidget widget = field.getWidgets().get(0);
    PDPage page = widget.getPage();
    PDRectangle rect = widget.getRectangle();
    double x1 = rect.getLowerLeftX();
    double x2 = rect.getUpperRightX();
    double y1 = rect.getLowerLeftY();
    double y2 = rect.getUpperRightY();
    // Corners are ordered so width and height are never negative; a rectangle from (100,742) to
    // (250,692) gives y1 692, y2 742, width 150 and height 50.
    if (y1 > y2) {
      double sw = y1;
      y1 = y2;
      y2 = sw;
    }
    if (x1 > x2) {
      double sw = x1;
      x1 = x2;
      x2 = sw;
    }
    double width = x2 - x1;
    double height = y2 - y1;
    PDFVisualSignatureDetails visSigOptions = pdfSignOptions.getVisualSignatureDetails();
    // The absolute position replaces the relative position options, which are cleared.
    visSigOptions.setAbsolutePositionX(x1);
    visSigOptions.setAbsolutePositionY(y1);
    visSigOptions.setPositionX(null);
    visSigOptions.setPositionY(null);
    // points to centimeters
    visSigOptions.setSignatureWidth(width * 2.54 / 72);
    // Points to centimetres at 72 points per inch: a width of 150 becomes about 5.29 cm and a
    // height of 50 about 1.76 cm.
    visSigOptions.setSignatureHeight(height * 2.54 / 72);
    PDDocumentCatalog documentCatalog = doc.getDocumentCatalog();
    PDPageTree allPages = documentCatalog.getPages();
    // Finds the widget's page and stores its one-based number; if the page is not in the tree the
    // stored page stays unchanged.
    for (int i = 0; i < allPages.getCount(); i++) {
      if (allPages.get(i).equals(page)) {
        visSigOptions.setPage(i + 1);
        break;
      }
    }
  }
}
