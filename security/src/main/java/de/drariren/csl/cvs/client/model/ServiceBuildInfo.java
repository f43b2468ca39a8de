package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for ServiceBuildInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceBuildInfo", propOrder = { "serviceVersion", "serviceName", "serviceRevision", "serviceBuildTime" })
public class ServiceBuildInfo implements Serializable, Cloneable
{

  // All four values are kept as plain text and no format is checked here. serviceBuildTime stays a
  // String and is never parsed into a date.
  protected String serviceVersion;

  protected String serviceName;

  protected String serviceRevision;

  protected String serviceBuildTime;

  // Keep this fixed so instances serialized earlier can still be read after compatible changes.
  private static final long serialVersionUID = 3774639364036896082L;

  /**
   * Gets the value of the serviceVersion property.
   *
   * @return possible object is {@link String }
   */
  public String getServiceVersion()
  {
    return serviceVersion;
  }

  /**
   * Sets the value of the serviceVersion property.
   *
   * @param value allowed object is {@link String }
   */
  public void setServiceVersion(String value)
  {
    serviceVersion = value;
  }

  /**
   * Gets the value of the serviceName property.
   *
   * @return possible object is {@link String }
   */
  public String getServiceName()
  {
    return serviceName;
  }

  /**
   * Sets the value of the serviceName property.
   *
   * @param value allowed object is {@link String }
   */
  public void setServiceName(String value)
  {
    serviceName = value;
  }

  /**
   * Gets the value of the serviceRevision property.
   *
   * @return possible object is {@link String }
   */
  public String getServiceRevision()
  {
    return serviceRevision;
  }

  /**
   * Sets the value of the serviceRevision property.
   *
   * @param value allowed object is {@link String }
   */
  public void setServiceRevision(String value)
  {
    serviceRevision = value;
  }

  /**
   * Gets the value of the serviceBuildTime property.
   *
   * @return possible object is {@link String }
   */
  public String getServiceBuildTime()
  {
    return serviceBuildTime;
  }

  /**
   * Sets the value of the serviceBuildTime property.
   *
   * @param value allowed object is {@link String }
   */
  public void setServiceBuildTime(String value)
  {
    serviceBuildTime = value;
  }

  // Strings are immutable, so the copy made by Object.clone cannot be changed through the
  // original, even though it shares the same String references. The class is Cloneable, so the
  // catch only turns the checked exception into an unchecked one.
  public ServiceBuildInfo cloneInstance()
  {
    try
    {
      return (ServiceBuildInfo)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    ServiceBuildInfo other = (ServiceBuildInfo)obj;
    if (!Objects.equals(serviceVersion, other.serviceVersion))
    {
      return false;
    }
    if (!Objects.equals(serviceName, other.serviceName))
    {
      return false;
    }
    if (!Objects.equals(serviceRevision, other.serviceRevision))
    {
      return false;
    }
    if (!Objects.equals(serviceBuildTime, other.serviceBuildTime))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Objects.hash accepts null values and hashes the four fields in propOrder sequence. Two
    // instances holding the same four strings therefore get the same hash.
    return Objects.hash(serviceVersion, serviceName, serviceRevision, serviceBuildTime);
  }

}
