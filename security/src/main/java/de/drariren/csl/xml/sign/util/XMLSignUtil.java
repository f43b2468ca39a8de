/*
 * Builds XML signature requests in detached, enveloped and enveloping form and sends them for
 * signing. Each form has a client variant, which signs through CSLClientApi with a
 * PrivateKeyResourceImpl, and a server variant, which signs through CSLServerApi with a
 * PrivateKeyResourceReference. Every sign method runs the same steps: build one SignerInfo, build
 * SignOptions for the SIGN_XML plugin, take the given documents or one made by makeDocument, and
 * pass one SignatureRequest to sign. The class keeps no mutable state, and each call creates its
 * own builders, sets and documents.
 */
package de.drariren.csl.xml.sign.util;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.client.CSLClientApi;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.impl.DocumentImpl;
import de.drariren.csl.uom.impl.FileReferenceResolver;
import de.drariren.csl.uom.impl.UnparsedDocument;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.server.CSLServerApi;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.util.SimpleURLDataHandler;
import de.drariren.csl.xml.sign.doc.XMLDocument;
import de.drariren.csl.xml.sign.doc.impl.XMLDocumentImpl;
import de.drariren.csl.xml.sign.impl.XMLSignEnvelopedOptionsImpl;
import de.drariren.csl.xml.sign.impl.XMLSignEnvelopingOptionsImpl;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Holder for static helpers only; the private constructor below blocks instances, so every member
 * is used through the class name.
 */
public class XMLSignUtil
{

  /**
   * no instance
   */
  private XMLSignUtil()
  {

  }

  /**
   * {@value}
   */
  public static final String RESOURCE_FILE_PROTOCOL = "file:/"; //$NON-NLS-1$

  /**
   * Default XAdES sign policy
   */
  public static final SignPolicy DEFAULT_XADES_SIGN_POLICY = AdESSignCreationPolicy.AdES_B_B;


  /**
   * Pairs a selectable property encoding with the ConstraintSignPolicy.EncodingConstraint that
   * ends up in the SigningCertificate property built by the sign methods.
   */
  public static enum SignPropertyEncoding
  {
    /**
     * The BES constant maps to the ETSI_TS constraint, not to a constraint of the same name, so
     * valueOf(ETSI_TS) returns ETSI_BES.
     */
    ETSI_BES(ConstraintSignPolicy.EncodingConstraint.ETSI_TS),
    ETSI_EN(ConstraintSignPolicy.EncodingConstraint.ETSI_EN);

    /**
     * These two constants repeat the constraints the enum constants carry, so callers can use a
     * constraint directly without going through an enum value.
     */
    public static final ConstraintSignPolicy.EncodingConstraint VALUE_ETSI_BES = ConstraintSignPolicy.EncodingConstraint.ETSI_TS;
    public static final ConstraintSignPolicy.EncodingConstraint VALUE_ETSI_EN = ConstraintSignPolicy.EncodingConstraint.ETSI_EN;

    /**
     * Fixed at construction; every sign method reads it through getEncoding() when it adds a
     * SigningCertificate property.
     */
    private final ConstraintSignPolicy.EncodingConstraint encoding;

    private SignPropertyEncoding(ConstraintSignPolicy.EncodingConstraint encoding)
    {
      this.encoding = encoding;
    }

    public ConstraintSignPolicy.EncodingConstraint getEncoding()
    {
      return encoding;
    }

    @Override
    public String toString()
    {
      // Appends the constraint to the constant name, for example ETSI_EN followed by the ETSI_EN
      // constraint in parentheses, so log output shows both values.
      return super.toString() + " (" + getEncoding() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Reverse lookup from constraint to enum constant, an overload beside the implicit
     * valueOf(String); it returns null when nothing matches, which includes a null argument, so
     * callers must check the result.
     */
    public static SignPropertyEncoding valueOf(ConstraintSignPolicy.EncodingConstraint encoding)
    {
      // Compares by identity over both constants in declaration order; the two constants carry
      // different constraints, so at most one can match.
      for (SignPropertyEncoding signPropertyEncoding : values()) {
        if (signPropertyEncoding.getEncoding() == encoding) {
          return signPropertyEncoding;
        }
      }
      return null;
    }
  }

  /**
   * Turns a resource string into a Document to be signed, with an id of the form "ObjectToSign-"
   * plus a random UUID, so two calls for the same resource give different ids. Strings starting
   * with "file:/" are read as files; any other string is handed to SimpleURLDataHandler as it is.
   */
  public static Document makeDocument(String resource, boolean asXMLDocument, ReferenceResolver defaultReferenceResolver,
                                      Environment env) throws IOException
  {
    if (resource.startsWith(RESOURCE_FILE_PROTOCOL)) {
      File fileToSign = null;
      try {
        // Only URISyntaxException is wrapped as IOException; new File(URI) throws
        // IllegalArgumentException for a URI it cannot map to a file, for example one with a query
        // part, and that exception passes through uncaught.
        fileToSign = new File(new URI(resource));
      } catch (URISyntaxException e) {
        throw new IOException("URI syntax error: " + e.getMessage(), e); //$NON-NLS-1$
      }
      DataHandler fileDataHandler = new DataHandler(new FileDataSource(fileToSign));
      // Resolves relative references from the file's own directory, so for file:/data/in/a.xml
      // references are looked up under /data/in; the defaultReferenceResolver parameter is not
      // used in this branch.
      ReferenceResolver referenceResolver = new FileReferenceResolver(fileToSign.getParentFile());
      Document d = null;
      // The ".xml" test is case-sensitive, so "a.XML" takes the else branch even when
      // asXMLDocument is true.
      if (asXMLDocument && fileToSign.getName().endsWith(EXTENSION_XML)) {
        // Used only as the source for the XML document built next; it is not returned itself.
        Document dx = new DocumentImpl("ObjectToSign-" + UUID.randomUUID() //$NON-NLS-1$
                                                             .toString(),
                                       fileToSign.getName(),
                                       fileDataHandler,
                                       "application/octet-string", //$NON-NLS-1$
                                       referenceResolver);
        // The XML document keeps the id and name of dx, and its data comes from a handler that
        // CSLDocumentDataHandler builds from dx and env.
        d = new XMLDocumentImpl(dx.getId(), dx.getName(), CSLDocumentDataHandler.createXMLDocumentDataHandler(dx, env));
      } else {
        // Plain document over the same file data handler and the same directory resolver as above.
        d = new DocumentImpl("ObjectToSign-" + UUID.randomUUID().toString(), //$NON-NLS-1$
                             fileToSign.getName(),
                             fileDataHandler,
                             "application/xml", //$NON-NLS-1$
                             referenceResolver);
      }
      return d;
    }
    // URL branch: the resource string is used as given, and the document name gets a "../../"
    // prefix, so "data/a.xml" is named "../../data/a.xml".
    Document d = null;
    if (asXMLDocument && resource.endsWith(EXTENSION_XML)) {
      Document dx = new DocumentImpl("ObjectToSign-" + UUID.randomUUID() //$NON-NLS-1$
                                                           .toString(),
                                     "../../" + resource, //$NON-NLS-1$
                                     new SimpleURLDataHandler(resource,
                                                              "application/octet-string"), //$NON-NLS-1$
                                     "application/octet-string", //$NON-NLS-1$
                                     defaultReferenceResolver);
      // Wraps as in the file branch, but the inner document resolves references through
      // defaultReferenceResolver.
      d = new XMLDocumentImpl(dx.getId(), dx.getName(), CSLDocumentDataHandler.createXMLDocumentDataHandler(dx, env));
    } else {
      // This uses the four-argument constructor, so defaultReferenceResolver is passed only in the
      // XML branch above.
      d = new DocumentImpl("ObjectToSign-" + UUID.randomUUID().toString(), //$NON-NLS-1$
                           "../../" + resource, //$NON-NLS-1$
                           new SimpleURLDataHandler(resource,
                                                    "application/xml"), //$NON-NLS-1$
                           "application/xml"); //$NON-NLS-1$
    }
    return d;
  }

  /**
   * Narrows a key reference to the local implementation the client sign methods need; it returns
   * null both for null input and for any other implementation, because instanceof is false for
   * null.
   */
  public static PrivateKeyResourceImpl cast(PrivateKeyResourceReference privateKeyResource)
  {
    return privateKeyResource instanceof PrivateKeyResourceImpl
                                                                ? (PrivateKeyResourceImpl)privateKeyResource
                                                                : null;
  }


  /**
   * Case-sensitive suffix used by both branches of makeDocument; as a compile-time constant it can
   * be read there even though it is declared further down.
   */
  private static final String EXTENSION_XML = ".xml"; //$NON-NLS-1$
  /**
   * Sign XML data ({@code xmlDataSrc=new URL(xmlResourceToSign)}) detached.
   * 
   * @param xmlName
   * @param xmlResourceToSign
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslClientApi
   * @param signerKeyResource
   * @return
   * @throws Exception
   */
  public static SignedDataResponse signXML_detached(String xmlName,
                                                    String xmlResourceToSign,
                                                    SignPolicy signPolicy,
                                                    String algoIdSignature,
                                                    String algoIdDigest,
                                                    boolean asXMLDocument,
                                                    SignPropertyEncoding signPropertyEncoding,
                                                    boolean addSigningCertificate,
                                                    String algoIdCertDigest,
                                                    CSLClientApi cslClientApi,
                                                    PrivateKeyResourceImpl signerKeyResource,
                                                    ReferenceResolver defaultReferenceResolver,
                                                    Environment env,
                                                    Document... documents) throws Exception
  {
    // Client detached signing: the key, digest URI and signature URI set on this one builder
    // become the single signer of the request.
    SignerInfoBuilder sib = new SignerInfoBuilder().setKey(signerKeyResource)
                                                   .setDigestAlgorithmURI(algoIdDigest)
                                                   .setSignatureAlgorithmURI(algoIdSignature);
    // When the certificate is requested, signerKeyResource must hold a certificate whose
    // certificate() is an X509Certificate, or the cast throws ClassCastException, and
    // signPropertyEncoding must be non-null, or getEncoding() throws NullPointerException.
    if (addSigningCertificate) {
      sib.addSignedProperty(new SigningCertificate(Arrays.asList(new CertID[] { new CertID(algoIdCertDigest,
                                                                                           (X509Certificate)signerKeyResource.getCertificate()
                                                                                                                             .certificate()) }),
                                                   true,
                                                   new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }
    // Built only after the optional property step, so the SignerInfo includes the
    // SigningCertificate whenever it was asked for.
    SignerInfo info = sib.build();

    // A new set for each call, so no set instance is shared between requests; for detached signing
    // the only accepted input class is UnparsedDocument.
    Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
    inputDocumentClasses.add(UnparsedDocument.class);

    // Collections.singleton gives an immutable one-element set, so the request always has exactly
    // one signer.
    SignOptions options = new SignOptionsBuilder().setSignerInfos(Collections.singleton(info))
                                                  .setSignatureType(SignatureType.DETACHED)
                                                  .setInputDocumentFormatClasses(inputDocumentClasses)
                                                  .setPluginID(Plugin.PluginID.SIGN_XML.getID())
                                                  .setPolicy(signPolicy)
                                                  .build();

    List<DataToBeSigned> docList = null;
    // Passed documents take precedence and xmlResourceToSign is then not read; a call with no
    // trailing arguments passes an empty array, not null, and so falls back to makeDocument.
    if (documents != null && documents.length > 0) {
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }
    SignRequest signRequest = new SignatureRequest(options, docList);
    // The null second argument is passed as is; exceptions from makeDocument or from sign reach
    // the caller unchanged, as the throws Exception clause allows.
    return cslClientApi.sign(signRequest, null);
  }

  /**
   * Sign XMLData in enveloped format {@code signatureTargetNodeLocation}.
   * 
   * @param xmlName
   * @param xmlResourceToSign source data resource (file URI or URL)
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param signatureTargetNodeLocation location of target node for enveloped signatures. if
   *          {@code empty}, the input is handled as unparsed document without target node
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslClientApi
   * @param signerKeyResource
   * @return
   * @throws Exception
   */
  public static SignedDataResponse signXML_enveloped(String xmlName,
                                                     String xmlResourceToSign,
                                                     SignPolicy signPolicy,
                                                     String algoIdSignature,
                                                     String algoIdDigest,
                                                     boolean asXMLDocument,
                                                     String signatureTargetNodeLocation,
                                                     SignPropertyEncoding signPropertyEncoding,
                                                     boolean addSigningCertificate,
                                                     String algoIdCertDigest,
                                                     CSLClientApi cslClientApi,
                                                     PrivateKeyResourceImpl signerKeyResource,
                                                     ReferenceResolver defaultReferenceResolver,
                                                     Environment env,
                                                     Document... documents) throws Exception
  {
    // Client enveloped signing; same signer setup as the detached client variant, with the setters
    // called on the builder after construction.
    SignerInfoBuilder sib = new SignerInfoBuilder();
    sib.setDigestAlgorithmURI(algoIdDigest).setSignatureAlgorithmURI(algoIdSignature).setKey(signerKeyResource);
    if (addSigningCertificate) {
      // Has the same preconditions as the detached variant: an X509 certificate on the key
      // resource and a non-null signPropertyEncoding.
      sib.getSignedProperties().add(new SigningCertificate(Arrays.asList(new CertID[] { new CertID(algoIdCertDigest,
                                                                                                   (X509Certificate)signerKeyResource.getCertificate()
                                                                                                                                     .certificate()) }),
                                                           true,
                                                           new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }

    SignOptionsBuilder sob = new SignOptionsBuilder();
    // The signer is added with addSignerInfo after the optional property has been attached above,
    // so the built SignerInfo carries it.
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID()).setPolicy(signPolicy).addSignerInfo(sib.build());

    SignOptions options = null;
    // Set before the branch, so both kinds of options built below carry ENVELOPED.
    sob.setSignatureType(SignatureType.ENVELOPED);
    // Both null and "" mean no target node; a string with only blanks counts as a location and
    // takes the XML path.
    if (signatureTargetNodeLocation != null && !signatureTargetNodeLocation.isEmpty()) {
      Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
      // With a target node the input must be an XMLDocument, which fits makeDocument called with
      // asXMLDocument true on a ".xml" resource.
      inputDocumentClasses.add(XMLDocument.class);
      sob.setInputDocumentFormatClasses(inputDocumentClasses);
      // The built options are wrapped together with the target location, so the returned options
      // are an XMLSignEnvelopedOptionsImpl and not the plain built object.
      options = new XMLSignEnvelopedOptionsImpl(sob.build(), signatureTargetNodeLocation);
    } else {
      Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
      inputDocumentClasses.add(UnparsedDocument.class);
      sob.setInputDocumentFormatClasses(inputDocumentClasses);
      // Without a target the input is taken unparsed, and plain options with no node location are
      // used.
      options = sob.build();
    }

    List<DataToBeSigned> docList = null;
    // Same rule for choosing input as in the detached variant: any given document replaces the
    // resource string.
    if (documents != null && documents.length > 0) {
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }
    SignRequest signRequest = new SignatureRequest(options, docList);
    // Signs through the client API with a null second argument, exactly like the detached variant.
    return cslClientApi.sign(signRequest, null);
  }

  /**
   * Sign XMLData in enveloping format (XML data inserted in ds:Object node)
   * 
   * @param xmlName
   * @param xmlResourceToSign
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param xmlDocumentsToBeInserted {@code null} (unparsed UnparsedDocument), otherwise the XML
   *          documents are handed to the enveloping options with this flag
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslClientApi
   * @param signerKeyResource
   * @return the sign response
   * @throws Exception
   */
  public static SignedDataResponse signXML_enveloping(String xmlName,
                                                      String xmlResourceToSign,
                                                      SignPolicy signPolicy,
                                                      String algoIdSignature,
                                                      String algoIdDigest,
                                                      boolean asXMLDocument,
                                                      Boolean xmlDocumentsToBeInserted,
                                                      SignPropertyEncoding signPropertyEncoding,
                                                      boolean addSigningCertificate,
                                                      String algoIdCertDigest,
                                                      CSLClientApi cslClientApi,
                                                      PrivateKeyResourceImpl signerKeyResource,
                                                      ReferenceResolver defaultReferenceResolver,
                                                      Environment env,
                                                      Document... documents) throws Exception
  {
    // Client enveloping signing; the signer setup matches the detached client variant, including
    // the X509 cast and the non-null encoding needed when a certificate is requested.
    SignerInfoBuilder sib =
                          new SignerInfoBuilder().setKey(signerKeyResource)
                                                 .setDigestAlgorithmURI(algoIdDigest)
                                                 .setSignatureAlgorithmURI(algoIdSignature);
    if (addSigningCertificate) {
      sib.addSignedProperty(new SigningCertificate(Arrays.asList(new CertID[] { new CertID(algoIdCertDigest,
                                                                                           (X509Certificate)signerKeyResource.getCertificate()
                                                                                                                             .certificate()) }),
                                                   true,
                                                   new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }
    SignerInfo info = sib.build();

    // The builder is kept open rather than built at once, because the input class is chosen below.
    SignOptionsBuilder sob = new SignOptionsBuilder().setSignerInfos(Collections.singleton(info))
                                                     .setPluginID(Plugin.PluginID.SIGN_XML.getID())
                                                     .setPolicy(signPolicy);
    SignOptions options = null;
    // Set before branching, so both option objects carry ENVELOPING.
    sob.setSignatureType(SignatureType.ENVELOPING);
    // Only null selects unparsed input; Boolean.FALSE also takes the XML path below and is passed
    // on as false to the enveloping options.
    if (xmlDocumentsToBeInserted == null) {
      Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
      inputDocumentClasses.add(UnparsedDocument.class);
      sob.setInputDocumentFormatClasses(inputDocumentClasses);
      options = sob.build();
    } else {
      Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
      inputDocumentClasses.add(XMLDocument.class);
      sob.setInputDocumentFormatClasses(inputDocumentClasses);
      // The built options are wrapped together with the flag, so the returned options are an
      // XMLSignEnvelopingOptionsImpl.
      options = new XMLSignEnvelopingOptionsImpl(sob.build(), xmlDocumentsToBeInserted);
    }
    List<DataToBeSigned> docList = null;
    // The given documents, when any, replace the single document makeDocument would build from
    // xmlResourceToSign.
    if (documents != null && documents.length > 0) {
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }
    SignRequest signRequest = new SignatureRequest(options, docList);
    // Signs through the client API with a null second argument, like the other client variants.
    return cslClientApi.sign(signRequest, null);
  }

  /**
   * Sign XMLData in enveloped format {@code signatureTargetNodeLocation}.
   * 
   * @param xmlName
   * @param xmlResourceToSign source data resource (file URI or URL)
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param signatureTargetNodeLocation location of target node for enveloped signatures. if
   *          {@code empty}, no target node location is set
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslServerApi
   * @param signerKeyResourceReference
   * @return
   * @throws Exception
   */
  public static SignedDataResponse signXML_enveloped(String xmlName,
                                                     String xmlResourceToSign,
                                                     SignPolicy signPolicy,
                                                     String algoIdSignature,
                                                     String algoIdDigest,
                                                     boolean asXMLDocument,
                                                     String signatureTargetNodeLocation,
                                                     SignPropertyEncoding signPropertyEncoding,
                                                     boolean addSigningCertificate,
                                                     String algoIdCertDigest,
                                                     CSLServerApi cslServerApi,
                                                     PrivateKeyResourceReference signerKeyResourceReference,
                                                     ReferenceResolver defaultReferenceResolver,
                                                     Environment env,
                                                     Document... documents) throws Exception
  {
    // Server enveloped signing: the key is given as a reference, and unlike the client variants no
    // certificate is read from it here.
    SignerInfoBuilder sib = new SignerInfoBuilder();
    sib.setDigestAlgorithmURI(algoIdDigest)
       .setSignatureAlgorithmURI(algoIdSignature)
       .setKey(signerKeyResourceReference);

    if (addSigningCertificate) {
      // no CertIDs are given here
      List<CertID> certIds = null;
      // The property carries no CertID list, but signPropertyEncoding must still be non-null,
      // because getEncoding() is called on it.
      sib.getSignedProperties().add(new SigningCertificate(certIds,
                                                           true,
                                                           new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }

    SignOptionsBuilder sob = new SignOptionsBuilder();
    // The SignerInfo is built inside this chain, after the optional property above, and becomes
    // the only signer through an immutable singleton set.
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID())
       .setPolicy(signPolicy)
       .setSignatureType(SignatureType.ENVELOPED)
       .setSignerInfos(Collections.singleton(sib.build()));

    SignOptions options = null;
    // Here the input class is UnparsedDocument in both branches, while the client enveloped
    // variant switches to XMLDocument when a target is given.
    Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
    inputDocumentClasses.add(UnparsedDocument.class);
    sob.setInputDocumentFormatClasses(inputDocumentClasses).setSignatureType(SignatureType.ENVELOPED);
    // Null or "" means no target; a non-empty location wraps the built options in
    // XMLSignEnvelopedOptionsImpl together with that location.
    if (signatureTargetNodeLocation != null && !signatureTargetNodeLocation.isEmpty()) {
      options = new XMLSignEnvelopedOptionsImpl(sob.build(), signatureTargetNodeLocation);
    } else {
      options = sob.build();
    }

    List<DataToBeSigned> docList = null;
    // Passed documents take precedence; with none, the resource goes through makeDocument using
    // the given asXMLDocument flag.
    if (documents != null && documents.length > 0) {
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }
    SignRequest signRequest = new SignatureRequest(options, docList);
    // Sends the request through the server API with a null second argument.
    return cslServerApi.sign(signRequest, null);
  }

  /**
   * Sign XMLData in enveloping format (XML data inserted in ds:Object node)
   * 
   * @param xmlName
   * @param xmlResourceToSign
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param xmlDocumentsToBeInserted {@code true} = XML documents are handed to the enveloping
   *          options, {@code null} or {@code false} = unparsed UnparsedDocument
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslServerApi
   * @param signerKeyResourceReference
   * @return the sign response
   * @throws Exception
   */
  public static SignedDataResponse signXML_enveloping(String xmlName,
                                                      String xmlResourceToSign,
                                                      SignPolicy signPolicy,
                                                      String algoIdSignature,
                                                      String algoIdDigest,
                                                      boolean asXMLDocument,
                                                      Boolean xmlDocumentsToBeInserted,
                                                      SignPropertyEncoding signPropertyEncoding,
                                                      boolean addSigningCertificate,
                                                      String algoIdCertDigest,
                                                      CSLServerApi cslServerApi,
                                                      PrivateKeyResourceReference signerKeyResourceReference,
                                                      ReferenceResolver defaultReferenceResolver,
                                                      Environment env,
                                                      Document... documents) throws Exception
  {
    // Server enveloping signing; signer setup is the same as in the server enveloped variant, with
    // a key reference and no local certificate access.
    SignerInfoBuilder sib = new SignerInfoBuilder();
    sib.setDigestAlgorithmURI(algoIdDigest).setSignatureAlgorithmURI(algoIdSignature).setKey(signerKeyResourceReference);
    if (addSigningCertificate) {
      // no CertIDs are given here
      List<CertID> certIds = null;
      // Null CertID list as in the other server variants; a null signPropertyEncoding throws
      // NullPointerException only when the certificate property is requested.
      sib.getSignedProperties().add(new SigningCertificate(certIds,
                                                           true,
                                                           new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }

    SignOptionsBuilder sob = new SignOptionsBuilder();
    // The signature type is set here before the branch, so both branches build ENVELOPING options.
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID())
       .setPolicy(signPolicy)
       .setSignatureType(SignatureType.ENVELOPING)
       .setSignerInfos(Collections.singleton(sib.build()));

    SignOptions options = null;

    // The null check runs first so that unboxing never sees null; only Boolean.TRUE takes the XML
    // path, and null or false give unparsed input, unlike the client variant, where false also
    // takes the XML path.
    if (xmlDocumentsToBeInserted != null && xmlDocumentsToBeInserted) {
      // Takes the input classes from the constant that XMLSignEnvelopingOptionsImpl provides,
      // instead of building a set here.
      sob.setInputDocumentFormatClasses(XMLSignEnvelopingOptionsImpl.INPUT_DOCUMENT_CLASSES);
      // The flag passed on is always true on this path.
      options = new XMLSignEnvelopingOptionsImpl(sob.build(), xmlDocumentsToBeInserted);
    } else {
      Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
      inputDocumentClasses.add(UnparsedDocument.class);
      sob.setSignatureType(SignatureType.ENVELOPING);
      sob.setInputDocumentFormatClasses(inputDocumentClasses);
      // Plain options with UnparsedDocument input; the type was already set above, and setting it
      // again leaves it ENVELOPING.
      options = sob.build();
    }

    List<DataToBeSigned> docList = null;
    if (documents != null && documents.length > 0) {
      // Passed documents replace the resource; a null or empty varargs array falls back to
      // makeDocument.
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }
    SignRequest signRequest = new SignatureRequest(options, docList);
    // Sends the request through the server API with a null second argument.
    return cslServerApi.sign(signRequest, null);

  }


  /**
   * Sign XML data ({@code xmlDataSrc=new URL(xmlResourceToSign)}) detached.
   * 
   * @param xmlName
   * @param xmlResourceToSign
   * @param signPolicy
   * @param algoIdSignature
   * @param algoIdDigest
   * @param asXMLDocument
   * @param signPropertyEncoding
   * @param addSigningCertificate
   * @param algoIdCertDigest
   * @param cslServerApi
   * @param signerKeyResourceReference
   * @return
   * @throws Exception
   */
  public static SignedDataResponse signXML_detached(String xmlName,
                                                    String xmlResourceToSign,
                                                    SignPolicy signPolicy,
                                                    String algoIdSignature,
                                                    String algoIdDigest,
                                                    boolean asXMLDocument,
                                                    SignPropertyEncoding signPropertyEncoding,
                                                    boolean addSigningCertificate,
                                                    String algoIdCertDigest,
                                                    CSLServerApi cslServerApi,
                                                    PrivateKeyResourceReference signerKeyResourceReference,
                                                    ReferenceResolver defaultReferenceResolver,
                                                    Environment env,
                                                    Document... documents) throws Exception
  {
    // Server detached signing: a key reference and no local certificate access; the encoding is
    // needed only when the certificate property is requested.
    SignerInfoBuilder sib = new SignerInfoBuilder();
    sib.setDigestAlgorithmURI(algoIdDigest).setSignatureAlgorithmURI(algoIdSignature).setKey(signerKeyResourceReference);
    if (addSigningCertificate) {
      // no CertIDs are given here
      List<CertID> certIds = null;
      sib.getSignedProperties().add(new SigningCertificate(certIds,
                                                           true,
                                                           new ConstraintSignPolicy.EncodingConstraint[] { signPropertyEncoding.getEncoding() }));
    }

    // A new one-element set per call; detached server signing always takes its input unparsed.
    Set<Class<? extends Document>> inputDocumentClasses = new LinkedHashSet<>();
    inputDocumentClasses.add(UnparsedDocument.class);
    SignOptionsBuilder sob = new SignOptionsBuilder();
    // addSignerInfo calls sib.build() at the end of the chain, after the optional property has
    // been added.
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID())
       .setSignatureType(SignatureType.DETACHED)
       .setPolicy(signPolicy)
       .setInputDocumentFormatClasses(inputDocumentClasses)
       .addSignerInfo(sib.build());

    // Plain options; no wrapper class is involved for detached signatures.
    SignOptions options = sob.build();

    List<DataToBeSigned> docList = null;
    // Given documents take precedence over xmlResourceToSign, as in every sign method here.
    if (documents != null && documents.length > 0) {
      docList = DataToBeSignedImpl.getList(documents);
    } else {
      Document d = makeDocument(xmlResourceToSign, asXMLDocument, defaultReferenceResolver, env);
      docList = DataToBeSignedImpl.getList(d);
    }

    SignRequest signRequest = new SignatureRequest(options, docList);

    // The response from the server API is returned unchanged, and any exception reaches the
    // caller.
    return cslServerApi.sign(signRequest, null);

  }

}
