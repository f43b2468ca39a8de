/*
 * Turns a signed PDF into a PAdESDocument tree. The byte stream is first split into incremental
 * revisions and checked by ShadowUtil. Each revision is then loaded in order: the first signature
 * parser that accepts its signature is used, DSS data from every catalog is merged into one shared
 * store, and embedded files are copied to temp files. Document timestamps become archive
 * timestamps on the signatures of earlier revisions. Finally the revisions are chained from last
 * to first, and embedded PDFs are parsed recursively through this same instance, so its DSS store
 * also collects their data.
 */
package de.drariren.csl.pades;

import de.drariren.csl.pades.functional.ShadowUtil;
import de.drariren.csl.pades.revision.PDFRevisionScanner;
import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.pades.revision.RevisionScannerResult;
import de.drariren.csl.pades.verification.ADBE_PKCS7DetachedParser;
import de.drariren.csl.pades.verification.ADBE_PKCS7Sha1Parser;
import de.drariren.csl.pades.verification.ADBE_X509RsaSha1;
import de.drariren.csl.pades.verification.ETSI_CAdESDetachedParser;
import de.drariren.csl.pades.verification.ETSI_RFC3161Parser;
import de.drariren.csl.pades.verification.PDFSignatureParser;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentAltNameImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.validate.svp.ValidationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAdESParser extends AbstractDocumentParser<PAdESDocument>
{

  /**
   * Order matters: loadRevision takes the first parser whose canHandle accepts the signature, so
   * an earlier entry wins when several could match. The list is static and is filled once, when
   * the class loads.
   */
  private static final List<PDFSignatureParser> SIGNATURE_PARSER = new ArrayList<PDFSignatureParser>();

  private static final Logger LOGGER = LoggerFactory.getLogger(PAdESParser.class);

  private TempDataManager tempDataManager;

  private AlgorithmManager algorithmManager;

  /**
   * Set anew by every loadDocument call, including the nested calls made for embedded PDFs, which
   * is why processRevisions copies it to a local before looping.
   */
  private boolean isVulnerable = false;

  /**
   * Stays null until some catalog carries a DSS entry. Later DSS data, including data from
   * embedded documents parsed through this instance, is merged into it rather than replacing it.
   */
  private DocumentSecurityStore documentSecurityStore;

  static
  {
    try
    {
      SIGNATURE_PARSER.add(new ETSI_CAdESDetachedParser());
      SIGNATURE_PARSER.add(new ETSI_RFC3161Parser());
      SIGNATURE_PARSER.add(new ADBE_PKCS7DetachedParser());
      SIGNATURE_PARSER.add(new ADBE_PKCS7Sha1Parser());
      SIGNATURE_PARSER.add(new ADBE_X509RsaSha1());
    }
    catch (CertificateException | NoSuchProviderException ex)
    {
      // If a constructor throws, the parsers after it in the block are never added, so the list
      // stays partial and signatures they would handle find no parser.
      LogHelper.fatal("Can't instantiate pdf signature parsers", ex, LOGGER);
    }
  }

  /**
   * Create a new pades parser
   * 
   * @param tempDataManager specifies what path will be used for tmp files
   * @param algorithmManager the algorithm manager handed to the signature parsers
   */
  public PAdESParser(TempDataManager tempDataManager, AlgorithmManager algorithmManager)
  {
    this.tempDataManager = tempDataManager;
    this.algorithmManager = algorithmManager;
  }

  @Override
  public PAdESDocument loadDocument(SignedData sda) throws ParseException
  {
    // For PAdES the signature slot holds the PDF itself; parseEmbeddedRevisions passes embedded
    // PDFs in the same slot.
    Document signedDocument = sda.getSignature();

    PAdESDocument result = new PAdESDocument();

    // step 1: Parse to get all revisions
    RevisionScannerResult pdfRevisionResult = parseRevisions(signedDocument);

    if (pdfRevisionResult == null)
    {
      throw new ParseException(true);
    }
    List<RevisionResult> pdfRevisions = pdfRevisionResult.getRevisions();

    // A document without any readable revision cannot be turned into a container tree.
    if (pdfRevisions == null || pdfRevisions.isEmpty())
    {
      throw new ParseException(true);
    }

    // Check if the document is vulnerable
    isVulnerable = ShadowUtil.isVulnerable(pdfRevisionResult);

    // step 2 load all data from revisions
    try
    {
      processRevisions(pdfRevisions, signedDocument, result);
    }
    catch (Exception ex) // NOPMD
    {
      // Any failure while loading revisions is returned as a document whose only signature carries
      // a format failure and which has no revisions, instead of propagating an exception.
      ValidationResult parserResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE,
                                                        new String[]{"pades_general_parse_error"});
      PAdESSignature pAdESSignature = new PAdESSignature();
      pAdESSignature.setParseError(parserResult);
      result.setSignatures(Collections.singletonList(pAdESSignature));
      result.setRevisions(Collections.emptyList());
      result.setName(signedDocument.getName());
    }

    return result;
  }

  private RevisionScannerResult parseRevisions(Document signedDocument) throws ParseException
  {
    PDFRevisionScanner pdfRevisionScanner = new PDFRevisionScanner();
    try
    {
      RevisionScannerResult revisionScannerResult = pdfRevisionScanner.getRevisions(signedDocument, tempDataManager);

      Exception decryptExecption = pdfRevisionScanner.getDecryptExecption();
      // A decryption problem is fatal only when it left no revision at all; otherwise the
      // revisions that could be read are used.
      if (decryptExecption != null && revisionScannerResult.getRevisions().isEmpty())
      {
        throw new ParseException(false, decryptExecption);
      }
      return revisionScannerResult;
    }
    catch (Exception e)
    {
      // The ParseException thrown above is also caught here, so it reaches the caller as the cause
      // of a new ParseException.
      throw new ParseException(true, e);
    }
  }

  private void processRevisions(List<RevisionResult> pdfRevisions, Document signedDocument, PAdESDocument result)
      throws Exception
  {
    List<PAdESContainer> revisions = new ArrayList<PAdESContainer>();
    int revisionCtr = 1;

    RevisionResult lastSignedPAdESRevision = ShadowUtil.getLastSignedPAdESRevision(pdfRevisions);
    RevisionResult lastRevision = pdfRevisions.get(pdfRevisions.size() - 1);
    // The document size is the end of the last revision, e.g. start 10000 plus length 2500 gives
    // 12500, and every parsed signature receives this value.
    long documentSize = lastRevision.getRevisionStart() + lastRevision.getRevisionLength();
    boolean documentVulnerable = this.isVulnerable;

    for (RevisionResult revisionResult : pdfRevisions)
    {
      // Only the last signed PAdES revision is flagged, and only when the whole document was found
      // vulnerable.
      boolean isVulnerable = documentVulnerable && revisionResult.equals(lastSignedPAdESRevision);
      // Each call adds exactly one container and returns the next number, so revisions are
      // numbered 1..n in scan order and the list index matches the scanner index.
      revisionCtr = loadRevision(signedDocument, revisions, revisionCtr, revisionResult, documentSize, isVulnerable);
    }

    PAdESContainer last = null;
    boolean hasAttachments = documentSecurityStore != null;
    // Walking backwards builds the chain: with R1, R2, R3 the document contains R3, R3 contains R2
    // and R2 contains R1.
    for (int i = revisions.size() - 1; i >= 0; i--)
    {
      PAdESContainer revision = revisions.get(i);

      if (hasAttachments)
      {
        // By this point DSS data from every revision has been merged, so each revision receives
        // the attributes of the complete store.
        documentSecurityStore.addSignatureAttributes(revision);
      }

      if (last != null)
      {
        // add previous objects to the resulting revision and shift to it
        last.setContainedObjectsToValidate(Collections.singletonList(revision));
      }
      else
      {
        // add the last revision to the main document
        result.setContainedObjectsToValidate(Collections.singletonList(revision));
      }
      last = revision;
    }

    // add all revisions to the result
    result.setName(signedDocument.getName());
    // The raw scanner results are stored here, not the containers built above.
    result.setRevisions(pdfRevisions);

    if (documentSecurityStore != null)
    {
      // Attachments are inserted only after all revisions are loaded, because every revision's
      // catalog may contribute DSS data.
      documentSecurityStore.insertAttachments(revisions);
      LOGGER.debug("Finished processing revisions. DocumentSecurityStore contain {} certificates, {} OCSPs and {} CRLs.",
                   documentSecurityStore.getDssCerts().size(), documentSecurityStore.getDssOCSPs().size(),
                   documentSecurityStore.getDssCRLs().size());
    }
    else
    {
      LOGGER.debug("No DocumentSecurityStore available.");
    }
  }

  /**
   * Load the single revision information
   */
  private int loadRevision(Document signedDocument, List<PAdESContainer> revisions, int revisionCtr,
                           RevisionResult revisionResult, long documentSize, boolean isVulnerable)
      throws Exception
  {
    // The PDDocument is closed in the finally block even when a signature parser throws, so all
    // reads from it must happen inside the try block.
    PDDocument doc = revisionResult.getRevisionDocument();
    try
    {
      PDDocumentCatalog documentCatalog = doc.getDocumentCatalog();
      readValidationData(documentCatalog);

      PAdESSignature padesSignature = null;
      PAdESRevision revision = null;
      PDSignature sig = revisionResult.getPdSignature();
      if (sig != null)
      {
        // Find the matching signature parser.
        for (PDFSignatureParser parser : SIGNATURE_PARSER)
        {
          if (parser.canHandle(sig))
          {
            // The parser receives the scanner result and the whole document, so it can read the
            // signed bytes as well as the signature dictionary.
            padesSignature = parser.parseSignature(revisionResult, signedDocument, tempDataManager, algorithmManager);

            if (padesSignature instanceof PAdESDocumentTimestamp)
            {
              PAdESDocumentTimestamp timestamp = (PAdESDocumentTimestamp) padesSignature;
              // The timestamp is added to the signatures of all revisions collected so far, that
              // is, the earlier ones. It gets a revision of its own only when it is the first
              // signature; otherwise revision stays null and an empty revision is added below.
              appendTimestampToRevisions(timestamp, revisions);
              if (revisions.isEmpty())
              {
                revision = new PAdESRevision();
                revision.setSignatures(Collections.<PAdESSignature>singletonList(timestamp));
                revisions.add(revision);
              }
            }
            else
            {
              revision = new PAdESRevision();
              revision.setSignatures(Collections.singletonList(padesSignature));
              revisions.add(revision);

              revision.setPdSignature(sig);
            }

            // Reached by both branches, so timestamps also receive the document size.
            padesSignature.setDocumentSize(documentSize);

            Boolean onlySecureChanges = revisionResult.getLastSignedHavingOnlySecureChanges();
            if (onlySecureChanges != null)
            {
              padesSignature.setLastHavingOnlySecureChanges(onlySecureChanges);
            }

            break;
          }
        }
      }

      // Unsigned revisions, signatures no parser accepts, and timestamps folded into earlier
      // revisions still get an empty container, which keeps the numbering aligned.
      if (revision == null)
      {
        revision = new PAdESRevision();
        revisions.add(revision);
      }

      // set general data
      revision.setRevisionNr(revisionCtr);
      // Uses the outer document name, e.g. "contract.pdf" and 2 give "contract_Revision2.pdf".
      revision.setName(createName(signedDocument.getName(), revisionCtr));
      revisionCtr++;

      // set included files
      loadIncludedFiles(documentCatalog, revision);

      // parse embedded revisions and attach the resulting documents to this revision
      parseEmbeddedRevisions(revision, revisionResult.getEmbeddedRevisions());

      // Set last so that a failure earlier in this method never leaves a half-built revision
      // flagged.
      revision.setVulnerable(isVulnerable);
    }
    finally
    {
      doc.close();
    }
    return revisionCtr;
  }

  /**
   * read the DocumentSecurityStore information. The next step would be to merge this data with the
   * signature information.
   */
  private void readValidationData(PDDocumentCatalog documentCatalog)
  {
    COSDictionary catalogDictionary = documentCatalog.getCOSObject();
    // getDictionaryObject resolves indirect references; the value is cast to a dictionary before
    // the DSS reader sees it.
    COSDictionary dssDictionary = (COSDictionary) catalogDictionary.getDictionaryObject("DSS");
    DocumentSecurityStore tmp = PAdESAttachmentParser.readDss(dssDictionary);
    if (tmp != null)
    {
      if (documentSecurityStore == null)
      {
        LOGGER.debug("Initialize DocumentSecurityStore with {} certificates, {} OCSPs and {} CRLs.",
                     tmp.getDssCerts().size(), tmp.getDssOCSPs().size(), tmp.getDssCRLs().size());
        documentSecurityStore = tmp;
      }
      else
      {
        documentSecurityStore.add(tmp);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadIncludedFiles(PDDocumentCatalog documentCatalog, PAdESRevision revision) throws IOException
  {
    PDDocumentNameDictionary names = documentCatalog.getNames();
    if (names == null)
    {
      return;
    }
    PDEmbeddedFilesNameTreeNode embeddedFiles = names.getEmbeddedFiles();
    if (embeddedFiles == null)
    {
      return;
    }
    // A raw LinkedHashMap is used because it is handed to collectNames; it keeps entries in the
    // order collectNames inserts them.
    Map embeddedFilesByName = new LinkedHashMap();
    PDFRevisionScanner.collectNames(embeddedFiles, embeddedFilesByName);

    for (Map.Entry<String, PDComplexFileSpecification> entry : ((Map<String, PDComplexFileSpecification>) embeddedFilesByName).entrySet())
    {
      PDComplexFileSpecification file = entry.getValue();
      PDEmbeddedFile embeddedFile = file.getEmbeddedFile();
      if (embeddedFile == null)
      {
        // A reference to an external file has no embedded stream to validate.
        continue;
      }
      COSStream cosStream = embeddedFile.getCOSObject();

      // The name from the file specification is used as both name and alternative name of the
      // copy.
      Document embeddedDocument = copyToDisc(cosStream, file.getFile());

      List<Document> includedFilesToValidate = revision.getIncludedFilesToValidate();
      if (includedFilesToValidate == null)
      {
        includedFilesToValidate = new ArrayList<Document>();
        revision.setIncludedFilesToValidate(includedFilesToValidate);
      }

      includedFilesToValidate.add(embeddedDocument);
    }
  }

  private void parseEmbeddedRevisions(PAdESRevision revision, List<RevisionScannerResult> embeddedRevisions)
  {
    if (embeddedRevisions == null)
    {
      return;
    }

    List<PAdESContainer> embeddedDocuments = new ArrayList<>();

    for (RevisionScannerResult rsr : embeddedRevisions)
    {
      Document document = rsr.getDocument();
      // The embedded PDF goes into the signature slot that loadDocument reads; the other slot is
      // left null.
      SignedData embeddedData = new SimpleSignedData((Document) null, document);
      try
      {
        // Recursion through this same instance: nested calls overwrite isVulnerable and merge into
        // documentSecurityStore.
        PAdESDocument embeddedDocument = loadDocument(embeddedData);

        boolean isIncludedFile = false;
        for (Document d : revision.getIncludedFilesToValidate())
        {
          // Embedded PDFs whose name matches an included file are left out, so the same file is
          // not validated twice. This relies on loadIncludedFiles having run first.
          if (d.getName().equals(embeddedDocument.getName()))
          {
            isIncludedFile = true;
            break;
          }
        }

        if (embeddedDocument != null && (!isIncludedFile))
        {
          embeddedDocuments.add(embeddedDocument);
        }
      }
      catch (Exception e) // NOPMD
      {
        // A broken embedded PDF is only logged and skipped; the outer revision is still loaded.
        LOGGER.warn("Could not load embedded document.", e);
      }
    }

    if (!embeddedDocuments.isEmpty())
    {
      revision.setContainedObjectsToValidate(embeddedDocuments);
    }
  }

  private Document copyToDisc(COSStream cosStream, String filename) throws IOException
  {
    // Each embedded stream gets its own temp file from the manager; try-with-resources closes both
    // streams before the document is returned.
    File tempFile = tempDataManager.createTempFile("pdf_included_file", null);

    try (FileOutputStream fos = new FileOutputStream(tempFile); InputStream is = cosStream.createInputStream())
    {
      IOUtils.copy(is, fos);
      return new FileDocumentAltNameImpl(tempFile, filename, filename);
    }
  }

  /**
   * helper method to construct names for the revisions
   *
   * @param baseName the original document name
   * @param index the revision number
   * @return the revisions name
   */
  private String createName(String baseName, int index)
  {
    StringBuilder sb = new StringBuilder();

    // The suffix is inserted before the last dot only when that dot is not the first character:
    // "a.b.pdf" with 3 gives "a.b_Revision3.pdf", while ".pdf" or "readme" just get "_Revision3"
    // appended.
    int lastIndexOf = baseName.lastIndexOf('.');
    if (lastIndexOf > 0)
    {
      sb.append(baseName.substring(0, lastIndexOf));
      sb.append("_Revision").append(index);
      sb.append(baseName.substring(lastIndexOf));
    }
    else
    {
      sb.append(baseName);
      sb.append("_Revision").append(index);
    }

    return sb.toString();
  }

  private void appendTimestampToRevisions(PAdESDocumentTimestamp timestamp, List<PAdESContainer> revisions)
  {
    for (PAdESContainer revision : revisions)
    {
      appendTimestampToRevision(timestamp, revision);
    }
  }

  private void appendTimestampToRevision(PAdESDocumentTimestamp timestamp, PAdESContainer revision)
  {
    if (timestamp == null || revision == null)
    {
      return;
    }

    List<? extends PAdESSignature> signatures = revision.getSignatures();

    if (signatures == null)
    {
      return;
    }

    for (PAdESSignature sig : signatures)
    {
      appendTimestampsToSignature(sig, timestamp, revision);
    }
  }

  /**
   * Adds the timestamp to the signature's archive list, creating the list on first use, then
   * descends into the revision's embedded documents and their contained revisions, repeating the
   * same steps for each.
   */
  public void appendTimestampsToSignature(PAdESSignature sig, PAdESDocumentTimestamp timestamp, PAdESContainer revision)
  {
    List<PAdESDocumentTimestamp> signatureTimestamps = sig.getArchiveTimestamps();

    if (signatureTimestamps == null)
    {
      signatureTimestamps = new ArrayList<PAdESDocumentTimestamp>();
      sig.setArchiveTimestamps(signatureTimestamps);
    }

    signatureTimestamps.add(timestamp);

    List<PAdESContainer> embeddedDocuments = revision.getContainedObjectsToValidate();
    if (embeddedDocuments != null)
    {
      for (PAdESContainer embeddedDocument : embeddedDocuments)
      {
        List<PAdESContainer> revisions = embeddedDocument.getContainedObjectsToValidate();
        if (revisions != null)
        {
          for (PAdESContainer pr : revisions)
          {
            appendTimestampToRevision(timestamp, pr);
          }
        }
      }
    }
  }

}
