/*
 * Models where a signature was produced, as one signed property tied to the CMS signer-location
 * attribute OID and to two XAdES 1.3.2 element names. Five optional address strings are fixed at
 * construction. The convenience constructors all funnel into the list-based one, defaulting the
 * encoding flag to true and turning a varargs array into a list. toPDFSignerLocation joins the
 * non-empty parts into the single text form used for PDF, and toString reuses it.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * {@link SignedProperty} of type {@code signer-location} in CMS signature and {@code SignatureProductionPlace} / {@code SignatureProductionPlaceV2} in XAdES signature
 *
 *
 */
public class ProductionPlace extends AbstractSignedProperty
{
  protected static final List<String> OIDS = Collections
                                                     .singletonList(PKCSObjectIdentifiers.id_aa_ets_signerLocation.getId());

  /**
   * Both the V1 and V2 element names are listed under the same 1.3.2 namespace, and the list is
   * unmodifiable, so callers of getNodeNames cannot alter it.
   */
  protected static final List<QName> NODENAMES = Collections.unmodifiableList(
                                                                           Arrays
                                                                                 .asList(new QName(PropertyConstants.XADES_NAMESPACE_1_3_2,
                                                                                                   "SignatureProductionPlace"),
                                                                                         new QName(PropertyConstants.XADES_NAMESPACE_1_3_2,
                                                                                                   "SignatureProductionPlaceV2")));


  private final String city;


  private final String countryName;


  private final String postalCode;


  private final String stateOrProvince;


  private final String streetAddress;


  public ProductionPlace(String city,
                         String countryName,
                         String postalCode,
                         String stateOrProvince,
                         String streetAddress,
                         boolean useDefaultEncodingVersion,
                         List<ConstraintSignPolicy.EncodingConstraint> encodings)
  {
    // This is the only constructor that stores fields, and every other overload delegates here.
    // Address parts are kept as given, null allowed, without validation.
    super(useDefaultEncodingVersion, encodings);
    this.city = city;
    this.countryName = countryName;
    this.postalCode = postalCode;
    this.stateOrProvince = stateOrProvince;
    this.streetAddress = streetAddress;
  }

  /**
   * @see #ProductionPlace(String, String, String, String, String, List)
   */
  public ProductionPlace(String city,
                         String countryName,
                         String postalCode,
                         String stateOrProvince,
                         String streetAddress)
  {
    // The empty array literal selects the boolean/varargs overload, which wraps it into an empty
    // list rather than passing null.
    this(city,
         countryName,
         postalCode,
         stateOrProvince,
         streetAddress,
         true,
         new ConstraintSignPolicy.EncodingConstraint[] {});
  }

  /**
   * @see #ProductionPlace(String, String, String, String, String, List)
   */
  public ProductionPlace(String city,
                         String countryName,
                         String postalCode,
                         String stateOrProvince,
                         String streetAddress,
                         boolean useDefaultEncoding,
                         ConstraintSignPolicy.EncodingConstraint... encodings)
  {
    // A null array becomes a null list, while an empty array becomes an empty list, so the two
    // cases reach the superclass differently.
    this(city,
         countryName,
         postalCode,
         stateOrProvince,
         streetAddress,
         useDefaultEncoding,
         encodings == null ? null
                           : Arrays.asList(encodings));
  }

  /**
   * @see #ProductionPlace(String, String, String, String, String, List)
   */
  public ProductionPlace(String city,
                         String countryName,
                         String postalCode,
                         String stateOrProvince,
                         String streetAddress,
                         ConstraintSignPolicy.EncodingConstraint... encodings)
  {
    // Fixes the encoding flag to true and forwards the array unchanged to the boolean/varargs
    // overload.
    this(city,
         countryName,
         postalCode,
         stateOrProvince,
         streetAddress,
         true,
         encodings);
  }


  /**
   * @see #ProductionPlace(String, String, String, String, String, boolean, ConstraintSignPolicy.EncodingConstraint...)
   */
  public ProductionPlace(String city,
                         String countryName,
                         String postalCode,
                         String stateOrProvince,
                         String streetAddress,
                         List<ConstraintSignPolicy.EncodingConstraint> encodings)
  {
    // Same as the main constructor with the encoding flag fixed to true; the list is passed
    // through unchanged.
    this(city,
         countryName,
         postalCode,
         stateOrProvince,
         streetAddress,
         true,
         encodings);
  }

  public String getStreetAddress()
  {
    return (this.streetAddress);
  }

  public String getCity()
  {
    return (this.city);
  }

  public String getCountryName()
  {
    return (this.countryName);
  }

  public String getPostalCode()
  {
    return (this.postalCode);
  }

  public String getStateOrProvince()
  {
    return (this.stateOrProvince);
  }

  @Override
  public String toString()
  {
    // Appends the PDF location text in parentheses after the superclass text.
    return super.toString() + "(" + toPDFSignerLocation() + ")";
  }

  /**
   * @return {@link #toString()} formatted in a representation used by PDF signed properties
   */
  public String toPDFSignerLocation()
  {
    // Each part is skipped when null or empty. The postal code is followed by a space, the state
    // goes in parentheses, and the street and country are each prefixed by a comma and space.
    // Example: postal P, city C, state S, street T and country N give "P C (S), T, N". With only
    // country N set the result is ", N", and with all five empty it is the empty string.
    return (postalCode == null || postalCode.isEmpty() ? "" : postalCode + " ") + (city == null
                                                                                        || city.isEmpty()
                                                                                                          ? ""
                                                                                                          : city)
           + (stateOrProvince == null || stateOrProvince.isEmpty() ? "" : " (" + stateOrProvince + ")")
           + (streetAddress == null || streetAddress.isEmpty() ? "" : ", " + streetAddress)
           + (countryName == null || countryName.isEmpty() ? "" : ", " + countryName);
  }

  @Override
  public final List<String> getOIDs()
  {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames()
  {
    return NODENAMES;
  }
}
