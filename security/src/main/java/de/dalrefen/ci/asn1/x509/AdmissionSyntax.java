/*
 * Parses admission syntax: an outer SEQUENCE with an optional admission authority, followed by a
 * SEQUENCE OF Admissions. The inner sequence's own length bounds the loop that reads Admissions
 * entries. dump and flatten walk the authority first and then each entry in order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class AdmissionSyntax extends ANY implements Flattable {
	AdmissionAuthority admissionAuthority;
	List<Admissions> contentsOfAdmissions;

	/**
	 * @param _run
	 * 
	 */
	public AdmissionSyntax(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
							+ " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// start processing Fields
		tag = _run.get();
		// Anything other than a SEQUENCE here is taken to be the authority; the factory throws
		// ParseException if the GeneralName it builds is not an AdmissionAuthority.
		if (tag != ASN1.SEQUENCE) {
			admissionAuthority = AdmissionAuthority.Factory.generate(_run);
			tag = _run.get();
		}
		if (tag == ASN1.SEQUENCE) {
			// a sequence follows.
			// this sequence is the declaration of the SEQUENCE OF <Admissions>
			tag = _run.next();
		} else {
			throw new ParseException(this, "no sequence declaration", _run.pos());
		}
		contentsOfAdmissions = new ArrayList<Admissions>();
		// A length of 30 read with the cursor at 12 means entries are parsed until position 42; a
		// length of 0 leaves the list empty.
		int end2 = _run.readLength();
		end2 += _run.pos();
		while (_run.pos() < end2) {
			Admissions admissions = new Admissions(_run);
			contentsOfAdmissions.add(admissions);
		}
	}

	/**
	 * @return the AdmissionAuthority, may be <code>null</code>
	 */
	public AdmissionAuthority getAdmissionAuthority() {
		return admissionAuthority;
	}

	/**
	 * @return the admissions
	 */
	public List<Admissions> getAdmissions() {
		return contentsOfAdmissions;
	}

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
		// Newlines go only between entries; the closing brace gets its own newline after outdent.
		Iterator<Admissions> iter = contentsOfAdmissions.iterator();
		while (iter.hasNext()) {
			Admissions admissions = iter.next();
			admissions.dump(w);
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
		if (admissionAuthority != null) {
			// An empty pair acts as a separator line before the authority heading, whose value is
			// empty.
			result.add(new Pair(null, null));
			result.add(new Pair(res.getString("admission_authority"), ""));
			result.addAll(admissionAuthority.flatten(res, false));
		}
		// Each entry's own flatten output begins with its own separator and heading.
		for (Admissions admission : contentsOfAdmissions) {
			result.addAll(admission.flatten(res, false));
		}
		return result;
	}

}
