/*
 * Parses the extension value as GeneralNames and exposes it directly, as flattened pairs, and as a
 * dump of each contained name.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.GeneralName;
import de.dalrefen.ci.asn1.x509.GeneralNames;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * SubjectAltNamesExtension, holding the subject's alternative names as
 * GeneralNames.
 */
@SuppressWarnings("javadoc")
public class SubjectAltNamesExtension extends AbstractExtension {

  /**
   * Protected, so subclasses in other packages can also read the parsed names.
   */
  protected GeneralNames generalNames;

  /**
   * Constructor.
   * 
   * @param src
   * @throws ParseException
   */
  public SubjectAltNamesExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    generalNames = new GeneralNames(src);
  }

  /**
   * @return the generalNames
   */
  public GeneralNames getGeneralNames() {
    return generalNames;
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    // Names are flattened in long form regardless of shortForm and appended after the base
    // entries.
    result.addAll(generalNames.flatten(res, false));

    return result;
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    writer.indent();
    writer.newLine();
    // No newline is written between names here; any separation comes from GeneralName.dump.
    for (GeneralName generalName : generalNames.getGeneralNames()) {
      generalName.dump(writer);
    }
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

}
