/*
 * Wraps a commitment qualifier, given as a DOM Node or a String, as a signed property. Unlike
 * ClaimedRole it converts nothing itself: each constructor calls the AnySignedProperty overload
 * with the same parameter list, so the defaults for the boolean and for null or absent constraints
 * are whatever that base applies. No getter is declared here, so the value is read back through
 * the inherited accessors.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.util.List;

import org.w3c.dom.Node;

public class CommitmentQualifier extends AnySignedProperty<String> {

  public CommitmentQualifier(Node proof, boolean useDefaultEncodingVersion, EncodingConstraint... encodings) {
    super(proof, useDefaultEncodingVersion, encodings);
  }

  public CommitmentQualifier(Node proof, boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(proof, useDefaultEncodingVersion, encodings);
  }

  public CommitmentQualifier(Node proof, EncodingConstraint... encodings) {
    super(proof, encodings);
  }

  public CommitmentQualifier(Node proof, List<EncodingConstraint> encodings) {
    super(proof, encodings);
  }

  public CommitmentQualifier(Node proof) {
    super(proof);
  }

  public CommitmentQualifier(String proof, boolean useDefaultEncodingVersion, EncodingConstraint... encodings) {
    super(proof, useDefaultEncodingVersion, encodings);
  }

  public CommitmentQualifier(String proof, boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(proof, useDefaultEncodingVersion, encodings);
  }

  public CommitmentQualifier(String proof, EncodingConstraint... encodings) {
    super(proof, encodings);
  }

  public CommitmentQualifier(String proof, List<EncodingConstraint> encodings) {
    super(proof, encodings);
  }

  public CommitmentQualifier(String proof) {
    super(proof);
  }

}
