/*
 * Carries a claimed role, given either as a DOM Node or as a String, through the AnySignedProperty
 * base. Every constructor ends in one of two super calls, taking a node or a string together with
 * a boolean and a list. Shorter forms default the boolean to true and turn a varargs array into a
 * list, with null staying null. getRole and getRoleNode read back the string or node view from the
 * base class.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;

public class ClaimedRole extends AnySignedProperty<String> {

  public ClaimedRole(Node role) {
    this(role, true, new EncodingConstraint[0]);
  }

  public ClaimedRole(Node role, boolean useDefaultEncodingVersion, EncodingConstraint... encodings) {
    this(role, useDefaultEncodingVersion, encodings == null ? null : Arrays.asList(encodings));
  }

  public ClaimedRole(Node role, boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(role, useDefaultEncodingVersion, encodings);
  }

  public ClaimedRole(Node role, EncodingConstraint... encodings) {
    this(role, true, encodings == null ? null : Arrays.asList(encodings));
  }

  public ClaimedRole(Node role, List<EncodingConstraint> encodings) {
    this(role, true, encodings);
  }

  /**
   * An empty constraint array is passed, so the target sees an empty list rather than null.
   */
  public ClaimedRole(String role) {
    this(role, true, new EncodingConstraint[0]);
  }

  public ClaimedRole(String role, boolean useDefaultEncodingVersion, EncodingConstraint... encodings) {
    this(role, useDefaultEncodingVersion, encodings == null ? null : Arrays.asList(encodings));
  }

  public ClaimedRole(String role, boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(role, useDefaultEncodingVersion, encodings);
  }

  public ClaimedRole(String role, EncodingConstraint... encodings) {
    this(role, true, encodings == null ? null : Arrays.asList(encodings));
  }

  public ClaimedRole(String role, List<EncodingConstraint> encodings) {
    this(role, true, encodings);
  }

  public String getRole() {
    return super.getAny();
  }

  public Node getRoleNode() {
    return super.getAnyNode();
  }

}
