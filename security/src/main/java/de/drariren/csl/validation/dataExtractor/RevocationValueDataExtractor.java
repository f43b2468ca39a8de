/*
 * Extends the signature-level extraction for revocation data. After the inherited fields are set,
 * it copies the status, OCSP and CRL values, request duration, information source, update times
 * and URL from the wrapped revocation value.
 */
package de.drariren.csl.validation.dataExtractor;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.revocation.RevocationValueData;

/**
 * Default implementation for extracting data on revocation value level.
 */
public class RevocationValueDataExtractor
                                         extends DefaultSignatureDataExtractor<RevocationValueData, RevocationValueValidationResult>
{

  @Override
  public void extractData(RevocationValueData source, RevocationValueValidationResult destination)
  {
    super.extractData(source, destination);
    // The wrapped value is dereferenced without a null check, so the source must carry a
    // revocation value.
    RevocationValue value = source.getValue();
    destination.setStatus(value.getStatus());
    destination.setOcsp(value.getOcspValue());
    destination.setCrl(value.getCrlValue());
    destination.setRequestDuration(value.getRequestDuration());
    destination.setInformationSource(value.getSource());
    destination.setThisUpdate(value.getThisUpdate());
    destination.setNextUpdate(value.getNextUpdate());
    destination.setUrl(value.getUrl());
  }

}
