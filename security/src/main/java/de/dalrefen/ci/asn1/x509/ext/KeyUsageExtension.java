/*
 * Parses a key usage extension into a KeyUsage bit set, which dump nests in an indented brace
 * block and flatten turns into two value pairs, the short form first.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.KeyUsage;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class KeyUsageExtension extends AbstractExtension {

	private KeyUsage	keyUsage;

	public KeyUsageExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		keyUsage = new KeyUsage(_run);
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
		keyUsage.dump(w);
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
	  List<Flattable.Pair> result = super.flatten(res, _short);
	  StringBuilder sb = new StringBuilder();
    // Walks flag indexes from 0 up to KeyUsage.flagcount - 1 and appends, for each set flag, the
    // resource text stored under "ku." plus the index. With flags 0 and 2 set, the keys ku.0 and
    // ku.2 are looked up and joined by a comma and a space. A missing key makes
    // ResourceBundle.getString throw MissingResourceException, which this method does not catch.
    for (int i = 0; i < KeyUsage.flagcount; i++) {
      if( keyUsage.is(i)) {
        if( sb.length() > 0) {
          sb.append(',');
          sb.append(' ');
        }
        sb.append( res.getString("ku." +i));
      }
    }
	  result.add(new Flattable.Pair(null, keyUsage.getShortKeyUsage()));
	  result.add(new Flattable.Pair(null, sb.toString()));
	  return result;
	}

	public KeyUsage getKeyUsage() {
		return keyUsage;
	}

}
