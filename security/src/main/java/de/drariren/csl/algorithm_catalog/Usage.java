package de.drariren.csl.algorithm_catalog;

/**
 * Each constant carries a verify flag, a content flag and the id string used for this usage. forID
 * maps the id back to the constant.
 */
public enum Usage
{
    SIGN_DATA(false, true, "usageAI"),
    SIGN_CERTIFICATE(false, false, "usageAZ"),
    SIGN_OCSP(false, true, "usageAO"),
    SIGN_TIMESTAMP(false, true, "usageAT"),
    VERIFY_CERTIFICATE_SIGNATURE(true, false, "usageDZ"),
    VERIFY_DATA_SIGNATURE(true, true, "usageDI"),
    VERIFY_OCSP_SIGNATURE(true, true, "usageDO"),
    VERIFY_TIMESTAMP_SIGNATURE(true, true, "usageDT");

    private boolean verify;
    private boolean content;
    private String id;


    /**
     * The argument order is (verify, content, id). For example, SIGN_CERTIFICATE is creation over
     * a certificate, not over content.
     */
    Usage(boolean verify, boolean content, String id)
    {
        this.verify = verify;
        this.content = content;
        this.id = id;
    }


    public String getId()
    {
        return id;
    }


    /**
     * If true, this is a Usage for signature verification, if false for signature creation.
     * 
     * @return true for signature verification
     */
    public boolean isVerify()
    {
        return verify;
    }


    /**
     * If true, this is a Usage for a signature over content data.
     * 
     * @return true if the signature covers content data
     */
    public boolean isContentSignature()
    {
        return content;
    }


    /**
     * The match is exact and case-sensitive. A null or unknown id throws IllegalArgumentException.
     */
    public static Usage forID(String id) throws IllegalArgumentException
    {
        for (Usage usage : values())
        {
            if (usage.id.equals(id))
            {
                return usage;
            }
        }
        throw new IllegalArgumentException("Usage with id " + id + " unknown");
    }


    /**
     * This follows declaration order, so reordering the constants changes the mapping. For
     * example, 0 gives SIGN_DATA, 7 gives VERIFY_TIMESTAMP_SIGNATURE, and 8 throws.
     */
    public static Usage forOrdinal(int ordinal) throws IllegalArgumentException
    {
        if (ordinal >= 0 && ordinal < Usage.values().length)
        {
            return Usage.values()[ordinal];
        }
        throw new IllegalArgumentException("Usage with ordinal " + ordinal + " unknown");
    }
}
