/*
 * Gathers the top-level entries seen during a walk into one list. Every signature result is added
 * at any depth, while certificate and revocation results are added only when no signature,
 * certificate or revocation result is open. A depth counter tells nested entries apart from
 * top-level ones.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

import java.util.ArrayList;
import java.util.List;

public class SignatureCollectingResultVisitor extends ObjectValidationResultVisitor<ObjectValidationResult>
{

  private List<SignatureValidationResult> signatureValidationResults = new ArrayList<>();

  /**
   * Raised on each start and lowered on each stop of the three overridden kinds; zero means
   * nothing is open. For example, a certificate handed straight to the walker arrives at depth 0
   * and is added, while a signer certificate inside a signature arrives at depth 1 and is not.
   */
  private int depth = 0;

  @Override
  public void startVisitingSignatureValidationResult(SignatureValidationResult signatureValidationResult)
  {
    signatureValidationResults.add(signatureValidationResult);
    depth++;
  }

  @Override
  public void stopVisitingSignatureValidationResult(SignatureValidationResult signatureValidationResult)
  {
    depth--;
  }

  @Override
  public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult s)
  {
    if ( depth == 0 )
    {
      signatureValidationResults.add(s);
    }
    depth++;
  }

  @Override
  public void stopVisitingCertificateValidationResult(PublicKeyCertificateValidationResult s)
  {
    depth--;
  }

  @Override
  public void startVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {
    if ( depth == 0 )
    {
      signatureValidationResults.add(revocationValueValidationResult);
    }
    depth++;
  }

  @Override
  public void stopVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {
    depth--;
  }

  /**
   * Returns the live list, so later visits keep adding to what callers already hold.
   */
  public List<SignatureValidationResult> getSignatureValidationResults()
  {
    return signatureValidationResults;
  }
}
