/*
 * Interprets an object validation result by collecting every signature validation result in it,
 * dropping evidence-record ones, and folding the remaining signatures' major results into one
 * total with MajorTotalResult.max. getInterpretedResult drives the flow: a walker and a
 * SignatureCollectingResultVisitor gather the results, cumulateSignatureValidationResults feeds
 * them one by one to cumulateResults, and selectMsgCode turns the final major into a message key.
 * When nothing remains to fold, the result is INDETERMINATE with the notSigned key. Message keys
 * resolve against the i18n.functional_validations bundle.
 */
package de.drariren.csl.functional;

import de.drariren.csl.result.SignatureCollectingResultVisitor;
import de.drariren.csl.result.UntypedObjectValidationResultWalker;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.validate.svp.ERSValidationResult;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A {@link ResultInterpreter} that examines whether all signed objects are valid and returns a total result that is
 * the maximum of the major results among the contained signatures.
 */
public class AllSignaturesCheck implements ResultInterpreter
{

  /** 
   * {@inheritDoc}
   */
  @Override
  public String getDescriptionMsgCode()
  {
    return "functional.test.allSignatures.description";
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public ValidationResult getInterpretedResult( ObjectValidationResult validationResult )
  {
    UntypedObjectValidationResultWalker walker = new UntypedObjectValidationResultWalker();
    SignatureCollectingResultVisitor visitor = new SignatureCollectingResultVisitor();
    walker.walkResult( validationResult, visitor );
    List<SignatureValidationResult> signatureValidationResults = visitor.getSignatureValidationResults();
    // ignore signatures for evidence records
    if ( signatureValidationResults != null )
    {
      // Removal happens before the emptiness test, so a result whose only signatures are
      // evidence-record results counts as unsigned and yields INDETERMINATE.
      signatureValidationResults.removeIf( ERSValidationResult.class::isInstance );
    }
    if ( signatureValidationResults != null && !signatureValidationResults.isEmpty() )
    {
      // TOTAL_PASSED is the seed handed to the first max call, and each signature can only move
      // the total through max. With two signatures, the total is max(max(TOTAL_PASSED, first),
      // second).
      MajorTotalResult current = MajorTotalResult.TOTAL_PASSED;
      current = cumulateSignatureValidationResults( current, signatureValidationResults );
      String msgCode = selectMsgCode( current );
      // No minor result is set; the single message key comes from selectMsgCode.
      return SVPFactory.create( current, null, new String[]{ msgCode } );
    }
    else
    {
      return SVPFactory.create( MajorTotalResult.INDETERMINATE,
                                null,
                                new String[]{ "functional.test.allSignatures.notSigned" } );
    }
  }

  private MajorTotalResult cumulateResults( MajorTotalResult current, SignatureValidationResult svr )
  {
    // Each signature contributes the major of its overall result cumulated with INCLUDE_MAJOR, not
    // a value read directly off the signature result.
    CumulatedValidationResult overallResult = svr.getOverallResult( NestedResultCumulationInstruction.INCLUDE_MAJOR );
    MajorTotalResult major = overallResult.getMajor();
    MajorTotalResult newMax = MajorTotalResult.max( current, major );
    return newMax;
  }

  private MajorTotalResult cumulateSignatureValidationResults( MajorTotalResult current,
                                                               List<? extends SignatureValidationResult> csValidationResultList )
  {
    if ( csValidationResultList != null )
    {
      for ( SignatureValidationResult svr : csValidationResultList )
      {
        current = cumulateResults( current, svr );
      }
    }
    return current;
  }

  private String selectMsgCode( MajorTotalResult result )
  {
    String msgCode = null;
    switch ( result )
    {
      case INDETERMINATE:
        msgCode = "functional.test.allSignatures.indeterminate";
        break;
      case TOTAL_FAILED:
        msgCode = "functional.test.allSignatures.invalid";
        break;
      case TOTAL_PASSED:
        msgCode = "functional.test.allSignatures.valid";
        break;
      // Any other MajorTotalResult constant leaves msgCode null, and that null is placed into the
      // message array of the returned result.
      default:
        break;
    }
    return msgCode;
  }


  /** 
   * {@inheritDoc}
   */
  @Override
  public ResourceBundle getResourceBundle( Locale locale )
  {
    return ResourceBundle.getBundle( "i18n.functional_validations", locale );
  }

  /**
   * 
   * {@inheritDoc}
   */
  @Override
  public boolean useResourceBundleForMajorResult()
  {
    return false;
  }


}
