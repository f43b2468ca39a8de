/*
 * Parses a name constraints extension, a SEQUENCE holding optional permitted and excluded
 * GeneralSubtrees in that order. Either field stays null when its element is absent, and dump and
 * flatten emit sections only for the fields that were set.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.GeneralSubtree;
import de.dalrefen.ci.asn1.x509.GeneralSubtrees;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class NameConstraintsExtension extends AbstractExtension {

	GeneralSubtrees permittedSubtrees;
	GeneralSubtrees	excludedSubtrees;

	public NameConstraintsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		byte tag = _run.next();
		// 0x30: SEQUENCE
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}

		_run.readLength();
		int end = getEnd();

		// An empty SEQUENCE, whose content ends at getEnd() right after the header, leaves both
		// subtree fields null.
		if( _run.pos() >= end) return;

		tag = _run.get();
		// The first element becomes permittedSubtrees when its tag passes ASN1.Factory.isTagged
		// with low four bits 0, or is a plain SEQUENCE. After it, reaching end stops parsing;
		// otherwise the following tag is read for the excluded check.
		if( (ASN1.Factory.isTagged( tag) && (tag & 0xF) == 0) || tag == ASN1.SEQUENCE) {
			permittedSubtrees = new GeneralSubtrees(_run);
			if( _run.pos() >= end) return;
			tag = _run.get();
		}

		// Low four bits 1 select the excluded subtrees. If the first element already has low bits
		// 1, the permitted branch is skipped and the same tag arrives here, so only
		// excludedSubtrees is set. A plain SEQUENCE is accepted here too.
		if( (ASN1.Factory.isTagged( tag) && (tag & 0xF) == 1) || tag == ASN1.SEQUENCE) {
			excludedSubtrees = new GeneralSubtrees(_run);
		}
	}

	public GeneralSubtrees getPermittedSubtrees() {
		return permittedSubtrees;
	}

	public GeneralSubtrees getExcludedSubtrees() {
		return excludedSubtrees;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		if( permittedSubtrees != null || excludedSubtrees != null) {
			w.indent();
			w.newLine();
			if( permittedSubtrees != null) {
				w.write("permitted :");
				w.indent();
				w.newLine();
				permittedSubtrees.dump(w);
				w.outdent();
			}
			if( excludedSubtrees != null) {
				w.newLine();
				w.write("excluded :");
				w.indent();
				w.newLine();
				excludedSubtrees.dump(w);
				w.outdent();
			}
			w.outdent();
			w.newLine();
		}
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		if( permittedSubtrees != null) {
			// Each section is a heading pair with an empty value, followed by the long-form pairs
			// of every subtree's base name.
			result.add(new Flattable.Pair(res.getString("nameconstraints.permitted"), ""));
			for (GeneralSubtree subtree : permittedSubtrees.getSubtrees()) {
				result.addAll(subtree.getBase().flatten(res, false));
			}
		}
		if( excludedSubtrees != null) {
			result.add(new Flattable.Pair(res.getString("nameconstraints.excluded"), ""));
			for (GeneralSubtree subtree : excludedSubtrees.getSubtrees()) {
				result.addAll(subtree.getBase().flatten(res, false));
			}
		}
		return result;
	}
}
