package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String
 * </pre>
 */
public class PKIFreeText extends ANY {

    public static final String OID = "1.3.6.1.5.5.7.0.9";

    private List<UTF8String> texts;
    
    public PKIFreeText(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        // texts is created for every SEQUENCE, so an empty one leaves it as an empty list.
        texts = new ArrayList<UTF8String>();
        
        while (_run.pos() < end){
            UTF8String s = new UTF8String(_run);
            texts.add(s);
        }
        
    }

    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // The countdown puts a newline after every text except the last. With three texts,
        // newlines follow the first two.
        int remaining = texts.size() - 1;
        for (UTF8String s : texts) {
           w.write(s.getValue());
           if (--remaining >= 0){
             w.newLine();
           }
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

  
  
}
