package de.drariren.csl.setup.validation;

import de.drariren.CompInfo.ComponentInfo;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogException;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.cvs.client.DynamicCVSClient;
import de.drariren.csl.cvs.client.HttpRelayClient;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.request.clientinfo.ClientInfo.ClientInfoBuilder;
import de.drariren.csl.setup.validation.plugin.ASiCPluginBuilder;
import de.drariren.csl.setup.validation.plugin.AttributeCertificatePluginBuilder;
import de.drariren.csl.setup.validation.plugin.CAdESPluginBuilder;
import de.drariren.csl.setup.validation.plugin.CRLPluginBuilder;
import de.drariren.csl.setup.validation.plugin.DeMailMimePluginBuilder;
import de.drariren.csl.setup.validation.plugin.DeMailPluginBuilder;
import de.drariren.csl.setup.validation.plugin.ERSPluginBuilder;
import de.drariren.csl.setup.validation.plugin.JAdESPluginBuilder;
import de.drariren.csl.setup.validation.plugin.OCSPPluginBuilder;
import de.drariren.csl.setup.validation.plugin.OSCIPluginBuilder;
import de.drariren.csl.setup.validation.plugin.PAdESPluginBuilder;
import de.drariren.csl.setup.validation.plugin.PluginBuilder;
import de.drariren.csl.setup.validation.plugin.SMIMEPluginBuilder;
import de.drariren.csl.setup.validation.plugin.TSPPluginBuilder;
import de.drariren.csl.setup.validation.plugin.X509PluginBuilder;
import de.drariren.csl.setup.validation.plugin.XAIPPluginBuilder;
import de.drariren.csl.setup.validation.plugin.XAdESPluginBuilder;
import de.drariren.csl.setup.validation.plugin.ZipPluginBuilder;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryInitializer;
import de.drariren.csl.tsl.InvalidTLSignatureHandlingApproach;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;
import de.drariren.csl.uom.core.AlgorithmServiceFacade;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.util.TempDataManagerImpl;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.ForwardingCertificateValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.ValidationRequestProcessor;
import de.drariren.csl.validation.algorithm.SecuredAlgorithmCatalog;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerOptions;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CriteriaFactory;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.revocation.crl.CRLRequester;
import de.drariren.csl.validation.x509.NonValidatingCertValidator;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.cache.Cache;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a configuration class for the {@link ValidateProcessor}, which ensures the correct configuration of the plugins etc.<br>
 * It therefore provides several methods to add different configurations / plugins etc. to the {@link ValidateProcessor}.<br>
 * <br>
 * To initialize the {@link ValidateProcessor} call the constructor {@link ValidationProcessorSetup#ValidationProcessorSetup()} and all wanted
 * plugins e.g. {@link ValidationProcessorSetup#addPAdESPlugin()}.<br>
 * After everything or every property you want to use is set up call {@link ValidationProcessorSetup#buildValidationProcessor()} method to retrieve the configured
 * {@link ValidateProcessor}.<br>
 * This method will automatically do the registration / initialization of the chosen plugins etc. and will register the needed algorithm catalogs
 */
public class ValidationProcessorSetup
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ValidationProcessorSetup.class);

  /**
   * Resource name of the fallback default algorithm catalog
   */
  private static final String DEFAULT_ALGO_CAT_RESOURCE = "algo_cat_sogis_plus.xml-signed.xml";

  /**
   * Name of the jar containing the fallback default algorithm catalog
   */
  private static final String DEFAULT_ALGO_CAT_JAR = "csl_algo_catalog_files.jar";

  /**
   * Lombok generates a static getComponentInfo() for this static field.
   */
  @Getter
  private static final ComponentInfo componentInfo = new ComponentInfo("csl_setup.version");

  /**
   * Boolean indicating if a build method was already called, therefore is set to true
   */
  protected boolean buildCalled = false;

  /**
   * Shared configuration for all plugins and the core
   */
  protected Configuration config;

  /**
   * CRLRequester for CRLs
   */
  protected CRLRequester crlRequester;

  /**
   * Flag indicating if requests to the CVS service shall indicate that the Relay must not use its cache.
   */
  protected boolean sendNoCacheHeader = false;

  /**
   * Contains information needed to connect to LDAP servers
   */
  protected Map<String, String> ldapEnv;

  /**
   * Options for circuit breaker usage in transport. If null none is used.
   */
  protected CircuitBreakerOptions circuitBreakerOptions;

  /**
   * Time in milliseconds that revocation values may reside in cache
   */
  protected int cacheTime = 30 * 60 * 1000; // 30 min

  /**
   * Cache for revocation values to reduce external traffic
   */
  protected Cache<CertificateBase, RevocationValue> cache;

  /**
   * Management interface for temporary data folder used to preserve data over a resume
   */
  protected TempDataManager tempDataManager;

  /**
   * Definitions for all TLs which should be included
   */
  protected List<TLDescriptor> tlFiles;

  /**
   * Internal list of all plugins which need to be registered at the end
   */
  protected Map<String, ValidatePlugin> configuredPlugins;

  /**
   * Indicates whether a new ExecutorService shall be created. Default is false.
   */
  protected boolean createExecutorService = false;

  /**
   * ExecutorService for concurrent validations
   */
  protected ExecutorService executorService;

  /**
   * http url of the relay service
   *
   */
  protected String relayURL;

  /**
   * Flag indicating if external signing certificates shall be checked against an external relay service. Default is true.
   */
  protected boolean checkSigningCertificates = true;

  /**
   * Interface to external CVS Service (SCVP or OCSP)
   */
  protected DynamicCVSClient cvsClient;

  /**
   * An identity provider for the bearer token used for the external CVS Service (SCVP or OCSP)
   */
  private Supplier<String> tokenProvider;

  /**
   * Filled with an AlgorithmServiceFacade by the build if still null, so getAlgorithmManager
   * returns null before then unless it was set.
   */
  private AlgorithmManager algorithmManager;

  /**
   * Keyed catalogs, null until the first addAlgorithmCatalog. Null or empty, together with no
   * default, triggers the bundled fallback.
   */
  private Map<String, AlgorithmCatalogData> algoCatalogFiles;

  /**
   * Certificates (the trust anchors) with which the signatures of the algorithm catalogs must match.
   */
  private List<? extends Certificate> trustedAlgoCatalogSigningCertificates;

  /**
   * Null unless a default catalog was set, and decides whether the bundled fallback is considered.
   */
  private AlgorithmCatalogData defaultAlgorithmCatalogFile;

  /**
   * A list of trusted certificates for the PKI behind the relay configured with {@link #relayURL}
   */
  private List<? extends Certificate> relaySigningCertificates;

  /**
   * Factory with transport configuration
   */
  private HttpClient transportFactory;

  /**
   * Defaulted during the build, and also handed to NonValidatingCertValidator when certificate
   * checking is disabled.
   */
  private PolicyProviderManager policyProviderManager;

  /**
   * Must be present and complete for buildValidationProcessor; build() passes it on even when
   * null.
   */
  private ClientInfo clientInfo;

  /**
   * After construction only config and the plugin map exist. Everything else stays null or at its
   * field default until a setter runs or the build fills it in.
   */
  public ValidationProcessorSetup()
  {
    config = new Configuration();
    // Keyed by plugin ID; a key here means the plugin was already added to config.
    configuredPlugins = new HashMap<>();
  }

  /**
   * Finishes the configuration of all plugins and the validation setup
   *
   * @return this method builds the {@link ValidateProcessor} and returns it
   * @throws SetupException when something went wrong within the build process
   */
  public ValidateProcessor buildValidationProcessor() throws SetupException
  {
    if (buildCalled) // prevent the build method from being called twice
    {
      throw new SetupException("Build method was already called before!");
    }

    // Registered first, before any catalog below is parsed or checked.
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();

    if (tempDataManager == null)
    {
      // Used only when neither a manager nor a folder was set before the build.
      tempDataManager = new TempDataManagerImpl("csl_validation_service");
    }
    if (policyProviderManager == null)
    {
      // create default manager
      policyProviderManager = new PolicyProviderManager();
    }
    config.setPolicyProviderManager(policyProviderManager);
    if (algorithmManager == null)
    {
      // create default algorithm manager
      algorithmManager = new AlgorithmServiceFacade();
    }
    config.setAlgorithmManager(algorithmManager);

    // the build will throw an exception on missing clientInfo
    if (clientInfo == null || !clientInfo.isComplete())
      throw new SetupException("missing ClientInfo, which is a mandatory variable");

    config.setClientInfo(clientInfo);

    // Configure Algorithm Catalog
    SecuredAlgorithmCatalog catalogManager = new SecuredAlgorithmCatalog();
    // Passed as is, null if setTrustedAlgoCatalogSigningCertificates was never called.
    catalogManager.setAllowedCertificates(trustedAlgoCatalogSigningCertificates);
    // The same handling constant as for trusted lists, applied to a catalog whose signature is
    // broken.
    catalogManager.setBrokenSignatureHandlingInstruction(InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS);

    addAlgorithmCatalogsToManager(catalogManager);
    setDefaultAlgorithmCatalog(catalogManager);

    config.setAlgorithmCatalog(catalogManager);

    // Configure verifier depending on connection to relay service
    List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = null;
    signatureCriterias = CriteriaFactory.getAllBasicCritieria(true);
    // Called for the validators it puts into config. The criteria list it returns is not used
    // here; the list from the line above is what gets set. It must run after the policy provider
    // manager is set, because the no-validation branch hands that manager to
    // NonValidatingCertValidator.
    configureRelay();

    config.setBasicCriterias(signatureCriterias);

    // Prepare to prevent the build method from being called a second time
    buildCalled = true;

    // finally build the validation processor
    return new ValidationRequestProcessor(config, tempDataManager);
  }

  /**
   * Puts exactly one certificate validator into config. A set cvsClient wins over relayURL, and
   * both are ignored once signing-certificate checking is disabled. With checking on and neither
   * set, a SetupException is thrown.
   */
  protected void configureRelay() throws SetupException
  {
    if (checkSigningCertificates)
    {
      if (cvsClient != null)
      {
        configureExternalRelayFromCvsClient();
      }
      else if (relayURL != null)
      {
        configureExternalRelayFromUrl();
        if (cvsClient == null)
        {
          throw new SetupException(String.format("Cannot instantiate external relay service '%s'!", relayURL));
        }
      }
      else
      {
        String errorMsg = "Not enough information provided to create basic validation criteria. A relayURL or cvsClient must be set.";
        throw new SetupException(errorMsg);
      }
    }
    else
    {
      configureNoCertificateValidation();
    }
  }

  /**
   * Loads every keyed catalog into the manager, and the first one that fails aborts the build with
   * its key in the message. A null or blank download URL leaves the catalog's own metadata URL
   * untouched; any other URL is stored trimmed.
   */
  private void addAlgorithmCatalogsToManager(SecuredAlgorithmCatalog catalogManager) throws SetupException
  {
    if (algoCatalogFiles != null)
    {
      for ( Entry<String, AlgorithmCatalogData> entry : algoCatalogFiles.entrySet() )
      {
        // Declared outside the try so the catch can name the key being loaded.
        String algoCatKey = "";
        try
        {
          algoCatKey = entry.getKey();
          AlgorithmCatalogData algoData = entry.getValue();
          AlgorithmCatalog catalog = catalogManager.addCatalog(algoCatKey, algoData.getCatalog());
          if (catalog != null && algoData.getUrl() != null && !algoData.getUrl().trim().isEmpty())
          {
            catalog.getCatalogMetaData().setDownloadURL(algoData.getUrl().trim());
          }
        }
        catch (JAXBException | IOException | AlgorithmCatalogException e)
        {
          throw new SetupException(String.format("Unable to load algorithm catalog for key '%s'!", algoCatKey), e);
        }
      }
    }
  }

  /**
   * A configured default catalog always wins. The bundled fallback resource is tried only when
   * neither a default nor any keyed catalog was given; with keyed catalogs but no default, no
   * default catalog is set here.
   */
  protected void setDefaultAlgorithmCatalog(SecuredAlgorithmCatalog catalogManager) throws SetupException
  {
    if (defaultAlgorithmCatalogFile != null)
    {
      try
      {
        AlgorithmCatalog defaultCat = catalogManager.setDefaultCatalog(defaultAlgorithmCatalogFile.getCatalog());
        if (defaultCat != null)
        {
          // Unlike keyed catalogs, the default catalog's URL is stored untrimmed and even when
          // null.
          defaultCat.getCatalogMetaData().setDownloadURL(defaultAlgorithmCatalogFile.getUrl());
        }
      }
      catch (JAXBException | IOException | IllegalArgumentException | AlgorithmCatalogException e)
      {
        String msg = String.format("Unable load default algorithm catalog '%s'!", defaultAlgorithmCatalogFile.getUrl());
        throw new SetupException(msg, e);
      }
    }
    else if (algoCatalogFiles == null || algoCatalogFiles.isEmpty())
    {
      LOGGER.warn("Neither a default nor a vendor specific algorithm catalog was set. Trying to load an possibly outdated fallback default catalog from '{}'",
                  DEFAULT_ALGO_CAT_JAR);
      try
      {
        catalogManager.setDefaultCatalog(DEFAULT_ALGO_CAT_RESOURCE);
      }
      catch (IllegalArgumentException | JAXBException | AlgorithmCatalogException | IOException e)
      {
        String msg = "Unable to load default algorithm catalog resource '%s' from '%s'.";
        msg = String.format(msg, DEFAULT_ALGO_CAT_RESOURCE, DEFAULT_ALGO_CAT_JAR);
        throw new SetupException(msg, e);
      }
    }
  }

  /**
   * Finishes the configuration of all plugins and the validation setup
   *
   * @return this method builds the {@link ValidateProcessor} and returns it
   * @deprecated use the corresponding buildValidationProcessor(); build() does NOT throw a {@link SetupException}
   */
  @Deprecated
  public ValidateProcessor build()
  {
    if (buildCalled) // prevent the build method from being called twice
    {
      throw new IllegalStateException("Build method was already called before!");
    }

    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    if (tempDataManager == null)
    {
      tempDataManager = new TempDataManagerImpl("csl_validation_service");
    }
    if (policyProviderManager == null)
    {
      // create default manager
      policyProviderManager = new PolicyProviderManager();
    }
    config.setPolicyProviderManager(policyProviderManager);
    if (algorithmManager == null)
    {
      // create default algorithm manager
      algorithmManager = new AlgorithmServiceFacade();
    }
    config.setAlgorithmManager(algorithmManager);

    config.setClientInfo(clientInfo);

    // Configure Algorithm Catalog
    SecuredAlgorithmCatalog catalogManager = new SecuredAlgorithmCatalog();
    catalogManager.setAllowedCertificates(trustedAlgoCatalogSigningCertificates);
    catalogManager.setBrokenSignatureHandlingInstruction(InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS);

    if (algoCatalogFiles != null)
    {
      for ( Entry<String, AlgorithmCatalogData> entry : algoCatalogFiles.entrySet() )
      {
        String algoCatKey = "";
        try
        {
          algoCatKey = entry.getKey();
          AlgorithmCatalogData algoData = entry.getValue();
          AlgorithmCatalog catalog = catalogManager.addCatalog(algoCatKey, algoData.getCatalog());
          if (catalog != null && algoData.getUrl() != null && !algoData.getUrl().trim().isEmpty())
          {
            catalog.getCatalogMetaData().setDownloadURL(algoData.getUrl().trim());
          }
        }
        catch (JAXBException | IOException | AlgorithmCatalogException e)
        {
          // Logged and skipped, so the processor is built without this catalog;
          // buildValidationProcessor aborts instead.
          LOGGER.error("Cannot load algorithm catalog for key '{}'!", algoCatKey, e);
        }
      }
    }

    if (defaultAlgorithmCatalogFile != null)
    {
      try
      {
        AlgorithmCatalog defaultCat = catalogManager.setDefaultCatalog(defaultAlgorithmCatalogFile.getCatalog());
        if (defaultCat != null)
        {
          defaultCat.getCatalogMetaData().setDownloadURL(defaultAlgorithmCatalogFile.getUrl());
        }
      }
      catch (JAXBException | IOException | IllegalArgumentException | AlgorithmCatalogException e)
      {
        // A failing default catalog is only logged, and no fallback is tried in its place.
        LOGGER.error("Cannot load default algorithm catalog '{}'!", defaultAlgorithmCatalogFile.getUrl(), e);
      }
    }
    else if (algoCatalogFiles == null || algoCatalogFiles.isEmpty())
    {
      LOGGER.warn("Neither a default nor a vendor specific algorithm catalog was set. Trying to load an evtl. outdated fallback default catalog from '{}'...",
                  DEFAULT_ALGO_CAT_JAR);
      try
      {
        catalogManager.setDefaultCatalog(DEFAULT_ALGO_CAT_RESOURCE);
      }
      catch (IllegalArgumentException | JAXBException | AlgorithmCatalogException | IOException e)
      {
        LOGGER.error("Cannot load default algorithm catalog resource '{}' from '{}'!", DEFAULT_ALGO_CAT_RESOURCE, DEFAULT_ALGO_CAT_JAR, e);
      }
    }
    config.setAlgorithmCatalog(catalogManager);

    // Configure verifier depending on connection to relay service
    List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = null;

    if (checkSigningCertificates)
    {
      if (cvsClient != null)
      {
        // create the basic validation configuration for the ValidateProcessor
        signatureCriterias = configureExternalRelayFromCvsClient();
      }
      else if (relayURL != null)
      {
        // create the basic validation configuration for the ValidateProcessor
        signatureCriterias = configureExternalRelayFromUrl();
      }
      else
      {
        // An unchecked exception here, since build() declares no checked exceptions.
        throw new IllegalArgumentException("Not enough information provided to create basic validation criteria. A relayURL or cvsClient must be set.");
      }
    }
    else
    {
      // Unlike buildValidationProcessor, the list returned by the configure method is the one set
      // into config.
      signatureCriterias = configureNoCertificateValidation();
    }

    config.setBasicCriterias(signatureCriterias);

    // Prepare to prevent the build method from being called a second time
    buildCalled = true;

    // finally build the validation processor
    return new ValidationRequestProcessor(config, tempDataManager);
  }

  protected List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> configureExternalRelayFromUrl()
  {
    LOGGER.info("External relay service '{}' is configured, initializing the validation criteria.", relayURL);

    // create the basic validation configuration for the ValidateProcessor
    List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = CriteriaFactory.getAllBasicCritieria(true);
    try
    {
      // getHttpClient creates a transport from environment proxy settings when none was
      // configured, so setHttpClient or setTransportConfiguration must be called before the build
      // to take effect here.
      HttpRelayClient relay = new HttpRelayClient(this.relayURL,
                                                  getHttpClient(),
                                                  this.sendNoCacheHeader,
                                                  CertificateValidationRequest.class.getClassLoader()); // use the classloader of the client model
      relay.setBearerTokenSupplier(tokenProvider);
      // An empty certificate list is treated like null: setTrustedCertificates is not called at
      // all.
      if ( !(relaySigningCertificates == null || relaySigningCertificates.isEmpty()))
      {
        relay.setTrustedCertificates(relaySigningCertificates);
      }
      // Stored as cvsClient so later reads of that field see the relay built from the URL.
      cvsClient = relay;
      config.setCertificateValidationService(relay);
      config.setCertValidator(new ForwardingCertificateValidator(relay));
    }
    catch (JAXBException | URISyntaxException e)
    {
      // A construction failure is only logged. No certificate validator or validation service is
      // placed in config, and cvsClient stays null, which configureRelay reports as a
      // SetupException.
      LOGGER.error("Cannot instantiate external relay service '{}'!", this.relayURL, e);
    }
    return signatureCriterias;
  }

  protected List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> configureExternalRelayFromCvsClient()
  {
    // create the basic validation configuration for the ValidateProcessor
    List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = CriteriaFactory.getAllBasicCritieria(true);
    config.setCertificateValidationService(cvsClient);
    config.setCertValidator(new ForwardingCertificateValidator(cvsClient));
    return signatureCriterias;
  }

  /**
   * Creates the transport lazily once and returns the same instance afterwards until a setter
   * replaces it.
   */
  protected HttpClient getHttpClient()
  {
    if (this.transportFactory == null)
    {
      // No factory is configured yet, initialise with environment proxy settings.
      transportFactory = TransportFactoryInitializer.initialiseTransportFactory(new ProxyConfigurationImpl());
    }
    return transportFactory;
  }

  /**
   * Only a cert validator is set on this path; no certificate validation service is put into
   * config.
   */
  protected List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> configureNoCertificateValidation()
  {
    LOGGER.warn("!!!! Validation of signing certificates is DISABLED !!!!");
    // create the basic validation configuration for the ValidateProcessor
    List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = CriteriaFactory.getAllBasicCritieria(true);

    // The validation of signing certificates via relay or CVS is disabled,
    // therefore the NonValidatingCertValidator is used, which trusts everything.
    config.setCertValidator(new NonValidatingCertValidator(policyProviderManager));

    return signatureCriterias;
  }

  /**
   * inserts the PAdES Plugin, therefore creates a {@link PAdESPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addPAdESPlugin()
  {
    instantiatePlugin(new PAdESPluginBuilder());
    return this;
  }

  /**
   * inserts the Attributed Certificate Plugin, therefore creates a {@link AttributeCertificatePluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addAttributeCertificatePlugin()
  {
    instantiatePlugin(new AttributeCertificatePluginBuilder());
    return this;
  }

  /**
   * inserts the OSCI Plugin, therefore creates a {@link OSCIPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addOSCIPlugin()
  {
    instantiatePlugin(new OSCIPluginBuilder());
    return this;
  }

  /**
   * inserts the S/Mime Plugin, therefore creates a {@link SMIMEPluginBuilder} and adds the plugin
   * 
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addSMIMEPlugin()
  {
    instantiatePlugin(new SMIMEPluginBuilder());
    return this;
  }

  /**
   * inserts the CAdES Plugin, therefore creates a {@link CAdESPluginBuilder} and adds the plugin
   * 
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addCAdESPlugin()
  {
    instantiatePlugin(new CAdESPluginBuilder());
    return this;
  }

  /**
   * inserts the JAdES Plugin, therefore creates a {@link JAdESPluginBuilder} and adds the plugin
   * 
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addJAdESPlugin()
  {
    instantiatePlugin(new JAdESPluginBuilder());
    return this;
  }

  /**
   * inserts the XAdES Plugin, therefore creates a {@link XAdESPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addXAdESPlugin()
  {
    instantiatePlugin(new XAdESPluginBuilder());
    return this;
  }

  /**
   * inserts the XAIP Plugin, therefore creates a {@link XAIPPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addXAIPPlugin()
  {
    instantiatePlugin(new XAIPPluginBuilder());
    return this;
  }

  /**
   * inserts the TSP Plugin, therefore creates a {@link TSPPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addTSPPlugin()
  {
    instantiatePlugin(new TSPPluginBuilder());
    return this;
  }

  /**
   * inserts the ASiC Plugin, therefore creates a {@link ASiCPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addASiCPlugin()
  {
    instantiatePlugin(new ASiCPluginBuilder());
    return this;
  }

  /**
   * inserts the De-Mail Plugins, therefore creates a {@link DeMailMimePluginBuilder} and a {@link DeMailPluginBuilder} and adds the plugins
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addDeMailPlugin()
  {
    // Two builders with their own IDs, and each is deduplicated on its own.
    instantiatePlugin(new DeMailMimePluginBuilder());
    instantiatePlugin(new DeMailPluginBuilder());
    return this;
  }

  /**
   * inserts the X509 Plugin, therefore creates a {@link X509PluginBuilder} and adds the plugin
   * 
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addX509Plugin()
  {
    instantiatePlugin(new X509PluginBuilder());
    return this;
  }

  /**
   * inserts the OCSP Response Plugin, therefore creates a {@link OCSPPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addOCSPPlugin()
  {
    instantiatePlugin(new OCSPPluginBuilder());
    return this;
  }

  /**
   * inserts the ZIP Plugin, therefore creates a {@link ZipPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addZipPlugin()
  {
    instantiatePlugin(new ZipPluginBuilder());
    return this;
  }

  /**
   * inserts the CRL Plugin, therefore creates a {@link CRLPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addCRLPlugin()
  {
    instantiatePlugin(new CRLPluginBuilder());
    return this;
  }

  /**
   * inserts the ERS Plugin, therefore creates a {@link ERSPluginBuilder} and adds the plugin
   *
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addERSPlugin()
  {
    instantiatePlugin(new ERSPluginBuilder());
    return this;
  }

  /**
   * This method can be used to add an own {@link PluginBuilder} should be only used when an own {@link ValidatePlugin} is provided
   *
   * @param pb is the {@link PluginBuilder} creating the plugin
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addCustomPluginBuilder(PluginBuilder pb)
  {
    instantiatePlugin(pb);
    return this;
  }

  /**
   * Gets a plugin after this one was configured
   *
   * @param id the id of a registered {@link ValidatePlugin}
   * @return the specific {@link ValidatePlugin} this reference is null until the plugin was configured
   */
  public ValidatePlugin getConfiguredPlugin(String id)
  {
    // Returns null for an ID never added or whose plugin classes were missing.
    return configuredPlugins.get(id);
  }

  /**
   * @param url to the external CVSService or "relay"
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setRelayURL(String url)
  {
    // Leaves relaySigningCertificates from an earlier call untouched.
    this.relayURL = url;
    return this;
  }

  /**
   * @param url to the external CVSService or "relay"
   * @param trustedRelayCertificates specifies the entry point for trust validation. Before trusting the relay's PKI this implementation confirms the
   *          trustworthiness using the certificates provided. This is not used with the cvsClient, because it should already be a configured service to
   *          which the httpClient is already set up.
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setRelayURL(String url, List<? extends Certificate> trustedRelayCertificates)
  {
    this.relayURL = url;
    this.relaySigningCertificates = trustedRelayCertificates;
    return this;
  }

  /**
   * This setter sets the cvsClient used for validation.
   *
   * @param cvsClient the checking of SigningCertificates for revocation
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setRelay(DynamicCVSClient cvsClient)
  {
    // A client set here takes precedence over relayURL during the build, and
    // relaySigningCertificates are not applied to it.
    this.cvsClient = cvsClient;
    return this;
  }

  /** HELPER **/
  /**
   * checks first if this plugin was registered before and if not the validation plugin is created with the help of the given {@link PluginBuilder}.
   * The plugin will then be added to the internal plugin list and the PluginID will be put into the {@link #configuredPlugins} list
   *
   * @param pb initialises the {@link PluginBuilder}
   */
  private void instantiatePlugin(PluginBuilder pb)
  {
    String pluginID = pb.getID();
    if (configuredPlugins.containsKey(pluginID))
    {
      // don't register plugins more then once.
      return;
    }
    try
    {
      // instantiate plugin
      ValidatePlugin plugin = pb.build(this);
      addConfiguredPlugin(plugin);
      // Recorded only after config took the plugin, so every ID in configuredPlugins has its
      // plugin in config.
      configuredPlugins.put(pluginID, plugin);
    }
    catch (NoClassDefFoundError e)
    {
      // A plugin whose classes are missing is logged and skipped. Its ID is not recorded, so
      // getConfiguredPlugin returns null for it and a later add call tries again.
      LOGGER.error("A requested CSL validation plugin is not available on the classpath: '{}'!", pluginID, e);
    }
  }

  /**
   * Adds the finished plugin to the configuration of the {@link ValidateProcessor}
   *
   * @param pVerifier the finished {@link ValidatePlugin}
   */
  private void addConfiguredPlugin(ValidatePlugin pVerifier)
  {
    LOGGER.info("Adding CSL validation plugin to configuration: {}", pVerifier.getID());
    config.addPlugin(pVerifier);
  }

  /** SETTERS **/

  public Configuration getConfig()
  {
    return config;
  }

  /**
   * Sets an externally initialized cache for revocation values
   *
   * @param cache a properly instantiated {@link javax.cache.Cache}
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setCache(Cache<CertificateBase, RevocationValue> cache)
  {
    this.cache = cache;
    return this;
  }

  /**
   * Set the time that a value may reside in cache
   *
   * @param cacheTime The time that values can be valid in milliseconds
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setCacheTime(int cacheTime)
  {
    // The default is 30 * 60 * 1000 = 1,800,000 ms. As an int the largest value is 2,147,483,647
    // ms, about 24.8 days. Zero and negative values are not rejected here.
    this.cacheTime = cacheTime;
    return this;
  }

  /**
   *
   * @return the {@link TempDataManager} used to get the temporary folder for resumed validations or processes
   */
  public TempDataManager getTempDataManager()
  {
    return tempDataManager;
  }

  /**
   * This method sets the {@link TempDataManager}.
   *
   * @param tempDataManager the {@link TempDataManager} that will be used in the ValidateProcessor
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setTempDataManager(TempDataManager tempDataManager)
  {
    this.tempDataManager = tempDataManager;
    return this;
  }

  /**
   * This method sets the {@link TempDataManager} with the given tempDataFolder
   *
   * @param tempDataFolder is the folder where the temporary data will be stored
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setTempDataFolder(File tempDataFolder)
  {
    // null leaves the current TempDataManager in place.
    if (tempDataFolder != null)
    {
      this.tempDataManager = new TempDataManagerImpl(tempDataFolder);
    }
    return this;
  }

  /**
   * This method sets the {@link TempDataManager} with the given tempDataFolder
   *
   * @param tempDataFolder is the folder where the temporary data will be stored
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setTempDataFolder(String tempDataFolder)
  {
    if (tempDataFolder != null)
    {
      this.tempDataManager = new TempDataManagerImpl(tempDataFolder);
    }
    return this;
  }

  /**
   * Defines if a thread pool should be created. Default is false.
   *
   * @param createExecutorService is set true, when a threadpool should be created
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setCreateExecutorService(boolean createExecutorService)
  {
    this.createExecutorService = createExecutorService;
    return this;
  }

  /**
   * Defines an optional executorService to bundle the ressources used to verify a set of signatures.
   *
   * @param executorService
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setExecutorService(ExecutorService executorService)
  {
    this.executorService = executorService;
    return this;
  }

  /**
   * An algorithm manager used for digesting and verifying hash codes and signatures
   *
   * @param algorithmManager used by the core
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setAlgorithmManager(AlgorithmManager algorithmManager)
  {
    this.algorithmManager = algorithmManager;
    return this;
  }

  public AlgorithmManager getAlgorithmManager()
  {
    return algorithmManager;
  }

  /**
   * Adds an official TrustedList to the configuration ready for validation
   *
   * @param tl is the resource path to the trusted list file
   * @param tlExtension resource path to an optional trusted list extension file (null if not needed)
   * @param tlType type of the trusted list (official TrustedList or CSL-TL)
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addTSL(String tl, String tlExtension, TLType tlType)
  {
    // Resolved through this class's ClassLoader, so the path takes no leading slash. If the list
    // or its extension is missing, the error is logged and the call adds nothing.
    URL tlURL = getClass().getClassLoader().getResource(tl);

    if (tlURL == null)
    {
      LOGGER.error("Cannot resolve provided resource path of trusted list '{}'!", tl);
      return this;
    }

    LOGGER.info("Adding trusted list from '{}'", tlURL);

    URL tlExtensionURL = null;
    if (tlExtension != null)
    {
      tlExtensionURL = getClass().getClassLoader().getResource(tlExtension);
      if (tlExtensionURL == null)
      {
        LOGGER.error("Cannot resolve provided resource path of trusted list extension '{}'!", tlExtension);
        // An unresolvable extension drops the trusted list as well, rather than adding it without
        // the extension.
        return this;
      }
      else
      {
        LOGGER.info("Adding trusted list extension from '{}'", tlExtensionURL);
      }
    }
    return addTSL(tlURL, tlExtensionURL, tlType);
  }

  /**
   * Adds an official TrustedList to the configuration ready for validation
   *
   * @param tlURL is the url to the trusted list file
   * @param tlExtensionURL url to an optional trusted list extension file (may be null when not always defined)
   * @param tlType type of the trusted list (official TrustedList or CSL-TL)
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addTSL(URL tlURL, URL tlExtensionURL, TLType tlType)
  {
    if (tlFiles == null)
    {
      tlFiles = new ArrayList<>();
    }
    // Lists accumulate in call order, and the same URLs added twice are stored twice.
    tlFiles.add(new TLDescriptor(tlURL, tlExtensionURL, tlType));
    return this;
  }

  /**
   * Adds an official TrustedList to the configuration ready for validation
   *
   * @param tlURL is the trusted list document
   * @param tlExtensionURL an optional trusted list extension document (may be null when not always defined)
   * @param tlType type of the trusted list (official TrustedList or CSL-TL)
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addTSL(Document tlURL, Document tlExtensionURL, TLType tlType)
  {
    if (tlFiles == null)
    {
      tlFiles = new ArrayList<>();
    }
    tlFiles.add(new TLDescriptor(tlURL, tlExtensionURL, tlType));
    return this;
  }

  /**
   * Sets an Algorithm Catalog to the configuration
   *
   * @param catalog is the resource name of the XML algorithm catalog
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addAlgorithmCatalog(String key, String catalog)
  {
    // Looked up through the ClassLoader like addTSL, and the resolved URL's path becomes the
    // catalog's download URL.
    URL resource = getClass().getClassLoader().getResource(catalog);
    if (resource == null)
    {
      LOGGER.error("Cannot resolve provided algorithm catalog resource name '{}'!", catalog);
      return this;
    }
    return addAlgorithmCatalog(key, new ResourceDocument(catalog), resource.getPath());
  }

  /**
   * Sets an Algorithm Catalog to the configuration
   *
   * @param catalog is the XML algorithm catalog as Document
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addAlgorithmCatalog(String key, Document catalog)
  {
    if (catalog == null)
      return this;
    if (algoCatalogFiles == null)
    {
      algoCatalogFiles = new HashMap<>();
    }
    // A second catalog under the same key replaces the first, and no download URL is kept in this
    // overload.
    algoCatalogFiles.put(key, new AlgorithmCatalogData(catalog, null));
    return this;
  }

  /**
   * Sets an Algorithm Catalog to the configuration
   *
   * @param catalog is the XML algorithm catalog as Document
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addAlgorithmCatalog(String key, Document catalog, String downloadUrl)
  {
    if (catalog == null)
      return this;
    if (algoCatalogFiles == null)
    {
      algoCatalogFiles = new HashMap<>();
    }
    algoCatalogFiles.put(key, new AlgorithmCatalogData(catalog, downloadUrl));
    return this;
  }

  /**
   * Sets an Algorithm Catalog to the configuration
   *
   * @param catalogFile is the Algorithm catalog XML file
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup addAlgorithmCatalog(String key, File catalogFile)
  {
    // catalogFile must not be null. A missing file is logged and nothing is added; otherwise its
    // absolute path becomes the download URL.
    if (!catalogFile.exists())
    {
      LOGGER.error("Provided algorithm catalog file '{}' does not exist!", catalogFile.getAbsolutePath());
      return this;
    }
    return addAlgorithmCatalog(key, new FileDocumentImpl(catalogFile, null), catalogFile.getAbsolutePath());
  }

  /**
   * Sets the default catalog, used by the core of the CSL.
   *
   * @param catalog is the resource path of the Algorithm catalog XML file
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setDefaultAlgorithmCatalog(String catalog)
  {
    URL resource = getClass().getClassLoader().getResource(catalog);
    if (resource == null)
    {
      LOGGER.warn("Cannot resolve the given default algorithm catalog resource path '{}'!", catalog);
      return this;
    }
    return setDefaultAlgorithmCatalog(new ResourceDocument(catalog));
  }

  /**
   * Sets the default catalog, used by the core of the CSL.
   *
   * @param catalog is the Algorithm catalog XML document
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setDefaultAlgorithmCatalog(Document catalog)
  {
    // Replaces any earlier default catalog and clears its download URL.
    defaultAlgorithmCatalogFile = new AlgorithmCatalogData(catalog, null);
    return this;
  }

  /**
   * Sets the default catalog, used by the core of the CSL.
   *
   * @param catalog is the Algorithm catalog XML document
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setDefaultAlgorithmCatalog(Document catalog, String downloadUrl)
  {
    defaultAlgorithmCatalogFile = new AlgorithmCatalogData(catalog, downloadUrl);
    return this;
  }

  /**
   * Sets the default catalog, used by the core of the CSL.
   *
   * @param catalogFile is the Algorithm catalog XML file
   * @return the {@link ValidationProcessorSetup} for pipe-lining
   */
  public ValidationProcessorSetup setDefaultAlgorithmCatalog(File catalogFile)
  {
    if (!catalogFile.exists())
    {
      LOGGER.error("Provided default algorithm catalog file '{}' does not exist!", catalogFile);
      return this;
    }
    return setDefaultAlgorithmCatalog(new FileDocumentImpl(catalogFile, null));
  }

  /**
   * @param ldapEnv optional information needed to connect and search LDAP servers
   * @param sendNoCacheHeader indicates whether a plain-text CachePolicy is sent to the external validation service
   * @param httpClient HttpFactory used for for connections to external services or repositories.
   * @return {@link ValidationProcessorSetup}
   * @deprecated use {@link #setHttpClient(HttpClient, boolean, Map)}
   */
  @Deprecated
  public ValidationProcessorSetup setTransportConfiguration(HttpClient httpClient, boolean sendNoCacheHeader, Map<String, String> ldapEnv)
  {
    return setHttpClient(httpClient, sendNoCacheHeader, ldapEnv);
  }

  /**
   * Set transport configuration
   *
   * @param proxyHost Hostname of the proxy (optional)
   * @param proxyPort Port of the proxy (optional)
   * @param proxyUser Id of the proxy user (optional)
   * @param proxyPassword Password of proxy user (optional)
   * @param byPassedHostsString bypass list of IP addresses or ranges
   * @param sendNoCacheHeader indicates whether a plain-text CachePolicy is sent to the external validation service
   * @param ldapEnv optional information needed to connect and search LDAP servers
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setTransportConfiguration(String proxyHost,
                                                            Integer proxyPort,
                                                            String proxyUser,
                                                            String proxyPassword,
                                                            String byPassedHostsString,
                                                            boolean sendNoCacheHeader,
                                                            Map<String, String> ldapEnv)
  {
    // Each transport setter replaces the factory, the no-cache flag and the LDAP environment
    // together. The last call wins, also over setHttpClient, and ldapEnv may be null.
    this.transportFactory = TransportFactoryInitializer.initialiseTransportFactory(proxyHost, proxyPort, proxyUser, proxyPassword, byPassedHostsString);
    this.sendNoCacheHeader = sendNoCacheHeader;
    this.ldapEnv = ldapEnv;
    return this;
  }

  /**
   * Set transport configuration
   *
   * @param proxyHost Hostname of the proxy (optional)
   * @param proxyPort Port of the proxy (optional)
   * @param proxyUser Id of the proxy user (optional)
   * @param proxyPassword Password of proxy user (optional)
   * @param byPassedHosts bypass list of IP addresses or ranges
   * @param sendNoCacheHeader indicates whether a plain-text CachePolicy is sent to the external validation service
   * @param ldapEnv optional information needed to connect and search LDAP servers
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setTransportConfiguration(String proxyHost,
                                                            Integer proxyPort,
                                                            String proxyUser,
                                                            String proxyPassword,
                                                            List<String> byPassedHosts,
                                                            boolean sendNoCacheHeader,
                                                            Map<String, String> ldapEnv)
  {
    this.transportFactory = TransportFactoryInitializer.initialiseTransportFactory(proxyHost, proxyPort, proxyUser, proxyPassword, byPassedHosts);
    this.sendNoCacheHeader = sendNoCacheHeader;
    this.ldapEnv = ldapEnv;
    return this;
  }

  /**
   * Set transport configuration
   *
   * @param proxyHost Hostname of the proxy (optional)
   * @param proxyPort Port of the proxy (optional)
   * @param proxyUser Id of the proxy user (optional)
   * @param proxyPassword Password of proxy user (optional)
   * @param sendNoCacheHeader indicates whether a plain-text CachePolicy is sent to the external validation service
   * @param ldapEnv optional information needed to connect and search LDAP servers
   * @param byPassedHosts as strings bypassed hosts most likeley an IP-ranges
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setTransportConfiguration(String proxyHost,
                                                            Integer proxyPort,
                                                            String proxyUser,
                                                            String proxyPassword,
                                                            boolean sendNoCacheHeader,
                                                            Map<String, String> ldapEnv,
                                                            String... byPassedHosts)
  {
    this.transportFactory = TransportFactoryInitializer.initialiseTransportFactory(proxyHost, proxyPort, proxyUser, proxyPassword, byPassedHosts);
    this.sendNoCacheHeader = sendNoCacheHeader;
    this.ldapEnv = ldapEnv;
    return this;
  }

  /**
   * Sets the {@link CRLRequester}
   *
   * @param crlRequester for crlRevocation configuration
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setCrlRequester(CRLRequester crlRequester)
  {
    this.crlRequester = crlRequester;
    return this;
  }

  /**
   * Sets trusted Certificates for the validation of the signature of an algorithm catalog.
   *
   * @param trustedAlgoCatalogSigningCertificates these certificates will be trusted when they match a publisher name of an algorithm catalog.
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setTrustedAlgoCatalogSigningCertificates(List<? extends Certificate> trustedAlgoCatalogSigningCertificates)
  {
    this.trustedAlgoCatalogSigningCertificates = trustedAlgoCatalogSigningCertificates;
    return this;
  }

  /**
   * @return trusted certificates for PKI behind external Relay or CVS.
   */
  public List<? extends Certificate> getRelaySigningCertificates()
  {
    return relaySigningCertificates;
  }

  /**
   * @param relaySigningCertificates trusted certificates for PKI behind external Relay or CVS.
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setRelaySigningCertificates(List<? extends Certificate> relaySigningCertificates)
  {
    this.relaySigningCertificates = relaySigningCertificates;
    return this;
  }

  /**
   * Calling this method disables signing certificate checking on an external verification service
   *
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup disableSigningCertificateValidation()
  {
    // Nothing in this class turns checking back on. Once called, relayURL and cvsClient are
    // ignored by the build.
    checkSigningCertificates = false;
    return this;
  }

  /**
   * Calling this method disables signing certificate checking on an external verification service
   *
   * @return {@link ValidationProcessorSetup}
   * @deprecated use the corresponding disableSigningCertificateValidation()
   */
  @Deprecated
  public ValidationProcessorSetup disableSigningCertificateValidaiton()
  {
    return disableSigningCertificateValidation();
  }

  /**
   * Sets the httpClient to the ValidationProcessorSetup
   *
   * @param httpClient
   */
  public void setHttpClient(HttpClient httpClient)
  {
    // Unlike the three-argument overload, leaves sendNoCacheHeader and ldapEnv unchanged.
    this.transportFactory = httpClient;
  }

  /**
   * Sets transport configuration with additional settings into the {@link ValidationProcessorSetup}
   *
   * @param httpClient configures the transport communication
   * @param sendNoCacheHeader indicates whether a plain-text CachePolicy is sent to the external validation service
   * @param ldapEnv optional information needed to connect and search LDAP servers
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setHttpClient(HttpClient httpClient, boolean sendNoCacheHeader, Map<String, String> ldapEnv)
  {
    this.transportFactory = httpClient;
    this.sendNoCacheHeader = sendNoCacheHeader;
    this.ldapEnv = ldapEnv;
    return this;
  }

  /**
   * Options for circuit breaker usage in transport. If null none is used.
   *
   * @param circuitBreakerOptions Options for circuit breaker usage in transport. If null none is used.
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setCircuitBreakerOptions(CircuitBreakerOptions circuitBreakerOptions)
  {
    this.circuitBreakerOptions = circuitBreakerOptions;
    return this;
  }

  /**
   * @param policyProviderManager access for policies in the system
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setPolicyProviderManager(PolicyProviderManager policyProviderManager)
  {
    this.policyProviderManager = policyProviderManager;
    return this;
  }

  /**
   * @param tokenProvider an identityProvider for the bearer token used for the external CVS Service (SCVP or OCSP)
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setTokenProvider(Supplier<String> tokenProvider)
  {
    this.tokenProvider = tokenProvider;
    return this;
  }

  /**
   * @param clientInfo some information about the calling application (e.g. name and version in {@link #buildValidationProcessor()} it is mandatory) 
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setClientInfo(ClientInfo clientInfo)
  {
    // Only name and version are copied into a freshly built ClientInfo. A null argument throws
    // NullPointerException.
    return this.setClientInfo(clientInfo.getClientName(), clientInfo.getClientVersion());
  }
  
  /**
   * @param name the name of the client
   * @param version the version of the client
   * @return {@link ValidationProcessorSetup}
   */
  public ValidationProcessorSetup setClientInfo(String name, String version)
  {
    // Overwrites any earlier ClientInfo. A null name or version is passed to the builder as is.
    ClientInfoBuilder builder = ClientInfo.builder();
    builder.clientName(name).clientVersion(version);
    this.clientInfo = builder.build();
    return this;
  }
  
  /**
   * @return is there ClientInfo for call
   */
  public boolean hasClientInfo() {
    // True for any set ClientInfo, even one that buildValidationProcessor later rejects as
    // incomplete.
    return this.clientInfo != null;
  }
}
