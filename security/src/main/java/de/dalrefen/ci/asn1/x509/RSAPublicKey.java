/*
 * Presents an RSA key taken from a SubjectPublicKeyInfo as a java.security RSAPublicKey.
 * initialize reads the modulus and public exponent out of the subjectPublicKey bytes. The getters,
 * equals, hashCode, toString, dump and flatten all read those two INTEGER fields.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class RSAPublicKey extends AbstractFlattableDumpablePublicKey implements java.security.interfaces.RSAPublicKey {
	private static final long serialVersionUID= 1L;

	/**
	 * These fields are transient, so they are not serialized, and initialize fills them.
	 */
	private transient INTEGER publicExponent;
	private transient INTEGER modulus;	
		
	public RSAPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws ParseException {
		super(subjectPublicKeyInfo);		
	}

	@Override
	protected void initialize() throws ParseException {
		// A new cursor starts at the subjectPublicKey's offset in its source. The outer tag byte
		// and its length are read only to move past them.
		Run _run= Run.create(subjectPublicKeyInfo.subjectPublicKey.getSource(), 
				subjectPublicKeyInfo.subjectPublicKey.getOffset());
		byte b= _run.next();
		_run.readLength();
		b= _run.next();
		if (b == 0) {
			// skip the unused-bits octet of the BIT STRING
			b= _run.next();
		}
		if (b != ASN1.SEQUENCE) {
			throw new ParseException(subjectPublicKeyInfo.subjectPublicKey, 
					ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		
		_run.readLength();
				
		// The modulus comes before the public exponent in the key SEQUENCE, so these two reads
		// must stay in this order.
		modulus= new INTEGER(_run);
		publicExponent= new INTEGER(_run);
	}
	
	@Override
	public BigInteger getPublicExponent() {
		// abs() gives a non-negative value even when the INTEGER holds a negative number.
		return publicExponent.getValue().abs();
	}

	public String getHexedPublicExponent() {
		return publicExponent.getValueAsHexedString();
	}

	@Override
	public BigInteger getModulus() {		
		return modulus.getValue().abs();
	}
	
	public String getHexedModulus() {
		return modulus.getValueAsHexedString();
	}
	
	@Override
	public boolean equals(Object _o) {
		if (_o == null) {
			return false;
		}
		
		if (_o == this) {
			return true;
		}
		
		if (!(_o instanceof RSAPublicKey)) {
			return false;
		}
		
		RSAPublicKey o= (RSAPublicKey) _o;
		// Keys are compared by their numeric values, so keys decoded from different sources are
		// equal when both modulus and exponent match. hashCode XORs the same two values, which
		// keeps it consistent with equals.
		return getPublicExponent().equals(o.getPublicExponent())
				&& getModulus().equals(o.getModulus());
	}
	
	public int hashCode() {
		return getPublicExponent().hashCode() ^ getModulus().hashCode();  
	}
	
	public String toString() {
		StringBuilder result= new StringBuilder("RSAPublicKey[");
		
		result.append("public exp=");
		result.append(getPublicExponent());
		
		result.append(", modulus=");
		result.append(getModulus());
		result.append(']');
		
		return result.toString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		String qualifiedClassName= getClass().getName();
		// The package prefix is removed, so a class C in package a.b is written as "C". Because
		// getClass() is used, a subclass writes its own name.
		String className= qualifiedClassName.substring(qualifiedClassName.lastIndexOf('.') + 1);
		
		w.write(className);
		w.write(' ');
		
		w.write('{');
		w.indent();
		w.newLine();
		w.write("Modulus: ");
		w.write(modulus.getValueAsString());
		w.newLine();
		w.write("Exponent: ");
		w.write(publicExponent.getValueAsString());
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		final List<Flattable.Pair> result= new ArrayList<Flattable.Pair>();
		
		// This is the bit length of the absolute modulus: a 256-byte modulus whose top bit is set
		// gives "2048 Bit".
		final String l= Integer.toString(modulus.getValue().abs().bitLength());
		result.add(new Flattable.Pair(_res.getString("general.publickey.rsa.parameters.modulus.length"), l + " Bit"));
		result.add(new Flattable.Pair(_res.getString("general.publickey.rsa.parameters.modulus"), 
				modulus.getValueAsHexedString()));
		result.add(new Flattable.Pair(_res.getString("general.publickey.rsa.parameters.exponent"), 
				publicExponent.getValueAsHexedString()));
		return result;
	}
}
