package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nullable;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * Optional parameter to alter the signature settings of the electronic signature for all documents
 * that are going to be signed in this signature process.
 *
 */
@Builder
@AllArgsConstructor
@JsonPropertyOrder({
                     // This order fixes the key order of the serialized JSON. A new property needs
                     // an entry here as well as its own name constant.
                     DocumentSignatureParameter.JSON_PROPERTY_SIGNATURE_NIVEAU,
                     DocumentSignatureParameter.JSON_PROPERTY_SIGNATURE_LEVEL,
                     DocumentSignatureParameter.JSON_PROPERTY_HASH_ALGORITHM,
                     DocumentSignatureParameter.JSON_PROPERTY_SIGNATURE_FORMAT,
                     DocumentSignatureParameter.JSON_PROPERTY_SIGNATURE_PACKAGING,
})
public class DocumentSignatureParameter
{

  // This is the JSON wire name. The property order, getter and setter all refer to this constant,
  // so renaming it changes the JSON contract.
  public static final String JSON_PROPERTY_SIGNATURE_NIVEAU = "signatureNiveau";

  // These five defaults hold only for objects made by the no-arg constructor, which Jackson also
  // uses. Without Builder.Default, the Lombok builder and the all-args constructor store exactly
  // what they are given, null included.
  @Nullable
  private SignatureNiveau signatureNiveau = SignatureNiveau.QUALIFIED;

  public static final String JSON_PROPERTY_SIGNATURE_LEVEL = "signatureLevel";

  @Nullable
  private SignatureLevel signatureLevel = SignatureLevel.B_LT;

  public static final String JSON_PROPERTY_HASH_ALGORITHM = "hashAlgorithm";

  @Nullable
  private HashAlgorithm hashAlgorithm = HashAlgorithm.SHA_256;

  public static final String JSON_PROPERTY_SIGNATURE_FORMAT = "signatureFormat";

  @Nullable
  private SignatureFormat signatureFormat = SignatureFormat.PADES;

  public static final String JSON_PROPERTY_SIGNATURE_PACKAGING = "signaturePackaging";

  @Nullable
  private SignaturePackaging signaturePackaging = SignaturePackaging.ENVELOPED;

  // Jackson needs this constructor. Declaring any constructor, such as the Lombok all-args one,
  // removes the implicit no-arg one. It keeps the field defaults above.
  public DocumentSignatureParameter()
  {
  }

  /**
   * The desired signature type of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureNiveau.QUALIFIED.
   *
   * @param signatureNiveau desired signature niveau
   * @return this instance, for method chaining
   */
  public DocumentSignatureParameter signatureNiveau(@Nullable SignatureNiveau signatureNiveau)
  {
    // Passing null clears the default rather than restoring it. The same holds for the other
    // fluent methods and setters.
    this.signatureNiveau = signatureNiveau;
    return this;
  }


  /**
   * The desired signature type of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureNiveau.QUALIFIED.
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


  // Jackson binds the property through this setter, because the fluent method above has no
  // annotation. USE_DEFAULTS leaves it to the mapper's inclusion setting whether a null is omitted
  // or written as JSON null.
  @JsonProperty(JSON_PROPERTY_SIGNATURE_NIVEAU)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureNiveau(@Nullable SignatureNiveau signatureNiveau)
  {
    this.signatureNiveau = signatureNiveau;
  }


  /**
   * The desired signature level of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureLevel.B_LT.
   *
   * @param signatureLevel desired signature level
   * @return this instance, for method chaining
   */
  public DocumentSignatureParameter signatureLevel(@Nullable SignatureLevel signatureLevel)
  {
    this.signatureLevel = signatureLevel;
    return this;
  }


  /**
   * The desired signature level of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureLevel.B_LT.
   *
   * @return signatureLevel
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_LEVEL)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public SignatureLevel getSignatureLevel()
  {
    return signatureLevel;
  }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_LEVEL)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureLevel(@Nullable SignatureLevel signatureLevel)
  {
    this.signatureLevel = signatureLevel;
  }


  /**
   * The desired hash algorithm that is used for the electronic signature
   * of all documents that are going to be signed in this signature process.
   * Default is HashAlgorithm.SHA_256.
   *
   * @param hashAlgorithm desired hash algorithm
   * @return this instance, for method chaining
   */
  public DocumentSignatureParameter hashAlgorithm(@Nullable HashAlgorithm hashAlgorithm)
  {
    this.hashAlgorithm = hashAlgorithm;
    return this;
  }


  /**
   * The desired hash algorithm that is used for the electronic signature
   * of all documents that are going to be signed in this signature process.
   * Default is HashAlgorithm.SHA_256.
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
   * The desired signature format of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureFormat.PADES.
   *
   * @param signatureFormat desired signature format
   * @return this instance, for method chaining
   */
  public DocumentSignatureParameter signatureFormat(@Nullable SignatureFormat signatureFormat)
  {
    this.signatureFormat = signatureFormat;
    return this;
  }


  /**
   * The desired signature format of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignatureFormat.PADES.
   *
   * @return signatureFormat
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_FORMAT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public SignatureFormat getSignatureFormat()
  {
    return signatureFormat;
  }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_FORMAT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignatureFormat(@Nullable SignatureFormat signatureFormat)
  {
    this.signatureFormat = signatureFormat;
  }


  /**
   * The desired signature packaging of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignaturePackaging.ENVELOPED.
   *
   * @param signaturePackaging desired signature packaging
   * @return this instance, for method chaining
   */
  public DocumentSignatureParameter signaturePackaging(@Nullable SignaturePackaging signaturePackaging)
  {
    this.signaturePackaging = signaturePackaging;
    return this;
  }


  /**
   * The desired signature packaging of the electronic signature for all documents that are
   * going to be signed in this signature process. Default is SignaturePackaging.ENVELOPED.
   *
   * @return signaturePackaging
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_SIGNATURE_PACKAGING)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public SignaturePackaging getSignaturePackaging()
  {
    return signaturePackaging;
  }


  @JsonProperty(JSON_PROPERTY_SIGNATURE_PACKAGING)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSignaturePackaging(@Nullable SignaturePackaging signaturePackaging)
  {
    this.signaturePackaging = signaturePackaging;
  }


  // The getClass() check means an instance never equals a subclass instance, which keeps equals
  // symmetric. All five fields take part, matching hashCode.
  @Override
  public boolean equals(java.lang.Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    DocumentSignatureParameter documentSignatureParameter = (DocumentSignatureParameter)o;
    return Objects.equals(this.signatureNiveau, documentSignatureParameter.signatureNiveau)
           && Objects.equals(this.signatureLevel, documentSignatureParameter.signatureLevel)
           && Objects.equals(this.hashAlgorithm, documentSignatureParameter.hashAlgorithm)
           && Objects.equals(this.signatureFormat, documentSignatureParameter.signatureFormat)
           && Objects.equals(this.signaturePackaging, documentSignatureParameter.signaturePackaging);
  }

  @Override
  public int hashCode()
  {
    // This must hash the same fields that equals compares, or equal objects could fall into
    // different hash buckets.
    return Objects.hash(signatureNiveau, signatureLevel, hashAlgorithm, signatureFormat, signaturePackaging);
  }

  @Override
  public String toString()
  {
    // Each value goes through toIndentedString, so a field whose toString spans several lines
    // stays indented inside this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class DocumentSignatureParameter {\n");
    sb.append("    signatureNiveau: ").append(toIndentedString(signatureNiveau)).append("\n");
    sb.append("    signatureLevel: ").append(toIndentedString(signatureLevel)).append("\n");
    sb.append("    hashAlgorithm: ").append(toIndentedString(hashAlgorithm)).append("\n");
    sb.append("    signatureFormat: ").append(toIndentedString(signatureFormat)).append("\n");
    sb.append("    signaturePackaging: ").append(toIndentedString(signaturePackaging)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o)
  {
    // A null field prints as the text "null" instead of throwing.
    if (o == null)
    {
      return "null";
    }
    // Every line after the first is indented by four spaces, so "a\nb" becomes "a\n    b". The
    // first line stays on the label's row.
    return o.toString().replace("\n", "\n    ");
  }

}
