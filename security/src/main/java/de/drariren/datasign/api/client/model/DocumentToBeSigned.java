package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * A document that is going to be signed. It contains the document ID and optionally the revision ID and paramters for the visualisation.
 *
 */
@Builder
@AllArgsConstructor
@JsonPropertyOrder({
                     // This order fixes the key order of the serialized JSON, with documentId
                     // first.
                     DocumentToBeSigned.JSON_PROPERTY_DOCUMENT_ID,
                     DocumentToBeSigned.JSON_PROPERTY_REVISION_ID,
                     DocumentToBeSigned.JSON_PROPERTY_VISUAL_PARAMETER,
})
public class DocumentToBeSigned
{

  public static final String JSON_PROPERTY_DOCUMENT_ID = "documentId";

  // Nonnull is not checked at runtime. The no-arg constructor, Jackson and a builder that skips
  // this field all leave it null.
  @Nonnull
  private UUID documentId;

  public static final String JSON_PROPERTY_REVISION_ID = "revisionId";

  @Nullable
  private UUID revisionId;

  public static final String JSON_PROPERTY_VISUAL_PARAMETER = "visualParameter";

  @Nullable
  private VisualParameter visualParameter;

  // Jackson needs this constructor, since the all-args constructor removes the implicit one. It
  // leaves all three fields null.
  public DocumentToBeSigned()
  {
  }

  /**
   * UUID of the identifier to identify the document.
   *
   * @param documentId document ID
   * @return this instance, for method chaining
   */
  public DocumentToBeSigned documentId(@Nonnull UUID documentId)
  {
    this.documentId = documentId;
    return this;
  }

  /**
   * UUID of the identifier to identify the document.
   *
   * @return documentId
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_DOCUMENT_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public UUID getDocumentId()
  {
    return documentId;
  }


  // ALWAYS writes the documentId key even when it is null. The other two properties follow the
  // mapper's default inclusion instead.
  @JsonProperty(JSON_PROPERTY_DOCUMENT_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDocumentId(@Nonnull UUID documentId)
  {
    this.documentId = documentId;
  }


  /**
   * UUID of the identifier to identify the revision ID within a document.
   *
   * @param revisionId revision ID
   * @return this instance, for method chaining
   */
  public DocumentToBeSigned revisionId(@Nullable UUID revisionId)
  {
    this.revisionId = revisionId;
    return this;
  }


  /**
   * UUID of the identifier to identify the revision ID within a document.
   *
   * @return revisionId
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_REVISION_ID)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public UUID getRevisionId()
  {
    return revisionId;
  }


  // USE_DEFAULTS means a null revision ID may be left out or sent as JSON null, depending on
  // mapper configuration.
  @JsonProperty(JSON_PROPERTY_REVISION_ID)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setRevisionId(@Nullable UUID revisionId)
  {
    this.revisionId = revisionId;
  }


  /**
   * Get visualParameter
   * @return visualParameter
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_VISUAL_PARAMETER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public VisualParameter getVisualParameter()
  {
    return visualParameter;
  }

  /**
   * visualParameter
   * @param visualParameter visualParameter
   * @return this instance, for method chaining
   */
  public DocumentToBeSigned visualParameter(@Nullable VisualParameter visualParameter)
  {
    this.visualParameter = visualParameter;
    return this;
  }


  @JsonProperty(JSON_PROPERTY_VISUAL_PARAMETER)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVisualParameter(@Nullable VisualParameter visualParameter)
  {
    this.visualParameter = visualParameter;
  }


  // The getClass() check excludes subclasses. The result also depends on VisualParameter's own
  // equals, and hashCode depends on its hashCode.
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
    DocumentToBeSigned documentToBeSigned = (DocumentToBeSigned)o;
    return Objects.equals(this.documentId, documentToBeSigned.documentId)
           && Objects.equals(this.revisionId, documentToBeSigned.revisionId)
           && Objects.equals(this.visualParameter, documentToBeSigned.visualParameter);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(documentId, revisionId, visualParameter);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class DocumentToBeSigned {\n");
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
    sb.append("    revisionId: ").append(toIndentedString(revisionId)).append("\n");
    // A multi-line VisualParameter string is indented by toIndentedString so that it nests under
    // this key.
    sb.append("    visualParameter: ").append(toIndentedString(visualParameter)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o)
  {
    if (o == null)
    {
      return "null";
    }
    // For example, "x\ny" becomes "x\n    y", and a null value gives "null".
    return o.toString().replace("\n", "\n    ");
  }

}
