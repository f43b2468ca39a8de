/*
 * Parses a signing-certificate attribute in its V1 or V2 form, a list of certificate identifiers
 * and an optional list of policies. matches checks whether a certificate matches any of the
 * identifiers. The version is passed into every ESSCertID so each can pick its default hash
 * algorithm when none is encoded. dump prints each identifier and then each policy.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.PolicyInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Version V1:
 * <pre>
 *  SigningCertificate ::=  SEQUENCE {
 *  certs        SEQUENCE OF ESSCertID,
 *  policies     SEQUENCE OF PolicyInformation OPTIONAL
 *  }
 * </pre>
 *
 * Version V2:
 * SigningCertificateV2 ::=  SEQUENCE {
 *       certs        SEQUENCE OF ESSCertIDv2,
 *       policies     SEQUENCE OF PolicyInformation OPTIONAL
 * }
 *
 */
public class SigningCertificate extends ANY implements Dumpable {

    /**
     * Selects the V1 or V2 layout; ESSCertID maps V1 to SHA-1 and V2 to SHA-256 as the default
     * digest.
     */
    public enum Version {
        V1,
        V2
    }
    
    private List<ESSCertID> certs;
    private List<PolicyInformation> policies;

    public SigningCertificate(Run _run, Version version) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        
        tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        // certsend is the offset right after the inner SEQUENCE. Identifiers are parsed one after
        // another until the cursor reaches it, so an empty inner sequence leaves certs as an empty
        // list.
        int certsend = _run.readLength();
        certsend += _run.pos();
        certs = new ArrayList<ESSCertID>();
        while (_run.pos() < certsend){
          ESSCertID essCertID = new ESSCertID(_run, version);
          certs.add(essCertID);
        }

        // If no bytes are left after the identifiers there are no policies, and policies stays
        // null.
        if (_run.pos() >= end) return;
        
        tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int polend = _run.readLength();
        polend += _run.pos();
        policies = new ArrayList<PolicyInformation>();
        // Policies are parsed the same way, up to polend.
        while (_run.pos() < polend){
            PolicyInformation policy = new PolicyInformation(_run);
            policies.add(policy);
        }
    }

    public List<ESSCertID> getCertIDs() {
        return certs;
    }

    public List<PolicyInformation> getPolicyInformation() {
        return policies;
    }

    /**
     * Returns true at the first identifier that matches; with an empty list the result is false.
     */
    public boolean matches(Certificate signingCertificate) {
        for (ESSCertID essCertID : getCertIDs()) {
            if (essCertID.matches(signingCertificate)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        for (ESSCertID essCertID : certs) {
            essCertID.dump(w);
        }
        if (policies != null){
            for (PolicyInformation pi : policies) {
                pi.dump(w);
            }
        }        
        w.outdent();
        w.newLine();
        w.write('}');
    }
    
}
