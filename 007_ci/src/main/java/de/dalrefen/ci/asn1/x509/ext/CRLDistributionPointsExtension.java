package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DistributionPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * </pre>
 */
public class CRLDistributionPointsExtension extends AbstractExtension {

	private final List<DistributionPoint> distributionPoints = new ArrayList<DistributionPoint>();

	public CRLDistributionPointsExtension(Run _run) throws ParseException {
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
			distributionPoints.add(new DistributionPoint(_run));
		}
	}

	public List<DistributionPoint> getDistributionPoints() {
		return distributionPoints;
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		for (DistributionPoint element : distributionPoints) {
			result.addAll(element.flatten(_res, false));
		}
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		for (DistributionPoint element : distributionPoints) {
			_w.newLine();
			element.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
