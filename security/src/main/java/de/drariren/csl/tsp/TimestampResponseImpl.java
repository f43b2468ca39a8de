/*
 * Timestamp response that passes its data to SignedDataResponseImpl and reads it back from there.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.tsp.TimestampResponse;

import java.util.List;

public class TimestampResponseImpl extends SignedDataResponseImpl implements TimestampResponse {

    private SignedData timestampedData;

    public TimestampResponseImpl(SignedData timestampedData) {
        super(timestampedData);
    }

    @Deprecated
    public TimestampResponseImpl(final List<SignedData> signedDatas) {
        super(signedDatas);
    }

    /**
     * Delegates to the parent's getSignedData(), so the result depends on which constructor was
     * used.
     */
    public SignedData getTimestampedData() {
        return super.getSignedData();
    }

}
