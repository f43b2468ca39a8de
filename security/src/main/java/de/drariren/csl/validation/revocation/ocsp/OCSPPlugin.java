/*
 * Validation plugin for OCSP responses. It reads the signature bytes of a signed data object as a
 * Bouncy Castle OCSP response and turns it into a revocation value with a RevocationValueBuilder.
 * That value goes, with the configured certificate store, to the inherited parsing overload. It
 * also supplies the fixed set of criteria (freshness, referenced certificate hash, dates and
 * trust) that are checked against OCSP revocation data.
 */
package de.drariren.csl.validation.revocation.ocsp;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.revocation.AbstractRevocationValuePlugin;
import de.drariren.csl.validation.revocation.ReferencedCertificateHashCheck;
import de.drariren.csl.validation.revocation.RevocationFreshnessCheck;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.revocation.RevocationValueData;
import de.drariren.csl.validation.revocation.RevocationValueDatesCheck;
import de.drariren.csl.validation.revocation.RevocationValueValidationContext;
import de.drariren.csl.validation.revocation.criteria.RevocationValueTrustCheck;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * OCSP validation plugin
 */
@PluginType(id = Plugin.PluginID.VALIDATE_OCSP, type = ValidatePlugin.class)
public class OCSPPlugin extends AbstractRevocationValuePlugin
{

    /**
     * parse the given document.
     *
     * @param doc the document
     * @return the plugin specific data
     */
    @Override
    public RevocationValueData parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
    {
        // The OCSP response is read from the signature part of the signed data.
        Document signatureData = doc.getSignature();
        OCSPResp resp = null;
        try
        {
            // The try-with-resources closes the stream when the block ends, after it has been
            // parsed and registered with the temp data manager.
            try (InputStream stream = signatureData.getInputStream();)
            {
                resp = new OCSPResp(stream);
                RevocationValueData rvd = parseDocument(resp);
                // The stream is registered only after parsing succeeded; if any step before this
                // throws, it is never added.
                tempDataManager.add(stream);
                return rvd;
            }
        }
        catch (IOException | IllegalArgumentException | IllegalStateException e)
        {
            // I/O errors and the IllegalArgumentException or IllegalStateException raised on bad
            // input are all reported as one plugin exception, with the cause kept.
            throw new ValidatePluginException(this, "Can't parse document", e);
        }
    }

    /**
     * Builds a revocation value from an already parsed response and passes it to the inherited
     * overload with the configured certificate store, so configuration must be set before this is
     * called. The list service passes the attachment's POEs where null is passed here.
     */
    public RevocationValueData parseDocument(OCSPResp doc) throws ValidatePluginException
    {
        RevocationValueBuilder builder = new RevocationValueBuilder();
        return parseDocument(builder.buildOCSPResponse(doc, null), configuration.getCertStore());
    }

    /**
     * Builds a new ArrayList on each call, so a caller can change its copy without affecting
     * others; the four criteria stay in insertion order.
     */
    public static List<ValidationCriterion<? super RevocationValueData, ? super RevocationValueValidationResult, ? super RevocationValueValidationContext>> getAllKnownCustomPlugins()
    {
        List<ValidationCriterion<? super RevocationValueData, ? super RevocationValueValidationResult, ? super RevocationValueValidationContext>> result = new ArrayList<>();

        result.add(new RevocationFreshnessCheck());
        result.add(new ReferencedCertificateHashCheck());
        result.add(new RevocationValueDatesCheck());
        result.add(new RevocationValueTrustCheck());
        return result;
    }

}
