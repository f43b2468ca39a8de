/*
 * A process-wide client facade that forwards each operation to a request processor it looks up
 * from the InstanceProvider. Every operation follows the same steps. It asks the provider for the
 * processor by its ProcessorID and interface, with null params, and fails with PREPARE if none is
 * found. It then delegates the call, passes CoreExceptions through unchanged, and wraps anything
 * else as PROCESSING_FAILED. getInstance must be called first, and it fixes the provider used for
 * every later call.
 */
package de.drariren.csl.uom.client;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.InstanceProviderManaged;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.augment.AugmentProcessor;
import de.drariren.csl.uom.augment.AugmentRequest;
import de.drariren.csl.uom.client.CSLClientApiException.Failure;
import de.drariren.csl.uom.decrypt.DecryptProcessor;
import de.drariren.csl.uom.decrypt.DecryptRequest;
import de.drariren.csl.uom.decrypt.DecryptedDataResponse;
import de.drariren.csl.uom.hash.HashProcessor;
import de.drariren.csl.uom.hash.HashRequest;
import de.drariren.csl.uom.hash.HashResponse;
import de.drariren.csl.uom.sign.SignProcessor;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.tsp.TimestampProcessor;
import de.drariren.csl.uom.tsp.TimestampRequest;
import de.drariren.csl.uom.tsp.TimestampResponse;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateRequest;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.Closeable;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class is final and its constructor is private, so getInstance is the only way to get an
 * object.
 */
public final class CSLClientApiImpl implements CSLClientApi, InstanceProviderManaged
{
  private final static Logger LOG = LoggerFactory.getLogger(CSLClientApiImpl.class);
  
  /**
   * Created lazily by the first successful getInstance call and never replaced afterwards.
   */
  private static CSLClientApiImpl instance = null;
  
  /**
   * Non-null by construction. It is the only source of processors for every operation.
   */
  private final InstanceProvider manager;
  
  
  /**
   * The method is static and synchronized, so it already holds the class lock when it reaches the
   * inner block on the same lock. The provider check runs on every call, even after the instance
   * exists.
   */
  public static synchronized CSLClientApiImpl getInstance(InstanceProvider manager) throws CSLClientApiException
  {
    LOG.debug("getting CSLClientApiImpl singleton instance");
    if (Security.getProvider("BC") == null)
    {
      synchronized (CSLClientApiImpl.class)
      {
        CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
      }
    }
    
    // Only the first call's manager is used, and later calls ignore their argument. If the first
    // call passes null, it throws and leaves instance null, so a later call can still create it.
    if (instance == null)
    {
      LOG.debug("creating CSLClientApiImpl singleton instance");
      instance = new CSLClientApiImpl(manager);
    }
    return instance;
  }
  
  
  private CSLClientApiImpl(InstanceProvider manager) throws CSLClientApiException
  {
    super();
    // A null manager is rejected here and not later, so every processor lookup can rely on a
    // provider being present.
    if (manager == null)
    {
      throw new CSLClientApiException(CSLClientApiException.Failure.PREPARE, "manager instance can not be null");
    }
    this.manager = manager;
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.sign.Signing#sign(de.drariren.csl.uom.sign.SignRequest)
   */
  @SuppressWarnings("unchecked")
  @Override
  public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException
  {
    try
    {
      LOG.debug("calling SignProcessor");
      // The processor comes from the manager on every call and is not stored, so each call gets
      // whatever the provider returns at that moment.
      SignProcessor processor = checkRequestProcessor(RequestProcessor.ProcessorID.SIGN, this.manager.getRequestProcessor(RequestProcessor.ProcessorID.SIGN,
                                                                                                                          SignProcessor.class, null));
      return processor.sign(signRequest, env);
    }
    catch (CoreException cex)
    {
      // CSLClientApiException extends CoreException, so the PREPARE error from
      // checkRequestProcessor also passes through here unchanged and is not rewrapped as
      // PROCESSING_FAILED.
      throw cex;
    }
    catch (Exception e)
    {
      // Runtime failures, including any unchecked exception thrown by the provider lookup, become
      // PROCESSING_FAILED with the original message appended and the original exception kept as
      // the cause.
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at signing with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      // Logged on success and on failure alike, because it sits in finally.
      LOG.debug("SignProcessor finished");
    }
  }
  
  
  /**
   * Returns the same reference it is given, so a call site can check and assign in one expression.
   * The ID is used only in the error text.
   */
  private static <R extends RequestProcessor> R checkRequestProcessor(RequestProcessor.ProcessorID processorID,
                                                                      R requestProcessor) throws CSLClientApiException
  {
    if (requestProcessor == null)
    {
      throw new CSLClientApiException(Failure.PREPARE, "request processor not found by processor ID: " + processorID);
    }
    return requestProcessor;
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.hash.Hashing#hash(de.drariren.csl.uom.hash.HashRequest)
   */
  @SuppressWarnings("unchecked")
  @Override
  public HashResponse hash(HashRequest hashRequest, Environment env) throws CoreException
  {
    try
    {
      LOG.debug("calling HashProcessor");
      HashProcessor processor = checkRequestProcessor(RequestProcessor.ProcessorID.HASH, this.manager.getRequestProcessor(RequestProcessor.ProcessorID.HASH,
                                                                                                                          HashProcessor.class, null));
      // The environment is passed on unchanged, and the processor decides what a null one means.
      return processor.hash(hashRequest, env);
    }
    catch (CoreException cex)
    {
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at hashing with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("HashProcessor finished");
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.validate.Validating#validate(de.drariren.csl.uom.validate.ValidateRequest)
   */
  @SuppressWarnings("unchecked")
  @Override
  public ValidateResponse validate(ValidateRequest validateRequest) throws CoreException
  {
    
    try
    {
      LOG.debug("calling ValidateProcessor");
      // This overload takes no environment. The lookup and error handling are the same as for
      // signing.
      ValidateProcessor processor = checkRequestProcessor(RequestProcessor.ProcessorID.VALIDATE,
                                                          this.manager.getRequestProcessor(RequestProcessor.ProcessorID.VALIDATE,
                                                                                           ValidateProcessor.class,
                                                                                           null));
      return processor.validate(validateRequest);
    }
    catch (CoreException cex)
    {
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at validating with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("ValdidateProcessor finished");
    }
    
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.validate.Validating#validate(de.drariren.csl.uom.SignedData)
   */
  @SuppressWarnings("unchecked")
  @Override
  public ObjectValidationResult validate(SignedData signedData, ValidateOptions options) throws CoreException
  {
    try
    {
      LOG.debug("calling ValidateProcessor");
      // This validates one SignedData with explicit options, while the other overload takes a
      // whole request. Both resolve the same VALIDATE processor.
      ValidateProcessor processor = checkRequestProcessor(RequestProcessor.ProcessorID.VALIDATE,
                                                          this.manager.getRequestProcessor(RequestProcessor.ProcessorID.VALIDATE,
                                                                                           ValidateProcessor.class,
                                                                                           null));
      return processor.validate(signedData, options);
    }
    catch (CoreException cex)
    {
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at validating with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("ValidateProcessor finished");
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.tsp.Timestamping#timestamp(de.drariren.csl.uom.tsp.TimestampRequest,
   * java.io.Closeable, de.drariren.csl.uom.util.Environment)
   */
  @SuppressWarnings("unchecked")
  @Override
  public TimestampResponse timestamp(TimestampRequest timestampRequest, Closeable transportClient, Environment env) throws CoreException
  {
    try
    {
      LOG.debug("calling TimestampProcessor");
      TimestampProcessor processor = checkRequestProcessor(RequestProcessor.ProcessorID.TIMESTAMP,
                                                           this.manager.getRequestProcessor(RequestProcessor.ProcessorID.TIMESTAMP,
                                                                                            TimestampProcessor.class,
                                                                                            null));
      // The transport client is only passed on. This method does not close it, so closing stays
      // with the caller or the processor.
      return processor.timestamp(timestampRequest, transportClient, env);
    }
    catch (CoreException cex)
    {
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at timestamping with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("TimestampProcessor finished");
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.augment.Augmenting#augment(de.drariren.csl.uom.augment.AugmentRequest)
   */
  @SuppressWarnings("unchecked")
  @Override
  public SignedDataResponse augment(AugmentRequest augmentRequest) throws CoreException
  {
    try
    {
      LOG.debug("calling AugmentProcessor");
      // Resolved under the AUGMENT ID and typed as AugmentProcessor, the interface that combines
      // processor setup with augment.
      AugmentProcessor augmentProcessor = checkRequestProcessor(RequestProcessor.ProcessorID.AUGMENT,
                                                                this.manager.getRequestProcessor(RequestProcessor.ProcessorID.AUGMENT,
                                                                                                 AugmentProcessor.class,
                                                                                                 null));
      return augmentProcessor.augment(augmentRequest);
    }
    catch (CoreException cex)
    {
      // (core-) exception thrown by the processor, just forward it.
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at augmenting with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("AugmentProcessor finished");
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see
   * de.drariren.csl.uom.decrypt.Decrypting#decrypt(de.drariren.csl.uom.decrypt.DecryptRequest)
   */
  @SuppressWarnings("unchecked")
  @Override
  public DecryptedDataResponse decrypt(DecryptRequest decryptRequest, Environment env) throws CoreException
  {
    try
    {
      LOG.debug("calling DecryptProcessor");
      // The decrypt path follows the same lookup, passthrough and wrapping steps as sign and hash,
      // and it also forwards the environment.
      DecryptProcessor decryptProcessor = checkRequestProcessor(RequestProcessor.ProcessorID.DECRYPT,
                                                                this.manager.getRequestProcessor(RequestProcessor.ProcessorID.DECRYPT,
                                                                                                 DecryptProcessor.class,
                                                                                                 null));
      return decryptProcessor.decrypt(decryptRequest, env);
    }
    catch (CoreException cex)
    {
      // (core-) exception thrown by the processor, just forward it.
      throw cex;
    }
    catch (Exception e)
    {
      throw new CSLClientApiException(Failure.PROCESSING_FAILED, "CSLClientApi failed at decrypting with not expected exception: "
                                                                 + e.getMessage(),
                                      e);
    }
    finally
    {
      LOG.debug("DecryptProcessor finished");
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.InstanceProviderManaged#getInstanceProvider()
   */
  @Override
  public InstanceProvider getInstanceProvider()
  {
    // Returns the manager given when the singleton was created, whatever later getInstance calls
    // passed.
    return this.manager;
  }
  
}
