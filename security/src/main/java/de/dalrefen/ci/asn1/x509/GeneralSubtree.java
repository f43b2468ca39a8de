/*
 * Reads one name constraint subtree: the outer SEQUENCE, then the base name through the
 * GeneralName factory, then any remaining elements up to the SEQUENCE end, which are read and
 * dropped; only the base is kept and dumped.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/**
 * <pre>
 * GeneralSubtree ::= SEQUENCE {
 *   base     GeneralName,
 *   minimum  [0] BaseDistance DEFAULT 0,
 *   maximum  [1] BaseDistance OPTIONAL }
 * </pre>
 */
public class GeneralSubtree extends ANY implements Dumpable {

	private final GeneralName base;

	public GeneralSubtree(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// Unlike GeneralSubtrees, this tag is checked: only a universal SEQUENCE is accepted.
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		this.base = GeneralName.Factory.generate(_run, true);
		// minimum [0] and maximum [1] are not shown; they are stepped over
		while (_run.pos() < end) {
			// Each remaining element is read as an INTEGER only to advance the run; the object is
			// discarded.
			new INTEGER(_run, true);
		}
	}

	public GeneralName getBase() {
		return base;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		_w.newLine();
		base.dump(_w);
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
