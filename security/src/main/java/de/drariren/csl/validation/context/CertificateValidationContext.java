/*
 * Adds two certificate-level values to the signature validation context: the type of the signed
 * object and an X509Data anchor for revocation trust checks. Both are carried along whenever
 * values are copied between contexts.
 */
package de.drariren.csl.validation.context;

import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.X509Data;

public class CertificateValidationContext extends SignatureValidationContext
{

  private SignedObjectType signedObjectTypeContext;

  private X509Data revocationTrustCheckAnchor;

  public CertificateValidationContext(ValidationPolicyType policy)
  {
    super(policy);
  }

  public CertificateValidationContext(CertificateValidationContext other)
  {
    // The policy passed here is overwritten anyway by copyValuesFrom, which copies the policy
    // along with the other context fields.
    super(other.getPolicy());
    this.copyValuesFrom(other);
  }

  @Override
  public void copyValuesFrom(SignatureValidationContext context)
  {
    super.copyValuesFrom(context);
    // A plain SignatureValidationContext source leaves both certificate fields unchanged, and a
    // certificate source hands over its references rather than duplicates.
    if (context instanceof CertificateValidationContext)
    {
      CertificateValidationContext certContext = (CertificateValidationContext)context;
      this.signedObjectTypeContext = certContext.signedObjectTypeContext;
      this.revocationTrustCheckAnchor = certContext.revocationTrustCheckAnchor;
    }
  }

  public SignedObjectType getSignedObjectTypeContext()
  {
    return signedObjectTypeContext;
  }

  public void setSignedObjectTypeContext(SignedObjectType signedObjectTypeContext)
  {
    this.signedObjectTypeContext = signedObjectTypeContext;
  }

  public X509Data getRevocationTrustCheckAnchor()
  {
    return revocationTrustCheckAnchor;
  }

  public void setRevocationTrustCheckAnchor(X509Data contentSignatureChainElements)
  {
    revocationTrustCheckAnchor = contentSignatureChainElements;
  }

}
