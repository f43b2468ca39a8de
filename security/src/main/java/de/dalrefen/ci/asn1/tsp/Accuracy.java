/*
 * Parses a SEQUENCE of up to three optional integers, seconds, millis and micros, from the shared
 * Run cursor and prints them for dump output. The constructor tests each optional field in order
 * against the end offset. Absent fields stay null, and the getters return that null.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class Accuracy extends ANY implements Dumpable {
    
    INTEGER seconds;
    INTEGER millis;
    INTEGER micros;
    
    
    public Accuracy(Run _run) throws ParseException{
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        // An empty sequence ends here, and all three fields stay null.
        if (_run.pos() >= end) return;
        
        // get looks at the next tag without consuming it, so the INTEGER constructor still reads
        // that tag itself.
        tag = _run.get();
        if (tag == ASN1.INTEGER){
            seconds = new INTEGER(_run);
            if (_run.pos() >= end) return;
            tag = _run.get();
        }
        // With only millis present, the INTEGER test above fails and the same peeked tag is
        // checked here against context number 0.
        if (ASN1.Factory.isTaggedAs(tag, 0)){
            millis = new INTEGER(_run, true);
            if (_run.pos() >= end) return;
            tag = _run.get();
        }
        if (ASN1.Factory.isTaggedAs(tag, 1)){
            micros = new INTEGER(_run, true);
        }
    }
    
    /**
     * Absent fields print nothing, so an empty Accuracy shows only the class name and the braces.
     */
    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        if (seconds != null){
            w.newLine();
            w.write("seconds: " + seconds); // NOI18N
        }
        if (millis != null){
            w.newLine();
            w.write("millis: " + millis); // NOI18N
        }
        if (micros != null){
            w.newLine();
            w.write("micros: " + micros); // NOI18N
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    
    public INTEGER getSeconds() {
        return seconds;
    }

    public INTEGER getMillis() {
        return millis;
    }

    public INTEGER getMicros() {
        return micros;
    }
}
