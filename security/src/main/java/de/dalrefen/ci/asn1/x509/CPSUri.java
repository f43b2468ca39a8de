/*
 * Reads a CPS URI policy qualifier as an IA5String and flattens it into one labelled line.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Policy qualifier id-qt-cps:
 * <pre>
 * CPSuri ::= IA5String
 * </pre>
 */
public class CPSUri extends IA5String implements PolicyQualifier {

	public CPSUri(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Pair> result = new ArrayList<>();
		// The label comes from the bundle key "cpsuri"; the value is the parsed string.
		result.add(new Pair(_res.getString("cpsuri"), getValue()));
		return result;
	}
}
