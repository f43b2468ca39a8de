/*
 * Signs XML data with Apache Santuario and adds XAdES qualifying properties, either as a new
 * signature over the requested documents or as a counter signature inside an existing signed
 * document. sign checks the request and routes it to signCounter or signAdES. Both paths build an
 * XMLSigningContext in createContext, add references to an XMLSignature, and build the
 * SignedProperties through applySignedProperties so they can be referenced before signing. They
 * then store the canonical SignedInfo bytes from getDtbs in the environment, sign with the wrapped
 * private key, and add unsigned properties afterwards. Each path ends by assembling an output DOM
 * that is returned as one XMLDocumentImpl inside a SignedDataResponseImpl. The context object
 * carries all shared state (ids in use, URI-to-node maps, JAXB properties, DOM nodes) between
 * these steps, so the steps must run in the order the two sign methods call them.
 */
package de.drariren.csl.xml.sign.impl;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.CSLSignatureException.Failure;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.CounterSignerInfo;
import de.drariren.csl.uom.sign.impl.PreRequestCheckerRegistry;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.NoSigningTime;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.sign.props.XMLDataObjectPropertiesMarker;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.xml.sign.XMLSignEnvelopingParameters;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.doc.XMLDocument;
import de.drariren.csl.xml.sign.doc.impl.XMLDocumentImpl;
import de.drariren.csl.xml.sign.doc.impl.XMLSimpleParser;
import de.drariren.csl.xml.sign.props.XMLProperty;
import de.drariren.csl.xml.sign.props.XMLSignPropertiesConverterManager;
import de.drariren.csl.xml.sign.props.XMLSignedProperty;
import de.drariren.csl.xml.sign.props.XMLUnsignedProperty;
import de.drariren.csl.xml.sign.util.XMLToolkit;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.keys.content.x509.XMLX509IssuerSerial;
import org.apache.xml.security.keys.content.x509.XMLX509SKI;
import org.apache.xml.security.keys.content.x509.XMLX509SubjectName;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.TransformationException;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.transforms.params.XPath2FilterContainer;
import org.apache.xml.security.utils.ElementProxy;
import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.CounterSignatureType;
import org.etsi.uri._01903.v1_3.DataObjectFormatType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.QualifyingPropertiesType;
import org.etsi.uri._01903.v1_3.SignedDataObjectPropertiesType;
import org.etsi.uri._01903.v1_3.SignedPropertiesType;
import org.etsi.uri._01903.v1_3.SignedSignaturePropertiesType;
import org.etsi.uri._01903.v1_3.UnsignedDataObjectPropertiesType;
import org.etsi.uri._01903.v1_3.UnsignedSignaturePropertiesType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig.ObjectType;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Plugin for XAdES XML signatures (as a proxy / wrapper for different XAdES / XMl variations)
 */
@PluginType(id = Plugin.PluginID.SIGN_XML, type = SignPlugin.class)
public class XMLSignPluginImpl extends AbstractSignPlugin {

    private static final String PREFIX_SIGNED_RESULT_FILE = "signed-";

    /**
     * The namespace prefix for Xmldsig defined here.
     */
    public static final String DEFAULT_NAMESPACE_PREFIX_DIGITAL_SIGNATURE = "ds";

    public static final String NODE_NAME_SIGNED_INFO = "SignedInfo";

    /**
     * Prefix that turns an element Id into a same-document reference URI: an Id X becomes "#X".
     * The same form is used for the keys of context.mapUriDocuments, which XMLResourceResolver
     * uses to resolve references.
     */
    public static final String XML_LOCAL_IDREF_PREFIX = "#";

    public static final String NODE_NAME_KEY_INFO = "KeyInfo";

    public static final String NODE_NAME_SIGNATURE = "Signature";

    /**
     * Mapping of "ANSI" ECDSA algorithm URIs to "W3" ECDSA algorithm URIs.
     */
    public static final Map<String, String> MAP_ECDSA_SIGNATURE_ALGORITHM_URI_X962_TO_W3C = Map.of("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi",
                                                                                                   "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi",
                                                                                                   "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512");

    /**
     * XAdES reference types for signed properties.
     */
    public static final List<String> XADES_REFERENCE_TYPES_SIGNED_PROPERTIES = Collections.unmodifiableList(Arrays.asList("http://uri.etsi.org/01903#SignedProperties",
                                                                                                                          "http://uri.etsi.org/01903/v1.4.2#SignedProperties",
                                                                                                                          "http://uri.etsi.org/01903/v1.4.1#SignedProperties",
                                                                                                                          "http://uri.etsi.org/01903/v1.3.2#SignedProperties",
                                                                                                                          "http://uri.etsi.org/01903/v1.2.2#SignedProperties",
                                                                                                                          "http://uri.etsi.org/01903/v1.1.1#SignedProperties"));

    /**
     * XAdES reference types for counter signature.
     */
    public static final List<String> XADES_REFERENCE_TYPES_COUNTER_SIGNATURES = Collections.unmodifiableList(Arrays.asList("http://uri.etsi.org/01903#CountersignedSignature",
                                                                                                                            "http://uri.etsi.org/01903/v1.4.2#CountersignedSignature",
                                                                                                                            "http://uri.etsi.org/01903/v1.4.1#CountersignedSignature",
                                                                                                                            "http://uri.etsi.org/01903/v1.3.2#CountersignedSignature",
                                                                                                                            "http://uri.etsi.org/01903/v1.2.2#CountersignedSignature",
                                                                                                                            "http://uri.etsi.org/01903/v1.1.1#CountersignedSignature"));

    /**
     * The document output classes produced by this plugin.
     */
    public static final List<Class<? extends Document>> DOCUMENT_OUTPUT_CLASSES = Collections.unmodifiableList(Arrays.asList(XMLDocument.class));

    /**
     * The converter manager for XML signature properties.
     */
    private XMLSignPropertiesConverterManager adesPropsConverter = XMLSignPropertiesConverterManager.getManager();

    private static final Logger LOG = LoggerFactory.getLogger(XMLSignPluginImpl.class);

    /**
     * Creates a new instance of XMLSignPluginImpl.
     *
     * @throws CSLSignatureException
     *             if initializing the plugin fails
     */
    public XMLSignPluginImpl() throws CSLSignatureException {
        // Only XMLDocument is announced to the base class as an output type, which matches the
        // XMLDocumentImpl results built in both sign paths.
        super(DOCUMENT_OUTPUT_CLASSES);

        // Santuario must be initialised before JCEMapper and ElementProxy are used below.
        Init.init();

        // The Santuario JCE provider id is a process-wide static setting, so it is only changed
        // when it differs from "CPP".
        if (!"CPP".equals(JCEMapper.getProviderId())) {
            JCEMapper.setProviderId("CPP");
        }

        try {
            // Failures here are swallowed, so the plugin still constructs and relies on whatever
            // prefixes are already registered.
            ElementProxy.registerDefaultPrefixes();
        } catch (XMLSecurityException t) {
            // Registration of prefixes not possible. It's sort of OK to continue.
        }
        try {
            // Makes generated XMLDSig elements carry the "ds" prefix, which is the prefix written
            // literally into the XPath filter expression that signAdES builds for the KeyInfo.
            ElementProxy.setDefaultPrefix(org.apache.xml.security.utils.Constants.SignatureSpecNS, DEFAULT_NAMESPACE_PREFIX_DIGITAL_SIGNATURE);
        } catch (XMLSecurityException t) {
            // ignore any exception. It's OK to continue
        }
    }

    /**
     * Generates an XAdES signature (signs the data to be signed contained within the provided signRequest).
     * <p>
     * This includes counter signing an existing signature within the signRequest.
     * <p>
     * This includes signature packaging of type "enveloping".
     * <p>
     * {@inheritDoc}
     *
     * @throws CSLSignatureException
     *             if the provided signRequest is no signature request for XAdES
     */
    @Override
    public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException {
        LOG.debug("entering XML/XAdES sign ...");
        // These locals are filled inside the first try so that preparation failures map to
        // SIGNING_PREPARE, while the second try reports SIGNING_UNKNOWN.
        boolean allCounterSignerInfo = false;
        AdESSignCreationPolicy adesPolicy = null;
        SignOptions options = null;
        SignPolicy policy = null;
        try {
            LOG.debug("XML/XAdES sign preparing ...");

            checkSignRequest(signRequest);

            // Set again on every call because the provider id is global in Santuario and may have
            // been changed since construction.
            JCEMapper.setProviderId("CPP");

            options = signRequest.getOptions();
            policy = options.getPolicy();
            // May yield null; together with a null plain policy this is rejected below, but a
            // non-null plain policy alone lets signAdES run with the "XML" label.
            adesPolicy = AdESSignCreationPolicy.getPolicy(policy);
            // A counter signature request is decided before any policy check, so the counter path
            // runs even without a policy.
            allCounterSignerInfo = allCounterSignerInfo(options);
        } catch (CoreException ce) {
            // CoreExceptions pass through unchanged; any other exception is wrapped by the base
            // class as a SIGNING_PREPARE failure.
            throw ce;
        } catch (Exception t) {
            throw handleUnknownExceptions(Failure.SIGNING_PREPARE, "XML/XAdES", t);
        }

        try {

            // now we have two scenarios (one in each "if"):
            if (allCounterSignerInfo) {
                LOG.debug("XML/XAdES counter signature requested");
                return signCounter(signRequest, env);
            }
            // Only reached for non-counter requests: signing needs at least one of the two policy
            // forms.
            if (adesPolicy == null && policy == null) {
                LOG.debug("XML/XAdES sign prepared");
                throw new CSLSignatureException(Failure.SIGNING_PREPARE, "policy is required, null not supported");
            }

            LOG.debug("XML/XAdES standard signature requested");
            return signAdES(adesPolicy, signRequest, env);
        } catch (CoreException ce) {
            // Same split as above, but unexpected errors during signing are reported as
            // SIGNING_UNKNOWN.
            throw ce;
        } catch (Exception t) {
            throw handleUnknownExceptions(Failure.SIGNING_UNKNOWN, "XML/XAdES", t);
        } finally {
            LOG.debug("leaving XML/XAdES sign");
        }
    }

    /**
     * Counter-signs one existing ds:Signature inside the first document. The new Signature
     * references the existing KeyInfo, the existing SignatureValue (typed CountersignedSignature)
     * and its own SignedProperties. After signing, it is placed in an xades:CounterSignature under
     * the UnsignedSignatureProperties of the counter-signed signature. The whole modified original
     * document is returned.
     */
    private SignedDataResponse signCounter(SignRequest signRequest, Environment env) throws CoreException {
        XMLSigningContext context = null;
        Node signedInfoNode = null;

        String refSignatureValueId = null;
        DataObjectFormatType signatureValueDataObjectFormat = null;
        ObjectFactory xadesObjectFactory = null;

        LOG.debug("prepare XAdES counter signing ...");
        try {
            xadesObjectFactory = new ObjectFactory();

            context = createContext(signRequest, env);
            LOG.debug("digest algorithm: {}", context.algoIdDigest);

            // get the document to sign
            context.mapUriUOMDocuments = ToSignDocument.convertDocs(context, context.usedIDs);
            context.firstToSignDocument = context.mapUriUOMDocuments.values().iterator().next();
            context.mapUriUOMDocuments.clear();

            scSetupFirstDocumentToSign(context);

            // Registers every Id already in the document so that the createId calls below cannot
            // produce a colliding Id.
            context.usedIDs.addAll(XMLToolkit.getIds(context.firstToSignDocument.w3Document));

            // Exactly one SignedInfo must match the counter signer's selector; its parent
            // Signature is the one being counter-signed.
            signedInfoNode = getSCSignedInfoNode(context);

            Element signatureValueElement = scGetSignatureValueNode(signedInfoNode);
            // DOM getAttribute yields an empty string for a missing attribute, so both cases get a
            // fresh Id. The Id is written into the existing signature so the new Reference "#Id"
            // can resolve it.
            String signatureValueId = signatureValueElement.getAttribute("Id");
            if (signatureValueId == null || signatureValueId.isEmpty()) {
                signatureValueId = XMLToolkit.createId("SignatureValue", context.usedIDs);
                signatureValueElement.setAttribute("Id", signatureValueId);
            }

            // A document wrapped in an object is addressed by the object's Id, otherwise by its
            // own URI.
            context.baseURI = context.firstToSignDocument.objectType == null ? context.firstToSignDocument.uri
                                                                             : context.firstToSignDocument.objectType.getId();
            // The new signature is built in the owner document of the existing signature, so the
            // nodes referenced by Id live in the same DOM.
            context.objectToSign = context.firstToSignDocument.w3Document;

            String canonicalizationURI = Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS;
            // Exclusive canonicalisation without comments is used both for SignedInfo and as the
            // transform of every reference added below.
            context.sig = new XMLSignature(context.objectToSign, context.baseURI, context.algoIdSignature,
                                           canonicalizationURI);
            context.sig.setId(XMLToolkit.createId("Signature", context.usedIDs));

            context.sig.getSignedInfo().setId(XMLToolkit.createId("SignedInfo", context.usedIDs));

            // Adds the signer certificate as X509Data; the KeyInfo is then given an Id so it can
            // be referenced by "#Id".
            context.sig.addKeyInfo(context.signerCert);

            KeyInfo keyInfo = context.sig.getKeyInfo();
            keyInfo.setId(XMLToolkit.createId("KeyInfo", context.usedIDs));

            context.refKeyInfoId = XMLToolkit.createId("refKeyInfo", context.usedIDs);

            // Maps reference URIs to DOM nodes; XMLResourceResolver serves these nodes when
            // Santuario digests the references, for example "#KeyInfo-Id" maps to the KeyInfo
            // element.
            context.mapUriFileURLs = new HashMap<>();
            context.mapUriDocuments = new HashMap<>();

            context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + keyInfo.getId(), keyInfo.getElement());
            context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + signatureValueId, signatureValueElement);

            context.sig.addResourceResolver(new XMLResourceResolver(context));

            Transforms transforms = new Transforms(context.objectToSign);
            transforms.addTransform(canonicalizationURI);

            transforms = new Transforms(context.objectToSign);
            transforms.addTransform(canonicalizationURI);
            // Reference over the new KeyInfo, carrying refKeyInfoId so a DataObjectFormat can
            // point at it when signKeyInfoRequired is set.
            context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + keyInfo.getId(),
                                    transforms,
                                    context.algoIdDigest,
                                    context.refKeyInfoId,
                                    null);

            transforms = new Transforms(context.objectToSign);
            transforms.addTransform(canonicalizationURI);
            // The SignatureValue reference gets its own Id because the xades:DataObjectFormat
            // below points to the Reference Id, not to the SignatureValue element. Its type is the
            // first list entry, the unversioned CountersignedSignature URI.
            refSignatureValueId = XMLToolkit.createId("refSignatureValue", context.usedIDs);
            context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + signatureValueId,
                                    transforms,
                                    context.algoIdDigest,
                                    refSignatureValueId,
                                    XADES_REFERENCE_TYPES_COUNTER_SIGNATURES.get(0));

            signatureValueDataObjectFormat = xadesObjectFactory.createDataObjectFormatType();
            signatureValueDataObjectFormat.setObjectReference(XML_LOCAL_IDREF_PREFIX + refSignatureValueId);
            signatureValueDataObjectFormat.setMimeType("application/xml");
            // Builds the counter signature's QualifyingProperties with this format as an extra
            // data object. It also sets context.signedProperties and signedPropertiesNode, which
            // the next statements map and reference. That SignedProperties reference reuses the
            // transforms object of the SignatureValue reference.
            applySignedProperties(context, signatureValueDataObjectFormat);

            // add the (to be signed) xades:SignedProperties to the "mapUriDocuments"
            context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + context.signedProperties.getId(),
                                        context.signedPropertiesNode);
            // ...and manually add it to the signature (again)
            context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + context.signedProperties.getId(),
                                    transforms,
                                    context.algoIdDigest,
                                    null,
                                    XADES_REFERENCE_TYPES_SIGNED_PROPERTIES.get(0));
        } catch (CoreException ce) {
            throw ce;
        } catch (TransformationException t) {
            // TransformationException and XMLSignatureException are subclasses of
            // XMLSecurityException, so they must be caught before it to keep their specific
            // messages.
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign at Santuario transformation: " + t.getMessage(),
                                            t);
        } catch (XMLSignatureException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign at Santuario signature: " + t.getMessage(),
                                            t);
        } catch (XMLSecurityException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign at Santuario security: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw handleUnknownExceptions(Failure.SIGNING_PREPARE, "XML/XAdES counter", t);
        } finally {
            LOG.debug("XML/XAdES counter sign prepared");
        }

        try {
            LOG.debug("XML/XAdES counter sign processing ...");

            // Create signature

            LOG.debug("Start signing");
            // Generates the digest values and stores the canonical SignedInfo bytes in the
            // environment before the actual signature value is computed.
            context.env.setDtbs(getDtbs(context.sig.getSignedInfo()));
            // After this call the SignatureValue exists; unsigned properties can only be added now
            // because they are outside SignedInfo.
            context.sig.sign(context.privateKeyResource);
            LOG.debug("Finished signing");

            // add UnsignedSignatureProperties
            applyUnsignedProperties(context, signatureValueDataObjectFormat);

            // The steps below must run in this order: the counter-signed QualifyingProperties node
            // is rebuilt with an empty CounterSignature first, and only then does the new
            // Signature, with its own QualifyingProperties appended, get copied into it.
            LOG.debug("create import SignatureCounter node");

            // The namespace context binds the ds and both XAdES prefixes for the XPath lookups
            // that follow.
            NamespaceContext contextDSigXAdES13XAdES14 = XMLToolkit.createNamespaceContextDSigXAdES13XAdES14(signedInfoNode.getOwnerDocument());
            NodeList signedPropertiesNodes = scGetSignedPropertiesNode(signedInfoNode, contextDSigXAdES13XAdES14);
            // The single matching SignedProperties sits directly under the QualifyingProperties
            // that will receive the counter signature.
            Node qualifyingPropertiesNode = signedPropertiesNodes.item(0).getParentNode();
            QualifyingPropertiesType qualifyingProperties = scCreateQualifyingProperties(xadesObjectFactory,
                                                                                         qualifyingPropertiesNode);
            createCounterSignatureNode(qualifyingProperties);

            // The returned node replaces the old one in the document; the old node is detached, so
            // later steps must use the returned node.
            Node changedQualifyingPropertiesNode = scUpdateQualifyingPropertiesNode(qualifyingPropertiesNode,
                                                                                    qualifyingProperties);
            scPrepareQualifyingProperties(context);
            scAddSignatureCounterNode(context, contextDSigXAdES13XAdES14, changedQualifyingPropertiesNode);

            LOG.debug("SignatureCounter node imported");

            LOG.debug("preparing response");
            List<SignedData> signedDatas = null;
            try {
                signedDatas = new ArrayList<>();
                // The result pairs the original input documents with the whole modified document.
                // For a document id "a" and content type "text/xml" it is named "signed-a-signed"
                // with type "signed-text/xml".
                signedDatas.add(new SimpleSignedData(signRequest.getDataToBeSigned().get(0).getDocuments(),
                                                     new XMLDocumentImpl("signed-" + context.firstToSignDocument.document.getId()
                                                                         + "-signed",
                                                                         "signed-"
                                                                                          + context.firstToSignDocument.document.getContentType(),
                                                                         CSLDocumentDataHandler.createXMLDOMDocumentDataHandler(changedQualifyingPropertiesNode.getOwnerDocument(),
                                                                                                                                env))));
            } finally {
                LOG.debug("response prepared");
            }

            return new SignedDataResponseImpl(signedDatas);
        } catch (CoreException ce) {
            throw ce;
        } catch (JAXBException t) {
            // Failures after preparation map to SIGNING_FAILED; the JAXB errors come from
            // unmarshalling and marshalling the QualifyingProperties.
            throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to sign at jaxb: " + t.getMessage(), t);
        } catch (XMLSignatureException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to sign at Santuario: " + t.getMessage(),
                                            t);
        } catch (IOException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to sign with io exception: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw handleUnknownExceptions(Failure.SIGNING_FAILED, "XML/XAdES counter", t);
        } finally {
            LOG.debug("XML/XAdES counter sign finished");
        }

    }

    /**
     * Parses the first document into an XMLDocument when it is still unparsed. If parsing does not
     * yield an XMLDocument, the request fails. On success it stores the parsed DOM in w3Document
     * for the XPath lookups.
     */
    private void scSetupFirstDocumentToSign(XMLSigningContext context) throws CSLSignatureException {
        if (!(context.firstToSignDocument.document instanceof XMLDocument)) {
            // we must have an unparsed document, so parse it!
            context.firstToSignDocument.document = new XMLSimpleParser().parseDocument((Options) context.getSignOptions(),
                                                                                      context.firstToSignDocument.document);
        }
        if (!(context.firstToSignDocument.document instanceof XMLDocument)) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "can not counter sign unsigned document");
        }
        context.firstToSignDocument.w3Document = ((XMLDocument) context.firstToSignDocument.document).getParsed();
    }

    /**
     * Looks only at direct ds:SignatureValue children of the Signature that holds the given
     * SignedInfo. Zero or more than one match fails with SIGNING_PREPARE.
     */
    private Element scGetSignatureValueNode(Node signedInfoNode) throws CSLSignatureException {
        NodeList signatureValueNodes = XMLToolkit.getNodes(signedInfoNode.getParentNode(),
                                                           "./ds:SignatureValue",
                                                           XMLToolkit.XMLDSIG_CONTEXT);

        if (signatureValueNodes == null || signatureValueNodes.getLength() == 0) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "SignatureValue to counter sign not found");
        }
        if (signatureValueNodes.getLength() > 1) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "multiple matching SignatureValue to counter sign found");
        }
        return (Element) signatureValueNodes.item(0);
    }

    /**
     * Evaluates the counter signer's selector against the whole document, so the selector must
     * identify a SignedInfo element. Zero or several matches fail with SIGNING_PREPARE.
     */
    private Node getSCSignedInfoNode(XMLSigningContext context) throws CSLSignatureException {
        NodeList signedInfoNodes = XMLToolkit.getNodes(context.firstToSignDocument.w3Document,
                                                       ((CounterSignerInfo) context.signerInfo).getSignatureSelector().toString(),
                                                       XMLToolkit.XMLDSIG_CONTEXT);

        if (signedInfoNodes == null || signedInfoNodes.getLength() == 0) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "SignedInfo to counter sign not found");
        }
        if (signedInfoNodes.getLength() > 1) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "multiple matching SignedInfo to counter sign found");
        }
        return signedInfoNodes.item(0);
    }

    /**
     * Unmarshals the DOM node with the JAXB context of the XAdES v1.4 package. It then creates
     * empty UnsignedProperties and UnsignedSignatureProperties where missing, so
     * createCounterSignatureNode can add to the list without null checks.
     */
    private QualifyingPropertiesType scCreateQualifyingProperties(ObjectFactory xadesObjectFactory, Node qualifyingPropertiesNode)
                                                                                                                                  throws JAXBException {
        QualifyingPropertiesType qualifyingProperties = XMLToolkit.nodeToJAXB(QualifyingPropertiesType.class,
                                                                              qualifyingPropertiesNode,
                                                                              org.etsi.uri._01903.v1_4.ObjectFactory.class.getPackage()
                                                                                                                          .getName());
        if (qualifyingProperties.getUnsignedProperties() == null) {
            qualifyingProperties.setUnsignedProperties(xadesObjectFactory.createUnsignedPropertiesType());
        }
        if (qualifyingProperties.getUnsignedProperties().getUnsignedSignatureProperties() == null) {
            qualifyingProperties.getUnsignedProperties()
                                .setUnsignedSignatureProperties(xadesObjectFactory.createUnsignedSignaturePropertiesType());
        }
        return qualifyingProperties;
    }

    private NodeList scGetSignedPropertiesNode(Node signedInfoNode,
                                               NamespaceContext contextDSigXAdES13XAdES14) throws CSLSignatureException {
        // Matches xades:SignedProperties whose Id equals a ds:Reference URI minus its leading '#';
        // for example, URI "#SP1" matches Id "SP1". Exactly one match is required, otherwise
        // signing fails with SIGNING_FAILED.
        NodeList signedPropertiesNodes = XMLToolkit.getNodes(signedInfoNode,
                                                             "//parent::*//xades:SignedProperties[current()/ds:Reference/@URI=concat('#',@Id)]",
                                                             contextDSigXAdES13XAdES14);

        if (signedPropertiesNodes == null || signedPropertiesNodes.getLength() == 0) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "SignedProperties not found for SignedInfo to counter sign");
        }
        if (signedPropertiesNodes.getLength() > 1) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "multiple SignedProperties found for SignedInfo to counter sign");
        }
        return signedPropertiesNodes;
    }

    /**
     * Marshals an empty CounterSignatureType to a DOM element and adds that element, not the JAXB
     * object, to the unsigned signature properties. scAddSignatureCounterNode later fills it with
     * the new Signature.
     */
    private void createCounterSignatureNode(QualifyingPropertiesType qualifyingProperties) throws JAXBException {
        CounterSignatureType counterSignature = new ObjectFactory().createCounterSignatureType();
        Element counterSignatureNode = XMLToolkit.jaxbToDocument(counterSignature,
                                                                 org.w3._2000._09.xmldsig.ObjectFactory.class.getPackage()
                                                                                                                 .getName(),
                                                                 ObjectFactory.class.getPackage()
                                                                                    .getName()).getDocumentElement();
        // add the CounterSignature element to the unsigned signature properties
        qualifyingProperties.getUnsignedProperties()
                            .getUnsignedSignatureProperties()
                            .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
                            .add(counterSignatureNode);
    }

    private void scAddSignatureCounterNode(XMLSigningContext context,
                                           NamespaceContext contextDSigXAdES13XAdES14,
                                           Node changedQualifyingPropertiesNode) {
        // Takes the last xades:CounterSignature of this QualifyingProperties, which is the empty
        // one just added by createCounterSignatureNode.
        Node appendCounterSignatureNode = XMLToolkit.getNodes(changedQualifyingPropertiesNode,
                                                              "./xades:UnsignedProperties/xades:UnsignedSignatureProperties/xades:CounterSignature[last()]",
                                                              contextDSigXAdES13XAdES14).item(0);
        // importNode makes a deep copy, so context.sig must already contain its
        // QualifyingProperties (added by scPrepareQualifyingProperties) at this point.
        appendCounterSignatureNode.appendChild(changedQualifyingPropertiesNode.getOwnerDocument()
                                                                              .importNode(context.sig.getElement(),
                                                                                          true));
    }

    /**
     * Wraps the counter signature's JAXB QualifyingProperties, which now include any unsigned
     * properties, in an object element. The result is marshalled with the v1.4 context, and a deep
     * copy is appended to the new Signature element. All failures are reported as SIGNING_FAILED.
     */
    private void scPrepareQualifyingProperties(XMLSigningContext context) throws CSLSignatureException {
        try {
            ObjectType qualifyingPropertiesObject = XMLToolkit.createObject(null,
                                                                            null,
                                                                            XMLToolkit.jaxbToElement(context.qualifyingProperties),
                                                                            context.usedIDs);
            context.docQualifiedProps = XMLToolkit.jaxbToDocument(qualifyingPropertiesObject,
                                                                  org.etsi.uri._01903.v1_4.ObjectFactory.class.getPackage()
                                                                                                              .getName());
            // add the "qualifying properties" node to the XML signature
            context.sig.getElement()
                       .appendChild(context.sig.getElement()
                                               .getOwnerDocument()
                                               .importNode(context.docQualifiedProps.getDocumentElement(), true));
        } catch (JAXBException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create QualifyingProperties node at JAXB: " + t.getMessage(),
                                            t);
        } catch (DOMException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create QualifyingProperties node at XML: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create QualifyingProperties node: " + t.getMessage(),
                                            t);
        }
    }

    /**
     * Marshals the updated JAXB QualifyingProperties into a separate document, imports it into the
     * signed document, and swaps it in place of the old node at the same position.
     */
    private Node scUpdateQualifyingPropertiesNode(Node qualifyingPropertiesNode,
                                                  QualifyingPropertiesType qualifyingProperties) throws CSLSignatureException {
        Node changedQualifyingPropertiesNode = null;
        try {
            changedQualifyingPropertiesNode = XMLToolkit.jaxbToDocument(qualifyingProperties,
                                                                        org.etsi.uri._01903.v1_4.ObjectFactory.class.getPackage()
                                                                                                                    .getName())
                                                        .getDocumentElement();
        } catch (JAXBException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create changed CounterSigner QualifyingPropertiesNode at JAXB: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create changed CounterSigner QualifyingPropertiesNode: " + t.getMessage(),
                                            t);
        }
        changedQualifyingPropertiesNode = qualifyingPropertiesNode.getOwnerDocument()
                                                                  .importNode(changedQualifyingPropertiesNode, true);
        qualifyingPropertiesNode.getParentNode()
                                .replaceChild(changedQualifyingPropertiesNode, qualifyingPropertiesNode);
        return changedQualifyingPropertiesNode;
    }

    /**
     * Builds the shared signing context from the first DataToBeSigned and the first signer info
     * only. It fixes the key, certificate, chain and algorithms, and decides whether the KeyInfo
     * must be signed.
     */
    private XMLSigningContext createContext(SignRequest signRequest, Environment environment) throws CoreException {
        DtbsDocumentsTransportEnvironment dtbsEnvironment = super.wrap(environment,
                                                                       signRequest.getDataToBeSigned().get(0));
        XMLSigningContext context = new XMLSigningContext(signRequest, dtbsEnvironment);
        SignOptions signOptions = context.getSignOptions();
        context.signerInfo = signOptions.getSignerInfos().iterator().next();

        // Reorders the signer's properties according to the policy before they are processed.
        PropertiesUtil.sort(context.signerInfo, signOptions.getPolicy());

        context.privateKeyResource = super.wrap((PrivateKeyResourceImpl) context.signerInfo.getKey(), dtbsEnvironment);
        context.signerCert = (X509Certificate) context.privateKeyResource.getCertificate().certificate();
        context.signerCertChain = context.privateKeyResource.getCertificateChain().certificates();

        // ANSI-style ECDSA URIs are replaced with their W3C equivalents. For example,
        // "...xmldsig-more#ecdsa-sha256-ansi" becomes "...xmldsig-more#ecdsa-sha256"; any other
        // URI is kept unchanged.
        context.algoIdSignature = MAP_ECDSA_SIGNATURE_ALGORITHM_URI_X962_TO_W3C.getOrDefault(context.signerInfo.getSignatureAlgorithmURI(),
                                                                                             context.signerInfo.getSignatureAlgorithmURI());
        if (context.algoIdSignature == null || context.algoIdSignature.isEmpty()) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "missing signature algorithm");
        }

        context.algoIdDigest = context.signerInfo.getDigestAlgorithmURI();
        if (context.algoIdDigest == null || context.algoIdDigest.isEmpty()) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "missing digest algorithm");
        }

        context.signatureType = signRequest.getOptions().getSignatureType();

        // Without a SigningCertificate signed property, the certificate is protected by signing
        // the KeyInfo itself through an extra reference.
        context.signKeyInfoRequired = !PropertiesUtil.existsSignedProperties(SigningCertificate.class,
                                                                             context.signerInfo.getSignedProperties());

        // Document insertion is only taken from XMLSignEnvelopingParameters on enveloping
        // requests; every other case sets it to false.
        if (SignatureType.ENVELOPING == signOptions.getSignatureType()
            && signOptions instanceof XMLSignEnvelopingParameters) {
            context.xmlDocumentsToBeInserted = ((XMLSignEnvelopingParameters) signOptions).areXMLDocumentsToBeInserted();
        } else {
            context.xmlDocumentsToBeInserted = false;
        }

        return context;
    }

    /**
     * Creates a new enveloped, enveloping or detached signature. The references cover the
     * documents, optionally the KeyInfo, and the SignedProperties. The SignedProperties reference
     * is added last, after applySignedProperties has built the node it resolves to. After signing,
     * adesPostSignModifyXMLSteps builds the output document, and the returned response wraps
     * context.targetDoc.
     */
    private SignedDataResponse signAdES(AdESSignCreationPolicy adesPolicy, SignRequest signRequest, Environment env)
                                                                                                                    throws CoreException {
        String type = adesPolicy == null ? "XML" : "XAdES";
        XMLSigningContext context = null;
        DocumentBuilder db = null;
        try {
            LOG.debug("{} check signature request", type);
            // A SigningTime property is added to the first signer's signed properties unless
            // SigningTime or NoSigningTime is already requested. This changes the caller's
            // property collection.
            SignedProperties signedProperties = signRequest.getOptions().getSignerInfos()
                                                                                        .iterator()
                                                                                        .next()
                                                                                        .getSignedProperties();
            if (!PropertiesUtil.existsSignedProperties(SigningTime.class, signedProperties)
                && !PropertiesUtil.existsSignedProperties(NoSigningTime.class, signedProperties)) {
                signedProperties.add(new SigningTime(new ConstraintSignPolicy.EncodingConstraint[0]));
            }
            PreRequestCheckerRegistry.getRegistry().check(signRequest);

            LOG.debug("prepare {} signing...", type);

            context = createContext(signRequest, env);

            // The factory is hardened against external entities and must be namespace aware for
            // the XMLDSig and XAdES namespaces.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            SecurityUtils.protectFactoryAgainstXXE(dbf);
            dbf.setNamespaceAware(true);

            // The signature is built in a new empty document; a second builder is kept for the
            // output document created after signing.
            context.objectToSign = dbf.newDocumentBuilder().newDocument();
            db = dbf.newDocumentBuilder();

            // An enveloped signature goes into exactly one document; for example, two documents
            // fail with "... documents: 2".
            if (context.signatureType == SignatureType.ENVELOPED) {
                int docCount = signRequest.getDataToBeSigned().get(0).getDocuments().size();
                if (docCount != 1) {
                    throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                                    "only one document supported for signing XML enveloped, documents: "
                                                                                                                         + docCount);
                }
            }

            // get to sign documents
            context.mapUriUOMDocuments = ToSignDocument.convertDocs(context, context.usedIDs);

            // get first document to sign
            context.firstToSignDocument = context.mapUriUOMDocuments.values().iterator().next();

            // create base URI
            if (context.signatureType == SignatureType.ENVELOPED) {
                // An empty base URI matches the "" reference and the "" key under which the single
                // enveloped document is mapped below.
                context.baseURI = "";
            } else {
                context.baseURI = context.firstToSignDocument.objectType == null ? context.firstToSignDocument.uri
                                                                                 : context.firstToSignDocument.objectType.getId();
            }

            // create signature
            String canonicalizationURI = Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS;
            context.sig = new XMLSignature(context.objectToSign, context.baseURI, context.algoIdSignature,
                                           canonicalizationURI);
            context.sig.setId(XMLToolkit.createId("Signature", context.usedIDs));
            context.sig.getSignedInfo().setId(XMLToolkit.createId("SignedInfo", context.usedIDs));

            context.sig.addKeyInfo(context.signerCert);

            // addKeyInfo created this first X509Data holding the certificate; issuer/serial,
            // subject name and, when available, the SKI are added to it.
            X509Data x509Data = context.sig.getKeyInfo().itemX509Data(0);
            XMLX509IssuerSerial xmlX509IssuerSerial = new XMLX509IssuerSerial(context.objectToSign, context.signerCert);
            x509Data.add(xmlX509IssuerSerial);
            x509Data.add(new XMLX509SubjectName(context.objectToSign, context.signerCert));
            String skiBase64;
            String x509dataSelector = null;
            try {
                // The SKI selects the X509Data in the KeyInfo filter below, for example
                // "ds:X509SKI='<base64 value>'". A certificate for which Santuario cannot build an
                // SKI raises XMLSecurityException, and the position "1" is used instead.
                XMLX509SKI xmlX509SKI = new XMLX509SKI(context.objectToSign, context.signerCert);
                skiBase64 = xmlX509SKI.getTextFromTextChild();
                x509Data.add(xmlX509SKI);
                x509dataSelector = "ds:X509SKI='" + skiBase64 + "'";
            } catch (XMLSecurityException ex) {
                // no SKI available: select the first X509Data
                x509dataSelector = "1";
            }

            KeyInfo keyInfo = context.sig.getKeyInfo();
            keyInfo.setId(XMLToolkit.createId("KeyInfo", context.usedIDs));
            context.refKeyInfoId = XMLToolkit.createId("refKeyInfo", context.usedIDs);

            context.mapUriFileURLs = new HashMap<>();
            context.mapUriDocuments = new HashMap<>();
            context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + keyInfo.getId(), keyInfo.getElement());

            LOG.debug("signature type: {}", context.signatureType);
            // Enveloped documents are mapped under the empty URI and enveloping ones under
            // "#objectId". Other types add no entries here; their documents are referenced by URI
            // in the loop below.
            switch (context.signatureType) {
                case ENVELOPED:
                    // add all documents (never more than one)
                    for (ToSignDocument toSignDocument : context.mapUriUOMDocuments.values()) {
                        context.mapUriDocuments.put("", toSignDocument.w3Document);
                    }
                    break;
                case ENVELOPING:
                    for (ToSignDocument toSignDocument : context.mapUriUOMDocuments.values()) {
                        context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + toSignDocument.objectType.getId(),
                                                    toSignDocument.w3Document);
                    }
                    break;
            }

            // Santuario @Id and IDRef resolution
            context.sig.addResourceResolver(new XMLResourceResolver(context));

            // Shared exclusive canonicalisation transform for object references without their own
            // transforms and for the SignedProperties reference.
            Transforms transforms = new Transforms(context.objectToSign);
            transforms.addTransform(canonicalizationURI);

            Transforms keyInfoTransforms = new Transforms(context.objectToSign);

            // Important for signature structure
            context.sig.getElement().appendChild(keyInfo.getElement());
            // KeyInfo and its first X509Data must be attached in the signature tree, and the
            // signature attached to the document, for the XPath filter and the "#KeyInfo"
            // reference to find them.
            keyInfo.getElement().appendChild(keyInfo.itemX509Data(0).getElement());
            // objectToSign was created empty in this method, so the signature normally becomes its
            // document element.
            if (context.objectToSign.getDocumentElement() == null) {
                // the signature becomes the document element
                context.objectToSign.appendChild(context.sig.getElement());
            } else {
                context.objectToSign.getDocumentElement().appendChild(context.sig.getElement());
            }

            // The filter-2 intersect keeps only the chosen X509Data of this KeyInfo; for example,
            // "//ds:KeyInfo[@Id='K1']/ds:X509Data[1]" when no SKI exists. The canonicalisation
            // transform runs after the filter.
            if (context.signKeyInfoRequired) {
                // the KeyInfo is signed if no xades:SigningCertificate signed property is present
                XPath2FilterContainer xpath2C = XPath2FilterContainer.newInstanceIntersect(context.sig.getDocument(),
                                                                                           "//ds:KeyInfo[@Id='"
                                                                                                + keyInfo.getId()
                                                                                                + "']/ds:X509Data["
                                                                                                + x509dataSelector
                                                                                                + "]");
                keyInfoTransforms.addTransform("http://www.w3.org/2002/06/xmldsig-filter2", xpath2C.getElement());
            }
            keyInfoTransforms.addTransform(canonicalizationURI);

            // The reference carries refKeyInfoId, which the KeyInfo DataObjectFormat created in
            // applySignedProperties points to.
            if (context.signKeyInfoRequired) {
                context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + keyInfo.getId(),
                                        keyInfoTransforms,
                                        context.algoIdDigest,
                                        context.refKeyInfoId,
                                        null);
            }

            // sign all documents
            for (ToSignDocument toSignDocument : context.mapUriUOMDocuments.values()) {

                // Three reference shapes. A document with neither URI nor object is the enveloped
                // one: reference "" with the enveloped-signature transform, so the signature
                // removes itself before digesting. A wrapped object gets "#objectId" with
                // canonicalisation. A URI document is referenced as is, without transforms.
                if (toSignDocument.uri == null) {
                    if (toSignDocument.objectType == null) {
                        Transforms ltransforms = new Transforms(context.objectToSign);
                        ltransforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
                        ltransforms.addTransform(canonicalizationURI);
                        context.sig.addDocument("",
                                                ltransforms,
                                                context.algoIdDigest,
                                                toSignDocument.refIdObjectToSign,
                                                "");
                    } else {
                        Transforms ltransforms = transforms;
                        // Documents flagged for canonicalisation get their own Transforms
                        // instance; the others share the one created above.
                        if (toSignDocument.addCanonicalizationTranforms) {
                            ltransforms = new Transforms(context.objectToSign);
                            ltransforms.addTransform(canonicalizationURI);
                        }
                        context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + toSignDocument.objectType.getId(),
                                                ltransforms,
                                                context.algoIdDigest,
                                                toSignDocument.refIdObjectToSign,
                                                null);
                    }
                } else {
                    context.sig.addDocument(toSignDocument.uri, null, context.algoIdDigest, toSignDocument.refIdObjectToSign, null);
                }
            }

            // apply signed properties
            applySignedProperties(context);

            // add the (to be signed) xades:SignedProperties to the "mapUriDocuments"
            context.mapUriDocuments.put(XML_LOCAL_IDREF_PREFIX + context.signedProperties.getId(),
                                        context.signedPropertiesNode);
            // ...and manually add it to the signature (again)
            context.sig.addDocument(XML_LOCAL_IDREF_PREFIX + context.signedProperties.getId(),
                                    transforms,
                                    context.algoIdDigest,
                                    null,
                                    XADES_REFERENCE_TYPES_SIGNED_PROPERTIES.get(0));
        } catch (CoreException ce) {
            // Transform and signature exceptions subclass XMLSecurityException and are caught
            // first; all are reported as SIGNING_PREPARE.
            throw ce;
        } catch (TransformationException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign with Santuario transform exception: " + t.getMessage(),
                                            t);
        } catch (XMLSignatureException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign with Santuario signature exception: " + t.getMessage(),
                                            t);
        } catch (XMLSecurityException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign with Santuario security exception: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw handleUnknownExceptions(Failure.SIGNING_PREPARE, type, t);
        } finally {
            LOG.debug("{} sign prepared", type);
        }

        try {
            LOG.debug("{} sign processing ...", type);

            // Create signature
            LOG.debug("Start signing");
            // The canonical SignedInfo bytes are only published when the environment can carry
            // them.
            byte[] dtbs = getDtbs(context.sig.getSignedInfo());
            if (context.env instanceof DtbsDocumentsTransportEnvironment) {
                context.env.setDtbs(dtbs);
            }
            context.sig.sign(context.privateKeyResource);
            LOG.debug("Finished signing");

            // add UnsignedSignatureProperties
            applyUnsignedProperties(context);

            // Must follow applyUnsignedProperties, because it marshals
            // context.qualifyingProperties including the unsigned part.
            adesPostSignModifyXMLSteps(context, db);

            LOG.debug("{} signature created", type);

            LOG.debug("prepare response...");
            List<SignedData> signedDatas = null;
            try {
                signedDatas = new ArrayList<>();
                // The output is context.targetDoc: the original document for enveloped signatures,
                // otherwise the new document rooted at the Signature.
                signedDatas.add(new SimpleSignedData(signRequest.getDataToBeSigned().get(0).getDocuments(),
                                                     new XMLDocumentImpl("signed-" + context.firstToSignDocument.document.getId()
                                                                         + "-signed",
                                                                         "signed-"
                                                                                          + context.firstToSignDocument.document.getContentType(),
                                                                         CSLDocumentDataHandler.createXMLDOMDocumentDataHandler(context.targetDoc,
                                                                                                                                env))));
            } finally {
                LOG.debug("response prepared");
            }

            return new SignedDataResponseImpl(signedDatas);
        } catch (CoreException ce) {
            throw ce;
        } catch (org.w3c.dom.DOMException t) {
            // DOM and Santuario errors here are still reported as SIGNING_PREPARE; any other
            // failure is SIGNING_FAILED.
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to sign with xml dom exception: " + t.getMessage(),
                                            t);

        } catch (XMLSignatureException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to sign with Santuario signature exception: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to sign: " + t.getMessage(), t);
        } finally {
            LOG.debug("{} sign finished", type);
        }
    }

    /**
     * Returns the bytes the signature value is computed over. It first fills all DigestValue
     * elements, then canonicalises the SignedInfo with its own canonicalisation method. An
     * InclusiveNamespaces prefix list is applied when present. Any failure becomes an unchecked
     * IllegalStateException, which the sign methods catch through their generic handlers.
     */
    public static byte[] getDtbs(SignedInfo signedInfo) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            signedInfo.generateDigestValues();
            Canonicalizer c14nizer = Canonicalizer.getInstance(signedInfo.getCanonicalizationMethodURI());
            String inclusiveNamespaces = signedInfo.getInclusiveNamespaces();
            if (inclusiveNamespaces == null) {
                c14nizer.canonicalizeSubtree(signedInfo.getElement(), baos);
            } else {
                c14nizer.canonicalizeSubtree(signedInfo.getElement(), inclusiveNamespaces, baos);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("failed to compute data to be signed: " + e.getMessage(), e);
        }
    }

    /**
     * Builds the final DOM: the QualifyingProperties are marshalled once more, now with unsigned
     * properties, and wrapped in an object element. A deep copy of the signed Signature with that
     * object appended goes into a new document. The SignedProperties digested during signing came
     * from the copy built in applySignedProperties from the same JAXB object. The signature type
     * then decides where the signature ends up.
     */
    private void adesPostSignModifyXMLSteps(XMLSigningContext context,
                                            DocumentBuilder db) throws CoreException, XPathExpressionException {
        // modifies the XML document
        // creates the "qualifying properties" (XAdES related data: the qualifying properties are added to the
        // Signature node)
        try {
            ObjectType qualifyingPropertiesObject = XMLToolkit.createObject(null,
                                                                            null,
                                                                            XMLToolkit.jaxbToElement(context.qualifyingProperties),
                                                                            context.usedIDs);
            context.docQualifiedProps = XMLToolkit.jaxbToDocument(qualifyingPropertiesObject,
                                                                  org.etsi.uri._01903.v1_4.ObjectFactory.class.getPackage()
                                                                                                              .getName());
        } catch (JAXBException t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create QualifyingProperties node at jaxb: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to create QualifyingProperties node: " + t.getMessage(),
                                            t);
        }

        // context.sigNode belongs to this new document, so it must be imported again before it can
        // go into another document.
        context.targetDoc = db.newDocument();
        Element sigElement = context.sig.getElement();
        context.sigNode = context.targetDoc.importNode(sigElement, true);
        context.targetDoc.appendChild(context.sigNode);
        // add the "qualifying properties" node to the XML signature
        context.sigNode.appendChild(context.targetDoc.importNode(context.docQualifiedProps.getDocumentElement(), true));

        switch (context.signatureType) {
            case ENVELOPED:
                // add signatureNode into the original doc
                ToSignDocument signedDocument = context.mapUriUOMDocuments.values()
                                                                          .iterator()
                                                                          .next();
                // By default the signature is appended to the root element;
                // setupSignatureNodeTargetLocation may choose another node.
                context.signatureTargetNode = signedDocument.w3Document.getDocumentElement();

                SignOptions signOptions = context.getSignOptions();

                insertSignatureNode(context, signOptions);

                // For enveloped signatures the output is the original document, now containing the
                // signature.
                context.targetDoc = signedDocument.w3Document;
                break;
            // A detached signature is returned alone, as the new document rooted at the Signature.
            case DETACHED:
                break;
            default:
                // add all referenced docs into the Signature node
                for (ToSignDocument toSignDocument : context.mapUriUOMDocuments.values()) {
                    // Copies each referenced document's root element into the Signature; documents
                    // without a parsed DOM are skipped.
                    if (toSignDocument.w3Document != null) {
                        context.sigNode.appendChild(context.targetDoc.importNode(toSignDocument.w3Document.getDocumentElement(),
                                                                                 true));
                    }
                }
                break;
        }
    }

    /**
     * Imports a deep copy of the signature into the first document and places it before the target
     * node as a sibling, or appends it as the last child of the target. The enveloped-signature
     * transform removes it again when the reference is digested.
     */
    private void insertSignatureNode(XMLSigningContext context,
                                     SignOptions signOptions) throws CoreException, XPathExpressionException {
        org.w3c.dom.Document document = context.firstToSignDocument.w3Document;

        setupSignatureNodeTargetLocation(context, signOptions, document);

        context.sigNode = document.importNode(context.sigNode, true);
        if (context.insert) {
            context.signatureTargetNode.getParentNode().insertBefore(context.sigNode, context.signatureTargetNode);
        } else {
            context.signatureTargetNode.appendChild(context.sigNode);
        }
    }

    /**
     * Only XMLSignEnvelopedOptionsImpl can move the signature; without it, or with a null or empty
     * location, signatureTargetNode stays the root element and insert stays false.
     */
    private void setupSignatureNodeTargetLocation(XMLSigningContext context, SignOptions signOptions,
                                                  org.w3c.dom.Document document) throws CoreException, XPathExpressionException {
        context.insert = false;

        if (XMLSignEnvelopedOptionsImpl.class.isInstance(signOptions)) {
            context.rawSignatureNodeTargetLocation = XMLSignEnvelopedOptionsImpl.class.cast(signOptions)
                                                                                      .getSignatureNodeTargetLocation();
            context.signatureNodeTargetLocation = context.rawSignatureNodeTargetLocation;

            if (context.rawSignatureNodeTargetLocation != null && !context.rawSignatureNodeTargetLocation.isEmpty()) {
                // A trailing "/parent::*" means "insert before the matched node". For example,
                // "/a/b/parent::*" evaluates "/a/b" and places the signature before the first b;
                // without the suffix the signature is appended inside the first match.
                context.insert = context.rawSignatureNodeTargetLocation.endsWith("/parent::*");

                if (context.insert) {
                    context.signatureNodeTargetLocation = context.signatureNodeTargetLocation.substring(0, context.signatureNodeTargetLocation.length()
                                                                                                           - "/parent::*".length());
                }

                XPathExpression xpath = null;
                try {
                    // Prefixes in the expression are resolved from namespace declarations of the
                    // document.
                    xpath = XMLToolkit.createXPathEpression(context.signatureNodeTargetLocation,
                                                            XMLToolkit.createNamespaceContext(document));
                } catch (XPathExpressionException t) {
                    throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                                    "building XPathExpression failed: "
                                                                                      + context.rawSignatureNodeTargetLocation
                                                                                      + "/"
                                                                                      + context.signatureNodeTargetLocation
                                                                                      + ", insert: "
                                                                                      + context.insert + ", "
                                                                                      + t.getMessage(),
                                                    t);
                }
                // Only the first matching node in the result is used; no match fails with
                // SIGNING_FAILED.
                NodeList nodeList = (NodeList) xpath.evaluate(document, XPathConstants.NODESET);
                if (nodeList == null || nodeList.getLength() == 0) {
                    throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                                    "can not locate target to add signature node to: "
                                                                                                       + context.rawSignatureNodeTargetLocation
                                                                                                       + "/"
                                                                                                       + context.signatureNodeTargetLocation
                                                                                                       + ", insert: "
                                                                                                       + context.insert);
                }
                context.signatureTargetNode = nodeList.item(0);

                // A sibling cannot be inserted before the root element, so a root target always
                // falls back to appending inside it.
                context.insert &= document.getDocumentElement() != context.signatureTargetNode;
            }
        }
    }

    private void applyUnsignedProperties(XMLSigningContext context, DataObjectFormatType... dataObjects)
                                                                                                        throws CoreException {
        // Requires the QualifyingProperties built by applySignedProperties, so it must run after
        // that and after signing.
        if (context.qualifyingProperties == null) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED, "no qualifying properties present");
        }
        // Unsigned containers are only created when the signer actually requests unsigned
        // properties.
        UnsignedProperties externalUnsignedProperties = context.signerInfo.getUnsignedProperties();
        if (externalUnsignedProperties != null && !externalUnsignedProperties.isEmpty()) {
            ObjectFactory xadesObjectFactory = new ObjectFactory();
            // Creates UnsignedProperties with empty UnsignedSignatureProperties if it is missing.
            // The data object properties may still be null when they are passed on.
            if (context.qualifyingProperties.getUnsignedProperties() == null) {
                context.unsignedProperties = xadesObjectFactory.createUnsignedPropertiesType();
                context.unsignedProperties.setUnsignedSignatureProperties(xadesObjectFactory.createUnsignedSignaturePropertiesType());
                context.qualifyingProperties.setUnsignedProperties(context.unsignedProperties);
            }
            UnsignedSignaturePropertiesType unsignedSignatureProperties = context.qualifyingProperties.getUnsignedProperties()
                                                                                                      .getUnsignedSignatureProperties();
            UnsignedDataObjectPropertiesType unsignedDataObjectProperties = context.qualifyingProperties.getUnsignedProperties()
                                                                                                        .getUnsignedDataObjectProperties();

            processUnsignedProperties(unsignedSignatureProperties,
                                      unsignedDataObjectProperties,
                                      externalUnsignedProperties,
                                      context);
        }
        if (LOG.isDebugEnabled() && dataObjects != null) {
            LOG.debug(String.format("data objects: %d", dataObjects.length));
        }
    }

    private void processUnsignedProperties(UnsignedSignaturePropertiesType unsignedSignatureProperties,
                                           UnsignedDataObjectPropertiesType unsignedDataObjectProperties,
                                           UnsignedProperties externalUnsignedProperties,
                                           XMLSigningContext context) throws CoreException {
        try {
            if (externalUnsignedProperties != null && !externalUnsignedProperties.isEmpty()) {
                for (UnsignedProperty unsignedProperty : externalUnsignedProperties) {
                    // Properties with the data-object marker go to the unsigned data object list;
                    // all others go to the unsigned signature properties.
                    boolean isDataObjectProperty = unsignedProperty instanceof XMLDataObjectPropertiesMarker;

                    Node nodeValue = applyValue(context,
                                                unsignedProperty,
                                                isDataObjectProperty,
                                                XMLUnsignedProperty.class,
                                                unsignedDataObjectProperties,
                                                unsignedSignatureProperties);
                    // A non-null node means applyValue could not insert the value itself, so it is
                    // wrapped in an AnyType and appended to the matching list.
                    if (nodeValue != null) {
                        ObjectFactory xadesObjectFactory = new ObjectFactory();
                        AnyType any = xadesObjectFactory.createAnyType();
                        any.getContent().add(nodeValue);
                        if (isDataObjectProperty) {
                            unsignedDataObjectProperties.getUnsignedDataObjectProperty().add(any);
                        } else {
                            unsignedSignatureProperties.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs().add(any);
                        }
                    }
                }
            }
        } catch (IOException t) {
            // Failures are reported as SIGNING_FAILED because unsigned properties are only
            // processed after signing.
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to process unsigned properties with io exception: "
                                                                                                         + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_FAILED,
                                            "failed to process unsigned properties: " + t.getMessage(),
                                            t);
        }
    }

    /**
     * Writes one signed or unsigned property into the JAXB structures. A SigningTime on signed
     * signature properties is set directly. Other properties are encoded, turned into an AnyType
     * where they are nodes or XML properties, and inserted by reflection. It returns null once
     * inserted; a node is returned only when no encoded value remained, for the caller to wrap.
     * All failures surface as IOException.
     */
    private Node applyValue(XMLSigningContext context,
                            SignProperty xmlProperty,
                            boolean dataObjectProperty,
                            Class<? extends XMLProperty> xmlPropertyClass,
                            Object dataObjectProperties,
                            Object signedUnsignedProperties) throws IOException {
        try {
            Node nodeValue = null;
            Object encodedProperty = null;
            if (!dataObjectProperty // Data Object Property
                && xmlProperty instanceof SigningTime
                && signedUnsignedProperties instanceof SignedSignaturePropertiesType) { // Signed Signature Property
                try {
                    long time = ((SigningTime) xmlProperty).getAny().getTime().getTime();
                    // For some reasons, we must have a rounded milliseconds, without any fraction, due validation breaks
                    // otherwise.
                    // Perhaps we have to consider unrounded milliseconds over the complete signing workflow,
                    // from the beginning - but we currently don't.
                    time -= (time % 1000);
                    ((SignedSignaturePropertiesType) signedUnsignedProperties).setSigningTime(XMLToolkit.toXMLGregorianCalendar(new Date(time)));
                } catch (DatatypeConfigurationException e1) {
                    throw new IOException("property conversion failed: " + encodedProperty + " / "
                                          + xmlProperty.getClass().getName(), e1);
                }
            } else {

                if (xmlProperty instanceof XMLProperty) {
                    // no need to fire: just wrap the XML Property
                    nodeValue = ((XMLProperty) xmlProperty).getValue();
                    encodedProperty = XMLToolkit.toXAdESAnyType(nodeValue);
                } else {
                    // Non-XML properties are encoded by the converter manager, which may return a
                    // DOM node, an XMLProperty or a JAXB value.
                    encodedProperty = adesPropsConverter.encode(xmlProperty, context);
                }

                if (encodedProperty instanceof Node) {
                    nodeValue = (Node) encodedProperty;
                    encodedProperty = XMLToolkit.toXAdESAnyType(nodeValue);
                } else if (encodedProperty instanceof XMLProperty) {
                    nodeValue = ((XMLProperty) encodedProperty).getValue();
                    encodedProperty = XMLToolkit.toXAdESAnyType(nodeValue);
                }

                // The second normalisation covers values of the expected property class,
                // XMLSignedProperty or XMLUnsignedProperty, which the converter may return.
                boolean matchingMethodUsed = false;
                if (encodedProperty instanceof Node) {
                    nodeValue = (Node) encodedProperty;
                    encodedProperty = XMLToolkit.toXAdESAnyType(nodeValue);
                } else if (xmlPropertyClass.isInstance(encodedProperty)) {
                    nodeValue = xmlPropertyClass.cast(encodedProperty).getValue();
                    encodedProperty = XMLToolkit.toXAdESAnyType(nodeValue);
                }
                if (encodedProperty != null) {
                    // Data object properties go into the data object container, all others into
                    // the signature properties container.
                    Object object = dataObjectProperty ? dataObjectProperties : signedUnsignedProperties;
                    // search method(s) to insert the property
                    for (Method method : object.getClass().getDeclaredMethods()) {
                        // The target member is found by the exact runtime class of the encoded
                        // value. It is either a one-argument setter of that type, or a no-argument
                        // getter returning a List whose generic signature names that class, such
                        // as List<...AnyType>. Subclasses do not match. getDeclaredMethods has no
                        // defined order, so with several candidates the first one returned wins.
                        if (method.getName().startsWith("set") && method.getParameterTypes() != null
                            && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].equals(encodedProperty.getClass())) { // setters
                            method.invoke(object, encodedProperty);
                            matchingMethodUsed = true;
                            break;
                        } else if (method.getName().startsWith("get") && method.getParameterTypes() != null
                                   && method.getParameterTypes().length == 0
                                   && method.getReturnType().equals(List.class)
                                   && method.getGenericReturnType().toString().contains("<"
                                                                                        + encodedProperty.getClass().getName()
                                                                                        + ">")) { // getters
                            ((List<Object>) method.invoke(object)).add(encodedProperty);
                            matchingMethodUsed = true;
                            break;
                        }
                    }
                    // A value that no member accepts is rejected rather than silently dropped.
                    if (!matchingMethodUsed) {
                        throw new IOException("encoded property not supported: " + encodedProperty + " / "
                                              + encodedProperty.getClass().getName());
                    }
                    nodeValue = null;
                }
            }
            return nodeValue;
        } catch (IOException t) {
            throw t;
        } catch (IllegalAccessException t) {
            throw new IOException("failed with illegal access exception: " + t.getMessage(), t);
        } catch (InvocationTargetException t) {
            throw new IOException("failed with invocation target exception: " + t.getMessage(), t);
        } catch (IllegalArgumentException t) {
            throw new IOException("failed to process unsigned properties with illegal argument exception: "
                                  + t.getMessage(),
                                  t);
        } catch (Exception t) {
            throw new IOException("failed to process unsigned properties with not expected exception: " + t.getMessage(),
                                  t);
        }
    }

    /**
     * Builds a new QualifyingProperties targeting "#<signature Id>", with SignedProperties holding
     * a signing time. It adds one DataObjectFormat for the KeyInfo when it is signed, one per
     * document and one per extra data object, and folds in the signer's external signed
     * properties. The result is marshalled to DOM, and its SignedProperties node is what the
     * "#SignedProperties" reference resolves to.
     */
    private void applySignedProperties(XMLSigningContext context, DataObjectFormatType... dataObjects)
                                                                                                      throws CSLSignatureException {
        try {
            ObjectFactory xadesObjectFactory = new ObjectFactory();
            context.qualifyingProperties = xadesObjectFactory.createQualifyingPropertiesType();
            context.qualifyingProperties.setId(XMLToolkit.createId("QualifyingProperties", context.usedIDs));
            context.qualifyingProperties.setTarget(XML_LOCAL_IDREF_PREFIX + context.sig.getId());

            context.signedProperties = xadesObjectFactory.createSignedPropertiesType();
            SignedPropertiesType signedProperties = context.signedProperties;
            signedProperties.setId(XMLToolkit.createId("SignedProperties", context.usedIDs));
            context.qualifyingProperties.setSignedProperties(signedProperties);

            SignedSignaturePropertiesType signedSignatureProperties = xadesObjectFactory.createSignedSignaturePropertiesType();
            signedSignatureProperties.setId(XMLToolkit.createId("SignedSignatureProperties", context.usedIDs));
            // add signing time
            addSigningTime(signedSignatureProperties);

            // external signed properties
            SignedProperties externalSignedProperties = context.signerInfo.getSignedProperties();

            SignedDataObjectPropertiesType signedDataObjectProperties = xadesObjectFactory.createSignedDataObjectPropertiesType();
            // DataObjectFormat element for the signature's ds:KeyInfo
            if (context.signKeyInfoRequired) {
                DataObjectFormatType dataObjectFormatKeyInfo = xadesObjectFactory.createDataObjectFormatType();
                // ObjectReference points to the KeyInfo Reference Id, not to the KeyInfo element.
                dataObjectFormatKeyInfo.setObjectReference(XML_LOCAL_IDREF_PREFIX + context.refKeyInfoId);
                dataObjectFormatKeyInfo.setMimeType("application/xml");
                signedDataObjectProperties.getDataObjectFormat().add(dataObjectFormatKeyInfo);
            }

            signedProperties.setSignedDataObjectProperties(signedDataObjectProperties);

            // collect the reference ids of the documents to sign
            context.docReferencesSet = toRefSet(context.mapUriUOMDocuments.values());

            // get information from external signed properties
            processSignedProperties(context.signerCert, signedSignatureProperties,
                                    signedDataObjectProperties,
                                    externalSignedProperties,
                                    context);

            signedProperties.setSignedSignatureProperties(signedSignatureProperties);
            // get information from documents
            for (ToSignDocument toSignDocument : context.mapUriUOMDocuments.values()) {
                // Each document contributes its own prepared DataObjectFormat; the counter path
                // cleared the document map, so it adds none here.
                signedDataObjectProperties.getDataObjectFormat().add(toSignDocument.dataObjectFormat);
            }

            // add the given dataObjects if they exist
            if (dataObjects != null) {
                for (DataObjectFormatType dataObject : dataObjects) {
                    signedDataObjectProperties.getDataObjectFormat().add(dataObject);
                }
            }

            // Both lookups below search this marshalled copy, so the stored nodes belong to
            // docQualifiedProps, not to the signature document.
            org.w3c.dom.Document docQualifiedProps = addQualifyingPropertesNode(context);

            addSignedPropertiesNode(context, docQualifiedProps);
            addSignedSignaturePropertiesNode(context, docQualifiedProps);
        } catch (CSLSignatureException t) {
            // Already mapped failures pass through; everything else becomes SIGNING_PREPARE.
            throw t;
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to prepare sign at preparing XAdES related nodes or processing signed properties nodes: "
                                                                                                                                              + t.getMessage(),
                                            t);
        }
    }

    /**
     * Uses the current local time with full milliseconds. A SigningTime signed property processed
     * later by applyValue overwrites this value with a time rounded to whole seconds.
     */
    private void addSigningTime(SignedSignaturePropertiesType signedSignatureProperties) throws CSLSignatureException {
        // add signing time
        GregorianCalendar gregory = new GregorianCalendar();
        gregory.setTime(new Date());
        try {
            signedSignatureProperties.setSigningTime(DatatypeFactory.newInstance()
                                                                    .newXMLGregorianCalendar(gregory));
        } catch (DatatypeConfigurationException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE, "failed to generate signing date", t);
        }
    }

    /**
     * Creates the qualifyingProperties node.
     * <p>
     * The returned document aggregates and manages the internal XAdES DOM of qualifyingProperties.
     *
     * @param context
     *            the XMLSigningContext
     * @return the Document of qualifyingProperties
     * @throws CSLSignatureException
     *             if the qualifyingProperties node can not be created
     */
    private org.w3c.dom.Document addQualifyingPropertesNode(XMLSigningContext context) throws CSLSignatureException {
        // Wraps the JAXB QualifyingProperties in an object element, using usedIDs so any new Id
        // stays unique, and marshals it with the XAdES v1.4 context.
        ObjectType qualifyingPropertiesObject = XMLToolkit.createObject(null,
                                                                        null,
                                                                        XMLToolkit.jaxbToElement(context.qualifyingProperties),
                                                                        context.usedIDs);
        org.w3c.dom.Document docQualifiedProps = null;
        try {
            docQualifiedProps = XMLToolkit.jaxbToDocument(qualifyingPropertiesObject,
                                                          org.etsi.uri._01903.v1_4.ObjectFactory.class.getPackage()
                                                                                                      .getName());
        } catch (JAXBException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to create QualifyingProperties node at jaxb: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to create QualifyingProperties node: " + t.getMessage(),
                                            t);
        }
        return docQualifiedProps;
    }

    /**
     * local-name() matches SignedProperties regardless of prefix or XAdES version. The first match
     * in document order is kept, and no match leaves the node null.
     */
    private void addSignedPropertiesNode(XMLSigningContext context, org.w3c.dom.Document docQualifiedProps)
                                                                                                           throws CSLSignatureException {
        // Creating a node for enclosed SignedProperties
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            context.signedPropertiesNode = (Node) xPath.compile("//child::*[local-name()='SignedProperties']")
                                                       .evaluate(docQualifiedProps.getDocumentElement(),
                                                                 XPathConstants.NODE);
        } catch (XPathExpressionException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to find SignedProperties node at xpath: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to context SignedProperties node: " + t.getMessage(),
                                            t);
        }
    }

    /**
     * Same lookup for SignedSignatureProperties, stored for later access through the context.
     */
    private void addSignedSignaturePropertiesNode(XMLSigningContext context, org.w3c.dom.Document docQualifiedProps)
                                                                                                                    throws CSLSignatureException {
        // Creating the node for enclosed SignedSignatureProperties
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            context.signedSignaturePropertiesNode = (Node) xPath.compile("//child::*[local-name()='SignedSignatureProperties']")
                                                                .evaluate(docQualifiedProps.getDocumentElement(),
                                                                          XPathConstants.NODE);
        } catch (XPathExpressionException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to create SignedSignatureProperties node at xpath: "
                                                                                                        + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to context SignedSignatureProperties node: " + t.getMessage(),
                                            t);
        }
    }

    /**
     * LinkedHashSet keeps the documents' iteration order and keeps each reference Id only once, so
     * duplicate Ids collapse to one entry.
     */
    private Set<String> toRefSet(Collection<ToSignDocument> values) {
        Set<String> result = new LinkedHashSet<>();
        for (ToSignDocument value : values) {
            result.add(value.refIdObjectToSign);
        }
        return result;
    }

    /**
     * For each external signed property, a SigningCertificate without CertIDs first gets one built
     * from the signer certificate and the context digest algorithm, which changes the caller's
     * property. Each property then goes through applyValue with XMLSignedProperty as the expected
     * class. Nodes it cannot place are wrapped in AnyType and appended to the any list of the data
     * object or signature properties. Failures are reported as SIGNING_PREPARE.
     */
    private void processSignedProperties(X509Certificate cert,
                                         SignedSignaturePropertiesType signedSignatureProperties,
                                         SignedDataObjectPropertiesType signedDataObjectProperties,
                                         SignedProperties externalSignedProperties,
                                         XMLSigningContext context) throws CSLSignatureException {
        try {
            if (externalSignedProperties != null && !externalSignedProperties.isEmpty()) {
                for (SignedProperty signedProperty : externalSignedProperties) {
                    if (signedProperty instanceof SigningCertificate) {
                        SigningCertificate sc = (SigningCertificate) signedProperty;
                        if (sc.getCertIDs() == null || sc.getCertIDs().isEmpty()) {
                            sc.setCertIDs(Arrays.asList(new CertID[] { new CertID(context.algoIdDigest, cert) }));
                        }
                    }

                    // The data-object marker decides between the signed data object properties and
                    // the signed signature properties.
                    boolean isDataObjectProperty = signedProperty instanceof XMLDataObjectPropertiesMarker;

                    Node nodeValue = applyValue(context, signedProperty, isDataObjectProperty,
                                                XMLSignedProperty.class,
                                                signedDataObjectProperties,
                                                signedSignatureProperties);
                    if (nodeValue != null) {
                        ObjectFactory xadesObjectFactory = new ObjectFactory();
                        AnyType any = xadesObjectFactory.createAnyType();
                        any.getContent().add(nodeValue);
                        if (isDataObjectProperty) {
                            signedDataObjectProperties.getAny().add(any);
                        } else {
                            signedSignatureProperties.getAny().add(any);
                        }
                    }
                }
            }
        } catch (IOException t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to sign with io exception: " + t.getMessage(),
                                            t);
        } catch (Exception t) {
            throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                            "failed to sign with not expected exception: " + t.getMessage(),
                                            t);
        }
    }

}
