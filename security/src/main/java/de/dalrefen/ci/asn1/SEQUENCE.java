package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.util.ArrayList;
import java.util.List;

/**
 * SEQUENCE { ... };
 * <p/>
 * represents ASN.1 objects constructed from a defined set of component datatypes (e.g. User, SEQUENCE {uid INTEGER, name
 * PrintableString, email IA5String});
 * <p/>
 * or where sub structures are composed from variable number of components (e.g. SEQUENCE OF)
 */
public class SEQUENCE extends ANY {

  private List<ANY> elements = new ArrayList<ANY>();

  public SEQUENCE(Run _run) throws ParseException {
    super(_run, true);
    if (initSequence(this, _run)) {
      return;
    }
    // Parses children until the run reaches this sequence's end. An empty sequence leaves elements
    // empty.
    while (_run.pos() < getEnd()) {
      ANY any = ASN1.Factory.generate(_run);
      elements.add(any);
    }
    if (_run.pos() >= getEnd()) {
      return;
    }
    _run.next();
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<ANY> getElements() {
    return elements;
  }

}
