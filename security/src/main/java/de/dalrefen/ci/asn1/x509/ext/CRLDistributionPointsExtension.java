/*
 * Extension whose value is a sequence of distribution points. Each one is built by the
 * DistributionPoint Run constructor handed to the base class, and the getter returns the base's
 * element list.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DistributionPoint;

import java.util.List;

/**
 * <pre>
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * </pre>
 */
public class CRLDistributionPointsExtension extends SequenceOfExtension<DistributionPoint> {

	public CRLDistributionPointsExtension(Run _run) throws ParseException {
		super(_run, DistributionPoint::new);
	}

	public List<DistributionPoint> getDistributionPoints() {
		return elements;
	}
}
