/*
 * Parses a SEQUENCE of currency string, amount and exponent from a Run and renders it through
 * MonetaryUtil. The currency text is shown as read, without a lookup in the currency table.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class MonetaryLimitSyntax extends ANY implements Flattable, Dumpable {

    PrintableString currency;
    INTEGER amount;
    INTEGER exponent;

    public MonetaryLimitSyntax(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        // SEQUENCE tag
        if (tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        // The end is the position just after the length field plus the content length, so the
        // element ends at its last content byte.
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        // The three members are parsed in this fixed order from the shared Run, which advances
        // past each one.
        currency = new PrintableString(_run);
        amount = new INTEGER(_run);
        exponent = new INTEGER(_run);
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // Long form, which shows the amount and exponent before the expanded result.
        w.write(MonetaryUtil.display(this, false));
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
        // A single pair with no label that holds the short form.
        return Arrays.asList(new Pair[]{new Pair(null, getValueAsString())});
    }

    @Override
    public String getValueAsString() {
        return MonetaryUtil.display(this, true);
    }

    public PrintableString getCurrency() {
        return currency;
    }

    public INTEGER getAmount() {
        return amount;
    }

    public INTEGER getExponent() {
        return exponent;
    }
}
