/*
 * Signs XML documents through XMLSignPluginImpl via the sign helper, which builds AdES B-B sign
 * options from the signer info and signature type and returns the signature bytes. One test checks
 * that a detached signature carries XAdES SignedProperties and SigningTime, and that its value
 * verifies with Apache Santuario when the rechnung.xml reference is resolved from memory. Another
 * test checks the SignatureMethod URI produced for SHA224withRSA. The third countersigns an
 * existing detached signature as enveloped with SHA-512 and checks the digest method of the
 * countersignature's reference.
 */
package de.drariren.csl.xml.sign.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.CounterSignerInfo;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XAdES signing as the client's SignFunction.signXML does it (always detached), checked with santuario.
 */
class XMLSignPluginImplTest
{

  /**
   * The XML-DSig namespace, used with getElementsByTagNameNS to find Signature, SignatureMethod,
   * Reference and DigestMethod.
   */
  private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

  @TempDir
  Path dir;

  @Test
  void signsDetachedXAdES() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "XML Signer", false);
    byte[] xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rechnung><betrag>42.00</betrag></rechnung>"
      .getBytes(StandardCharsets.UTF_8);
    Document doc = new ByteArrayDocument(xml, "rechnung.xml");

    // parse is namespace-aware, which the namespace lookups below depend on.
    org.w3c.dom.Document result = parse(sign(keys.signerInfo(), doc, SignatureType.DETACHED));
    NodeList all = result.getElementsByTagName("*");
    // A DOM parsed without a schema does not know that Id attributes are IDs. Marking each one
    // lets same-document references such as the one to SignedProperties be found by ID during
    // verification.
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element)all.item(i);
      if (e.hasAttribute("Id"))
      {
        e.setIdAttribute("Id", true);
      }
    }
    // The "*" namespace wildcard counts the element whatever XAdES namespace the plugin writes.
    assertEquals(1, result.getElementsByTagNameNS("*", "SignedProperties").getLength(), "XAdES signed properties");
    assertEquals(1, result.getElementsByTagNameNS("*", "SigningTime").getLength());

    // Santuario must be initialised before an XMLSignature is built from the element.
    Init.init();
    Element sigElement = (Element)result.getElementsByTagNameNS(DSIG, "Signature").item(0);
    // The base URI is empty, so the detached reference's URI stays the bare name that the resolver
    // below matches.
    XMLSignature signature = new XMLSignature(sigElement, "");
    signature.addResourceResolver(new ResourceResolverSpi()
    {

      @Override
      public boolean engineCanResolveURI(ResourceResolverContext context)
      {
        // Only the detached document's name is claimed. Other URIs, such as same-document
        // references, are left to the default resolvers.
        return "rechnung.xml".equals(context.uriToResolve);
      }

      @Override
      public XMLSignatureInput engineResolveURI(ResourceResolverContext context)
      {
        // Returns the original bytes, so the digest is computed over exactly what was signed.
        return new XMLSignatureInput(xml);
      }
    });
    // Passes only if the signature verifies against the public key of the test certificate.
    assertTrue(signature.checkSignatureValue(keys.certificate));
  }

  @Test
  void signsWithRsaSha224() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "XML Signer", false);
    Document doc = new ByteArrayDocument("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rechnung><betrag>42.00</betrag></rechnung>"
      .getBytes(StandardCharsets.UTF_8), "rechnung.xml");
    // the signature algorithm URI as the client's sign step maps it from the JCA name
    String uri = XMLOIDJCEAlgorithmMapper.getMapper().mapJCEAlgorithmXML("SHA224withRSA");

    org.w3c.dom.Document result = parse(sign(keys.signerInfoBuilder().setSignatureAlgorithmURI(uri).build(), doc,
                                             SignatureType.DETACHED));
    Element signatureMethod = (Element)result.getElementsByTagNameNS(DSIG, "SignatureMethod").item(0);
    // The expected signature method URI for RSA with SHA-224.
    assertEquals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha224", signatureMethod.getAttribute("Algorithm"));
  }

  @Test
  void counterSignsWithTheGivenDigest() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "XML Signer", false);
    Document doc = new ByteArrayDocument("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rechnung><betrag>42.00</betrag></rechnung>"
      .getBytes(StandardCharsets.UTF_8), "rechnung.xml");
    // The bytes of the first signature become the input document for the countersignature.
    Document signed = new ByteArrayDocument(sign(keys.signerInfo(), doc, SignatureType.DETACHED), "rechnung.xml.xml");

    String sha512 = "http://www.w3.org/2001/04/xmlenc#sha512";
    // The countersigner uses the same key, the SHA-512 digest URI and the XPath "//ds:SignedInfo",
    // and is added in enveloped mode.
    org.w3c.dom.Document result = parse(sign(new CounterSignerInfo(keys.signerInfo(), sha512, "//ds:SignedInfo"), signed,
                                             SignatureType.ENVELOPED));
    // Only the first CounterSignature and its first Reference are inspected.
    Element counterSignature = (Element)result.getElementsByTagNameNS("*", "CounterSignature").item(0);
    Element reference = (Element)counterSignature.getElementsByTagNameNS(DSIG, "Reference").item(0);
    Element digestMethod = (Element)reference.getElementsByTagNameNS(DSIG, "DigestMethod").item(0);
    assertEquals(sha512, digestMethod.getAttribute("Algorithm"));
  }

  private byte[] sign(SignerInfo signerInfo, Document doc, SignatureType signatureType) throws Exception
  {
    SignOptionsBuilder sob = new SignOptionsBuilder();
    // Every signature in these tests uses the AdES B-B creation policy.
    sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
    sob.addSignerInfo(signerInfo);
    // The allowed input format is the document's concrete class, ByteArrayDocument here.
    sob.setInputDocumentFormatClasses(Set.of(doc.getClass()));
    sob.setPluginID(Plugin.PluginID.SIGN_XML.getID());
    sob.setSignatureType(signatureType);
    SignedDataResponse response = new XMLSignPluginImpl().sign(
      new SignatureRequest(sob.build(), DataToBeSignedImpl.getList(doc)), TestKeys.environment(dir));
    // The cast assumes the plugin returns a SignedDataResponseImpl. try-with-resources closes the
    // stream after it is read fully.
    try (InputStream in = ((SignedDataResponseImpl)response).getSignedData().getSignature().getInputStream())
    {
      return in.readAllBytes();
    }
  }

  private static org.w3c.dom.Document parse(byte[] xml) throws Exception
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, getElementsByTagNameNS finds no elements, so every lookup in
    // the tests would come back empty.
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
  }
}
