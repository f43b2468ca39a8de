/*
 * UTF8String element, parsed from a run or built from a Java string by valueOf. valueOf
 * DER-encodes the tag, length and UTF-8 bytes into a new buffer and parses that buffer back into
 * an element.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class UTF8String extends AbstractString {

  public UTF8String(Run _run) throws ParseException {
    super(_run, ASN1.UTF8STRING);
  }

  /**
   * Encode a Java String into an UTF8String structure
   */
  public static UTF8String valueOf(String _value) {

    CharBuffer cb = CharBuffer.wrap(_value);
    ByteBuffer bb = Charset.forName("UTF-8").encode(cb);

    int headerPos = 0;
    int len = bb.limit();

    // Six bytes hold the tag plus at most five length bytes (0x84 and four length octets).
    byte[] header = new byte[6];
    header[headerPos++] = ASN1.UTF8STRING;
    // Lengths up to 127 use the short form; longer ones use 0x81 to 0x84 followed by big-endian
    // length bytes, e.g. 300 gives 82 01 2C.
    if (len <= 127) {
      header[headerPos++] = (byte) (len);
    } else if (len < (256)) {
      header[headerPos++] = (byte) (0x81);
      header[headerPos++] = (byte) (len);
    } else if (len < (256 * 256)) {
      header[headerPos++] = (byte) (0x82);
      header[headerPos++] = (byte) (len >>> 8);
      header[headerPos++] = (byte) (len);
    } else if (len < (256 * 256 * 256)) {
      header[headerPos++] = (byte) (0x83);
      header[headerPos++] = (byte) (len >>> 16);
      header[headerPos++] = (byte) (len >>> 8);
      header[headerPos++] = (byte) (len);
    } else {
      header[headerPos++] = (byte) (0x84);
      header[headerPos++] = (byte) (len >>> 24);
      header[headerPos++] = (byte) (len >>> 16);
      header[headerPos++] = (byte) (len >>> 8);
      header[headerPos++] = (byte) (len);
    }

    byte[] asn1UTF8String = new byte[len + headerPos];
    System.arraycopy(header, 0, asn1UTF8String, 0, headerPos);
    // Only len bytes are copied because the encoder's backing array can be longer than its limit.
    System.arraycopy(bb.array(), 0, asn1UTF8String, headerPos, len);
    try {
      return new UTF8String(Run.create(new BSource(asn1UTF8String)));
    } catch (ParseException ex) {
      return null;
    }
  }
}
