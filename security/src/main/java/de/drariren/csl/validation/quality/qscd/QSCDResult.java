/*
 * Outcomes of the key-storage check, each mapped by QSCDResultProcessor.
 */
package de.drariren.csl.validation.quality.qscd;

public enum QSCDResult
{
    PK_ON_QSCD_OR_SSCD,
    INDETERMINATE_DUE_TO_INCONSISTENT_QUALIFIERS,
    PK_NOT_ON_QSCD_OR_SSCD
}
