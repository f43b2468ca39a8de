package de.drariren.csl.uom.types;

/**
 * <p>Represents a configuration.</p>
 * <p>A configuration has a {@link ConfigurationInfo} to provide metadata and a configuration representation as byte[]
 * in {@link #getValue()}.</p>
 *
 * @param <C> represents the configuration content class
 */
public interface Configuration<C>
  extends
    ByteArrayValue<C>
{

  /**
   * Gets the meta-data of the configuration container.
   *
   * @return {@link ConfigurationInfo}
   */
  ConfigurationInfo getInfo();

}
