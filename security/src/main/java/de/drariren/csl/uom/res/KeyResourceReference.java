package de.drariren.csl.uom.res;

/**
 * Basic interface for key resources - see {@link KeyResource}, an extension of {@link ResourceReference}. The
 * implementation should contain only {@link KeyResource#getKey()} specific parameters.
 */
public interface KeyResourceReference
    extends KeyResourceReferenceParameter, ResourceReference
{

    /**
     * Get the algorithm your key will be or is.<br>
     * <br>
     * Remark: Only for internal usage! To get all supported algorithms for key functions use
     * {@link #getKeyFunctionSupportedAlgorithms()}, {@link #supportedAlgorithms()}
     * or {@link #supportedAlgorithms(List)}. These methods (for external usage) are independent from the algorithm as
     * given by your key.
     * 
     * @return String your algorithm of your key from reference, if unknown (not available in this moment to get
     *         assert) null.
     */
    default String getAlgorithm()
    {
        // Used when no algorithm is set on the reference; AbstractKeyResourceReference returns
        // this whenever its own field is null.
        return "RSA";
    }

    /**
     * Get the format your key will be or is.
     * 
     * @return String your fromat of your key from reference, if unknown (not available in this moment to get assert)
     *         null.
     */
    default String getFormat()
    {
        // Used when no format is set on the reference; AbstractKeyResourceReference returns this
        // whenever its own field is null.
        return "PKCS#8";
    }

}
