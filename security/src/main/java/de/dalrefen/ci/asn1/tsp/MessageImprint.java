/*
 * Parses a MessageImprint, a SEQUENCE of a hash algorithm identifier followed by the hashed bytes,
 * and prints both for dump output. Neither part is optional, so the constructor reads them
 * straight after the sequence header without checking the end offset.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/**
 * <pre>
 * MessageImprint ::= SEQUENCE  {
 *   hashAlgorithm                AlgorithmIdentifier,
 *   hashedMessage                OCTET STRING  }
 * </pre>
 */
public class MessageImprint extends ANY implements Dumpable {

    AlgorithmIdentifier hashAlgorithm;
    OCTETSTRING hashedMessage;
    
    public MessageImprint(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        
        // The cursor sits just past the header here; AlgorithmIdentifier and then OCTETSTRING each
        // read their own tag and length and advance it in turn.
        hashAlgorithm = new AlgorithmIdentifier(_run);
        
        hashedMessage = new OCTETSTRING(_run);
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return hashAlgorithm;
    }

    public OCTETSTRING getHashedMessage() {
        return hashedMessage;
    }

  @Override
  public void dump(DumpWriter w) throws IOException {
    ANY.writeClassName(this, w);
    w.write(' ');
    w.write('{');
    w.indent();
    w.newLine();
    hashAlgorithm.dump(w);
    w.newLine();
    w.write("hashed message: "); // NOI18N
    w.write(hashedMessage.getValueAsString());
    w.outdent();
    w.newLine();
    w.write('}');
  }


}
