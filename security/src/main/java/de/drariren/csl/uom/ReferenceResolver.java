package de.drariren.csl.uom;

import java.io.InputStream;

/** Interface for the ReferenceResolver. */
public interface ReferenceResolver
{

  /**
   * Gets the reference.
   * 
   * @param preferenceUri the reference uri
   */
  InputStream getReference(String preferenceUri);

  /**
   * Can resolve.
   * 
   * @param preferenceUri the reference uri
   */
  boolean canResolve(String preferenceUri);
}
