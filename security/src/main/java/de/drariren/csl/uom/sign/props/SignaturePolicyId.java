/*
 * Groups the parts of an XAdES signature policy identifier: the policy id, an optional transform
 * URI, the policy hash and a list of qualifiers, all fixed at construction.
 */
package de.drariren.csl.uom.sign.props;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SignaturePolicyId of XAdES signatures
 * 
 *
 * @see SigPolicyHash
 * @see SignaturePolicyQualifier
 */
public class SignaturePolicyId
{
  private final AnySignedProperty<String> policyId;

  private final String transformURI;

  private final SigPolicyHash sigPolicyHash;

  private final List<SignaturePolicyQualifier> qualifiers;

  public SignaturePolicyId(AnySignedProperty<String> policyId,
                           String transformURI,
                           SigPolicyHash sigPolicyHash,
                           List<SignaturePolicyQualifier> qualifiers)
  {
    // Stored as given, with null allowed; only the qualifiers below are copied.
    this.policyId = policyId;
    this.transformURI = transformURI;
    this.sigPolicyHash = sigPolicyHash;
    // Copies the given qualifiers into a new list and wraps it unmodifiable, so later changes to
    // the caller's list do not show and getQualifiers never returns null. A null argument yields
    // an empty list.
    this.qualifiers = Collections
                                .unmodifiableList(qualifiers == null ? new ArrayList<SignaturePolicyQualifier>()
                                                                     : new ArrayList<SignaturePolicyQualifier>(
                                                                                                               qualifiers));
  }

  /**
   * @return the policyId
   */
  public AnySignedProperty<String> getPolicyId()
  {
    return (this.policyId);
  }

  /**
   * @return the qualifiers
   */
  public List<SignaturePolicyQualifier> getQualifiers()
  {
    return (this.qualifiers);
  }

  /**
   * @return the sigPolicyHash
   */
  public SigPolicyHash getSigPolicyHash()
  {
    return (this.sigPolicyHash);
  }

  /**
   * @return the transformURI
   */
  public String getTransformURI()
  {
    return (this.transformURI);
  }

}
