/*
 * Registers BouncyCastle and the CSL crypto provider once per class, each only if absent, then
 * signs and verifies through the JCE. One test signs with a plain EC private key via the CSL
 * provider. It verifies the DER signature with the RAW algorithm chosen by an XML algorithm URI,
 * and round-trips it through the XML DSig r||s form. The other test signs with four SHA-3 RSA
 * wrappers and verifies each with BouncyCastle under the JCE algorithm name the wrapper reports.
 */
package de.drariren.csl.uom.jce;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CSLSignatureTest
{

  @BeforeAll
  static void providers()
  {
    // addProvider would return -1 for a name already installed; checking first keeps the
    // registration explicit for both providers.
    if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
    {
      Security.addProvider(new BouncyCastleProvider());
    }
    if (Security.getProvider(CSLCryptoProvider.PROVIDER_NAME) == null)
    {
      Security.addProvider(new CSLCryptoProvider());
    }
  }

  @Test
  void plainKeySignsAndRawSignatureVerifies() throws Exception
  {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
    // A 256-bit curve, so r and s are 32 bytes each, which gives the 64-byte plain form checked
    // below.
    kpg.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair keyPair = kpg.generateKeyPair();
    byte[] data = "data to be signed".getBytes(StandardCharsets.UTF_8);

    // a plain private key (no key resource) is wrapped into a temporary resource
    Signature signer = Signature.getInstance("SHA256withECDSA", CSLCryptoProvider.PROVIDER_NAME);
    signer.initSign(keyPair.getPrivate());
    signer.update(data);
    byte[] der = signer.sign();

    // the RAW signature picks the algorithm from the XML algorithm URI
    Signature raw = Signature.getInstance("RAW", CSLCryptoProvider.PROVIDER_NAME);
    raw.setParameter(new RAWAlgorithmParameterSpec("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi", null));
    raw.initVerify(keyPair.getPublic());
    raw.update(data);
    assertTrue(raw.verify(der));

    // XML DSig form: r || s of 32 bytes each, and back
    byte[] plain = ECDSAHelper.convertASN1toXMLDSIG(der);
    // 2 × 32 = 64 bytes. The DER form wraps r and s in an ASN.1 SEQUENCE, so it counts as a
    // candidate while the bare concatenation does not.
    assertEquals(64, plain.length);
    assertFalse(ECDSAHelper.isASN1SequenceECDSACandidate(plain));
    assertTrue(ECDSAHelper.isASN1SequenceECDSACandidate(der));
    // Converting back must reproduce the exact DER bytes the signer wrote, including its integer
    // encoding.
    assertArrayEquals(der, ECDSAHelper.convertXMLDSIGtoASN1(plain));
  }

  @Test
  void xmlSignatureWrappersSignWithTheirDeclaredSha3Algorithm() throws Exception
  {
    // No initialize call, so the provider's default RSA key size is used.
    KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    byte[] data = "data to be signed".getBytes(StandardCharsets.UTF_8);
    for (XMLSecSignatureAlgorithmSpi wrapper : new XMLSecSignatureAlgorithmSpi[] {new XMLSecSignatureAlgorithmSpi.XML_SHA3_224withRSA(),
      new XMLSecSignatureAlgorithmSpi.XML_SHA3_384withRSA(), new XMLSecSignatureAlgorithmSpi.XML_SHA3_224withRSAandMGF1(),
      new XMLSecSignatureAlgorithmSpi.XML_SHA3_384withRSAandMGF1()})
    {
      wrapper.engineInitSign(keyPair.getPrivate());
      wrapper.engineUpdate(data);
      byte[] signature = wrapper.engineSign();

      // checked by the plain JCE algorithm that the wrapper names
      Signature verifier = Signature.getInstance(wrapper.engineGetJCEAlgorithmString(), BouncyCastleProvider.PROVIDER_NAME);
      verifier.initVerify(keyPair.getPublic());
      verifier.update(data);
      // The URI is the failure message, so a failure names the wrapper that broke.
      assertTrue(verifier.verify(signature), wrapper.engineGetURI());
    }
  }
}
