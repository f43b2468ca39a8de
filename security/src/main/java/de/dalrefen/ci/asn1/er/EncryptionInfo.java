/*
 * Parses a SEQUENCE, or the same content under an implicit [1] tag, that holds an OID followed by
 * one further ASN.1 element.
 */
package de.dalrefen.ci.asn1.er;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class EncryptionInfo extends ANY{

	private OBJECTIDENTIFIER oid;
	private byte[] value;
	
	public EncryptionInfo(Run run) throws ParseException {
		super(run, false);
		byte tag = run.next();
		if (tag != ASN1.SEQUENCE && !ASN1.Factory.isTaggedAs(tag, 1)) {
			throw new ParseException(this,
					ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index "
							+ run.pos() + ", found: 0x" + Hex.hexify(tag),
					run.pos());
		}
		int end = run.readLength();
		end += run.pos();
		setEnd(end);

		this.oid = new OBJECTIDENTIFIER(run);
		
		// The element's type is not checked; whatever the generic factory parses is kept only as
		// its encoded bytes.
		this.value = ASN1.Factory.generate(run).getEncoded();
	}

	public OBJECTIDENTIFIER getOid() {
		return oid;
	}

	public byte[] getValue() {
		return value;
	}
	
	

}
