/*
 * Describes how a CMS signer is identified: it can be dumped, gives a display name and tests
 * whether a flattened certificate belongs to it. Factory.generate peeks at the next tag without
 * consuming it and picks the subject-key-identifier form or the issuer-and-serial-number form. The
 * chosen form then parses from the same cursor position. ALL is a wildcard identity that accepts
 * every certificate.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.io.IOException;

public interface SignerIdentifier extends Dumpable
{

    final class Factory
    {
        public final static SignerIdentifier generate(Run run) throws ParseException
        {
            // run.get() only peeks, so the chosen constructor still finds the tag byte under the
            // cursor.
            byte tag = run.get();
            // Any tagged byte selects the subject key identifier form; an untagged element falls
            // through to the issuer-and-serial form.
            if (ASN1.Factory.isTagged(tag))
                // signerIdentifier subjectKeyIdentifier
                return new SubjectKeyIdentifier(run);
            // signerIdentifier issuerAndSerialNumber
            return new IssuerAndSerialNumber(run);
        }
    }

    String getDisplayName();

    boolean matches(FlatCertificate fc);

    /**
     * ALL matches every certificate, returns null as its display name and dumps nothing, so code
     * that shows the name must allow for null.
     */
    public final static SignerIdentifier ALL = new SignerIdentifier()
                                             {
                                                 public boolean matches(FlatCertificate fc)
                                                 {
                                                     return true;
                                                 }

                                                 public String getDisplayName()
                                                 {
                                                     return null;
                                                 }

                                                 public void dump(DumpWriter w) throws IOException
                                                 {
                                                 }
                                             };
}
