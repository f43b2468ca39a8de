/*
 * A BIT STRING whose set bits name why a time-stamp request failed, with each constant giving the
 * bit index of one named reason. toString scans bit indexes 0 to flagcount - 1 and lists the name
 * of every set bit, and dump writes that text as a single line.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class PKIFailureInfo extends BITSTRING implements Dumpable{

  /**
   * {@value}
   */
  public static final int flagcount = 26;
  /**
   * {@value}
   */
  public static final int badAlg = 0;
  /**
   * {@value}
   */
  public static final int badRequest = 2;
  /**
   * {@value}
   */
  public static final int badDataFormat = 5;
  /**
   * {@value}
   */
  public static final int timeNotAvailable = 14;
  /**
   * {@value}
   */
  public static final int unacceptedPolicy = 15;
  /**
   * {@value}
   */
  public static final int unacceptedExtension = 16;
  /**
   * {@value}
   */
  public static final int addInfoNotAvailable = 17;
  /**
   * {@value}
   */
  public static final int systemFailure = 25;

  public PKIFailureInfo(Run _run) throws ParseException {
    super(_run);
  }

  @Override
  public void dump(DumpWriter w) throws IOException {
    w.write(toString());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PKIFailureInfo[");
    boolean anyWritten = false;
    // Bits 2 and 25 set, for example, give "PKIFailureInfo[badRequest, systemFailure]"; with no
    // bit set the result is "PKIFailureInfo[]".
    for (int i = 0; i < flagcount; i++) {
      if (is(i)){
        // The separator goes before every name except the first.
        if (anyWritten){
          sb.append(',');
          sb.append(' ');
        }
        sb.append(toString(i));
        anyWritten = true;
      }
    }
    sb.append(']');
    return sb.toString();
  }
  
  /**
   * Maps a bit index to its constant's name; an index without a constant, such as 1, yields an
   * "unknown flag" text that quotes the number.
   */
  public static String toString(int flag){
    switch (flag){
      case badAlg :
        return "badAlg";
      case badRequest :
        return "badRequest";
      case badDataFormat:
        return "badDataFormat";
      case timeNotAvailable:
        return "timeNotAvailable";
      case unacceptedPolicy:
        return "unacceptedPolicy";
      case unacceptedExtension:
        return "unacceptedExtension";
      case addInfoNotAvailable:
        return "addInfoNotAvailable";
      case systemFailure:
        return "systemFailure";
      default:
        return "unknown flag \"" + flag + "\"";
    }
  }

}
