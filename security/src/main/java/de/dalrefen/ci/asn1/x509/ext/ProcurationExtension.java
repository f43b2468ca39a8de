/*
 * Wraps a ProcurationSyntax parsed from the extension value and forwards dump and flatten to it,
 * framed by the class name and braces.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ProcurationSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Extension holding a ProcurationSyntax.
 */
public class ProcurationExtension extends AbstractExtension {

  ProcurationSyntax procurationSyntax;

  /**
   * Constructor.
   * 
   * @param src
   * @throws ParseException
   */
  public ProcurationExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    // No tag is checked here; the whole value is handed to the ProcurationSyntax constructor.
    procurationSyntax = new ProcurationSyntax(src);
  }

  /**
   * @return procuration
   */
  public ProcurationSyntax getSyntax() {
    return procurationSyntax;
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    writer.indent();
    writer.newLine();
    // When no syntax was loaded, the dump is just the class name and an empty indented brace
    // block.
    if (procurationSyntax != null) {
      procurationSyntax.dump(writer);
    }
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    if (procurationSyntax != null) {
      // Nested entries are always flattened in long form (false), whatever shortForm the caller
      // passed.
      result.addAll(procurationSyntax.flatten(res, false));
    }
    return result;
  }
}
