/*
 * Base type of all policies; its only member returns the policy's metadata.
 */
package de.drariren.csl.uom;

/** Abstract Policy. */
public interface Policy
{

  public PolicyInformation getPolicyInformation();

}
