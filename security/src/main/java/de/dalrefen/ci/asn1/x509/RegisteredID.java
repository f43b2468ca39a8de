/*
 * Wraps a parsed object identifier, under its own tag or an implicit one, so it can serve as a
 * general name or an admission authority. Every text form uses the dotted identifier string from
 * getOID, and toString also wraps it as "RegID[...]".
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class RegisteredID extends OBJECTIDENTIFIER implements GeneralName, AdmissionAuthority {
	public RegisteredID(Run run) throws ParseException {
		this(run, false);
	}
	
	public RegisteredID(Run run, boolean implicit) throws ParseException {
		super(run, implicit);
	}
	
	public String toString() {
		StringBuilder result= new StringBuilder("RegID[");
		result.append(getValueAsString());
		result.append(']');		
		return result.toString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		w.write(toString());		
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		// Returns a single pair with a null label and the dotted identifier as its value.
		return Arrays.asList(new Flattable.Pair(null, getOID()));
	}

	@Override
	public String getDisplayName() {
		return getOID();
	}

	@Override
	public String getAsString() {
		// This is the same text as getDisplayName, so both interfaces show the identifier the same
		// way.
		return getDisplayName();
	}
	
}
