package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Objects;

/**
 * I contain an User's non-business relevant information.
 */
@JsonPropertyOrder({ User.JSON_PROPERTY_STATE, User.JSON_PROPERTY_NEEDS_RECURRING_CONFIRMATION_OF_IDENTITY,
  User.JSON_PROPERTY_IDENTIFICATION_DOCUMENT })
@lombok.Builder
@lombok.AllArgsConstructor
public class User
{

  public static final String JSON_PROPERTY_STATE = "state";

  @Nonnull
  private UserState state;

  public static final String JSON_PROPERTY_NEEDS_RECURRING_CONFIRMATION_OF_IDENTITY = "needsRecurringConfirmationOfIdentity";

  // This is a Boolean wrapper, so it can be null despite @Nonnull. Unboxing the getter's result in
  // a condition throws NullPointerException when the value was never set.
  @Nonnull
  private Boolean needsRecurringConfirmationOfIdentity;

  public static final String JSON_PROPERTY_IDENTIFICATION_DOCUMENT = "identificationDocument";

  @Nullable
  private IdentDocument identificationDocument;


  // Declared explicitly because @AllArgsConstructor drops the implicit constructor, which Jackson
  // needs. Every field starts null here, including state and needsRecurringConfirmationOfIdentity.
  public User()
  {
  }

  /**
   * User's current state.
   * 
   * @param state User's state
   * @return User object
   */
  public User state(@Nonnull UserState state)
  {

    // @Nonnull is not checked at runtime, so null is stored as given.
    this.state = state;
    return this;
  }

  /**
   * User's current state.
   * 
   * @return state
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public UserState getState()
  {
    return state;
  }


  // Include.ALWAYS writes state even when it is null, so an unset state appears as "state": null
  // rather than being left out.
  @JsonProperty(JSON_PROPERTY_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setState(@Nonnull UserState state)
  {
    this.state = state;
  }


  /**
   * Signals, that the User needs to conduct another identification process.
   * 
   * @param needsRecurringConfirmationOfIdentity User's needsRecurringConfirmationOfIdentity
   * @return User object
   */
  public User needsRecurringConfirmationOfIdentity(@Nonnull Boolean needsRecurringConfirmationOfIdentity)
  {

    this.needsRecurringConfirmationOfIdentity = needsRecurringConfirmationOfIdentity;
    return this;
  }

  /**
   * Signals, that the User needs to conduct another identification process.
   * 
   * @return needsRecurringConfirmationOfIdentity
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_NEEDS_RECURRING_CONFIRMATION_OF_IDENTITY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Boolean getNeedsRecurringConfirmationOfIdentity()
  {
    return needsRecurringConfirmationOfIdentity;
  }


  @JsonProperty(JSON_PROPERTY_NEEDS_RECURRING_CONFIRMATION_OF_IDENTITY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNeedsRecurringConfirmationOfIdentity(@Nonnull Boolean needsRecurringConfirmationOfIdentity)
  {
    this.needsRecurringConfirmationOfIdentity = needsRecurringConfirmationOfIdentity;
  }


  /**
   * User's identification document, only set if document-based identification has occurred with given User.
   * 
   * @param identificationDocument User's identificationDocument
   * @return User object
   */
  public User identificationDocument(@Nullable IdentDocument identificationDocument)
  {

    this.identificationDocument = identificationDocument;
    return this;
  }

  /**
   * User's identification document, only set if document-based identification has occurred with given User.
   * 
   * @return identificationDocument
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_DOCUMENT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public IdentDocument getIdentificationDocument()
  {
    return identificationDocument;
  }


  // USE_DEFAULTS leaves the inclusion of a null document to the mapper's default configuration.
  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_DOCUMENT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setIdentificationDocument(@Nullable IdentDocument identificationDocument)
  {
    this.identificationDocument = identificationDocument;
  }


  /**
   * Return true if this User object is equal to o.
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
    User user = (User)o;
    // Objects.equals handles null on either side. The document comparison relies on
    // IdentDocument's own equals.
    return Objects.equals(this.state, user.state)
      && Objects.equals(this.needsRecurringConfirmationOfIdentity,
        user.needsRecurringConfirmationOfIdentity)
      && Objects.equals(this.identificationDocument, user.identificationDocument);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(state, needsRecurringConfirmationOfIdentity, identificationDocument);
  }

  @Override
  public String toString()
  {

    StringBuilder sb = new StringBuilder();
    sb.append("class User {\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    needsRecurringConfirmationOfIdentity: ")
      .append(toIndentedString(needsRecurringConfirmationOfIdentity))
      .append("\n");
    sb.append("    identificationDocument: ")
      .append(toIndentedString(identificationDocument))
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
    // A nested value such as the document can print across several lines. Each inner line gets
    // four extra spaces so it sits under its field.
    return o.toString().replace("\n", "\n    ");
  }

}
