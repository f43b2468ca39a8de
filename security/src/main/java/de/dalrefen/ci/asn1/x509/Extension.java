package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Interface for handling the X509V3 extensions. All X509V3 Extensions are in the form:
 * <pre>
 * Extension ::= SEQUENCE {
 *   extnID      OBJECT IDENITIFER,
 *   critical    BOOLEAN DEFAULT FALSE,
 *   extnValue   OCTET STRING }
 * </pre>
 */
public interface Extension extends OID, Dumpable, Flattable {
	
	/**
	 * Returns the critical flag from the Extension
	 * @return boolean true/false
	 */
	boolean isCritical();
	
	/**
	 * Returns the OCTECTSTRING value of the Extensions SEQUENCE.
	 * @return OCTECTSTRING containing the Octets of the extnValue.
	 */
	OCTETSTRING getOctets();
	
	/**
	 * Returns the Source of the Extension, where the extension comes from.
	 * 
	 * @return Source of the Extensions data
	 */
	Source getSource();
	
	/**
	 * Returns the offset of the extension.
	 * 
	 * @return offset of the Extension.
	 */
	int getOffset();
	
	/**
	 * Returns the length of the extension.
	 * 
	 * @return length of the Extension.
	 */
	int getLength();
	
	/**
	 * Loads additional Information to the Extension.
	 * Throws a ParseException if the Loading fails.
	 * 
	 * @throws ParseException
	 */
	void load() throws ParseException;
}
