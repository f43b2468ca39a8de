/*
 * Parses a sequence of PKI disclosure statements, each a location and a two-letter language code,
 * into a map from language to location. flatten turns each entry into a labelled pair. Because the
 * map is a HashMap, the order of the pairs is not tied to the encoded order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * OID: 0.4.0.1862.1.5
 * 
 * <pre>
 * id-etsi-pkc-disclosureStatement ::= PkiDisclosureStatements
 * 
 * PkiDisclosureStatements ::= SEQUENCE OF PkiDisclosureStatement
 * 
 * PkiDisclosureStatement ::= SEQUENCE {
 *     pdsLocation  IA5String,
 *     lang         PrintableString (SIZE(2)) -- ISO 639-1 language code
 *  }
 * </pre>
 */
public class PKIDisclosureStatement
extends ANY
implements Flattable
{
	public PKIDisclosureStatement(Run _run)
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
		// Each pass consumes one inner SEQUENCE, location first and then language, and parsing
		// stops once the position reaches the end of the outer sequence.
		while (_run.pos() < end)
		{
			byte innerTag = _run.next();
			if (innerTag != ASN1.SEQUENCE)
			{
				throw new ParseException(this, ASN1.Factory
						.toString(ASN1.SEQUENCE) + " expected at index "
						+ _run.pos(), _run.pos());
			}
			int innerSeqLen = _run.readLength();
			innerSeqLen += _run.pos();
			IA5String ia5String = new IA5String(_run);
			PrintableString pString = new PrintableString(_run);
			// A later statement whose language key equals an earlier one replaces it.
			pkidsMap.put(pString, ia5String);
		}
	}

	/**
	 * Declared below the constructor but initialized before the constructor body runs, so the map
	 * exists when statements are added.
	 */
	Map<PrintableString, IA5String> pkidsMap = new HashMap<>();

	public static final String OID = "0.4.0.1862.1.5";

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short)
	{
		List<Pair> pairList = new ArrayList<>();
		String key = null;
		// A missing bundle entry throws a RuntimeException that is swallowed; key then stays null,
		// and the labels begin with the text null.
		try
		{
			key = res.getString(OID);
		}
		catch (RuntimeException e)
		{
			// do nothing
		}
		for (Map.Entry<PrintableString, IA5String> entry : pkidsMap.entrySet())
		{
			// Each label is the bundle text followed by the language in parentheses, for example
			// key (en), with the location as the value.
			pairList.add(new Pair(key + " (" + entry.getKey().getValueAsString()
					+ ")", entry.getValue().getValueAsString()));
		}
		return pairList;
	}
}
