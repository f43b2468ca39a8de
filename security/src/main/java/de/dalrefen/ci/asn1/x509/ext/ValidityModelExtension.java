/*
 * Parses a validity-model extension. After checking the outer SEQUENCE tag, it reads a statement
 * OBJECT IDENTIFIER and, when bytes remain before getEnd(), one further element kept as ANY.
 * flatten turns the OID into a localized label when the resource bundle knows it, while dump
 * prints only the optional element.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * ValidityModelExtension: <code><pre>
 * ValidityModel ::= SEQUENCE {
 *      statementId         OBJECT IDENTIFIER,
 *      statementInfo       ANY DEFINED BY statementId OPTIONAL }
 * </pre></code>
 */
@SuppressWarnings("javadoc")
public class ValidityModelExtension extends AbstractExtension {

  OBJECTIDENTIFIER statementId;

  /**
   * Null when the sequence ends right after the OID.
   */
  ANY validityModel;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public ValidityModelExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    byte tag = src.next();
    if (tag != SEQUENCE) {
      throw new ParseException(this, ASN1.Factory.toString(SEQUENCE)
        + " expected at index " + src.pos(), src.pos());
    }
    src.readLength();

    // ##########################################################################

    // ValidityModel ::= SEQUENCE {
    // statementId OBJECT IDENTIFIER,
    // statementInfo ANY DEFINED BY statementId OPTIONAL }

    // ##########################################################################

    int end = getEnd();
    statementId = new OBJECTIDENTIFIER(src);
    // Example: a sequence holding only the OID leaves the position at end, so validityModel stays
    // null.
    if (src.pos() < end) {
      validityModel = new ANY(src, false);
    }
  }

  /**
   * @return the statementId
   */
  public OBJECTIDENTIFIER getStatementId() {
    return statementId;
  }

  /**
   * @return the validityModel
   */
  public ANY getValidityModel() {
    return validityModel;
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    // The statement OID is not dumped; without the optional element the output is the class name,
    // " {", a newline and "}".
    if (validityModel != null) {
      writer.indent();
      writer.newLine();

      writer.write(validityModel.toString());

      writer.outdent();
    }
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    String value = statementId.getOID();
    try {
      // The OID string itself is the bundle key. getString throws MissingResourceException, a
      // RuntimeException, when there is no entry, and the raw OID string is then kept.
      value = res.getString(value);
    } catch (RuntimeException e) {
      // unknown OID
    }
    // Without the optional element, the label is null and the OID text is the value; otherwise the
    // OID text becomes the label for the element's toString.
    if (validityModel == null) {
      result.add(new Flattable.Pair(null, value));
    } else {
      result.add(new Flattable.Pair(value, validityModel.toString()));
    }
    return result;
  }

}
