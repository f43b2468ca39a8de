/*
 * Mutable bag of timestamping settings that implements TimestampOptions: callers fill it through
 * the setters, and the getters hand the values back. The plugin ID is the only setting that is
 * checked; every other field is stored as given and stays null (or false for the hashed flag)
 * until it is set. TimestampProcessorImpl reads getTimestampPluginID() to choose which plugin does
 * the timestamping.
 */
package de.drariren.csl.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.tsp.TimestampConfiguration;
import de.drariren.csl.uom.tsp.TimestampOptions;
import de.drariren.csl.uom.tsp.TimestampPolicy;

import java.io.OutputStream;

public class TimestampOptionsImpl implements TimestampOptions {

    /**
     * Starts as false, so the options report unhashed input unless setHashed(true) is called.
     */
    private boolean isHashed = false;

    private DigestAlgorithm digestAlgorithm;

    private TimestampPolicy policy;

    private String timestampPluginID;

    private OutputStream outputStream;

    private TimestampConfiguration timestampConfiguration;

    @Override
    public boolean isHashed()
    {
        return isHashed;
    }

    public void setHashed(boolean isHashed)
    {
        this.isHashed = isHashed;
    }

    public void setTimestampConfiguration(TimestampConfiguration timestampConfiguration)
    {
        this.timestampConfiguration = timestampConfiguration;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    @Override
    public DigestAlgorithm getDigestAlgorithm()
    {
        return this.digestAlgorithm;
    }

    @Override
    public TimestampPolicy getPolicy()
    {
        return this.policy;
    }

    @Override
    public String getTimestampPluginID()
    {
        return this.timestampPluginID;
    }

    /**
     * Stores any value, null included; nothing here actually throws the declared exception.
     */
    public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) throws IllegalArgumentException
    {
        this.digestAlgorithm = digestAlgorithm;
    }

    public void setPolicy(TimestampPolicy policy)
    {
        this.policy = policy;
    }

    /**
     * Rejects null at once, so a later plugin lookup never gets a null ID from this class. An
     * empty string is still accepted.
     */
    public void setTimestampPluginID(String timestampPluginID) throws IllegalArgumentException
    {
        if (timestampPluginID == null)
        {
            throw new IllegalArgumentException("timestampPluginID can not be null");
        }
        this.timestampPluginID = timestampPluginID;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    @Override
    public TimestampConfiguration getTimestampConfiguration()
    {
        return timestampConfiguration;
    }

    public String getOutputStreamMetaInf()
    {
        return null;
    }
}
