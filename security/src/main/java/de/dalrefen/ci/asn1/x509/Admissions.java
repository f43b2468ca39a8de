/*
 * Parses one admissions entry: a SEQUENCE with an optional [0] admission authority, an optional
 * [1] naming authority and a required SEQUENCE OF ProfessionInfo. Unlike the peeking parsers, it
 * consumes each tag with next() before it decides what the tag means. dump and flatten print the
 * parts in the same order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class Admissions extends ANY implements Dumpable, Flattable {
	AdmissionAuthority admissionAuthority;
	NamingAuthority namingAuthority;
	List<ProfessionInfo> professionInfos;

	/**
	 * @param _run
	 * @throws ParseException
	 */
	public Admissions(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
							+ " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// The tag is consumed here, so each branch below reads the wrapper's length itself before
		// parsing the inner element.
		tag = _run.next();
		if (ASN1.Factory.isTagged(tag)) {
			// The low four bits give the context tag number; 0 marks the admission authority.
			if ((tag & 0xf) == 0) {
				// tagged data 0 admissionAuthority is present.
				_run.readLength();
				admissionAuthority = AdmissionAuthority.Factory.generate(_run);
				tag = _run.next();
			}
		}

		// [1] is accepted with or without [0], but only after it; a [0] that follows [1] would
		// reach the SEQUENCE check below and throw.
		if (ASN1.Factory.isTagged(tag)) {
			if ((tag & 0xf) == 1) {
				// tagged data 1 namingAuthority is present.
				_run.readLength();
				namingAuthority = new NamingAuthority(_run);
				tag = _run.next();

			}
		}
		// After the optional parts, the tag already consumed must open the profession-info
		// sequence.
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
							+ " expected at index " + _run.pos(), _run.pos());
		}

		professionInfos = new ArrayList<ProfessionInfo>();
		// With a length of 20 and the cursor then at 40, ProfessionInfo entries are read until
		// position 60; each constructor advances the run, and an empty sequence gives an empty
		// list.
		int end2 = _run.readLength();
		end2 += _run.pos();
		while (_run.pos() < end2) {
			ProfessionInfo professionInfo = new ProfessionInfo(_run);
			professionInfos.add(professionInfo);
		}
	}

	/**
	 * @return the admissionAuthority, may be <code>null</code>
	 */
	public AdmissionAuthority getAdmissionAuthority() {
		return admissionAuthority;
	}

	/**
	 * @return the namingAuthority, may be <code>null</code>
	 */
	public NamingAuthority getNamingAuthority() {
		return namingAuthority;
	}

	/**
	 * @return the professionInfos
	 */
	public List<ProfessionInfo> getProfessionInfos() {
		return professionInfos;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		if (admissionAuthority != null) {
			admissionAuthority.dump(w);
			w.newLine();
		}
		if (namingAuthority != null) {
			namingAuthority.dump(w);
			w.newLine();
		}
		Iterator<ProfessionInfo> iter = professionInfos.iterator();
		while (iter.hasNext()) {
			ProfessionInfo professionInfo = iter.next();
			professionInfo.dump(w);
			// Newlines go only between profession infos, so the closing brace is not preceded by a
			// blank line.
			if (iter.hasNext()) {
				w.newLine();
			}
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> result = new ArrayList<Pair>();
		// Every entry starts with a blank separator and a heading, so consecutive entries in
		// AdmissionSyntax output stay visually apart.
		result.add(new Pair(null, null));
		result.add(new Pair(res.getString("admission_entry"), ""));
		if (admissionAuthority != null) {
			result.add(new Pair(res.getString("admission_authority"), ""));
			result.addAll(admissionAuthority.flatten(res, false));
			// A separator between the authority and naming-authority blocks is added only when
			// both are present.
			if (namingAuthority != null) {
				result.add(new Pair(null, null));
			}
		}

		if (namingAuthority != null) {
			result.add(new Pair(res.getString("naming_authority"), ""));
			result.addAll(namingAuthority.flatten(res, false));
		}
		for (ProfessionInfo professionInfo : professionInfos) {
			result.addAll(professionInfo.flatten(res, false));
		}
		return result;
	}
}
