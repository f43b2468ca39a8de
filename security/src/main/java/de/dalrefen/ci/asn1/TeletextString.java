package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.nio.CharBuffer;

public class TeletextString extends AbstractString {

  public TeletextString(Run _run) throws ParseException {
    super(_run, ASN1.T61_STRING);
  }

  @Override
  public String getValue() {
    Source source = getSource();
    Run run = Run.create(source, getOffset() + 1);
    int len = run.readLength();
    CharBuffer cb = replaceT61CharBuffer(source.toCharBuffer("ISO-8859-1", run.pos(), len));
    return cb.toString();
  }

  /**
   * Rewrites T.61 accent pairs into single Latin-1 chars in the buffer's own array. Pairs shrink
   * to one char, so the result can be shorter.
   */
  public static CharBuffer replaceT61CharBuffer(CharBuffer cb) {
    if (cb == null) {
      return null;
    }
    char[] chars = cb.array();
    int count = chars.length;
    int i = 0;
    int j = 0;
    // Stops before the last char so that chars[i + 1] stays in range. i reads and j writes, and j
    // never passes i.
    for (int m = count - 1; i < m; i++, j++) {
      switch (chars[i]) {
        case 'Á':// 0xC1 e = LATIN SMALL LETTER E WITH GRAVE = U+00E8
          if (chars[i + 1] == 'e') {
            i++;
            chars[j] = 'è';
            continue;
          }
          chars[j] = chars[i];
          break;
        case 'Â':// 0xC2 e = LATIN SMALL LETTER E WITH ACUTE = U+00E9
          if (chars[i + 1] == 'e') {
            i++;
            chars[j] = 'é';
            continue;
          }
          chars[j] = chars[i];
          break;
        case 'È':// 0xC8 = diaeresis prefix
          // Consumes the follower. For an unknown follower, i-- steps back, the prefix is copied
          // unchanged, and the follower is handled next round.
          i++;
          switch (chars[i]) {
            case 'A':// LATIN CAPITAL LETTER A WITH DIAERESIS = U+00C4
              chars[j] = 'Ä';
              break;
            case 'a':// LATIN SMALL LETTER A WITH DIAERESIS = U+00E4
              chars[j] = 'ä';
              break;
            case 'O':// LATIN CAPITAL LETTER O WITH DIAERESIS = U+00D6
              chars[j] = 'Ö';
              break;
            case 'o':// LATIN SMALL LETTER O WITH DIAERESIS = U+00F6
              chars[j] = 'ö';
              break;
            case 'U':// LATIN CAPITAL LETTER U WITH DIAERESIS = U+00DC
              chars[j] = 'Ü';
              break;
            case 'u':// LATIN SMALL LETTER U WITH DIAERESIS = U+00FC
              chars[j] = 'ü';
              break;
            default:
              i--;
              chars[j] = chars[i];
              break;
          }
          break;
        case 'û':// 0xFB = LATIN SMALL LETTER SHARP S = U+00DF
          chars[j] = 'ß';
          break;
        default:
          if (j != i) {
            chars[j] = chars[i];
          }
          break;
      }
    }
    // move the last, not yet processed character
    if (j != i && j < chars.length && i < chars.length) {
      chars[j] = chars[i];
    }
    // For example, "Áex" gives i=2, j=1 and length 2 ("èx"). "Èa" ends with i=2=length, so the
    // length is j=1 ("ä").
    return CharBuffer.wrap(chars, 0, i < chars.length ? j + 1 : j);
  }
}
