/*
 * Parses one QC statement from a DER SEQUENCE, reading from the shared Run cursor an object
 * identifier and then an optional value. The identifier chooses which parser consumes the value
 * bytes and which short name getName reports, and the parsed value is kept as a Flattable. dump
 * and flatten hand off to that value when there is one, and fall back to the identifier when there
 * is none.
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
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class QCStatement extends ANY implements Dumpable, Flattable {
	public static final String QcCompliance= "0.4.0.1862.1.1";
	public static final String QcSSCD= "0.4.0.1862.1.4";

	private OBJECTIDENTIFIER statementId;
	private String name4oid;
	private Flattable flattable;
		
	public QCStatement(Run _run) throws ParseException {
		super(_run, false);
		
		byte b= _run.next();	
		if (b != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) 
					+ " expected at index " + _run.pos(), _run.pos());
		}
		
		// readLength returns the content length, and adding the position just after the length
		// turns it into an absolute end index: a length of 20 read with the cursor at 7 gives an
		// end of 27.
		int end= _run.readLength();
		
		end += _run.pos();
		
		setEnd(end);		
		statementId= new OBJECTIDENTIFIER(_run);		
		// This default stays for any identifier not matched below, including unknown identifiers
		// that carry a value.
		name4oid= "Unknown";
		// Bytes left before end mean the statement has a value, and each branch's parser moves the
		// cursor past it.
		if (_run.pos() < end) {
			if ("0.4.0.1862.1.2".equals(statementId.getOID())) {
				flattable= new MonetaryValue(_run);
				name4oid= "QcLimitValue";
			} else if ("0.4.0.1862.1.3".equals(statementId.getOID())) {
				flattable= new QcRetentionPeriod(_run);
				name4oid= "QcRetentionPeriod";
			} else if ("0.4.0.1862.1.5".equals(statementId.getOID())) {
				flattable= new PKIDisclosureStatement(_run);
				name4oid= "QcPDS";
			} else if ("0.4.0.1862.1.6".equals(statementId.getOID())) {
				flattable= new ETSIQCObjectIdentifier(_run);
				name4oid= "QcType";
			} else if ("0.4.0.19495.2".equals(statementId.getOID())) {
				flattable= new PSD2Statement(_run);
				name4oid= "QcPSD2";
			} else {
				// An unknown identifier that has a value still has its bytes consumed, so reading
				// of the following statements stays aligned.
				flattable= new ANYStatementValue(_run);
			}		
		} else {
			if ("0.4.0.1862.1.1".equals(statementId.getOID())) {
				name4oid= "QcCompliance";
			} else if ("0.4.0.1862.1.4".equals(statementId.getOID())) {
				name4oid= "QcSSCD";
			}
		}
	}
	
	public OBJECTIDENTIFIER getOID() {
		return statementId;
	}
	
	public String getName() {
		return name4oid;
	}
	
	public Flattable getValue() {
		return flattable;
	}
	
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		
		w.write('{');
		w.indent();
		w.newLine();

		w.write(statementId.toString());
		if (flattable != null) {
			w.newLine();
			if (flattable instanceof Dumpable) {
				Dumpable d= (Dumpable) flattable;
				d.dump(w);
			} else {			
				w.write(flattable.toString());
			}
		}

		w.outdent();
		w.newLine();
		w.write('}');				
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		final List<Pair> result= new ArrayList<Pair>();
		// The bundle may hold a label keyed by the dotted OID. getString throws
		// MissingResourceException, a RuntimeException, when there is no such key, and the raw OID
		// is then kept.
		String value= statementId.getOID();
		try {
			value= res.getString(value);
		} catch (RuntimeException re) {
			
		}
		
		// A value supplies its own pairs, so only a statement without a value produces a single
		// pair, and that pair has a null label.
		if (flattable != null) {
			result.addAll(flattable.flatten(res, _short));
		} else {
			result.add(new Pair(null, value));
		}
		
		return result;
	}
	
	private static class ANYStatementValue extends ANY implements StatementValue {
		public ANYStatementValue(Run _run) {
			super(_run, false);
			// The tag byte is read and ignored, and the whole content is then skipped, leaving the
			// cursor just past this value.
			_run.next();
			final int length= _run.readLength();
			final int end= length + _run.pos();
			setEnd(end);
			_run.skip(length);			
		}		

		@Override
		public List<Pair> flatten(ResourceBundle res, boolean _short) {
			return Arrays.asList(getPair(res));
		};
		
		@Override
		public Pair getPair(ResourceBundle res) {
			return new Pair(res.getString("uninterpreted"), getValueAsString());
		};		

		@Override
		public String getText() {
			return getValueAsString();
		}
	}
	
}
