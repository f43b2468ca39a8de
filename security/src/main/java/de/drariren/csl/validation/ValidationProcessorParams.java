/*
 * Carries a configuration and an optional temporary data manager as processor parameters for
 * validation, and both can be replaced through setters.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.util.TempDataManager;

public class ValidationProcessorParams implements ProcessorParameters
{

    private Configuration config;

    private TempDataManager tempDataManager;

    /**
     * @param config
     */
    public ValidationProcessorParams(final Configuration config)
    {
        // The one-argument form leaves the temporary data manager null, so callers of
        // getTempDataManager must handle null.
        this(config, null);
    }

    /**
     * @param config
     * @param tempDataManager
     */
    public ValidationProcessorParams(final Configuration config, final TempDataManager tempDataManager)
    {
        this.config = config;
        this.tempDataManager = tempDataManager;
    }

    /**
     * @return the config
     */
    public Configuration getConfig()
    {
        return config;
    }

    /**
     * @param config
     *            the config to set
     */
    public void setConfig(final Configuration config)
    {
        this.config = config;
    }

    /**
     * @return the tempDataManager
     */
    public TempDataManager getTempDataManager()
    {
        // Returns null when the instance was built without a manager and none was set later.
        return tempDataManager;
    }

    /**
     * @param tempDataManager
     *            the tempDataManager to set
     */
    public void setTempDataManager(final TempDataManager tempDataManager)
    {
        this.tempDataManager = tempDataManager;
    }

}
