/*
 * A validation criterion that checks whether the message imprint in a timestamp matches the hash
 * of the content it covers. When the content stream is available it is hashed with the imprint's
 * own algorithm; otherwise a hash supplied with the timestamp is compared directly. Errors while
 * reading or hashing give INDETERMINATE, and only an actual mismatch gives TOTAL_FAILED; every
 * outcome goes through setResult.
 */
package de.drariren.csl.validation.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks, if the messageimprint in the signed CMS-TST matches the hash value of the timestamped content
 * 
 */
public class MessageImprintCheck extends AbstractValidationCriterion<Timestamp, TimestampValidationResult, SignatureValidationContext>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageImprintCheck.class);
    
    @Override
    public void verify(Timestamp timestamp, TimestampValidationResult result, SignatureValidationContext context)
    {
        StreamProvider timestampedContent = timestamp.getTimestampedContent();
        byte[] timestampedContentHash = timestamp.getTimestampedContentHash();
        
        // With neither content nor a precomputed hash there is nothing to compare. If both are
        // present, the content takes precedence and the supplied hash is ignored.
        if (timestampedContent == null && timestampedContentHash == null){
            setResult(result, SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.SIGNED_DATA_NOT_FOUND, 
                    new String[]{"detached_content_file_missing"}));
            return;
        }
        
        //if content is available, calculate the hash
        byte[] hashToCompare = null;
        if (timestampedContent != null){
            //try to get algorithm
            DigestAlgorithm algorithm = timestamp.getMessageImprintHashAlgorithm();
            try{
                //get HashInstance
                MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(algorithm.getJCAName());
                
                int bufferSize = 1024;
                //create buffer
                byte[] buffer = new byte[bufferSize];
                int read = 0;
                try (InputStream is = timestampedContent.getInputStream()){
                    // Reads in 1024-byte chunks so the content is never held in memory all at
                    // once; for example, 2500 bytes are fed to the digest as 1024, 1024 and 452.
                    while ((read = is.read(buffer)) > 0) {
                        md.update(buffer, 0, read);
                    }
                } catch (IOException e){
                    // An unreadable stream is reported as missing signed data, not as a hash
                    // mismatch.
                    LOGGER.info("Failed to read timestamped content", e);
                    setResult(result, SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.SIGNED_DATA_NOT_FOUND));
                    return;
                }
                hashToCompare = md.digest();
            } catch (NoSuchAlgorithmException e){
                // Thrown when the provider does not support the imprint's algorithm.
                LOGGER.warn("Unsupported digest algorithm", e);
                setResult(result, SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.CRYPTO_CONSTRAINTS_FAILURE));
                return;
            } catch (NoSuchProviderException e1){
                LOGGER.error("Can't find crypto provider with Name {}", CryptoProviderUtil.PROVIDER);
                setResult(result, SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.CRYPTO_CONSTRAINTS_FAILURE));
                return;
            }
        } else {
            // The supplied hash is used without rehashing, so it only matches if it was computed
            // with the imprint's algorithm.
            hashToCompare = timestampedContentHash;
        }
        ValidationResult val;
        // Compares the lengths and then every byte, so a hash of a different length never matches.
        if (MessageDigest.isEqual(hashToCompare, timestamp.getMessageImprint())) 
            val = SVPFactory.createResultOk();
        else{
            // Unlike the INDETERMINATE paths above, a mismatch is a definite failure.
            val = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.HASH_FAILURE);
        }
        setResult(result, val);
    }
    
    /**
     * The single place where the imprint check result is written.
     */
    private static void setResult(TimestampValidationResult result, ValidationResult validationResultImpl)
    {
        result.setImprintCheck(validationResultImpl);
    }
}
