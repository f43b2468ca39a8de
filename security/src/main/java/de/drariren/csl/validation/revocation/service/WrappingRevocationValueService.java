package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Tries several revocation services in the given order and returns the first value that carries no
 * validation messages. Values that do carry messages are never returned themselves; their message
 * codes are collected instead. If no service succeeds, a new RevocationValue holding all collected
 * codes is returned, or null when every service returned null. For example, service A giving a
 * value with one code and service B giving null yields a new value with that one code.
 */
public class WrappingRevocationValueService implements RevocationValueService
{

    private RevocationValueService[] services;


    public WrappingRevocationValueService(RevocationValueService... services)
    {
        this.services = services;
    }


    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so,
                                              SignatureValidationContext context,
                                              boolean onlyOCSP)
    {
        List<ValidationMessageCode> valMsgCodes = new ArrayList<>();
        for (RevocationValueService rvs : services)
        {
            RevocationValue rv = rvs.getRevocationValue(so, context, onlyOCSP);
            if (rv != null)
            {
                List<ValidationMessageCode> valMsgCodesTmp = rv.getValidationMessageCodes();
                if (rv.hasNoValidationMessages())
                {
                    return rv;
                }
                valMsgCodes.addAll(valMsgCodesTmp);
            }
        }
        if (!valMsgCodes.isEmpty())
        {
            RevocationValue defaultRv = new RevocationValue();
            defaultRv.setValidationMessageCodes(valMsgCodes);
            return defaultRv;
        }
        return null;
    }

}
