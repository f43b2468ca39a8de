/*
 * Wraps a client API and brackets delegated requests with allocating resources from a resource
 * manager and releasing them afterwards. Resources come only from the request's options when those
 * are sign options; otherwise nothing is allocated or released. Sign and decrypt also replace
 * references in the request with the allocated resources and build a fresh request from the
 * resulting options before delegating. Sign wraps non-core failures as CSLServerApiException, with
 * PREPARE before delegation and PROCESSING_FAILED during it, while the other operations let
 * exceptions propagate unchanged. The validate overload taking signed data delegates directly with
 * no resource handling.
 */
package de.drariren.csl.uom.server;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.Request;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.augment.AugmentRequest;
import de.drariren.csl.uom.client.CSLClientApi;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.decrypt.DecryptOptions;
import de.drariren.csl.uom.decrypt.DecryptRequest;
import de.drariren.csl.uom.decrypt.DecryptedDataResponse;
import de.drariren.csl.uom.decrypt.impl.DecryptRequestImpl;
import de.drariren.csl.uom.hash.HashRequest;
import de.drariren.csl.uom.hash.HashResponse;
import de.drariren.csl.uom.jce.CSLCryptoProvider;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReferenceParameter;
import de.drariren.csl.uom.res.ResourcesUtil;
import de.drariren.csl.uom.res.management.ResourceManager;
import de.drariren.csl.uom.server.CSLServerApiException.Failure;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.tsp.TimestampRequest;
import de.drariren.csl.uom.tsp.TimestampResponse;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.ValidateRequest;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.Closeable;
import java.security.Security;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the server side CSL API of the UOM.
 * 
 * <br/>
 * <br/>
 * {@link CSLServerApiImpl} offers pre-functionality:
 * allocation of referenced resources and modification of requests before call of according functionality
 * of the wrapped {@link CSLClientApi}.
 * 
 */
public final class CSLServerApiImpl implements CSLServerApi {

    /**
     * Delegate that performs each operation once this class has prepared resources; the
     * constructor rejects null, so it is never null afterwards.
     */
    private final CSLClientApi cslClientApi;

    /**
     * Manager used to allocate and release referenced resources
     */
    private final ResourceManager resourceManager;


    /**
     * @param resourceManager manager used to allocate and release referenced resources
     * @param cslClientApi the API the requests are delegated to
     * @throws CSLServerApiException if any of the given arguments is {@code null}
     */
    public CSLServerApiImpl(ResourceManager resourceManager, CSLClientApi cslClientApi) throws CSLServerApiException {
        // @formatter:off
        if(resourceManager == null) { throw new CSLServerApiException(Failure.PREPARE, "ResourceManager instance can not be null"); }
        if(cslClientApi == null) { throw new CSLServerApiException(Failure.PREPARE, "CSLClientApi instance can not be null"); }
        // @formatter:on
        this.resourceManager = resourceManager;
        this.cslClientApi = cslClientApi;
        // Security.addProvider appends the provider at the end of the preference list; the name
        // check keeps repeated construction from adding another once a provider named CPP is
        // installed.
        if (Security.getProvider("CPP") == null) {
            Security.addProvider(new CSLCryptoProvider());
        }
    }

    /**
     * Runs three phases: allocate resources, check options and rebuild the request, then delegate.
     * Each phase wraps non-core exceptions with its own Failure, and once allocation has succeeded
     * the resources are released on every path.
     */
    @Override
    public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException {

        try {
            // Stays null when the options are not SignOptions; releaseResources treats null as
            // nothing to release.
            Set<Resource> resources = null;
            try {
                resources = allocateResources(signRequest);
            }
            catch (CoreException e) {
                throw e;
            }
            catch (Exception e) {
                // Core exceptions were rethrown unchanged just above so their own failure
                // information is kept; only other exceptions are wrapped as PREPARE.
                throw new CSLServerApiException(Failure.PREPARE, e);
            }

            SignRequest signRequestWithResources = null;
            try {
                // A ClassCastException here is caught below, releases the resources and
                // is reported as PREPARE.
                SignOptions options = signRequest.getOptions();
                if (options == null) {
                    throw new CSLServerApiException(Failure.PREPARE, "no sign options specified or configured");
                }
                Set<SignerInfo> signerInfos = options.getSignerInfos();
                if (signerInfos == null || signerInfos.isEmpty()) {
                    throw new CSLServerApiException(Failure.PREPARE, "no sign infos specified or configured");
                }
                // Only the first signer info returned by the set's iterator is checked for a key;
                // with several entries, which one comes first depends on the set implementation.
                if (signerInfos.iterator().next().getKey() == null) {
                    throw new CSLServerApiException(Failure.PREPARE, "no signer key specified or configured");
                }

                ResourcesUtil.replaceReferencesWithResources(signRequest, resources);
                // The options are fetched again after the replacement instead of reusing options,
                // so the new request carries whatever the request holds once references are
                // replaced.
                SignOptions resourcesOptions = signRequest.getOptions();
                // The delegated request is a new SignatureRequest combining those options with the
                // original data to be signed.
                signRequestWithResources = new SignatureRequest(resourcesOptions, signRequest.getDataToBeSigned());
            }
            catch (CoreException e) {
                // Released here because the delegation step, which would otherwise release them,
                // is never reached.
                releaseResources(resources);
                throw e;
            }
            catch (Exception e) {
                releaseResources(resources);
                throw new CSLServerApiException(Failure.PREPARE, e);
            }

            // From here the private overload is responsible for releasing the resources, in its
            // finally block.
            return sign(env, resources, signRequestWithResources);
        }
        catch (CoreException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CSLServerApiException(Failure.PROCESSING_FAILED, e);
        }
    }

    /**
     * Delegates the prepared request and releases the resources whether the call returns or
     * throws; non-core exceptions become PROCESSING_FAILED.
     */
    private SignedDataResponse sign(Environment env, Set<Resource> resources, SignRequest signRequestWithResources)
            throws CoreException, CSLServerApiException {
        try {
            return cslClientApi.sign(signRequestWithResources, env);
        }
        catch (CoreException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CSLServerApiException(Failure.PROCESSING_FAILED, e);
        }
        finally {
            releaseResources(resources);
        }
    }

    /**
     * Skips the manager for null or empty sets, which covers operations whose options produced no
     * allocation.
     */
    private void releaseResources(Set<Resource> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        resourceManager.releaseResources(resources);
    }

    /**
     * Collects resource references from sign options and either uses them as they are when each is
     * already a Resource or asks the manager to allocate them all. For example, with two
     * references where the second is not a Resource, the scan stops at the second and the whole
     * set, including the first, goes to the manager. With no references the flag stays true and an
     * empty set is returned. Non-sign options yield null.
     */
    private Set<Resource> allocateResources(Request<?, ?> uRequest) throws CoreException {

        Options<?> options = uRequest.getOptions();
        if (options instanceof SignOptions) {
            SignOptions signOptions = (SignOptions)options;
            Set<ResourceReferenceParameter> resourceReferences = ResourcesUtil.findResourceReferences(signOptions);

            boolean allResourceWithReference = true;
            for (ResourceReferenceParameter resourceReference : resourceReferences) {
                // The &= together with the break ends the scan at the first reference that is not
                // a Resource.
                allResourceWithReference &= Resource.class.isInstance(resourceReference);
                if (!allResourceWithReference)
                    break;
            }
            if (allResourceWithReference) {
                // we do not need to allocate the referenced resources,
                // because they are fully specified by the user (OK, we trust our user)
                Set<Resource> result = new HashSet<Resource>();
                for (ResourceReferenceParameter resourceReference : resourceReferences) {
                    result.add((Resource)resourceReference);
                }
                return result;
            }

            // The manager receives the full reference set, including any entries that are already
            // Resources.
            return resourceManager.allocateResources(resourceReferences);
        }
        return null;
    }

    @Override
    public HashResponse hash(HashRequest request, Environment env) throws CoreException {
        // Allocation happens before the try, so if it throws there is nothing to release; the
        // finally releases after delegation whatever its outcome.
        Set<Resource> resources = allocateResources(request);
        try {
            return cslClientApi.hash(request, env);
        }
        finally {
            releaseResources(resources);
        }
    }

    @Override
    public SignedDataResponse augment(AugmentRequest request) throws CoreException {
        // Same allocate, delegate, release pattern as hash.
        Set<Resource> resources = allocateResources(request);
        try {
            return cslClientApi.augment(request);
        }
        finally {
            releaseResources(resources);
        }
    }

    @Override
    public TimestampResponse timestamp(TimestampRequest timestampRequest, Closeable transportClient, Environment env)
            throws CoreException {
        // Same pattern as hash; the transport client is passed through untouched.
        Set<Resource> resources = allocateResources(timestampRequest);
        try { 
            return cslClientApi.timestamp(timestampRequest, transportClient, env);
        }
        finally {
            releaseResources(resources);
        }
    }

    @Override
    public ObjectValidationResult validate(SignedData sda, ValidateOptions options) throws CoreException {
        // No allocation here, since only the signed data and options are passed through.
        return cslClientApi.validate(sda, options);
    }

    @Override
    public ValidateResponse validate(ValidateRequest validateRequest) throws CoreException {
        Set<Resource> resources = allocateResources(validateRequest);
        try {
            return cslClientApi.validate(validateRequest);
        }
        finally {
            releaseResources(resources);
        }
    }

    @Override
    public DecryptedDataResponse decrypt(DecryptRequest decryptRequest, Environment env) throws CoreException {
        // Unlike sign, failures are not wrapped: the missing-options check throws
        // IllegalArgumentException, and any exception propagates as it is after the finally has
        // released the resources.
        Set<Resource> resources = allocateResources(decryptRequest);
        try {
            DecryptOptions options = decryptRequest.getOptions();
            if (options == null) {
                throw new IllegalArgumentException("no decrypt options specified or configured");
            }

            ResourcesUtil.replaceReferencesWithResources(decryptRequest, resources);
            // As in sign, the options are read again after the replacement, and a fresh
            // DecryptRequestImpl is built from them and the original data to be decrypted.
            DecryptOptions resourcesOptions = decryptRequest.getOptions();
            DecryptRequest decryptRequestWithResources = new DecryptRequestImpl(resourcesOptions, decryptRequest.getDataToBeDecrypted());
            return cslClientApi.decrypt(decryptRequestWithResources, env);
        }
        finally {
            releaseResources(resources);
        }
    }
}
