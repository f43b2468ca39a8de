/*
 * Signs a short UTF-8 text through CMSSignPluginImpl, once as an enveloped and once as a detached
 * CMS signature, and parses each returned signature with BouncyCastle. For each type it checks
 * where the content lives and verifies the first signer against the test certificate. It also
 * requires signing-time and signing-certificate-v2 signed attributes. The keys and the signing
 * environment come from TestKeys in a JUnit temporary directory.
 */
package de.drariren.csl.cms.sign.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CMS signing as the client's SignFunction.signCMS does it, checked with BouncyCastle.
 */
class CMSSignPluginImplTest
{

  @TempDir
  Path dir;

  @Test
  void signsEnvelopedAndDetached() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "Signer", false);
    byte[] content = "Vertrag vom 1. Mai".getBytes(StandardCharsets.UTF_8);
    // Each type runs the same steps, and the assertion messages carry the type name so a failure
    // shows which one broke.
    for (SignatureType type : new SignatureType[] {SignatureType.ENVELOPED, SignatureType.DETACHED})
    {
      // The options builder and the document with its own stream are built anew each pass, so each
      // signing reads the content from its start.
      SignOptionsBuilder sob = new SignOptionsBuilder();
      sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
      sob.addSignerInfo(keys.signerInfo());
      sob.setPluginID(Plugin.PluginID.SIGN_CMS.getID());
      sob.setSignatureType(type);
      StreamDocument doc = new StreamDocument("id", "vertrag.txt", new ByteArrayInputStream(content), "text/plain");
      SignedDataResponse response = new CMSSignPluginImpl().sign(
        new SignatureRequest(sob.build(), DataToBeSignedImpl.getList(doc)), TestKeys.environment(dir));
      byte[] signature;
      try (InputStream in = ((SignedDataResponseImpl)response).getSignedData().getSignature().getInputStream())
      {
        signature = in.readAllBytes();
      }

      // An enveloped signature carries the content itself, while a detached one must be given the
      // content again before it can be verified.
      CMSSignedData signedData = type == SignatureType.ENVELOPED ? new CMSSignedData(signature)
        : new CMSSignedData(new CMSProcessableByteArray(content), signature);
      if (type == SignatureType.ENVELOPED)
      {
        assertArrayEquals(content, (byte[])signedData.getSignedContent().getContent());
      }
      else
      {
        // Parsing the detached signature without supplying content must yield no signed content.
        assertNull(new CMSSignedData(signature).getSignedContent(), "detached signature holds no content");
      }
      // Takes the first signer; the options name one signer info.
      SignerInformation signer = signedData.getSignerInfos().getSigners().iterator().next();
      // The verifier checks the signature over the signed attributes and the content digest
      // against the test certificate, using the BC provider.
      assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(keys.certificate)), type.name());
      assertNotNull(signer.getSignedAttributes().get(CMSAttributes.signingTime));
      // Signing-certificate-v2 binds the signer certificate by its hash into the signed
      // attributes.
      assertNotNull(signer.getSignedAttributes().get(PKCSObjectIdentifiers.id_aa_signingCertificateV2));
    }
  }
}
