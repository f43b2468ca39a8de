/*
 * Checks that a CRL was issued by the same entity as the certificate it is meant to cover. The two
 * issuer names may differ only when the CRL's issuing distribution point extension marks it as
 * indirect. isApplicable limits the check to values that carry both a CRL and a certificate to
 * check. A mismatch gives INDETERMINATE with GENERIC, and every other case gives OK.
 */
package de.drariren.csl.validation.revocation;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.security.cert.X509CRL;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValueIssuerCheck extends
        AbstractValidationCriterion<RevocationValueData, RevocationValueValidationResult, RevocationValueValidationContext>
{

    private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueIssuerCheck.class);

    @Override
    public void verify(RevocationValueData signature, RevocationValueValidationResult result,
            RevocationValueValidationContext context)
    {
        RevocationValue value = signature.getValue();
        X509CRL crl = value.getCrlValue();
        // Values without a CRL, such as OCSP values, leave the CRL issuer result unset.
        if(crl != null)
        {
            X500Principal certIssuer = value.getCertificateToCheck().getIssuerX500Principal();
            X500Principal crlIssuer = crl.getIssuerX500Principal();

            boolean indirect = false;
            byte[] issuingDistributionPointData = crl.getExtensionValue(Extension.issuingDistributionPoint.getId());
            if (issuingDistributionPointData != null)
            {
                // the indirect flag is part of the issuing distribution point crl extension
                try
                {
                    // X509CRL.getExtensionValue returns the extension value wrapped in a DER OCTET
                    // STRING, so it is unwrapped first to reach the IssuingDistributionPoint
                    // encoding.
                    ASN1OctetString instance = ASN1OctetString.getInstance(issuingDistributionPointData);
                    issuingDistributionPointData = instance.getOctets();
                }
                catch (Exception e)
                {
                    // try it with a BC method next
                }
                try
                {
                    IssuingDistributionPoint idp = IssuingDistributionPoint.getInstance(issuingDistributionPointData);
                    // If parsing fails, indirect stays false and the plain issuer comparison
                    // decides the result.
                    indirect = idp.isIndirectCRL();
                }
                catch (Exception e)
                {
                    LogHelper.logException("Can't parse issuing distribution point", LOGGER, e);
                }
            }

            boolean sameIssuer = certIssuer.equals(crlIssuer);
            // In an indirect CRL the CRL issuer may differ from the certificate issuer, so a name
            // mismatch is accepted there.
            if(!sameIssuer && !indirect)
            {
                // certificate issuer does not match CRL issuer
                result.setCRLIssuerCheckResult(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "revocation_values_crl_issuer_mismatch"));
            }
            else
            {
                result.setCRLIssuerCheckResult(SVPFactory.createResultOk());
            }
        }
    }

    @Override
    public boolean isApplicable(RevocationValueData signature, RevocationValueValidationResult result,
            RevocationValueValidationContext context)
    {
        RevocationValue value = signature.getValue();
        // Both checks are needed because verify reads the certificate's issuer without testing for
        // null.
        return value.getCrlValue() != null && value.getCertificateToCheck() != null;
    }

}
