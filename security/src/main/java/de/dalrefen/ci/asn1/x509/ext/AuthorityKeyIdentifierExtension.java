/*
 * On load, reads the value SEQUENCE and fills up to three optional context-tagged members; absent
 * ones stay null. flatten and dump emit only the members present, in the order key identifier,
 * issuer names, serial number. All three fields are set only by load.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;
import de.dalrefen.ci.asn1.x509.GeneralNames;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *   keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 *   authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 *   authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL }
 * </pre>
 */
public class AuthorityKeyIdentifierExtension extends AbstractExtension {

	private OCTETSTRING keyIdentifier;

	private GeneralNames authorityCertIssuer;

	private INTEGER authorityCertSerialNumber;

	public AuthorityKeyIdentifierExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		// The loop bound is the extension's end, which is also the end of extnValue's content
		// because extnValue is the last element.
		int end = readSequenceHeader(_run);
		while (_run.pos() < end) {
			// Peeked only: each member constructor, given true, reads its implicit tag itself.
			byte tag = _run.get();
			if (ASN1.Factory.isTaggedAs(tag, 0))
				keyIdentifier = new OCTETSTRING(_run, true);
			else if (ASN1.Factory.isTaggedAs(tag, 1))
				authorityCertIssuer = new GeneralNames(_run, true);
			else if (ASN1.Factory.isTaggedAs(tag, 2))
				authorityCertSerialNumber = new INTEGER(_run, true);
			else
				throw new ParseException(this, "unexpected tag " + ASN1.Factory.toString(tag) + " at index " + _run.pos(), _run.pos());
		}
	}

	public OCTETSTRING getKeyIdentifier() {
		return keyIdentifier;
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		if (keyIdentifier != null)
			result.add(new Flattable.Pair(_res.getString("keyIdentifier"), keyIdentifier.getValueAsString()));
		if (authorityCertIssuer != null) {
			// The issuer gets a heading pair with an empty value, followed by the names' own pairs
			// in full form.
			result.add(new Flattable.Pair(_res.getString("issuerdn"), ""));
			result.addAll(authorityCertIssuer.flatten(_res, false));
		}
		if (authorityCertSerialNumber != null)
			result.add(new Flattable.Pair(_res.getString("general.serialnumber"), authorityCertSerialNumber.getValueAsString()));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		// Each member present goes on its own line inside the block.
		SequenceOf.dumpBlock(this, _w, w -> {
			if (keyIdentifier != null) {
				w.newLine();
				w.write("keyIdentifier: " + keyIdentifier.getValueAsString());
			}
			if (authorityCertIssuer != null) {
				w.newLine();
				authorityCertIssuer.dump(w);
			}
			if (authorityCertSerialNumber != null) {
				w.newLine();
				w.write("serial: " + authorityCertSerialNumber.getValueAsString());
			}
		});
	}
}
