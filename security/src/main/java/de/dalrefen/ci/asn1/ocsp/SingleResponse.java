/*
 * Parses one per-certificate entry of an OCSP response: certificate ID, status and update time,
 * then an optional next update under [0] and optional extensions under [1]. It also answers
 * whether its certificate hash extension matches a given certificate. isCertHashValid uses
 * existsCertHashExtension to check the extensions before it fetches the typed extension.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.ext.CertHashExtension;

import java.io.IOException;

public class SingleResponse extends ANY implements Dumpable {
  private CertID certID;
  private CertStatus certStatus;
  private GeneralizedTime thisUpdate;
  private GeneralizedTime nextUpdate; // optional
  private Extensions singleExtensions; // optional

  public SingleResponse(Run run) throws ParseException {
    super(run, false);
    byte b = run.next();
    if (b != ASN1.SEQUENCE) {
      throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
    }
    // The stored length sets getEnd(), and each optional field is checked against it, so parsing
    // stops exactly at the end of this entry.
    setLength(run.readLength());
    // certID
    certID = new CertID(run);
    // certStatus
    certStatus = new CertStatus(run);
    // thisUpdate
    thisUpdate = new GeneralizedTime(run);
    if (run.pos() >= getEnd()) {
      return;
    }
    // b carries the pending tag. If it is not [0], the same byte is tested for [1], so extensions
    // are still read when nextUpdate is missing.
    b = run.next();
    if (ASN1.Factory.isTaggedAs(b, 0)) {
      run.readLength();
      nextUpdate = new GeneralizedTime(run);
      if (run.pos() >= getEnd()) {
        return;
      }
      b = run.next();
    }
    if (ASN1.Factory.isTaggedAs(b, 1)) {
      run.readLength();
      singleExtensions = new Extensions(run);
    }
  }

  public CertID getCertID() {
    return certID;
  }

  public CertStatus getCertStatus() {
    return certStatus;
  }

  public GeneralizedTime getThisUpdate() {
    return thisUpdate;
  }

  public GeneralizedTime getNextUpdate() {
    return nextUpdate;
  }

  public Extensions getSingleExtensions() {
    return singleExtensions;
  }

  @Override
  public void dump(DumpWriter w) throws IOException {
    writeClassName(this, w);
    w.write(" {");
    w.indent();
    w.newLine();
    // certID
    certID.dump(w);
    w.newLine();
    // certStatus
    certStatus.dump(w);
    w.newLine();
    // thisUpdate
    w.write("thisUpdate: ");
    w.write(thisUpdate.getDate().toString());
    // nextUpdate
    w.newLine();
    w.write("nextUpdate: ");
    // A missing next update prints as "no date" instead of failing.
    w.write((nextUpdate == null || nextUpdate.getDate() == null)
            ? "no date"
            : nextUpdate.getDate().toString());

    if (singleExtensions != null) {
      w.newLine();
      singleExtensions.dump(w);
    }
    w.outdent();
    w.newLine();
    w.write('}');
  }

  /**
   * Returns false when there are no extensions, and otherwise looks up the same OID string that
   * isCertHashValid fetches.
   */
  public boolean existsCertHashExtension() {
    return (singleExtensions == null)
            ? false
            : singleExtensions.contains("1.3.36.8.3.13");
  }

  public boolean isCertHashValid(Certificate certificate) {
    boolean result = false;
    if (existsCertHashExtension()) {
      CertHashExtension certHashExtension =
              singleExtensions.get(CertHashExtension.class, "1.3.36.8.3.13");
      // The result stays false when the typed lookup returns null.
      result = certHashExtension == null ? false : certHashExtension.isCertHashValid(certificate);
    }
    return result;
  } // isCertHashValid
}  // SingleResponse
