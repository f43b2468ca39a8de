/*
 * Reads a NamingAuthority SEQUENCE from a Run into up to three optional fields. Whatever was found
 * is then rendered either as an indented block through dump or as localized label/value pairs
 * through flatten. A field left null means its tag was not found at its expected position.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * NamingAuthority-Extension.
 * 
 * <pre>
 * NamingAuthority ::= SEQUENCE {
 *   authorityID    OBJECT IDENTIFIER    OPTIONAL,
 *   authorityURL   IA5STRING            OPTIONAL,
 *   authorityText  DIRECTORYSTRING      OPTIONAL
 * }
 * </pre>
 */
public class NamingAuthority
extends ANY
implements Dumpable, Flattable
{

	OBJECTIDENTIFIER id;

	IA5String url;

	CharString name;

	public NamingAuthority(Run _run)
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
		setEnd(end);
		// Each optional field is taken only if the tag at the current position matches, in the
		// fixed order OID, IA5String, then text. A field therefore cannot be recognized ahead of
		// one that comes earlier in this order.
		tag = _run.get();
		// optional OBJECT IDENTIFIER
		if (tag == ASN1.OBJECTIDENTIFIER)
		{
			id = new OBJECTIDENTIFIER(_run);
			tag = _run.get();
		}
		// optional IA5String
		if (tag == ASN1.IA5_STRING)
		{
			url = new IA5String(_run);
			tag = _run.get();
		}
		// optional UTF8String
		if (tag == ASN1.UTF8STRING)
		{
			// Only a UTF8STRING tag leads here, even though the DirectoryString factory builds the
			// value.
			name = DirectoryString.Factory.createDirectoryString(_run);
		}
	}

	public OBJECTIDENTIFIER getID()
	{
		return id;
	}

	/**
	 * Callers must know the text field was present, since name stays null when no UTF8STRING was
	 * found.
	 */
	public String getName()
	{
		return name.getValue();
	}

	public String getURI()
	{
		return url.getValue();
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
		// A newline is written before a field only when an earlier field was written, so absent
		// fields leave no blank lines.
		if (id != null)
		{
			w.write(id.toString());
		}
		if (url != null)
		{
			if (id != null)
			{
				w.newLine();
			}
			w.write(url.toString());
		}
		if (name != null)
		{
			if (id != null || url != null)
			{
				w.newLine();
			}
			w.write(name.toString());
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short)
	{
		// Absent fields are left out, so the list has zero to three pairs, labelled from the
		// naming_authority bundle keys.
		List<Pair> result = new ArrayList<>();
		if (id != null)
		{
			result.add(new Pair(res.getString("naming_authority.id"), id
					.getOID()));
		}
		if (url != null)
		{
			result.add(new Pair(res.getString("naming_authority.url"), url
					.getValue()));
		}
		if (name != null)
		{
			result.add(new Pair(res.getString("naming_authority.name"), name
					.getValue()));
		}
		return result;
	}

}
