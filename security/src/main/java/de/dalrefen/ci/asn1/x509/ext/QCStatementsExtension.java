/*
 * Parses a sequence of qualified-certificate statements into a list and renders it as an indented
 * dump or as flat pairs. internalLoad verifies the outer SEQUENCE tag, then constructs QCStatement
 * objects back to back until getEnd() is reached. dump and flatten delegate to each statement in
 * list order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.QCStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * QCStatementsExtension: <code><pre>
 * QCStatement ::= SEQUENCE {
 *      statementId         OBJECT IDENTIFIER,
 *      statementInfo       ANY DEFINED BY statementId OPTIONAL }
 * 
 * QCStatements ::= SEQUENCE OF QCStatement
 * </pre></code>
 */
@SuppressWarnings("javadoc")
public class QCStatementsExtension extends AbstractExtension {

  /**
   * Created only in internalLoad after the tag check; getQCStatements returns this list itself.
   */
  List<QCStatement> qcStatements;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public QCStatementsExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    byte tag = src.next();
    if (tag != SEQUENCE) {
      throw new ParseException(this, ASN1.Factory.toString(SEQUENCE)
        + " expected at index " + src.pos(), src.pos());
    }
    qcStatements = new ArrayList<QCStatement>();
    src.readLength();

    // ##########################################################################

    // QCStatements ::= SEQUENCE OF QCStatement

    // ##########################################################################

    int end = getEnd();
    // The loop ends only once the QCStatement constructors have moved the position to the value
    // end; a constructor that consumed nothing would keep the position unchanged and the loop
    // would not stop.
    while (src.pos() < end) {
      QCStatement statement = new QCStatement(src);
      qcStatements.add(statement);
    }
  }

  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    // With no statements, the output is the class name and "{" followed by "}" on the next line.
    if (!qcStatements.isEmpty()) {
      writer.indent();
      writer.newLine();
      Iterator<QCStatement> iter = qcStatements.iterator();
      while (iter.hasNext()) {
        QCStatement statement = iter.next();
        statement.dump(writer);
        if (iter.hasNext()) {
          writer.newLine();
        }
      }
      writer.outdent();
    }
    writer.newLine();
    writer.write('}');
  }

  /**
   * @return the qcStatements
   */
  public List<QCStatement> getQCStatements() {
    return qcStatements;
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    for (QCStatement statement : qcStatements) {
      // Every statement is flattened in long form regardless of shortForm, and its entries are
      // appended after the base entries.
      result.addAll(statement.flatten(res, false));
    }
    return result;
  }

}
