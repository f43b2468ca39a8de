/*
 * Formats money values given as an amount and a power-of-ten exponent, and turns numeric currency
 * codes into names. Both display overloads extract amount, exponent and currency from a parsed
 * structure and share one formatter. Only the MonetaryValue path looks up the currency. It uses a
 * table read from an ISO4217.xml resource on first need and then kept in a static field.
 */
package de.dalrefen.ci.asn1.x509;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MonetaryUtil {

    private static Map<Integer,String> currencyCode;

    /**
     * Exponents larger than this in either direction are printed in E notation instead, so 10^ex
     * is never computed for huge values.
     */
    private static final BigInteger MAX_EXPANDED_EXPONENT = BigInteger.valueOf(1000);

    public static String display(MonetaryLimitSyntax monetaryLimitSyntax, boolean shortForm) {
        BigInteger am = monetaryLimitSyntax.getAmount().getValue();
        BigInteger ex = monetaryLimitSyntax.getExponent().getValue();
        String currency = monetaryLimitSyntax.getCurrency().getValue();
        return displayStringFor(am, ex, currency, shortForm);
    }

    public static String display(MonetaryValue monetaryValue, boolean shortForm) {
        BigInteger am = monetaryValue.getAmount().getValue();
        BigInteger ex = monetaryValue.getExponent().getValue();
        String currency = null;
        if (monetaryValue.getCurrencyAsINTEGER() != null) {
            currency = monetaryValue.getCurrencyAsINTEGER().getValue().toString();
        } else {
            currency = monetaryValue.getCurrencyAsString().getValue();
        }
        currency = getCurrencyName(currency);
        return displayStringFor(am, ex, currency, shortForm);
    }

    private static String displayStringFor(BigInteger am, BigInteger ex, String currency, boolean shortForm) {
        StringBuilder sb = new StringBuilder();
        if (!shortForm) {
            sb.append(am.toString());
            sb.append(" * 10^");
            sb.append(ex.toString());
            sb.append(" = ");
        }
        // Examples: am 12345 with ex -2 gives 123.45; am 5 with ex 3 gives 5000; am 5 with ex 2000
        // gives 5E2000. In the long form the text "5 * 10^3 = " comes before the result.
        if (ex.abs().compareTo(MAX_EXPANDED_EXPONENT) > 0) {
            sb.append(am.toString());
            sb.append('E');
            sb.append(ex.toString());
        } else if (ex.signum() < 0) {
            sb.append(new BigDecimal(am, ex.negate().intValue()).toPlainString());
        } else {
            BigInteger bi = am.multiply(new BigInteger("10").pow(ex.intValue()));
            sb.append(bi.toString());
        }
        sb.append(' ');
        sb.append(currency);
        return sb.toString();
    }

    public static String getCurrencyName(String numericCode) {
        try {
            // A non-numeric code, such as an alphabetic currency, fails parsing and is returned
            // unchanged, and so is a number missing from the table.
            int intCode = Integer.parseInt(numericCode);
            if (currencyCode == null) {
                // The table is read only when the first numeric code arrives. A read failure
                // surfaces as the RuntimeException from loadCurrencyTable, which this method does
                // not catch.
                currencyCode = loadCurrencyTable();
            }
            if (!currencyCode.containsKey(intCode)) {
                return numericCode;
            }
            return currencyCode.get(intCode);
        } catch (NumberFormatException e) {
            return numericCode;
        }
    }

    protected static Map<Integer, String> loadCurrencyTable() {
        try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            ISO4217Handler iso4217Handler = new ISO4217Handler();
            reader.setContentHandler(iso4217Handler);
            // The resource name is resolved relative to this class's package, and the handler
            // fills its map during the parse.
            reader.parse(new InputSource(MonetaryUtil.class.getResourceAsStream("ISO4217.xml")));
            return iso4217Handler.map;
        } catch (Exception e) {
            throw new RuntimeException("Cannot read currenty file", e);
        }
    }
}
