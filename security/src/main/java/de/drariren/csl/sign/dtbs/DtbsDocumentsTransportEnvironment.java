/*
 * Extends an environment with a settable data-to-be-signed byte array, the names of the documents
 * to sign and the signing environment it wraps.
 */
package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.util.Environment;

import java.util.List;
import java.util.Objects;

public interface DtbsDocumentsTransportEnvironment extends Environment {


  byte[] getDtbs();

  void setDtbs(byte[] pDtbs);

  List<String> getDocumentToSignNames();

  Environment getSigningEnvironment();


  /**
   * Trims the name, then keeps what follows the last '/' or '\', so " dir\a.pdf " gives "a.pdf";
   * null stays null.
   */
  default String trimDocumentName(String fileName) {
    if (Objects.isNull(fileName)) {
      return null;
    }
    String strippedFileName = fileName.trim();
    int idx = Math.max(strippedFileName.lastIndexOf('/'), strippedFileName.lastIndexOf('\\')); 
    if ( idx > 0) {
      return strippedFileName.substring(idx +1);
    } 
    
    return strippedFileName;
  }

}
