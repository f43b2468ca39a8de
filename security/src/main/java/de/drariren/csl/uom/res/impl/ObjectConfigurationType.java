/*
 * Pairs a ConfigurationInfo with a fixed object value and returns that value from both toObject
 * and getObjectValue. Both fields are required and final, so an instance does not change after
 * construction. The static constants build one info for service resource components and one for
 * resource areas, then wrap the matching enum values in shared instances. Each DEFAULT constant is
 * an alias of one of those instances, not a separate object: the resource provider service
 * component and the local area. Equality and hash code combine the superclass result with the info
 * and the value.
 */
package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.types.AbstractByteArrayValueType;
import de.drariren.csl.uom.types.ByteArrayValue;
import de.drariren.csl.uom.types.ConfigurationInfo;
import de.drariren.csl.uom.types.ConfigurationInfoType;

import java.io.IOException;
import java.util.Objects;

public class ObjectConfigurationType<O extends Object>
  extends AbstractByteArrayValueType<O, ByteArrayValue<O>>
  implements ObjectConfiguration<O> {

  private final ConfigurationInfo configurationInfo;
  private final O objectValue;

  /**
   * Either argument being null throws NullPointerException with the given message, so getInfo,
   * toObject and getObjectValue never return null.
   */
  public ObjectConfigurationType(final ConfigurationInfo configurationInfo, final O objectValue) {
    this.configurationInfo = Objects.requireNonNull(configurationInfo, "info is required");
    this.objectValue = Objects.requireNonNull(objectValue, "object value is required");
  }

  @Override
  public ConfigurationInfo getInfo() {
    return configurationInfo;
  }

  @Override
  public void fromObject(O value) throws IOException {
    // TODO throw exception or use value?
  }

  @Override
  public O toObject() {
    // Returns the same object as getObjectValue; PrivateKeyResourceImpl reads its default resource
    // area, LOCAL, through this method.
    return objectValue;
  }

  @Override
  public byte[] getValue() {
    // TODO encode this.objectValue to byte[]?
    return null;
  }

  @Override
  public void setValue(byte[] value) {
    // TODO decode this.objectValue from byte[]?
  }

  @Override
  public O getObjectValue() {
    return objectValue;
  }

  /**
   * Configuration info for {@link ResourceComponentType}.
   */
  public static final ConfigurationInfoType SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO =
    new ConfigurationInfoType("ServiceResourceComponent", "1.0");

  /**
   * Configuration info for {@link ResourceAreaType}.
   */
  public static final ConfigurationInfoType RESOURCE_AREA_CONFIGURATION_INFO =
    new ConfigurationInfoType("ResourceArea", "1.0");

  /**
   * Object configuration with cryptohost service component type.
   */
  public static final ObjectConfigurationType<ResourceComponentType> SERVICE_RESOURCE_COMPONENT_CONFIGURATION_CRYPTOHOST_SERVICE =
    new ObjectConfigurationType<>(SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO,
      ResourceComponentType.CRYPTOHOST_SERVICE);

  /**
   * Object configuration with resource provider service component type.
   */
  public static final ObjectConfigurationType<ResourceComponentType> SERVICE_RESOURCE_COMPONENT_CONFIGURATION_RESOURCE_PROVIDER_SERVICE =
    new ObjectConfigurationType<>(SERVICE_RESOURCE_COMPONENT_CONFIGURATION_INFO,
      ResourceComponentType.RESOURCE_PROVIDER_SERVICE);

  /**
   * Default object configuration with resource provider service component type.
   */
  public static final ObjectConfigurationType<ResourceComponentType> SERVICE_RESOURCE_COMPONENT_CONFIGURATION_DEFAULT =
    SERVICE_RESOURCE_COMPONENT_CONFIGURATION_RESOURCE_PROVIDER_SERVICE;

  /**
   * Object configuration with local resource area type.
   */
  public static final ObjectConfigurationType<ResourceAreaType> RESOURCE_AREA_CONFIGURATION_LOCAL =
    new ObjectConfigurationType<>(RESOURCE_AREA_CONFIGURATION_INFO, ResourceAreaType.LOCAL);

  /**
   * Object configuration with remote resource area type.
   */
  public static final ObjectConfigurationType<ResourceAreaType> RESOURCE_AREA_CONFIGURATION_REMOTE =
    new ObjectConfigurationType<>(RESOURCE_AREA_CONFIGURATION_INFO, ResourceAreaType.REMOTE);

  /**
   * Default object configuration with local resource area type.
   */
  public static final ObjectConfigurationType<ResourceAreaType> RESOURCE_AREA_CONFIGURATION_DEFAULT =
    RESOURCE_AREA_CONFIGURATION_LOCAL;

  // @formatter:off
  /*@ checkstyle:+1 */
  @Override
  public int hashCode() {
    final int prime = 31;
    // Starting from the superclass hash matches equals, which also requires the superclass
    // equality to hold first.
    int result = super.hashCode();
    result = prime * result + ((configurationInfo == null) ? 0 : configurationInfo.hashCode());
    result = prime * result + ((objectValue == null) ? 0 : objectValue.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // Whatever the superclass equality rejects ends the comparison here, before any cast.
    if (!super.equals(obj))
      return false;
    // super.equals already requires obj to have this exact runtime class.
    if (!getClass().isAssignableFrom(obj.getClass()))
      return false;
    // The cast cannot fail, because the assignability check above limits obj to this class or a
    // subclass of it.
    ObjectConfigurationType<?> other = (ObjectConfigurationType<?>) obj;
    // The constructor rejects null for both fields, so in practice these branches go on to equals
    // on the info and the value.
    if (configurationInfo == null) {
      if (other.configurationInfo != null)
        return false;
    } else if (!configurationInfo.equals(other.configurationInfo))
      return false;
    if (objectValue == null) {
      if (other.objectValue != null)
        return false;
    } else if (!objectValue.equals(other.objectValue))
      return false;
    return true;
  }
  // @formatter:on

}
