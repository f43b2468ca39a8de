/*
 * Parses an access description, an access-method OID followed by a GeneralName location, and
 * offers an OCSP check, dump, flatten and a name lookup for the method. The OID constants are
 * built by appending one arc to the string form of the parent constant.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AccessDescription extends ANY implements Dumpable, Flattable {

	public static final OBJECTIDENTIFIER id_pkix = OBJECTIDENTIFIER.valueOf("1.3.6.1.5.5.7");
	/**
	 * The constants refer to each other by qualified name, so their textual order matters: a
	 * reference to a constant declared further down would read null during static initialisation.
	 */
	public static final OBJECTIDENTIFIER id_ad = OBJECTIDENTIFIER.valueOf(AccessDescription.id_pkix
		+ ".48");
	public static final OBJECTIDENTIFIER id_ad_ocsp = OBJECTIDENTIFIER.valueOf(
		AccessDescription.id_ad + ".1");
	public static final OBJECTIDENTIFIER id_ad_caIssuer = OBJECTIDENTIFIER.valueOf(
		AccessDescription.id_ad + ".2");

	OBJECTIDENTIFIER accessMethod;

	GeneralName accessLocation;


	public AccessDescription(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
							+ " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// start processing Fields
		accessMethod = new OBJECTIDENTIFIER(_run);
		// The location is handed to the GeneralName factory with the implicit flag set, rather
		// than skipping a wrapper tag here as TSTInfo does.
		accessLocation = GeneralName.Factory.generate(_run, true);
	}

	public boolean isOCSP() {
		// accessMethod is always set by the constructor, so only the OID value decides the result.
		return id_ad_ocsp.equals(accessMethod);
	}

	public OBJECTIDENTIFIER getAccessMethod() {
		return accessMethod;
	}

	public GeneralName getLocation() {
		return accessLocation;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("accessMethod : ");
		w.write(accessMethod.toString());
		w.newLine();
		accessLocation.dump(w);
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> result = new ArrayList<Pair>();
		String value = accessMethod.getOID();
		// If the bundle has no label for the OID, the raw dotted OID is kept as the value; the
		// "accessMethod" key itself is not guarded and must exist.
		try {
			value = res.getString(accessMethod.getOID());
		} catch (MissingResourceException e) {
		}
		result.add(new Pair(res.getString("accessMethod"), value));
		result.addAll(accessLocation.flatten(res, false));
		return result;
	}

	public static String nameFor(OBJECTIDENTIFIER _oid) {
		if (id_ad_ocsp.equals(_oid)) {
			return "id_ad_ocsp";
		}
		else
		{
			// any other method is reported as id_ad_caIssuer
			return "id_ad_caIssuer";
		}
	}
}
