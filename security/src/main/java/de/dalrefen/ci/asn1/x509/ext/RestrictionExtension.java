/*
 * Holds a RestrictionSyntax parsed from the extension value and exposes its text, its dump and its
 * flattened entries.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.RestrictionSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Extension holding a RestrictionSyntax.
 */
@SuppressWarnings("javadoc")
public class RestrictionExtension extends AbstractExtension {

  RestrictionSyntax restrictionSyntax;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public RestrictionExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    // No tag check here; the RestrictionSyntax constructor reads the value from the current
    // position.
    restrictionSyntax = new RestrictionSyntax(src);
  }

  /**
   * @return the string representation of the restriction
   */
  public String getRestrictionText() {
    // Needs internalLoad to have set restrictionSyntax; with the field null this call throws
    // NullPointerException.
    return restrictionSyntax.getRestrictionText();
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    writer.indent();
    writer.newLine();
    // The syntax writes its lines inside the indented brace block; unlike the text getter, no null
    // check is made.
    restrictionSyntax.dump(writer);
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    // Nested entries are flattened in long form whatever shortForm says.
    result.addAll(restrictionSyntax.flatten(res, false));
    return result;
  }

}
