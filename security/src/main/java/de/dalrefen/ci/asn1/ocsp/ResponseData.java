/*
 * Parses the body of an OCSP response from a Run, reading fields strictly in encoding order:
 * optional version, responder ID, production time, the per-certificate responses and optional
 * extensions. It also finds the single response that belongs to a given certificate.
 * getSingleResponseIndex does the matching, and getSingleResponse and isCertHashValid build on its
 * index, turning a miss into null or false.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Version;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ResponseData extends ANY implements Dumpable {
  private Version version; // optional
  private ResponderID responderID;
  private GeneralizedTime producedAt;
  private List<SingleResponse> responses = new ArrayList<>();
  private Extensions responseExtensions; // optional

  public ResponseData(Run run) throws ParseException {
    super(run, false);
    // parse sequence inner
    if (initSequence(this, run)) {
      run.next();
      return;
    }
    // The version is explicitly tagged [0] and optional, so its tag byte and length are skipped
    // and Version reads only the inner value. When the tag is absent the version defaults to value
    // 0.
    if (ASN1.Factory.isTaggedConstructedAs(run.get(), 0)) {
      // Version
      run.next();
      // Length of Version
      run.readLength();
      // Version value
      version = new Version(run);
    } else {
      version = new Version((byte)0);
    }
    // ResponderID
    responderID = new ResponderID(run);
    // producedAt
    producedAt = new GeneralizedTime(run);
    // responses
    run.next();
    int l = run.readLength();
    int end = run.pos() + l;
    while(run.pos() < end) {
      responses.add(new SingleResponse(run));
    }
    // responseExtensions
    if(run.pos() < getEnd()) {
      if(!ASN1.Factory.isTaggedConstructedAs(run.next(), 1)) {
        throw new ParseException(this, "Tagged constructed 1 expected", run.pos());
      }
      run.readLength();
      responseExtensions = new Extensions(run);
    }
  }

  public Version getVersion() {
    return version;
  }

  public ResponderID getResponderID() {
    return responderID;
  }

  public GeneralizedTime getProducedAt() {
    return producedAt;
  }

  public List<SingleResponse> getResponses() {
    return responses;
  }

  public Extensions getResponseExtensions() {
    return responseExtensions;
  }

  @Override
  public void dump(DumpWriter w) throws IOException {
    writeClassName(this, w);
    w.write(" {");
    w.indent();
    w.newLine();
    w.write("Version: ");
    w.write(version.getValueAsString());
    // responderID
    w.newLine();
    responderID.dump(w);
    // producedAt
    w.newLine();
    w.write("producedAt: ");
    w.write(producedAt.getValueAsString());
    // responses
    w.newLine();
    w.write("responses[" + responses.size() + "]: ");
    w.indent();
    for (SingleResponse response : responses) {
      w.newLine();
      response.dump(w);
    }
    w.outdent();
    w.outdent();
    w.newLine();
    w.write('}');
  }

  public SingleResponse getSingleResponse(FlatCertificate certificate) {
    int idx = getSingleResponseIndex(certificate);

    // An index of -1 from a miss or a failure yields null.
    return (idx >= 0 && idx < responses.size())
            ? responses.get(idx)
            : null;
  }

  public int getSingleResponseIndex(FlatCertificate certificate) {
    try {
      BigInteger searchSerialNumber = certificate.getSerialNumber().getValue();
      byte[] searchIssuerNameBytes = certificate.getIssuer().getEncoded();

      MessageDigest md = null;
      for (SingleResponse response : responses) {
        CertID certID = response.getCertID();
        // The serial number is compared first. Only on a match is the issuer's encoded name hashed
        // with that CertID's own algorithm and compared to its stored issuer name hash, so two
        // issuers that share a serial number are told apart.
        if (searchSerialNumber.equals(certID.getSerialNumber().getValue())) {
          DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForOID(
                  certID.getHashAlgorithm().getOID().getOID());

          md = MessageDigest.getInstance(digestAlgorithm.getJCAName());

          byte[] searchIssuerNameHash = md.digest(searchIssuerNameBytes);
          byte[] issuerNameHash = certID.getIssuerNameHash().getValueAsByteArray();

          if (MessageDigest.isEqual(searchIssuerNameHash, issuerNameHash)) {
            return responses.indexOf(response);
          }
        }
      }
      return -1;
    } catch (Exception e) {
      return -1;
    }
  }

  public boolean isCertHashValid(Certificate certificate) {
    SingleResponse singleResponse = getSingleResponse(certificate);
    return singleResponse == null ? false : singleResponse.isCertHashValid(certificate);
  }
}
