/*
 * Handles the OCSP no-check extension, whose value is an ASN.1 NULL. internalLoad parses that NULL
 * and drops the object, and dump writes only the class name.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class OCSPNoCheckExtension extends AbstractExtension {

	public OCSPNoCheckExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		new NULL(_run);
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
	}
}
