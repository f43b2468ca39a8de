/*
 * Holds the outcome of validating one document together with the validation time and the client
 * name and version, and exposes it through the aggregator and response interfaces. The overall
 * result is delegated to the stored object result. The fields are plain mutable state that callers
 * fill through the setters before they read anything back.
 */
package de.drariren.csl.result;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.validate.svp.ObjectValidationResult;

import java.util.Date;

public class DocumentValidationResultList implements ResultAggregator, ValidateResponse // NOSONAR
{

  private Date validationTime;

  private ObjectValidationResult result;

  private String clientName;

  private String clientVersion;

  /**
   * Returns null when no document result has been set. Otherwise the cumulated result comes
   * entirely from the stored object result under the given instruction.
   */
  @Override
  public CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction instruction)
  {
    if ( result == null )
    {
      return null;
    }
    return result.getOverallResult(instruction);
  }

  /**
   * Jackson writes the concrete class name into a "type" property, so a result declared through
   * the interface type can be read back as its concrete class.
   */
  @Override
  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "type")
  public de.drariren.csl.uom.validate.ObjectValidationResult getDocumentValidationResult()
  {
    return result;
  }

  public void setDocumentValidationResult(ObjectValidationResult result)
  {
    this.result = result;
  }

  @Override
  public Date getValidationTime()
  {
    return validationTime;
  }

  public void setValidationTime(Date validationTime)
  {
    this.validationTime = validationTime;
  }

  public String getClientName()
  {
    return clientName;
  }

  public void setClientName(String clientName)
  {
    this.clientName = clientName;
  }

  public String getClientVersion()
  {
    return clientVersion;
  }

  public void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }

}
