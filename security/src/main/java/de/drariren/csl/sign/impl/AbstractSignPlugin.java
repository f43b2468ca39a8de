/*
 * Base for sign plugins. The constructor registers a JCE provider JVM-wide and keeps an
 * unmodifiable copy of the supported Document output classes. initialize stores the
 * InstanceProvider that getProcessor, getManagerService and getSignPlugin later read, so it must
 * run before any lookup. Static helpers validate a SignRequest, check that all signer infos share
 * one class, and match a plugin's PluginType annotation against an expected ID.
 * getAssertedSignPlugin chains the lookup with that annotation check. The two wrap overloads
 * decorate an environment or a private key resource with the data being signed.
 */
package de.drariren.csl.sign.impl;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironmentImpl;
import de.drariren.csl.sign.dtbs.DtbsPrivateKeyResourceImpl;
import de.drariren.csl.sign.keydelegate.PrivateKeyResourceWrapperFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.impl.AbstractPlugin;
import de.drariren.csl.uom.jce.CSLCryptoProvider;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.impl.CounterSignerInfo;
import de.drariren.csl.uom.util.Environment;

import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Abstract super class for all sign plugins
 *
 */
public abstract class AbstractSignPlugin extends AbstractPlugin implements SignPlugin
{

  /**
   * Null until initialize is called; getSignPlugin checks for that, but getProcessor dereferences
   * it directly.
   */
  protected InstanceProvider instanceProvider;

  /**
   * Set once in the constructor and never null or empty, so callers of getDocumentOutputClasses
   * can rely on at least one entry.
   */
  private final List<Class<? extends Document>> documentOutputClasses;

  /**
   * Builds, but does not throw, an exception wrapping e, with the message assembled from parts.
   * "prepare " is added only for SIGNING_PREPARE, and the prefix plus a space only when it is
   * non-null. Example: SIGNING_PREPARE with prefix "CMS" gives "failed to prepare CMS sign with
   * not expected exception: " followed by e's message; with any other failure and a null prefix it
   * gives "failed to sign with not expected exception: " and the message.
   */
  public static CSLSignatureException handleUnknownExceptions(CSLSignatureException.Failure signingFailure, String prefix, Exception e)
  {
    return new CSLSignatureException(signingFailure, "failed to "
                                                     + (CSLSignatureException.Failure.SIGNING_PREPARE == signingFailure ? "prepare "
                                                                                                                        : "")
                                                     + (null == prefix ? "" : prefix + " ")
                                                     + "sign with not expected exception: " + e.getMessage(),
                                     e);
  }

  /**
   * Constructor supporting one or more different {@link Document} implementation classes as outputs.
   * A null result type or an empty list results in an {@link CSLSignatureException} instance
   * thrown.<br>
   *
   * @param documentOutputClasses
   * @throws CSLSignatureException
   */
  protected AbstractSignPlugin(List<Class<? extends Document>> documentOutputClasses) throws CSLSignatureException
  {
    // Registration is JVM-wide and runs before the argument checks, so it happens even when the
    // constructor then throws. The lookup by name skips addProvider once a provider named CPP is
    // present.
    if ( Security.getProvider("CPP") == null)
    {
      Security.addProvider(new CSLCryptoProvider());
    }
    // Null and empty lists are rejected separately only to give distinct messages; either would
    // leave the plugin with no output type.
    if (null == documentOutputClasses)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "plugin must support at least one Document implementation, null invalid");
    }
    if (documentOutputClasses.isEmpty())
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "plugin must support at least one Document implementation, empty list invalid");
    }
    // Copying before wrapping means later changes to the caller's list don't show through, and
    // getDocumentOutputClasses can return the field itself.
    this.documentOutputClasses = Collections.unmodifiableList(new ArrayList<Class<? extends Document>>(documentOutputClasses));
  }

  /**
   * May be called again to replace the provider. Passing null makes getSignPlugin throw
   * SIGNING_PREPARE.
   */
  public synchronized void initialize(final InstanceProvider instanceProvider)
  {
    this.instanceProvider = instanceProvider;
  }

  @Override
  public boolean isMultipleSignedDataPlugin()
  {
    // Returning false tells a caller such as SignProcessorImpl to split a request with several
    // DataToBeSigned into one request per item. Subclasses override this to sign all items in a
    // single call.
    return false;
  }

  /**
   * Checks run in a fixed order and throw SIGNING_PREPARE at the first failure: request, exactly
   * one DataToBeSigned, that item non-null, its documents non-null and non-empty, options, signer
   * infos non-null and non-empty, every signer info with a key. The same request is returned so
   * the call can be used inline. A request with two items fails at the size check.
   */
  public static SignRequest checkSignRequest(SignRequest signRequest) throws CSLSignatureException
  {
    if (null == signRequest)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "signing without valid request not possible");
    }
    List<DataToBeSigned> datasToBeSigned = signRequest.getDataToBeSigned();
    if (null == datasToBeSigned || datasToBeSigned.size() != 1)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "only one signed data at request supported for signing");
    }
    DataToBeSigned dataToBeSigned = datasToBeSigned.get(0);
    if (null == dataToBeSigned)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "data to be signed can not be null");
    }
    List<? extends Document> documents = dataToBeSigned.getDocuments();
    if (null == documents || documents.isEmpty())
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "documents to be signed can not be null or empty");
    }
    SignOptions signOptions = signRequest.getOptions();
    if (null == signOptions)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "SignOptions can not be null");
    }
    Set<SignerInfo> signerInfos = signOptions.getSignerInfos();
    if (null == signerInfos || signerInfos.isEmpty())
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "signer infos can not be null or empty");
    }
    for (SignerInfo signerInfo : signerInfos)
    {
      if (null == signerInfo.getKey())
      {
        throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                        "referenced key of SignerInfo can not be null");
      }
    }
    return signRequest;
  }

  /**
   * Check if all signer infos are at least of class CounterSignerInfo
   *
   * @param options sign options bearing all signer info instances
   * @return true if all signer infos are instances of class CounterSignerInfo, false otherwise
   * @throws CSLSignatureException thrown in case of inconsistent signer info instances
   */
  public static boolean allCounterSignerInfo(SignOptions options) throws CSLSignatureException
  {
    // The first signer info's class is remembered and each later one must have exactly that class;
    // a subclass counts as different. Only the exact class CounterSignerInfo gives true, and an
    // empty set leaves tmpclass null and gives false. Example: two CounterSignerInfo instances
    // give true; a CounterSignerInfo plus another type throws, and set iteration order decides
    // which class the message names first.
    Class<?> tmpclass = null;
    for (SignerInfo signerInfo : options.getSignerInfos())
    {
      if (tmpclass == null)
      {
        tmpclass = signerInfo.getClass();
      }
      if (!tmpclass.equals(signerInfo.getClass()))
      {
        throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                        "inconsistent type of signer infos, at least two different types are used: "
                                                                                                                  + tmpclass
                                                                                                                  + " and "
                                                                                                                  + signerInfo.getClass());
      }
    }
    return CounterSignerInfo.class.equals(tmpclass);
  }

  /**
   * @param processorType
   * @param id
   * @return request processor from manager service
   * @throws Exception
   */
  public final RequestProcessor getProcessor(final Class<? extends RequestProcessor> processorType,
                                             final RequestProcessor.ProcessorID id) throws Exception
  {
    // Passes null as the third argument; throws NullPointerException if initialize has not set a
    // provider.
    return instanceProvider.getRequestProcessor(id, processorType, null);
  }

  /**
   * {@inheritDoc}
   *
   * @see SignPlugin#getDocumentOutputClasses()
   */
  public List<Class<? extends Document>> getDocumentOutputClasses()
  {
    // Callers cannot modify the returned list.
    return this.documentOutputClasses;
  }

  /**
   * @return the manager service
   */
  public InstanceProvider getManagerService()
  {
    return instanceProvider;
  }

  /**
   * The checks run in order. A null expected ID throws. A null plugin passes through. Otherwise
   * the plugin's runtime class must carry PluginType with type exactly SignPlugin.class and an id
   * equal to requiredPluginID.
   */
  public static SignPlugin assertSignPlugin(SignPlugin signPlugin, Plugin.PluginID requiredPluginID) throws CSLSignatureException
  {
    if (null == requiredPluginID)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "SignPlugin cannot checked without expected PluginID value, PluginID is null, not null value is required");
    }
    if (null == signPlugin)
    {
      // Null is returned without error, so callers must handle a null result themselves.
      return null;
    }
    PluginType annotation = signPlugin.getClass().getAnnotation(PluginType.class);
    if (null == annotation)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "SignPlugin instance missing required PluginType annotation");
    }
    if (!SignPlugin.class.equals(annotation.type()))
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "PluginType annotation of SignPlugin instance requires expected type SignPlugin.class, found annoation type value: "
                                                                                                                                                        + annotation.type());
    }
    if (requiredPluginID != annotation.id())
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "PluginType annotation of SignPlugin instance requires expected ID "
                                                                                                          + requiredPluginID
                                                                                                          + ", found annotation id value: "
                                                                                                          + annotation.id());
    }
    return signPlugin;
  }

  /**
   * Verifies that the looked-up plugin is annotated with the same ID it was requested by, so a
   * provider handing back a plugin of another ID is caught.
   */
  protected SignPlugin getAssertedSignPlugin(final Plugin.PluginID pluginID) throws CoreException
  {
    return assertSignPlugin(getSignPlugin(pluginID), pluginID);
  }

  /**
   * Requires a provider from initialize. A CoreException from the lookup is rethrown unchanged.
   * Any other exception becomes SIGNING_FAILED, carrying only its message and not the exception
   * itself as cause.
   */
  protected SignPlugin getSignPlugin(final Plugin.PluginID pluginID) throws CoreException
  {
    if (null == getManagerService())
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_PREPARE,
                                      "finding and creating a SignPlugin requires missing instance provider");
    }
    try
    {
      return getManagerService().getNotNullPlugin(pluginID, SignPlugin.class);
    }
    catch (CoreException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(CSLSignatureException.Failure.SIGNING_FAILED,
                                      "finding and creating a SignPlugin instance to sign CMS/XML failed: "
                                                                                                           + e.getMessage());
    }
  }

  /**
   * Wraps in two layers: DtbsPrivateKeyResourceImpl first binds the resource to the transport
   * environment, then the factory singleton wraps that result, so the factory's wrapper is
   * outermost.
   */
  protected PrivateKeyResource wrap(PrivateKeyResource privateKeyResource,
                                    DtbsDocumentsTransportEnvironment dtbsDocumentsTransportEnvironment)
  {
    return PrivateKeyResourceWrapperFactory.getInstance()
                                           .wrap(DtbsPrivateKeyResourceImpl.wrap(privateKeyResource,
                                                                                 dtbsDocumentsTransportEnvironment));
  }

  /**
   * Binds the environment to the data being signed; the result is the form the key-resource wrap
   * overload expects.
   */
  protected DtbsDocumentsTransportEnvironment wrap(final Environment environment, DataToBeSigned dataToBeSigned)
  {
    return DtbsDocumentsTransportEnvironmentImpl.wrap(environment, dataToBeSigned);
  }
}
