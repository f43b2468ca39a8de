package de.drariren.csl.inspect.common;

import de.drariren.csl.uom.output.OutputPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This is singleton implementation of {@link VelocityEngine} for retrieving Velocity instances for corresponded
 * {@link OutputPlugin}
 *
 */
public class VelocityEngineSingleton
{

  /**
   * Initialize logger to enable logging within the current class
   */
  private static final Logger LOGGER                    = LoggerFactory.getLogger(VelocityEngineSingleton.class);

  /**
   * Templates are found only through the classpath loader registered under this name in
   * createNewInstance.
   */
  private static final String LOADER_TYPE               = "classpath";

  /**
   * Keyed by plugin class name, so all instances of one plugin class share one engine. Entries are
   * never removed.
   */
  private static final Map<String, VelocityEngine> pluginInstanceSingletonMap
                                                           = new ConcurrentHashMap<String, VelocityEngine>();

  /**
   * Read again each time an engine is created, so a change only reaches plugins whose engine does
   * not exist yet.
   */
  private static String GOV_VM_MAX_DEPTH                = "gov.val.velocimacro.max_depth";

  /**
   * Lower bound for velocimacro.max_depth. It is also the value used when the system property is
   * absent or not an integer.
   */
  public static final int MIN_RECURSION_LVL             = 200;

  /**
   * Returns the engine for the class of the given plugin, creating it on first use.
   */
  protected static VelocityEngine getInstance(OutputPlugin plugin)
  {
    // plugin must not be null, because getClass on null throws a NullPointerException.
    String pluginClassName = plugin.getClass().getName();
    VelocityEngine engine = pluginInstanceSingletonMap.get(pluginClassName);
    if (engine == null)
    {
      synchronized (pluginInstanceSingletonMap)
      {
        // Looked up again under the lock so that two callers who both missed above do not each
        // build and store an engine.
        engine = pluginInstanceSingletonMap.get(pluginClassName);
        if (engine == null)
        {
          engine = createNewInstance();
          pluginInstanceSingletonMap.put(pluginClassName, engine);
        }
      }
    }
    return engine;
  }

  /**
   * Generates a new Instance of {@link VelocityEngine} this should only be done once per OutputPlugin!
   *
   * @return a new VelocityEngine instance
   */
  protected static VelocityEngine createNewInstance()
  {
    VelocityEngine engine = new VelocityEngine();

    engine.setProperty("resource.loaders", LOADER_TYPE);
    engine.setProperty(
            "resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
    engine.setProperty("resource.loader.classpath.cache", Boolean.TRUE);
    // Gives each macro call its own $macro scope for local references.
    engine.setProperty("context.scope_control.macro", Boolean.TRUE);
    engine.setProperty("velocimacro.max_depth", getMaxRecursionLevel());
    // Disable implicit conversion of method arguments
    engine.setProperty("introspector.conversion_handler.class", "none");
    // empty strings and collections are not treated as false in #if
    engine.setProperty("directive.if.empty_check", Boolean.FALSE);
    engine.setProperty("parser.space_gobbling", RuntimeConstants.SpaceGobbling.STRUCTURED.name());
    // Keeps macro argument handling compatible with templates written for older Velocity behavior.
    engine.setProperty("velocimacro.enable_bc_mode", Boolean.TRUE);
    // All properties must be set before init. Settings changed after this call are not applied to
    // the engine.
    engine.init();
    return engine;
  }

  /**
   * Examples: property unset gives -1 and then max(-1, 200) = "200". "150" is logged and gives
   * "200". "500" gives "500". "abc" or " 300" throws, is logged as an error and gives "200".
   */
  private static String getMaxRecursionLevel()
  {
    try
    {
      int systemEnvironmentValue;
      systemEnvironmentValue = System.getProperty(GOV_VM_MAX_DEPTH) != null
                               ? Integer.parseInt(System.getProperty(GOV_VM_MAX_DEPTH))
                               : -1;
      // Only values from 0 to 199 are logged. Negative values such as "-5" are raised to the
      // minimum without a message.
      if (systemEnvironmentValue > -1 && systemEnvironmentValue < MIN_RECURSION_LVL)
      {
        if (LOGGER.isInfoEnabled())
        {
          LOGGER.info(
                  String.format("System property '%s' value is too low (%d). Using default value: %d",
                                GOV_VM_MAX_DEPTH, systemEnvironmentValue, MIN_RECURSION_LVL));
        }
      }
      int maxRecursionLevel = Math.max(systemEnvironmentValue, MIN_RECURSION_LVL);
      return Integer.toString(maxRecursionLevel);

    } catch (NumberFormatException nfe)
    {
      if (LOGGER.isErrorEnabled())
      {
        LOGGER.error(
                String.format("System property '%s' has no valid Integer value (%s). Using default value: %d",
                              GOV_VM_MAX_DEPTH, System.getProperty(GOV_VM_MAX_DEPTH), MIN_RECURSION_LVL));
      }
    }
    return Integer.toString(MIN_RECURSION_LVL);
  }

}
