package de.drariren.csl.uom.validate;

/**
 * Timestamp qualification as defined in ETSI TS 119 112-4-1
 */
@SuppressWarnings("java:S115")
public enum TimestampQuality
{
  /** the timestamp is qualified according to TrustedList Extension at a certain time */
  QTST_EUMS_TL,

  /** the timestamp is not qualified according to TrustedList Extension */
  NO_QTST_EUMS_TL,

  /** the timestamp is issued by a time-stamping service with qualification for time-stamping according to the EU MS
   * Trusted List extension, answering the CA/QC2 and QCQES in a qualified manner */
  TSA_TSS_QC_EUMS_TL,

  /** the timestamp is not qualified according to TrustedList Extension, answering the CA/QC2 and QCQES in a qualified
   * manner */
  NO_TSA_TSS_QC_EUMS_TL,

  /** the timestamp is issued by a time-stamping service with qualification for time-stamping according to the EU MS
   * Trusted List extension, answering the CA/QC2 and QCQES in a qualified manner */
  TSA_TSS_AdES_QC_AND_QES_EUMS_TL,

  /** the timestamp is not qualified according to TrustedList Extension, answering the CA/QC2 and QCQES in a qualified
   * manner */
  NO_TSA_TSS_AdES_QC_AND_QES_EUMS_TL,

  /** the timestamp is issued by a non-qualified time-stamping service from a trust service provider according to the
   * EU MS Trusted List */
  TSA_EUMS_TL,

  /** the timestamp is not issued by a time-stamping service from a trust service provider according to the EU MS
   * Trusted List */
  NO_TSA_EUMS_TL,

  /** The timestamp is issued within a digital time stamp service whose issuing certificate is validated by a trust
   * anchor in a gov-specific trusted list
   * such as the German BNetzA */
  TSA_GOV_TL,

  /** The timestamp is issued within a digital time stamp service with qualification for time-stamping whose issuing
   * certificate is validated by a trust
   * anchor in a gov-specific trusted list such as the German BNetzA */
  TSA_TSS_QC_GOV_TL,

  /** The timestamp is issued within a digital time stamp service with qualification for time-stamping, answering the
   * CA/QC2 and QCQES in a qualified manner with a trust anchor
   * validated by a gov-specific trusted list such as the German BNetzA */
  TSA_TSS_AdES_QC_AND_QES_GOV_TL,

  /** The timestamp is issued within a digital time stamp service whose issuing certificate is validated by a trust
   * anchor in a custom or arbitrary trusted list
   * (neither be the EU MS Trusted List, nor a gov-specific one, such as the German BNetzA trusted list) */
  TSA_CUSTOM_TL,

  /** The timestamp is issued within a digital time stamp service with qualification for time-stamping whose issuing
   * certificate is validated by a trust
   * anchor in a custom or arbitrary trusted list (neither be the EU MS Trusted List, nor a gov-specific one, such as
   * the German BNetzA trusted list) */
  TSA_TSS_QC_CUSTOM_TL,

  /** The timestamp is issued within a digital time stamp service with qualification for time-stamping, answering the
   * CA/QC2 and QCQES in a qualified manner with the respective issuing
   * trusted anchor validated by a custom or arbitrary trusted list (neither be the EU MS Trusted List, nor a
   * gov-specific one, such as the German BNetzA) */
  TSA_TSS_AdES_QC_AND_QES_CUSTOM_TL,

  /** the timestamp is issued within some digital time stamp service whose qualification could neither be assured
   * using the EU MS trusted list nor any other trusted list */
  DTST,

  /** The timestamp is qualified according to SigG */
  QTST_SIGG_EUMS_TL,

  /** The timestamp is not qualified according to SigG */
  NO_QTST_SIGG_EUMS_TL;

  /**
   * Maps stored text back to a constant. The text must match a constant name exactly, including
   * case (for example "QTST_EUMS_TL"). Any other text makes valueOf throw
   * IllegalArgumentException, and null throws NullPointerException.
   */
  public static TimestampQuality parse(String value)
  {
    return valueOf(value);
  }

  /**
   * Inverse of parse: printing a constant and parsing the result gives the same constant back.
   * Renaming a constant changes the printed text, so text stored under the old name will no longer
   * parse.
   */
  public static String print(TimestampQuality value)
  {
    // A null argument throws NullPointerException here instead of printing null.
    return value.name();

  }
}
