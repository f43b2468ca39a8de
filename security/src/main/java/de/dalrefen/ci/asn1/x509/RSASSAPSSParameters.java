/*
 * Parses RSASSA-PSS parameters from a DER SEQUENCE of optional context-tagged fields and resolves
 * the hash algorithms they name. Each field starts at a default (SHA1 digest, MGF1 with SHA1, salt
 * length 20, trailer field 1) and is overwritten only when it appears in the input. After parsing,
 * the digest and MGF1 hash identifiers are looked up through AlgorithmService, and dump and
 * toString print the resolved names.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.AlgorithmIdentifierParameter;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class RSASSAPSSParameters extends ANY implements Dumpable, Flattable, AlgorithmIdentifierParameter {
	public static final OBJECTIDENTIFIER OID_MGF1= OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.1.8"); 
	
	private static final AlgorithmIdentifier DEFAULT_DIGEST;
	private static final AlgorithmIdentifier DEFAULT_MGF;
	
	static {
		// A ParseException here becomes a RuntimeException, so the class fails to load rather than
		// running without defaults.
		try {
			DEFAULT_DIGEST= AlgorithmIdentifier.valueOf(AlgorithmService.getDigestForName("SHA1").getOID());
		} catch (ParseException e) {
			throw new RuntimeException("cannot create algorithm identifier SHA1", e);
		}
		try {
			DEFAULT_MGF= new AlgorithmIdentifier(OID_MGF1, DEFAULT_DIGEST);
		} catch (ParseException e) {
			throw new RuntimeException("cannot create algorithm identifier MGF1 with default SHA1", e);
		}
	}
	
	/**
	 * These are the defaults for fields absent from the SEQUENCE, and the constructor replaces
	 * each field whose tag appears.
	 */
	AlgorithmIdentifier digest= DEFAULT_DIGEST;
	AlgorithmIdentifier mgf = DEFAULT_MGF;	
	INTEGER saltLength =new INTEGER(20);
	INTEGER trailerField = new INTEGER(1);
	
	DigestAlgorithm digestAlgorithm;
	DigestAlgorithm mgfDigestAlgorithm;
			
	public RSASSAPSSParameters(Run _run) throws ParseException {
		super(_run, false);
		
		byte b= _run.next();
		
		if (b != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) 
					+ " expected at index " + _run.pos(), _run.pos());
		}
		
		int end= _run.readLength();		
		end += _run.pos();		
		setEnd(end);
		
		while (_run.pos() < end) {
			b= _run.next();
			if (! ASN1.Factory.isTaggedConstructed(b)) {
				throw new ParseException(this, ASN1.Factory.toString((byte) 0xA0) 
						+ " expected at index " + _run.pos(), _run.pos());
			}
			// The low four bits of the tag byte give the field number: 0xA2 gives 2, which is the
			// salt length.
			int t= b & 0xf;		
			switch (t) {
			case 0:
				// The explicit wrapper's length is discarded because the inner parser reads its
				// own tag and length.
				_run.readLength();
				digest= new AlgorithmIdentifier(_run);
				break;
			case 1:
				_run.readLength();
				mgf= new AlgorithmIdentifier(_run);
				// Only MGF1 is accepted, because its parameters are read below as the hash
				// AlgorithmIdentifier.
				if (!OID_MGF1.equals(mgf.getOID())) {
					throw new ParseException("unknown mgf used " + mgf.getOID().getOID());
				}
				break;
			case 2:
				_run.readLength();
				saltLength= new INTEGER(_run);
				break;
			case 3:
				_run.readLength();
				trailerField= new INTEGER(_run);
				break;
			default:
				// A tag number above 3 ends parsing with an exception instead of being skipped.
				throw new ParseException("unknown tag " + t);
			}
		}
		
		digestAlgorithm= AlgorithmService.getDigestForOID(digest.getOID().getOID());
		// The MGF1 parameters, whether default or parsed, are cast to an AlgorithmIdentifier whose
		// OID names the mask hash.
		mgfDigestAlgorithm= AlgorithmService.getDigestForOID(((AlgorithmIdentifier)mgf.getParameters()).getOID().getOID());
	}

	public AlgorithmIdentifier getMGF() {
		return mgf;
	}
	
	public INTEGER getSaltLength() {
		return saltLength;
	}
	
	public INTEGER getTrailerField() {
		return trailerField;
	}
	
	public DigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}
	
	public DigestAlgorithm getMGFDigestAlgorithm() {
		return mgfDigestAlgorithm;
	}
	
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');

		w.write('{');
		w.indent();
		w.newLine();
		w.write("digest: " + digestAlgorithm.getName());
		w.newLine();
		w.write("mgf: MGF1{" + mgf.getParameters() + "}");
		w.newLine();
		w.write("salt length: " + saltLength.getValue());
		w.newLine();
		w.write("trailer field: " + trailerField.getValue());
		w.newLine();

		w.outdent();
		w.newLine();
		w.write('}');				
	}

	@Override
	public List<Pair> flatten(ResourceBundle bundle,
			boolean onlyShortList) {
		return new ArrayList<Pair>();
	}
	
	public String toString() {
		StringBuilder sb= new StringBuilder("RSASSAPSSParameters[");
		sb.append(digestAlgorithm.getName());
		sb.append(", MGF1[" + mgfDigestAlgorithm.getName() + "]");
		sb.append(", salt length: " + saltLength.getValue());
		sb.append(", trailer field: " + trailerField.getValue());
		sb.append("]");
		return sb.toString();
	}

	
}
