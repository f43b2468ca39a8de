/*
 * Chains two revocation value services into one: a local service, which can be built from OCSP
 * responses and CRLs attached to a signature, and a default service. The defaultFirst flag decides
 * which one is asked first. The other is asked only when the first returns null, so a non-null
 * result ends the lookup even if it carries validation messages.
 */
package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.security.cert.CRL;
import java.util.List;

import lombok.Getter;

import org.bouncycastle.cert.ocsp.OCSPResp;

@Getter
public class AttachedRevocationValueService extends RevocationValueBuilder implements RevocationValueService
{

    /**
     * True asks the default service first and the local one second; false reverses the order.
     */
    private boolean defaultFirst;

    private RevocationValueService defaultService;

    private RevocationValueService localService;

    public AttachedRevocationValueService(List<SignatureValidationDataAttachment<OCSPResp>> ocsp, List<SignatureValidationDataAttachment<CRL>> attachedCRLs,
                                          RevocationValueService defaultService, boolean defaultFirst, AlgorithmManager algorithmManager,
                                          InformationSource source)
    {
        // Wraps the attached OCSP responses and CRLs in a list service that stamps every result it
        // returns with the given source.
        this(new ListRevocationValueService(ocsp, attachedCRLs, algorithmManager, source), defaultService, defaultFirst, algorithmManager, source);
    }

    public AttachedRevocationValueService(RevocationValueService localService, RevocationValueService defaultService, boolean defaultFirst,
                                          AlgorithmManager algorithmManager)
    {
        // With no source given, InformationSource.SIGNATURE is passed on.
        this(localService, defaultService, defaultFirst, algorithmManager, InformationSource.SIGNATURE);
    }

    public AttachedRevocationValueService(RevocationValueService localService, RevocationValueService defaultService, boolean defaultFirst,
                                          AlgorithmManager algorithmManager, InformationSource source)
    {
        this.localService = localService;
        this.defaultService = defaultService;
        this.defaultFirst = defaultFirst;
    }

    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so, SignatureValidationContext context, boolean onlyOCSP)
    {
        RevocationValue result = null;
        if (defaultFirst)
        {
            result = defaultService.getRevocationValue(so, context, onlyOCSP);
            // Only null triggers the fallback. For example, an OCSP value that carries an error
            // message is returned as it is, and the local service is never asked.
            if (result == null)
            {
                result = localService.getRevocationValue(so, context, onlyOCSP);
            }
        }
        else
        {
            result = localService.getRevocationValue(so, context, onlyOCSP);
            if (result == null)
            {
                result = defaultService.getRevocationValue(so, context, onlyOCSP);
            }
        }

        // Null means neither service produced a value.
        return result;
    }

}
