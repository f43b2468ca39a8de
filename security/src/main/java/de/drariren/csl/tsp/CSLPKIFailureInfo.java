package de.drariren.csl.tsp;

import java.io.Serializable;

/**
 * Serializable form of the RFC 3161 / RFC 4210 PKIFailureInfo bits, in the bit values of BouncyCastle's
 * {@link org.bouncycastle.asn1.cmp.PKIFailureInfo} (e.g. 1073741824 = systemFailure).
 */
public class CSLPKIFailureInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    private final int value;

    public CSLPKIFailureInfo(int value)
    {
        this.value = value;
    }

    /**
     * @return the failure bits
     */
    public int intValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return "PKIFailureInfo: 0x" + Integer.toHexString(value);
    }
}
