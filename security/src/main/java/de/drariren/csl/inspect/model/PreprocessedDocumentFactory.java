/*
 * Chooses the preprocessed document subclass that matches the runtime type of a validation result
 * and wraps the result in it. The checks run in a fixed order and the first match wins; anything
 * unmatched becomes a plain PreprocessedDocument.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.validate.svp.AcknowledgeMessageValidationResult;
import de.drariren.csl.validate.svp.AsicDocumentValidationResult;
import de.drariren.csl.validate.svp.DeMailConfirmationValidationResult;
import de.drariren.csl.validate.svp.DeMailMimeDocumentValidationResult;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;

public class PreprocessedDocumentFactory
{

  /**
   * Private, so the class is used only through its static method.
   */
  private PreprocessedDocumentFactory()
  {
  }

  public static PreprocessedDocument createDocument(ObjectValidationResult result)
  {
    if (result instanceof AsicDocumentValidationResult)
    {
      return new PreprocessedAsicDocument((AsicDocumentValidationResult)result);
    }
    else if (result instanceof PAdESDocumentValidationResult)
    {
      return new PreprocessedPdfDocument((PAdESDocumentValidationResult)result);
    }
    else if (result instanceof DeMailConfirmationValidationResult
             || result instanceof DeMailMimeDocumentValidationResult
             || result instanceof AcknowledgeMessageValidationResult)
    {
      // The DeMail class takes the uncast result and tells the three types apart itself.
      return new PreprocessedDeMailDocument(result);
    }
    else if (result instanceof OSCIDocumentValidationResult)
    {
      return new PreProcessedOsciDocument((OSCIDocumentValidationResult)result);
    }
    // Fallback for all other types: the base wrapper holds only the name, the type ID and empty
    // lists.
    return new PreprocessedDocument(result);
  }
}
