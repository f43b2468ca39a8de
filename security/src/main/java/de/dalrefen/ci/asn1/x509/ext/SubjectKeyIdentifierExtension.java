/*
 * Reads the extension value as a single OCTET STRING key identifier and shows it through
 * getValueAsString, either as one dump line or as one flattened pair.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * In das Feld wird explizit ein Schlüsselidentifikator für den öffentlichen
 * Schlüssel im Zertifikat aufgenommen.
 */
@SuppressWarnings("javadoc")
public class SubjectKeyIdentifierExtension extends AbstractExtension {

  /**
   * Set only by internalLoad and returned as is by getKeyIdentifier.
   */
  OCTETSTRING keyIdentifier;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public SubjectKeyIdentifierExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    // Whatever element comes next is read directly as an OCTETSTRING; this class makes no separate
    // tag check.
    keyIdentifier = new OCTETSTRING(src);
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    writer.indent();
    // Covers an instance whose load never set the field; the dump is then just the class name and
    // braces.
    if (keyIdentifier != null) {
      writer.newLine();
      writer.write("keyIdentifier: " + keyIdentifier.getValueAsString());
    }
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

  /**
   * Returns the key identifier.
   * 
   * @return the key identifier
   */
  public OCTETSTRING getKeyIdentifier() {
    return keyIdentifier;
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    if (keyIdentifier != null) {
      // The label comes from the "keyIdentifier" resource key; if the bundle lacks it,
      // ResourceBundle.getString throws MissingResourceException.
      result.add(new Flattable.Pair(res.getString("keyIdentifier"), keyIdentifier
        .getValueAsString()));
    }
    return result;
  }

}
