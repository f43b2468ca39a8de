/*
 * Reads a retention period as a DER INTEGER and renders it as text, either in brackets in toString
 * or through a localized resource string.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class QcRetentionPeriod extends INTEGER implements StatementValue {
	public static final String OID= "0.4.0.1862.1.3";

	public QcRetentionPeriod(Run _run) throws ParseException {
		super(_run);
	}
	
	public String toString() {
		StringBuilder result= new StringBuilder("QcRetentionPeriod[");
		result.append(getValue().toString());
		result.append(']');
		return result.toString();
	}

	@Override
	public Flattable.Pair getPair(ResourceBundle res) {
		String s= res.getString("qcRetentionPeriod");
		// The decimal value goes where the "qcRetentionPeriod" text has a "#". For example, a text
		// of "# years" with the value 10 gives "10 years".
		s=Hex.replace(s, "#", getValueAsString());
		return new Flattable.Pair(null, s);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList(getPair(res));
	}

	@Override
	public String getText() {
		return getValueAsString();
	}
}
