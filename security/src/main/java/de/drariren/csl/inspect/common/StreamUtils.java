package de.drariren.csl.inspect.common;

import java.io.InputStream;

/**
 * Loads resources of the inspection sheets from the class path.
 */
public final class StreamUtils
{

  private StreamUtils()
  {
  }

  /**
   * Looks the name up through the context class loader first, then through the loader of this
   * class. A leading slash is ignored.
   *
   * @param name resource path, e.g. "pdf/LiberationSans-Regular.ttf"
   * @return the open stream, or null if there is no such resource
   */
  public static InputStream getResourceAsStream(String name)
  {
    if (name == null)
    {
      return null;
    }
    String path = name.startsWith("/") ? name.substring(1) : name;
    ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
    InputStream is = contextLoader == null ? null : contextLoader.getResourceAsStream(path);
    if (is == null)
    {
      is = StreamUtils.class.getClassLoader().getResourceAsStream(path);
    }
    return is;
  }
}
