package de.drariren.csl.osci;

import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.OSCIContainerData;
import de.drariren.csl.xades.XAdESDocument;

import java.util.List;

/**
 * An OSCI message: a MIME multipart message whose first part is a SOAP envelope with XML
 * signatures (the originator's in the header, authors' in content containers) and whose other
 * parts are the attachments those signatures refer to by content id.
 */
public class OSCIDocument extends XAdESDocument implements ContainerObjectToValidate<de.drariren.csl.xades.XAdESSignature>
{

  private OSCIContainerData containerData;

  public OSCIContainerData getContainerData()
  {
    return containerData;
  }

  public void setContainerData(OSCIContainerData containerData)
  {
    this.containerData = containerData;
  }

  /**
   * The signatures of an OSCI message are its own; it contains no further objects.
   */
  @Override
  public List<? extends ObjectToValidate<?>> getContainedObjectsToValidate()
  {
    return null;
  }
}
