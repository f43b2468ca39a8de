package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.AbstractResourceReference;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.ServiceResourceReference;
import de.drariren.csl.uom.res.ServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.ServiceResourceReferenceState;
import de.drariren.csl.uom.res.TransportServiceResourceReferenceStateType;
import de.drariren.csl.uom.types.ConfigurationInfo;
import de.drariren.csl.uom.types.ConfigurationInfoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * JAXB reads the fields directly; propOrder must list exactly these three field names, so renaming
 * a field requires updating it.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "ServiceResourceReferenceImpl",
    propOrder = { "configurationInfo", "configurable", "refreshable" })

@SuppressWarnings("unused")
public class ServiceResourceReferenceImpl extends AbstractResourceReference implements ServiceResourceReference
{

  // Starts as the interface default, so getConfigurationInfo returns that list until replaced.
  // Setting null makes the getter ask the default again.
  private List<ConfigurationInfoType> configurationInfo = (List<ConfigurationInfoType>)ServiceResourceReference.super.getConfigurationInfo();

  // Null means not set; the getters then use the interface defaults. The same applies to
  // refreshable.
  private Boolean configurable;

  private Boolean refreshable;

  public ServiceResourceReferenceImpl()
  {}

  /**
   * Creates a new service resource reference, describing an external service.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param componentType the resource component classification
   * @param resourceAreaType a user-defined resource area name, not null
   * @param typeResource the targeted service type, not null
   * @param serviceResourceReferenceState the reference state for future resources, not null
   */
  public ServiceResourceReferenceImpl(String resourceName,
                                       ResourceComponentType componentType,
                                       ResourceAreaType resourceAreaType,
                                       String typeResource,
                                       ServiceResourceReferenceState serviceResourceReferenceState)
  {
    // typeResource goes through the CHECKER first, and the value it returns is what the superclass
    // receives.
    super(resourceName, ResourceType.SERVICE, componentType, resourceAreaType,
          ServiceResourceReferenceParameter.CHECKER.check(typeResource), serviceResourceReferenceState);
  }

  @Override
  public ServiceResourceReferenceState getServiceState()
  {
    // Whatever setServiceState or setState stored must implement ServiceResourceReferenceState, or
    // this cast throws.
    return (ServiceResourceReferenceState)state;
  }

  /**
   * Sets the current service state
   * 
   * @param serviceResourceReferenceState the service state, not null
   */
  public void setServiceState(TransportServiceResourceReferenceStateType serviceResourceReferenceState)
  {
    this.state = serviceResourceReferenceState;
  }

  /**
   * The transport representation, classifying {@link ServiceResourceReferenceState} into
   * {@link TransportServiceResourceReferenceStateType} thus not requiring adapters
   * 
   * @param serviceResourceReferenceState the service state
   */
  public void setState(TransportServiceResourceReferenceStateType serviceResourceReferenceState)
  {
    // Writes the same field as setServiceState; this name is the one the transport representation
    // uses.
    this.state = serviceResourceReferenceState;
  }

  @Override
  public List<? extends ConfigurationInfo> getConfigurationInfo()
  {
    // A null list, for example after setConfigurationInfo(null), falls back to the interface
    // default.
    if (configurationInfo != null)
    {
      return configurationInfo;
    }
    return ServiceResourceReference.super.getConfigurationInfo();
  }

  /**
   * Sets the configuration info of this resource.
   */
  public void setConfigurationInfo(List<ConfigurationInfoType> configurationInfo)
  {
    this.configurationInfo = configurationInfo;
  }

  @Override
  public boolean isConfigurable()
  {
    if (this.configurable == null)
    {
      return ServiceResourceReference.super.isConfigurable();
    }
    return configurable;
  }

  /**
   * Sets whether the represented resource is configurable; only the first call takes effect.
   * 
   * @param configurable true in case of supported configuration
   */
  public ServiceResourceReferenceImpl setConfigurable(boolean configurable)
  {
    // The first call wins, including false; later calls are ignored.
    if (this.configurable == null)
    {
      this.configurable = configurable;
    }
    return this;
  }

  @Override
  public boolean isRefreshable()
  {
    if (this.refreshable == null)
    {
      return ServiceResourceReference.super.isRefreshable();
    }
    return refreshable;
  }

  /**
   * Sets the flag, whether the represented resource supports refresh or not; only the first call takes effect.
   * 
   * @param refreshable true in case of supported refresh
   */
  public ServiceResourceReferenceImpl setRefreshable(boolean refreshable)
  {
    if (this.refreshable == null)
    {
      // The first call wins, including false; later calls are ignored.
      this.refreshable = refreshable;
    }
    return this;
  }

}
