package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginCategoryType;
import de.drariren.csl.uom.PluginType;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Basic implementation of {@link Plugin} handling {@link PluginType} annotation.
 */
public abstract class AbstractPlugin implements Plugin {

  /**
   * Create an instance, check for <code>PluginType</code> annotated plugin implementations.
   * @throws IllegalArgumentException
   */
  public AbstractPlugin() throws IllegalArgumentException {
    // check plugin type
    Class<?> pluginClass = this.getClass();
    if (!pluginClass.isAnnotationPresent(PluginType.class))
      throw new IllegalArgumentException("missing @" + PluginType.class.getName() + " annotation to detect ID");
  }

  /**
   * Returns the ID given by the {@link PluginType} annotation.
   */
  public String getID() {
    PluginType pt = getClass().getAnnotation(PluginType.class);
    return pt.id().getID();
  }

  /**
   * Returns the type given by the {@link PluginType} annotation.
   */
  public Class<? extends Plugin> getPluginType() {
    PluginType pt = getClass().getAnnotation(PluginType.class);
    return pt.type();
  }

  /**
   * Create an annotation literal for given id and type.
   * 
   * @param id plugin id
   * @param type plugin type
   * @return PluginQualifier annotation literal set to given values
   */
  public static PluginQualifier createPluginQualifier(PluginID id, Class<? extends Plugin> type) {
    if (type.isAnnotationPresent(PluginType.class)) {
      PluginType pluginType = type.getAnnotation(PluginType.class);
      return new PluginQualifier(pluginType.id(), pluginType.type());
    }

    return new PluginQualifier(id, type);
  }

  /**
   * Create an annotation literal for given id and type.
   * 
   * @param id plugin id
   * @param type plugin type
   * @return PluginCategoryQualifier annotation literal set to given values
   */
  public static PluginCategoryQualifier createPluginCategoryQualifier(PluginCategoryID id, Class<? extends Plugin> type) {
    if (type.isAnnotationPresent(PluginCategoryType.class)) {
      PluginCategoryType pluginCategoryType = type.getAnnotation(PluginCategoryType.class);
      return new PluginCategoryQualifier(pluginCategoryType.id(), pluginCategoryType.type());
    }

    return new PluginCategoryQualifier(id, type);
  }

  static public class PluginQualifier extends AnnotationLiteral<PluginType> implements PluginType {

    private static final long serialVersionUID = -4396641530837425975L;
    private PluginID id;
    private Class<? extends Plugin> type;

    /**
     * Create a qualifier instance with given values.
     * 
     * @param id plugin id
     * @param type PLugin Type implementad by current plugin
     */
    public PluginQualifier(PluginID id, Class<? extends Plugin> type) {
      this.id = id;
      this.type = type;
    }

    @Override
    public Class<? extends Plugin> type() {
      return type;
    }

    @Override
    public PluginID id() {
      return id;
    }
  }

  static public class PluginCategoryQualifier extends AnnotationLiteral<PluginCategoryType> implements PluginCategoryType {

    private static final long serialVersionUID = -4396641530837425975L;
    private PluginCategoryID id;
    private Class<? extends Plugin> type;

    /**
     * Create a qualifier instance with given values.
     * 
     * @param id plugin id
     * @param type PLugin Type implementad by current plugin
     */
    public PluginCategoryQualifier(PluginCategoryID id, Class<? extends Plugin> type) {
      this.id = id;
      this.type = type;
    }

    @Override
    public Class<? extends Plugin> type() {
      return type;
    }

    @Override
    public PluginCategoryID id() {
      return id;
    }
  }
}
