/*
 * Parses a sequence of directory attributes into a list and renders it as an indented dump or as
 * flat pairs. internalLoad checks the outer SEQUENCE tag and builds Attribute objects until
 * getEnd() is reached. dump and flatten then walk that list in order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * SubjectDirectoryAttributesExtension: <code><pre>
 * SubjectDirectoryAttributes ::= SEQUENCE SIZE (1..MAX) OF Attribute
 * </pre></code>
 */
@SuppressWarnings("javadoc")
public class SubjectDirectoryAttributesExtension extends AbstractExtension {

  /**
   * Null until internalLoad passes the tag check; getAttributes returns this list itself.
   */
  List<Attribute> attributes;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public SubjectDirectoryAttributesExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    byte tag = src.next();
    if (tag != SEQUENCE) {
      throw new ParseException(this, ASN1.Factory.toString(SEQUENCE)
        + " expected at index " + src.pos(), src.pos());
    }
    attributes = new ArrayList<Attribute>();
    src.readLength();

    // ##########################################################################

    // SubjectDirectoryAttributes ::= SEQUENCE SIZE (1..MAX) OF Attribute

    // ##########################################################################

    int end = getEnd();
    // Stops at the value end; a sequence with no elements gives an empty list.
    while (src.pos() < end) {
      Attribute attribute = new Attribute(src);
      attributes.add(attribute);
    }
  }

  /**
   * @return the attributes
   */
  public List<Attribute> getAttributes() {
    return attributes;
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    // Indent and newline are written even when the list is empty, so an empty list dumps as the
    // class name, "{", an empty indented line and "}".
    writer.indent();
    writer.newLine();
    Iterator<Attribute> iter = attributes.iterator();
    while (iter.hasNext()) {
      Attribute attribute = iter.next();
      attribute.dump(writer);
      // The separator newline goes only between attributes.
      if (iter.hasNext()) {
        writer.newLine();
      }
    }
    writer.outdent();
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    for (Attribute attribute : attributes) {
      // Each attribute is flattened in long form, regardless of shortForm.
      result.addAll(attribute.flatten(res, false));
    }
    return result;
  }

}
