/*
 * Marks trusted anchor service resources as resource reference parameters, without adding any
 * methods.
 */
package de.drariren.csl.uom.res;

public interface TrustedAnchorServiceResourceReferenceParameter
  extends
  ResourceReferenceParameter
{

  // Marker interface

}
