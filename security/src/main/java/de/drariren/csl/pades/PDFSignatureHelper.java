package de.drariren.csl.pades;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.cms.CMSSignedData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to extract the actual signature from the signature dictionary.
 *
 */
public class PDFSignatureHelper {

  private static final Logger LOGGER = LoggerFactory.getLogger(PDFSignatureHelper.class);

  /**
   * returns the bytes of the signature stored in the contents of the signature
   * dictionary.
   * 
   * @param sig The signature dictionary
   * @return The CMS signature bytes
   */
  public static byte[] getCMSSignature(PDSignature sig) {

    COSDictionary dictionary = sig.getCOSObject();
    COSString contents = (COSString) dictionary.getDictionaryObject(COSName.CONTENTS);
    return contents.getBytes();
  }
  
  /**
   * Returns the PDF length of the signature, based on the byte range.  
   * 
   * @param sig The signature dictionary
   * @return The length of the signature, based on the byte range.
   */
  public static int getCMSSignatureGapLength(PDSignature sig) {
    int[] byteRange = sig.getByteRange();
    // This is the region of the PDF in the hex encoding of the signature
    // 0-indexed exclusive signature_start to exclusive signature_end
    int signature_start = byteRange[0] + byteRange[1];
    int signature_end = byteRange[2];
    // substract the markers for the start and end "<" ">" at beginning and end of
    // the signature gap
    int gap_end = signature_end - 1;
    return (gap_end - signature_start) / 2;
    
  }
  
  /**
   * returns the signature blob as CMSSignedData
   * 
   * @param sig The signature dictionary
   * @return The CMS signature
   */
  public static CMSSignedData parseCMSSignature(PDSignature sig) throws de.dalrefen.ci.asn1.ParseException {
    byte[] cmsSignature = getCMSSignature(sig);
    return new CMSSignedData(new BSource(cmsSignature));
  }
  
  /**
   * returns the signature value of a PDF signiture
   * 
   * @param document The InputStream for the PDF file
   * @param byteRange The byte range of the signature
   * @return The signature value
   */
  public static byte[] getSignatureValue(InputStream document, int[] byteRange) throws Exception {
    
    int signatureLength = byteRange[2] - byteRange[1]  - byteRange[0];
    if (signatureLength > 0){
      try (InputStream is = document;
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          ByteArrayOutputStream buf = new ByteArrayOutputStream()) {

        // read until <
        long toSkip = (long) byteRange[0] + byteRange[1];
        long skipped = IOUtils.skip(is, toSkip);
        
        if (toSkip != skipped) {
          LOGGER.info("Couldn't skip {} bytes from pdf signature stream.", toSkip);
        }

        // read the hex encoded signature without its delimiters
        readSignature(is, baos, signatureLength);
        
        byte[] hexData = baos.toByteArray();
        
        // convert hex to bin
        String sig = new String(hexData);
        for (int i = 0; i < sig.length(); i=i+2) {
          buf.write(Integer.parseInt(sig.substring(i, i + 2), 16));
        }

        byte[] bufferedData = buf.toByteArray();
        
        return bufferedData;
       }
      
    } else {      
      return null;
    }
  }


  public static int readSignature(InputStream is, ByteArrayOutputStream os, int length)
      throws IOException {

    byte[] buffer = new byte[length];

    int count = IOUtils.read(is, buffer, 0, length);

    // Handle signature delimiters <> or ()
    if (((buffer[0] == (byte) '<') || (buffer[0] == (byte) '('))
        && ((buffer[length - 1] == (byte) '>') || (buffer[count - 1] == (byte) ')'))) {
      // Start and delimiter found
      os.write(buffer, 1, count - 2);
    } else if ((buffer[0] == (byte) '<') || (buffer[0] == (byte) '(')) {
      // Start delimiter found
      os.write(buffer, 1, count - 1);
    } else if ((buffer[length - 1] == (byte) '>') || (buffer[count - 1] == (byte) ')')) {
      // Delimiter found
      os.write(buffer, 0, count - 1);
    } else {
      os.write(buffer, 0, count);
    }

    return count;
  }
}
