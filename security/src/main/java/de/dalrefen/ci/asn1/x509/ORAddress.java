/*
 * Accepts an ORAddress without decoding it. The constructor skips over the content, and the string
 * forms re-read the length from the source and show the content bytes as hex.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class ORAddress
extends ANY
implements Dumpable
{

	public ORAddress(Run run)
			throws ParseException
	{
		this(run, false);
	}

	public ORAddress(Run run, boolean implicit)
			throws ParseException
	{
		super(run, implicit);
		byte tag = run.next();
		if (!implicit && (tag != ASN1.SEQUENCE))
		{
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
					+ " expected at index " + run.pos(), run.pos());
		}
		// The content is skipped by its length, so the element ends at the position right after
		// it.
		run.skip(run.readLength());
		setEnd(run.pos());
	}

	@Override
	public String getValueAsString()
	{
		Source source = getSource();
		// Starts one byte past the element's offset, after the tag, then reads the length and
		// hexes that many bytes.
		Run run = Run.create(source, getOffset() + 1);
		int len = run.readLength();
		return source.asHexedString(run.pos(), len);
	}

	@Override
	public String toString()
	{
		return "ORAddress[" + getValueAsString() + "]";
	}

	@Override
	public void dump(DumpWriter w)
			throws IOException
	{
		w.write(toString());
	}

}
