/*
 * Represents an extension whose value is not decoded. Loading reads nothing, and both dump and
 * flatten print the extension's raw bytes as a hex string taken from the source at getOffset() for
 * getLength() bytes.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Dient als Ausgang für eine polymorphe Aktion zur Behandlung
 * unbekannter oder nicht zu decodierender Einträge in der Liste
 * der X.509-Extensionen.
 */
@SuppressWarnings("javadoc")
public class UnprocessedExtension extends AbstractExtension {
  
  public UnprocessedExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    // The offset and length come from the base class, so the hex covers exactly the range it
    // recorded for this extension.
    result.add(new Flattable.Pair(res.getString("uninterpreted"), getSource().asHexedString(
                    getOffset(), getLength())));
    return result;
  }
  
  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    writer.indent();
    writer.newLine();
    writer.write(getSource().asHexedString(getOffset(), getLength()));
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

  /**
   * No field is filled; the output methods read the raw bytes back from the source when they are
   * called.
   */
  @Override
  public void internalLoad(Run src) throws ParseException {
    // nothing to do here! 
  }

}
