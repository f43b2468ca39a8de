/*
 * Splits a PDF into its incremental revisions by finding each %%EOF marker, parsing the file
 * prefix that ends there with PDFBox, and giving each revision the one signature that earlier
 * revisions don't already hold. The public entry point picks a byte source (the file, in-memory
 * bytes, or a temporary copy) and wraps it in a supplier, so the scan loop can open a fresh reader
 * for each prefix while another reader keeps searching. Each parsed revision may have its length
 * stretched to its signature's byte range, and its PDF attachments are scanned recursively through
 * the same entry point. After the loop, modification detection runs over the collected revisions.
 */
package de.drariren.csl.pades.revision;

import de.drariren.csl.pades.PAdESPlugin;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.FileDocumentAltNameImpl;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.util.SwapFileDocument;
import de.drariren.csl.uom.util.TempDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.io.RandomAccessBuffer;
import org.apache.pdfbox.io.RandomAccessBufferedFileInputStream;
import org.apache.pdfbox.io.RandomAccessRead;
import org.apache.pdfbox.io.ScratchFile;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Scans the PAdES-XL-Signatur document for revisions and embedded revisions.
 * 
 */
public class PDFRevisionScanner
{

  private static final Logger LOGGER = LoggerFactory.getLogger(PDFRevisionScanner.class);

  /**
   * Used both as the debug message and as the CoreException text when one revision would receive a
   * second, not yet known signature.
   */
  private static final String REVISION_WITH_MULTIPLE_SIGS =
    "Another signature found for one revision. This shouldn't be possible. Very likely the signature detection failed.";

  /**
   * Byte budget PDFBox may keep in main memory per parsed prefix before using the scratch file;
   * the system property read in getMemoryUsageSetting overrides it.
   */
  private static final long DEFAULT_MEMORY_USAGE = 10 * 1024 * 1024; // 10 MB

  // Each revision of the PDF ends with this marker
  private static final String EOF_PATTERN = "%%EOF";

  private static final String LINEARIZED_PATTERN = "/Linearized";

  /**
   * The markers are plain ASCII, so their UTF-8 bytes match the raw bytes in the PDF.
   */
  private static final Charset BYTE_ENCODING = StandardCharsets.UTF_8;

  /**
   * Byte form of the marker, searched with KMPPatternMatch directly in the raw data.
   */
  private static final byte[] EOF_BYTES = EOF_PATTERN.getBytes(BYTE_ENCODING);

  private static final byte[] LINEARIZED_PATTERN_BYTES = LINEARIZED_PATTERN.getBytes(BYTE_ENCODING);

  /**
   * Set by the scan loop to an IOException whose message contains "decrypt"; this class never
   * clears it, so after several scans it holds the latest such failure.
   */
  private Exception decryptExecption = null;

  /**
   * Returns null when no parse failure mentioned decryption.
   */
  public Exception getDecryptExecption()
  {
    return decryptExecption;
  }

  /**
   * Process the document {@code document} to sum up all its revisions
   * 
   * @param document The document to parser
   * @param tempDataManager Instance used for collecting temporary data
   * @return The list of revisions
   * @throws IOException on I/O errors
   * @throws CoreException on errors processing the revisions
   */
  public RevisionScannerResult getRevisions(Document document, TempDataManager tempDataManager)
    throws IOException, CoreException
  {
    // For Document types not handled below, both stay null and the supplier falls back to copying
    // the stream into a temp file.
    File documentFile = null;
    byte[] data = null;
    if (document instanceof FileDocumentImpl)
    {
      FileDocumentImpl fileDoc = (FileDocumentImpl) document;
      documentFile = fileDoc.getFile();
    }
    else if (document instanceof SwapFileDocument)
    {
      SwapFileDocument doc = (SwapFileDocument) document;
      // A swap document keeps its content either on disk or in memory, so exactly one of the two
      // sources is taken.
      if (!doc.isInMemory())
      {
        documentFile = doc.getFile();
      }
      else
      {
        data = doc.getData();
      }
    }
    else if (document instanceof ByteArrayDocument)
    {
      ByteArrayDocument doc = (ByteArrayDocument) document;
      data = doc.getData();
    }

    RandomAccessReadSupplier randomAccessSupplier =
      getRandomAccessReadSupplier(document, tempDataManager, documentFile, data);

    return getRevisions(randomAccessSupplier, document, tempDataManager);
  }

  /**
   * Chooses the source in the order file, then byte array, then a temporary copy of the document
   * stream; the returned supplier opens a new reader on every call, which the scan needs because
   * it holds a search reader and a per-revision reader at once.
   */
  public static RandomAccessReadSupplier getRandomAccessReadSupplier(Document document,
                                                                     TempDataManager tempDataManager,
                                                                     File documentFile,
                                                                     byte[] data) throws IOException
  {
    RandomAccessReadSupplier randomAccessSupplier;
    if (documentFile != null)
    {
      File f = documentFile;
      // Copied into a local that is never reassigned so the lambda can capture it.
      randomAccessSupplier = () -> new RandomAccessBufferedFileInputStream(f);
    }
    else
    {
      if (data != null)
      {
        byte[] b = data;
        randomAccessSupplier = () -> new RandomAccessBuffer(b);
      }
      else
      {
        // Neither file nor data available, copy the document to a temp file.
        File tmpFile = tempDataManager.createTempFile("gov4_pades", ".pdf");
        // The stream is read once here; every later reader opens the temp file instead of the
        // document.
        try (InputStream in = document.getInputStream();
          FileOutputStream fos = new FileOutputStream(tmpFile))
        {
          IOUtils.copy(in, fos);
        }
        randomAccessSupplier = () -> new RandomAccessBufferedFileInputStream(tmpFile);
      }
    }
    return randomAccessSupplier;
  }

  /**
   * Walks all %%EOF markers in order, loading each prefix as its own PDDocument; a prefix that
   * fails to parse is skipped, while a CoreException from signature assignment ends the whole
   * scan.
   */
  private RevisionScannerResult getRevisions(RandomAccessReadSupplier randomAccessSupplier,
                                             Document document,
                                             TempDataManager tempDataManager)
    throws IOException, CoreException
  {
    List<RevisionResult> revisions = new ArrayList<>();
    // This reader is only used to search for markers; the prefixes are read through separate
    // readers.
    try (RandomAccessRead raf = randomAccessSupplier.getRandomAccessRead())
    {
      // Each search starts where the previous marker ended, so the scan moves forward through the
      // file.
      long eofIndex = 0;
      while ((eofIndex = KMPPatternMatch.endIndexOf(raf, eofIndex, EOF_BYTES)) != -1)
      {
        LOGGER.debug("Revision end index = {}", eofIndex); //$NON-NLS-1$

        PDDocument pdDocument = null;
        // The limited reader exposes only the bytes before eofIndex, so PDFBox sees the document
        // as it stood at that revision; for markers ending at 1000 and 2500, prefixes of 1000 and
        // 2500 bytes are parsed.
        try (LimitedRandomAccessRead lrar = new LimitedRandomAccessRead(randomAccessSupplier.getRandomAccessRead(),
                                                                        eofIndex))
        {
          pdDocument = load(lrar, tempDataManager);
          // The document is not closed here because the RevisionResult keeps using it; it is
          // handed to the temp data manager instead.
          tempDataManager.add(pdDocument);
          RevisionResult revisionResult = new RevisionResult(pdDocument, (int) eofIndex);
          revisions.add(revisionResult);
          COSDictionary trailer = pdDocument.getDocument().getTrailer();
          if (trailer == null)
          {
            if (LOGGER.isDebugEnabled())
            {
              LOGGER.debug("Could not find trailer, skipping signature field copying and embedded revision parsing"); //$NON-NLS-1$
            }
            // The revision stays in the list, but without a signature or attachments.
            continue;
          }
          // Only a revision that just received a new signature is checked against that signature's
          // byte range.
          if (transferSignatureFields(revisionResult, pdDocument, revisions))
          {
            optionallyExpandRevisionSize(revisions, eofIndex, pdDocument, revisionResult);
          }
          parseAndAddEmbeddedRevisions(pdDocument, revisionResult, tempDataManager);
        }
        catch (IOException ioe)
        {
          // If the exception is thrown after revisions.add, the revision already added stays in
          // the list.
          if (LOGGER.isDebugEnabled())
          {
            LOGGER.debug("#0-{}: skip because it is not valid pdf ({}).", eofIndex, document.getName(), ioe);
          }
          if (ioe.getMessage() != null && ioe.getMessage().contains("decrypt"))
          {
            decryptExecption = ioe;
          }
        }
        finally
        {
          if (pdDocument != null)
          {
            if (LOGGER.isDebugEnabled())
            {
              LOGGER.debug("#0-{}: Loaded revision ({}).", eofIndex, document.getName());
            }
          }
        }

        // The next marker search starts from the index returned here.
        eofIndex = KMPPatternMatch.skipWhiteSpace(eofIndex, raf);
      }

      // Runs once after all prefixes, over the complete list including any expanded revisions.
      PdfModificationDetectionUtil.checkModifications(revisions, randomAccessSupplier, tempDataManager);

      RevisionScannerResult rrs = new RevisionScannerResult();
      rrs.setDocument(document);
      rrs.setRevisions(revisions);
      return rrs;
    }
  }

  /**
   * If the byte range of the signature extends beyond the found %%EOF marker, the last revision is
   * replaced by one that covers the whole signed range.
   * 
   * @param revisions All revisions found so far
   * @param eofIndex position after the found %%EOF marker
   * @param pdDocument loaded PDDocument that includes the signature
   * @param revisionResult the revision that's currently processed
   */
  private void optionallyExpandRevisionSize(List<RevisionResult> revisions,
                                            long eofIndex,
                                            PDDocument pdDocument,
                                            RevisionResult revisionResult)
  {
    // byteRange[2] + byteRange[3] is the end of the second signed segment; for [0, 840, 4936, 200]
    // the signed data ends at 5136.
    int[] byteRange = revisionResult.getPdSignature().getByteRange();
    if (byteRange != null && byteRange.length >= 4)
    {
      int signatureSize = byteRange[2] + byteRange[3];
      if (signatureSize > eofIndex)
      {
        // The revision just added is the last element, so this replaces revisionResult with a copy
        // whose length is the signed size, e.g. 5136 instead of an eofIndex of 5134.
        int replaceIndex = revisions.size() - 1;
        RevisionResult replaced = revisions.get(replaceIndex);
        RevisionResult expandedRevision = new RevisionResult(pdDocument, signatureSize);

        // The new RevisionResult is built from the document only, so signature and field are
        // carried over from the replaced entry.
        expandedRevision.setPdSignature(replaced.getPdSignature());
        expandedRevision.setSignatureField(replaced.getSignatureField());

        revisions.set(replaceIndex, expandedRevision);
      }
      // Computed even without expansion; it is zero or negative when the signed range ends at or
      // before the marker, and only a value above 2 is logged.
      long sizeDiff = signatureSize - eofIndex;
      if (sizeDiff > 2)
      {
        LOGGER.debug("The signature byte range includes more than 2 trailing whitespaces after EOF: {}", sizeDiff); //$NON-NLS-1$
      }
    }
  }

  /**
   * Assigns the first field of this revision whose V entry is a dictionary, whose signature is
   * non-null and which no listed revision holds yet; returns true right after assigning, false if
   * no such field exists.
   */
  public boolean transferSignatureFields(RevisionResult revisionResult,
                                         PDDocument pdDocument,
                                         List<RevisionResult> revisions)
    throws IOException,
    CoreException
  {
    List<PDSignatureField> signatureFields = pdDocument.getSignatureFields();
    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("signatureField.size = {}", signatureFields.size());//$NON-NLS-1$
    }

    for (PDSignatureField pdSignatureField : signatureFields)
    {
      COSBase value = pdSignatureField.getCOSObject().getDictionaryObject(COSName.V);
      if (value instanceof COSDictionary)
      {
        PDSignature pdSignature = pdSignatureField.getSignature();
        if (pdSignature != null)
        {
          // The list already contains revisionResult itself, but its field is still unset here, so
          // it never matches.
          if (!isSignatureInRevision(revisions, pdSignatureField))
          {
            // Because the method returns right after assigning, the exception path is taken only
            // if the passed revision already had a field on entry.
            if (revisionResult.getSignatureField() == null)
            {
              revisionResult.setSignatureField(pdSignatureField);
              revisionResult.setPdSignature(pdSignature);
              return true;
            }
            else
            {
              LOGGER.debug(REVISION_WITH_MULTIPLE_SIGS);
              throw new CoreException(REVISION_WITH_MULTIPLE_SIGS);
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Parses one prefix with a mixed memory setting: up to the configured byte count in memory, the
   * rest in a scratch file that is registered with the temp data manager.
   */
  public static PDDocument load(RandomAccessRead signatureFile, TempDataManager tempDataManager) throws IOException
  {
    long memoryUsageSetting = getMemoryUsageSetting();
    MemoryUsageSetting memUsageSetting = MemoryUsageSetting.setupMixed(memoryUsageSetting);
    // A dedicated temp folder is created only for inputs at least as large as the memory budget;
    // smaller inputs keep PDFBox's default setting.
    if (signatureFile.length() >= memoryUsageSetting)
    {
      memUsageSetting.setTempDir(tempDataManager.createTempFolder("pdfbox_temp_data"));
    }

    ScratchFile scratchFile = new ScratchFile(memUsageSetting);
    tempDataManager.add(scratchFile);
    // The three nulls are the password, key store stream and key alias, so no decryption
    // credentials are supplied.
    PDFParser parser = new PDFParser(signatureFile, null, null, null, scratchFile);
    parser.parse();
    return parser.getPDDocument();
  }

  private static long getMemoryUsageSetting()
  {
    // The value is read as a byte count, e.g. "20971520" for 20 MB; an unparsable value falls back
    // to the 10 MB default with a warning.
    String maxMemory = System.getProperty("de.drariren.csl.pdf.max.memory");
    if (maxMemory != null)
    {
      try
      {
        return Long.parseLong(maxMemory);
      }
      catch (NumberFormatException e)
      {
        LOGGER.warn("Can't read max memory usage setting. Will use default value of 10MB", e);
        return DEFAULT_MEMORY_USAGE;
      }
    }
    return DEFAULT_MEMORY_USAGE;
  }

  /**
   * An IOException while reading attachments is logged as a warning, leaving the revision without
   * embedded revisions instead of failing the scan.
   */
  private void parseAndAddEmbeddedRevisions(PDDocument pdDocument,
                                            RevisionResult revisionResult,
                                            TempDataManager tempDataManager)
  {
    try
    {
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("--- #{}-{}: Loading attachments.", revisionResult.getRevisionStart(), revisionResult.getRevisionLength()); //$NON-NLS-1$
      }

      List<RevisionScannerResult> embeddedRevisions =
        parseEmbeddedRevisionsDump(pdDocument, tempDataManager);

      if (LOGGER.isDebugEnabled())
      {
        if (embeddedRevisions == null || embeddedRevisions.isEmpty())
        {
          LOGGER.debug("--- #{}-{}: No attachments in revision.", revisionResult.getRevisionStart(), revisionResult.getRevisionLength()); //$NON-NLS-1$
        }
        else
        {
          LOGGER.debug("--- #{}-{}: Loaded {} attachments in revision.", revisionResult.getRevisionStart(), revisionResult.getRevisionLength(), embeddedRevisions.size()); //$NON-NLS-1$
        }
      }

      // A null result means attachments existed but none produced a revision; the empty-list cases
      // are still stored.
      if (embeddedRevisions != null)
      {
        revisionResult.setEmbeddedRevisions(embeddedRevisions);
      }

    }
    catch (IOException ioe)
    {
      LOGGER.warn("--- #{}-{}: Couldn't parse embedded revision.", revisionResult.getRevisionStart(), revisionResult.getRevisionLength(), ioe); //$NON-NLS-1$
    }
  }

  /**
   * Returns an empty list when there is no names dictionary, no embedded-files tree or no entries,
   * and null when entries exist but none yields a revision.
   */
  private List<RevisionScannerResult> parseEmbeddedRevisionsDump(PDDocument doc, TempDataManager tempDataManager)
    throws IOException
  {
    List<RevisionScannerResult> result = null;
    PDDocumentCatalog documentCatalog = doc.getDocumentCatalog();
    PDDocumentNameDictionary namesDict = documentCatalog.getNames();
    if (Objects.isNull(namesDict))
    {
      return Collections.emptyList();
    }
    PDEmbeddedFilesNameTreeNode embeddedFiles = namesDict.getEmbeddedFiles();
    if (Objects.isNull(embeddedFiles))
    {
      return Collections.emptyList();
    }
    // Insertion order keeps the attachments in name-tree order for the result list.
    Map<String, PDComplexFileSpecification> names = new LinkedHashMap<>();
    collectNames(embeddedFiles, names);
    if (names.isEmpty())
    {
      return Collections.emptyList();
    }

    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Attachments found in dictionary({}): {}", names.size(), //$NON-NLS-1$
                   Arrays.toString(names.keySet().toArray()));
    }

    for (Map.Entry<String, ?> attachment : names.entrySet())
    {
      RevisionScannerResult revision = parsePDComplexFileSpecification(attachment.getValue(), attachment.getKey(),
                                                                       tempDataManager);
      if (revision != null)
      {
        if (result == null)
        {
          result = new ArrayList<>();
        }
        result.add(revision);
      }

    }

    return result;
  }

  /**
   * Flattens the name tree depth-first into result; a key seen again in a later node overwrites
   * the earlier entry.
   */
  public static void collectNames(PDNameTreeNode<PDComplexFileSpecification> node,
                                  Map<String, PDComplexFileSpecification> result)
    throws IOException
  {
    // The entries may sit in the root's Names or in the leaves below its Kids.
    Map<String, PDComplexFileSpecification> nodeNames = node.getNames();
    if (nodeNames != null)
    {
      result.putAll(nodeNames);
    }
    List<PDNameTreeNode<PDComplexFileSpecification>> kids = node.getKids();
    if (kids != null)
    {
      for (PDNameTreeNode<PDComplexFileSpecification> kid : kids)
      {
        collectNames(kid, result);
      }
    }
  }

  /**
   * A null key or filename throws an IOException that reaches parseAndAddEmbeddedRevisions and
   * stops processing the remaining attachments of that revision; other failures return null for
   * this attachment only.
   */
  private RevisionScannerResult parsePDComplexFileSpecification(Object object,
                                                                String key, TempDataManager tempDataManager)
    throws IOException
  {
    RevisionScannerResult revision;
    if (!PDComplexFileSpecification.class.isInstance(object))
    {
      if (LOGGER.isErrorEnabled())
      {
        LOGGER.error("Don't expected this type of PDFileSpecification: {}\nCould not extract attachment.", object.getClass().getName());//$NON-NLS-1$
      }
      return null;
    }

    PDComplexFileSpecification fileObject = (PDComplexFileSpecification) object;
    String filename = fileObject.getFilename();
    if (key == null || filename == null)
    {
      String msg = null;
      msg =
        String.format("Could not add Attachment, key or filename is null." + //$NON-NLS-1$
          "%nkey: %s%nFilename: %s. New  IOException thrown.", //$NON-NLS-1$
                      key, filename);

      if (LOGGER.isWarnEnabled())
      {
        LOGGER.debug(msg);
      }
      throw new IOException(msg);
    }

    // The temp file ends with the attachment's base name, so a path inside the filename does not
    // leak into the temp file name.
    File file = tempDataManager.createTempFile(null, getFileNameWithoutPath(filename));
    PDEmbeddedFile embeddedFile = fileObject.getEmbeddedFile();
    if (embeddedFile == null)
    {
      LOGGER.warn("Could not add Attachment, no embedded file stream: {}", filename); //$NON-NLS-1$
      return null;
    }
    try (FileOutputStream fos = new FileOutputStream(file);
      InputStream is = embeddedFile.createInputStream())
    {
      IOUtils.copy(is, fos);
      fos.flush();
      revision = null;
      // Only attachments whose first bytes match the PDF magic bytes are scanned; the recursive
      // scan also covers attachments nested inside them.
      if (isRevisionOfTypePDF(file))
      {
        revision = getRevisions(new FileDocumentAltNameImpl(file, filename, filename), tempDataManager);
      }
    }
    catch (IOException | CoreException ex)
    {
      // Errors from copying or from the nested scan drop this attachment only.
      LOGGER.warn("Could not add Attachment.", ex); //$NON-NLS-1$
      revision = null;
    }

    return revision;
  }

  private static String getFileNameWithoutPath(String filename)
  {
    // Takes the last of either separator; for "dir\\sub/a.pdf" this yields "a.pdf", and with no
    // separator the index is -1 and the whole name is kept.
    int separatorIndex = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
    return filename.substring(separatorIndex + 1);
  }

  /**
   * Uses the hash code of the /Contents entry as the signature's identity, or -1 when there is
   * none, so two signatures both lacking /Contents count as equal.
   */
  private int getSignatureHashcode(PDSignatureField field)
  {
    PDSignature signature = field.getSignature();

    COSDictionary dictionary = signature.getCOSObject();
    COSBase contents = dictionary.getItem(COSName.CONTENTS);

    int hashcode;
    if (contents != null)
    {
      hashcode = contents.hashCode();
    }
    else
    {
      hashcode = -1;
    }

    return hashcode;
  }

  /**
   * Check if the signature is already in the set of known revisions. We want to avoid having the
   * same signature multiple times.
   * 
   * @param revisions the revisions found so far
   * @param field the signature field to look for
   * @return true if one of the revisions already holds this signature
   */
  private boolean isSignatureInRevision(List<RevisionResult> revisions, PDSignatureField field)
  {
    boolean result = false;

    for (RevisionResult revisionResult : revisions)
    {
      PDSignatureField signatureField = revisionResult.getSignatureField();
      // Matching is by hash code only, not by comparing the /Contents bytes themselves.
      if (field != null && signatureField != null && getSignatureHashcode(signatureField) == getSignatureHashcode(field))
      {
        result = true;
        break;
      }

    }

    return result;
  }

  private boolean isRevisionOfTypePDF(File file) throws IOException
  {
    // Files shorter than four bytes leave zero bytes at the end of the buffer, which then takes
    // part in the comparison.
    int bytesToRead = 4;

    try (InputStream is = new FileInputStream(file))
    {
      byte[] data = new byte[bytesToRead];
      org.apache.commons.io.IOUtils.read(is, data, 0, bytesToRead);
      return org.bouncycastle.util.Arrays.areEqual(data, PAdESPlugin.getPDFMagicBytes());
    }
  }

  /**
   * Supplies a new {@link RandomAccessRead} on the document data
   */
  public interface RandomAccessReadSupplier
  {
    /**
     * Each call must return a new, independent reader, because callers close every reader they
     * obtain.
     */
    RandomAccessRead getRandomAccessRead() throws IOException;
  }

}
