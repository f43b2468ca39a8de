/*
 * Parses a certificate policies extension, a SEQUENCE of PolicyInformation entries with either a
 * definite or an indefinite length, into a list that dump and flatten walk in order. A wrong
 * leading tag aborts the parse with a ParseException carrying the current position.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.Tag;
import de.dalrefen.ci.asn1.x509.PolicyInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class CertificatePoliciesExtension extends AbstractExtension {

	List<PolicyInformation>	policyInformations;

	public CertificatePoliciesExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		byte tag = _run.next();
		// 0x30: SEQUENCE
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}

		int len = _run.readLength();
		boolean indef = len == Run.INDEF_LEN;
		// With a definite length, end is the position just past the content: a length of 20 read
		// when pos() is 6 gives end 26, and entries are parsed until pos() reaches 26. With
		// indefinite length, end is set to -1 and not used; the loop stops only at an
		// end-of-contents marker.
		int end = indef ? -1 : _run.pos() + len;

		policyInformations = new ArrayList<PolicyInformation>();
		while (indef || _run.pos() < end) {
			PolicyInformation pi = new PolicyInformation(_run);
			policyInformations.add(pi);
			if( !indef)
				continue;
			// Only in indefinite mode is the next byte checked after each entry; any other byte
			// starts another PolicyInformation.
			byte b = _run.get();
			if( b == Tag.END_OF_CONTENT) {
				_run.next(); 		// drop TAG(0)
				_run.next();		// drop LENGTH(0)
				break;
			}
		}
	}

	public List<PolicyInformation> getPolicyInformations() {
		return policyInformations;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		// An empty list prints as the class name with the braces on separate lines and no indented
		// block.
		if( !policyInformations.isEmpty()) {
			w.indent();
			w.newLine();
			Iterator<PolicyInformation> iter = policyInformations.iterator();
			while (iter.hasNext()) {
				PolicyInformation pi = iter.next();
				pi.dump(w);
				if( iter.hasNext())
					w.newLine();
			}
			w.outdent();
		}
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		for (PolicyInformation pi : policyInformations) {
			result.addAll( pi.flatten(res, false));
		}
		return result;
	}

}
