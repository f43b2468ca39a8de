/*
 * Reads an X.509 certificate from the signature document of a request and wraps it as the single
 * signature of an object to validate. It also supplies the result structures, data extractor,
 * validation context and validators that the generic document plugin base uses to check that
 * object. Parsing runs parseDocument, then parseCertificate, then parse, then parseAsSignature.
 * parseCertificate turns away CMS signedData input and otherwise reads through a size-limited
 * stream. parseAsSignature fills an X509Data with the algorithm, signature value, to-be-signed
 * bytes, claimed signing time and a certificate facade. Each validator gets a
 * CertificateValidationContext built from the policy and the inherited configuration.
 */
package de.drariren.csl.validation.x509;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.utils.LimitedInputStream;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.CertificateDocumentValidator;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.criteria.CheckCertificateReferences;
import de.drariren.csl.validation.x509.criteria.CheckChainEnd;
import de.drariren.csl.validation.x509.criteria.CheckTrustStoreReliability;
import de.drariren.csl.validation.x509.criteria.ExtensionCheck;
import de.drariren.csl.validation.x509.criteria.RevocationStatusChecker;
import de.drariren.csl.validation.x509.criteria.RevocationTrustCheck;
import de.drariren.csl.validation.x509.criteria.TLValidityCheck;
import de.drariren.csl.validation.x509.criteria.ValidityCheck;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * A plugin for checking certificates
 */
@PluginType(id = Plugin.PluginID.VALIDATE_X509, type = ValidatePlugin.class)
public class X509Plugin extends AbstractDocumentPlugin<BaseObjectToValidate<X509Data>, X509Data, ObjectValidationResult, PublicKeyCertificateValidationResult, CertificateValidationContext>
{

    /**
     * Upper bound on bytes read while parsing a certificate: 10 * 1024 * 1024 = 10,485,760 bytes,
     * passed as maxBytesToRead in parseCertificate.
     */
    private static final Long MAX_CERT_SIZE = 10 * 1024 * 1024L;

    public X509Plugin()
    {
        // Hands the signature data type and the context type to the base class as class objects.
        super(X509Data.class, CertificateValidationContext.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseObjectToValidate<X509Data> parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
    {
        logger.debug("Parse X509 from stream");

        // Only the signature document of the request is read; the certificate is expected there
        // rather than in separate content.
        Document signatureDocument = doc.getSignature();
        X509Certificate cert = null;
        try
        {
            // parseCertificate reports both factory setup and parse failures as
            // IllegalArgumentException, so one catch turns either into a ValidatePluginException
            // that keeps the cause.
            cert = parseCertificate(signatureDocument);
        }
        catch (IllegalArgumentException e)
        {
            throw new ValidatePluginException(this, "Can't parse document", e);
        }
        // parseCertificate returns null when isCMS recognises CMS signedData, so this error
        // carries no cause.
        if (cert == null)
        {
            throw new ValidatePluginException(this, "Can't parse document");
        }
        return parse(doc, cert);
    }

    /**
     * Tries to parse stream into an X.509 certificate.
     */
    public static X509Certificate parseCertificate(Document signatureDocument) throws IllegalArgumentException
    {
        // The CMS check runs first, so a CMS signedData container is turned away here instead of
        // being handed to the certificate factory.
        if (isCMS(signatureDocument))
        {
            return null;
        }
        CertificateFactory factory = null;
        try
        {
            // A missing provider or factory is reported as IllegalArgumentException, the same type
            // as a parse failure, so callers handle one exception type.
            factory = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
        }
        catch (CertificateException | NoSuchProviderException e)
        {
            throw new IllegalArgumentException("Can't create cert factory", e);
        }

        // getInputStream is called again here after isCMS has read its own stream, so the document
        // must give readable data on each call; try-with-resources closes the limited stream on
        // success and failure.
        try (InputStream stream = LimitedInputStream.builder().data(signatureDocument.getInputStream()).maxBytesToRead(MAX_CERT_SIZE).build())
        {
            // The factory was created for "X.509", so the generic Certificate it returns is cast
            // to X509Certificate.
            return (X509Certificate) factory.generateCertificate(stream);
        }
        catch (CertificateException | IOException e)
        {
            throw new IllegalArgumentException("Can't parse document", e);
        }
    }

    /**
     * Returns true only for an ASN.1 SEQUENCE with at least two elements whose first element is
     * the PKCS signedData object identifier; any read or decode error means false.
     */
    private static boolean isCMS(Document signatureDocument)
    {
        try (InputStream stream = signatureDocument.getInputStream();
                ASN1InputStream asnStream = new ASN1InputStream(stream))
        {
            // Only the first ASN.1 object is read; if it is not a sequence, getInstance throws
            // IllegalArgumentException, which the catch below turns into false.
            ASN1Sequence seq = ASN1Sequence.getInstance(asnStream.readObject());
            // An empty stream makes readObject return null and so seq null; sequences of fewer
            // than two elements are not treated as CMS.
            if (seq == null || seq.size() <= 1)
            {
                return false;
            }
            // Example: a SEQUENCE of (signedData OID, content) gives true, while a certificate
            // SEQUENCE starts with another SEQUENCE and gives false.
            return seq.getObjectAt(0) instanceof ASN1ObjectIdentifier
                   && seq.getObjectAt(0).equals(PKCSObjectIdentifiers.signedData);
        }
        catch (IOException | IllegalArgumentException | IllegalStateException e)
        {
            // not a readable ASN.1 structure, so not CMS
            return false;
        }
    }

    /**
     * Parse the given data as X509 data element
     * @param doc The data to be parsed
     * @param certificate the certificate parsed from the data
     *
     * @return the object to validate containing the certificate
     * @throws ValidatePluginException if the signed content can't be read from the certificate
     */
    public BaseObjectToValidate<X509Data> parse(SignedData doc, X509Certificate certificate) throws ValidatePluginException
    {
        BaseObjectToValidate<X509Data> result = new BaseObjectToValidate<>();
        // The object to validate takes its name from the signature document.
        result.setName(doc.getSignature().getName());
        List<X509Data> signatures = new ArrayList<>();
        result.setSignatures(signatures);

        // Any ValidatePluginException from parseAsSignature propagates, so no partial result is
        // returned.
        X509Data signature = parseAsSignature(certificate);
        signature.setInformationSource(InformationSource.REQUEST);
        signatures.add(signature);

        return result;
    }

    /**
     * Parse the given certificate as X509 data element
     * @param certificate the certificate to parse
     *
     * @return the X509 data element
     * @throws ValidatePluginException if the signed content can't be read from the certificate
     */
    public X509Data parseAsSignature(X509Certificate certificate) throws ValidatePluginException
    {
        X509Data signature = new X509Data();
        signature.setInformationSource(InformationSource.REQUEST);

        // The configuration is inherited from the base class and must be set before this method
        // runs; CertChainItemGenerator also calls this method for issuer certificates it finds in
        // a cert store.
        AlgorithmManager algorithmManager = configuration.getAlgorithmManager();
        String algorithm = certificate.getSigAlgName();
        String oid = certificate.getSigAlgOID();
        // The first lookup uses both the JCA name and the OID.
        SignatureAlgorithm signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJcaOidOrUrl(algorithm, oid, null);
        if (signatureAlgorithm == null)
        {
            // Falls back to the JCA name alone; if this also finds nothing, null is stored as the
            // algorithm.
            signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJCAName(algorithm);
        }
        signature.setSignatureAlgorithm(signatureAlgorithm);
        // The raw signature bits, which validators check against the TBS bytes stored below.
        signature.setSignatureValue(certificate.getSignature());

        signature.setType(SignedObjectType.CERTIFICATE);

        try
        {
            // The TBS part is exactly what the issuer signed, so it becomes the signed content of
            // this signature.
            ByteArrayDocument signedContent = new ByteArrayDocument(certificate.getTBSCertificate());
            signature.setSignedContent(signedContent);
        }
        catch (CertificateEncodingException e)
        {
            throw new ValidatePluginException(this, "Can't get signed data from certificate", e);
        }

        // notBefore is the default claimed signing time and stays in place whenever the extension
        // below is absent or can't be decoded.
        Date claimedSigningTime = certificate.getNotBefore();
        // try to read claimed signing time from certificate
        // OID for certificate generation date
        byte[] extensionValue = certificate.getExtensionValue("1.3.36.8.3.1");
        // getExtensionValue returns the extension value wrapped in a DER OCTET STRING, so two
        // decoding steps are needed: unwrap the octets, then read a GeneralizedTime.
        if (extensionValue != null)
        {
            ASN1GeneralizedTime generalizedTime = null;
            try
            {
                ASN1OctetString octet = ASN1OctetString.getInstance(extensionValue);
                generalizedTime = ASN1GeneralizedTime.getInstance(octet.getOctets());
            }
            catch (IllegalArgumentException e)
            {
                // Content that is not a GeneralizedTime leaves notBefore as the claimed signing time.
                logger.info("Can't parse certificate generation time");
            }
            // generalizedTime stays null only when the decode above failed.
            if (generalizedTime != null)
            {
                try
                {
                    // getDate can throw ParseException on a malformed time; then notBefore is kept
                    // and only an info message is logged.
                    claimedSigningTime = generalizedTime.getDate();
                }
                catch (ParseException e)
                {
                    logger.info("Can't parse certificate generation time");
                }
            }
        }

        // The signing time is set only when a date was found.
        if (claimedSigningTime != null)
        {
            signature.setSigningTime(SVPFactory.createTypedDate(claimedSigningTime, DateType.CLAIMED_SIGNING_TIME));
        }

        // The certificate is reachable later only through this facade, for example through getCert
        // and getWrappedCertificate in chain building.
        X509CertificateImpl facade = new X509CertificateImpl(certificate);
        signature.setCert(facade);

        return signature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
    {
        // The result structure is tagged with this plugin's ID.
        return SVPFactory.createObjectValidationResult(getID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PublicKeyCertificateValidationResult createSignatureValidationResultStructure()
    {
        return new PublicKeyCertificateValidationResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataExtractor<? super X509Data, ? super PublicKeyCertificateValidationResult> getSignatureDataExtractor()
    {
        // Each call creates a new extractor.
        return new X509DataExtractor();
    }

    @Override
    public CertificateValidationContext createContext(X509Data signature, ValidationPolicyType policy)
    {
        // The context is built from the policy alone.
        return new CertificateValidationContext(policy);
    }

    @Override
    public SignatureValidator<?, ? extends PublicKeyCertificateValidationResult, CertificateValidationContext> createSignatureValidator(
                                                                                                                                        X509Data signature,
                                                                                                                                        CertificateValidationContext context,
                                                                                                                                        List<ValidationCriterion<? super X509Data,? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> customCriteria)
    {
        // The validator gets the certificate validator from the configuration, the signature and
        // the context.
        return new PublicKeyCertificateValidator(this.configuration.getCertValidator(), signature, context);
    }

    public static List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> getAllKnownCustomPlugins()
    {
        List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> result = new ArrayList<>();
        // Eight criteria in a fixed order, created anew on each call, so callers may change the
        // returned list freely.
        result.add(new ExtensionCheck());
        result.add(new CheckCertificateReferences());
        result.add(new RevocationStatusChecker());
        result.add(new CheckTrustStoreReliability());
        result.add(new ValidityCheck());
        result.add(new TLValidityCheck());
        result.add(new RevocationTrustCheck());
        result.add(new CheckChainEnd());

        return result;
    }

    @Override
    public MagicBytes getMagicBytesOfDocumentFormat()
    {
        // Returns the shared X.509 constant from MagicBytes.
        return MagicBytes.MAGIC_BYTES_X509;
    }

    @Override
    public SignatureValidator<?, ? extends PublicKeyCertificateValidationResult, CertificateValidationContext> createSignatureValidator(
                                                                                                                                        X509Data signature,
                                                                                                                                        Date validationDate,
                                                                                                                                        ValidationPolicyType policy,
                                                                                                                                        DocumentValidationContext documentContext)
    {
        // The steps run in this order: the configuration is set on the new context before
        // extendContext gets the signature, date and policy, and the document context is attached
        // last.
        CertificateValidationContext context = createContext(signature, policy);
        context.setConfiguration(this.configuration);
        context.extendContext(signature, validationDate, policy);
        context.setDocumentValidationContext(documentContext);

        // Delegates with null as the custom criteria.
        return createSignatureValidator(signature, context, null);
    }

    @Override
    public ObjectValidator getDocumentValidator(BaseObjectToValidate<X509Data> parsedDocument,
                                                IncludedFileValidator requestProcessor)
    {
        // A new document validator is built on each call from this plugin, the parsed document and
        // the configuration's certificate validator.
        CertificateDocumentValidator<X509Data, PublicKeyCertificateValidationResult> certificateDocumentValidator = new CertificateDocumentValidator<>(this,
                                                                                                                 parsedDocument,
                                                                                                                 this.configuration.getCertValidator());
        return certificateDocumentValidator;
    }

}
