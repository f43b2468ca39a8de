/*
 * Builds a DSA public key view on top of a parsed SubjectPublicKeyInfo. initialize takes the
 * optional algorithm parameters as DSAParameters and decodes the public value y as an INTEGER from
 * the subjectPublicKey bytes. The parsed fields are transient, so Java serialization skips them.
 * Equality, hashing, dump and flatten all combine the optional parameters with y.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

public class DSAPublicKey extends AbstractFlattableDumpablePublicKey implements java.security.interfaces.DSAPublicKey {

	private static final long serialVersionUID = -5692544876765945455L;
	transient DSAParameters dsaParams;
	transient INTEGER y;
	
	public DSAPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws ParseException {
		super(subjectPublicKeyInfo);
	}

	@Override
	protected void initialize() throws ParseException {
		// Missing parameters (null) are accepted; any other parameter type is rejected, reporting
		// its offset.
		ANY parameters = subjectPublicKeyInfo.algorithm.getParameters();
		if (parameters != null && !(parameters instanceof DSAParameters)) {
			throw new ParseException(parameters, "DSAParameters expected", parameters.getOffset());
		}
		dsaParams = (DSAParameters) parameters;
		byte subjPubKeyBytes[] = subjectPublicKeyInfo.subjectPublicKey.getValueAsByteArray();
		// The key bytes hold a DER INTEGER of their own, so they are parsed with a fresh Run over
		// just those bytes, starting at position zero.
		y = new INTEGER(Run.create(new BSource(subjPubKeyBytes)));
	}
	
	@Override
	public DSAParams getParams() {
		return dsaParams;
	}

	@Override
	public List<Pair> flatten(ResourceBundle bundle, boolean onlyShortList) {
		List<Pair> pairs = new ArrayList<Pair>();
		// Without parameters, only the y pair is produced.
		if (dsaParams != null) 
			pairs.addAll(dsaParams.flatten(bundle, onlyShortList));
		pairs.add(new Pair(bundle.getString("general.publickey.dsa.parameters.y"), y.getValueAsHexedString()));
		return pairs;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		if (dsaParams != null) { 
			dsaParams.dump(w);
			w.newLine();
		}
		w.write("y: " + y.getValueAsString());
		w.newLine();
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public BigInteger getY() {
		return y.getValue();
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof DSAPublicKey) {
			DSAPublicKey other = (DSAPublicKey) o;
			if (other == this) return true;
			// Objects.equals treats two null parameter sets as equal, so keys without parameters
			// compare on y alone.
			return Objects.equals(getParams(), other.getParams()) && y.equals(other.y);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Objects.hashCode yields 0 for null parameters, matching the null handling in equals; the
		// two hashes are combined by XOR.
		return Objects.hashCode(getParams()) ^ y.hashCode();
	}
	
	@Override
	public String toString() {
		return "DSAPublicKey[DSAParams=" + getParams() + ", Y=" + y + "]";
	}
}
