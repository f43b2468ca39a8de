/*
 * Parses a signature-policy user notice, a SEQUENCE whose two members are both optional and are
 * recognised by position and tag.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.x509.DisplayText;
import de.dalrefen.ci.asn1.x509.NoticeReference;

public class SPUserNotice extends ANY {

	private NoticeReference noticeRef;
	private CharString explicitText;

	public SPUserNotice(Run run) throws ParseException {
		super(run, false);
		if (run.next() != ASN1.SEQUENCE)
			throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		setEnd(run.readLength() + run.pos());
		// An empty SEQUENCE returns here with both fields null.
		if (run.pos() >= getEnd())
			return;

		// A notice reference is recognised by peeking for a SEQUENCE tag. Anything else is left
		// for the explicit text, which is parsed only if bytes remain before the end.
		if (run.get() == ASN1.SEQUENCE)
			noticeRef = new NoticeReference(run);
		if (run.pos() < getEnd())
			explicitText = DisplayText.Factory.createDisplayText(run);

	}

	public NoticeReference getNoticeRef() {
		return noticeRef;
	}

	public CharString getExplicitText() {
		return explicitText;
	}
}
