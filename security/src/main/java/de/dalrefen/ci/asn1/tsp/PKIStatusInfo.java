/*
 * Parses a PKIStatusInfo, made of a required status, an optional free-text SEQUENCE and an
 * optional failure bit string, and prints them for dump output. The optional parts are recognised
 * by their position against the end offset and by their tag.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/**
 * PKIStatusInfo ::= SEQUENCE {
 *   status        PKIStatus,
 *   statusString  PKIFreeText     OPTIONAL,
 *   failInfo      PKIFailureInfo  OPTIONAL  }
 */
public class PKIStatusInfo extends ANY implements Dumpable{

    PKIStatus status;
    PKIFreeText statusString;
    PKIFailureInfo failInfo;
    
    public PKIStatusInfo(Run _run) throws ParseException{
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        
        status = new PKIStatus(_run);
        
        if (_run.pos() < end){
           tag =  _run.get();
           // Only a SEQUENCE is taken as the status text; any other tag leaves statusString null
           // and falls through to the failInfo check.
           if (tag == ASN1.SEQUENCE){
             statusString = new PKIFreeText(_run);
           }
        }
        
        // Whatever remains, such as a bit string directly after the status, is parsed as failInfo.
        if (_run.pos() < end){
            failInfo = new PKIFailureInfo(_run);
        }
    }

    /**
     * Fields left null are skipped.
     */
    @Override
    public void dump(DumpWriter w) throws IOException{
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(status.toString());
        w.newLine();
        if (statusString != null){
            w.newLine();
            statusString.dump(w);
        }
        if (failInfo != null){
            w.newLine();
            failInfo.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
    
}
