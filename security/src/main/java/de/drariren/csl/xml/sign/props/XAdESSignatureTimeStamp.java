package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.props.SignatureTimestamp;

import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.etsi.uri._01903.v1_3.XAdESTimeStampType;
import org.etsi.uri._01903.v1_4.ValidationDataType;

/**
 * XAdESSignatureTimeStamp extends the default abstract internal representation of a timestamp of the enveloping
 * signature by a JAXB instance to represent the complete XAdES structure.
 *
 */
public class XAdESSignatureTimeStamp extends SignatureTimestamp
{

  /**
   * Null unless the constructor taking a XAdESTimeStampType and ValidationDataType was used.
   */
  private final ValidationDataType validationData;

  private final XAdESTimeStampType xadesTimestamp;

  /**
   * Basic constructor
   *
   * @param signatureTimeStamp signature timestamp to wrap
   */
  public XAdESSignatureTimeStamp(SignatureTimestamp signatureTimeStamp) throws IllegalArgumentException
  {
    this(signatureTimeStamp,
         signatureTimeStamp.isValidationDataUsed(),
         signatureTimeStamp.areOCSPResponsesUsed(),
         signatureTimeStamp.areCRLsUsed());
  }

  /**
   * Constructor
   *
   * @param signatureTimeStamp signature timestamp to wrap
   * @param validationDataUsed indicates if the ETSI v1.3 useValidationData attribute could be applied
   * @param ocspResponsesUsed indicates if the ETSI v1.3 useOCSPValues attribute could be applied
   * @param crlsUsed indicates if the ETSI v1.3 useCRLValues attribute could be applied
   */
  public XAdESSignatureTimeStamp(SignatureTimestamp signatureTimeStamp,
                                 boolean validationDataUsed,
                                 boolean ocspResponsesUsed,
                                 boolean crlsUsed)
  {
    super(signatureTimeStamp.getDigestAlgorithmURI(),
          signatureTimeStamp.getTimestamps(),
          validationDataUsed,
          ocspResponsesUsed,
          crlsUsed,
          signatureTimeStamp.useDefaultEncodings(),
          signatureTimeStamp.getEncodings());
    // This constructor keeps no XAdES structure, so both getters return null.
    xadesTimestamp = null;
    validationData = null;
  }

  /**
   * Constructor
   *
   * @param signatureTimeStamp signature timestamp to wrap
   */
  public XAdESSignatureTimeStamp(SignatureTimestamp signatureTimeStamp,
                                 XAdESTimeStampType xadesTimestamp,
                                 ValidationDataType validationData)
  {
    // The flags are derived from validationData: used exactly when it is non-null, and OCSP or CRL
    // only when the matching encapsulated list has entries.
    super(signatureTimeStamp.getDigestAlgorithmURI(),
          signatureTimeStamp.getTimestamps(),
          validationData != null,
          checkOCSP(validationData),
          checkCRL(validationData),
          signatureTimeStamp.useDefaultEncodings(),
          signatureTimeStamp.getEncodings());
    this.xadesTimestamp = xadesTimestamp;
    this.validationData = validationData;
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
}
