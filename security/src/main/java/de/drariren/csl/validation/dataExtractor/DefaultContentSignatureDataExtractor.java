/*
 * Copies the signature value onto a content signature result, after the inherited extraction has
 * filled the signature-level fields.
 */
package de.drariren.csl.validation.dataExtractor;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.ContentSignatureValidationResult;

/**
 * Default implementation for extracting data on content signature level.
 */
public class DefaultContentSignatureDataExtractor<SIG extends Signature, RES extends ContentSignatureValidationResult>
                                                 extends DefaultSignatureDataExtractor<SIG, RES>
{

  @Override
  public void extractData(SIG source, RES destination)
  {
    // Runs first, so the content names, class, parse error, algorithm and claimed signing time are
    // set before the content-specific value.
    super.extractData(source, destination);
    destination.setSignatureValue(source.getSignatureValue());
  }

}
