/*
 * Signs one document for one signer through a JCA Signature from the "CPP" provider and returns
 * the raw signature value. sign first builds a RAWSigningContext through createContext, whose
 * check methods reject a request unless it has exactly one signer, this class's POLICY instance, a
 * PrivateKeyResource key, one data-to-be-signed entry holding one document, and a key algorithm
 * named inside the signature algorithm URI. It then feeds the initialized Signature either the
 * precomputed digest of a DigestDocumentImpl, using the pre-hashed algorithm variant, or the
 * streamed document bytes. The signature value and the certificate chain are wrapped in a
 * SignedDataResponseImpl; preparation errors become SIGNING_PREPARE and signing or response errors
 * become SIGNING_FAILED.
 */
package de.drariren.csl.raw.sign;

import static de.drariren.csl.sign.CSLSignatureException.Failure.SIGNING_FAILED;
import static de.drariren.csl.sign.CSLSignatureException.Failure.SIGNING_PREPARE;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.doc.impl.DigestDocumentImpl;
import de.drariren.csl.sign.impl.AbstractSignPlugin;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.PrivateKeyResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPlugin;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.util.Environment;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginType(id = Plugin.PluginID.SIGN_RAW, type = SignPlugin.class)
public class RAWSignPlugin extends AbstractSignPlugin {

  public static final SignPolicy POLICY = new SignPolicy()
  {
    public String getId()
    {
      return "0.1.2.3";
    }

    public String getName()
    {
      return "RP";
    }

    public PolicyInformation getPolicyInformation()
    {
      return null;
    }
  };

  /**
   * Output document types handed to the superclass constructor; the list is unmodifiable.
   */
  @SuppressWarnings("unchecked")
  public static final List<Class<? extends Document>> DOCUMENT_OUTPUT_CLASSES =

      Collections.unmodifiableList(Arrays
          .asList(SignedDocument.class,SignedDocumentImpl.class));

  private static final Logger LOG =
      LoggerFactory.getLogger(RAWSignPlugin.class);

  public RAWSignPlugin() throws CSLSignatureException {
    super(DOCUMENT_OUTPUT_CLASSES);
  }

  /**
   * Order matters here: checkSignerInfo needs the options validated first, checkPolicy and
   * checkKey read from the context, and checkKeySignatureAlgorithm needs both the key and
   * algoIdSignature set. Any failed check throws, so a returned context has every field used by
   * sign filled.
   */
  private RAWSigningContext createContext(SignRequest signRequest) throws CSLSignatureException {
    RAWSigningContext context = new RAWSigningContext(signRequest);

    // inspect important options
    SignOptions signOptions = checkSignOptions(context);
    context.signerInfo = checkSignerInfo(signOptions);
    context.policy = checkPolicy(context, signOptions);
    context.privateKeyResource = checkKey(context);

    // inspect what to sign
    context.dataToBeSigned = checkDataToBeSigned(signRequest);
    context.document = checkDocument(context);

    // access signing parameters
    context.privateKeyResource = (PrivateKeyResource)context.signerInfo.getKey();
    context.signerCert =
        (X509Certificate)context.privateKeyResource.getCertificate().certificate();
    context.signerCertChain = context.privateKeyResource.getCertificateChain().certificates();
    context.algoIdSignature = context.signerInfo.getSignatureAlgorithmURI();
    checkKeySignatureAlgorithm(context);
    context.algoIdDigest = context.signerInfo.getDigestAlgorithmURI();
    return context;
  }

  /**
   * Case-insensitive substring test using the default locale. For example, key algorithm "EC"
   * passes against a URI containing "ecdsa", while key "RSA" against the same URI throws
   * SIGNING_PREPARE.
   */
  private static void checkKeySignatureAlgorithm(RAWSigningContext context)
      throws CSLSignatureException {
    String keyAlgorithm = context.privateKeyResource.getAlgorithm();
    if (!context.algoIdSignature.toUpperCase(Locale.getDefault())
      .contains(keyAlgorithm.toUpperCase(Locale.getDefault())))
    {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "misconfiguration: algorithm of key for signing does match to signature algorithm - reconfigure: '"
              + keyAlgorithm + "' must be part of '" + context.algoIdSignature
              + "'");
    }
  }

  /**
   * Requires exactly one non-null document; a null list, an empty list, more than one entry or a
   * null entry each throws SIGNING_PREPARE.
   */
  private static Document checkDocument(RAWSigningContext context)
      throws CSLSignatureException {
    // check documents are not empty
    List<? extends Document> documents = context.dataToBeSigned.getDocuments();
    if (documents == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "documents list ist required, but is null");
    }

    if (documents.isEmpty()) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "not empty documents list is required, but is empty");
    }

    if (documents.size() > 1) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "only one document is supported, but there are "
              + documents.size()
              + " used");
    }

    Document document = documents.get(0);

    if (document == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "document entry is required, but is null");
    }
    return document;
  }

  /**
   * Same single-entry rule as checkDocument, applied to the request's data-to-be-signed list.
   */
  private static DataToBeSigned checkDataToBeSigned(SignRequest signRequest) 
      throws CSLSignatureException {

    List<DataToBeSigned> datasToBeSigned = signRequest.getDataToBeSigned();
    if (datasToBeSigned == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "data to be signed list is required, but is null");
    }

    if (datasToBeSigned.isEmpty()) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "non empty data to be signed list is required, but is empty");
    }

    if (datasToBeSigned.size() > 1) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "only one data to be signed is supported currently");
    }

    DataToBeSigned dataToBeSigned = datasToBeSigned.get(0);

    if (dataToBeSigned == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "data to be signed entry is required, but is null");
    }

    return dataToBeSigned;
  }

  private static SignPolicy checkPolicy(RAWSigningContext context, 
      SignOptions signOptions) throws CSLSignatureException {
    SignPolicy policy = signOptions.getPolicy();
    if (RAWSignPlugin.POLICY != policy) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "only RAW sign policy is supported: " + RAWSignPlugin.POLICY
              + ", not supported: " + policy);
    }
    return policy;
  }

  /**
   * Rejects a null key or any reference that is not a PrivateKeyResource, because initSign later
   * needs the resource itself as the private key.
   */
  private static PrivateKeyResource checkKey(RAWSigningContext context) throws CSLSignatureException {
    // only key resources are usable for signing,
    // the signature algorithm is checked later at checkKeySignatureAlgorithm()
    PrivateKeyResourceReferenceParameter key = context.signerInfo.getKey();
    if (key == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "null key not usable for signing");
    }

    if (!PrivateKeyResource.class.isInstance(key)) {

      throw new CSLSignatureException(SIGNING_PREPARE,
          "not supported key: "
              + PrivateKeyResource.class
              + " is required, used: "
              + key.getClass());
    }

    return PrivateKeyResource.class.cast(key);
  }

  private static SignerInfo checkSignerInfo(SignOptions signOptions) throws CSLSignatureException {
    // checkSignOptions has already ensured exactly one signer info, so next() cannot run past the
    // end; only a null element remains to be checked.
    SignerInfo result = signOptions.getSignerInfos().iterator().next();
    if (result == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "signer info must be not null");
    }
    return result;
  }

  private static SignOptions checkSignOptions(RAWSigningContext context) 
      throws CSLSignatureException {
    SignOptions signOptions = context.getSignOptions();
    if (signOptions == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "sign options must be not null");
    }

    // A single signer is enforced here so checkSignerInfo can take the first element without
    // further size checks.
    if (signOptions.getSignerInfos().isEmpty()) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "at least one signer is required for signing");
    }

    if (signOptions.getSignerInfos().size() > 1) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "not more than one signer is supported currently");
    }
    return signOptions;
  }

  @Override
  public SignedDataResponse sign(SignRequest signRequest, Environment env)
      throws CoreException {

    LOG.debug("entering RAW sign (signing digest requested) ...");
    try {
      LOG.debug("RAW sign preparing ...");
      // Declared outside the try so the processing step below can use them after preparation
      // succeeds.
      RAWSigningContext context = null;
      Signature signature = null;
      try {
        context = createContext(signRequest);
        signature = createInitializedSignature(context);
      } catch (CoreException e) {
        throw e;
      } catch (Exception e) {
        throw new CSLSignatureException(SIGNING_PREPARE,

            "failed to prepare sign with not expected exception: "
                + e.getMessage(), e);
      } finally {
        // Runs in finally, so this message is also logged when preparation fails.
        LOG.debug("RAW sign prepared ...");
      }
      LOG.debug("RAW sign processing ...");
  
      byte[] signatureValue = null;
      String digestAlgorithmURI = null;
      byte[] digestValue = null;
      try {
        try {
          // A DigestDocumentImpl means the caller already hashed the data; the Signature was
          // created with the pre-hashed algorithm name, so only the digest bytes are passed in.
          if(context.document instanceof DigestDocumentImpl) {
            DigestDocumentImpl digestDocument = (DigestDocumentImpl)context.document;
            digestAlgorithmURI = digestDocument.getDigestAlgorithmURI();
            digestValue = digestDocument.getDigestValue();
  
            // The guard avoids Base64-encoding the digest when debug logging is off.
            if (LOG.isDebugEnabled()) {
              LOG.debug("RAWSignPlugin (Client) - dtbs/digest to sign: {}, signatureAlgorithmURI: {}",
                (digestValue != null && digestValue.length != 0)
                    ? Base64
                      .getMimeEncoder()
                      .encodeToString(digestValue)
                    : "<no digest value>",
                context.algoIdSignature);
            }

            signature.update(digestValue);
          } else {
            // write document bytes to signature
            byte[] buffer = new byte[4096]; // 4k
  
            // Unhashed path: the stream is read in 4096-byte chunks and closed by
            // try-with-resources. The loop ends when read returns -1 at end of stream.
            try (InputStream is = context.document.getInputStream()) {
              for (int r = 0; (r = is.read(buffer)) > 0;) {
                signature.update(buffer, 0, r);
              }
            }
          }
  
          // create sign data
          signatureValue = signature.sign();
  
        } catch (SignatureException e) {
          // SignatureException gets its own wording; every other exception from update, streaming
          // or sign is also reported as SIGNING_FAILED.
          throw new CSLSignatureException(SIGNING_FAILED,
              "failed to sign: " + e.getMessage(), e);
        } catch (Exception e) {
          throw new CSLSignatureException(SIGNING_FAILED,
              "failed to sign with not expected exception: " + e.getMessage(),
              e);
        }
  
        try {
          // create signature(d) data structure
          return new SignedDataResponseImpl(
            new SimpleSignedData(context.document, 
              new SignedDocumentImpl(context.algoIdSignature, 
                  signatureValue, null, context.signerCertChain, digestAlgorithmURI, digestValue)));
  
        } catch (Exception e) {
          throw new CSLSignatureException(SIGNING_FAILED,
              "failed to sign returning response: " + e.getMessage(), e);
        }
      } finally {
        LOG.debug("RAW sign finished");
      }
    } finally {
      LOG.debug("leaving RAW sign");
    }
  }

  /**
   * Wraps every failure except CoreException as SIGNING_PREPARE, sorted by cause so the message
   * reflects what went wrong.
   */
  private Signature createInitializedSignature(RAWSigningContext context)
      throws CoreException {
    Signature signature = null;
    try {
      signature = getCPPSignatureInstance(context);
      signature.initSign(context.privateKeyResource);
    } catch (CoreException  e) {
      throw e;
    } catch (InvalidKeyException e) {
      // A provider may report a missing algorithm or provider inside an InvalidKeyException,
      // sometimes with a CoreException in between. That extra layer is stripped so the same
      // messages are produced as for the direct catches below.
      Throwable cause = e.getCause();
      
      if(cause instanceof CoreException) {
        cause = ((CoreException)cause).getCause();
      }
      
      if (cause instanceof NoSuchAlgorithmException) {
        throw new CSLSignatureException(SIGNING_PREPARE,
            "algorithm not supported by CSL provider: " + e.getMessage(), e);
      }

      if (cause instanceof NoSuchProviderException) {
        throw new CSLSignatureException(SIGNING_PREPARE,
            "CSL provider not registered unfortunately: " + e.getMessage(), e);
      }
      // Any other cause is reported as an invalid key.
      throw new CSLSignatureException(SIGNING_PREPARE,
          "key is invalid: " + e.getMessage(), e);
    } catch (NoSuchAlgorithmException e) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "algorithm not supported by CSL provider: " + e.getMessage(), e);
    } catch (NoSuchProviderException e) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "CSL provider not registered unfortunately: " + e.getMessage(), e);
    } catch (Exception e) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "failed to prepare signing at creating signature instance with not expected exception: "
              + e.getMessage(),
          e);
    }
    return signature;
  }

  /**
   * Maps the signature algorithm URI to a JCA name through the shared mapper and always requests
   * the "CPP" provider.
   */
  private static Signature getCPPSignatureInstance(RAWSigningContext context)
      throws NoSuchAlgorithmException, NoSuchProviderException, CoreException {
    // get algorithm
    String algoIdSignature = context.algoIdSignature;
    String algorithm = XMLOIDJCEAlgorithmMapper
        .getMapper()
        .mapXMLAlgorithmJCE(algoIdSignature);

    // A null mapping means the URI is unknown to the mapper; it fails early instead of letting
    // getInstance fail on null.
    if (algorithm == null) {
      throw new CSLSignatureException(SIGNING_PREPARE,
          "mapping for algorithm seems to be incomplete: " + algoIdSignature);
    }
    
    // The pre-hashed variant is chosen by renaming, e.g. "SHA256withRSA" becomes
    // "SHA256hashedWithRSA". replace changes every occurrence of "with", so the mapped name must
    // contain it exactly once for this to yield the intended name.
    if(context.document instanceof DigestDocumentImpl) {
      // change signature name to hashed name 
      algorithm = algorithm.replace("with", "hashedWith");
    }

    LOG.debug("CSL-algorithm:\n {} -> {}", algoIdSignature, algorithm);

    return Signature.getInstance(algorithm, "CPP");
  }

}
