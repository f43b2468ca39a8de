package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.props.ContentTimestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.etsi.uri._01903.v1_3.IncludeType;
import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.etsi.uri._01903.v1_3.XAdESTimeStampType;
import org.etsi.uri._01903.v1_4.ValidationDataType;

/**
 * XAdESContentTimeStamp extends the default abstract internal representation of a timestamp of the signed XML data
 * object by a JAXB instance to represent the complete XAdES structure.
 *
 */
public class XAdESContentTimeStamp extends ContentTimestamp
{

  /**
   * Null when built from a XAdES structure without Include elements, or through the
   * single-argument constructor. The URI-list constructors always set an unmodifiable list, which
   * may be empty.
   */
  private final List<String> includedURIs;

  private final ValidationDataType validationData;

  private final XAdESTimeStampType xadesTimestamp;

  /**
   * Basic constructor
   *
   * @param contentTimeStamp content timestamp to wrap
   */
  public XAdESContentTimeStamp(ContentTimestamp contentTimeStamp)
  {
    this(contentTimeStamp, null, null);
  }

  /**
   * Constructor
   *
   * @param contentTimeStamp content timestamp to wrap
   */
  public XAdESContentTimeStamp(ContentTimestamp contentTimeStamp,
                               XAdESTimeStampType xadesTimestamp,
                               ValidationDataType validationData)
  {
    // The flags are derived from validationData, not from the wrapped timestamp. Validation data
    // counts as used exactly when it is non-null, and OCSP or CRL values only when the matching
    // encapsulated list has entries.
    super(contentTimeStamp.getDigestAlgorithmURI(),
          contentTimeStamp.getTimestamps(),
          validationData != null,
          checkOCSP(validationData),
          checkCRL(validationData),
          contentTimeStamp.useDefaultEncodings(),
          contentTimeStamp.getEncodings());
    this.xadesTimestamp = xadesTimestamp;
    this.validationData = validationData;
    // Include URIs are copied in document order into an unmodifiable list. The field stays null if
    // xadesTimestamp or its Include list is null.
    List<String> tmp = null;
    if (xadesTimestamp != null && xadesTimestamp.getInclude() != null)
    {
      tmp = new ArrayList<>();
      for (IncludeType include : xadesTimestamp.getInclude())
      {
        tmp.add(include.getURI());
      }
      tmp = Collections.unmodifiableList(tmp);
    }
    this.includedURIs = tmp;
  }

  /**
   * True only if RevocationValues holds at least one EncapsulatedOCSPValue. A null at any step
   * yields false.
   */
  private static boolean checkOCSP(ValidationDataType validationData)
  {
    RevocationValuesType rvt = (validationData != null && validationData.getRevocationValues() != null)
      ? validationData.getRevocationValues()
      : null;
    return (rvt != null && rvt.getOCSPValues() != null) ? !rvt.getOCSPValues()
                                                              .getEncapsulatedOCSPValue()
                                                              .isEmpty()
                                                        : false;
  }

  /**
   * True only if RevocationValues holds at least one EncapsulatedCRLValue. A null at any step
   * yields false.
   */
  private static boolean checkCRL(ValidationDataType validationData)
  {
    RevocationValuesType rvt = (validationData != null && validationData.getRevocationValues() != null)
      ? validationData.getRevocationValues()
      : null;
    return (rvt != null && rvt.getCRLValues() != null) ? !rvt.getCRLValues()
                                                             .getEncapsulatedCRLValue()
                                                             .isEmpty()
                                                       : false;
  }

  /**
   * Constructor
   *
   * @param contentTimeStamp content timestamp to wrap
   * @param includedURIs the list of included URIs
   */
  public XAdESContentTimeStamp(ContentTimestamp contentTimeStamp, List<String> includedURIs)
  {
    // All flags come from the wrapped timestamp. No XAdES structure or validation data is kept, so
    // both getters return null.
    super(contentTimeStamp.getDigestAlgorithmURI(),
          contentTimeStamp.getTimestamps(),
          contentTimeStamp.isValidationDataUsed(),
          contentTimeStamp.areOCSPResponsesUsed(),
          contentTimeStamp.areCRLsUsed(),
          contentTimeStamp.useDefaultEncodings(),
          contentTimeStamp.getEncodings());
    // Defensive copy, so later changes to the caller's list do not show here. A null argument
    // becomes an empty list.
    this.includedURIs = Collections.unmodifiableList(includedURIs == null ? new ArrayList<>() : new ArrayList<>(includedURIs));
    this.xadesTimestamp = null;
    this.validationData = null;
  }

  /**
   * Constructor
   *
   * @param contentTimeStamp content timestamp to wrap
   * @param includedURIs the list of included URIs
   * @param validationDataUsed indicates if the ETSI v1.3 useValidationData attribute could be applied
   * @param ocspResponsesUsed indicates if the ETSI v1.3 useOCSPValues attribute could be applied
   * @param crlsUsed indicates if the ETSI v1.3 useCRLValues attribute could be applied
   */
  public XAdESContentTimeStamp(ContentTimestamp contentTimeStamp, List<String> includedURIs,
                               boolean validationDataUsed, boolean ocspResponsesUsed, boolean crlsUsed)
  {
    // The given flags replace those of the wrapped timestamp.
    super(contentTimeStamp.getDigestAlgorithmURI(), contentTimeStamp.getTimestamps(),
          validationDataUsed, ocspResponsesUsed, crlsUsed, contentTimeStamp.useDefaultEncodings(), contentTimeStamp.getEncodings());
    this.includedURIs = Collections.unmodifiableList(includedURIs == null ? new ArrayList<>() : new ArrayList<>(includedURIs));
    this.xadesTimestamp = null;
    this.validationData = null;
  }

  /**
   * Get the validation data
   *
   * @return the validation data
   */
  public ValidationDataType getValidationData()
  {
    return validationData;
  }

  /**
   * Returns the XAdES v1.3 timestamp structure
   *
   * @return the XAdES v1.3 timestamp structure
   */
  public XAdESTimeStampType getXadesTimestamp()
  {
    return xadesTimestamp;
  }

  /**
   * Returns the list of included URIs
   * @return the list of included URIs
   */
  public List<String> getIncludedURIs()
  {
    return includedURIs;
  }
}
