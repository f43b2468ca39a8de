/*
 * Carries per-validation state for the revocation value criteria on top of the policy-based
 * signature context. The callers set the certificate whose revocation is being checked, its best
 * proof-of-existence time and a revocation date before the criteria run. RevocationValueDatesCheck
 * reads the certificate and the best POE, and it skips its nextUpdate check when the certificate
 * is null.
 */
package de.drariren.csl.validation.revocation;

import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.Date;

public class RevocationValueValidationContext extends SignatureValidationContext
{

    /**
     * Certificate whose revocation status is being assessed, and null means the nextUpdate check
     * is skipped.
     */
    private BaseCertificateSignature<?> certificateToCheck;
    private Date revocationDate;
    /**
     * Best proof of existence for the certificate, compared against nextUpdate, which must be set
     * whenever that comparison is reached.
     */
    private TypedDate certBestPOE;

    public RevocationValueValidationContext(ValidationPolicyType policy)
    {
        super(policy);
    }

    public BaseCertificateSignature<?> getCertificateToCheck()
    {
        return certificateToCheck;
    }

    public void setCertificateToCheck(BaseCertificateSignature<?> certificateToCheck)
    {
        this.certificateToCheck = certificateToCheck;
    }

    public TypedDate getCertBestPOE()
    {
        return certBestPOE;
    }

    public void setCertBestPOE(TypedDate certBestPOE)
    {
        this.certBestPOE = certBestPOE;
    }

    public Date getRevocationDate()
    {
        return this.revocationDate;
    }

    public void setRevocationDate(Date date)
    {
        this.revocationDate = date;
    }

}
