package de.drariren.csl.validation;

import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.certStore.CertStoreCollection;
import de.drariren.csl.cvs.client.DynamicCVSClient;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.revocation.service.RevocationValueService;
import de.drariren.csl.validation.x509.CertificateValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validation Configuration.
 */
public class Configuration
{

  private RevocationValueService revocationService;

  private CertStoreCollection certStore;

  private TrustStore trustStore;

  private List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> basicCriterias;

  private List<ObjectValidationCriterion<? super ObjectToValidate<?>, ? super ObjectValidationResult>> basicObjectValidationCriteria;

  private ExecutorService executorService;

  private Map<String, ValidatePlugin> plugins;

  /**
   * Holds the same plugins as the map, sorted by PRIO_COMPARATOR. getPrioritisedPluginList returns
   * this live list, not a copy.
   */
  private ArrayList<ValidatePlugin> prioPlugins;

  private static final PrioritisedValidationPluginComparator PRIO_COMPARATOR = new PrioritisedValidationPluginComparator();

  private AlgorithmManager algorithmManager;

  private AlgorithmCatalogManager algorithmCatalog;

  /*
   * default swap file threshold: 1.0 percent
   */
  private double swapFileThresholdValue = 1.0;

  /*
   * Is the above double an absolute value (false) or a percentage relative to the free JVM heap size (true)?
   */
  private boolean swapFileThresholdPercent = true;

  /**
   * The CVS client proxy for dynamic certificate validation.
   */
  private DynamicCVSClient certificateValidationService;

  /**
   * Maximum number of allowed recursions of included files.
   */
  private int maxIncludedFileRecursions = 3;

  private CertificateValidator certValidator;

  private PolicyProviderManager policyProviderManager;

  private ClientInfo clientInfo;

  /**
   * @return the revocationService
   */
  public RevocationValueService getRevocationService()
  {
    return revocationService;
  }

  /**
   * @param revocationService
   *          the revocationService to set
   */
  public void setRevocationService(RevocationValueService revocationService)
  {
    this.revocationService = revocationService;
  }

  /**
   * @return the certStore
   */
  public CertStoreCollection getCertStore()
  {
    return certStore;
  }

  /**
   * @param certStore
   *          the certStore to set
   */
  public void setCertStore(CertStoreCollection certStore)
  {
    this.certStore = certStore;
  }

  /**
   * @return the trustStore
   */
  public TrustStore getTrustStore()
  {
    return trustStore;
  }

  /**
   * @param trustStore
   *          the trustStore to set
   */
  public void setTrustStore(TrustStore trustStore)
  {
    this.trustStore = trustStore;
  }

  /**
   * Liste von Kriterien, die vor jedem Signatur-Validierungsplugin durchgeführt werden.
   *
   * @return the basicCriterias
   */
  public List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> getBasicCriterias()
  {
    return basicCriterias;
  }

  /**
   * Liste von Kriterien, die vor jedem Signatur-Validierungsplugin durchgeführt werden.
   *
   * @param basicCriterias
   *          the basicCriterias to set
   */
  public void setBasicCriterias(List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> basicCriterias)
  {
    this.basicCriterias = basicCriterias;
  }

  /**
   * @return the executorService
   */
  public ExecutorService getExecutorService()
  {
    return executorService;
  }

  /**
   * @param executorService
   *          the executorService to set
   */
  public void setExecutorService(ExecutorService executorService)
  {
    this.executorService = executorService;
  }

  public Map<String, ValidatePlugin> getPlugins()
  {
    return plugins;
  }

  public List<ValidatePlugin> getPrioritisedPluginList()
  {
    return prioPlugins;
  }

  /**
   * Existing entries of the priority list are kept and the new values are appended unsorted.
   * Plugins set this way are not configured, unlike in addPlugin. A null map clears the map but
   * leaves the priority list unchanged.
   */
  public void setPlugins(Map<String, ValidatePlugin> plugins)
  {
    this.plugins = plugins;
    if (plugins != null)
    {
      if (prioPlugins == null)
      {
        prioPlugins = new ArrayList<>();
      }
      prioPlugins.addAll(plugins.values());
    }
  }

  /**
   * Adds a plugin to this Configuration. The plugin will be added to a priority list and configured with this
   * Configuration.
   *
   * @param p
   *          the plugin to add
   */
  public void addPlugin(ValidatePlugin p)
  {
    // Both collections are recreated together when the map is null. This also drops a priority
    // list left over after setPlugins(null).
    if (plugins == null)
    {
      plugins = new HashMap<>();
      prioPlugins = new ArrayList<>();
    }
    // A plugin with an ID already present replaces the map entry, but the older plugin stays in
    // the priority list.
    plugins.put(p.getID(), p);
    prioPlugins.add(p);
    reOrderPluginPriority();
    // Configured after registration and sorting, so the plugin already finds itself in getPlugins
    // while configure runs.
    p.configure(this);
  }

  /**
   * Reorders the internal Prioritised PluginList. Call this method to reorder the list if a plugins priority has been
   * changed during runtime.
   */
  public void reOrderPluginPriority()
  {
    // Requires an earlier addPlugin or a non-null setPlugins, because a null list throws
    // NullPointerException.
    Collections.sort(prioPlugins, PRIO_COMPARATOR);
  }

  public ValidatePlugin getPlugin(String id)
  {
    if (plugins == null)
    {
      return null;
    }
    return plugins.get(id);
  }

  /**
   * @return the algorithmManager
   */
  public AlgorithmManager getAlgorithmManager()
  {
    return algorithmManager;
  }

  /**
   * @param algorithmManager
   *          the algorithmManager to set
   */
  public void setAlgorithmManager(AlgorithmManager algorithmManager)
  {
    this.algorithmManager = algorithmManager;
  }

  /**
   * @return the algorithmCatalog
   */
  public AlgorithmCatalogManager getAlgorithmCatalog()
  {
    return algorithmCatalog;
  }

  /**
   * @param algorithmCatalog
   *          the algorithmCatalog to set
   */
  public void setAlgorithmCatalog(AlgorithmCatalogManager algorithmCatalog)
  {
    this.algorithmCatalog = algorithmCatalog;
  }

  /**
   * Liste von Kriterien, die vor jedem ObjectValidationPlugin durchgeführt werden.
   *
   * @return the basicObjectValidationCriteria
   */
  public List<ObjectValidationCriterion<? super ObjectToValidate<?>, ? super ObjectValidationResult>> getBasicObjectValidationCriteria()
  {
    return basicObjectValidationCriteria;
  }

  /**
   * Liste von Kriterien, die vor jedem ObjectValidationPlugin durchgeführt werden.
   *
   * @param basicObjectValidationCriteria
   *          the basicObjectValidationCriteria to set
   */
  public void setBasicObjectValidationCriteria(
                                               List<ObjectValidationCriterion<? super ObjectToValidate<?>, ? super ObjectValidationResult>> basicObjectValidationCriteria)
  {
    this.basicObjectValidationCriteria = basicObjectValidationCriteria;
  }

  /**
   * Get the maximum RAM threshold below of which allows storing expanded/nested recursive file contents in RAM instead
   * of swapping them on disk.
   *
   * @return current swap file threshold in bytes. either the percentage given for
   *         {@link #setSwapFileThreshold(String)}/{@link #setSwapFileThreshold(double, boolean)} relative to free JVM
   *         heap size or, if the percentage flag is not set, this value is returned as is.
   */
  public int getSwapFileThreshold()
  {
    if (!swapFileThresholdPercent)
    {
      // In absolute mode the fraction is truncated, and values beyond the int range narrow to
      // Integer.MAX_VALUE.
      return (int) swapFileThresholdValue;
    }

    // Percent mode is relative to the current free heap, so the result can change between calls.
    // For example, 1.0 percent of 500,000,000 free bytes gives 5,000,000.
    return (int) Math.min((double) Runtime.getRuntime().freeMemory() * swapFileThresholdValue / 100.0, Integer.MAX_VALUE);
  }

  /**
   * Set the maximum RAM threshold below of which allows storing expanded/nested recursive file contents in RAM instead
   * of swapping them on disk.
   *
   * this accepts "[MMM.MMM][%]" like "15.5%" or "4000"
   *
   * @throws NumberFormatException
   *           if the passed String could not be parsed as a valid percentage or absolute swap threshold. (see
   *           {@link #setSwapFileThreshold(double, boolean)}
   *
   * @param threshold
   *          the String representation of the threshold
   */
  public void setSwapFileThreshold(String threshold) throws NumberFormatException
  {
    // No sign or exponent is accepted, so negative input fails here. "15.5%" becomes 15.5 as a
    // percentage and "4000" becomes 4000 bytes. "." or "%" pass the pattern but make parseDouble
    // throw NumberFormatException. A null threshold throws NullPointerException in matcher.
    Pattern p = Pattern.compile("^([0-9]*\\.?[0-9]*)(%)?$");
    Matcher m = p.matcher(threshold);
    if (!m.matches())
    {
      throw new NumberFormatException("Cannot parse '" + threshold + "' as an absolute or percentage swap file threshold value!");
    }

    setSwapFileThreshold(Double.parseDouble(m.group(1)), m.group(2) != null);
  }

  /**
   * Set the maximum RAM threshold below of which allows storing expanded/nested recursive file contents in RAM instead
   * of swapping them on disk.
   *
   * Percentage flag normalizes the threshold value on free JVM heap size instead of returning it as is via
   * {@link #getSwapFileThreshold()}.
   *
   * @param threshold
   *          the absolute or relative threshold as a value &gt;= 0.0 (and &lt;= 100.0 for a percentage)
   * @param isPercent
   *          if true, the threshold represents a value between 0.0 and 100.0, else the absolute value is returned
   *
   * @throws NumberFormatException
   *           if the user
   *           <ul>
   *           <li>specifies a percentage flag with a percentage bigger than 100 percent</li>
   *           <li>specifies a percentage flag and a value smaller than 0.0 percent</li>
   *           <li>specifies for the absolute size a value smaller than 0.</li>
   *           </ul>
   *
   */
  public void setSwapFileThreshold(double threshold, boolean isPercent) throws NumberFormatException
  {
    if (threshold < 0.0)
    {
      throw new NumberFormatException("swap file threshold may not be smaller than 0 or 0.0%!");
    }

    if (isPercent && threshold > 100.0)
    {
      throw new NumberFormatException("swap file threshold may not be bigger than 100.0%!");
    }

    // Both fields change only after all checks pass, so a rejected call keeps the previous
    // setting.
    swapFileThresholdValue = threshold;
    swapFileThresholdPercent = isPercent;
  }

  /**
   * @return the certificateValidationService
   */
  public DynamicCVSClient getCertificateValidationService()
  {
    return certificateValidationService;
  }

  /**
   * @param certificateValidationService
   *          the CVS client to set
   */
  public void setCertificateValidationService(DynamicCVSClient certificateValidationService)
  {
    this.certificateValidationService = certificateValidationService;
  }

  /**
   * @return maximum number of allowed recursive/sub-structure of included files
   */
  public int getMaxIncludedFileRecursions()
  {
    return maxIncludedFileRecursions;
  }

  /**
   * @param maxIncludedFileRecursions
   *          set maximum number of allowed recursive/sub-structure of included files
   */
  public void setMaxIncludedFileRecursions(int maxIncludedFileRecursions)
  {
    this.maxIncludedFileRecursions = maxIncludedFileRecursions;
  }

  public CertificateValidator getCertValidator()
  {
    return certValidator;
  }

  public void setCertValidator(CertificateValidator certValidator)
  {
    this.certValidator = certValidator;
  }

  public PolicyProviderManager getPolicyProviderManager()
  {
    return policyProviderManager;
  }

  public void setPolicyProviderManager(PolicyProviderManager policyProviderManager)
  {
    this.policyProviderManager = policyProviderManager;
  }

  public ClientInfo getClientInfo()
  {
    return clientInfo;
  }

  public void setClientInfo(ClientInfo clientInfo)
  {
    this.clientInfo = clientInfo;
  }

  /**
   * Each builder wraps its own new Configuration.
   */
  public static ConfigurationBuilder builder()
  {
    return new ConfigurationBuilder();
  }

}
