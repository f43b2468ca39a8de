/*
 * Decides whether the revisions appended after a chosen signed revision of a PDF made only changes
 * classed as secure. A lower-bound picker selects that revision from the list. By default the
 * picker takes the last revision whose signature field has a V dictionary of type Sig. The picked
 * revision's length and the final revision's length serve as end offsets for loading two documents
 * from the same source, and the DSS modifications finder compares the two. Its result is re-sorted
 * by PdfModificationDetectionResultConverter.moveChanges, using the signed-field object numbers of
 * the newer document. The result is logged before and after that step, then reduced to a flag
 * stored on the picked revision.
 */
package de.drariren.csl.pades.revision;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import de.drariren.csl.pades.revision.PDFRevisionScanner.RandomAccessReadSupplier;
import de.drariren.csl.uom.util.TempDataManager;

import eu.europa.esig.dss.pdf.modifications.DefaultPdfObjectModificationsFinder;
import eu.europa.esig.dss.pdf.modifications.ObjectModification;
import eu.europa.esig.dss.pdf.modifications.PdfObjectModifications;
import eu.europa.esig.dss.pdf.pdfbox.PdfBoxDocumentReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfModificationDetectionUtil
{

  private static final Logger LOGGER = LoggerFactory.getLogger(PdfModificationDetectionUtil.class);

  /**
   * Used only for trace-level JSON dumps of the modification results.
   */
  private static final ObjectMapper OBJ_MAPPER = new ObjectMapper();

  static
  {
    // Modification results can reference themselves or contain objects with no serializable
    // properties, so these checks are turned off to keep the trace dump from throwing on them.
    OBJ_MAPPER.configure(SerializationFeature.FAIL_ON_SELF_REFERENCES, false);
    OBJ_MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
  }

  /**
   * A null or empty result counts as secure. Otherwise the result is secure only if the
   * annotation-creation, form fill-in/signature-creation and undefined lists are all empty. The
   * secure-changes list is not inspected, so a result holding only secure changes returns true.
   */
  public static boolean hasOnlySecureChanges(PdfObjectModifications pdfObjectModifications)
  {
    if (pdfObjectModifications == null || pdfObjectModifications.isEmpty())
    {
      return true;
    }

    final List<ObjectModification> annotCreationChanges = pdfObjectModifications.getAnnotCreationChanges();
    final List<ObjectModification> formFillInAndSigCreationChanges = pdfObjectModifications.getFormFillInAndSignatureCreationChanges();
    final List<ObjectModification> undefinedChanges = pdfObjectModifications.getUndefinedChanges();
    return annotCreationChanges.isEmpty() && formFillInAndSigCreationChanges.isEmpty() && undefinedChanges.isEmpty();
  }

  public static void checkModifications(List<RevisionResult> revisionResults,
                                        RandomAccessReadSupplier randomAccessSupplier,
                                        TempDataManager tempDataManager) throws IOException
  {
    // The default lower bound is the last revision whose signature is of type Sig.
    checkModifications(revisionResults, PdfModificationDetectionUtil::getLastSignatureRevision, randomAccessSupplier, tempDataManager);
  }

  /**
   * Checks allowed/disallowed pdf object modifications up to lowerBound based on given
   * revisionResults and retrieved lowerBound by given lowerBoundGetter.
   */
  public static void checkModifications(List<RevisionResult> revisionResults,
                                        Function<List<RevisionResult>, RevisionResult> lowerBoundGetter,
                                        RandomAccessReadSupplier randomAccessSupplier,
                                        TempDataManager tempDataManager) throws IOException
  {
    PdfObjectModifications pdfObjectModifications = logAndGetModifications(revisionResults, lowerBoundGetter, randomAccessSupplier, tempDataManager);

    boolean hasOnlySecureChanges = hasOnlySecureChanges(pdfObjectModifications);

    // The getter is applied a second time here, so it must pick the same revision it picked inside
    // logAndGetModifications. When it finds none, the flag is not stored anywhere.
    RevisionResult revisionResult = lowerBoundGetter.apply(revisionResults);
    if (revisionResult != null)
    {
      revisionResult.setLastSignedHavingOnlySecureChanges(hasOnlySecureChanges);
    }
  }

  /**
   * Logs and returns object modifications.
   *
   * @return object modifications; null on erroneous data; empty results if no further revisions follow the latest signed one
   */
  public static PdfObjectModifications logAndGetModifications(List<RevisionResult> revisionResults,
                                                              RandomAccessReadSupplier randomAccessSupplier,
                                                              TempDataManager tempDataManager) throws IOException
  {
    return logAndGetModifications(revisionResults,
                                  PdfModificationDetectionUtil::getLastSignatureRevision,
                                  randomAccessSupplier,
                                  tempDataManager);
  }

  /**
   * Get signature ids of document
   */
  public static List<Long> getSignatureIDs(RevisionResult revision)
  {
    final List<Long> ids = new ArrayList<>();

    // A null revision yields an empty, mutable list rather than null.
    if (revision == null)
    {
      return ids;
    }

    return getSignatureIDs(revision.getRevisionDocument());
  }

  /**
   * Get signature ids of document
   */
  public static List<Long> getSignatureIDs(PDDocument revisionDoc)
  {
    final List<Long> ids = new ArrayList<>();

    if (revisionDoc == null)
    {
      return ids;
    }

    PDDocumentCatalog documentCatalog = revisionDoc.getDocumentCatalog();
    if (documentCatalog == null)
    {
      return ids;
    }

    COSDictionary rootDict = documentCatalog.getCOSObject();
    if (rootDict == null)
    {
      return ids;
    }

    // Only array entries that are indirect references to a dictionary holding a V dictionary are
    // counted. The reference's object number becomes the id. Direct dictionaries, and fields
    // without V, are skipped.
    COSBase result = rootDict.getObjectFromPath(PdfModificationDetectionResultConverter.PDFBOX_SIG_PATH);
    if (result instanceof COSArray)
    {
      for (final COSBase arrayItem : (COSArray)result)
      {
        if (arrayItem instanceof COSObject)
        {
          final COSBase cosBase = ((COSObject)arrayItem).getObject();
          if (cosBase instanceof COSDictionary)
          {
            if (((COSDictionary)cosBase).getCOSDictionary(COSName.V) != null)
            {
              // found valid signature
              ids.add(Long.valueOf(((COSObject)arrayItem).getObjectNumber()));
            }
          }
        }
      }
    }
    return ids;
  }

  /**
   * Logs and returns object modifications.
   *
   * @return object modifications; null on erroneous data; empty results if no further revisions follow the latest signed one
   */
  public static PdfObjectModifications logAndGetModifications(List<RevisionResult> revisionResults,
                                                              Function<List<RevisionResult>, RevisionResult> lowerBoundGetter,
                                                              RandomAccessReadSupplier randomAccessSupplier,
                                                              TempDataManager tempDataManager) throws IOException
  {
    // A null return, unlike an empty result, tells callers that no comparison could be made.
    // hasOnlySecureChanges still treats it as secure.
    if (revisionResults == null || revisionResults.isEmpty())
    {
      return null;
    }

    RevisionResult signatureRevision = lowerBoundGetter.apply(revisionResults);

    // The final list element is treated as the newest revision.
    RevisionResult lastRevision = revisionResults.get(revisionResults.size() - 1);
    if (signatureRevision == null ||
        lastRevision == null )
    {
      return null;
    }
    // This is an identity check. When the signed revision is also the last one, the empty result
    // makes hasOnlySecureChanges return true.
    if (signatureRevision == lastRevision )
    {
      LOGGER.debug("The last signed revision is not followed by any other revision(s)");
      return new PdfObjectModifications();
    }

    // Lengths act as end offsets from the start of the file. For example, a signed revision of
    // length 12000 and a last revision of length 15500 compare bytes 0 to 12000 against bytes 0 to
    // 15500.
    long signatureRevisionLength = signatureRevision.getRevisionLength();
    long lastRevisionLength = lastRevision.getRevisionLength();
    return getModifications(randomAccessSupplier, signatureRevisionLength, lastRevisionLength, tempDataManager);
  }

  public static PdfObjectModifications getModifications(RandomAccessReadSupplier randomAccessSupplier,
                                                        long lengthPrev,
                                                        long lengthNext,
                                                        TempDataManager tmpMgr) throws IOException
  {
    // A depth of 0 leaves the finder's own default depth in place.
    return getModifications(randomAccessSupplier, lengthPrev, lengthNext, 0, null, tmpMgr);
  }

  public static PdfObjectModifications getModifications(RandomAccessReadSupplier randomAccessSupplier,
                                                        long lengthPrev,
                                                        long lengthNext,
                                                        int compareDepth,
                                                        TempDataManager tmpMgr) throws IOException
  {
    return getModifications(randomAccessSupplier, lengthPrev, lengthNext, compareDepth, null, tmpMgr);
  }

  /**
   * Gets pdf object modifications for specific file ranges
   * @param randomAccessSupplier supplies the file from which the ranges are read
   * @param lengthPrev end bytes index for document previous revision within a specific file
   * @param lengthNext end bytes index for document next revision within a specific file
   * @param compareDepth maximum comparison object deepness; will be ignored if value is <= 0
   * @param modificationsConsumer optional consumer receiving the unfiltered modifications and both lengths
   * @param tmpMgr temporary data manager to close temporary streams properly
   * @return object modifications between prev and next revision
   * @throws IOException on read errors
   */
  public static PdfObjectModifications getModifications(RandomAccessReadSupplier randomAccessSupplier,
                                                        long lengthPrev,
                                                        long lengthNext,
                                                        int compareDepth,
                                                        TriConsumer<PdfObjectModifications, Long, Long> modificationsConsumer, 
                                                        TempDataManager tmpMgr) throws IOException
  {
    // lengthPrev is start index of next; lengthNext is end index of last
    try (LimitedRandomAccessRead lrarPrev = new LimitedRandomAccessRead(randomAccessSupplier.getRandomAccessRead(), lengthPrev);
         LimitedRandomAccessRead lrarNext = new LimitedRandomAccessRead(randomAccessSupplier.getRandomAccessRead(), lengthNext))
    {
      // Each limited view gets its own read from the supplier and is closed when the outer try
      // ends. The loaded documents are registered with tmpMgr instead of being closed here, so the
      // manager controls when they are released.
      PDDocument prevDoc = PDFRevisionScanner.load(lrarPrev,tmpMgr);
      PDDocument nextDoc = PDFRevisionScanner.load(lrarNext, tmpMgr);
      tmpMgr.add(prevDoc);
      tmpMgr.add(nextDoc);

      try (PdfBoxDocumentReader lastSignedRevisionReader = new PdfBoxDocumentReader(prevDoc);
          PdfBoxDocumentReader lastRevisionReader = new PdfBoxDocumentReader(nextDoc))
      {
        DefaultPdfObjectModificationsFinder modificationsFinder = new DefaultPdfObjectModificationsFinder();
        // Only a positive depth overrides the finder's default.
        if (compareDepth > 0)
        {
          modificationsFinder.setMaximumObjectVerificationDeepness(compareDepth);
        }
        PdfObjectModifications pdfObjectModifications = modificationsFinder.find(lastSignedRevisionReader, lastRevisionReader);
        // The consumer receives the result before checkModificationResult re-sorts this same
        // object.
        if (null != modificationsConsumer)
          modificationsConsumer.accept(pdfObjectModifications, lengthPrev, lengthNext);
        
        // Ids come from the newer document, so signature fields added after the signed revision
        // are included. The object returned is the re-sorted one.
        checkModificationResult(getSignatureIDs(nextDoc), pdfObjectModifications, lengthPrev, lengthNext);
        return pdfObjectModifications;
      }
    }
  }

  /**
   * JsonProcessingException can arise only when trace logging is on, since the mapper is used only
   * then. The level checks also skip building debug messages that would not be written.
   */
  public static void checkModificationResult(List<Long> signatureIDs, PdfObjectModifications pdfObjectModifications, long lengthPrev, long lengthNext)
      throws JsonProcessingException
  {
    if (LOGGER.isDebugEnabled())
    {
      String msg = createModificationsLogMsg(pdfObjectModifications, lengthPrev, lengthNext);
      LOGGER.debug(msg);
    }

    if (LOGGER.isTraceEnabled())
    {
      LOGGER.trace("PdfObjectModifications before filtering: {}", OBJ_MAPPER.writeValueAsString(pdfObjectModifications));
    }

    // Nothing is returned, so the re-sorting is visible only through pdfObjectModifications, as
    // the trace and debug output after this call shows.
    PdfModificationDetectionResultConverter.moveChanges(signatureIDs, pdfObjectModifications);

    if (LOGGER.isTraceEnabled())
    {
      LOGGER.trace("PdfObjectModifications after filtering: {}", OBJ_MAPPER.writeValueAsString(pdfObjectModifications));
    }

    if (LOGGER.isDebugEnabled())
    {
      String msg = createModificationsLogMsg(pdfObjectModifications, lengthPrev, lengthNext);
      LOGGER.debug(msg);
    }
  }

  public static String createModificationsLogMsg(PdfObjectModifications pdfObjectModifications, long lengthPrev, long lengthNext)
  {
    final List<ObjectModification> annotCreationChanges = pdfObjectModifications.getAnnotCreationChanges();
    final List<ObjectModification> formFillInAndSigCreationChanges = pdfObjectModifications.getFormFillInAndSignatureCreationChanges();
    final List<ObjectModification> secureChanges = pdfObjectModifications.getSecureChanges();
    final List<ObjectModification> undefinedChanges = pdfObjectModifications.getUndefinedChanges();
    // A non-empty result starts with a newline so that the per-category listing begins on its own
    // log line. An empty result gives a single line ending in ": 0".
    if (!pdfObjectModifications.isEmpty())
    {
      String logMsg = String.format("\nChanges from last signed revision: %d to last revision %d\n", lengthPrev, lengthNext);
      logMsg += createModificationsLogMsg("--- Annoation creation", annotCreationChanges);
      logMsg += createModificationsLogMsg("--- Form fill & signature creation", formFillInAndSigCreationChanges);
      logMsg += createModificationsLogMsg("--- Secure", secureChanges);
      logMsg += createModificationsLogMsg("--- Undefined", undefinedChanges);
      return logMsg;
    } else
    {
      return String.format("Changes from last signed revision: %d to last revision %d: 0", lengthPrev, lengthNext);
    }
  }

  /**
   * Produces a header such as "--- Secure changes: 1:" followed by one tab-indented line per
   * modification, listing action, object tree, type and field name. For example, an original of 3
   * and a final of 4, both numeric, append ": 3 -> 4".
   */
  public static String createModificationsLogMsg(String changesName, List<ObjectModification> changes)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(changesName);
    sb.append(" changes: ");
    sb.append(changes.size());
    sb.append(":\n");

    for (ObjectModification mod : changes)
    {
      sb.append("\t");
      sb.append(mod.getActionType());
      sb.append(": ");
      sb.append(mod.getObjectTree());
      sb.append(" (");
      sb.append(mod.getType());
      sb.append(", ");
      sb.append(mod.getFieldName());
      sb.append(")");
      Object origObj = mod.getOriginalObject();
      Object finalObj = mod.getFinalObject();
      // Original and final values are printed only when both are numbers. Other values are left
      // out.
      if (origObj instanceof Number && finalObj instanceof Number)
      {
        sb.append(": ");
        sb.append(origObj);
        sb.append(" -> ");
        sb.append(finalObj);
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * Each picker pairs a scan direction with a filter. "Any" accepts any present field; Signature
   * and Timestamp accept by the V dictionary's Type.
   */
  public static RevisionResult getFirstAnySignatureRevision(List<RevisionResult> revisionResults)
  {
    return getFirstRevision(revisionResults, PdfModificationDetectionUtil::isAnySignature);
  }

  public static RevisionResult getLastAnySignatureRevision(List<RevisionResult> revisionResults)
  {
    return getLastRevision(revisionResults, PdfModificationDetectionUtil::isAnySignature);
  }

  public static RevisionResult getFirstSignatureRevision(List<RevisionResult> revisionResults)
  {
    return getFirstRevision(revisionResults, PdfModificationDetectionUtil::isSignature);
  }

  public static RevisionResult getLastSignatureRevision(List<RevisionResult> revisionResults)
  {
    return getLastRevision(revisionResults, PdfModificationDetectionUtil::isSignature);
  }

  public static RevisionResult getFirstTimestampRevision(List<RevisionResult> revisionResults)
  {
    return getFirstRevision(revisionResults, PdfModificationDetectionUtil::isTimestamp);
  }

  public static RevisionResult getLastTimestampRevision(List<RevisionResult> revisionResults)
  {
    return getLastRevision(revisionResults, PdfModificationDetectionUtil::isTimestamp);
  }

  /**
   * Scans from index 0 upward, skipping null entries, and returns null when nothing matches. The
   * list itself must not be null.
   */
  public static RevisionResult getFirstRevision(List<RevisionResult> revisionResults, Function<PDSignatureField, Boolean> filter)
  {
    for (int i = 0; i < revisionResults.size(); ++i)
    {
      RevisionResult revisionResult = revisionResults.get(i);
      if (revisionResult != null && filter.apply(revisionResult.getSignatureField()))
      {
        return revisionResult;
      }
    }
    return null;
  }

  public static RevisionResult getLastRevision(List<RevisionResult> revisionResults, Function<PDSignatureField, Boolean> filter)
  {
    // Same as getFirstRevision but scans from the end, so it finds the matching revision with the
    // highest index.
    for (int i = revisionResults.size() - 1; i >= 0; --i)
    {
      RevisionResult revisionResult = revisionResults.get(i);
      if (revisionResult != null && filter.apply(revisionResult.getSignatureField()))
      {
        return revisionResult;
      }
    }
    return null;
  }

  public static boolean isAnySignature(PDSignatureField pdSigField)
  {
    return pdSigField != null;
  }

  /**
   * A V dictionary without a Type entry counts as Sig, so it matches here and never as a
   * timestamp. A missing V makes both checks false.
   */
  public static boolean isSignature(PDSignatureField pdSigField)
  {
    COSDictionary vDict = getV(pdSigField);
    return Objects.equals(COSName.SIG, getSignatureType(vDict));
  }

  public static boolean isTimestamp(PDSignatureField pdSigField)
  {
    COSDictionary vDict = getV(pdSigField);
    return Objects.equals(COSName.DOC_TIME_STAMP, getSignatureType(vDict));
  }

  public static COSDictionary getV(PDSignatureField pdSigField)
  {
    if (pdSigField == null)
    {
      return null;
    }
    COSDictionary cosDictionary = pdSigField.getCOSObject();
    if (cosDictionary == null)
    {
      return null;
    }
    // getDictionaryObject resolves an indirect reference, so V counts whether it is stored
    // directly or by reference.
    COSBase cosBase = cosDictionary.getDictionaryObject(COSName.V);
    if (cosBase instanceof COSDictionary)
    {
      return (COSDictionary)cosBase;
    } else
    {
      return null;
    }
  }

  public static COSName getSignatureType(COSDictionary vDict)
  {
    if (vDict == null)
    {
      return null;
    }
    COSBase item = vDict.getDictionaryObject(COSName.TYPE);
    if (item != null && item instanceof COSName)
    {
      return (COSName)item;
    } else
    {
      // A missing or non-name Type defaults to Sig.
      return COSName.SIG;
    }
  }


  /**
   * Unlike the java.util.function consumers, this one may throw IOException, which
   * getModifications passes on.
   */
  public interface TriConsumer<T, U, V>
  {
    void accept(T t,U u, V v) throws IOException;
  }
}
