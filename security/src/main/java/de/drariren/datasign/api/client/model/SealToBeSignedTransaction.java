package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * I contain the outcome of a seal transaction: one signature value per data to be signed, matched by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SealToBeSignedTransaction
{

  public static final String JSON_PROPERTY_RESULTS = "results";

  private Results results;

  @JsonProperty(JSON_PROPERTY_RESULTS)
  public Results getResults()
  {
    return results;
  }

  @JsonProperty(JSON_PROPERTY_RESULTS)
  public void setResults(Results results)
  {
    this.results = results;
  }

  /**
   * The signature values of a transaction.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Results
  {

    public static final String JSON_PROPERTY_VALUES = "values";

    private List<SignatureValue> values = new ArrayList<>();

    @JsonProperty(JSON_PROPERTY_VALUES)
    public List<SignatureValue> getValues()
    {
      return values;
    }

    @JsonProperty(JSON_PROPERTY_VALUES)
    public void setValues(List<SignatureValue> values)
    {
      this.values = values;
    }
  }

  /**
   * A signature value with the id of the {@link ToBeSigned} it belongs to.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class SignatureValue
  {

    public static final String JSON_PROPERTY_ID = "id";

    private UUID id;

    public static final String JSON_PROPERTY_SIGNATURE_VALUE = "signatureValue";

    private byte[] signatureValue;

    @JsonProperty(JSON_PROPERTY_ID)
    public UUID getId()
    {
      return id;
    }

    @JsonProperty(JSON_PROPERTY_ID)
    public void setId(UUID id)
    {
      this.id = id;
    }

    @JsonProperty(JSON_PROPERTY_SIGNATURE_VALUE)
    public byte[] getSignatureValue()
    {
      return signatureValue;
    }

    @JsonProperty(JSON_PROPERTY_SIGNATURE_VALUE)
    public void setSignatureValue(byte[] signatureValue)
    {
      this.signatureValue = signatureValue;
    }
  }
}
