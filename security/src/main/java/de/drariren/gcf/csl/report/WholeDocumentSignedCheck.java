package de.drariren.gcf.csl.report;

import de.drariren.csl.result.SignatureCollectingResultVisitor;
import de.drariren.csl.result.UntypedObjectValidationResultWalker;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A {@link ResultInterpreter} for PDF documents: passes when a signature of the PDF covers the
 * whole file, so nothing was appended after it was signed. Documents without PDF
 * signatures are not judged (NOT_VALIDATED).
 */
public class WholeDocumentSignedCheck implements ResultInterpreter
{

  private MajorTotalResult majorTotalResult = MajorTotalResult.NOT_VALIDATED;

  @Override
  public String getDescriptionMsgCode()
  {
    return "functional.test.wholeDocumentSigned.description";
  }

  @Override
  public ValidationResult getInterpretedResult(ObjectValidationResult objectResult)
  {
    UntypedObjectValidationResultWalker walker = new UntypedObjectValidationResultWalker();
    SignatureCollectingResultVisitor visitor = new SignatureCollectingResultVisitor();
    walker.walkResult(objectResult, visitor);
    boolean pdfSigned = false;
    boolean wholeDocumentSigned = false;
    if (visitor.getSignatureValidationResults() != null)
    {
      for ( SignatureValidationResult svr : visitor.getSignatureValidationResults() )
      {
        // only the signature of the last revision can cover the whole file
        if (svr instanceof PAdESRevisionValidationResult)
        {
          pdfSigned = true;
          wholeDocumentSigned |= Boolean.TRUE.equals(((PAdESRevisionValidationResult)svr).isWholeDocumentSigned());
        }
      }
    }
    ValidationResult result;
    if (!pdfSigned)
    {
      result = SVPFactory.create(MajorTotalResult.NOT_VALIDATED, null, new String[]{"functional.test.wholeDocumentSigned.notApplicable"});
    }
    else if (wholeDocumentSigned)
    {
      result = SVPFactory.create(MajorTotalResult.TOTAL_PASSED, null, new String[]{"functional.test.wholeDocumentSigned.valid"});
    }
    else
    {
      result = SVPFactory.create(MajorTotalResult.INDETERMINATE, null, new String[]{"functional.test.wholeDocumentSigned.invalid"});
    }
    majorTotalResult = result.getMajor();
    return result;
  }

  /**
   * @return the major result of the last interpretation, NOT_VALIDATED before the first
   */
  public MajorTotalResult getMajorTotalResult()
  {
    return majorTotalResult;
  }

  @Override
  public boolean useResourceBundleForMajorResult()
  {
    return false;
  }

  @Override
  public ResourceBundle getResourceBundle(Locale locale)
  {
    return ResourceBundle.getBundle("i18n.functional_validations", locale);
  }
}
