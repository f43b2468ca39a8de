/*
 * Signs documents as CMS or CAdES through Bouncy Castle's streaming generator, and adds counter
 * signatures to existing CMS signers. sign() checks the request, resolves the policy and then
 * takes one of two paths. The standard path builds a CMSSigningContext in prepareSignature (key,
 * certificates, generator, content document, temp file), streams the content through the generator
 * in generatorSign and wraps the encoding as a CMSSignedDocumentImpl; a detached request whose
 * content is an already signed document pair also gets the new signer merged into the old CMS. The
 * counter path signs the raw signature value of one chosen existing signer, attaches the result to
 * that signer and rebuilds the certificate and CRL stores in updateCMS. The context carries state
 * between steps, so createContext must run before the generator is built and the content document
 * must be set before generatorSign reads it.
 */
package de.drariren.csl.cms.sign.impl;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.cms.sign.doc.CMSSignedDocument;
import de.drariren.csl.cms.sign.doc.impl.CMSSignedDocumentImpl;
import de.drariren.csl.cms.sign.doc.impl.CMSSimpleParser;
import de.drariren.csl.cms.sign.props.CMSContentType;
import de.drariren.csl.cms.sign.props.CMSSignPropertiesConverterManager;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.CSLSignatureException.Failure;
import de.drariren.csl.sign.DetachedSignedDocumentWithContentDocument;
import de.drariren.csl.sign.doc.DigestDocument;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.sign.impl.DetachedSignedDocumentWithContentDocumentImpl;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.jce.CSLCryptoProvider;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.CounterSignerInfo;
import de.drariren.csl.uom.sign.impl.PreRequestCheckerRegistry;
import de.drariren.csl.uom.sign.props.NoSigningTime;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.util.SimpleDataHandler;
import de.drariren.csl.uom.util.SwapFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import jakarta.activation.DataHandler;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin for CMS/CAdES signing; it hands the superclass CMSSignedDocument as its single output
 * document class and keeps no per-request state in its fields, because each call builds its own
 * CMSSigningContext.
 */
@PluginType(id = Plugin.PluginID.SIGN_CMS, type = SignPlugin.class)
public class CMSSignPluginImpl extends AbstractSignPlugin
{

  /**
   * Wrapped with Collections.unmodifiableList, so adding to or removing from the list throws; it
   * holds exactly one entry and is the argument of the super constructor call.
   */
  static List<Class<? extends Document>> DOCUMENT_OUTPUT_CLASSES = Collections.unmodifiableList(
          Arrays.<Class<? extends Document>>asList(CMSSignedDocument.class));

  private static final Logger LOG = LoggerFactory.getLogger(CMSSignPluginImpl.class);

  /**
   * Request-side helpers: content document lookup and the digest algorithm check on a detached
   * document pair.
   */
  private final CMSRequestUtils cmsRequestUtils;

  /**
   * CMS helpers used for the detached checks, for merging an old signature with the new one and
   * for pulling OCSP entries out of a store.
   */
  private final CMSUtils       cmsUtils;

  /**
   * Fetched once per plugin instance and copied into every context that createContext builds, so
   * all signatures from this instance share one converter manager.
   */
  private CMSSignPropertiesConverterManager    adesPropsConverter = CMSSignPropertiesConverterManager.getManager();

  /**
   * Both helpers are mandatory; passing null fails with a NullPointerException whose message names
   * the missing helper.
   */
  public CMSSignPluginImpl(final CMSUtils cmsUtils, final CMSRequestUtils cmsRequestUtils) throws CSLSignatureException
  {
    super(DOCUMENT_OUTPUT_CLASSES);
    this.cmsUtils = Objects.requireNonNull(cmsUtils, "CMSUtils are required");
    this.cmsRequestUtils = Objects.requireNonNull(cmsRequestUtils, "CMSRequestUtils are required");
    // The crypto provider is installed only when no provider named "CPP" is registered yet, so
    // building many plugins does not add it again; createContentSigner asks for that provider name
    // explicitly.
    if ( Security.getProvider("CPP") == null )
    {
      Security.addProvider(new CSLCryptoProvider());
    }
  }

  /**
   * Convenience constructor that creates fresh helper instances and runs the same provider
   * registration.
   */
  public CMSSignPluginImpl() throws CSLSignatureException
  {
    this(new CMSUtils(), new CMSRequestUtils());
  }

  /**
   * Entry point. Two separate try blocks split failures by phase: anything unexpected while
   * checking the request becomes SIGNING_PREPARE, and anything unexpected while signing becomes
   * SIGNING_FAILED, while CoreExceptions pass through unchanged in both phases.
   */
  @Override
  public SignedDataResponse sign(SignRequest signRequest, Environment env) throws CoreException
  {
    LOG.debug("entering CMS/CAdES sign ...");

    // Declared outside the first try so that the values it computes stay visible to the second try
    // block.
    SignOptions options = null;
    AdESSignCreationPolicy adesPolicy = null;
    boolean allCounterSignerInfo = false;

    try
    {
      LOG.debug("CMS/CAdES sign preparing ...");

      checkSignRequest(signRequest);

      options = signRequest.getOptions();

      // May yield null; the second block decides whether a null policy is allowed and which output
      // type follows from it.
      adesPolicy = AdESSignCreationPolicy.getPolicy(options.getPolicy());

      // Counter signing is decided here from the options alone; when it is chosen, the policy
      // check below is skipped completely.
      allCounterSignerInfo = allCounterSignerInfo(options);

    }
    catch (CoreException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "prepare failed with not expected exception: " + e.getMessage(), e);
    }

    try
    {

      if (allCounterSignerInfo)
      {
        LOG.debug("CMS/CAdES counter signature requested");
        return signCounter(signRequest, env);
      }

      // Throws only when the options name no policy and the lookup also returned null; a named
      // policy that resolves to null carries on down the standard path and is labelled "CMS" in
      // signCMSSimpleAndMerge.
      if (adesPolicy == null && options.getPolicy() == null)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE, "Policy not supported");
      }

      LOG.debug("CMS/CAdES standard signature requested");
      return signCMSSimpleAndMerge(signRequest, env, adesPolicy);
    }
    catch (CoreException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "failed to sign with not expected exception: " + e.getMessage(), e);
    }
    finally
    {
      // Runs on every exit, whether sign() returns or throws, so the leaving message is always
      // written.
      LOG.debug("leaving CMS/CAdES sign");
    }
  }

  /**
   * execute the simple and commons signing path, determine a proper type, used for errors
   * setup the signing, check is there is a content document, when detached, if it prepared and a signature object given
   * setup an old CMS in context if prepared in context
   * then go to the simple signing
   * after this, if there is an old CMS signature in context, merge in signatures and merge all together
   */
  private SignedDataResponse signCMSSimpleAndMerge(final SignRequest signRequest,
                                                   final Environment env,
                                                   final AdESSignCreationPolicy adesPolicy) throws CoreException
  {
    // The label only drives log and error texts: a resolved policy gives "CAdES", null gives
    // "CMS".
    final String type = adesPolicy == null ? "CMS" : "CAdES";

    CMSSigningContext context = prepareSignature(type, signRequest, env);
    // prepareSignature takes the label as a parameter but does not store it, so it is written into
    // the context here before signCMSSimple logs with it.
    context.type = type;

    // Must follow prepareSignature, which sets context.contentDocument; for a detached signed pair
    // this call swaps in the pair's inner content before generatorSign streams it, so the new
    // signature covers the same bytes as the old one.
    CMSSignedData oldCMSSignature = setupOldCMSSignature(context, signRequest);

    SignedDataResponse response = signCMSSimple(context, adesPolicy, signRequest, env);

    // createSignResponseData always builds a list of exactly one SignedData whose signature is a
    // CMSSignedDocumentImpl, so get(0) and the cast hold; the merged handler then joins the old
    // signers with the freshly parsed CMS.
    if (oldCMSSignature != null)
    {
      SignedData signedData = response.getDatas().get(0);
      return createSignResponseData(context.contentDocument,
                                    cmsUtils.createMergedSignatureHandler(oldCMSSignature,
                                                                          ((CMSSignedDocumentImpl) signedData.getSignature()).getParsed()));
    }

    return response;
  }

  /**
   * if signature type is detached and the contentDocument is a detachedSignedDocument pair
   * check the pair and setup a oldCMScontainer to set old signatures on
   * update the context with the content Document
   * with this old cms signature the signing result will be merged
   */
  private CMSSignedData setupOldCMSSignature(final CMSSigningContext context, final SignRequest signRequest) throws CoreException
  {
    // Only detached requests can carry an earlier signature to merge with; returning null tells
    // the caller to skip merging.
    if (SignatureType.DETACHED != signRequest.getOptions().getSignatureType())
    {
      return null;
    }

    // #################################################
    // check document
    // #################################################

    if (context.contentDocument instanceof DetachedSignedDocumentWithContentDocument)
    {
      // A pair couples a detached CMS with its content; each check below must pass before the old
      // CMS is accepted for merging.
      DetachedSignedDocumentWithContentDocument<?> documentPair = (DetachedSignedDocumentWithContentDocument<?>) context.contentDocument;
      try
      {
        Document contentDocument = documentPair.getContentDocument();
        // A pair without content gives no merge, and context.contentDocument stays the pair
        // itself.
        if (contentDocument == null)
        {
          return null;
        }

        // The checks run in this order: the parsed CMS is valid, it is detached, the digest
        // algorithm matches, the signer infos are acceptable, and the pair is consistent with its
        // content.
        CMSSignedData cms = cmsUtils.checkCMSSignedData(documentPair.getParsed());

        cmsUtils.checkDetached(cms);

        cmsRequestUtils.checkDigestAlgorithmURI(documentPair);

        cmsUtils.checkSignerInfos(signRequest);

        DetachedSignedDocumentWithContentDocumentImpl.checkDocumentPair(documentPair, contentDocument);

        // set content document
        context.contentDocument = contentDocument;

        // Returning the parsed CMS, after the context has been pointed at the plain content, is
        // what switches signCMSSimpleAndMerge into merging.
        return cms;
      }
      catch (CoreException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "content document and provided detached signature are not related", e);
      }
    }

    return null;
  }

  /**
   * creates an inputstream based on a swapfileouputstream or a bytearrayoutputstream
   * with this outputstream a bcStream is created, where the bcStream is filled with content of
   * the context's contentDocument's inputstream
   * when all sign properties with a datahandler are handled right at signedAttrGenerator creation,
   * it is save to close the streams and get an inputstream based on the outputstream
   * this inputstream contains the CMS signature without any old cms signatures
   *
   * @return CMS signed data with the latest signed data added
   */
  private InputStream generatorSign(final CMSSigningContext context) throws CSLSignatureException
  {
    // The default encapsulated content type is id-data; a CMSContentType signed property overrides
    // it.
    ASN1ObjectIdentifier eContentType = CMSObjectIdentifiers.data;

    List<CMSContentType> foundContentTypes = PropertiesUtil.findSignedProperties(CMSContentType.class, context.signedProperties);

    // Only the first property found is used. Its string is parsed as an OID, and because this runs
    // before the try block, a malformed value escapes generatorSign and is wrapped by
    // signCMSSimple as SIGNING_PREPARE rather than SIGNING_FAILED.
    if (foundContentTypes != null && !foundContentTypes.isEmpty() && foundContentTypes.get(0) != null)
    {
      eContentType = new ASN1ObjectIdentifier(foundContentTypes.get(0).getContentType());
    }

    OutputStream output;
    // An external digest has no file content to buffer and its context has no temp file, so memory
    // is used; other content goes to a SwapFileOutputStream over context.tempFile with 1024 * 512
    // = 524288 as its second argument.
    if (context.contentDocument instanceof DigestDocument)
    {
      output = new ByteArrayOutputStream();
    }
    else
    {
      output = new SwapFileOutputStream(context.tempFile, 1024 * 512);
    }
    try (OutputStream outputStream = output)
    {

      // The Bouncy Castle stream generator writes the signer infos when this stream closes, so the
      // nested try-with-resources must finish before the output is read; context.enveloped decides
      // whether the content is encapsulated.
      try (OutputStream streamToBeSigned = context.gen.open(eContentType, outputStream, context.enveloped))
      {
        try (InputStream is = context.contentDocument.getInputStream())
        {
          // Streams the whole content through the generator, which hashes it on the way; nothing
          // is held in memory here except the output buffer.
          IOUtils.copy(is, streamToBeSigned);
          IOUtils.closeQuietly(is);
        }
      }

      LOG.debug("CMS/CAdES signature created");

      InputStream result;
      // The result has to be taken from the concrete output type chosen above: a byte copy for
      // memory output, or the swap stream's own input stream for file output.
      if (output instanceof ByteArrayOutputStream)
      {
        result = new ByteArrayInputStream(((ByteArrayOutputStream) output).toByteArray());
      }
      else
      {
        result = ((SwapFileOutputStream) outputStream).getInputStream();
      }
      return result;
    }
    catch (IOException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to sign with BC: " + e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "failed to sign with BC with not expected exception: " + e.getMessage(), e);
    }
  }

  /**
   *
   * create the signature, then create the SignedData and return it
   */
  private SignedDataResponse signCMSSimple(final CMSSigningContext context,
                                           final AdESSignCreationPolicy adesPolicy,
                                           final SignRequest signRequest,
                                           final Environment env) throws CoreException
  {
    try
    {
      LOG.debug("{} sign processing ...", context.type);

      // The signature bytes come back as a stream that is not read here; the response wraps the
      // stream itself.
      InputStream storeBuffer = null;

      try
      {
        // Failures that are not a CoreException are relabelled SIGNING_PREPARE here, even though
        // generatorSign reports its own stream failures as SIGNING_FAILED.
        storeBuffer = generatorSign(context);
      }
      catch (CoreException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to sign " + context.type + " with not expected Exception: " + e.getMessage(), e);
      }
      finally
      {
        LOG.debug("{} sign finished", context.type);
      }
      try
      {
        LOG.debug("response preparing ...");
        // The MIME type application/pkcs7-signature is attached to the stream for the signed
        // document that the response carries.
        SimpleDataHandler<InputStream> simpleDataHandler = new SimpleDataHandler<>(storeBuffer,
                                                                                   "application/pkcs7-signature");

        return createSignResponseData(context.contentDocument, simpleDataHandler);
      }
      catch (Exception e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to sign " + context.type + " at returning response with not expected Exception: "
                                              + e.getMessage(),
                e);
      }
      finally
      {
        LOG.debug("response prepared");
      }
    }
    finally
    {
      LOG.debug("{} signature created", context.type);
    }
  }

  /**
   * Public builder shared by the plain and merge paths: it pairs the content document, as a
   * one-element list, with a CMSSignedDocumentImpl over the handler inside a single-entry
   * response.
   */
  public SignedDataResponse createSignResponseData(Document contentDocument, DataHandler simpleDataHandler)
  {
    SimpleSignedData data = new SimpleSignedData(Collections.singletonList(contentDocument),
                                                 new CMSSignedDocumentImpl(simpleDataHandler));
    List<SignedData> datas = new ArrayList<>();
    datas.add(data);
    return new SignedDataResponseImpl(datas);
  }

  /**
   * Check signing request, collect cms and generate CMS signer infos.
   */
  private CMSSigningContext prepareSignature(final String type, final SignRequest signRequest, final Environment env) throws CoreException
  {

    CMSSigningContext context = null;

    try
    {
      LOG.debug("{} check signature request", type);

      // Only the first signer info is used; an empty collection throws NoSuchElementException,
      // which the generic catch turns into SIGNING_PREPARE.
      SignedProperties signedProperties = signRequest.getOptions()
                                                     .getSignerInfos()
                                                     .iterator()
                                                     .next()
                                                     .getSignedProperties();

      // Adds a SigningTime when neither SigningTime nor NoSigningTime is present, so NoSigningTime
      // is how a caller opts out; this changes the request's own properties before the registry
      // checks run.
      if (!(PropertiesUtil.existsSignedProperties(SigningTime.class, signedProperties) || PropertiesUtil.existsSignedProperties(NoSigningTime.class,
                                                                                                                                signedProperties)))
      {
        signedProperties.add(new SigningTime());
      }

      PreRequestCheckerRegistry.getRegistry().check(signRequest);

      LOG.debug("prepare {} signing ...", type);

      context = createContext(signRequest, env);

      context.gen = new CMSSignedDataStreamGenerator();

      // The signature algorithm URI is mapped to a JCA algorithm name, which createContentSigner
      // then binds to the wrapped key.
      ContentSigner contentSigner = createContentSigner(XMLOIDJCEAlgorithmMapper.getMapper()
                                                                                .mapXMLAlgorithmJCE(context.algoIdSignature),
                                                        context.privateKeyResource);

      JcaDigestCalculatorProviderBuilder digestCalculatorProviderBuilder = new JcaDigestCalculatorProviderBuilder();

      JcaSignerInfoGeneratorBuilder signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(digestCalculatorProviderBuilder.build());
      // The signed attribute generator gets the whole context as well as the properties, so it can
      // read state such as the external digest when the attributes are built during generatorSign.
      signerInfoGenerator.setSignedAttributeGenerator(new CMSSignedAttributeTableGenerator(context.signerInfo.getSignedProperties(),
                                                                                           context));
      // An unsigned attribute generator is attached only when unsigned properties exist, so a
      // request without them gets none.
      if (!context.signerInfo.getUnsignedProperties().isEmpty())
      {
        signerInfoGenerator.setUnsignedAttributeGenerator(new CMSUnsignedAttributeTableGenerator(context.signerInfo.getUnsignedProperties(),
                                                                                                 context));

      }

      // Signer infos are generated from the end-entity certificate stored in the context by
      // createContext.
      context.gen.addSignerInfoGenerator(signerInfoGenerator.build(contentSigner, context.signerCert));

      // add certificates to the outputted CMS
      for (Certificate c : context.signerCertChain)
      {
        X509CertificateHolder x509 = new X509CertificateHolder(c.getEncoded());
        if (!context.certs.contains(x509))
        {
          context.certs.add(x509);
        }
      }

      // The certificate, attribute certificate and CRL stores are handed to the generator before
      // any content is streamed.
      context.gen.addCertificates(new JcaCertStore(context.certs));
      context.gen.addAttributeCertificates(new JcaCertStore(context.attrCerts));
      context.gen.addCRLs(new CollectionStore(context.crls));

      // set enveloped flag
      context.enveloped = context.getSignOptions().getSignatureType() == SignatureType.ENVELOPED;

      LOG.debug("signing {}...", type);

      // get content document
      context.contentDocument = cmsRequestUtils.getContentDocument(signRequest);

      // A digest-only document can be signed only detached; for example, an ENVELOPED request with
      // a DigestDocument fails here.
      if (SignatureType.DETACHED != context.signOptions.getSignatureType() && context.contentDocument instanceof DigestDocument)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to prepare sign with external digest, only detached supported: "
                                        + context.signOptions.getSignatureType());
      }

      if (context.contentDocument instanceof DigestDocument)
      {
        // support handling of externaldigest
        DigestDocument externalDigestDocument = (DigestDocument) context.contentDocument;
        // The external digest's algorithm URI must equal the signer's digest URI exactly as
        // strings, or preparation fails with both URIs in the message.
        if (!externalDigestDocument.getDigestAlgorithmURI().equals(context.algoIdDigest))
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                  "failed to prepare sign with external digest algorithm failure: request " + context.algoIdDigest
                                          + " digest algorithm does not match external digest algorithm "
                                          + externalDigestDocument.getDigestAlgorithmURI());
        }
        // The precomputed digest value is stored in the context, and no temp file is needed
        // because generatorSign buffers in memory for this content.
        context.externalDigest = ((DigestDocument) context.contentDocument).getDigestValue();

        context.tempFile = null;
      }
      else
      {
        // With an environment the temp data manager creates the file; without one, a JDK temp file
        // with prefix "cms" is created in the default temp directory.
        if (env != null)
        {
          context.tempFile = env.getTempDataManager().createTempFile("cmsdata", "tmp");
        }
        else
        {
          context.tempFile = File.createTempFile("cms", "withoutTmpManager");
        }
      }

      return context;
    }
    catch (CSLSignatureException e)
    {
      throw e;
    }
    catch (CoreException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to prepare sign with io failure: " + e.getMessage(), e);
    }
    catch (CertificateEncodingException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to prepare sign with certificate: " + e.getMessage(), e);
    }
    catch (CMSException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to prepare sign at " + type + ": " + e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to prepare " + type + " with not expected Exception: " + e.getMessage(), e);
    }
    finally
    {
      LOG.debug("CMS/CAdES sign prepared");
    }
  }

  /**
   * Builds the signing context from the first signer info: policy-sorted properties, wrapped
   * environment and key, algorithm URIs and certificates. Both signing paths call it.
   */
  private CMSSigningContext createContext(SignRequest signRequest, Environment env) throws CoreException
  {
    LOG.debug("creating context...");
    CMSSigningContext context = new CMSSigningContext(signRequest);
    context.adesPropsConverter = adesPropsConverter;

    context.signOptions = signRequest.getOptions();
    context.signerInfo = context.signOptions.getSignerInfos().iterator().next();

    // Properties are sorted according to the policy before the context copies the signed and
    // unsigned property references below.
    PropertiesUtil.sort(context.signerInfo, context.signOptions.getPolicy());

    // As in the PDF and XML plugins, a remote key gets the environment that carries the data to be
    // signed (the signed attributes, set by CMSSignedAttributeTableGenerator).
    context.env = wrap(env, signRequest.getDataToBeSigned().get(0));
    // The wrapped key is the one later used for the certificate lookups and for signing in
    // createContentSigner.
    context.privateKeyResource = wrap((PrivateKeyResource) context.signerInfo.getKey(), context.env);

    context.adesPropsConverter = adesPropsConverter;

    context.algoIdSignature = context.signerInfo.getSignatureAlgorithmURI();

    // The certificate must be an X509Certificate; any other type throws ClassCastException, which
    // the callers' generic handlers turn into a signature failure.
    context.signerCert = (X509Certificate) context.privateKeyResource.getCertificate().certificate();

    context.signerCertChain = context.privateKeyResource.getCertificateChain().certificates();

    context.signedProperties = context.signerInfo.getSignedProperties();
    context.unsignedProperties = context.signerInfo.getUnsignedProperties();

    LOG.debug("context created");

    context.algoIdDigest = context.signerInfo.getDigestAlgorithmURI();
    // A null or empty digest algorithm URI is rejected, because the external digest check and the
    // signing itself depend on it.
    if (context.algoIdDigest == null || context.algoIdDigest.isEmpty())
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "missing digest algorithm");
    }

    return context;
  }

  /**
   * Counter signing skips prepareSignature, so no default SigningTime is added, no pre-request
   * checks run and no signed or unsigned attribute generators are attached to the generator.
   */
  private SignedDataResponse signCounter(SignRequest signRequest, final Environment env) throws CoreException
  {
    try
    {
      LOG.debug("prepare CMS/CAdES counter signing ...");

      CMSSigningContext context = createContext(signRequest, env);
      context.type = "CMS/CAdES counter sign";

      // the content not signed
      Document content = null;
      CMSSignedData cms = null;
      SignerInformationStore signerInfos = null;
      SignerInformation signerInformationToCounterSign = null;
      byte[] signature = null;
      try
      {
        // The target is the first document of the first data-to-be-signed entry; a document that
        // is not yet a CMSSignedDocument is parsed first.
        content = signRequest.getDataToBeSigned().get(0).getDocuments().get(0);
        if (content == null)
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                          "can not counter sign document, document is null");
        }

        if (!(content instanceof CMSSignedDocument))
        {
          content = new CMSSimpleParser().parseDocument(context.getSignOptions(), content);
        }

        // If parsing still does not give a CMSSignedDocument, the input is treated as unsigned and
        // rejected.
        if (!(content instanceof CMSSignedDocument))
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                          "can not counter sign unsigned document");
        }

        cms = ((CMSSignedDocument) content).getParsed();

        if (cms == null)
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                          "failed to prepare sign creating cms signed data");
        }

        signerInfos = cms.getSignerInfos();

        // The counter signer info's selector must be a Bouncy Castle SignerId; if either cast
        // fails, the generic catch turns it into SIGNING_PREPARE.
        CounterSignerInfo ci = (CounterSignerInfo) context.signerInfo;
        SignerId si = (SignerId) ci.getSignatureSelector();

        // Returns the first signer in the store that matches the selector, or null when none
        // matches.
        signerInformationToCounterSign = signerInfos.get(si);

        if (signerInformationToCounterSign == null)
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                          "failed to prepare sign not finding SignedInfo to counter sign");
        }

        // This raw signature value is what the counter signature signs, so an empty value is
        // rejected.
        signature = signerInformationToCounterSign.getSignature();
        if (signature == null || signature.length == 0)
        {
          throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                                          "failed to prepare sign extracting signature value");
        }

        // A fresh generator with one signer info generator; it uses only the signer certificate
        // and the content signer bound to the requested algorithm.
        context.gen = new CMSSignedDataStreamGenerator();

        ContentSigner contentSigner = createContentSigner(XMLOIDJCEAlgorithmMapper.getMapper()
                                                                                  .mapXMLAlgorithmJCE(context.algoIdSignature),
                                                          context.privateKeyResource);

        JcaDigestCalculatorProviderBuilder digestCalculatorProvider = new JcaDigestCalculatorProviderBuilder();

        JcaSignerInfoGeneratorBuilder signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(digestCalculatorProvider.build());
        context.gen.addSignerInfoGenerator(signerInfoGenerator.build(contentSigner, context.signerCert));

        // Chain certificates are collected so that updateCMS can merge them into the certificate
        // store of the rewritten CMS.
        for (Certificate c : context.signerCertChain)
        {
          context.certs.add(new X509CertificateHolder(c.getEncoded()));
        }

      }
      catch (CoreException e)
      {
        throw e;
      }
      catch (OperatorCreationException e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to prepare sign with bc operator creation: " + e.getMessage(), e);
      }
      catch (IOException e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to prepare sign with io failure: " + e.getMessage(), e);
      }
      catch (CertificateEncodingException e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to prepare sign with certificate: " + e.getMessage(), e);
      }
      catch (Exception e)
      {
        throw new CSLSignatureException(Failure.SIGNING_PREPARE,
                "failed to prepare sign counter CMS/CAdES with not expected Exception: " + e.getMessage(), e);
      }
      finally
      {
        LOG.debug("CMS/CAdES counter sign prepared");
      }

      LOG.debug("CMS/CAdES sign counter processing ...");

      // Produces a complete encapsulated CMS whose content is the signature value; only its signer
      // info is reused below.
      byte[] cmsCounterSign = signCounterInt(context, signature);

      LOG.debug("CMS/CAdES sign counter update cms");
      CMSSignedData cmsCounter = createCounterSignature(context,
                                                        cms,
                                                        signerInfos,
                                                        signerInformationToCounterSign,
                                                        cmsCounterSign);

      try
      {
        LOG.debug("prepare response...");
        // The response pairs the original signed document with the rewritten CMS, re-encoded in
        // memory and given two fresh random UUID strings.
        SimpleSignedData data = new SimpleSignedData(content,
                                                     new CMSSignedDocumentImpl(UUID.randomUUID().toString(),
                                                                               UUID.randomUUID().toString(),
                                                                               new SimpleDataHandler<>(new ByteArrayInputStream(cmsCounter.getEncoded()),
                                                                                                       "application/pkcs7-signature"),
                                                                               "application/pkcs7-signature"));

        List<SignedData> datas = new ArrayList<>();
        datas.add(data);
        return new SignedDataResponseImpl(datas);
      }
      catch (Exception e)
      {
        throw new CSLSignatureException(Failure.SIGNING_FAILED,
                "failed to sign counter returning response with not expected exception: " + e.getMessage(), e);
      }
      finally
      {
        LOG.debug("response prepared");
      }
    }
    finally
    {
      LOG.debug("CMS/CAdES sign counter processed");
    }
  }

  /**
   * Rebuilds the CMS so that the chosen signer carries the new counter signer; all other signers
   * keep their original objects.
   */
  private CMSSignedData createCounterSignature(final CMSSigningContext context,
                                               CMSSignedData cms,
                                               final SignerInformationStore signerInfos,
                                               final SignerInformation signerInformationToCounterSign,
                                               byte[] cmsCounterSign) throws CSLSignatureException
  {
    CMSSignedData cmsCounter = null;
    try
    {
      CMSSignedData cmsPlainCounter = new CMSSignedData(new ByteArrayInputStream(cmsCounterSign));

      // The temporary CMS holds exactly one signer, created by signCounterInt; it becomes a
      // one-entry store that addCounterSigners attaches to the target, giving a new
      // SignerInformation object.
      SignerInformation counterSignerInfo = cmsPlainCounter.getSignerInfos().getSigners().iterator().next();

      SignerInformationStore counterSigners = new SignerInformationStore(counterSignerInfo);

      // sign in place using counter signature
      SignerInformation counterSignerInformation = SignerInformation.addCounterSigners(signerInformationToCounterSign,
                                                                                       counterSigners);

      Collection<SignerInformation> updateSignerInfos = new ArrayList<>();
      // Process each signerInformation
      for (SignerInformation signerInfo : signerInfos.getSigners())
      {
        // The counter signature must be added to that signerInformation
        if (signerInfo == signerInformationToCounterSign)
        {
          updateSignerInfos.add(counterSignerInformation);
        }
        else
        {
          updateSignerInfos.add(signerInfo);
        }
      }

      // replaceSigners yields a new CMSSignedData with the updated signer list, and updateCMS then
      // merges the collected certificates into it.
      LOG.debug("updating CAdES with counter signature...");
      // Replace the chain of SignerInformation in the original CMSSignedData.
      cmsCounter = CMSSignedData.replaceSigners(cms, new SignerInformationStore(updateSignerInfos));

      // now update the 'global' containers and marshal new cms
      cmsCounter = updateCMS(cmsCounter, context);

    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "failed to sign at updating cms with not expected exception: " + e.getMessage(), e);
    }
    return cmsCounter;
  }

  private byte[] signCounterInt(final CMSSigningContext context, byte[] signature) throws CSLSignatureException
  {
    // we need the raw signature value and sign it with the request algorithm
    // (may be different from
    // the signature algorithm contained in the counterSignerInfo)

    byte[] cmsCounterSign = null;

    // The encapsulate flag true makes the signature bytes the embedded content, so
    // createCounterSignature can parse a complete CMS from the buffer.
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      LOG.debug("counter signing CMS/CAdES...");

      // Closing this stream makes the generator write its signer info, so toByteArray below must
      // come after the inner try block ends.
      try (OutputStream signedContent = context.gen.open(baos, true))
      {
        signedContent.write(signature);
      }

      cmsCounterSign = baos.toByteArray();
    }
    catch (IOException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to sign creating counter signature", e);
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "failed to sign creating counter signature with not expected exception: " + e.getMessage(), e);
    }
    LOG.debug("CMS/CAdES counter signature created");
    return cmsCounterSign;
  }

  /**
   * Swaps the context's collections for the stores already present in the CMS, then adds back what
   * was collected during signing; getMatches(null) returns every entry of a store.
   */
  private CMSSignedData updateCMS(CMSSignedData cmsSignedData, CMSSigningContext context) throws CSLSignatureException
  {
    LOG.debug("updating global CMS container: certificates, attribute certificates and revocation informations");
    Collection<X509CertificateHolder> collectedCerts = context.certs;
    Collection<X509AttributeCertificateHolder> collectedAttrCerts = context.attrCerts;
    Collection<X509CRLHolder> collectedCRLs = context.crls;

    context.certs = cmsSignedData.getCertificates().getMatches(null);
    context.attrCerts = cmsSignedData.getAttributeCertificates().getMatches(null);
    context.crls = cmsSignedData.getCRLs().getMatches(null);

    context.addCertificates(collectedCerts);
    context.addAttributeCertificates(collectedAttrCerts);
    context.addCRLs(collectedCRLs);
    // OCSP responses in otherInfo are extracted by the id_ri_ocsp_response identifier and placed
    // in the CRL collection of the output.
    if (!context.otherInfo.isEmpty())
    {
      Collection<Object> collectedOCSPs = cmsUtils.getOthersFromStore(CMSObjectIdentifiers.id_ri_ocsp_response,
                                                                      new CollectionStore(context.otherInfo));
      context.addCRLs(collectedOCSPs);
    }
    LOG.debug("update prepared");
    try
    {
      // Produces a new CMSSignedData whose certificate, attribute certificate and CRL stores come
      // from the merged context collections.
      return CMSSignedData.replaceCertificatesAndCRLs(cmsSignedData,
                                                      new JcaCertStore(context.certs),
                                                      new CollectionStore(context.attrCerts),
                                                      new CollectionStore(context.crls));
    }
    catch (CMSException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "recoding certificate, attribute certificates and CRLs failed at cms: " + e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED,
              "replacing certificate, attribute certificates and CRLs failed with not expected exception: "
                                              + e.getMessage(),
              e);
    }
    finally
    {
      LOG.debug("CMS updated");
    }
  }

  /**
   * Builds a Bouncy Castle content signer for the given JCA algorithm name, always through the
   * provider registered under "CPP".
   */
  private ContentSigner createContentSigner(final String signatureAlgorithm,
                                            final PrivateKeyResource keyResource) throws CSLSignatureException
  {
    try
    {
      // The key resource is handed to BC as the private key.
      PrivateKeyResource privateKeyResource = keyResource;

      JcaContentSignerBuilder jcaContentSignerBuilder = new JcaContentSignerBuilder(signatureAlgorithm);

      jcaContentSignerBuilder.setProvider("CPP");
      // Operator creation failures, for example an algorithm name that the provider does not
      // support, become SIGNING_PREPARE with the operator message.
      return jcaContentSignerBuilder.build(privateKeyResource);
    }
    catch (OperatorCreationException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to sign creating content signer creating operator: " + e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE,
              "failed to sign creating content signer with not expected exception: " + e.getMessage(), e);
    }
  }

}
