/*
 * Holds the JSON body that starts a signing transaction for a list of items to be signed. It
 * carries a user id, optional signature parameters, an optional redirect URI, an optional
 * identity-confirmation flag and the items themselves. Callers fill it through the fluent methods,
 * the setters, the Lombok builder or the constructors. Jackson reads and writes it through the
 * annotated getters and setters. userId and toBeSigned are written even when null, while the
 * optional fields follow the mapper's default inclusion. Because equals, hashCode and toString are
 * written out here, Lombok's @Data does not generate them.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Fixes the order of keys in the serialized JSON to this list, whatever the order of the fields or
 * getters.
 */
@JsonPropertyOrder({
  StartSignatureToBeSignedTransactionRequest.JSON_PROPERTY_USER_ID,
  StartSignatureToBeSignedTransactionRequest.JSON_PROPERTY_SIGNATURE_PARAMETER,
  StartSignatureToBeSignedTransactionRequest.JSON_PROPERTY_REDIRECT_AFTER_PAGE_VISIT_URL,
  StartSignatureToBeSignedTransactionRequest.JSON_PROPERTY_CONFIRMS_IDENTITY,
  StartSignatureToBeSignedTransactionRequest.JSON_PROPERTY_TO_BE_SIGNED
})
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StartSignatureToBeSignedTransactionRequest {
    public static final String JSON_PROPERTY_USER_ID = "userId";
    // @Nonnull is only a marker and nothing here checks it, so a null userId is stored and
    // serialized as JSON null.
    @Nonnull private String userId;

    public static final String JSON_PROPERTY_SIGNATURE_PARAMETER = "signatureParameter";
    @Nullable private ToBeSignedSignatureParameter signatureParameter;

    public static final String JSON_PROPERTY_REDIRECT_AFTER_PAGE_VISIT_URL = "redirectAfterPageVisitUrl";
    @Nullable private URI redirectAfterPageVisitUrl;

    public static final String JSON_PROPERTY_CONFIRMS_IDENTITY = "confirmsIdentity";
    @Nullable private Boolean confirmsIdentity;

    public static final String JSON_PROPERTY_TO_BE_SIGNED = "toBeSigned";
    // Starts as an empty list on the no-args constructor path, which Jackson uses, so items can be
    // added right away; the setter, the fluent method and the all-args constructor can still put
    // null here.
    @Nonnull private List<ToBeSigned> toBeSigned = new ArrayList<>();


    // Assigns the value and returns this so calls chain, e.g. new
    // StartSignatureToBeSignedTransactionRequest().userId("u1").confirmsIdentity(true).
    public StartSignatureToBeSignedTransactionRequest userId(@Nonnull String userId) {

        this.userId = userId;
        return this;
    }

    /**
     * Get userId
     * @return userId
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_USER_ID)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public String getUserId() {
        // Include.ALWAYS makes the key appear in JSON even when the value is null, overriding a
        // mapper-wide rule that drops nulls.
        return userId;
    }


  @JsonProperty(JSON_PROPERTY_USER_ID)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setUserId(@Nonnull String userId) {
        this.userId = userId;
    }


    public StartSignatureToBeSignedTransactionRequest signatureParameter(@Nullable ToBeSignedSignatureParameter signatureParameter) {

        this.signatureParameter = signatureParameter;
        return this;
    }

    /**
     * Get signatureParameter
     * @return signatureParameter
     */
     @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

    public ToBeSignedSignatureParameter getSignatureParameter() {
        // USE_DEFAULTS defers to the class or mapper inclusion setting, so whether a null is
        // written depends on how the ObjectMapper is configured.
        return signatureParameter;
    }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_PARAMETER)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
    public void setSignatureParameter(@Nullable ToBeSignedSignatureParameter signatureParameter) {
        this.signatureParameter = signatureParameter;
    }


    public StartSignatureToBeSignedTransactionRequest redirectAfterPageVisitUrl(@Nullable URI redirectAfterPageVisitUrl) {

        this.redirectAfterPageVisitUrl = redirectAfterPageVisitUrl;
        return this;
    }

    /**
     * Get redirectAfterPageVisitUrl
     * @return redirectAfterPageVisitUrl
     */
     @Nullable
  @JsonProperty(JSON_PROPERTY_REDIRECT_AFTER_PAGE_VISIT_URL)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

    public URI getRedirectAfterPageVisitUrl() {
        return redirectAfterPageVisitUrl;
    }


  @JsonProperty(JSON_PROPERTY_REDIRECT_AFTER_PAGE_VISIT_URL)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
    public void setRedirectAfterPageVisitUrl(@Nullable URI redirectAfterPageVisitUrl) {
        this.redirectAfterPageVisitUrl = redirectAfterPageVisitUrl;
    }


    public StartSignatureToBeSignedTransactionRequest confirmsIdentity(@Nullable Boolean confirmsIdentity) {

        this.confirmsIdentity = confirmsIdentity;
        return this;
    }

    /**
     * Get confirmsIdentity
     * @return confirmsIdentity
     */
     @Nullable
  @JsonProperty(JSON_PROPERTY_CONFIRMS_IDENTITY)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

    public Boolean getConfirmsIdentity() {
        return confirmsIdentity;
    }


  @JsonProperty(JSON_PROPERTY_CONFIRMS_IDENTITY)
      @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
    public void setConfirmsIdentity(@Nullable Boolean confirmsIdentity) {
        this.confirmsIdentity = confirmsIdentity;
    }


    public StartSignatureToBeSignedTransactionRequest toBeSigned(@Nonnull List<ToBeSigned> toBeSigned) {

        // Keeps the caller's list itself, so later changes to that list, or to the one
        // getToBeSigned returns, show up in this request.
        this.toBeSigned = toBeSigned;
        return this;
    }

    public StartSignatureToBeSignedTransactionRequest addToBeSignedItem(ToBeSigned toBeSignedItem) {
        // Recreates the list after it was set to null, so adding after setToBeSigned(null) gives a
        // one-item list instead of throwing.
        if (this.toBeSigned == null) {
            this.toBeSigned = new ArrayList<>();
        }
        // Adds to whatever list is held; if that list is unmodifiable, e.g. from List.of(...),
        // this add throws UnsupportedOperationException.
        this.toBeSigned.add(toBeSignedItem);
        return this;
    }

    /**
     * Get toBeSigned
     * @return toBeSigned
     */
     @Nonnull
  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)

    public List<ToBeSigned> getToBeSigned() {
        return toBeSigned;
    }


  @JsonProperty(JSON_PROPERTY_TO_BE_SIGNED)
      @JsonInclude(value = JsonInclude.Include.ALWAYS)
    public void setToBeSigned(@Nonnull List<ToBeSigned> toBeSigned) {
        this.toBeSigned = toBeSigned;
    }


  /**
   * Return true if this start_signature_to_be_signed_transaction_request object is equal to o.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain instance, even with the same values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StartSignatureToBeSignedTransactionRequest startSignatureToBeSignedTransactionRequest = (StartSignatureToBeSignedTransactionRequest) o;
    // All five fields take part, and the list compares element by element in order, so the same
    // items in a different order make two requests unequal.
    return Objects.equals(this.userId, startSignatureToBeSignedTransactionRequest.userId) &&
        Objects.equals(this.signatureParameter, startSignatureToBeSignedTransactionRequest.signatureParameter) &&
        Objects.equals(this.redirectAfterPageVisitUrl, startSignatureToBeSignedTransactionRequest.redirectAfterPageVisitUrl) &&
        Objects.equals(this.confirmsIdentity, startSignatureToBeSignedTransactionRequest.confirmsIdentity) &&
        Objects.equals(this.toBeSigned, startSignatureToBeSignedTransactionRequest.toBeSigned);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal requests hash alike. The fields are mutable, so
    // changing one after the object is put in a hash-based set or map leaves it filed under its
    // old hash.
    return Objects.hash(userId, signatureParameter, redirectAfterPageVisitUrl, confirmsIdentity, toBeSigned);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StartSignatureToBeSignedTransactionRequest {\n");

    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    signatureParameter: ").append(toIndentedString(signatureParameter)).append("\n");
    sb.append("    redirectAfterPageVisitUrl: ").append(toIndentedString(redirectAfterPageVisitUrl)).append("\n");
    sb.append("    confirmsIdentity: ").append(toIndentedString(confirmsIdentity)).append("\n");
    sb.append("    toBeSigned: ").append(toIndentedString(toBeSigned)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested value's text by four spaces, e.g. "a\nb"
    // becomes "a\n    b", so that it lines up inside this block; null prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
