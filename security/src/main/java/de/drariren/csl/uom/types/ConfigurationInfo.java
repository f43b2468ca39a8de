package de.drariren.csl.uom.types;

/**
 * <p>Provides meta-data describing {@link Configuration} containers, not the actual content of the container.</p>
 */
public interface ConfigurationInfo
{

  /**
   * <p>Identifies a name of the configuration format for the byte[] value of
   * {@link Configuration#getValue()}.</p>
   *
   * @return some string identifying the target component this configuration is
   * intended for.
   */
  String getName();

  /**
   * <p>Gets the configuration's version.</p>
   *
   * @return version of the configuration using {@link #getName() name} as
   * identifier for the format
   */
  String getVersion();

  /**
   * <p>Gets the content type of the {@link Configuration} container value.</p>
   *
   * @return type representation
   */
  String getType();

}
