/*
 * VideoTexString element; AbstractString parses it under the VIDEOTEX_STRING tag.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class VideoTexString extends AbstractString {

  public VideoTexString(Run run) throws ParseException {
    super(run, ASN1.VIDEOTEX_STRING);
  }
}
