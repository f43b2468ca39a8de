/*
 * Builds the JSON body that starts a seal-document transaction: a seal id and a list of documents,
 * both annotated non-null, plus optional signature parameters, external data and a timestamp
 * provider name. Values arrive through the Lombok builder or the all-args constructor, through
 * chainable methods, or through Jackson calling the no-arg constructor and then the setters. On
 * output, sealId and documents are written even when null, while the other three follow the
 * mapper's inclusion default.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * Sets the order in which Jackson writes the properties; reading accepts any order.
 */
@JsonPropertyOrder({
  NewSealDocumentTransactionRequest.JSON_PROPERTY_SEAL_ID,
  NewSealDocumentTransactionRequest.JSON_PROPERTY_SIGNATURE_PARAMETER,
  NewSealDocumentTransactionRequest.JSON_PROPERTY_DOCUMENTS,
  NewSealDocumentTransactionRequest.JSON_PROPERTY_EXTERNAL_DATA,
  NewSealDocumentTransactionRequest.JSON_PROPERTY_TIMESTAMP_PROVIDER
})
@Builder
@AllArgsConstructor
public class NewSealDocumentTransactionRequest {
  public static final String JSON_PROPERTY_SEAL_ID = "sealId";
  // @Nonnull is only a marker here: no constructor, builder or setter checks it, so a null sealId
  // is stored and later written as JSON null.
  @Nonnull private String sealId;

  public static final String JSON_PROPERTY_SIGNATURE_PARAMETER = "signatureParameter";
  @Nullable private DocumentSignatureParameter signatureParameter;

  public static final String JSON_PROPERTY_DOCUMENTS = "documents";
  // The initializer gives instances made with the no-arg constructor an empty list. Lombok's
  // @Builder ignores field initializers that lack @Builder.Default, so a builder that never sets
  // documents leaves this field null.
  @Nonnull private List<DocumentToBeSigned> documents = new ArrayList<>();

  public static final String JSON_PROPERTY_EXTERNAL_DATA = "externalData";
  @Nullable private ExternalData externalData;

  public static final String JSON_PROPERTY_TIMESTAMP_PROVIDER = "timestampProvider";
  @Nullable private String timestampProvider;

  // Jackson's entry point when reading: sealId starts null and documents starts as an empty list.
  public NewSealDocumentTransactionRequest() {
  }

  public NewSealDocumentTransactionRequest sealId(@Nonnull String sealId)
  {
    this.sealId = sealId;
    return this;
  }

  /**
   * Return the sealId
   *
   * @return sealId
   **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public String getSealId() {
    // Include.ALWAYS makes Jackson write sealId even when it is null, overriding a mapper
    // configured to omit nulls.
    return sealId;
  }


  @JsonProperty(JSON_PROPERTY_SEAL_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSealId(@Nonnull String sealId) {
    this.sealId = sealId;
  }


  public NewSealDocumentTransactionRequest signatureParameter(@Nullable DocumentSignatureParameter signatureParameter)
  {
    this.signatureParameter = signatureParameter;
    return this;
  }

  /**
   * Get signatureParameter
   *
   * @return signatureParameter
   **/
  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public DocumentSignatureParameter getSignatureParameter() {
    return signatureParameter;
  }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureParameter(@Nullable DocumentSignatureParameter signatureParameter) {
    this.signatureParameter = signatureParameter;
  }


  // Stores the caller's list itself, not a copy. Later addDocumentsItem calls append to that same
  // list, and they fail if the list passed in is unmodifiable.
  public NewSealDocumentTransactionRequest documents(@Nonnull List<DocumentToBeSigned> documents)
  {
    this.documents = documents;
    return this;
  }

  // Appends one document, first creating a list when the field is null, as it can be after the
  // builder or setDocuments(null). The item itself is not checked, so a null element is added as
  // is.
  public NewSealDocumentTransactionRequest addDocumentsItem(DocumentToBeSigned documentsItem)
  {
    if (this.documents == null)
    {
      this.documents = new ArrayList<>();
    }
    this.documents.add(documentsItem);
    return this;
  }

  /**
   * Return the list of documents to sign.
   *
   * @return documents
   **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_DOCUMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<DocumentToBeSigned> getDocuments() {
    // Returns the live list, so changes made through it alter this request and its equals and
    // hashCode results.
    return documents;
  }


  @JsonProperty(JSON_PROPERTY_DOCUMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDocuments(@Nonnull List<DocumentToBeSigned> documents) {
    this.documents = documents;
  }


  public NewSealDocumentTransactionRequest externalData(@Nullable ExternalData externalData)
  {
    this.externalData = externalData;
    return this;
  }

  /**
   * Get externalData
   *
   * @return externalData
   **/
  @JsonProperty(JSON_PROPERTY_EXTERNAL_DATA)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public ExternalData getExternalData() {
    return externalData;
  }


  @JsonProperty(JSON_PROPERTY_EXTERNAL_DATA)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setExternalData(@Nullable ExternalData externalData) {
    this.externalData = externalData;
  }


  public NewSealDocumentTransactionRequest timestampProvider(@Nullable String timestampProvider)
  {
    this.timestampProvider = timestampProvider;
    return this;
  }

  /**
   * Get timestampProvider
   *
   * @return timestampProvider
   **/
  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public String getTimestampProvider() {
    return timestampProvider;
  }


  @JsonProperty(JSON_PROPERTY_TIMESTAMP_PROVIDER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setTimestampProvider(@Nullable String timestampProvider) {
    this.timestampProvider = timestampProvider;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NewSealDocumentTransactionRequest newSealDocumentTransactionRequest = (NewSealDocumentTransactionRequest) o;
    // Compares all five fields. documents is compared as a List, so the same items must appear in
    // the same order, and an empty list does not equal null.
    return Objects.equals(this.sealId, newSealDocumentTransactionRequest.sealId) &&
        Objects.equals(this.signatureParameter, newSealDocumentTransactionRequest.signatureParameter) &&
        Objects.equals(this.documents, newSealDocumentTransactionRequest.documents) &&
        Objects.equals(this.externalData, newSealDocumentTransactionRequest.externalData) &&
        Objects.equals(this.timestampProvider, newSealDocumentTransactionRequest.timestampProvider);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares. Adding a document after the request is
    // stored in a hash-based collection changes its hash.
    return Objects.hash(sealId, signatureParameter, documents, externalData, timestampProvider);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NewSealDocumentTransactionRequest {\n");
    sb.append("    sealId: ").append(toIndentedString(sealId));
    sb.append("\n");
    sb.append("    signatureParameter: ").append(toIndentedString(signatureParameter));
    sb.append("\n");
    // A List prints on one bracketed line, and toIndentedString then indents any line breaks
    // inside the elements' text by four spaces.
    sb.append("    documents: ").append(toIndentedString(documents));
    sb.append("\n");
    sb.append("    externalData: ").append(toIndentedString(externalData));
    sb.append("\n");
    sb.append("    timestampProvider: ").append(toIndentedString(timestampProvider));
    sb.append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null, which for documents happens after a builder that never
    // set it.
    if (o == null) {
      return "null";
    }
    // Example: "x\ny" becomes "x\n    y", which lines nested output up under this object's fields.
    return o.toString().replace("\n", "\n    ");
  }

}
