/*
 * Parses an OCSP revocation record made of a revocation time and an optional reason wrapped in
 * explicit tag [0], and dumps it as indented text.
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
import de.dalrefen.ci.asn1.x509.CRLReason;

import java.io.IOException;

public class RevokedInfo extends ANY implements Dumpable {
  private GeneralizedTime revocationTime;
  private CRLReason revocationReason; //Optional

  public RevokedInfo(Run run) throws ParseException {
    this(run, false);
  }

  public RevokedInfo(Run run, final boolean implicit) throws ParseException {
    super(run, false);
    byte b = run.next();
    // With implicit set, the leading tag byte is consumed without a check, so a context tag can
    // stand in for the SEQUENCE tag.
    if (!implicit) {
      if (b != ASN1.SEQUENCE) {
        throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
      }
    }
    // Storing the length makes getEnd() mark the end of this record, which decides whether a
    // reason follows the time.
    setLength(run.readLength());
    revocationTime = new GeneralizedTime(run);
    if (run.pos() >= getEnd()) {
      return;
    }
    // Any bytes left after the time must open constructed tag [0], otherwise parsing fails.
    if (!ASN1.Factory.isTaggedConstructedAs(run.next(), 0)) {
      throw new ParseException(this, "Expected tagged constructed 0", run.pos());
    }
    run.readLength();
    revocationReason = new CRLReason(run);
  }  // constructor


  public GeneralizedTime getRevocationTime() {
    return revocationTime;
  }

  public CRLReason getRevocationReason() {
    return revocationReason;
  }

  @Override
  public void dump(DumpWriter w) throws IOException {
    writeClassName(this, w);
    w.write(" {");
    w.indent();
    w.newLine();
    w.write("revocationTime: ");
    w.write(revocationTime.getDate().toString());
    if (revocationReason != null) {
      w.newLine();
      revocationReason.dump(w);
    }
    w.outdent();
    w.newLine();
    w.write('}');
  }
}  // RevokedInfo
