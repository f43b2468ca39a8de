/*
 * Request body for one seal transaction: the seal id, the signature parameters and the list of
 * data to be signed, written in that order. The seal id can be set by setSealId or by the chaining
 * sealId method. The list is built in place through its getter or replaced through its setter.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * I contain the data to be sealed in one transaction: the seal, the signature parameters and the data to be signed.
 */
@JsonPropertyOrder({ NewSealToBeSignedTransactionRequest.JSON_PROPERTY_SEAL_ID,
  NewSealToBeSignedTransactionRequest.JSON_PROPERTY_SIGNATURE_PARAMETER,
  NewSealToBeSignedTransactionRequest.JSON_PROPERTY_TO_BE_SIGNED })
public class NewSealToBeSignedTransactionRequest
{

  public static final String JSON_PROPERTY_SEAL_ID = "sealId";

  private String sealId;

  public static final String JSON_PROPERTY_SIGNATURE_PARAMETER = "signatureParameter";

  private ToBeSignedSignatureParameter signatureParameter;

  public static final String JSON_PROPERTY_TO_BE_SIGNED = "toBeSigned";

  // Starts empty, and getToBeSigned returns this same list, so adding to the returned list changes
  // what the request sends.
  private List<ToBeSigned> toBeSigned = new ArrayList<>();

  // Sets the seal id like setSealId but returns this, so a request can be built in one expression:
  // new NewSealToBeSignedTransactionRequest().sealId("s1").
  public NewSealToBeSignedTransactionRequest sealId(String sealId)
  {
    this.sealId = sealId;
    return this;
  }

  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  public String getSealId()
  {
    return sealId;
  }

  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  public void setSealId(String sealId)
  {
    this.sealId = sealId;
  }

  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
  public ToBeSignedSignatureParameter getSignatureParameter()
  {
    return signatureParameter;
  }

  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
  public void setSignatureParameter(ToBeSignedSignatureParameter signatureParameter)
  {
    this.signatureParameter = signatureParameter;
  }

  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED)
  public List<ToBeSigned> getToBeSigned()
  {
    return toBeSigned;
  }

  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED)
  public void setToBeSigned(List<ToBeSigned> toBeSigned)
  {
    this.toBeSigned = toBeSigned;
  }
}
