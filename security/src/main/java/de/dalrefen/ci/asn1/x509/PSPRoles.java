/*
 * Parses a SEQUENCE of role entries into a list, creating a PSPRole for each one until the cursor
 * reaches the end of the sequence. The roles are then rendered as text under a heading read from a
 * ResourceBundle.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class PSPRoles extends ANY {

    public static final String RB_KEY_ROLES_HEADER = "PaymentServiceProviderRoles";

    List<PSPRole> roles = new ArrayList<>();

    public PSPRoles(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        // end is absolute: the length plus the position just after the length bytes. For example,
        // length 40 read at position 12 gives end 52.
        int end = run.readLength();
        end += run.pos();
        setEnd(end);
        // A zero-length sequence leaves the list empty. The loop stops as soon as parsing a role
        // moves the position to end or past it.
        while (run.pos() < end) {
            this.roles.add(new PSPRole(run));
        }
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
     * The heading and each role's text are each followed by a line separator, so the result ends
     * with one.
     */
    public String getValueAsString(ResourceBundle rb) {
        StringBuilder sb = new StringBuilder(rb.getString(RB_KEY_ROLES_HEADER));
        sb.append(System.lineSeparator());
        for (int i = 0; i < this.roles.size(); i++) {
            sb.append(this.roles.get(i).getValueAsString(rb));
            sb.append(System.lineSeparator());
        }
        return sb.toString();
    }

}
