/*
 * Describes a trusted list by its main document, an optional extension document and its TLType.
 * URL arguments are wrapped as URL-backed documents, while Document arguments are stored as given.
 * Only the type can change after construction.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.URLResourceDocument;
import de.drariren.csl.uom.validate.TLType;

import java.net.URL;

public class TLDescriptor
{

  private Document tlURL;

  private Document tlExtensionURL;

  private TLType tlType;

  public TLDescriptor(URL tlURL, URL tlExtensionURL, TLType tlType)
  {
    this.tlURL = new URLResourceDocument(tlURL);
    // A null extension URL leaves the extension document null instead of wrapping it, so
    // getTslExtensionURL can return null.
    if (tlExtensionURL != null)
    {
      this.tlExtensionURL = new URLResourceDocument(tlExtensionURL);
    }
    else
    {
      this.tlExtensionURL = null;
    }
    this.tlType = tlType;
  }

  public TLDescriptor(Document tlURL, Document tlExtensionURL, TLType tlType)
  {
    this.tlURL = tlURL;
    this.tlExtensionURL = tlExtensionURL;
    this.tlType = tlType;
  }

  public Document getTslURL()
  {
    return tlURL;
  }

  public Document getTslExtensionURL()
  {
    return tlExtensionURL;
  }

  public TLType getTslType()
  {
    return tlType;
  }

  public void setTslType(TLType tLType)
  {
    this.tlType = tLType;
  }

}
