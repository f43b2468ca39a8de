/*
 * Builds a self-signed EC certificate and a successful OCSP response about it, then wraps the
 * response as one other-revocation-info choice inside a revocation-info set. It then builds an ATS
 * hash index whose CRL part holds the SHA-256 hash of that choice's DER encoding. Finally it asks
 * AtsHashIndexValidator whether every CRL entry named in the index is found among the revocation
 * choices. The index holds the hash of the complete tagged choice, so the validator must hash each
 * choice in that same form to report all CRLs as available.
 */
package de.drariren.csl.cades.ats;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.OtherRevocationInfoFormat;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;

class AtsHashIndexValidatorTest
{

  @Test
  void ocspResponseInSignedDataIsFoundByTheHashOfItsRevocationInfoChoice() throws Exception
  {
    // Registers the BouncyCastle provider once, if it is not yet present.
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(256);
    KeyPair keys = generator.generateKeyPair();
    X500Name name = new X500Name("CN=Test CA");
    // Issuer and subject are both the same name, so the certificate is self-signed with its own
    // key. Its serial is 1, and it is valid from now for 86,400,000 ms, which is 24 hours.
    X509CertificateHolder ca = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                                                               name, keys.getPublic())
      .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate()));
    BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(name));
    // One single response, with status good, for serial 10 issued by the CA, identified by a SHA-1
    // certificate ID.
    builder.addResponse(new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), ca, BigInteger.TEN),
                        CertificateStatus.GOOD);
    // Signed with the CA's key; the null certificate chain embeds no certificates in the response,
    // and the produced-at time is now.
    BasicOCSPResp basic = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate()), null, new Date());
    // Wraps the basic response in a complete OCSPResponse with status successful, DER-encoded.
    byte[] response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, basic).getEncoded();

    // the crls field of a signed data holding the response as other revocation info
    DERTaggedObject choice = new DERTaggedObject(false, 1, new OtherRevocationInfoFormat(CMSObjectIdentifiers.id_ri_ocsp_response,
                                                                                         ASN1Primitive.fromByteArray(response)));
    // The DER set of one choice is encoded and handed to RevocationInfoChoices as a byte source,
    // the form it would take inside a signed data.
    RevocationInfoChoices crls = new RevocationInfoChoices(Run.create(new BSource(new DERSet(choice).getEncoded())), false);

    // The hash covers the whole DER encoding of the implicitly tagged [1] choice, including tag
    // and length, not just the bare OCSP response.
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(choice.getEncoded());
    // The fields in order are the hash algorithm, an empty certificates hash list, a CRLs hash
    // list with the one hash, and an empty unsigned-attributes hash list.
    byte[] index = new DERSequence(new ASN1Encodable[]{new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DERSequence(),
                                                       new DERSequence(new DEROctetString(hash)), new DERSequence()}).getEncoded();
    AtsHashIndex hashIndex = new AtsHashIndex(Run.create(new BSource(index)), 3);

    // Only the revocation choices are given to the validator, so the assertion checks that the
    // single CRL hash in the index was matched against them.
    assertTrue(new AtsHashIndexValidator(null, null, crls).validate(hashIndex).isAllCRLsAvailable());
  }
}
