/*
 * Models a parsed D-Mail confirmation: the MIME document data it inherits, plus an optional
 * acknowledge message that the parser sets. That message is reported as the only contained object,
 * so container validation descends into it when it is present.
 */
package de.drariren.csl.demail.confirmation;

import de.drariren.csl.demail.DeMailMimeDocument;
import de.drariren.csl.demail.DeMailSignature;
import de.drariren.csl.demail.acknowledge.AcknowledgeMessage;
import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;

import java.util.Collections;
import java.util.List;

/**
 * D-Mail confirmation document model class
 */
public class DeMailConfirmationDocument extends DeMailMimeDocument implements
               ContainerObjectToValidate<DeMailSignature> {

  private AcknowledgeMessage acknowledgeMessage;

  public AcknowledgeMessage getAcknowledgeMessage() {
    return acknowledgeMessage;
  }

  public void setAcknowledgeMessage(AcknowledgeMessage xmlSig) {
    acknowledgeMessage = xmlSig;
  }

  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.validate.commons.ContainerObjectToValidate#getContainedObjectsToValidate()
   */
  public List<? extends ObjectToValidate<?>> getContainedObjectsToValidate() {
    // Returns null rather than an empty list when no acknowledge message was parsed, so callers
    // must check for null. Otherwise it returns a one-element, unmodifiable list.
    if (acknowledgeMessage != null) {
      return Collections.singletonList(acknowledgeMessage);
    }
    return null;
  }
}
