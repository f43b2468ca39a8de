package de.drariren.csl.demail;

import java.util.List;

import de.drariren.csl.core.impl.BaseObjectToValidate;

/**
 * MimeDocument subclass with the entities for signature validation needed by SVP.
 */
@SuppressWarnings("javadoc")
public class DeMailMimeDocument extends BaseObjectToValidate<DeMailSignature>
{
  /**
   * Stays null until set; the document data extractor then writes only the object name.
   */
  protected DeMailMimeMessage deMailMimeMessage;

  public DeMailMimeMessage getDeMailMimeMessage()
  {
    return this.deMailMimeMessage;
  }

  public void setDeMailMimeMessage(DeMailMimeMessage deMailMimeMessage)
  {
    this.deMailMimeMessage = deMailMimeMessage;
  }

  /**
   * The signatures as the mutable list the parser appends to.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<DeMailSignature> getSignatures()
  {
    return (List<DeMailSignature>)super.getSignatures();
  }
}
