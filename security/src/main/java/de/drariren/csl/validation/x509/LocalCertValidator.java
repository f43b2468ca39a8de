/*
 * Validates the certificates that signatures carry by turning them into certificate signatures
 * with the matching plugin and running a new ParallelCertChainValidator on each.
 * prefetchCertificateValidation loops over the dockets, validating the signing certificate and
 * each attribute certificate of every docket, and stores the chain results back on the docket. For
 * each certificate, the private validate helpers parse it and build a CertificateValidationContext
 * via createContext. That context draws on the enclosing signature, the request options and the
 * validation data, and the helpers then call the public validate overloads. Both plugins must be
 * set through the two-argument constructor, because every path dereferences them.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.attributecert.AttributeCertificatePlugin;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.ContextUtil;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.test.ValidationDocket;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalCertValidator
    implements
    CertificateValidator
{
    
    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    protected final Logger log = LoggerFactory.getLogger(this.getClass());
    
    /**
     * Plugin used to parse attribute certificates, create their contexts and supply their
     * signature criteria.
     */
    protected AttributeCertificatePlugin attributeCertificatePlugin;
    
    /**
     * Same role for X509 public key certificates.
     */
    protected X509Plugin certificatePlugin;
    
    /**
     * Leaves both plugins null; they must be assigned before validation, or the calls on them
     * throw NullPointerException.
     */
    public LocalCertValidator()
    {
    }
    
    /**
     * The only constructor here that sets the plugins.
     */
    public LocalCertValidator(AttributeCertificatePlugin attributeCertificatePlugin, X509Plugin certificatePlugin)
    {
        this.attributeCertificatePlugin = attributeCertificatePlugin;
        this.certificatePlugin = certificatePlugin;
    }
    
    @Override
    public <S extends Signature, R extends SignatureValidationResult> void prefetchCertificateValidation(List<ValidationDocket<S, R>> validationDockets,
                                                                                                        ValidationPolicyType policyFromRequest,
                                                                                                        ValidationOptions options)
    {
        // Dockets are handled one by one; each docket's signing and attribute certificates share
        // its POE times, algorithm validation times and content timestamp results.
        for (ValidationDocket<S, R> docket : validationDockets)
        {
            S signature = docket.getSignature();
            X509CertificateImpl signingCertificate = docket.getSigningCertificate();
            List<TypedDate> possiblePOEs = docket.getPossiblePOEs();
            List<TypedDate> potentialAlgValidationTimes = docket.getPossibleAlgValidationTimes();
            List<TimestampValidationResult> possibleContentTimestampValidationResults = docket.getContentTimestampValidationResults();
            // Without a signing certificate, the docket gets no signing certificate result at all,
            // not even null.
            if (signingCertificate != null)
            {
                // A parse failure in the helper makes this result null, and null is then stored on
                // the docket.
                CertChainResult<PublicKeyCertificateValidationResult> result = validate(signingCertificate,
                                                                                        signature,
                                                                                        possiblePOEs,
                                                                                        potentialAlgValidationTimes,
                                                                                        possibleContentTimestampValidationResults,
                                                                                        policyFromRequest,
                                                                                        options.getValidationDate(),
                                                                                        options.getValidationData());
                docket.setSigningCertificateValidationResult(result);
            }
            Set<AttributeCertificate> attributeCertificates = docket.getAttributeCertificates();
            // The list is attached to the docket before it is filled, so the docket holds the
            // entries as they are added. An empty set yields an empty list, and a null set leaves
            // the docket's list unset.
            if (attributeCertificates != null)
            {
                List<CertChainResult<AttributeCertificateValidationResult>> attributeCertificateValidationResults = new ArrayList<>();
                docket.setAttributeCertificateValidationResults(attributeCertificateValidationResults);
                for (AttributeCertificate ac : attributeCertificates)
                {
                    CertChainResult<AttributeCertificateValidationResult> result = validate(ac,
                                                                                            signature,
                                                                                            possiblePOEs,
                                                                                            potentialAlgValidationTimes,
                                                                                            possibleContentTimestampValidationResults,
                                                                                            policyFromRequest,
                                                                                            options.getValidationDate(),
                                                                                            options.getValidationData());
                    // Entries follow the set's iteration order, and a certificate that fails to
                    // parse adds a null entry.
                    attributeCertificateValidationResults.add(result);
                }
            }
        }
    }
    
    /**
     * Turns one raw attribute certificate into a chain result. It parses the certificate, links it
     * to the signing certificate, builds a context from the enclosing signature and the request
     * data, then validates. Returns null if parsing fails.
     */
    private CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificate ac,
                                                                           Signature signature,
                                                                           List<TypedDate> possiblePOEs,
                                                                           List<TypedDate> potentialAlgValidationTimes,
                                                                           List<TimestampValidationResult> possibleContentTimestampValidationResults,
                                                                           ValidationPolicyType policyFromRequest,
                                                                           Date validationDate,
                                                                           ValidationData validationData)
    {
        AttributeCertificateSignature parseAsSignature = null;
        try
        {
            // Wraps the raw attribute certificate as a signature object that the attribute
            // certificate plugin can validate.
            parseAsSignature = attributeCertificatePlugin.parseAsSignature(ac);
        }
        catch (ValidatePluginException e)
        {
            log.info("Can't parse attribute certificate", e);
            // Parse failures are logged at info level and turned into a null result instead of an
            // exception.
            return null;
        }
        
        // Links the attribute certificate to the signing certificate of the enclosing signature
        // before the context is built.
        parseAsSignature.setBaseCertificate(signature.getSigningCertificate());
        
        CertificateValidationContext context = createContext(attributeCertificatePlugin,
                                                             parseAsSignature,
                                                             signature,
                                                             possibleContentTimestampValidationResults,
                                                             policyFromRequest,
                                                             validationDate,
                                                             validationData);
        
        // Hands the prepared signature and context to the public overload, which sets up the chain
        // validator.
        return this.validate(parseAsSignature, context, possiblePOEs, potentialAlgValidationTimes);
    }
    
    @Override
    public CertChainResult<AttributeCertificateValidationResult> validate(AttributeCertificateSignature signature,
                                                                          CertificateValidationContext context,
                                                                          List<TypedDate> possiblePOEs,
                                                                          List<TypedDate> potentialAlgValidationTimes)
    {
        // A new validator on every call, initialised with this plugin's custom signature criteria
        // and with X509Plugin.getAllKnownCustomPlugins() as the certificate criteria list.
        ParallelCertChainValidator<AttributeCertificateSignature, AttributeCertificateValidationResult> parallelCertChainValidator = new ParallelCertChainValidator<>();
        parallelCertChainValidator.init(context.getConfiguration(),
                                        this.attributeCertificatePlugin,
                                        attributeCertificatePlugin.getCustomSignatureValidationCriteria(),
                                        X509Plugin.getAllKnownCustomPlugins());
        
        return parallelCertChainValidator.validate(signature, context, possiblePOEs, potentialAlgValidationTimes);
    }
    
    /**
     * Public key counterpart of the attribute helper. It parses the certificate, marks its source
     * and builds the context, copies the hasEUQCStatement value from timestamped signatures, then
     * validates. Returns null when parsing fails.
     */
    private CertChainResult<PublicKeyCertificateValidationResult> validate(X509CertificateImpl signingCertificate,
                                                                           Signature signature,
                                                                           List<TypedDate> possiblePOEs,
                                                                           List<TypedDate> potentialAlgValidationTimes,
                                                                           List<TimestampValidationResult> possibleContentTimestampValidationResults,
                                                                           ValidationPolicyType policyFromRequest,
                                                                           Date validationDate,
                                                                           ValidationData validationData)
    {
        X509Data parseAsSignature = null;
        try
        {
            parseAsSignature = certificatePlugin.parseAsSignature(signingCertificate);
        }
        catch (ValidatePluginException e)
        {
            log.info("Can't parse certificate", e);
            return null;
        }
        // Marks the certificate as coming from the signature, as opposed to
        // InformationSource.REQUEST, which createContext uses for certificates sent with the
        // request.
        parseAsSignature.setInformationSource(InformationSource.SIGNATURE);
        
        CertificateValidationContext context = createContext(this.certificatePlugin,
                                                             parseAsSignature,
                                                             signature,
                                                             possibleContentTimestampValidationResults,
                                                             policyFromRequest,
                                                             validationDate,
                                                             validationData);
        
        // Only signatures that are TimestampedObject instances pass their hasEUQCStatement value
        // on; for others the flag stays as parsing left it.
        if (signature instanceof TimestampedObject)
        {
            TimestampedObject timestampedObject = (TimestampedObject)signature;
            parseAsSignature.setEuQC(timestampedObject.hasEUQCStatement());
        }
        
        return this.validate(parseAsSignature, context, possiblePOEs, potentialAlgValidationTimes);
    }
    
    @Override
    public CertChainResult<PublicKeyCertificateValidationResult> validate(X509Data signature,
                                                                          CertificateValidationContext context,
                                                                          List<TypedDate> possiblePOEs,
                                                                          List<TypedDate> potentialAlgValidationTimes)
    {
        // Same pattern as the attribute overload, but the plugin's own custom signature criteria
        // are passed both as the signature criteria and as the certificate criteria.
        ParallelCertChainValidator<X509Data, PublicKeyCertificateValidationResult> parallelCertChainValidator = new ParallelCertChainValidator<>();
        parallelCertChainValidator.init(context.getConfiguration(),
                                        this.certificatePlugin,
                                        certificatePlugin.getCustomSignatureValidationCriteria(),
                                        certificatePlugin.getCustomSignatureValidationCriteria());
        
        return parallelCertChainValidator.validate(signature, context, possiblePOEs, potentialAlgValidationTimes);
    }
    
    /**
     * Generic over the certificate signature type, so one method serves both plugins. The context
     * is created for the certificate signature, but its extensions come from the enclosing
     * signature.
     */
    private <T extends Signature> CertificateValidationContext createContext(AbstractDocumentPlugin<BaseObjectToValidate<T>, T, ?, ?, CertificateValidationContext> plugin,
                                                                             T certSignature,
                                                                             Signature signature,
                                                                             List<TimestampValidationResult> possibleContentTimestampValidationResults,
                                                                             ValidationPolicyType policyFromRequest,
                                                                             Date validationDate,
                                                                             ValidationData validationData)
    {
        
        // The configuration set on the next line is later read by the public validate overloads
        // through context.getConfiguration() to initialise the chain validator.
        CertificateValidationContext context = plugin.createContext(certSignature, policyFromRequest);
        context.setConfiguration(plugin.getConfiguration());
        // Ties the context to the enclosing signature: the validation date and request policy, the
        // signed object type, and the certificates, revocation values and prefetched content
        // timestamp results attached to the signature.
        context.extendContext(signature, validationDate, policyFromRequest);
        
        context.setSignedObjectTypeContext(signature.getType());
        ContextUtil.extendContextWithAttachedCertificates(signature, context);
        ContextUtil.extendContextWithAttachedRevocationValues(signature, context);
        ContextUtil.extendContextWithPrefetchedContentTimestampResults(context,
                                                                       possibleContentTimestampValidationResults);
        
        // Certificates and OCSP and CRL values sent with the request are added as well, tagged
        // with InformationSource.REQUEST; without validation data this step is skipped.
        if (validationData != null)
        {
            ContextUtil.extendContextWithCertificates(context,
                                                      validationData.getCertificates(),
                                                      InformationSource.REQUEST);
            ContextUtil.extendContextWithRevocationValues(context,
                                                          validationData.getOCSPValues(),
                                                          validationData.getCRLs(),
                                                          InformationSource.REQUEST);
        }
        
        return context;
    }
    
}
