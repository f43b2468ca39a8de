package de.drariren.csl.pdf.sign.impl.visual;

import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.uom.CoreException;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * P is the document type the implementation works on.
 */
public interface VisualSignatureHelper<P>
{

  /**
   * Handles the visible signature for the given document.
   *
   * @param opts signing options
   * @param xml source document
   * @param signingDate signing date
   * @param pdf the PDF document
   * @return the resulting file
   * @throws CoreException thrown if processing fails
   * @throws IOException thrown on I/O errors
   */
  File handleVisibleSignature(PDFSignOptions opts,
                              String xml,
                              Calendar signingDate,
                              P pdf
  ) throws IOException, CoreException;

  void setTempFile(File solverTempFile);

  /**
   * Uses the same inputs as handleVisibleSignature except the PDF document itself.
   */
  String getAlternativeText(PDFSignOptions opts, String xml, Calendar signingDate) throws CSLSignatureException,
    CoreException;


}
