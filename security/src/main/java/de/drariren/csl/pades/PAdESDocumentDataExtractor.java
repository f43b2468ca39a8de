/*
 * Copies a container's name and revision number into a document validation result. A PAdESRevision
 * supplies its own number and vulnerability flag; any other container gets revision 0.
 */
package de.drariren.csl.pades;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

import java.util.List;

public class PAdESDocumentDataExtractor implements
  DataExtractor<BaseContainerObjectToValidate<PAdESContainer, PAdESSignature>, PAdESDocumentValidationResult>
{

  @Override
  public void extractData(BaseContainerObjectToValidate<PAdESContainer, PAdESSignature> source, PAdESDocumentValidationResult destination)
  {
    destination.setObjectName(source.getName());
    if (source instanceof PAdESRevision)
    {
      PAdESRevision rev = (PAdESRevision) source;
      destination.setRevisionNr(rev.getRevisionNr());

      List<SignatureValidationResult> signatureValidationResults = destination.getSignatureValidationResults();
      // The vulnerability flag is written only if the destination already holds signature results.
      // The first result must be a PAdESRevisionValidationResult, otherwise the cast throws
      // ClassCastException.
      if (!signatureValidationResults.isEmpty())
      {
        PAdESRevisionValidationResult padesRVR = (PAdESRevisionValidationResult) signatureValidationResults.get(0);
        padesRVR.setVulnerable(rev.isVulnerable());
      }
    } else
    {
      destination.setRevisionNr(0);
    }
  }

}
