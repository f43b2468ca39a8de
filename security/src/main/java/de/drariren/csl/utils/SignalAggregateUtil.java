package de.drariren.csl.utils;

import de.drariren.csl.core.impl.CumulatedValidationResultImpl;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class providing static methods for validation result aggregation.
 */
public class SignalAggregateUtil
{

  private SignalAggregateUtil()
  {
    // avoid public constructor
  }

  /**
   * Aggregates the given {@link ResultAggregator}s into a
   * CumulatedValidationResult.
   *
   * <p>
   * The result is an aggregation of all worst-case results from the given List.
   * If the List is empty or no aggregator provides an overall result, null is returned.
   * </p>
   *
   * @param aggregators
   *          a List of aggregators for which an overall result is to be
   *          computed. Can be empty; neither the List nor its entries may be null
   * @param recursive {@code true} if the nested results of the aggregators must be also included to the resulting cumulated results
   * @return CumulatedValidationResult of all worst-case results from
   * Aggregator-results
   */
  public static CumulatedValidationResult aggregate( List< ? extends ResultAggregator> aggregators, boolean recursive )
  {
    // Stays null until an aggregator yields a non-null overall result, so an empty list or
    // all-null results give null.
    CumulatedValidationResultImpl result = null;

    // Entries are not null-checked here, so a null entry fails on getOverallResult.
    for ( ResultAggregator entry : aggregators )
    {
      CumulatedValidationResult overall = entry.getOverallResult( recursive );
      // The first non-null result is wrapped in a CumulatedValidationResultImpl, because merging
      // needs its addMessages.
      if ( result == null && overall != null )
      {
        result = new CumulatedValidationResultImpl( overall );
      }
      else if ( overall != null )
      {
        // A positive value means the kept result is worse. On a tie, minors and messages are
        // merged. A worse newcomer replaces everything gathered so far, dropping the minors and
        // messages of better results.
        int cmp = result.getMajor().compareTo( overall.getMajor() );

        if ( cmp > 0 )
        {
          // the current result is worse --> keep it
          continue;
        }
        else if ( cmp == 0 )
        {
          // overall.Major has the same status as result.Major -->
          // just merge both minor results
          // and both message Lists
          result.getMinorResults()
          .addAll( overall.getMinorResults() );
          result.addMessages( overall.getMessages() );
        }
        else
        // ( cmp < 0 )
        {
          // overall.Major is worse than result.Major --> it replaces
          // the current result
          result = new CumulatedValidationResultImpl( overall );
        }
      }
    }

    return result;
  }

  /**
   * Creates an aggregated CumulatedValidationResult from several
   * CumulatedValidationResults.
   * If any of the given aggregators is null then it will be ignored.
   *
   * @param recursive <code>true</code> if the nested results will also be taken into account,
   *  <code>false</code> only top-level results will be included in the resulting aggregation.
   * @param aggregators
   *          a {@link ResultAggregator}s from which the aggregated result is to
   *          be computed.
   * @return aggregated CumulatedValidationResult
   */
  public static CumulatedValidationResult aggregateCumulated( boolean recursive, ResultAggregator... aggregators )
  {
    // Same worst-case merge as aggregate(List, boolean), except that null entries are skipped. The
    // varargs array itself must not be null.
    CumulatedValidationResultImpl result = null;

    for ( ResultAggregator entry : aggregators )
    {
      if ( entry == null )
      {
        continue;
      }

      CumulatedValidationResult overall = entry.getOverallResult( recursive );

      if ( result == null && overall != null )
      {
        result = new CumulatedValidationResultImpl( overall );
      }
      else if ( overall != null )
      {
        int cmp = result.getMajor().compareTo( overall.getMajor() );

        if ( cmp > 0 )
        {
          // the current result is worse --> keep it
        }
        else if ( cmp == 0 )
        {
          // overall.Major has the same status as result.Major -->
          // just merge both minor results
          // and both message Lists
          result.getMinorResults()
          .addAll( overall.getMinorResults() );
          result.addMessages( overall.getMessages() );
        }
        else
        // ( cmp < 0 )
        {
          // overall.Major is worse than result.Major --> it replaces
          // the current result
          result = new CumulatedValidationResultImpl( overall );
        }
      }

    }

    // Null if no entries are given, or none yields an overall result.
    return result;
  }

  /**
   * Creates an aggregated ValidationResult from several {@link ValidationResult}s.
   * Unlike the method <code>aggregate(ValidationResult...)</code>, in this method all
   * {@link ValidationMessageCode}s with all parameters are taken into account.
   *
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated result is to
   *          be computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregateWithAllMessages( ValidationResult... results )
  {
    List< ValidationResult> resultList = Arrays.asList( results );
    return aggregate( true, resultList );
  }

  /**
   * Creates an aggregated ValidationResult from several {@link ValidationResult}s.
   * Unlike the method <code>aggregate(List&lt;ValidationResult&gt;)</code>, in this method all
   * {@link ValidationMessageCode}s with all parameters are taken into account.
   *
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated result is to
   *          be computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregateWithAllMessages( List< ? extends ValidationResult> results )
  {
    return aggregate( true, results );
  }

  /**
   * Creates an aggregated ValidationResult from several
   * {@link ValidationResult}s.
   *
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated
   *          result is to be computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregate( ValidationResult... results )
  {
    List< ValidationResult> resultList = Arrays.asList( results );
    return aggregate( false, resultList );
  }

  /**
   * Creates an aggregated ValidationResult from several
   * {@link ValidationResult}s.
   *
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated
   *          result is to be computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregate( List< ? extends ValidationResult> results )
  {
    return aggregate( false, results );
  }

  /**
   * Creates an aggregated ValidationResult from several
   * {@link ValidationResult}s.
   *
   * @param allMsgs
   *          if this is true then each {@link ValidationMessageCode} from each {@link ValidationResult} is taken into account.
   *          If this flag is false, then just the msgs of the worst results will be taken.
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated
   *          result is to be computed. A null-entry within this List will be ignored.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregate( boolean allMsgs, List< ? extends ValidationResult> results )
  {
    // Null entries are skipped, and null is returned when the list holds none other. The allMsgs
    // flag only decides whether messages of results better than the worst are kept.
    CumulatedValidationResultImpl worstResult = null;

    for ( ValidationResult result : results )
    {
      if ( result == null )
      {
        continue;
      }
      if ( worstResult == null )
      {
        // The cast matters because the static type is ValidationResult. Without it, overload
        // resolution would pick the ValidationResult constructor even for cumulated input.
        if ( result instanceof CumulatedValidationResult )
        {
          CumulatedValidationResult cvr = (CumulatedValidationResult)result;
          worstResult = new CumulatedValidationResultImpl( cvr );
        }
        else
        {
          worstResult = new CumulatedValidationResultImpl( result );
        }
        continue;
      }
      int cmp = worstResult.getMajor()
          .compareTo( result.getMajor() );
      // The incoming result is better than the current worst. Its major and minors are dropped,
      // but its messages are kept when allMsgs is set.
      if ( cmp > 0 )
      {
        if ( allMsgs )
        {
          worstResult.addMessages( result.getMessages() );
        }
        continue;
      }
      if ( cmp == 0 )
      {
        // overall.Major has the same status as result.Major -->
        // just merge both minor results
        // and both message Lists
        if ( result instanceof CumulatedValidationResult )
        {
          CumulatedValidationResult cvr = (CumulatedValidationResult)result;
          worstResult.getMinorResults()
          .addAll( cvr.getMinorResults() );
        }
        else
        {
          worstResult.addMinorResult( result.getMinor() );
        }

        worstResult.addMessages( result.getMessages() );
      }
      else
      // ( cmp < 0 )
      {
        // result.Major is worse than worstResult.Major --> it replaces
        // the current worst result
        List< ValidationMessageCode> messages = worstResult.getMessages();
        // The messages gathered so far are read before worstResult is replaced, so that allMsgs
        // can carry them over.
        if ( result instanceof CumulatedValidationResult )
        {
          CumulatedValidationResult cvr = (CumulatedValidationResult)result;
          worstResult = new CumulatedValidationResultImpl( cvr );
        }
        else
        {
          worstResult = new CumulatedValidationResultImpl( result );
        }

        // Example: A is better than B, and B ties with C. With allMsgs false the result holds the
        // messages of B and C; with allMsgs true it holds those of A, B and C.
        if ( allMsgs )
        {
          worstResult.addMessages( messages );
        }
      }
    }
    return worstResult;
  }


  /**
   * Creates a CumulatedValidationResult by aggregating (accumulating all
   * by instruction possible subresults beginning from the given base) the
   * given List of {@link ResultAggregator}s.
   *
   * @param instruction
   *          Defines the precise behavior how the nested reuslts are added to the aggregation.
   * @param base an optional base of this accumulation. If this parameter is null then the accumulation is built from scratch
   *          otherwise the result from the <code>base</code> is extended while running this method
   * @param aggregators
   *          a List of ResultAggregators from which the aggregated result
   *          is to be computed. Null entries are ignored.
   * @return CumulatedValidationResults of all worst-case results from
   *         Aggregator-results
   */
  public static CumulatedValidationResult aggregateCumulated(
      NestedResultCumulationInstruction instruction, CumulatedValidationResult base, ResultAggregator... aggregators )
  {
    CumulatedValidationResultImpl result = null;

    if ( base != null )
    {
      // A base of the Impl type is used itself and extended in place, so the caller's object
      // changes. Any other type is wrapped in a new Impl.
      if ( base instanceof CumulatedValidationResultImpl )
      {
        result = (CumulatedValidationResultImpl)base;
      }
      else
      {
        result = new CumulatedValidationResultImpl( base );
      }
    }

    // With this instruction the aggregators are never consulted; the base, or null without a base,
    // is returned as it came in.
    if ( instruction == NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS )
      return result;

    for ( ResultAggregator entry : aggregators )
    {
      // Null entries are skipped. If no base is given and nothing yields a result, null is
      // returned.
      if ( entry == null )
        continue;

      CumulatedValidationResult overall = entry.getOverallResult( instruction );

      if ( result == null && overall != null )
      {
        result = new CumulatedValidationResultImpl( overall );
      }
      else if ( overall != null )
      {
        int cmp = result.getMajor().compareTo( overall.getMajor() );

        if ( cmp > 0 )
        {
          // the current result is worse --> nothing to add
        }
        else if ( cmp == 0 )
        {
          // add the information of the new result according to the instruction
          addMinorsIfRequired( result, overall, instruction );
          addMessagesIfRequired( result, overall, instruction );
        }
        else
        // ( cmp < 0 )
        {
          // overall.Major is worse than result.Major --> replace the result
          // with the newer major and add its information according to the instruction
          result = new CumulatedValidationResultImpl( overall.getMajor(), (MinorResult)null );
          addMinorsIfRequired( result, overall, instruction );
          addMessagesIfRequired( result, overall, instruction );
        }
      }
    }

    return result;
  }

  private static void addMinorsIfRequired( CumulatedValidationResultImpl dest, CumulatedValidationResult origin, NestedResultCumulationInstruction instruction )
  {
    // This relies on the ordering of the instructions: minors are added only for instructions
    // ordered after INCLUDE_MAJOR.
    if ( instruction.compareTo( NestedResultCumulationInstruction.INCLUDE_MAJOR ) > 0 )
      dest.getMinorResults()
      .addAll( origin.getMinorResults() );
  }


  private static void addMessagesIfRequired( CumulatedValidationResultImpl dest, CumulatedValidationResult origin, NestedResultCumulationInstruction instruction )
  {
    // Messages are added only for instructions ordered after INCLUDE_MINOR, so a single
    // instruction can add minors without messages.
    if ( instruction.compareTo( NestedResultCumulationInstruction.INCLUDE_MINOR ) > 0 )
    {
      dest.addMessages( origin.getMessages() );
    }
  }

  /**
   * Creates a CumulatedValidationResult by aggregating (accumulating all
   * by instruction possible subresults) the given List of {@link ResultAggregator}s.
   *
   * @param aggregators
   *          a List of ResultAggregators from which the aggregated result
   *          is to be computed. The Lists contents are <b>not</b> checked
   *          for null or empty.
   * @param instruction
   *          Defines the precise behaviour how the nested reuslts are added to the aggregation.
   * @return CumulatedValidationResults of all worst-case results from
   *         Aggregator-results
   */
  public static CumulatedValidationResult aggregate( List< ? extends ResultAggregator> aggregators, NestedResultCumulationInstruction instruction )
  {
    // The instruction is only passed on to getOverallResult. On a tie, all minors and messages are
    // merged regardless of it. Null entries are not skipped.
    CumulatedValidationResultImpl result = null;

    for ( ResultAggregator entry : aggregators )
    {
      CumulatedValidationResult overall = entry.getOverallResult( instruction );
      if ( result == null && overall != null )
      {
        result = new CumulatedValidationResultImpl( overall );
      }
      else if ( overall != null )
      {
        int cmp = result.getMajor().compareTo( overall.getMajor() );

        if ( cmp > 0 )
        {
          // the current result is worse --> keep it
          continue;
        }
        else if ( cmp == 0 )
        {
          // overall.Major has the same status as result.Major -->
          // just merge both minor results
          // and both message Lists
          result.getMinorResults()
          .addAll( overall.getMinorResults() );
          result.addMessages( overall.getMessages() );

        }
        else
        // ( cmp < 0 )
        {
          // overall.Major is worse than result.Major --> it replaces
          // the current result
          result = new CumulatedValidationResultImpl( overall );
        }
      }
    }

    return result;
  }

  /**
   * Creates an aggregated ValidationResult from several
   * {@link ValidationResult}s.
   *
   * @param results
   *          a List of {@link ValidationResult}s from which the aggregated
   *          result is to be computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregateTrustedAnchor( ValidationResult... results )
  {
    List< ValidationResult> resultList = Arrays.asList( results );
    return aggregateTrustedAnchor( resultList );
  }

  /**
   * Creates an aggregated ValidationResult from several Signals.
   *
   * @param resultParam
   *          a List of Signals from which the aggregated result is to be
   *          computed.
   * @return aggregated ValidationResult
   */
  public static CumulatedValidationResult aggregateTrustedAnchor( List< ? extends ValidationResult> resultParam )
  {
    // The major is always NOT_VALIDATED whatever the inputs say. Only their minors and messages
    // are collected.
    de.drariren.csl.validate.svp.ValidationResult res = new de.drariren.csl.validate.svp.ValidationResult();
    res.setMajor( MajorTotalResult.NOT_VALIDATED );

    CumulatedValidationResultImpl result = new CumulatedValidationResultImpl( res );

    // Every entry must be non-null. An empty list yields the NOT_VALIDATED result with nothing
    // added.
    for ( ValidationResult validationResult : resultParam )
    {
      result.addMinorResult( validationResult.getMinor() );
      result.addMessages( validationResult.getMessages() );
    }

    return result;
  }
}
