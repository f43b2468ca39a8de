/*
 * Parses DSA domain parameters from a DER SEQUENCE of three INTEGERs and exposes them through the
 * standard DSAParams interface. The constructor consumes the sequence header and then reads p, q
 * and g from the shared Run cursor, so the encoded order decides which value lands in which field.
 * dump writes each value's string form, while flatten yields hex strings labelled from the
 * resource bundle.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifierParameter;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class DSAParameters extends ANY implements Dumpable, Flattable, DSAParams,
		AlgorithmIdentifierParameter {
	INTEGER p, q, g;

	public DSAParameters(Run run) throws ParseException {
		super(run, false);
		// The tag byte is consumed here; anything other than SEQUENCE aborts before any field is
		// read.
		byte tag = run.next();
		// 48 = SEQUENCE
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(),
					run.pos());
		}
		// readLength gives the content length after the header, and adding the cursor turns it
		// into an absolute end; e.g. length 300 with the cursor at 4 gives end 304.
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		// Each INTEGER constructor advances the shared cursor, so these three calls must stay in
		// p, q, g order.
		p = new INTEGER(run);
		q = new INTEGER(run);
		g = new INTEGER(run);
	}

	@Override	
	public BigInteger getP() {
		return p.getValue();
	}

	@Override
	public BigInteger getQ() {
		return q.getValue();
	}

	@Override
	public BigInteger getG() {
		return g.getValue();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("p: " + p.getValueAsString());
		w.newLine();
		w.write("q: " + q.getValueAsString());
		w.newLine();
		w.write("g: " + g.getValueAsString());
		w.newLine();
		w.outdent();
		w.newLine();
		w.write('}');
	}


	@Override
	public List<Pair> flatten(ResourceBundle bundle, boolean onlyShortList) {
		List<Pair> pairs = new ArrayList<Pair>();
		// ResourceBundle.getString throws MissingResourceException if a label key is absent.
		pairs.add(new Pair(bundle.getString("general.publickey.dsa.parameters.p"), p.getValueAsHexedString()));
		pairs.add(new Pair(bundle.getString("general.publickey.dsa.parameters.q"), q.getValueAsHexedString()));
		pairs.add(new Pair(bundle.getString("general.publickey.dsa.parameters.g"), g.getValueAsHexedString()));
		return pairs;
	}

}
