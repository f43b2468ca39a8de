/*
 * Parses one qualifier entry, a SEQUENCE made of a PolicyQualifierId and the content whose parser
 * that id selects. The entry is rendered either as a dump tree or as label/value pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyQualifierInfo extends ANY implements Dumpable, Flattable {

    private static final Logger LOGGER = LoggerFactory.getLogger(PolicyQualifierInfo.class);

    PolicyQualifierId    policyQualifierId;
    PolicyQualifier      qualifier;

    public PolicyQualifierInfo(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        int end = run.readLength();
        end += run.pos();
        setEnd(end);
        // The id must be read first, because tagForOID uses its OID to decide how the next bytes
        // of the Run are parsed.
        this.policyQualifierId = new PolicyQualifierId(run);
        this.qualifier = PolicyQualifierId.tagForOID(this.policyQualifierId, run);
    }

    public PolicyQualifierId getPolicyQualifierId() {
        return this.policyQualifierId;
    }

    public PolicyQualifier getQualifier() {
        return this.qualifier;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(this.policyQualifierId.toString());
        w.write(' ');
        w.write(':');
        w.write(' ');
        this.qualifier.dump(w);
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean brief) {
        List<Pair> result = new ArrayList<>();
        String value = this.policyQualifierId.getOID();
        try {
            value = res.getString(value);
        }catch(MissingResourceException ex){
            LOGGER.error("Resource not found in given bundle.", ex);
        }
        result.add(new Pair(null, value));
        result.addAll(this.qualifier.flatten(res, false));

        return result;
    }

}
