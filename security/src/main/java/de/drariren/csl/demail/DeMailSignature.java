/*
 * Signature record for one DeMail message: it keeps the message it was built from, plus an
 * optional byte range and contents string that callers set through the setters.
 */
package de.drariren.csl.demail;

import de.drariren.csl.core.impl.BaseSignature;

public class DeMailSignature extends BaseSignature
{
  
  private int[] byteRange;
  private String contentsString;
  private DeMailMimeMessage deMailMimeMessage;
  
  public DeMailSignature(DeMailMimeMessage deMailMimeMessage)
  {
    this.deMailMimeMessage = deMailMimeMessage;
  }
  
  public DeMailMimeMessage getDeMailMimeMessage()
  {
    return deMailMimeMessage;
  }
  
  public int[] getByteRange()
  {
    return byteRange;
  }
  
  public void setByteRange(int[] byteRange)
  {
    this.byteRange = byteRange;
  }
  
  public String getContentsString()
  {
    return contentsString;
  }
  
  public void setContentsString(String contentsString)
  {
    this.contentsString = contentsString;
  }

}
