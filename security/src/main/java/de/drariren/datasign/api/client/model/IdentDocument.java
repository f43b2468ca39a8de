/*
 * Carries seven nullable values (two names, a birth date, two address lines, a country code and an
 * expiry time) as a mutable JSON model. Values can come from the Lombok builder or the all-args
 * constructor, from chainable methods that return the same instance, or from Jackson calling the
 * no-arg constructor and then the annotated setters. The annotated getters drive serialization in
 * the fixed order declared below. equals, hashCode and toString all cover the same seven fields.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nullable;

import java.time.OffsetDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * Sets the order in which Jackson writes the properties, using the name constants so each JSON key
 * is spelled once. Jackson reads the properties in any order.
 */
@JsonPropertyOrder({
  IdentDocument.JSON_PROPERTY_GIVEN_NAME,
  IdentDocument.JSON_PROPERTY_FAMILY_NAME,
  IdentDocument.JSON_PROPERTY_BIRTH_DATE,
  IdentDocument.JSON_PROPERTY_ADDRESS_LINE,
  IdentDocument.JSON_PROPERTY_CITY_LINE,
  IdentDocument.JSON_PROPERTY_COUNTRY_CODE_ISO2,
  IdentDocument.JSON_PROPERTY_EXPIRES_ON
})
@Builder
@AllArgsConstructor
public class IdentDocument {
  // Each key constant is used by the order list and by its getter's and setter's annotations, so
  // changing the string here renames the key everywhere.
  public static final String JSON_PROPERTY_GIVEN_NAME = "givenName";
  // Nothing in the class validates or requires any field, so an instance with only some fields
  // filled, or none, is accepted.
  @Nullable private String givenName;

  public static final String JSON_PROPERTY_FAMILY_NAME = "familyName";
  @Nullable private String familyName;

  public static final String JSON_PROPERTY_BIRTH_DATE = "birthDate";
  // Jackson reads and writes java.time types such as OffsetDateTime only when its JSR-310 module
  // is registered on the mapper.
  @Nullable private OffsetDateTime birthDate;

  public static final String JSON_PROPERTY_ADDRESS_LINE = "addressLine";
  @Nullable private String addressLine;

  public static final String JSON_PROPERTY_CITY_LINE = "cityLine";
  @Nullable private String cityLine;

  public static final String JSON_PROPERTY_COUNTRY_CODE_ISO2 = "countryCodeIso2";
  @Nullable private String countryCodeIso2;

  public static final String JSON_PROPERTY_EXPIRES_ON = "expiresOn";
  @Nullable private OffsetDateTime expiresOn;

  // Jackson's entry point when reading: every field starts null and is filled by the setters for
  // the keys present.
  public IdentDocument() {
  }

  // Chainable form of setGivenName: it assigns the value and returns this same object, so new
  // IdentDocument().givenName(a).familyName(b) fills the fields step by step.
  public IdentDocument givenName(@Nullable String givenName)
  {
    this.givenName = givenName;
    return this;
  }


  /**
   * Return the given names
   *
   * @return givenName
   **/
  @JsonProperty(JSON_PROPERTY_GIVEN_NAME)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  @Nullable
  public String getGivenName() {
    // USE_DEFAULTS defers to the class or mapper inclusion setting, so whether a null value is
    // written or left out depends on that configuration.
    return givenName;
  }


  // Jackson calls this setter for the givenName key; an explicit JSON null stores null here.
  @JsonProperty(JSON_PROPERTY_GIVEN_NAME)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setGivenName(@Nullable String givenName) {
    this.givenName = givenName;
  }


  public IdentDocument familyName(@Nullable String familyName)
  {
    this.familyName = familyName;
    return this;
  }

  /**
   * Return the family name
   *
   * @return familyName
   **/
  @JsonProperty(JSON_PROPERTY_FAMILY_NAME)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public String getFamilyName() {
    return familyName;
  }


  @JsonProperty(JSON_PROPERTY_FAMILY_NAME)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setFamilyName(@Nullable String familyName) {
    this.familyName = familyName;
  }


  public IdentDocument birthDate(@Nullable OffsetDateTime birthDate)
  {
    this.birthDate = birthDate;
    return this;
  }

  /**
   * Return the birth date
   *
   * @return birthDate
   **/
  @JsonProperty(JSON_PROPERTY_BIRTH_DATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public OffsetDateTime getBirthDate() {
    // OffsetDateTime equality needs the same local time and the same offset, so 10:00+01:00 and
    // 09:00Z name one instant yet make two documents unequal.
    return birthDate;
  }


  @JsonProperty(JSON_PROPERTY_BIRTH_DATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setBirthDate(@Nullable OffsetDateTime birthDate) {
    this.birthDate = birthDate;
  }


  public IdentDocument addressLine(@Nullable String addressLine)
  {
    this.addressLine = addressLine;
    return this;
  }

  /**
   * Return the addressLine
   *
   * @return addressLine
   **/
  @JsonProperty(JSON_PROPERTY_ADDRESS_LINE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public String getAddressLine() {
    return addressLine;
  }


  @JsonProperty(JSON_PROPERTY_ADDRESS_LINE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setAddressLine(@Nullable String addressLine) {
    this.addressLine = addressLine;
  }


  public IdentDocument cityLine(@Nullable String cityLine)
  {
    this.cityLine = cityLine;
    return this;
  }

  /**
   * Return the cityLine
   *
   * @return cityLine
   **/
  @JsonProperty(JSON_PROPERTY_CITY_LINE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public String getCityLine() {
    return cityLine;
  }


  @JsonProperty(JSON_PROPERTY_CITY_LINE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setCityLine(@Nullable String cityLine) {
    this.cityLine = cityLine;
  }


  public IdentDocument countryCodeIso2(@Nullable String countryCodeIso2)
  {
    this.countryCodeIso2 = countryCodeIso2;
    return this;
  }

  /**
   * Return the countryCodeIso2
   *
   * @return countryCodeIso2
   **/
  @JsonProperty(JSON_PROPERTY_COUNTRY_CODE_ISO2)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public String getCountryCodeIso2() {
    // Returned exactly as stored; nothing checks that it holds two letters or any particular case.
    return countryCodeIso2;
  }


  @JsonProperty(JSON_PROPERTY_COUNTRY_CODE_ISO2)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setCountryCodeIso2(@Nullable String countryCodeIso2) {
    this.countryCodeIso2 = countryCodeIso2;
  }


  public IdentDocument expiresOn(@Nullable OffsetDateTime expiresOn)
  {
    this.expiresOn = expiresOn;
    return this;
  }

  /**
   * Return the expiresOn
   *
   * @return expiresOn
   **/
  @JsonProperty(JSON_PROPERTY_EXPIRES_ON)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  @Nullable
  public OffsetDateTime getExpiresOn() {
    return expiresOn;
  }


  @JsonProperty(JSON_PROPERTY_EXPIRES_ON)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setExpiresOn(@Nullable OffsetDateTime expiresOn) {
    this.expiresOn = expiresOn;
  }


  // Compares all seven fields. The getClass test makes an instance of a subclass never equal to an
  // IdentDocument.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentDocument identDocument = (IdentDocument) o;
    // Objects.equals treats two nulls as equal, so two empty documents are equal.
    return Objects.equals(this.givenName, identDocument.givenName) &&
        Objects.equals(this.familyName, identDocument.familyName) &&
        Objects.equals(this.birthDate, identDocument.birthDate) &&
        Objects.equals(this.addressLine, identDocument.addressLine) &&
        Objects.equals(this.cityLine, identDocument.cityLine) &&
        Objects.equals(this.countryCodeIso2, identDocument.countryCodeIso2) &&
        Objects.equals(this.expiresOn, identDocument.expiresOn);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, which keeps equal objects' hashes equal.
    // Changing a field after the object is used as a HashMap key or stored in a HashSet changes
    // its hash.
    return Objects.hash(givenName, familyName, birthDate, addressLine, cityLine, countryCodeIso2, expiresOn);
  }

  @Override
  public String toString() {
    // Writes a header line, then one line per field, then a closing brace. Each value goes through
    // toIndentedString so that multi-line values stay indented under this object.
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentDocument {\n");
    sb.append("    givenName: ").append(toIndentedString(givenName));
    sb.append("\n");
    sb.append("    familyName: ").append(toIndentedString(familyName));
    sb.append("\n");
    sb.append("    birthDate: ").append(toIndentedString(birthDate));
    sb.append("\n");
    sb.append("    addressLine: ").append(toIndentedString(addressLine));
    sb.append("\n");
    sb.append("    cityLine: ").append(toIndentedString(cityLine));
    sb.append("\n");
    sb.append("    countryCodeIso2: ").append(toIndentedString(countryCodeIso2));
    sb.append("\n");
    sb.append("    expiresOn: ").append(toIndentedString(expiresOn));
    sb.append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null rather than failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces: "a\nb" becomes "a\n    b", and a
    // single-line value is returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
