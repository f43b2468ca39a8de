/*
 * Holds revocation data as three optional groups: CRLs under [0], OCSP responses under [1] and
 * other values under [2]. An instance is either parsed from an encoded SEQUENCE or built empty or
 * from a list of OCSP responses. Callers can filter each list by certificate, and the static merge
 * and add methods combine instances by appending only OCSP responses into one holder.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RevocationValues extends ANY implements Dumpable {
  private List<CertificateList> crlVals = new ArrayList<>();
  private List<BasicOCSPResponse> ocspVals = new ArrayList<>();
  private OtherRevVals otherRevVals;

  public RevocationValues() throws ParseException {
    this((List<BasicOCSPResponse>) null);
  }

  /**
   * The base class is given a two-byte empty SEQUENCE instead of real input, so an instance can be
   * built without parsing, and a null list leaves ocspVals empty.
   */
  public RevocationValues(final List<BasicOCSPResponse> basicOCSPresponses) throws ParseException {
    super(Run.create(new BSource(new byte[] { ASN1.SEQUENCE, 0x00 })), false);
    if (basicOCSPresponses != null) {
      ocspVals.addAll(basicOCSPresponses);
    }
  }

  public RevocationValues(Run run) throws ParseException {
    super(run, false);
    // parse sequence inner
    if (initSequence(this, run)) {
      run.next();
      return;
    }
    // The three groups must appear in tag order [0], [1], [2]. b holds the tag byte still to be
    // matched, and each group reads the next tag only when bytes remain before this structure's
    // end.
    byte b = run.next();
    if (ASN1.Factory.isTaggedAs(b, 0)) {
      // Length
      run.readLength();
      // start crlVals certificate list
      b = run.next();
      if (b != ASN1.SEQUENCE) {
        throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
      }
      // The inner SEQUENCE length sets where the element loop stops, and each element parser moves
      // the position past its own bytes.
      int l = run.readLength();
      int lend = run.pos() + l;
      while (run.pos() < lend) {
        crlVals.add(new CertificateList(run, false));
      }
      if (run.pos() >= getEnd()) {
        return;
      }
      b = run.next();
    }
    if (ASN1.Factory.isTaggedAs(b, 1)) {
      // Length
      run.readLength();
      // start ocspVals list
      b = run.next();
      if (b != ASN1.SEQUENCE) {
        throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
      }
      int l = run.readLength();
      int end = run.pos() + l;
      while (run.pos() < end) {
        ocspVals.add(new BasicOCSPResponse(run));
      }
      if (run.pos() >= getEnd()) {
        return;
      }
      b = run.next();
    }
    if (ASN1.Factory.isTaggedAs(b, 2)) {
      // Length
      run.readLength();
      otherRevVals = new OtherRevVals(run);
    }
  }

  public List<CertificateList> getCrlVals() {
    return crlVals;
  }

  public List<BasicOCSPResponse> getOcspVals() {
    return ocspVals;
  }

  /**
   * A null certificate gives an empty list instead of a failure.
   */
  public List<CertificateList> getCrlVals(Certificate certificate) {
    List<CertificateList> result = new ArrayList<>();
    if (certificate != null) {
      for (CertificateList crlVal : getCrlVals()) {
        if (crlVal.matches(certificate)) {
          result.add(crlVal);
        }
      }
    }
    return result;
  }

  public List<BasicOCSPResponse> getOcspVals(FlatCertificate certificate) {
    List<BasicOCSPResponse> result = new ArrayList<>();
    if (certificate != null) {
      for (BasicOCSPResponse ocspVal : getOcspVals()) {
        if (ocspVal.matches(certificate)) {
          result.add(ocspVal);
        }
      }
    }
    return result;
  }

  public OtherRevVals getOtherRevVals() {
    return otherRevVals;
  }

  @Override
  public void dump(DumpWriter w) throws IOException {
    writeClassName(this, w);
    w.write(' ');
    w.write('{');
    w.indent();
    if (crlVals != null) {
      w.newLine();
      w.write("crlVals[" + crlVals.size() + "]:");
      w.indent();
      for (CertificateList crlVal : crlVals) {
        w.newLine();
        crlVal.dump(w);
      }
      w.outdent();
    }
    if (ocspVals != null) {
      w.newLine();
      w.write("ocspVals[" + ocspVals.size() + "]:");
      w.indent();
      for (BasicOCSPResponse ocspVal : ocspVals) {
        w.newLine();
        ocspVal.dump(w);
      }
      w.outdent();
    }
    if (otherRevVals != null) {
      w.newLine();
      // Other revocation values are indented one level deeper than the two lists.
      w.indent();
      otherRevVals.dump(w);
      w.outdent();
    }
    w.outdent();
    w.newLine();
    w.write('}');
  }

  public static RevocationValues merge(final RevocationValues oneRevocationValues,
                                       final RevocationValues anotherRevocationValues) {
    // Starting from add(null, ...) produces a new holder, so neither argument is changed. Only the
    // OCSP responses of the arguments end up in the result, and their CRLs and other values are
    // not carried over.
    RevocationValues mergedRevocationValues = add(null, oneRevocationValues);
    return add(mergedRevocationValues, anotherRevocationValues);
  }

  public static RevocationValues add(final RevocationValues mergeRevocationValues,
                                     final RevocationValues revocationValues) {
    RevocationValues lMergeRevocationValues;
    try {
      // A non-null first argument is used as the target, and its ocspVals list is appended to in
      // place. A null one is replaced by a new empty holder, and if that holder cannot be built
      // the method returns null.
      lMergeRevocationValues = (mergeRevocationValues == null)
              ? new RevocationValues()
              : mergeRevocationValues;
    } catch (ParseException e) {
      return null;
    }

    if (revocationValues != null &&
            revocationValues.getOcspVals() != null &&
            !revocationValues.getOcspVals().isEmpty()) {
      lMergeRevocationValues.getOcspVals().addAll(revocationValues.getOcspVals());
    }

    return lMergeRevocationValues;
  }
}
