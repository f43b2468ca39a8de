package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nullable;

import java.util.Objects;

/**
 * I contain the parameters for creating a signature.
 */
@JsonPropertyOrder({ ToBeSignedSignatureParameter.JSON_PROPERTY_SIGNATURE_NIVEAU,
  ToBeSignedSignatureParameter.JSON_PROPERTY_HASH_ALGORITHM,
  ToBeSignedSignatureParameter.JSON_PROPERTY_SIGNATURE_ALGORITHM })
@lombok.Builder
@lombok.AllArgsConstructor
public class ToBeSignedSignatureParameter
{

  public static final String JSON_PROPERTY_SIGNATURE_NIVEAU = "signatureNiveau";

  // QUALIFIED is kept by the no-argument constructor and by Jackson when the JSON omits the field.
  // The Lombok builder has no @Builder.Default here, so it passes null unless signatureNiveau is
  // set on the builder.
  @Nullable
  private SignatureNiveau signatureNiveau = SignatureNiveau.QUALIFIED;

  public static final String JSON_PROPERTY_HASH_ALGORITHM = "hashAlgorithm";

  // The same defaulting as signatureNiveau applies. SHA_256 survives only the no-argument path,
  // and an explicit JSON null or a null argument replaces it.
  @Nullable
  private HashAlgorithm hashAlgorithm = HashAlgorithm.SHA_256;

  public static final String JSON_PROPERTY_SIGNATURE_ALGORITHM = "signatureAlgorithm";

  // This field has no default, so it stays null unless set.
  @Nullable
  private SignatureAlgorithm signatureAlgorithm;


  // Jackson needs this constructor because @AllArgsConstructor suppresses the implicit one. It is
  // also the only constructor that applies the field defaults.
  public ToBeSignedSignatureParameter()
  {
  }

  /**
   * Mimic of eIDAS terms.
   * 
   * @param signatureNiveau ToBeSignedSignatureParameter's signatureNiveau
   * @return ToBeSignedSignatureParameter object
   */
  public ToBeSignedSignatureParameter signatureNiveau(@Nullable SignatureNiveau signatureNiveau)
  {

    // Passing null clears the default rather than restoring it.
    this.signatureNiveau = signatureNiveau;
    return this;
  }

  /**
   * Mimic of eIDAS terms.
   * 
   * @return signatureNiveau
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_NIVEAU)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public SignatureNiveau getSignatureNiveau()
  {
    return signatureNiveau;
  }


  // USE_DEFAULTS defers to the mapper's default inclusion, so whether null parameters are written
  // depends on that configuration.
  @JsonProperty(JSON_PROPERTY_SIGNATURE_NIVEAU)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureNiveau(@Nullable SignatureNiveau signatureNiveau)
  {
    this.signatureNiveau = signatureNiveau;
  }


  /**
   * Signature's hash algorithm (if not pre-hashed by you).
   * 
   * @param hashAlgorithm ToBeSignedSignatureParameter's hashAlgorithm
   * @return ToBeSignedSignatureParameter object
   */
  public ToBeSignedSignatureParameter hashAlgorithm(@Nullable HashAlgorithm hashAlgorithm)
  {

    this.hashAlgorithm = hashAlgorithm;
    return this;
  }

  /**
   * Signature's hash algorithm (if not pre-hashed by you).
   * 
   * @return hashAlgorithm
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_HASH_ALGORITHM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public HashAlgorithm getHashAlgorithm()
  {
    return hashAlgorithm;
  }


  @JsonProperty(JSON_PROPERTY_HASH_ALGORITHM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setHashAlgorithm(@Nullable HashAlgorithm hashAlgorithm)
  {
    this.hashAlgorithm = hashAlgorithm;
  }


  /**
   * Signature algorithm (if available for this signature type).
   * 
   * @param signatureAlgorithm ToBeSignedSignatureParameter's signatureAlgorithm
   * @return ToBeSignedSignatureParameter object
   */
  public ToBeSignedSignatureParameter signatureAlgorithm(@Nullable SignatureAlgorithm signatureAlgorithm)
  {

    this.signatureAlgorithm = signatureAlgorithm;
    return this;
  }

  /**
   * Signature algorithm (if available for this signature type).
   * 
   * @return signatureAlgorithm
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_ALGORITHM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public SignatureAlgorithm getSignatureAlgorithm()
  {
    return signatureAlgorithm;
  }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_ALGORITHM)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureAlgorithm(@Nullable SignatureAlgorithm signatureAlgorithm)
  {
    this.signatureAlgorithm = signatureAlgorithm;
  }


  /**
   * Return true if this ToBeSignedSignatureParameter object is equal to o.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    ToBeSignedSignatureParameter toBeSignedSignatureParameter = (ToBeSignedSignatureParameter)o;
    // Objects.equals treats two nulls as equal, so parameters left unset on both sides compare
    // equal.
    return Objects.equals(this.signatureNiveau,
      toBeSignedSignatureParameter.signatureNiveau)
      && Objects.equals(this.hashAlgorithm, toBeSignedSignatureParameter.hashAlgorithm)
      && Objects.equals(this.signatureAlgorithm,
        toBeSignedSignatureParameter.signatureAlgorithm);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(signatureNiveau, hashAlgorithm, signatureAlgorithm);
  }

  @Override
  public String toString()
  {

    StringBuilder sb = new StringBuilder();
    sb.append("class ToBeSignedSignatureParameter {\n");
    sb.append("    signatureNiveau: ")
      .append(toIndentedString(signatureNiveau))
      .append("\n");
    sb.append("    hashAlgorithm: ").append(toIndentedString(hashAlgorithm)).append("\n");
    sb.append("    signatureAlgorithm: ")
      .append(toIndentedString(signatureAlgorithm))
      .append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
    {
      return "null";
    }
    // For example, "x\ny" becomes "x\n    y", so multi-line values nest under their field name.
    return o.toString().replace("\n", "\n    ");
  }

}
