package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AccessDescription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 * </pre>
 */
public class AuthorityInfoAccessExtension extends AbstractExtension {

	private final List<AccessDescription> accessDescriptions = new ArrayList<AccessDescription>();

	public AuthorityInfoAccessExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		byte tag = _run.next();
		if (tag != SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		_run.readLength();
		int end = getEnd();
		while (_run.pos() < end) {
			accessDescriptions.add(new AccessDescription(_run));
		}
	}

	public List<AccessDescription> getAccessDescriptions() {
		return accessDescriptions;
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		for (AccessDescription element : accessDescriptions) {
			result.addAll(element.flatten(_res, false));
		}
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		for (AccessDescription element : accessDescriptions) {
			_w.newLine();
			element.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
