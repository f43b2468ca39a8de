/*
 * Three constants naming kinds of trusted list, with no behaviour attached.
 */
package de.drariren.csl.validation.quality.cert.model.constant.tl;

public enum TrustedListType
{
    EUMS_TL,
    GOV_TL,
    CUSTOM_TL
}
