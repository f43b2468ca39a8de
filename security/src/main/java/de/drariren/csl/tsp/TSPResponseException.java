/*
 * Exception carrying the PKI status, failure info and status text of a failed timestamp response.
 * Every constructor ends in the first one, which tags the parent with Failure.TIMESTAMPING_FAILED.
 * BouncyCastle PKIFailureInfo values are converted to CSLPKIFailureInfo through their int value,
 * so getFailInfo always returns the CSL type.
 */
package de.drariren.csl.tsp;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;

/**
 * Exception for all errors encountered during a TSP Client run.
 * 
 */
public class TSPResponseException extends CSLTimestampException
{

    private static final long serialVersionUID = 1L;

    private final int pkiStatus;

    private final CSLPKIFailureInfo failInfo;

    private final String statusString;

    public TSPResponseException(int pkiStatus,
                                CSLPKIFailureInfo failInfo,
                                String statusString,
                                Throwable cause)
    {
        super(CSLTimestampException.Failure.TIMESTAMPING_FAILED, cause);
        this.failInfo = failInfo;
        this.pkiStatus = pkiStatus;
        this.statusString = statusString;
    }

    public TSPResponseException(int pkiStatus,
                                CSLPKIFailureInfo failInfo,
                                String statusString)
    {
        this(pkiStatus, failInfo, statusString, (Throwable)null);
    }

    public TSPResponseException(int pkiStatus,
                                PKIFailureInfo failInfo,
                                String statusString)
        throws TSPResponseException
    {
        // Delegates to the four-argument PKIFailureInfo constructor, which performs the
        // conversion, with no cause.
        this(pkiStatus, failInfo, statusString, null);
    }

    public TSPResponseException(int pkiStatus,
                                PKIFailureInfo failInfo,
                                String statusString,
                                Throwable cause)
        throws TSPResponseException
    {
        // failInfo.intValue() supplies the failure bits from which the CSLPKIFailureInfo is built.
        this(pkiStatus, new CSLPKIFailureInfo(failInfo.intValue()), statusString, cause);
    }

    public int getPkiStatus()
    {
        return pkiStatus;
    }

    public CSLPKIFailureInfo getFailInfo()
    {
        return failInfo;
    }

    public String getStatusString()
    {
        return statusString;
    }

}
