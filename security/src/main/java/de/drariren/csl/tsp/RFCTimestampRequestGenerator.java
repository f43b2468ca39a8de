/*
 * Builds Bouncy Castle timestamp requests: genDigestValue hashes the data, and genReq wraps that
 * digest with a certificate-request flag, a policy and a nonce. The four-argument genReq derives
 * the nonce from the digest via getRandomNonce.
 */
package de.drariren.csl.tsp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA512tDigest;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;

public class RFCTimestampRequestGenerator
{

    /**
     * Shared by all instances and calls; it supplies only the fresh 64-byte seed for each nonce.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    public TimeStampRequest genReq(ASN1ObjectIdentifier digestAlgorithm, byte[] digestValue, boolean certReq,
            ASN1ObjectIdentifier reqPolicy, BigInteger nonce)
    {
        TimeStampRequestGenerator requestGenerator = new TimeStampRequestGenerator();
        requestGenerator.setCertReq(certReq);
        requestGenerator.setReqPolicy(reqPolicy);

        return (requestGenerator.generate(digestAlgorithm, digestValue, nonce));
    }



    public TimeStampRequest genReq(ASN1ObjectIdentifier digestAlgorithm, byte[] digestValue, boolean certReq,
            ASN1ObjectIdentifier reqPolicy)
    {
        // Seeding with the digest ties the nonce to this request, while the random seed makes
        // equal nonces for repeated requests on the same data unlikely.
        BigInteger nonce = getRandomNonce(digestValue);
        return (genReq(digestAlgorithm, digestValue, certReq, reqPolicy, nonce));
    }



    public byte[] genDigestValue(byte[] toDigest, String algo) throws NoSuchAlgorithmException,
            NoSuchProviderException
    {
        // Names the Bouncy Castle provider "BC", which must already be registered, otherwise
        // NoSuchProviderException is thrown.
        MessageDigest messageDigest = MessageDigest.getInstance(algo, "BC");
        return messageDigest.digest(toDigest);
    }



    // derives a 128-byte nonce from the given seed and fresh random bytes using a SHA-512/128 based generator
    public BigInteger getRandomNonce(byte[] seed)
    {
        Digest digest = new SHA512tDigest(128);
        DigestRandomGenerator digestRandomGenerator = new DigestRandomGenerator(digest);
        byte[] randomSeed = new byte[64];
        SECURE_RANDOM.nextBytes(randomSeed);
        digestRandomGenerator.addSeedMaterial(randomSeed);
        digestRandomGenerator.addSeedMaterial(seed);

        byte[] buffer = new byte[128];
        digestRandomGenerator.nextBytes(buffer);
        // The 128 bytes are read as signed two's complement, so the nonce can be negative and
        // spans up to 1024 bits.
        return new BigInteger(buffer);
    }
}
