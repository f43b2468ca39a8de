package de.drariren.CompInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Name, version, revision and build time of a component, read from a component info file on the class path (e.g.
 * "ci.version"). The file is a properties file with the keys component.name, component.version, component.revision
 * and component.buildtime. A missing file or key gives null for that value.
 */
public class ComponentInfo
{

  private static final Logger LOG = LoggerFactory.getLogger(ComponentInfo.class);

  static final String KEY_NAME = "component.name";

  static final String KEY_VERSION = "component.version";

  static final String KEY_REVISION = "component.revision";

  static final String KEY_BUILD_TIME = "component.buildtime";

  private final Properties properties = new Properties();

  /**
   * @param componentInfoFileName class path name of the component info file
   */
  public ComponentInfo(String componentInfoFileName)
  {
    String path = componentInfoFileName.startsWith("/") ? componentInfoFileName.substring(1) : componentInfoFileName;
    try (InputStream is = ComponentInfo.class.getClassLoader().getResourceAsStream(path))
    {
      if (is == null)
      {
        LOG.debug("component info file {} not found", path);
      }
      else
      {
        properties.load(is);
      }
    }
    catch (IOException e)
    {
      LOG.warn("component info file {} can not be read", path, e);
    }
  }

  public String getComponentName()
  {
    return value(KEY_NAME);
  }

  public String getComponentVersion()
  {
    return value(KEY_VERSION);
  }

  public String getComponentRevision()
  {
    return value(KEY_REVISION);
  }

  public String getComponentBuildTime()
  {
    return value(KEY_BUILD_TIME);
  }

  private String value(String key)
  {
    String value = properties.getProperty(key);
    return value == null || value.trim().isEmpty() ? null : value.trim();
  }
}
