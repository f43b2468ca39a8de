/*
 * Registers the CAdES/CMS validation plugin and supplies the format-specific parts the generic
 * document plugin base needs. These are parsing a signed document into a CAdESDocument, empty
 * result structures, a validation context for each signature, the CMS magic bytes and a data
 * extractor. Parsing goes through CAdESParser using the configured algorithm manager.
 * getAllKnownCustomPlugins lists the CAdES-specific and shared criteria applied to a CMSSignature.
 */
package de.drariren.csl.cades;

import de.dalrefen.ci.asn1.ParseException;
import de.drariren.csl.cades.criteria.CheckCAdESCTimestamps;
import de.drariren.csl.cades.criteria.CheckCertCRLTimestamps;
import de.drariren.csl.cades.criteria.CheckSignerInfoIssues;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.CAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckCounterSignatures;
import de.drariren.csl.validation.criteria.CheckSigningCertificateReferences;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation binds this class to the VALIDATE_CADES id as a ValidatePlugin;
 * createResultStructure writes the same id into each result.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_CADES, type = ValidatePlugin.class)
public class CAdESPlugin
        extends AbstractDocumentPlugin<CAdESDocument, CMSSignature, ObjectValidationResult, CAdESSignatureValidationResult, SignatureValidationContext>
{

    /**
     * <p>
     * Constructor for CAdESPlugin.
     * </p>
     */
    public CAdESPlugin()
    {
        // Tells the base class which signature and context types it handles, then claims documents
        // of the application/X-CMS MIME type.
        super(CMSSignature.class, SignatureValidationContext.class);
        supportedMimeTypes.add("application/X-CMS");
    }

    @Override
    public CAdESDocument parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
    {
        try
        {
            // A new parser is built for each document from the configuration's algorithm manager,
            // so the configuration must already be set when parsing starts.
            CAdESParser parser = new CAdESParser(configuration.getAlgorithmManager());
            return parser.loadDocument(doc);
        }
        catch (IOException | ParseException | CertificateException | NoSuchProviderException e)
        {
            // Any I/O, ASN.1 parse, certificate or provider failure becomes one
            // ValidatePluginException that names this plugin and keeps the cause.
            throw new ValidatePluginException(this, "Can't parse document", e);
        }
    }

    @Override
    protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
    {
        ObjectValidationResult result = new ObjectValidationResult();
        result.setObjectTypeID(Plugin.PluginID.VALIDATE_CADES.getID());
        return result;
    }

    @Override
    protected CAdESSignatureValidationResult createSignatureValidationResultStructure()
    {
        return new CAdESSignatureValidationResult();
    }

    @Override
    public SignatureValidationContext createContext(CMSSignature signature, ValidationPolicyType policy)
    {
        // The context depends only on the policy; the signature argument is not used.
        return new SignatureValidationContext(policy);
    }

    @Override
    public MagicBytes getMagicBytesOfDocumentFormat()
    {
        // Format detection for this plugin uses the shared CMS entry of MagicBytes.
        return MagicBytes.MAGIC_BYTES_CMS;
    }

    /**
     * <p>
     * getAllKnownCustomPlugins.
     * </p>
     *
     * @return a {@link java.util.List} object.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<ValidationCriterion<? super CMSSignature, ? super CAdESSignatureValidationResult, ? super SignatureValidationContext>> getAllKnownCustomPlugins()
    {
        // A new list is built on each call. The first three criteria are added through a raw List
        // view, which skips the check against the wildcard bounds, and the last two are added
        // directly; the list keeps this order.
        List<ValidationCriterion<? super CMSSignature, ? super CAdESSignatureValidationResult, ? super SignatureValidationContext>> result = new ArrayList<>();
        ((List) result).add(new CheckSignerInfoIssues());
        ((List) result).add(new CheckCAdESCTimestamps());
        ((List) result).add(new CheckCertCRLTimestamps());
        result.add(new CheckCounterSignatures());
        result.add(new CheckSigningCertificateReferences());
        return result;
    }

    @Override
    public DataExtractor<? super CMSSignature, ? super CAdESSignatureValidationResult> getSignatureDataExtractor()
    {
        // A new extractor is returned on every call.
        return new CAdESDataExtractor();
    }
}
