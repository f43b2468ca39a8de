package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Objects;

/**
 * Plain {@link ConfigurationInfo}: name and version of a configuration format and the content type of its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationInfoType", propOrder = {"name", "version", "type"})
public class ConfigurationInfoType implements ConfigurationInfo {

  /** content type of configurations whose value is an object */
  public static final String TYPE_OBJECT = "application/x-java-object";

  @XmlElement(name = "name")
  private String name;

  @XmlElement(name = "version")
  private String version;

  @XmlElement(name = "type")
  private String type;

  public ConfigurationInfoType() {
  }

  /**
   * Info of an object configuration of the given format name and version.
   */
  public ConfigurationInfoType(String name, String version) {
    this.name = name;
    this.version = version;
    this.type = TYPE_OBJECT;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, version, type);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ConfigurationInfoType other = (ConfigurationInfoType) obj;
    return Objects.equals(name, other.name) && Objects.equals(version, other.version) && Objects.equals(type, other.type);
  }

  @Override
  public String toString() {
    return name + " " + version;
  }
}
