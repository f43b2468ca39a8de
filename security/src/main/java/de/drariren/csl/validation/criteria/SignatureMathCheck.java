/*
 * Verifies a signature mathematically and records exactly one outcome through
 * result.setSignatureMathCheck. verify first requires a signing certificate, though evidence
 * records (ERS) are exempt. It then hashes each signed content part and compares the hash with the
 * digest held by the signature, caching computed digests on the part. Finally, for non-ERS
 * signatures with signed content, it verifies the signature value against the certificate's public
 * key. Each failure sets INDETERMINATE or TOTAL_FAILED and returns early, and reaching the end
 * sets OK.
 */
package de.drariren.csl.validation.criteria;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.er.ERS;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks the signature mathematically.
 * A content digest that has already been calculated is reused.
 */
public class SignatureMathCheck
  extends AbstractValidationCriterion<Signature, SignatureValidationResult, SignatureValidationContext>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SignatureMathCheck.class);

  /**
   * Feeds the stream into the digest in 1024-byte chunks until read returns 0 or less, and returns
   * the hash. The caller owns and closes the stream, and read errors are logged and rethrown so
   * verify can report SIGNED_DATA_NOT_FOUND.
   */
  private byte[] getDigest(InputStream dataToCheck, DigestAlgorithm algorithm)
    throws IOException, NoSuchAlgorithmException, NoSuchProviderException
  {
    final MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(algorithm.getJCAName());
    int bufferSize = 1024;
    final byte[] buffer = new byte[bufferSize];
    int read = 0;
    try
    {
      while ( (read = dataToCheck.read(buffer)) > 0)
      {
        md.update(buffer, 0, read);
      }

    }
    catch (IOException e)
    {
      LOGGER.info("Could not read message digest.", e);
      throw e;
    }
    return md.digest();
  }

  @Override
  public void verify(Signature signature, SignatureValidationResult result,
                     SignatureValidationContext context)
  {
    X509CertificateImpl signingCertificate = signature.getSigningCertificate();

    // Evidence records may lack a certificate, so only non-ERS signatures without one stop here.
    if (signingCertificate == null && !(signature instanceof ERS))
    {
      LOGGER.debug("Could not check signature mathematically. No signing certificate.");
      result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
        MinorResult.NO_SIGNING_CERTIFICATE_FOUND));
      return;
    }

    // For DATA signatures, a part with neither content nor a cached digest means detached content
    // was not supplied; this is reported before any hashing, with a specific reason.
    if (signingCertificate != null && signature.getType() == SignedObjectType.DATA &&
        isContentFileMissing(signature, result))
    {
      LOGGER.debug("Could not check {} signature mathematically from {}. Missing detached content.",
        signature.getType(), signingCertificate.getSubjectX500Principal());
      result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
        MinorResult.SIGNED_DATA_NOT_FOUND, "detached_content_file_missing"));
      return;
    }

    if (signingCertificate != null)
    {
      LOGGER.debug("Verifying {} signature mathematically created by {}", signature.getType(),
        signingCertificate.getSubjectX500Principal());
    }
    else if (signature instanceof ERS)
    {
      LOGGER.info("Verifying {} {} mathematically for ers contents {}", signature.getClass()
                                                                                 .getSimpleName(),
                  signature.getType(), ((ERS)signature).getContentNames());
    }
    List< ? extends SignedContentPart> sParts = signature.getSignedContentParts();

    if (sParts != null)
    {
      for (SignedContentPart scp : sParts)
      {
        DigestAlgorithm algorithm = scp.getDigestAlgorithm();
        if (algorithm == null)
        {
          LOGGER.debug("Could not check signature mathematically. No signature hash algorithm.");
          result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
            MinorResult.CRYPTO_CONSTRAINTS_FAILURE, "signature_hash_algorithm_missing"));
          return;
        }

        try
        {
          // A cached digest skips reading the content again, which also lets a part whose content
          // is null pass, as isContentFileMissing allows.
          byte[] digest = scp.getCalculatedDigest();
          if (digest == null)
          {
            // no digest calculated yet, compute it from the content part and remember it
            try (InputStream contentIn = scp.getContentPart())
            {
              digest = getDigest(contentIn, algorithm);
            }
            scp.setCalculatedDigest(digest);
          }

          byte[] sigDigest = scp.getDigest();


          // isEqual returns false when the lengths differ, so a digest of the wrong size also ends
          // as HASH_FAILURE.
          boolean digestsMatch = MessageDigest.isEqual(digest, sigDigest);
          if (!digestsMatch)
          {
            // The first mismatching part ends the check, and later parts are not examined.
            result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
              MinorResult.HASH_FAILURE));
            return;
          }

        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e)
        {
          LOGGER.debug("Could not check signature mathematically. "
                       + "Unsupported algorithm.", e);
          // An unsupported digest algorithm is reported with the same reason text as a missing
          // one.
          result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
            MinorResult.CRYPTO_CONSTRAINTS_FAILURE, "signature_hash_algorithm_missing"));
          return;
        }
        catch (IOException e)
        {
          LOGGER.info("Can't open stream to signed content", e);
          result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
            MinorResult.SIGNED_DATA_NOT_FOUND));
          return;
        }
      }
    }
    else if (signature instanceof ERS)
    {
      // an evidence record without signed content parts cannot be checked here
      if (((ERS)signature).isContainedInAsicE())
        result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
          MinorResult.SIGNED_DATA_NOT_FOUND));
      else
        result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult)null));
      // Both branches return, so an ERS without signed content parts never reaches OK.
      return;
    }

    // For ERS, matching digests are the whole check, and no public-key verification follows.
    if (signature instanceof ERS)
    {
      result.setSignatureMathCheck(SVPFactory.createResultOk());
      return;
    }

    // With no signed content, the public-key step is skipped and the method ends OK on the digest
    // checks alone.
    Document content = signature.getSignedContent();

    if (content != null)
    {

      SignatureAlgorithm algorithm = signature.getSignatureAlgorithm();

      if (algorithm == null)
      {
        LOGGER.debug("Could not check signature mathematically. No signature hash algorithm.");
        result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
          MinorResult.CRYPTO_CONSTRAINTS_FAILURE, "signature_algorithm_missing"));
        return;
      }

      try
      {
        java.security.Signature sig = CryptoProviderUtil.getSignatureInstance(algorithm.getJCAName());
        // signingCertificate is non-null here, because a non-ERS signature without one returned at
        // the first check.
        sig.initVerify(signingCertificate.getPublicKey());



        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int read = 0;
        // Read failures are caught here, so they report SIGNED_DATA_NOT_FOUND rather than the
        // algorithm reason used by the outer catch.
        try (InputStream is = content.getInputStream())
        {
          while ( (read = is.read(buffer)) > 0)
          {
            sig.update(buffer, 0, read);
          }
        }
        catch (IOException e)
        {
          LOGGER.error("Could not read signature value.", e);
          result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
            MinorResult.SIGNED_DATA_NOT_FOUND));
          return;
        }

        byte[] sigValue = signature.getSignatureValue();

        // false means the value does not match and gives TOTAL_FAILED; a malformed value instead
        // throws SignatureException, which lands in the INDETERMINATE catch below.
        boolean vResult = sig.verify(sigValue);
        if (!vResult)
        {
          LOGGER.debug("Mathematical verification of the signature failed.");
          result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
            MinorResult.SIG_CRYPTO_FAILURE));
          return;
        }


      }
      catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException
        | NoSuchProviderException e)
      {
        LOGGER.debug("Could not check signature mathematically", e);
        result.setSignatureMathCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
          MinorResult.CRYPTO_CONSTRAINTS_FAILURE, "signature_algorithm_not_implemented"));
        return;
      }
    }

    // Reached only when every part's digest matched, or there were no parts, and the signature
    // value verified or there was no content to verify.
    result.setSignatureMathCheck(SVPFactory.createResultOk());
  }

  /**
   * Renders each byte as two lowercase hex digits plus a space, so {0x0A, 0xFF} gives "0a ff "
   * with a trailing space; b & 0xff maps negative bytes to 0-255 first.
   */
  public static String byteArrayToHex(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes)
    {
      sb.append(String.format("%02x", b & 0xff));
      sb.append(" ");
    }
    return sb.toString();
  }

  /**
   * Returns true at the first part whose content is null and that has no cached digest;
   * try-with-resources accepts a null resource and skips closing it. An IOException returns false,
   * leaving that error for the hashing step, and a null parts list also gives false.
   */
  private boolean isContentFileMissing(Signature signature, SignatureValidationResult result)
  {
    List< ? extends SignedContentPart> parts = signature.getSignedContentParts();
    if (parts != null)
    {
      for (SignedContentPart scp : parts)
      {
        try (InputStream content = scp.getContentPart())
        {
          if (content == null && scp.getCalculatedDigest() == null)
          {
            return true;
          }
        }
        catch (IOException e)
        {
          return false;
        }
      }
    }
    return false;
  }

}
