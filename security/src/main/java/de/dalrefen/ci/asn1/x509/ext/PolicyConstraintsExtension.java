package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * PolicyConstraintsExtension: <code><pre>
 * PolicyConstraints ::= SEQUENCE {
 *      requireExplicitPolicy           [0] SkipCerts OPTIONAL,
 *      inhibitPolicyMapping            [1] SkipCerts OPTIONAL }
 * 
 * SkipCerts ::= INTEGER (0..MAX)
 * </pre></code>
 */
public class PolicyConstraintsExtension extends AbstractExtension {

  INTEGER requireExplicitPolicy;

  INTEGER inhibitPolicyMapping;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public PolicyConstraintsExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    // The extension value must open with a SEQUENCE tag; any other tag aborts the parse with a
    // ParseException.
    byte tag = src.next();
    if (tag != SEQUENCE) {
      throw new ParseException(this,
        ASN1.Factory.toString(SEQUENCE) + " expected at index " + src.pos(),
        src.pos());
    }
    src.readLength();

    // ##########################################################################

    // SkipCerts ::= INTEGER (0..MAX)
    // requireExplicitPolicy [0] SkipCerts OPTIONAL
    // inhibitPolicyMapping [1] SkipCerts OPTIONAL

    // ##########################################################################

    int end = getEnd();
    // Both fields are optional. An empty SEQUENCE leaves both null, so both getters return -1.
    if (src.pos() >= end) {
      return;
    }
    // get() only looks at the tag, and the INTEGER constructor still reads it. Only the low four
    // bits are compared, so context tag [0] selects requireExplicitPolicy and [1] selects
    // inhibitPolicyMapping.
    tag = src.get();
    if ((tag & 0x0f) == 0) {
      requireExplicitPolicy = new INTEGER(src, true);
      // If only [0] is present, end is reached here and inhibitPolicyMapping stays null.
      if (src.pos() >= end) {
        return;
      }
      tag = src.get();
    }
    if ((tag & 0x0f) == 1) {
      inhibitPolicyMapping = new INTEGER(src, true);
    }
  }

  /**
   * @return Returns the number of additional certificates that may appear in
   *         the path before an explicit policy is required for the entire path,
   *         or -1 if absent.
   */
  public int getRequireExplicitPolicy() {
    // -1 marks absence, since SkipCerts never holds a negative value.
    return (requireExplicitPolicy == null) ? -1 : requireExplicitPolicy.getValue()
      .intValue();
  }

  /**
   * @return Returns the number of additional certificates that may appear in
   *         the path before policy mapping is no longer permitted, or -1 if
   *         absent.
   */
  public int getInhibitPolicyMapping() {
    return (inhibitPolicyMapping == null) ? -1 : inhibitPolicyMapping.getValue()
      .intValue();
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    if ((requireExplicitPolicy != null) || (inhibitPolicyMapping != null)) {
      writer.indent();
      writer.newLine();

      if (requireExplicitPolicy != null) {
        writer.write(requireExplicitPolicy.toString());
        writer.newLine();
      }
      if (inhibitPolicyMapping != null) {
        writer.write(inhibitPolicyMapping.toString());
      }
      writer.outdent();
    }
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    if (requireExplicitPolicy != null) {
      // The number replaces the first character of the bundle text. For example, value 2 and text
      // "# certificates" give "2 certificates". The pair has no key.
      String value = res.getString("requireExplicitPolicy");
      value = requireExplicitPolicy.getValue()
        .toString() + value.substring(1);
      result.add(new Flattable.Pair(null, value));
    }
    if (inhibitPolicyMapping != null) {
      String value = res.getString("inhibitPolicyMapping");
      value = inhibitPolicyMapping.getValue()
        .toString() + value.substring(1);
      result.add(new Flattable.Pair(null, value));
    }
    return result;
  }
}
