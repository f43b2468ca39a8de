package de.drariren.csl.uom;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Looks up resources on the class path. Names are taken relative to the class path root; a leading slash is ignored.
 */
public final class ResourceUtil
{

  private ResourceUtil()
  {
  }

  /**
   * Finds a resource by its class path name, first through the context class loader of the current thread, then
   * through the class loader of the library.
   *
   * @param name class path name of the resource, e.g. "policyfiles/AES_eIDAS_SigG.xml"
   * @return the URL of the resource or null if it can not be found
   */
  public static URL getResource(String name)
  {
    if (name == null)
    {
      return null;
    }
    String path = name.startsWith("/") ? name.substring(1) : name;
    ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
    URL url = contextLoader == null ? null : contextLoader.getResource(path);
    if (url == null)
    {
      url = ResourceUtil.class.getClassLoader().getResource(path);
    }
    return url;
  }

  /**
   * Finds a resource relative to the given class (as {@link Class#getResource(String)} does); if not found there, the
   * name is looked up from the class path root.
   *
   * @param clazz the class the name is relative to
   * @param name the resource name
   * @return the URL of the resource or null if it can not be found
   */
  public static URL getResource(Class<?> clazz, String name)
  {
    if (name == null)
    {
      return null;
    }
    URL url = clazz == null ? null : clazz.getResource(name);
    return url != null ? url : getResource(name);
  }

  /**
   * Opens a resource by its class path name.
   *
   * @param name class path name of the resource
   * @return a new stream of the resource, which the caller has to close, or null if the resource can not be found
   */
  public static InputStream getResourceAsStream(String name)
  {
    URL url = getResource(name);
    try
    {
      return url == null ? null : url.openStream();
    }
    catch (IOException e)
    {
      return null;
    }
  }

}
