/*
 * Presents an existing Provider instance under a different name by subclassing Provider and
 * delegating the map, property and service methods to the wrapped instance. Only getName answers
 * from the wrapper's own field. Reads and writes through this object reach the wrapped provider's
 * state, so changes made through either object are visible through both.
 */
package de.drariren.csl.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.Provider;
import java.util.Collection;
import java.util.Enumeration;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;
import java.util.Set;

/**
 * Simple wrapper class for an already instantiated security provider to support a custom name.
 *
 */
public class SecurityProviderWrapper extends Provider
{

  private static final long serialVersionUID = -6645311529915292531L;

  /**
   * The delegate, which also supplies the version and info passed to the superclass.
   */
  private Provider prov;

  /**
   * Returned by getName; the same value is also passed to the superclass constructor.
   */
  private String name;

  /**
   * bcProv must be non-null, since its version and info are read before any field is set.
   */
  public SecurityProviderWrapper(Provider bcProv, String name)
  {
    super(name, bcProv.getVersion(), bcProv.getInfo());
    this.prov = bcProv;
    this.name = name;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public synchronized Object remove(Object key)
  {
    return prov.remove(key);
  }

  /**
   * Lookups and changes go to the wrapped provider's table, not the one inherited from Provider.
   */
  @Override
  public Object get(Object key)
  {
    return prov.get(key);
  }

  @Override
  public Object put(Object key, Object value)
  {
    return prov.put(key, value);
  }

  @Override
  public String getProperty(String key)
  {
    return prov.getProperty(key);
  }

  /**
   * Delegates, so the text comes from the wrapped provider and not from getName.
   */
  @Override
  public String toString()
  {
    return prov.toString();
  }

  @Override
  public Collection<Object> values()
  {
    return prov.values();
  }

  @Override
  public void clear()
  {
    prov.clear();
  }

  @Override
  public Set<Map.Entry<Object, Object>> entrySet()
  {
    return prov.entrySet();
  }

  @Override
  public void putAll(Map<?, ?> t)
  {
    prov.putAll(t);
  }

  /**
   * Each load variant here fills the wrapped provider's table.
   */
  @Override
  public void load(InputStream inStream) throws IOException
  {
    prov.load(inStream);
  }

  @Override
  public Enumeration<Object> elements()
  {
    return prov.elements();
  }

  @Override
  public Set<Object> keySet()
  {
    return prov.keySet();
  }

  @Override
  public Enumeration<Object> keys()
  {
    return prov.keys();
  }

  @Override
  public String getInfo()
  {
    return prov.getInfo();
  }

  /**
   * Service lookups return the wrapped provider's entries, so the algorithms it registers are
   * reachable under the new name.
   */
  @Override
  public Service getService(String type, String algorithm)
  {
    return prov.getService(type, algorithm);
  }

  @Override
  public Set<Service> getServices()
  {
    return prov.getServices();
  }

  /**
   * Read from the wrapped provider on each call rather than from the value passed to the
   * superclass.
   */
  @Override
  public double getVersion()
  {
    return prov.getVersion();
  }

  @Override
  public Object setProperty(String key, String value)
  {
    return prov.setProperty(key, value);
  }

  @Override
  public String getProperty(String key, String defaultValue)
  {
    return prov.getProperty(key, defaultValue);
  }

  @Override
  public void load(Reader reader) throws IOException
  {
    prov.load(reader);
  }

  @Override
  public void list(PrintStream out)
  {
    prov.list(out);
  }

  @Override
  public void list(PrintWriter out)
  {
    prov.list(out);
  }

  @Override
  public void loadFromXML(InputStream in) throws IOException, InvalidPropertiesFormatException
  {
    prov.loadFromXML(in);
  }

  @Override
  public Enumeration<?> propertyNames()
  {
    return prov.propertyNames();
  }

  /**
   * Delegates the deprecated save; the store variants below also write the wrapped provider's
   * contents.
   */
  @Override
  @Deprecated
  public void save(OutputStream out, String comments)
  {
    prov.save(out, comments);
  }

  @Override
  public void store(Writer writer, String comments) throws IOException
  {
    prov.store(writer, comments);
  }

  @Override
  public void store(OutputStream out, String comments) throws IOException
  {
    prov.store(out, comments);
  }

  @Override
  public void storeToXML(OutputStream os, String comment) throws IOException
  {
    prov.storeToXML(os, comment);
  }

  @Override
  public void storeToXML(OutputStream os, String comment, String encoding) throws IOException
  {
    prov.storeToXML(os, comment, encoding);
  }

  @Override
  public Set<String> stringPropertyNames()
  {
    return prov.stringPropertyNames();
  }

  /**
   * Equality and hash code come from the wrapped provider, so the wrapper hashes like the provider
   * it wraps.
   */
  @Override
  public boolean equals(Object o)
  {
    return prov.equals(o);
  }

  @Override
  public int hashCode()
  {
    return prov.hashCode();
  }

  /**
   * Returns the wrapped provider's clone rather than a wrapper, so the copy reports the original
   * name.
   */
  @Override
  public Object clone()
  {
    return prov.clone();
  }

  @Override
  public boolean contains(Object value)
  {
    return prov.contains(value);
  }

  @Override
  public boolean isEmpty()
  {
    return prov.isEmpty();
  }

  @Override
  public int size()
  {
    return prov.size();
  }

  /**
   * Membership checks, like size and isEmpty above, reflect the wrapped provider's table.
   */
  @Override
  public boolean containsKey(Object key)
  {
    return prov.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value)
  {
    return prov.containsValue(value);
  }


}
