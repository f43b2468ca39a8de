/*
 * Holds a response's unmarshalled result with its signature check flags, signer CN and any error.
 */
package de.drariren.csl.cvs.client.rss;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RSSResponse<T>
{

  private T result;

  private boolean signatureValid;

  private boolean wholeDocumentSigned;

  private boolean certificateMatching;

  private String cvsSignerCn = "unknown";

  private Throwable error = null;

}
