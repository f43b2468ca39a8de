/*
 * Parses a SEQUENCE of roles, a name and an id into a PSD2 statement. The role list is handed to
 * PSPRoles, which builds one PSPRole per entry, and all of them read from the same Run cursor in
 * order. The parsed parts are rendered through a ResourceBundle, either as label/value pairs
 * (flatten) or as a multi-line text (getValueAsString).
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class PSD2Statement extends ANY implements Flattable {

    PSPRoles             roles;
    UTF8String           name;
    UTF8String           id;

    /**
     * The three fields must be read in this order, because each constructor advances the shared
     * Run past its element. setEnd records the absolute position where the enclosing SEQUENCE
     * stops.
     */
    public PSD2Statement(Run run) throws de.dalrefen.ci.asn1.ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        }
        setEnd(run.pos() + run.readLength());
        this.roles = new PSPRoles(run);
        this.name = new UTF8String(run);
        this.id = new UTF8String(run);
    }

    @Override
    public List<Pair> flatten(ResourceBundle bundle, boolean brief) {
        List<Pair> result = new ArrayList<>();
        result.add(new Pair(bundle.getString("0.4.0.19495.2"), "0.4.0.19495.2"));

        // nca name
        result.add(new Pair(bundle.getString("psd2.ncaname"), this.name.getValueAsString()));
        // nca id
        result.add(new Pair(bundle.getString("psd2.ncaid"), this.id.getValueAsString()));
        // roles

        int cnt = 0;
        for (PSPRole role: this.roles.roles){
            String label = cnt++ == 0 ? bundle.getString("PaymentServiceProviderRoles") : "";
            result.add(new Pair(label, bundle.getString(role.type.getOID()) + " ("+role.name.getValueAsString() + ") ("+role.type.getOID()+")"));
        }


        return result;
    }

    /**
     * Joins the roles block, the name line and the id line with the platform line separator. A
     * missing bundle key makes getString throw MissingResourceException.
     */
    public String getValueAsString(ResourceBundle rb){
        StringBuilder sb = new StringBuilder();
        sb.append(this.roles.getValueAsString(rb));
        sb.append(System.lineSeparator());
        sb.append(rb.getString("psd2.ncaname")).append(": ").append(this.name.getValueAsString());
        sb.append(System.lineSeparator());
        sb.append(rb.getString("psd2.ncaid")).append(": ").append(this.id.getValueAsString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
