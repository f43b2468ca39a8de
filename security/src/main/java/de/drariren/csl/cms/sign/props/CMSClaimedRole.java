/*
 * Holds a claimed signer role together with a list of role names; every constructor funnels into
 * the list-based one, which hands the role, the encoding flag and the encoding constraints to the
 * base class and keeps only the role names itself. Overloads without a flag pass true for it.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ClaimedRole;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of the claimed role attribute.
 * 
 */
public class CMSClaimedRole extends ClaimedRole {

  /**
   * List of the user defined roles (so far we have only the string representation).
   */
  private List<String> roleNames;

  public CMSClaimedRole(final String role,
                        final List<String> roleNames,
                        final boolean useDefaultEncoding,
                        final ConstraintSignPolicy.EncodingConstraint... encodings) {

    this(role, roleNames, useDefaultEncoding, Arrays.asList(encodings));
  }

  public CMSClaimedRole(final String role,
                        final List<String> roleNames,
                        final boolean useDefaultEncodingVersion,
                        final List<ConstraintSignPolicy.EncodingConstraint> encodings) {
    super(role, useDefaultEncodingVersion, encodings);

    // The list is kept as passed, not copied, so later changes by the caller show through
    // getRoleNames.
    this.roleNames = roleNames;

  }

  public CMSClaimedRole(final String role,
                        final List<String> roleNames,
                        final ConstraintSignPolicy.EncodingConstraint... encodings) {

    // A null varargs array becomes a null list here rather than an empty one.
    this(role, roleNames, true, encodings == null ? null : Arrays.asList(encodings));

  }

  public CMSClaimedRole(final String role,
                        final List<String> roleNames,
                        final List<ConstraintSignPolicy.EncodingConstraint> encodingVersions) {

    this(role, roleNames, true, encodingVersions);

  }

  public List<String> getRoleNames() {
    return roleNames;
  }
}
