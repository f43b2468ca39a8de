package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.ExtensionFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the X.509 extensions. The constructor reads the outer structure
 * <pre>
 * Extension ::= SEQUENCE {
 *   extnID      OBJECT IDENTIFIER,
 *   critical    BOOLEAN DEFAULT FALSE,
 *   extnValue   OCTET STRING }
 * </pre>
 * and leaves the run after it; {@link #load()} decodes the content of extnValue through
 * {@link #internalLoad(Run)}. The extension value is the last element, so {@link #getEnd()} is
 * also the end of the value.
 */
public abstract class AbstractExtension extends ANY implements Extension, ASN1 {

	private final OBJECTIDENTIFIER objectID;

	private final boolean critical;

	private final OCTETSTRING octets;

	/**
	 * Offset of the first content byte of extnValue.
	 */
	private final int valueOffset;

	protected AbstractExtension(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		this.objectID = new OBJECTIDENTIFIER(_run);
		boolean crit = false;
		if (_run.get() == ASN1.BOOLEAN) {
			crit = new BOOLEAN(_run).getValue();
		}
		this.critical = crit;

		int octetsOffset = _run.pos();
		this.octets = new OCTETSTRING(_run);
		Run header = Run.create(getSource(), octetsOffset + 1);
		header.readLength();
		this.valueOffset = header.pos();

		if (_run.pos() < end) {
			_run.skip(end - _run.pos());
		}
	}

	/**
	 * Decodes the extension value; the run stands at the first content byte of extnValue.
	 *
	 * @param _run run over the value
	 * @throws ParseException when the value does not match the expected structure
	 */
	protected abstract void internalLoad(Run _run) throws ParseException;

	@Override
	public void load() throws ParseException {
		internalLoad(Run.create(getSource(), this.valueOffset));
	}

	/**
	 * Reads the SEQUENCE tag and length the value starts with.
	 *
	 * @return the end of the extension
	 * @throws ParseException when the value is no SEQUENCE
	 */
	protected int readSequenceHeader(Run _run) throws ParseException {
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		_run.readLength();
		return getEnd();
	}

	@Override
	public boolean isCritical() {
		return this.critical;
	}

	@Override
	public OCTETSTRING getOctets() {
		return this.octets;
	}

	@Override
	public OBJECTIDENTIFIER getObjectID() {
		return this.objectID;
	}

	@Override
	public String getOID() {
		return this.objectID.getOID();
	}

	/**
	 * The heading line: the extension's name (bundle key = OID, else the name derived from the
	 * class) and, for critical extensions, the "critical" text.
	 */
	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		String name;
		try {
			name = _res.getString(getOID());
		} catch (MissingResourceException e) {
			name = ExtensionFactory.nameFor(this.objectID);
		}
		result.add(new Flattable.Pair(name, this.critical ? _res.getString("critical") : null));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(' ');
		_w.write('{');
		_w.indent();
		_w.newLine();
		_w.write(getSource().asHexedString(this.valueOffset, getEnd() - this.valueOffset));
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}

}
