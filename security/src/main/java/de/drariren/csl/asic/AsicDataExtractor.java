/*
 * Copies the container name, its ASiC type and every stored format-check result from a parsed
 * AsicSignedDocument into its validation result. Format results are appended to the list the
 * destination already holds.
 */
package de.drariren.csl.asic;

import de.drariren.csl.validate.svp.AsicDocumentValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

public class AsicDataExtractor
  implements DataExtractor<AsicSignedDocument, AsicDocumentValidationResult>
{
  @Override
  public void extractData(AsicSignedDocument source, AsicDocumentValidationResult destination)
  {
    destination.setObjectName(source.getName());
    destination.setAsicContainerType(source.getAsicContainerType());

    for (ValidationResult validationResult : source.getFormatCheckResultList())
    {
      destination.getFormatCheckResult().add(validationResult);
    }
  }
}
