/*
 * Parses a monetary value SEQUENCE whose currency is either a PrintableString or an INTEGER code,
 * followed by an amount and an exponent, and exposes it as a statement value. Display text comes
 * from MonetaryUtil, which maps numeric currency codes, and numeric strings, to names where its
 * table has them.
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

public class MonetaryValue extends ANY implements StatementValue, Dumpable, Flattable {

    public static final String OID = "0.4.0.1862.1.2";

    PrintableString currencyAsString;
    INTEGER currencyAsINTEGER;
    INTEGER amount;
    INTEGER exponent;

    public MonetaryValue(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        // SEQUENCE tag
        if (tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        // The next tag decides the currency form; afterwards exactly one of the two currency
        // fields is set and the other stays null.
        tag = _run.get();
        // PrintableString tag, otherwise a numeric currency code
        if (tag == ASN1.PRINTABLE_STRING) {
            currencyAsString = new PrintableString(_run);
        } else {
            currencyAsINTEGER = new INTEGER(_run);
        }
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
        w.write(MonetaryUtil.display(this, false));
        w.outdent();
        w.newLine();
        w.write('}');
    }

    public String getValue() {
        // Short form, shared by getText and the flattened pair.
        return MonetaryUtil.display(this, true);
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
        return Arrays.asList(new Pair[]{getPair(res)});
    }

    @Override
    public Pair getPair(ResourceBundle res) {
        // The label comes from the bundle key qcMonetaryLimit; if the bundle lacks that key,
        // getString throws MissingResourceException.
        return new Pair(res.getString("qcMonetaryLimit"), getValue());
    }

    @Override
    public String getText() {
        return getValue();
    }

    public PrintableString getCurrencyAsString() {
        return currencyAsString;
    }

    public INTEGER getCurrencyAsINTEGER() {
        return currencyAsINTEGER;
    }

    public INTEGER getAmount() {
        return amount;
    }

    public INTEGER getExponent() {
        return exponent;
    }
}
