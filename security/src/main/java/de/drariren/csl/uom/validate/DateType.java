/*
 * Kinds of time that a validation or signature date can be based on, with parsing and printing by
 * name and a mapping from timestamp quality.
 */
package de.drariren.csl.uom.validate;

public enum DateType {
  CLAIMED_SIGNING_TIME,
  SIGNATURE_TIME_MARK,
  TSA, // Timestamp
  TSS_ADES_QC_AND_QES,
  TSS_QC,
  QTST,
  SELECTED_TIME,
  EXISTENCE
  ;

  public static DateType parse(String s) {
    return valueOf(DateType.class, s);
  }

  public static String print(DateType vm) {
    return vm.toString();
  }

  public static DateType fromTimestampQuality(TimestampQuality quality) {
    switch (quality) {
      case QTST_EUMS_TL:
        return DateType.QTST;
      case TSA_TSS_QC_EUMS_TL:
        return DateType.TSS_QC;
      case TSA_TSS_AdES_QC_AND_QES_EUMS_TL:
        return DateType.TSS_ADES_QC_AND_QES;
      // Every other timestamp quality falls back to plain TSA. A null quality throws
      // NullPointerException from the switch.
      default:
        return DateType.TSA;
    }
  }
}
