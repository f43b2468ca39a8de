/*
 * Fills a signature validation result from a parsed signature: the names of signed content parts,
 * the signature class, the parse error and the signature algorithm, plus the claimed signing time
 * when one exists. Subclasses call this first and then set their own fields.
 */
package de.drariren.csl.validation.dataExtractor;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.TypedDate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.validate.svp.SignatureValidationResult;

/**
 * Default implementation for extracting data on signature level.
 */
public class DefaultSignatureDataExtractor<SIG extends Signature, RES extends SignatureValidationResult>
                                          implements
                                          DataExtractor<SIG, RES>
{

  @Override
  public void extractData(SIG source, RES destination)
  {
    // A null part list adds no names, and parts without a content name are skipped, so names are
    // appended in part order without nulls.
    if (source.getSignedContentParts() != null)
    {
      for (SignedContentPart contentPart : source.getSignedContentParts())
      {
        String contentName = contentPart.getContentName();
        if (contentName != null)
        {
          destination.getContentNames().add(contentName);
        }
      }
    }

    destination.setSignatureClass(source.getSignatureClass());
    destination.setParseError(SVPFactory.create(source.getParseError()));
    destination.setSignatureAlgorithm(SVPFactory.createSignatureAlgorithm(source.getSignatureAlgorithm()));
    // Without a signing time, the claimed signing time is left unset by this method.
    TypedDate signingTime = source.getSigningTime();
    if (signingTime != null)
    {
      destination.setClaimedSigningTime(signingTime.getDate());
    }
  }

}
