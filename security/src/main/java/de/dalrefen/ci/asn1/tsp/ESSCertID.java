/*
 * Parses one certificate identifier, made of an optional hash algorithm, the certificate hash and
 * an optional issuer and serial, and checks whether a given certificate is the one it names. When
 * no algorithm is encoded, the version passed in picks SHA-1 for V1 or SHA-256 for V2. matches
 * recomputes the certificate fingerprint with that algorithm and, if issuer and serial are
 * present, compares them too. dump and flatten render the same fields as text and as label-value
 * lists.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.GeneralNames;
import de.dalrefen.ci.asn1.x509.IssuerSerial;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 *           ESSCertID ::=  SEQUENCE {
 *           certHash                 Hash,
 *           issuerSerial             IssuerSerial OPTIONAL
 *  }
 *
 *           Hash ::= OCTET STRING -- hash of entire certificate
 *
 *           IssuerSerial ::= SEQUENCE {
 *           issuer                   GeneralNames,
 *           serialNumber             CertificateSerialNumber}
 */
public class ESSCertID extends ANY implements Dumpable, Flattable {

    public static final AlgorithmIdentifier SHA1 ;
    public static final AlgorithmIdentifier SHA256;

    static{
      try {
          SHA1   = AlgorithmIdentifier.valueOf(AlgorithmService.getDigestForName("SHA1").getOID());
          SHA256 = AlgorithmIdentifier.valueOf(AlgorithmService.getDigestForName("SHA256").getOID());
      } catch (ParseException e){
        throw new RuntimeException("Cannot create algorithm identifier SHA1 and/or SHA256", e);
      }
    }
        
    private AlgorithmIdentifier algorithIdentifier;
    private Hash certHash;
    private IssuerSerial issuerSerial;
    
    public ESSCertID(Run _run, SigningCertificate.Version version) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.SEQUENCE){
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength(); // may be -1 for indef length: Is this valid here?
        end += _run.pos();
        this.setEnd(end);
        // A leading SEQUENCE is taken as the algorithm identifier; any other tag leaves the cursor
        // on the hash, which Hash then parses.
        if (_run.get( ) == ASN1.SEQUENCE){ // YES: AlgorithmIdentifier is in SEQUENCE
            algorithIdentifier = new AlgorithmIdentifier(_run);
        } else {
            algorithIdentifier = getDefaultDigestAlgorithmFor(version);
        }
        certHash = new Hash(_run);
        // Anything left before the end offset is taken as the IssuerSerial.
        if (_run.pos() < end){
            issuerSerial = new IssuerSerial(_run);
        }
    }

    /**
     * Only null reaches the throw, since the enum has just V1 and V2.
     */
    private AlgorithmIdentifier getDefaultDigestAlgorithmFor(SigningCertificate.Version version) throws ParseException {
        if (version == SigningCertificate.Version.V1){
          return SHA1;
        }
        if (version == SigningCertificate.Version.V2){
          return SHA256;
        }
        throw new ParseException("Incorrect version " + version);
    }

    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return algorithIdentifier;
    }

    public IssuerSerial getIssuerSerial() {
        return issuerSerial;
    }

    public Hash getCertHash() {
        return certHash;
    }

    public boolean matches(Certificate certificate) {
        String algorithmName = getAlgorithmIdentifier().getAlgorithmName();
        byte[] freshlyCalculatedCertHash = certificate.getFingerprint(algorithmName);
        byte[] certHash = getCertHash().getOctets();
        // MessageDigest.isEqual returns false when the lengths differ, so a stored hash shorter
        // than the fingerprint never matches.
        if (!MessageDigest.isEqual(freshlyCalculatedCertHash, certHash)){
            return false;
        }

        // if there is no issuer serial matching the hash is enough
        if (getIssuerSerial() == null){
            return true;
        }

        // Serials are compared by numeric value with BigInteger.equals.
        BigInteger serial = getIssuerSerial().getSerialnumber().getValue();
        BigInteger certSerial = certificate.getSerialNumber().getValue();
        if (! certSerial.equals(serial)) {
            return false;
        }

        // All three checks must pass, and the first mismatch returns false.
        GeneralNames issuer = getIssuerSerial().getIssuer();
        if (!issuer.matches(certificate)){
            return false;
        }
        return true;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        if (algorithIdentifier != null){
            w.newLine();
            algorithIdentifier.dump(w);
        }
        w.newLine();
        w.write("certificate hash: " + certHash.getValueAsString()); // NOI18N
        if (issuerSerial != null){
            w.newLine();
            issuerSerial.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
    @Override
    public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
        List<Pair> result = new ArrayList<>();
        result.add(new Flattable.Pair(null, null));
        result.add(new Flattable.Pair(res.getString("certificateHash"), certHash.getValueAsString()));
        if (issuerSerial != null){
            result.add(new Flattable.Pair(null, null));
            result.add(new Flattable.Pair(res.getString("issuerdn"), null));
            result.addAll(issuerSerial.flatten(res, false));
        }

        if (algorithIdentifier != null) {
            result.add(new Flattable.Pair(null, null));
            result.addAll(algorithIdentifier.flatten(res, false));
        }
        return result;
    }

}
