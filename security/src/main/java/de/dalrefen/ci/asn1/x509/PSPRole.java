/*
 * Reads one role entry, a SEQUENCE holding an object identifier followed by a UTF8 name, and
 * formats it as two text lines whose labels come from a ResourceBundle.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.util.ResourceBundle;

public class PSPRole extends ANY {

    OBJECTIDENTIFIER    type;
    UTF8String          name;

    /**
     * type must be read before name because both consume the shared Run in order.
     */
    public PSPRole(Run run) throws ParseException {
        super(run, false);
        if (run.next() != ASN1.SEQUENCE)
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        setEnd(run.pos() + run.readLength());
        this.type = new OBJECTIDENTIFIER(run);
        this.name = new UTF8String(run);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The role OID doubles as the bundle key for its display name, so an OID missing from the
     * bundle makes getString throw MissingResourceException.
     */
    public String getValueAsString(ResourceBundle bundle){
        return "- " + bundle.getString("psd2.roleofpspname") + ": "+ bundle.getString(this.type.getOID()) + System.lineSeparator() + bundle.getString("psd2.roleofpspoid") + ": "+this.type.getOID() + " ("+this.name.getValueAsString() + ")";
    }
}
