/*
 * Parses an extended key usage extension, a SEQUENCE of KeyPurposeId OIDs, into a list. dump
 * prints each OID's toString on its own indented line. flatten joins the localized purposes into
 * one comma-separated pair with a null key.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.KeyPurposeId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class ExtendedKeyUsageExtension extends AbstractExtension {

	List<KeyPurposeId>	keyPurposeIDs;

	public ExtendedKeyUsageExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		byte tag = _run.next();
		// 0x30: SEQUENCE
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		keyPurposeIDs = new ArrayList<KeyPurposeId>();
		// The decoded length is discarded, and the loop bound comes from getEnd() in the base
		// class instead. Entries are read until the position reaches that end, so content that
		// ends right after the header yields an empty list.
		_run.readLength();
		int end = getEnd();
		while (_run.pos() < end) {
			KeyPurposeId oid = new KeyPurposeId(_run);
			keyPurposeIDs.add(oid);
		}
	}

	public List<KeyPurposeId> getKeyPurposeIDs() {
		return keyPurposeIDs;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		if( !keyPurposeIDs.isEmpty()) {
			w.indent();
			w.newLine();
			Iterator<KeyPurposeId> iter = keyPurposeIDs.iterator();
			while (iter.hasNext()) {
				KeyPurposeId oid = iter.next();
				w.write(oid.toString());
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
		StringBuilder sb = new StringBuilder();
		Iterator<KeyPurposeId> iter = keyPurposeIDs.iterator();
		while (iter.hasNext()) {
			KeyPurposeId oid = iter.next();
			String value = oid.getOID();
			// falls back to the raw OID when no translation exists
			try { value = res.getString(value); } catch (RuntimeException e) { }
			sb.append(value);
			if( iter.hasNext()) {
				sb.append(',');
				sb.append(' ');
			}
		}
		// For purposes a and b, the single value reads as the text for a, a comma, a space and the
		// text for b. With no purposes the value is an empty string.
		result.add(new Flattable.Pair(null, sb.toString()));
		return result;
	}

}
