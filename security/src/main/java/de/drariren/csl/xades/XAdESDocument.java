package de.drariren.csl.xades;

import de.drariren.csl.core.impl.BaseObjectToValidate;

import org.w3c.dom.Document;

/**
 * An XML document holding one or more XML signatures, with the parsed DOM the signatures point
 * into.
 */
public class XAdESDocument extends BaseObjectToValidate<XAdESSignature>
{

  /**
   * The parsed XML document; subclasses read their own fields from it.
   */
  protected Document document;

  public Document getDocument()
  {
    return document;
  }

  public void setDocument(Document document)
  {
    this.document = document;
  }
}
