/*
 * Chooses the reference date for certificate path validation. For an attribute certificate it is
 * its signing time. For a public key certificate, the signed object type from the context decides,
 * and when the context has none the type is derived from the certificate. Certificates of OCSP,
 * CRL or timestamp signers use the earliest claimed signing time or signature time mark among the
 * candidate POEs, and any other type uses the certificate data's own signing time.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;

import java.security.cert.CertificateParsingException;
import java.util.Date;
import java.util.List;

public class ReferenceDateDeterminator implements CertificateProcessor<Date> {

    private CertificateValidationContext context;
    /**
     * Candidate dates, searched only in the OCSP, CRL and timestamp case; may be null.
     */
    private List<TypedDate> potentialPOEs;

    public ReferenceDateDeterminator(CertificateValidationContext context, List<TypedDate> potentialPOEs) {
        this.context = context;
        this.potentialPOEs = potentialPOEs;
    }

    /**
     * get signingTime for AC
     */
    @Override
    public Date process(AttributeCertificateSignature attributeCert) {
        return attributeCert.getSigningTime().getDate();
    }

    /**
     * Determines the reference date for the certificate path validation.
     */
    @Override
    public Date process(X509Data cert) {
        X509CertificateImpl certificate = cert.getCert();
        SignedObjectType signedObjectType = context.getSignedObjectTypeContext();
        if (signedObjectType == null) {
            // Only TIMESTAMP or DATA can come out here, so the switch never receives null from
            // this path.
            signedObjectType = determineObjectType(certificate);
        }
        // 1. If the certificate is a OCSP or CRL signing certificate or TSA certificate
        // use the claimed signing time
        switch (signedObjectType) {
            case OCSP:
            case CRL:
            case TIMESTAMP:
                return getClaimedSigningTime(cert);

            // 2. otherwise use the signing time
            default:
                return cert.getSigningTime().getDate();
        }

    }

    private Date getClaimedSigningTime(X509Data cert) {
        // the earliest claimed signing time or signature time mark, falling back to
        // the signing time of the certificate data

        Date claimedSiningTime = getClaimedSiningTime(potentialPOEs);
        if (claimedSiningTime == null) {
            claimedSiningTime = cert.getSigningTime().getDate();
        }
        return claimedSiningTime;
    }

    private SignedObjectType determineObjectType(X509CertificateImpl certificate) {

        if (isTimestampingCert(certificate))
            return SignedObjectType.TIMESTAMP;
        else
            return SignedObjectType.DATA;

    }

    private boolean isTimestampingCert(X509CertificateImpl cert) {
        List<String> extendedKeyUsage;
        try {
            extendedKeyUsage = cert.getExtendedKeyUsage();
        } catch (CertificateParsingException e) {
            return false;
        }

        // A timestamping certificate must list exactly one extended key usage, equal to the OID
        // compared below. An unparsable extension, a missing one or several usages all count as
        // not timestamping.
        if (extendedKeyUsage == null || extendedKeyUsage.size() != 1) {
            return false;
        }

        String keyUsageOID = extendedKeyUsage.get(0);

        return keyUsageOID.equals("1.3.6.1.5.5.7.3.8");
    }

    private Date getClaimedSiningTime(List<TypedDate> potentialPOEs) {
        Date bestDate = null;

        if (potentialPOEs == null)
            return null;

        for (TypedDate td : potentialPOEs) {
            DateType type = td.getType();
            if (type == DateType.CLAIMED_SIGNING_TIME || type == DateType.SIGNATURE_TIME_MARK) {
                Date date = td.getDate();
                // Keeps the earliest qualifying date. With a claimed signing time of 10:00 and a
                // signature time mark of 09:00, the result is 09:00; other date types are ignored.
                if (bestDate == null || bestDate.compareTo(date) > 0) {
                    bestDate = date;
                }
            }

        }
        return bestDate;
    }

}
