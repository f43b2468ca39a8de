/*
 * Signs files as CMS (PKCS#7), PDF or XML signatures and writes each result to a file in a
 * caller-supplied folder. Each public sign method follows the same path: open the source, wrap it
 * as a document, let a private create…SignRequest helper set the plugin ID, signature type and
 * sometimes input format classes on the caller's SignOptionsBuilder, build the options, run the
 * matching sign plugin with the environment from SignerTempDataManager, and copy the returned
 * signature document to disk. Because the helpers write into the passed builder, a reused builder
 * keeps settings from the previous call that the next helper does not overwrite. CMS results are
 * checked with CMSSignatureValidator before being written. Static helpers build an ESS
 * signing-certificate-v2 attribute for a BouncyCastle signer-info generator and copy streams.
 */
package de.dalrefen.ecard.client.sign;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.drariren.base.validators.signature.cms.CMSSignatureValidator;
import de.drariren.base.validators.signature.core.SignatureValidatorResult;
import de.drariren.csl.SignerTempDataManager;
import de.drariren.csl.cms.sign.doc.impl.CMSDetachedSignedDocumentImpl;
import de.drariren.csl.cms.sign.impl.CMSSignPluginImpl;
import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.impl.PDFSignOptionsImpl;
import de.drariren.csl.pdf.sign.impl.pdfbox.PDFSignPluginImpl;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.sign.impl.DetachedSignedDocumentWithContentDocumentImpl;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.UnparsedDocument;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoImpl;
import de.drariren.csl.uom.sign.props.PDFSignerReason;
import de.drariren.csl.uom.sign.props.ProductionPlace;
import de.drariren.csl.uom.util.SimpleDataHandler;
import de.drariren.csl.xml.sign.impl.XMLSignPluginImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;

/**
 * Funktionen zum Signieren: <br>
 * z.B. PDF mit PAdES, XML mit XADES
 */
public class SignFunction
{

  /**
   * MIME type given to every StreamDocument created here, so PDF sources are also labelled
   * text/plain.
   */
  private static final String TEXT_PLAIN = "text/plain";

  private static final Logger LOG = LogManager.getLogger(SignFunction.class);

  /**
   * Created lazily by getInstance under the class lock; all fields of the class are static, so one
   * instance serves all callers.
   */
  private static SignFunction instance;

  /**
   * Created once at class load and shared by every signPDF call, which hands it to a new
   * PDFSignPluginImpl before signing.
   */
  private static BoreumInstanceProvider boreumInstanceProvider = new BoreumInstanceProvider();

  /**
   * {@link SignFunction} für Singelton
   *
   * @return {@link SignFunction}
   */
  public static SignFunction getInstance()
  {
    // Holding the class lock makes the null check and the creation one step, so concurrent first
    // calls still get a single instance; the field is only written inside the lock.
    synchronized (SignFunction.class)
    {
      if (instance == null)
      {
        instance = new SignFunction();
      }
    }
    return instance;
  }

  /**
   * Signiert ein {@link File} mit {@link CMSSignPluginImpl} <br>
   * oder
   * signiert eine vorhandene Signatur ({@code file}) zusammen mit ihrem Inhalt ({@code contentFile}) über
   * {@link CMSDetachedSignedDocumentImpl}
   *
   * @param tempFolder der Ordner für die signierte Datei
   * @param file Datei die signiert werden sollte
   * @param contentFile Inhaltsdatei zur vorhandenen Signatur oder null
   * @param enveloped Boolean für {@link SignatureType}
   * @param sob {@link SignOptionsBuilder}
   * @return die signierte Datei
   * @throws IOException
   * @throws CoreException
   */
  public File signCMS(File tempFolder, File file, File contentFile, boolean enveloped, SignOptionsBuilder sob)
      throws IOException, CoreException
  {
    LOG.info("file to sign: {}", file.getName());
    LOG.info("contentFile:  {}", contentFile == null ? "kein" : contentFile.getName());
    // Stays null when contentFile is given, because that branch does not use it; the finally block
    // closes it in the single-file case.
    FileInputStream is = null;
    try
    {
      // The name is "signedFile" plus a generated part plus ".p7s" inside tempFolder; deleteOnExit
      // removes it when the JVM exits, so callers must copy it if it has to persist.
      File resultFile = File.createTempFile("signedFile", ".p7s", tempFolder);
      resultFile.deleteOnExit();
      LOG.debug("temp signedFile try : {}", resultFile);
      StreamDocument sdoc = null;
      SignRequest signRequest = null;
      // Two modes: without contentFile, file itself is the content and is streamed into a new
      // signature; with contentFile, file is read as an existing detached PKCS#7 signature and
      // contentFile as the content it covers, and both go into the request together.
      if (contentFile == null)
      {
        is = new FileInputStream(file);
        sdoc = new StreamDocument("id", file.getName(), is, TEXT_PLAIN);
        signRequest = createCMSSignRequest(sdoc, enveloped, sob);
      }
      else
      {
        FileDocumentImpl fdi = new FileDocumentImpl(contentFile, "id");
        signRequest = createCMSMultipleSignRequest(file, fdi, enveloped, sob);
      }
      CMSSignPluginImpl plugin = new CMSSignPluginImpl();
      // A new plugin per call; unlike the PDF plugin it is not initialized with the instance
      // provider. The cast expects the plugin to return SignedDataResponseImpl; any other response
      // type ends in a ClassCastException.
      SignedDataResponse sign = plugin.sign(signRequest, SignerTempDataManager.getInstance().getEnviromentImpl());
      SignedDataResponseImpl response = (SignedDataResponseImpl)sign;
      SignedData signedData = response.getSignedData();
      Document signature = signedData.getSignature();
      // Validation reads the content again from disk: file in single mode, contentFile in detached
      // mode, e.g. signCMS(dir, a.txt, null, …) checks against a.txt and signCMS(dir, a.p7s,
      // a.txt, …) also checks against a.txt. Any result other than VALID throws CoreException
      // before anything is copied, so resultFile stays empty.
      try (InputStream fis = Files.newInputStream(contentFile == null ? file.toPath() : contentFile.toPath()))
      {
        SignatureValidatorResult result = CMSSignatureValidator.validateCmsSignature(signature.getInputStream(),
          fis);
        if (result != SignatureValidatorResult.VALID)
        {
          LOG.error("CmsSignature ist: {}", result);
          throw new CoreException(
            MessageFormat.format(Messages.getString("step.sign.csm.signature.is.invalid"), "SignatureValidatorResult." + result));
        }
        LOG.info("CmsSignature ist: {}", result);
      }

      // The signature stream is obtained a second time here because validation already consumed
      // one; handleContent closes it and the try closes the result file.
      try (FileOutputStream signedContent = new FileOutputStream(resultFile))
      {
        InputStream signatureStream = signature.getInputStream();
        handleContent(signatureStream, signedContent);
      }
      LOG.debug("temp signedFile done : {}", resultFile);
      return resultFile;
    }
    finally
    {
      Utils.closeStream(is);
    }
  }

  /**
   * Signiert ein {@link File} mit {@link PDFSignPluginImpl}
   *
   * @param tempFolder der Ordner für die signierte Datei
   * @param source die Datei die signiert werden sollte
   * @param pdfSignOptions Parameter für die Sichtbare Signatur
   * @param sob die auszuführende Signatur-Funktion
   * @return die signierte Datei
   * @throws IOException
   * @throws CoreException
   */
  public File signPDF(File tempFolder,
                      File source,
                      String resultFileName,
                      PDFSignOptionsImpl pdfSignOptions,
                      SignOptionsBuilder sob) throws IOException, CoreException
  {
    LOG.trace("");
    // The name is chosen by the caller; an existing file of that name in tempFolder is
    // overwritten, and unlike the CMS result it is not scheduled for deletion.
    File signedFile = new File(tempFolder, resultFileName);
    LOG.trace("temp signedFile try... : {}", signedFile);
    try (FileInputStream is = new FileInputStream(source))
    {
      // The source stream must stay open through plugin.sign because the StreamDocument reads from
      // it; the outer try closes it after the signed file is written.
      StreamDocument sdoc = new StreamDocument("id", source.getName(), is, TEXT_PLAIN);
      PDFVisualSignatureDetails visualSignatureDetails = pdfSignOptions.getVisualSignatureDetails();
      LOG.trace("\n\t InfoSettings : {}", visualSignatureDetails == null ? "keine" : visualSignatureDetails.getInfoSettings());
      SignRequest signRequest = createPDFSignRequest(sdoc, pdfSignOptions, sob);
      AbstractSignPlugin plugin = new PDFSignPluginImpl();
      // initialize must run before sign; each call creates and initializes its own plugin with the
      // shared provider.
      plugin.initialize(boreumInstanceProvider);
      LOG.trace("PDFSignPlugin sign ...");
      SignedDataResponse sign = plugin.sign(signRequest, SignerTempDataManager.getInstance().getEnviromentImpl());
      LOG.trace("PDFSignPlugin sign done");
      SignedDataResponseImpl response = (SignedDataResponseImpl)sign;
      SignedData signedData = response.getSignedData();
      Document signature = signedData.getSignature();
      try (FileOutputStream fos = new FileOutputStream(signedFile))
      {
        // The inner try closes the signature stream before the outer one closes the output file.
        try (InputStream signatureStream = signature.getInputStream())
        {
          Utils.toOutputStream(signatureStream, fos);
        }
      }
      LOG.debug("signedFile done : {}", signedFile);
      return signedFile;
    }

  }

  /**
   * Builds a request over an existing detached signature plus its content. The signature file is
   * opened here and wrapped with the PKCS#7 signature MIME type; an IllegalArgumentException from
   * combining signature and content is rethrown as CoreException, so callers only see the declared
   * checked types.
   */
  private SignRequest createCMSMultipleSignRequest(File signature, FileDocumentImpl sdoc, boolean enveloped,
    SignOptionsBuilder sob) throws FileNotFoundException, CoreException
  {
    Set<Class<? extends Document>> inputDocumentClasses = new HashSet<>();
    inputDocumentClasses.add(StreamDocument.class);
    inputDocumentClasses.add(UnparsedDocument.class);
    CMSDetachedSignedDocumentImpl detachedSignatureDocument = new CMSDetachedSignedDocumentImpl(new SimpleDataHandler(
            new FileInputStream(signature),
            "application/pkcs7-signature"));
    Document document = null;
    DetachedSignedDocumentWithContentDocumentImpl impl;

    try
    {
      impl = new DetachedSignedDocumentWithContentDocumentImpl(detachedSignatureDocument, sdoc);
    }
    catch (IllegalArgumentException iae)
    {
      throw new CoreException(iae);
    }

    List<DataToBeSigned> dtbs = DataToBeSignedImpl.getList(new Document[]
    {impl});
    // true gives ENVELOPED, false gives DETACHED; the same rule is used in createCMSSignRequest.
    final SignatureType signatureType = enveloped ? SignatureType.ENVELOPED : SignatureType.DETACHED;
    sob.setPluginID(Plugin.PluginID.SIGN_CMS.getID());
    sob.setSignatureType(signatureType);
    SignOptions options = sob.build();
    return new SignatureRequest(options, dtbs);
  }

  /**
   * {@link SignRequest} mit {@link Plugin.PluginID}.SIGN_CMS anlegen
   *
   * @param sdoc {@link StreamDocument}
   * @param enveloped boolean
   * @param sob {@link SignOptionsBuilder}
   * @return {@link SignRequest}
   */
  private SignRequest createCMSSignRequest(StreamDocument sdoc, boolean enveloped, SignOptionsBuilder sob)
  {
    // The request holds a single document. Input document format classes are not set on the
    // builder here, so whatever value the builder already has applies.
    List<DataToBeSigned> dtbs = DataToBeSignedImpl.getList(new Document[]
    {sdoc});
    Set<Class<? extends Document>> inputDocumentClasses = new HashSet<>();
    inputDocumentClasses.add(StreamDocument.class);
    final SignatureType signatureType = enveloped ? SignatureType.ENVELOPED : SignatureType.DETACHED;
    sob.setPluginID(Plugin.PluginID.SIGN_CMS.getID());
    sob.setSignatureType(signatureType);
    SignOptions options = sob.build();
    return new SignatureRequest(options, dtbs);
  }

  /**
   * {@link SignRequest} mit {@link Plugin.PluginID}.SIGN_XML anlegen
   *
   * @param sdoc {@link Document}
   * @param sob {@link SignOptionsBuilder}
   * @return {@link SignRequest}
   */
  private SignRequest createXMLSignRequest(Document sdoc, SignOptionsBuilder sob)
  {
    List<DataToBeSigned> dtbs = DataToBeSignedImpl.getList(new Document[]
    {sdoc});
    Set<Class<? extends Document>> inputDocumentClasses = new HashSet<>();
    // Uses the runtime class of sdoc, e.g. ByteArrayDocument when called from signXML, so the
    // accepted format is exactly that of the passed document.
    inputDocumentClasses.add(sdoc.getClass());
    sob.setInputDocumentFormatClasses(inputDocumentClasses);
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID());
    // XML signatures are always requested as DETACHED here, whatever the builder held before.
    sob.setSignatureType(SignatureType.DETACHED);
    SignOptions options = sob.build();
    return new SignatureRequest(options, dtbs);
  }

  /**
   * {@link SignRequest} mit {@link Plugin.PluginID}.SIGN_PDF anlegen.<br>
   * Ohne oder mit {@link PDFSignOptions}.
   *
   * @param sdoc {@link StreamDocument}
   * @param pdfSignOptions entsprechend
   * @param sob {@link SignOptionsBuilder}
   * @return {@link SignRequest}
   */
  private SignRequest createPDFSignRequest(StreamDocument sdoc, PDFSignOptions pdfSignOptions, SignOptionsBuilder sob)
  {
    Set<Class<? extends Document>> inputDocumentClasses = new HashSet<>();
    inputDocumentClasses.add(StreamDocument.class);
    sob.setInputDocumentFormatClasses(inputDocumentClasses);
    sob.setPluginID(Plugin.PluginID.SIGN_PDF.getID());
    // Base options for every PDF request: PDF plugin, the AdES_EN_B_B policy and ENVELOPED, i.e.
    // the signature goes into the PDF itself.
    sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
    sob.setSignatureType(SignatureType.ENVELOPED);
    SignOptions signOptions = sob.build();
    List<DataToBeSigned> dtbs = DataToBeSignedImpl.getList(new Document[]
    {sdoc});
    SignOptions merge = signOptions;

    // Three cases: null options leave the base options unchanged; options without visual details
    // add reason and location as signed properties; options with visual details are combined by
    // pdfSignOptions.merge, and reason and location are not added here.
    if (pdfSignOptions != null)
    {
      if (pdfSignOptions.getVisualSignatureDetails() == null)
      {
        // Requires the built options to contain at least one signer info (next() throws
        // NoSuchElementException otherwise) and that it is a SignerInfoImpl; only that first one
        // is changed, in place inside the built options.
        SignerInfoImpl sii = (SignerInfoImpl)merge.getSignerInfos().iterator().next();
        if (pdfSignOptions.getSignerReason() != null && !pdfSignOptions.getSignerReason().isEmpty())
        {
          sii.getSignedProperties().add(new PDFSignerReason(pdfSignOptions.getSignerReason()));
        }

        if (pdfSignOptions.getSignerLocation() != null && !pdfSignOptions.getSignerLocation().isEmpty())
        {
          // Only the location text is filled; the other four ProductionPlace values are empty
          // strings. A null or empty reason or location adds no property.
          sii.getSignedProperties().add(new ProductionPlace(pdfSignOptions.getSignerLocation(), "", "", "", ""));
        }
      }
      else
      {
        merge = pdfSignOptions.merge(signOptions);
      }
    }
    return new SignatureRequest(merge, dtbs);
  }

  /**
   * Signiert ein {@link File} mit {@link XMLSignPluginImpl}
   *
   * @param tempFolder der Ordner für die signierte Datei
   * @param source Datei die signiert werden sollte
   * @param sob die auszuführende Signatur-Funktion
   * @return die signierte Datei
   * @throws IOException
   * @throws CoreException
   */
  public File signXML(File tempFolder, File source, String resultFileName, SignOptionsBuilder sob)
      throws CoreException, IOException
  {
    File signedFile = new File(tempFolder, resultFileName);
    LOG.debug("temp signedFile try : {}", signedFile);
    try (FileInputStream is = new FileInputStream(source))
    {
      // The whole source is read into memory, so its size is limited by the heap; the document is
      // named after the source file.
      Document sdoc = new ByteArrayDocument(is.readAllBytes(), source.getName());
      SignRequest signRequest = createXMLSignRequest(sdoc, sob);
      XMLSignPluginImpl plugin = new XMLSignPluginImpl();
      SignedDataResponse sign = plugin.sign(signRequest, SignerTempDataManager.getInstance().getEnviromentImpl());
      SignedDataResponseImpl response = (SignedDataResponseImpl)sign;
      SignedData signedData = response.getSignedData();
      Document signature = signedData.getSignature();
      // Writes to tempFolder/resultFileName, overwriting an existing file of that name.
      try (FileOutputStream fos = new FileOutputStream(signedFile))
      {
        InputStream signatureStream = signature.getInputStream();
        Utils.toOutputStream(signatureStream, fos);
      }
      LOG.debug("signedFile done : {}", signedFile);
      return signedFile;
    }
  }

  /**
   * Hinzufügen der Signaturzertifikatsattribute (Signaturzertifikat und {@link JcaSignerInfoGeneratorBuilder})
   *
   * @param signerInfoGenerator
   * @param signerCertChain
   */
  public static void addSigningCertificateV2(JcaSignerInfoGeneratorBuilder signerInfoGenerator,
                                             Certificate[] signerCertChain)
  {
    // A null attribute leaves the generator untouched, so signing proceeds without a
    // signing-certificate attribute.
    Attribute essCertIDv2Attribute = createSigningCertificateV2(signerCertChain);
    if (essCertIDv2Attribute != null)
    {
      ASN1EncodableVector attributes = new ASN1EncodableVector();
      attributes.add(essCertIDv2Attribute);
      AttributeTable attributeTable = new AttributeTable(attributes);
      // DefaultSignedAttributeTableGenerator adds the standard content type, message digest and
      // signing time attributes on top of this table; setting it replaces any signed-attribute
      // generator set earlier on the builder.
      CMSAttributeTableGenerator cmsAttributeTableGenerator = new DefaultSignedAttributeTableGenerator(attributeTable);
      signerInfoGenerator.setSignedAttributeGenerator(cmsAttributeTableGenerator);
    }
  }

  /**
   * Erstellen des Signaturzertifikatsattributs (Signaturzertifikat)
   *
   * @param x509cert Zertifikat
   * @return The generated {@link Attribute} or null if:
   *         <ul>
   *         <li>a certificate encoding problem occurs
   *         <li>The default SHA-256 is not available
   *         </ul>
   */
  public static Attribute createSigningCertificateV2(Certificate... x509cert)
  {
    // A call with no arguments arrives as an empty array and is rejected here with an exception,
    // unlike the failures below, which return null.
    if (x509cert == null || x509cert.length == 0)
    {
      throw new IllegalArgumentException("Certificate chain null or empty.");
    }

    // The name for MessageDigest and the OID written into each ESSCertIDv2 must both denote
    // SHA-256; changing one without the other gives IDs whose hashes do not match their declared
    // algorithm.
    String digestAlgorithmName = "SHA256";
    AlgorithmIdentifier digestAlgorithmIdentifier = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
    try
    {
      // One MessageDigest is reused; digest(byte[]) resets it after each call, so each certificate
      // is hashed on its own. Example: a chain of three X.509 certificates yields three
      // ESSCertIDv2 entries, each holding a 32-byte hash of that certificate's encoding, in chain
      // order.
      MessageDigest md = MessageDigest.getInstance(digestAlgorithmName);
      ESSCertIDv2[] essCertIds = new ESSCertIDv2[x509cert.length];
      for (int i = 0; i < x509cert.length; i++)
      {
        // Only X509Certificate entries are hashed; for any other type the slot in essCertIds is
        // left unset and a warning is logged.
        if (x509cert[i] instanceof X509Certificate)
        {
          X509Certificate x509Certificate = (X509Certificate)x509cert[i];
          byte[] cert = x509Certificate.getEncoded();
          byte[] digest = md.digest(cert);
          essCertIds[i] = new ESSCertIDv2(digestAlgorithmIdentifier, digest);
        }
        else
        {
          LOG.warn("Given certificate isn't a X509Certificate.");
        }
      }
      SigningCertificateV2 signingCertificateV2 = new SigningCertificateV2(essCertIds);
      // The SigningCertificateV2 structure is wrapped in a DER SET under the
      // id-aa-signingCertificateV2 OID, as CMS attribute values are sets.
      return new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(signingCertificateV2));
    }
    catch (CertificateEncodingException e)
    {
      // Both failure kinds are logged only at debug level and the method falls through to return
      // null.
      LOG.debug("Something went wrong during attribute creation, [{}] {}", e.getClass().getName(), e.getLocalizedMessage());
    }
    catch (NoSuchAlgorithmException e)
    {
      LOG.debug(e.getMessage());
    }
    return null;
  }

  /**
   * Kopiert den Inhalt des Eingabestreams in den Ausgabestream inkl. Schliessen des Eingabestreams
   *
   * @param inputStream
   * @param signedContent
   * @throws IOException
   */
  public static void handleContent(InputStream inputStream,
                                   OutputStream signedContent) throws IOException
  {
    // Copies in chunks of at most 4096 bytes; e.g. a 10,000-byte stream needs at least three reads
    // (4096 + 4096 + 1808) before read returns -1. With a non-empty buffer read blocks until it
    // returns at least one byte or -1, so the > 0 test ends the loop only at end of stream.
    byte[] buffer = new byte[4096];
    int bytesRead;
    // Try-with-resources closes the input stream; the output stream stays open and remains the
    // caller's to close.
    try (InputStream is = inputStream)
    {
      while ((bytesRead = is.read(buffer)) > 0)
      {
        signedContent.write(buffer, 0, bytesRead);
      }
    }
  }
}
