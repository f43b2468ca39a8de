/*
 * Visitor over object validation result types. It has one visit overload for each supported
 * document type, plus overloads for containers and for any other ObjectValidationResult.
 */
package de.drariren.csl.svp;

import de.drariren.csl.svp.asic.AsicDocumentValidationResultExt;
import de.drariren.csl.svp.demail.AcknowledgeMessageValidationResultExt;
import de.drariren.csl.svp.demail.DeMailConfirmationValidationResultExt;
import de.drariren.csl.svp.demail.DeMailMimeDocumentValidationResultExt;
import de.drariren.csl.svp.osci.OSCIDocumentValidationResultExt;
import de.drariren.csl.svp.smime.SMIMECDocumentValidationResultExt;
import de.drariren.csl.uom.validate.ObjectValidationResult;

public interface ObjectValidationResultVisitor<T> {
  
  T visit(SMIMECDocumentValidationResultExt smimec);
  
  T visit(OSCIDocumentValidationResultExt osci);
  
  T visit(AcknowledgeMessageValidationResultExt acknowledgeMessage);
  
  T visit(DeMailConfirmationValidationResultExt deMailConfirmation);
  
  T visit(DeMailMimeDocumentValidationResultExt deMailMimeDocument);
  
  T visit(AsicDocumentValidationResultExt asicDocument);
  
  T visit(ContainerValidationResultExt container);
  
  /**
   * The default process in ObjectValidationResultExt calls visit(this) with its interface type,
   * which selects this overload unless a subtype overrides process, as
   * ContainerValidationResultExt does.
   */
  T visit(ObjectValidationResult objectValidationResult);
}
