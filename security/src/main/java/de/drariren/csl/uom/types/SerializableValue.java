package de.drariren.csl.uom.types;

import java.io.IOException;

/**
 * @param <T> the type of the represented object
 */
public interface SerializableValue<T>
{

  /**
   * Converts an object of type T into the stored representation.
   */
  void fromObject(T value) throws IOException;

  /**
   * Converts the stored representation back into an object of type T.
   */
  T toObject();

}
