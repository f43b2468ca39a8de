package de.drariren.csl.validation.criteria;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.X509Plugin;

import java.security.cert.X509Certificate;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prüfung des Signer Zertifikates mit Hilfe des x509 Plug-In.
 * Im Inneren wird kein Plugin invoziert, wenn das Signer Zertifikat {@code null} ist.
 */
public class CheckSigningCertificate extends RecursiveValidationCriterion<Signature, SignatureValidationResult,
        X509Data, PublicKeyCertificateValidationResult, CertificateValidationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CheckSigningCertificate.class);

    /**
     * With no signer certificate, or no wrapped X509Certificate, the method returns without
     * setting any result. A failed parse also leaves the result unset.
     */
    @Override
    public void verify(Signature signature, SignatureValidationResult result, SignatureValidationContext context) {

        // -->1. Erstelle ein wrapper Objekt für das Zertifikat und rufe die rekursive Validierung auf.
        X509Certificate issuerCert = null;
        X509CertificateImpl signingCertificate = signature.getSigningCertificate();
        if (signingCertificate != null) {
            issuerCert = signingCertificate.getWrappedCertificate();
        }

        if (issuerCert == null) {
            return;
        }

        PublicKeyCertificateValidationResult chainResult = null;

        DocumentValidationContext documentValidationContext = context.getDocumentValidationContext();

        if (documentValidationContext != null) {
            // Get the prefetched certificate chain validation result from the document validation context (if there is one)
            Map<X509Certificate, PublicKeyCertificateValidationResult> prefetchedCertificateValidationResults = documentValidationContext.getPrefetchedCertificateValidationResults();

            if (prefetchedCertificateValidationResults != null) {
                // The lookup relies on equals and hashCode of X509Certificate. A prefetched result
                // is used as it is and gets no information source here.
                chainResult = prefetchedCertificateValidationResults.get(issuerCert);
            }
        }

        // If no prefetched result is present, perform certificate chain validation now
        if (chainResult == null) {
            X509Plugin plugin = (X509Plugin) context.getConfiguration().getPlugin(Plugin.PluginID.VALIDATE_X509.getID());

            X509Data wrapper = null;
            try {
                // A parse failure is only logged, and no signing certificate result is recorded.
                wrapper = plugin.parseAsSignature(issuerCert);
            } catch (ValidatePluginException e) {
                LOGGER.error("Verification of signature failed.", e);
                return;
            }

            // Die InformationSource des Kontexts wird am Ergebnis gesetzt
            InformationSource source = context.getCertificateSource();

            // Hier muss ein neues Kontext-Objekt mitgegeben werden!
            CertificateValidationContext contextCopy = new CertificateValidationContext(context.getPolicy());
            // The signed object type is set after the copy, so the copied values cannot replace
            // it.
            contextCopy.copyValuesFrom(context);
            contextCopy.setSignedObjectTypeContext(signature.getType());
            // Certificates, CRLs and OCSP values attached to the signature become available to the
            // chain validation of the signer.
            wrapper.setAttachedCertificates(signature.getAttachedCertificates());
            wrapper.setAttachedCRLs(signature.getAttachedCRLs());
            wrapper.setAttachedOCSPValues(signature.getAttachedOCSPValues());

            chainResult = recursiveCall(wrapper, plugin, contextCopy);
            // The recursive call can return null; then the result below is set to null.
            if (chainResult != null) {
                chainResult.setInformationSource(source);
            }
        }

        // -->2. Hänge das Ergebnis dran
        // Das setzen des Ergebnisses muss hier geschehen, da das Ergebnis
        // des rekursiven Systems benötigt wird.
        result.setSigningCertificateValidationResult(chainResult);
    }

    /**
     * Diese Prüfung wird nicht durchgeführt, wenn die Signatur selbst ein {@link X509Data} Objekt ist.
     */
    @Override
    public boolean isApplicable(Signature signature, SignatureValidationResult result,
                                SignatureValidationContext context) {
        // Signatures that are themselves X509Data are excluded. For them this check never runs and
        // no result is set.
        return !(signature instanceof X509Data);
    }

}
