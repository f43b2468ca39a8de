package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree
 * </pre>
 * Within NameConstraints the SEQUENCE tag is replaced by [0] or [1]; the tag is consumed
 * unchecked.
 */
public class GeneralSubtrees extends ANY implements Dumpable {

	private final List<GeneralSubtree> subtrees = new ArrayList<GeneralSubtree>();

	public GeneralSubtrees(Run _run) throws ParseException {
		super(_run, true);
		_run.next();
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			subtrees.add(new GeneralSubtree(_run));
		}
	}

	public List<GeneralSubtree> getSubtrees() {
		return subtrees;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		for (GeneralSubtree subtree : subtrees) {
			_w.newLine();
			subtree.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
