/*
 * Handles a timestamp request in two steps. It first looks up a TimestampPlugin through the
 * injected InstanceProvider, using the plugin ID from the request's options, and then hands the
 * request, transport client and environment to that plugin. setInstanceProvider has to be called
 * before timestamp. If it is not, the lookup fails inside the guarded call and is reported as
 * PLUGIN_NOT_FOUND. The nested finally blocks only log entry, preparation, processing and exit,
 * and they run on success and on failure alike.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.ProcessorType;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.impl.AbstractRequestProcessor;
import de.drariren.csl.uom.tsp.TimestampPlugin;
import de.drariren.csl.uom.tsp.TimestampProcessor;
import de.drariren.csl.uom.tsp.TimestampRequest;
import de.drariren.csl.uom.tsp.TimestampResponse;
import de.drariren.csl.uom.util.Environment;

import java.io.Closeable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ProcessorType(id = RequestProcessor.ProcessorID.TIMESTAMP, type = TimestampProcessor.class)
public class TimestampProcessorImpl extends AbstractRequestProcessor implements TimestampProcessor {

    private static final Logger LOG = LoggerFactory
            .getLogger(TimestampProcessorImpl.class);

    private InstanceProvider instanceProvider;

    @Override
    public TimestampResponse timestamp(final TimestampRequest timestampRequest,
            Closeable transportClient, Environment env)
            throws CoreException {
        TimestampResponse response = null;
        LOG.debug("entering timestamp processor");
        try {
            LOG.debug("timestamp processor preparing ...");
            // Stays null only if the lookup throws, and in that case the exception leaves the
            // method before the plugin is used.
            TimestampPlugin timestampPlugin = null;
            try {
                // There is no catch here, so lookup failures reach the caller unchanged. A request
                // whose getOptions() returns null fails with a NullPointerException before the
                // guarded lookup starts.
                timestampPlugin = getTimestampPlugin(timestampRequest);
            } finally {
                LOG.debug("timestamp processor prepared");
            }
            LOG.debug("timestamp processor processing ...");
            try {
                response = timestampPlugin.timestamp(timestampRequest,
                        transportClient, env);
            } catch (CoreException e) {
                // CoreException is rethrown as it is, so the plugin's own failure details are not
                // hidden inside the FAILED_UNKNOWN wrapper below.
                throw e;
            } catch (Exception e) {
                throw new CSLTimestampProcessorException(
                        CSLTimestampProcessorException.Failure.FAILED_UNKNOWN, e);
            } finally {
                LOG.debug("timestamp processor finished");
            }
        } finally {
            LOG.debug("leaving timestamp processor");
        }

        // This is the plugin's result, which may be null if the plugin returns null.
        return response;
    }

    private TimestampPlugin getTimestampPlugin(TimestampRequest timestampRequest)
            throws CSLTimestampProcessorException {
        TimestampPlugin timestampPlugin;
        String timestampPluginID
                = timestampRequest.getOptions().getTimestampPluginID();

        // Any exception counts as PLUGIN_NOT_FOUND, whether the ID string is not recognised, the
        // plugin fails to be created, or instanceProvider is null. The ID is added to the message.
        try {
            timestampPlugin = instanceProvider.getPlugin(Plugin.PluginID.byString(timestampPluginID),
                    TimestampPlugin.class);
        } catch (Exception e) {
            throw new CSLTimestampProcessorException(
                    CSLTimestampProcessorException.Failure.PLUGIN_NOT_FOUND,
                    "Unsupported Plugin ID or creation failed: " + timestampPluginID, e);
        }
        // A provider that returns null instead of throwing ends up as the same PLUGIN_NOT_FOUND
        // failure, so callers never receive a null plugin.
        if (timestampPlugin == null) {
            throw new CSLTimestampProcessorException(
                    CSLTimestampProcessorException.Failure.PLUGIN_NOT_FOUND,
                    "plugin not created, plugin is null: " + timestampPluginID);
        }
        return timestampPlugin;
    }

    @Override
    public void setParams(ProcessorParameters params) throws Exception {
        // no params so far
    }

    /**
     * Synchronized on this instance, but timestamp reads the field without locking.
     */
    public synchronized void setInstanceProvider(InstanceProvider instanceProvider)
    {
        this.instanceProvider = instanceProvider;
    }

}
