package de.drariren.csl.tsl;

/**
 * The trusted list types
 */
public enum TLType {

    /**
     * The country trusted list published by the official country TL scheme operator
     */
    OFFICIAL,
    /**
     * The country trusted list published by the vendor
     */
    DRARIREN,
    /**
     * The country trusted list does not match one of the above types
     */
    CUSTOM
}
