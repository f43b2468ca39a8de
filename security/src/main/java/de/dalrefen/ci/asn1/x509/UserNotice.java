/*
 * Parses a SEQUENCE holding an optional notice reference and optional display text. The
 * constructor picks the parts by peeking at the next tag, and the getters, dump and flatten all
 * treat either field as possibly null.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * UserNotice ::= SEQUENCE {
 * 		 	noticeRef        NoticeReference OPTIONAL,
 * 		 	explicitText     DisplayText OPTIONAL}
 * </pre>
 */

public class UserNotice extends ANY implements Dumpable, PolicyQualifier {

	NoticeReference noticeRef;

	CharString explicitText;

	public UserNotice(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		// SEQUENCE, constructed
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}

		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// An empty SEQUENCE stops here with both fields null.
		if (_run.pos() >= end) {
			return;
		}
		tag = _run.get();
		// Only a SEQUENCE tag is read as a NoticeReference; reaching the end after it means there
		// is no text, and any other tag is parsed as display text.
		if (tag == ASN1.SEQUENCE) {
			this.noticeRef = new NoticeReference(_run);
			if (_run.pos() >= end) {
				return;
			}
			tag = _run.get();
		}
		// the remaining element is the explicit text
		this.explicitText = DisplayText.Factory.createDisplayText(_run);
	}

	public NoticeReference getNoticeReference() {
		return this.noticeRef;
	}

	public String getExplicitText() {
		// Null when the notice carried no text.
		return this.explicitText == null ? null : this.explicitText.getValue();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		if (this.noticeRef != null) {
			this.noticeRef.dump(w);
		}
		if (this.explicitText != null) {
			// The line break before the text is written only when a notice reference came first,
			// so a text-only notice gets no empty line.
			if (this.noticeRef != null) {
				w.newLine();
			}
			this.explicitText.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		if (this.noticeRef != null) {
			result.addAll(this.noticeRef.flatten(res, false));
		}
		if (this.explicitText != null) {
			// The text is labelled with the "explicitText" resource entry and follows any notice
			// reference pairs.
			result.add(new Flattable.Pair(res.getString("explicitText"), this.explicitText.getValue()));
		}
		return result;
	}

}
