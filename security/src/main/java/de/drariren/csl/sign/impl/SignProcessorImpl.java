package de.drariren.csl.sign.impl;

import de.drariren.csl.sign.CSLSignatureProcessorException;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.ProcessorType;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.impl.AbstractRequestProcessor;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignProcessor;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.util.Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements {@link SignProcessor}.<br>
 * Does the following in order:
 * <ul>
 * <li>get the {@link SignPlugin} from the {@link SignOptions#getPluginID()}</li>
 * <li>get number of {@link DataToBeSigned}s to sign</li>
 * <li>let the {@link SignPlugin} sign and forward one signature
 * <b>only</b>, if <b>only</b> <code>one</code> {@link DataToBeSigned}<br>
 * is in the {@link SignRequest}<br>
 * <b>or</b><br>
 * the plugin supports to sign all together;<br>
 * in this case, forward the signature of all
 * {@link DataToBeSigned}, as one <code>SignedData</code> value in the {@link SignRequest}.</li>
 * <li>sign one {@link DataToBeSigned} and forward one signature in a new {@link SignRequest}
 * for<br>
 * every {@link DataToBeSigned} in the given {@link SignRequest}</li>
 * </ul>
 *
 */
@ProcessorType(id = RequestProcessor.ProcessorID.SIGN, type = SignProcessor.class)
public class SignProcessorImpl extends AbstractRequestProcessor implements SignProcessor
{

  /**
   * Must be set through setInstanceProvider before sign is called.
   */
  private InstanceProvider instanceProvider;

  private static final Logger LOG = LoggerFactory.getLogger(SignProcessorImpl.class);

  /**
   * Get {@link SignPlugin}, which fits the given {@link SignOptions#getPluginID()}
   * <br>
   * <br>
   *
   * @param signOptions options naming the ID of the {@link Plugin}
   * @return the {@link SignPlugin}
   * @throws CSLSignatureProcessorException on any error
   */
  private SignPlugin getSignPlugin(SignOptions signOptions) throws CSLSignatureProcessorException
  {
    SignPlugin plugin = null;
    String pluginID = signOptions.getPluginID();
    try
    {
      // The ID string is converted inside the try, so a conversion failure is also reported as
      // PLUGIN_NOT_FOUND with the cause kept.
      plugin = instanceProvider.getPlugin(Plugin.PluginID.byString(pluginID), SignPlugin.class);
    }
    catch (Exception e)
    {
      throw new CSLSignatureProcessorException(CSLSignatureProcessorException.Failure.PLUGIN_NOT_FOUND,
                                               "Unsupported Plugin ID or creation failed: " + pluginID, e);
    }
    // A lookup that returns null without throwing is reported with the same failure code.
    if (null == plugin)
    {
      throw new CSLSignatureProcessorException(CSLSignatureProcessorException.Failure.PLUGIN_NOT_FOUND,
                                               "plugin not created, plugin is null: " + pluginID);
    }
    return plugin;
  }

  /**
   * {@inheritDoc}
   *
   * @see SignProcessor#sign(SignRequest, Environment)
   */
  public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException
  {
    LOG.debug("entering sign processor");
    try
    {
      LOG.debug("sign processor preparing ...");
      SignPlugin signPlugin = null;
      try
      {
        LOG.debug("sign processor preparing ...");
        // Lookup failures leave sign directly as CSLSignatureProcessorException, because this call
        // is outside the catch blocks below.
        signPlugin = getSignPlugin(signRequest.getOptions());
      }
      finally
      {
        LOG.debug("sign processor prepared");
      }
      LOG.debug("sign processor processing ...");
      try
      {
        if (LOG.isDebugEnabled())
        {
          LOG.debug("matching plugin found: {}", signPlugin.getClass().getName());
        }
        List<DataToBeSigned> datasToBeSigned = signRequest.getDataToBeSigned();
        int dataToBeSignedCount = datasToBeSigned.size();
        if (LOG.isDebugEnabled())
        {
          LOG.debug("signing inputs: {}", dataToBeSignedCount);
        }
        boolean multipleSignedDataPlugin = signPlugin.isMultipleSignedDataPlugin();
        if (LOG.isDebugEnabled())
        {
          LOG.debug("plugin signing multiple inputs in one request: {}", multipleSignedDataPlugin);
        }
        // A single input goes to the plugin unchanged, whatever isMultipleSignedDataPlugin
        // reports.
        if (dataToBeSignedCount == 1)
        {
          LOG.debug("signing one document");
          return signPlugin.sign(signRequest, env);
        }
        if (multipleSignedDataPlugin)
        {
          LOG.debug("multiple signing in one step (supported by SignPlugin)");
          return signPlugin.sign(signRequest, env);
        }
        else
        {
          if (LOG.isDebugEnabled())
          {
            LOG.debug("single signing in several steps: {}", datasToBeSigned.size());
          }
          List<SignedData> resultList = new ArrayList<SignedData>();
          // Each item gets a new SignatureRequest sharing the original options, and results are
          // appended in input order. With an empty input list the plugin is never called and an
          // empty response is returned.
          for (DataToBeSigned dataToBeSigned : datasToBeSigned)
          {
            if (LOG.isDebugEnabled())
            {
              // indexOf reports the first equal element, so duplicates log the same index. It only
              // runs with debug enabled.
              LOG.debug("signing data #{}", datasToBeSigned.indexOf(dataToBeSigned));
            }
            SignedDataResponse sr = signPlugin.sign(new SignatureRequest(signRequest.getOptions(),
                                                                         Collections.singletonList(dataToBeSigned)),
                                                    env);
            resultList.addAll(sr.getDatas());
          }
          return new SignedDataResponseImpl(resultList);
        }
      }
      catch (CoreException e)
      {
        // CoreException from the plugin passes through unchanged. Anything else is wrapped as
        // PROCESSING_FAILED.
        throw e;
      }
      catch (Exception e)
      {
        throw new CSLSignatureProcessorException(CSLSignatureProcessorException.Failure.PROCESSING_FAILED, e);
      }
      finally
      {
        LOG.debug("sign processor finished");
      }
    }
    finally
    {
      LOG.debug("leaving sign processor");
    }
  }

  /**
   * Set the {@link InstanceProvider} to access other modules<br>
   * <br>
   *
   * @param instanceProvider the {@link InstanceProvider}
   */
  public synchronized void setInstanceProvider(final InstanceProvider instanceProvider)
  {
    this.instanceProvider = instanceProvider;
  }

  /**
   * No processor parameters are read.
   */
  public void setParams(ProcessorParameters params) throws Exception
  {}
}
