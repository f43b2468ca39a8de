/*
 * Parses a NoticeReference SEQUENCE from the Run into an organization text followed by a list of
 * INTEGER notice numbers. dump prints the organization, then the numbers one per line at a deeper
 * indent. flatten reduces both to localized pairs, with the numbers joined into one string.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Notice Reference Qualifier in certificate policies.
 * 
 * <pre>
 *   NoticeReference ::= SEQUENCE {
 *             organization     DisplayText,
 *             noticeNumbers    SEQUENCE OF INTEGER }
 *  </pre>
 */
public class NoticeReference
extends ANY
implements Dumpable, Flattable
{

	CharString organization;

	List<INTEGER> noticeNumbers;

	public NoticeReference(Run _run)
			throws ParseException
	{
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE)
		{
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		int end = _run.readLength();
		end += _run.pos();
		// The end of the whole sequence is recorded before the inner parse reuses the end
		// variable.
		setEnd(end);

		// The DisplayText factory picks the string type; the organization is mandatory, so no tag
		// check comes before it.
		organization = DisplayText.Factory.createDisplayText(_run);

		tag = _run.next();
		if (tag != ASN1.SEQUENCE)
		{
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		noticeNumbers = new ArrayList<>();
		// From here, end marks the end of the inner SEQUENCE OF INTEGER. INTEGERs are read until
		// the position reaches it, so an empty inner sequence gives an empty list.
		end = _run.readLength();
		end += _run.pos();

		while (_run.pos() < end)
		{
			INTEGER noticeNumber = new INTEGER(_run);
			noticeNumbers.add(noticeNumber);
		}
	}

	public String getOrganization()
	{
		return organization.getValue();
	}

	/**
	 * Converts each number with intValue() into a new list, so changes to the result do not reach
	 * this object.
	 */
	public List<Integer> getNoticeNumbers()
	{
		List<Integer> result = new ArrayList<>();
		for (INTEGER i : noticeNumbers)
		{
			result.add(i.getValue().intValue());
		}
		return result;
	}

	@Override
	public void dump(DumpWriter w)
			throws IOException
	{
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		if (organization != null)
		{
			organization.dump(w);
		}
		// Numbers get one extra indent level and a newline between them but none after the last;
		// the outer outdent and newline then close the block.
		if (!noticeNumbers.isEmpty())
		{
			w.indent();
			if (organization != null)
			{
				w.newLine();
			}
			Iterator<INTEGER> iter = noticeNumbers.iterator();
			while (iter.hasNext())
			{
				INTEGER noticeNumber = iter.next();
				w.write(noticeNumber.toString());
				if (iter.hasNext())
				{
					w.newLine();
				}
			}
			w.outdent();
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short)
	{
		List<Pair> result = new ArrayList<>();
		if (organization != null)
		{
			result.add(new Pair(res.getString("organisation"), organization
					.getValue()));
		}
		// Numbers are joined with a comma and a space, so 1, 2 and 3 give "1, 2, 3". The pair is
		// added even when the list is empty, with an empty value.
		StringBuilder sb = new StringBuilder();
		Iterator<INTEGER> iter = noticeNumbers.iterator();
		while (iter.hasNext())
		{
			INTEGER noticeNumber = iter.next();
			sb.append(noticeNumber.getValue().toString());
			if (iter.hasNext())
			{
				sb.append(',');
				sb.append(' ');
			}
		}
		result.add(new Pair(res.getString("noticereference.number"), sb
				.toString()));
		return result;
	}

}
