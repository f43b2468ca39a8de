package de.drariren.csl.xades;

import de.drariren.csl.ades.AdESSignature;

import org.w3c.dom.Element;

/**
 * An XML signature (ds:Signature) with its XAdES qualifying properties, as the XAdES parser reads
 * it. The signed content parts are the transformed octets of its references; the signed content is
 * its canonicalized SignedInfo.
 */
public class XAdESSignature extends AdESSignature
{

  /**
   * The ds:Signature element in its parsed document.
   */
  private Element signatureElement;

  public Element getSignatureElement()
  {
    return signatureElement;
  }

  public void setSignatureElement(Element signatureElement)
  {
    this.signatureElement = signatureElement;
  }
}
