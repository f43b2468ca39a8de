package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.QualityResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.util.List;

/**
 * Additional functionality for qualityResult
 *
 * 
 */
public interface QualityResultExt extends QualityResult {

  /**
   * @return the overall result for this pottentionally cumulated (i.e.&nbsp;
   *         optimistically aggregated) validation result
   */
  @JsonIgnore
  public default CumulatedValidationResult getOverallResult() {
    // The no-argument form always uses optimistic cumulation, as the Javadoc above says.
    return getOverallResult(true);
  }

  /**
   * @return the overall result for this pottentionally cumulated validation
   *         result, aggregated with all messages of the certificate and
   *         signature quality results
   */
  @JsonIgnore
  public default CumulatedValidationResult getOverallResult( NestedResultCumulationInstruction cumulationInstruction) {
    // Aggregates the certificate and signature quality results and keeps every message of both.
    return SignalAggregateUtil.aggregateWithAllMessages(getCertificateQualityResult(), getSignatureQualityResult());
  }

  @JsonIgnore
  @Override
  public default boolean isEmpty() {
    return QualityResult.super.isEmpty();
  }

  @JsonIgnore
  @Override
  public default boolean isNull() {
    return QualityResult.super.isNull();
  }

  @JsonIgnore
  @Override
  public default boolean isQES() {
    return QualityResult.super.isQES();
  }

  @JsonIgnore
  @Override
  public default List<String> getSvrQualityURLs() {
    return QualityResult.super.getSvrQualityURLs();
  }

}
