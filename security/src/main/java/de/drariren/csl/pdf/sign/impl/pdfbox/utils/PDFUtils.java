package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Util class for operations on a PDF-document.
 *
 */
public final class PDFUtils {
  private static final Logger LOGGER = LoggerFactory.getLogger(PDFUtils.class);

  /**
   * Dictionary item key for the certificate.
   */
  public static final String  DICTIONARY_ITEM_KEY_CERT = "Cert";

  /**
   * Dictionary item key for the jSign certificate.
   */
  public static final String  DICTIONARY_ITEM_KEY_JSIGN_CERT = "Zertifikat";

  /** PKCS #9 Signer Location OID */
  public static final String  OID_PKCS9_ID_AA_ETS_SIGNER_LOCATION = "1.2.840.113549.1.9.16.2.17";

  /** PKCS #9 Content Identifier OID */
  public static final String  OID_PKCS9_ID_AA_CONTENT_IDENTIFIER = "1.2.840.113549.1.9.16.2.7";

  /** PKCS #9 Content Hint OID */
  public static final String  OID_PKCS9_ID_AA_CONTENT_HINT = "1.2.840.113549.1.9.16.2.4";

  /** Signing Time OID */
  public static final String  OID_PKCS9_ID_SIGNING_TIME = "1.2.840.113549.1.9.5";

  private PDFUtils() {
    //
  }

  /**
   * Only the six bytes %PDF-1 are compared, so only a 1.x header matches.
   */
  private static int[] pdfHeader = new int[] {
  '%', 'P', 'D', 'F', '-', '1'
  };
  /**
   * checks if input pdf determined to be a pdf file.
   *
   * @param file - input that will be processed to fill output stream
   * @return true if input is pdf.
   * @throws IOException
   *           - if error occurred during reading or writing input stream
   */
  public static boolean canHandle(File file) throws IOException {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // With zero failures allowed, the header must begin at the very first byte. Any other first
      // byte, or an empty file, gives false.
      return canFind(pdfHeader, 0, fis);
    } finally {
      closeStream(fis);
    }
  }

  /**
   * Reads bytes from the stream until the search sequence has been matched
   * or the number of allowed mismatches is exceeded.
   *
   * @param search
   *          Array of characters containing the search string
   * @param failureAllowed
   *          Be nice, allow a specific number of failures.
   * @param is
   *          Source Inputstream
   * @return true if the search sequence was found
   * @throws IOException
   */
  public static boolean canFind(int[] search, int failureAllowed, InputStream is) throws IOException {
    int count = 0;
    int failureCount = 0;

    // A mismatch restarts matching at search[0] with the next byte and does not retry the
    // mismatched byte. With failureAllowed 1, "%%PDF-1" fails: the second '%' and then 'P' count
    // as two mismatches.
    while (count < search.length) {
      // End of stream yields -1, which never matches, so the loop always ends once failures exceed
      // failureAllowed. Bytes read here stay consumed.
      int b = is.read();
      if ((search[count]) == b) {
        count++;
      } else {
        failureCount++;
        if (failureCount > failureAllowed) {
          return false;
        }
        count = 0;
      }
    }
    return true;
  }

  /**
   * Safely close a Stream.
   *
   * @param stream
   */
  public static void closeStream(Closeable stream) {
    // A null stream is ignored, and a close failure is only logged, never thrown.
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        LOGGER.warn("Failed to close stream. " + e.getLocalizedMessage(), e);
      }
    }
  }

  /**
   * Safely close a Stream.
   *
   * @param stream
   */
  public static void closeStream(PDDocument stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        LOGGER.warn("Failed to close stream. " + e.getLocalizedMessage(), e);
      }
    }
  }

  /**
   * takes the pdf input stream and writes it to output stream
   *
   * @param is - input that will be processed to fill output stream
   * @param os - stream to be written from input stream
   * @throws IOException
   *           - if error occurred during reading or writing input stream
   */
  public static void toOutputStream(InputStream is, OutputStream os) throws IOException {
    // The input stream is always closed. The output stream is only flushed and stays open for the
    // caller.
    byte[] buffer = null;
    int bytesReaded = 0;
    try {
      buffer = new byte[8192];
      while ((bytesReaded = is.read(buffer)) != -1) {
        os.write(buffer, 0, bytesReaded);
      }
      os.flush();
    } finally {
      closeStream(is);
    }
  }

  /**
   * Remove a signature in document level (AcroForm) and page annotations level
   * @param doc 
   * @throws IOException - if error occurred during processing {@link PDDocument} instance
   */
  public static void removeOldSignatures(PDDocument doc) throws IOException {
    // A null met while walking the catalog, for example a Fields entry that resolves to null, is
    // rethrown as IOException.
    try {
      COSDocument document = doc.getDocument();
      COSObject documentCatalog = document.getCatalog();
      if (documentCatalog != null) {
        COSDictionary acroForm = (COSDictionary) documentCatalog.getDictionaryObject(COSName.getPDFName("AcroForm"));
        if (acroForm != null) {
          COSBase dictionaryObject = acroForm.getDictionaryObject("Fields");
          if (dictionaryObject instanceof COSArray) {
            COSArray acroFormFields = (COSArray) dictionaryObject;

            // Every signature field holding a signature value is removed from the
            // fields array and from the annotations of its page.
            Iterator<COSBase> iter = acroFormFields.iterator();

            while (iter.hasNext()) {
              COSBase cosBase = iter.next();
              // Only indirect entries of the top-level Fields array are examined. Direct
              // dictionaries and child fields under Kids are left as they are.
              if (cosBase instanceof COSObject) {
                COSDictionary dict = (COSDictionary) ((COSObject)cosBase).getObject();

                if ("Sig".equals(dict.getNameAsString(COSName.getPDFName("FT")))) {
                  COSBase signatureDict = dict.getDictionaryObject(COSName.V);

                  // A Sig field without a value is kept, so only signed fields are removed.
                  if (signatureDict != null) {
                    COSDictionary page = (COSDictionary) dict.getDictionaryObject(COSName.P);

                    if (page == null) {
                      // Here we need to find out the page when the annotation is
                      // not linked to a page dictionary. We loop through the pages
                      // until we find the annotation and then remove it from the
                      // annotations.
                      PDPageTree allPages = doc.getDocumentCatalog().getPages();
                      // The page scan stops at the first page whose Annots held the reference.
                      for (PDPage pdPage : allPages) {
                        COSDictionary pageDic = pdPage.getCOSObject();
                        COSArray annots = (COSArray) pageDic.getDictionaryObject("Annots");

                        if (annots != null && annots.remove(cosBase)) {
                          break;
                        }
                      }
                    } else {
                      COSArray annots = (COSArray) page.getDictionaryObject("Annots");

                      // avoid removing from the fields array while iterating over it
                      if (annots != null && acroFormFields != annots) {
                        annots.remove(cosBase);
                      }
                    }

                    // Now we remove the reference in the Field array.
                    iter.remove();
                  }
                }
              }
            }
          }
        }
      }
    } catch (NullPointerException e) {
      throw new IOException(e);
    }
  }

  /**
   * Converts {@link Calendar} into {@link XMLGregorianCalendar}
   *
   * @param cal
   *          {@link Calendar} object that will be processed
   * @return A {@link XMLGregorianCalendar}, or null if conversion is not possible
   */
  public static XMLGregorianCalendar toXMLGregCalendar(final Calendar cal) {
    if (cal == null) {
      return null;
    }
    try {
      // The cast accepts only GregorianCalendar instances, and any other Calendar subclass throws
      // ClassCastException. A missing DatatypeFactory implementation gives null.
      return DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar) cal);
    } catch (DatatypeConfigurationException ignore) {
      return null;
    }
  }

  /**
   * prints key,value items exist inside passed dictionary input.
   *
   * @param dict a {@link COSDictionary}
   *
   * @return key value elements wrapped into single new line
   */
  public static String printCOSDictionary(COSDictionary dict) {
    StringBuilder sb = new StringBuilder();
    // Output starts with the Type name when present, e.g. "Sig {". Each entry follows on its own
    // tab-indented line via the value's toString, so nested objects are not expanded.
    if (dict.getItem(COSName.TYPE) != null) {
      sb.append(dict.getNameAsString(COSName.TYPE) + " ");
    }
    sb.append("{");
    sb.append("\n");
    Set<Map.Entry<COSName, COSBase>> entrySet = dict.entrySet();
    for (Map.Entry<COSName, COSBase> entry : entrySet) {
      sb.append("\t");
      sb.append(entry.getKey());
      sb.append(" : ");
      sb.append(entry.getValue());
      sb.append("\n");
    }
    sb.append("}");
    sb.append("\n");
    return sb.toString();
  }

  public static PDVisibleSigProperties convert(PDFSignOptions pdfSignOptions, PDFVisualSignatureDetails visualSignatureDetails) throws IOException {
    PDVisibleSigProperties result = new PDVisibleSigProperties();
    // Without visual details the properties come back with visual signing not enabled, and
    // pdfSignOptions is not read. The image is optional.
    if (visualSignatureDetails != null) {
      result.visualSignEnabled(true)
          .page(visualSignatureDetails.getPage())
          .signatureReason(pdfSignOptions.getSignerReason())
          .signerName(visualSignatureDetails.getSignerName())
          .signerLocation(pdfSignOptions.getSignerLocation());
      byte[] imageBytes = visualSignatureDetails.getImage();
      if (imageBytes != null) {
        result.setVisibleSignature(new ByteArrayInputStream(imageBytes));
      }
    }
    return result;
  }
}
