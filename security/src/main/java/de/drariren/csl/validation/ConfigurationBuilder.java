/*
 * Fluent builder that fills a single Configuration through its setters and returns that
 * configuration from build.
 */
package de.drariren.csl.validation;

import de.drariren.csl.certStore.CertStoreCollection;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.revocation.service.RevocationValueService;

public class ConfigurationBuilder
{

  /**
   * build returns this same instance, so calls made on the builder after build still change the
   * returned configuration.
   */
  private Configuration configuration = new Configuration();

  /**
   * Package-private, so outside code obtains a builder through Configuration.builder().
   */
  ConfigurationBuilder()
  {

  }

  public ConfigurationBuilder revocationService(RevocationValueService revocationService)
  {
    configuration.setRevocationService(revocationService);
    return this;
  }

  /**
   * addPlugin re-sorts the priority list and calls configure on the plugin at once, with the
   * configuration as built so far.
   */
  public ConfigurationBuilder plugin(ValidatePlugin plugin)
  {
    configuration.addPlugin(plugin);
    return this;
  }

  public ConfigurationBuilder algorithmManager(AlgorithmManager algorithmManager)
  {
    configuration.setAlgorithmManager(algorithmManager);
    return this;
  }

  public ConfigurationBuilder policyProviderManager(PolicyProviderManager policyProviderManager)
  {
    configuration.setPolicyProviderManager(policyProviderManager);
    return this;
  }

  public ConfigurationBuilder trustStore(TrustStore trustStore)
  {
    configuration.setTrustStore(trustStore);
    return this;
  }

  public ConfigurationBuilder certStore(CertStoreCollection certStore)
  {
    configuration.setCertStore(certStore);
    return this;
  }

  public Configuration build()
  {
    return configuration;
  }
}
