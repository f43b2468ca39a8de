/*
 * Adapts a CMS sign plugin to PDFBox's SignatureInterface. PDFBox hands sign the content to be
 * signed; it is wrapped as a stream document and sent to the plugin as a detached request built
 * from the context's algorithm, key, policy and services. The context's signed properties are
 * completed with a signing certificate when none exists and a content type, stripped of any
 * signing time, and copied into the signer info. The returned CMS encoding is checked for a
 * signing time attribute before it goes back to PDFBox. Each call adds to the context's
 * signedProperties collection.
 */
package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

import de.drariren.csl.cms.sign.doc.CMSSignedDocument;
import de.drariren.csl.cms.sign.props.CMSContentType;
import de.drariren.csl.pdf.sign.impl.PDFSigningContext;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.impl.UnparsedDocument;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;

/**
 * PDF signer implementation using a CMS sign plugin
 *
 */
public class PDFCMSPluginSigner implements SignatureInterface
{

  /**
   * Supplies algorithm, key, properties, content type and environment to sign, which also adds to
   * its signedProperties.
   */
  private final PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context;

  private final SignPlugin cmsSignPlugin;


  /**
   * Constructor providing sign plugin instance and context
   *
   * @param cmsSignPlugin sign plugin
   * @param context signing context
   * @throws CSLSignatureException in case of missing plugin
   */
  public PDFCMSPluginSigner(SignPlugin cmsSignPlugin,
                            PDFSigningContext<PDDocument, PDSignature, PDSignatureField, SignatureOptions> context)
    throws CSLSignatureException
  {
    // A null result from the CMS plugin-ID check becomes a signing-prepare failure, so sign never
    // runs without a plugin.
    this.cmsSignPlugin = AbstractSignPlugin.assertSignPlugin(cmsSignPlugin, Plugin.PluginID.SIGN_CMS);
    if(this.cmsSignPlugin == null)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "missing required CMSSignPlugin instance");
    }
    this.context = context;
  }

  @Override
  public byte[] sign(InputStream content) throws IOException
  {
    // Only UnparsedDocument is listed, so the plugin gets the PDF bytes as raw data.
    Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
    inputDocumentClasses.add(UnparsedDocument.class);
    // Only algorithm and key are set here; the context's properties are added further down.
    SignerInfo signerInfo = new SignerInfoBuilder()
                             .setSignatureAlgorithmURI(context.algoIdSignature)
                             .setKey(context.signerInfo.getKey())
                             .build();
    // The policy comes from the context's sign options, while the trust anchor, timestamp and
    // validation services come from the sign request's options.
    SignPolicy signPolicy = context.getSignOptions().getPolicy();
    SignOptions options = new SignOptionsBuilder()
                             .setSignerInfos(Collections.singleton(signerInfo))
                             .setSignatureType(SignatureType.DETACHED)
                             .setPluginID(Plugin.PluginID.SIGN_CMS.getID())
                             .setInputDocumentFormatClasses(inputDocumentClasses)
                             .setPolicy(signPolicy)
                             .setDefaultTrustedAnchorService(context.getSignRequest().getOptions().getDefaultTrustedAnchorService())
                             .setDefaultTimestampService(context.getSignRequest().getOptions().getDefaultTimestampService())
                             .setDefaultCertificateValidationService(context.getSignRequest().getOptions().getDefaultCertificateValidationService())
                             .build();
    // An existing SigningCertificate from the context is used unchanged; otherwise one is built
    // below.
    SigningCertificate signingCertificate = PropertiesUtil.getSignedProperty(SigningCertificate.class, context.signedProperties, false);
    if(signingCertificate == null)
    {
      // no signed property provided by context.. create one based on signer info / options of sign request
      SignOptions optionsEntry = context.getSignRequest().getOptions();
      // Building the property needs an encoding choice, which only a ConstraintSignPolicy
      // provides.
      if(!(optionsEntry instanceof ConstraintSignPolicy))
      {
        throw new IOException("creation of signing certificate not possible, no encoding selectable, use ConstraintSignPolicy: " + optionsEntry);
      }
      if(signerInfo.getKey() == null || signerInfo.getKey().getCertificate() == null)
      {
        throw new IOException("creation of signing certificate not possible, no key with certificate");
      }
      ConstraintSignPolicy csp = (ConstraintSignPolicy) optionsEntry;
      // Exactly one encoding constraint is required; an empty set also fails here.
      if(csp.getEncodingConstraints().size() != 1)
      {
        throw new IOException("creation of signing certificate not possible, more than one encoding: " + csp.getEncodingConstraints());
      }
      // SHA-1 is the digest by default; a set holding ETSI_EN switches to SHA-256, while any other
      // single constraint keeps SHA-1.
      String digestAlgorithmURI = "http://www.w3.org/2000/09/xmldsig#sha1";
      if(csp.getEncodingConstraints().contains(ConstraintSignPolicy.EncodingConstraint.ETSI_EN))
      {
        digestAlgorithmURI = "http://www.w3.org/2001/04/xmlenc#sha256";
      }
      signingCertificate = new SigningCertificate(csp.getEncodingConstraints());
      signingCertificate.setDigestAlgorithmURI(digestAlgorithmURI);
      signingCertificate.addCertificate(
        signerInfo.getKey().getCertificate().certificate());
      // Stored in the context, so a later sign call with the same context finds it at the lookup
      // above and does not rebuild it.
      context.signedProperties.add(signingCertificate);
    }
    // add content type
    context.signedProperties.add(new CMSContentType(context.contentType.getId(), true, ConstraintSignPolicy.EncodingConstraint.DEFAULT));
    // Any signing time is dropped from the properties because the check after signing rejects a
    // CMS that carries one.
    if(PropertiesUtil.existsSignedProperties(SigningTime.class, context.signedProperties))
    {
      PropertiesUtil.removeProperties(context.signedProperties, SigningTime.class);
    }
    // The signer info is the same instance placed in the options, so these properties reach the
    // plugin.
    signerInfo.getSignedProperties().addAll(context.signedProperties);
    signerInfo.getUnsignedProperties().addAll(context.unsignedProperties);
    // A random UUID serves as the document id; PDFBox's content stream is read by the plugin.
    Document document = new StreamDocument(UUID.randomUUID().toString(),
                                           "pdf-sign-as-cms",
                                           content,
                                           "text/plain");
    List<DataToBeSigned> dataToBeSigned = DataToBeSignedImpl.getList(new Document[]
    {
      document
    });
    SignRequest signRequest = new SignatureRequest(options, dataToBeSigned);
    try
    {
      SignedDataResponse signResponse = cmsSignPlugin.sign(signRequest, context.env);
      // Assumes the first signed data holds a CMSSignedDocument; a ClassCastException or empty
      // list is wrapped by the generic catch.
      byte[] cms = ((CMSSignedDocument)signResponse.getDatas().get(0).getSignature())
        .getParsed().getEncoded();
      // guard against signing time in signature
      CMSSignedData cmsSD = new CMSSignedData(cms);
      // Only the first signer's signed attributes are inspected.
      if(cmsSD.getSignerInfos().getSigners()
        .iterator().next().getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_signingTime) != null)
      {
        throw new IOException("failed to sign: signing time not allowed at CMS of PDF signature");
      }
      return cms;
    }
    catch(IOException e)
    {
      // IOExceptions, including the signing-time guard, pass through unwrapped to keep their
      // message.
      throw e;
    }
    catch(Exception e)
    {
      // Other exceptions are wrapped because SignatureInterface.sign may only throw IOException.
      throw new IOException("failed to sign", e);
    }
  }

}
