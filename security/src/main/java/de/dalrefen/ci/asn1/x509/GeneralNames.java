package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 * </pre>
 */
public class GeneralNames extends ANY implements Dumpable, Subject, DistributionPointName {

	List<GeneralName> generalNames = new ArrayList<GeneralName>();

	public GeneralNames(Run _run) throws ParseException {
		this(_run, false);
	}

	/**
	 * @param _run the run
	 * @param _implicit <tt>true</tt> when the SEQUENCE tag is replaced by a context tag, which
	 *            is then not checked
	 */
	public GeneralNames(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
		byte tag = _run.next();
		if (!_implicit && tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			generalNames.add(GeneralName.Factory.generate(_run, true));
		}
	}

	public List<GeneralName> getGeneralNames() {
		return Collections.unmodifiableList(generalNames);
	}

	public GeneralName get(int _index) {
		return generalNames.get(_index);
	}

	/**
	 * The first directory name, or <tt>null</tt> when there is none.
	 */
	@Override
	public Name getName() {
		for (GeneralName generalName : generalNames) {
			if (generalName instanceof Name)
				return (Name) generalName;
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		StringBuilder sb = new StringBuilder();
		for (GeneralName generalName : generalNames) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(generalName.getDisplayName());
		}
		return sb.toString();
	}

	/**
	 * True when one of the directory names equals the issuer of the given certificate (the
	 * issuer part of an IssuerSerial).
	 */
	@Override
	public boolean matches(FlatCertificate _certificate) {
		Name issuer = _certificate.getIssuer();
		if (issuer == null)
			return false;
		for (GeneralName generalName : generalNames) {
			if (generalName instanceof Name && (issuer.equals(generalName) || issuer.matches((Name) generalName)))
				return true;
		}
		return false;
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Pair> result = new ArrayList<Pair>();
		for (GeneralName generalName : generalNames) {
			result.addAll(generalName.flatten(_res, _short));
		}
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(' ');
		_w.write('{');
		_w.indent();
		for (GeneralName generalName : generalNames) {
			_w.newLine();
			generalName.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}

	@Override
	public String toString() {
		return "GeneralNames[" + getDisplayName() + "]";
	}
}
