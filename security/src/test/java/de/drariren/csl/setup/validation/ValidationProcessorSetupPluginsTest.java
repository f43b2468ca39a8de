/*
 * Builds one ValidateProcessor for the whole class in setUp, from a fresh RSA key and a
 * self-signed certificate. It runs on signatures that the helpers below create in memory: CMS
 * (enveloping or detached), enveloped XAdES, ASiC-S and PAdES. Each test writes its bytes to a
 * file in the shared temp folder, validates that file, and collects every signature result with a
 * walker and a visitor. assertAllMathChecks requires at least one signature and the expected math
 * check result on each. The PAdES case also lays the response out as HTML and PDF sheets and
 * checks their text.
 */
package de.drariren.csl.setup.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.inspect.fo.InspectionSheetPDF;
import de.drariren.csl.inspect.html.InspectionSheetHTMLAccordeon;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.result.SignatureCollectingResultVisitor;
import de.drariren.csl.result.UntypedObjectValidationResultWalker;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.output.OutputPlugin;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.gcf.csl.report.AllSignaturesCheck;
import de.drariren.gcf.csl.report.WholeDocumentSignedCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * Validates signatures made here through the plugins as the client's setup joins them (certificate
 * validation switched off, there is no relay server), and lays the results out as inspection sheets.
 */
class ValidationProcessorSetupPluginsTest
{

  /**
   * Namespace of the XAdES qualifying properties built in xades.
   */
  private static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";

  /**
   * Content signed in the CMS and ASiC cases; the ASiC container holds the same bytes as its
   * signed file.
   */
  private static final byte[] CONTENT = "Vertrag Nr. 4711\n".getBytes(StandardCharsets.UTF_8);

  /**
   * Static, so setUp and all tests share one folder; a test writing a file name already used
   * replaces the earlier file.
   */
  @TempDir
  static Path dir;

  static KeyPair keys;

  static X509Certificate cert;

  /**
   * Built once in setUp and used by every validate call.
   */
  static ValidateProcessor processor;

  @BeforeAll
  static void setUp() throws Exception
  {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
    // 2048-bit RSA; this key signs the certificate, the CMS and the XAdES signatures.
    kpg.initialize(2048);
    keys = kpg.generateKeyPair();
    X500Name name = new X500Name("CN=Erika Mustermann,C=DE");
    // Issuer and subject are the same name, so the certificate is self-signed. Its serial is 10,
    // and it is valid from an hour ago to a day ahead, so the signing moment lies well inside the
    // period.
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.TEN, Date.from(Instant.now().minusSeconds(3600)),
                                                                          Date.from(Instant.now().plusSeconds(86400)), name, keys.getPublic());
    // Critical key usage allowing digital signature and non-repudiation.
    builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
    cert = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

    ValidationProcessorSetup setup = new ValidationProcessorSetup();
    // All plugins are chained onto one setup, with temp data under tmp in the class folder.
    setup.setTempDataFolder(dir.resolve("tmp").toFile()).addASiCPlugin().addCAdESPlugin().addPAdESPlugin().addZipPlugin()
         .addX509Plugin().addXAdESPlugin().addDeMailPlugin().addOSCIPlugin().addSMIMEPlugin().addTSPPlugin();
    setup.setClientInfo("Signer-Test", "1.0");
    // With the certificate check off, the self-signed certificate needs no chain, and the tests
    // assert only the signature math results.
    setup.disableSigningCertificateValidation();
    processor = setup.buildValidationProcessor();
  }

  @Test
  void cadesSignatureIsValid() throws Exception
  {
    // Enveloping CMS: the content travels inside the signature, so the one file carries
    // everything.
    assertAllMathChecks(validate("vertrag.p7s", cms(CONTENT, true)), MajorTotalResult.TOTAL_PASSED);
  }

  @Test
  void xadesSignatureIsValidAndBrokenWhenChanged() throws Exception
  {
    byte[] xml = xades();
    assertAllMathChecks(validate("bestellung.xml", xml), MajorTotalResult.TOTAL_PASSED);
    // Changes the signed amount from 42 to 43 without signing again, so the document reference
    // digest no longer matches and the math check must fail.
    byte[] changed = new String(xml, StandardCharsets.UTF_8).replace(">42<", ">43<").getBytes(StandardCharsets.UTF_8);
    assertAllMathChecks(validate("bestellung.xml", changed), MajorTotalResult.TOTAL_FAILED);
  }

  @Test
  void asicContainerIsValid() throws Exception
  {
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream zos = new ZipOutputStream(zip))
    {
      // The mimetype entry comes first and is stored uncompressed, which needs its size and CRC
      // set before putNextEntry.
      byte[] mimetype = "application/vnd.etsi.asic-s+zip".getBytes(StandardCharsets.US_ASCII);
      ZipEntry entry = new ZipEntry("mimetype");
      entry.setMethod(ZipEntry.STORED);
      entry.setSize(mimetype.length);
      CRC32 crc = new CRC32();
      crc.update(mimetype);
      entry.setCrc(crc.getValue());
      zos.putNextEntry(entry);
      zos.write(mimetype);
      zos.putNextEntry(new ZipEntry("vertrag.txt"));
      zos.write(CONTENT);
      zos.putNextEntry(new ZipEntry("META-INF/signature.p7s"));
      // Detached CMS over the same bytes as vertrag.txt, so the validator has to pair the
      // container's file with the signature.
      zos.write(cms(CONTENT, false));
    }
    assertAllMathChecks(validate("vertrag.asics", zip.toByteArray()), MajorTotalResult.TOTAL_PASSED);
  }

  @Test
  void padesSignatureIsValidAndInspectionSheetsAreWritten() throws Exception
  {
    ValidateResponse response = validate("vertrag.pdf", pades());
    assertAllMathChecks(response, MajorTotalResult.TOTAL_PASSED);

    WholeDocumentSignedCheck wholeDocumentSigned = new WholeDocumentSignedCheck();
    // The check object is kept so its result can be read after the layout; the PDF run below gets
    // a new one.
    File html = layout(new InspectionSheetHTMLAccordeon(Locale.GERMANY), response, wholeDocumentSigned, "protokoll.html");
    String page = Files.readString(html.toPath());
    // The whole page is the failure message, so a miss shows what was written.
    assertTrue(page.contains("<details") && page.contains("vertrag.pdf") && page.contains("Erika Mustermann"), page);
    assertEquals(MajorTotalResult.TOTAL_PASSED, wholeDocumentSigned.getMajorTotalResult());

    File pdf = layout(new InspectionSheetPDF(Locale.GERMANY), response, new WholeDocumentSignedCheck(), "protokoll.pdf");
    try (PDDocument sheet = PDDocument.load(pdf))
    {
      String text = new PDFTextStripper().getText(sheet);
      assertTrue(text.contains("Prüfprotokoll") && text.contains("Erika Mustermann"), text);
      // The PDF sheet must carry at least one output intent.
      assertFalse(sheet.getDocumentCatalog().getOutputIntents().isEmpty());
    }
  }

  @Test
  void padesComplianceFindingIsReportedWithTheSignature() throws Exception
  {
    // the CMS carries a signing time among its signed attributes, which PAdES leaves to the signature dictionary
    SignatureCollectingResultVisitor visitor = new SignatureCollectingResultVisitor();
    // Validates a newly made PAdES file and takes the parse result of the first signature found.
    new UntypedObjectValidationResultWalker().walkResult(validate("vertrag.pdf", pades()).getDocumentValidationResult(), visitor);
    ValidationResult parseError = visitor.getSignatureValidationResults().get(0).getParseError();
    assertNotNull(parseError, "no parse result");
    // The finding is matched by its message code, and the message list is shown on failure.
    assertTrue(parseError.getMessages().stream().anyMatch(m -> "pades_signing_time_inside_cms".equals(m.getMessageCode())),
               parseError.getMessages().toString());
  }

  /**
   * Gives the sheet two interpreters, AllSignaturesCheck and the passed check. It lays the
   * response out into a file of the given name in the class folder and returns that file.
   */
  private static File layout(OutputPlugin sheet, ValidateResponse response, ResultInterpreter check, String name) throws Exception
  {
    List<ResultInterpreter> interpreters = new ArrayList<>();
    interpreters.add(new AllSignaturesCheck());
    interpreters.add(check);
    sheet.setResultInterpreter(interpreters);
    File file = dir.resolve(name).toFile();
    try (OutputStream os = new FileOutputStream(file))
    {
      sheet.layout(response, os);
    }
    return file;
  }

  private static ValidateResponse validate(String name, byte[] data) throws Exception
  {
    // A name used before overwrites the earlier file.
    File file = dir.resolve(name).toFile();
    Files.write(file.toPath(), data);
    ValidationRequest request = new ValidationRequest();
    // The file name is also the document name, which the HTML sheet test looks for in the page.
    Document document = new FileDocumentImpl(file, file.getName());
    request.setSignedData(new SimpleSignedData(document));
    ValidationOptions options = new ValidationOptions();
    // as the client asks: containers are opened two levels deep
    options.setMaxRecursiveValidationStepsForIncludedFiles(2);
    request.setOptions(options);
    return processor.validate(request);
  }

  /**
   * Walks the response's result tree and collects every signature result. Fails when there are
   * none; otherwise each must have the expected major math result, with the minor result and
   * messages as failure text.
   */
  private static void assertAllMathChecks(ValidateResponse response, MajorTotalResult expected)
  {
    SignatureCollectingResultVisitor visitor = new SignatureCollectingResultVisitor();
    new UntypedObjectValidationResultWalker().walkResult(response.getDocumentValidationResult(), visitor);
    List<SignatureValidationResult> signatures = visitor.getSignatureValidationResults();
    assertFalse(signatures.isEmpty(), "no signature found in " + response.getDocumentValidationResult().getObjectTypeID());
    for ( SignatureValidationResult signature : signatures )
    {
      assertEquals(expected, signature.getSignatureMathCheck().getMajor(),
                   signature.getSignatureMathCheck().getMinor() + " " + signature.getSignatureMathCheck().getMessages());
    }
  }

  /**
   * CMS signature with the signing-certificate-v2 attribute, enveloping or detached.
   */
  private static byte[] cms(byte[] data, boolean encapsulate) throws Exception
  {
    // The signing-certificate-v2 attribute holds the SHA-256 digest of the encoded certificate;
    // ESSCertIDv2 without an algorithm stands for SHA-256.
    Attribute signingCertificate = new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                                                 new DERSet(new SigningCertificateV2(new ESSCertIDv2(sha256(cert.getEncoded())))));
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    // The generator adds this attribute to its default ones, which include the content digest and
    // the signing time.
    generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
      .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signingCertificate)))
      .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), cert));
    // Embeds the certificate so the validator finds the signer inside the signature.
    generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
    // True puts the data inside the CMS; false leaves it detached.
    return generator.generate(new CMSProcessableByteArray(data), encapsulate).getEncoded(ASN1Encoding.DER);
  }

  private static byte[] pades() throws Exception
  {
    // An empty one-page PDF is saved first, because the signature is then added as an incremental
    // update to that saved file.
    ByteArrayOutputStream unsigned = new ByteArrayOutputStream();
    try (PDDocument doc = new PDDocument())
    {
      doc.addPage(new PDPage());
      doc.save(unsigned);
    }
    ByteArrayOutputStream signed = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(unsigned.toByteArray()))
    {
      PDSignature signature = new PDSignature();
      signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
      // The ETSI CAdES detached subfilter makes this a PAdES signature.
      signature.setSubFilter(PDSignature.SUBFILTER_ETSI_CADES_DETACHED);
      signature.setSignDate(Calendar.getInstance());
      // The callback gets the signed byte ranges of the file and returns a detached CMS over them.
      // Other exceptions are wrapped in IOException, the only checked exception the callback may
      // throw.
      doc.addSignature(signature, content -> {
        try
        {
          return cms(content.readAllBytes(), false);
        }
        catch (Exception e)
        {
          throw new java.io.IOException(e);
        }
      });
      // Appends the signature as an update to the loaded bytes instead of rewriting the file.
      doc.saveIncremental(signed);
    }
    return signed.toByteArray();
  }

  /**
   * Enveloped XAdES signature over a small order, with signing time and signing certificate.
   */
  private static byte[] xades() throws Exception
  {
    // Initialises the XML security library before any signature object is built.
    Init.init();
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    org.w3c.dom.Document doc = dbf.newDocumentBuilder().newDocument();
    Element order = doc.createElementNS("urn:test:order", "order");
    order.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "urn:test:order");
    order.appendChild(doc.createElementNS("urn:test:order", "amount")).setTextContent("42");
    doc.appendChild(order);

    // Empty base URI, RSA-SHA256 signature and exclusive canonicalisation for SignedInfo.
    XMLSignature signature = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256, Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
    signature.setId("sig");
    // The signature sits inside the order, so the document reference below needs the
    // enveloped-signature transform to keep it out of its own digest.
    order.appendChild(signature.getElement());
    Transforms enveloped = new Transforms(doc);
    enveloped.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
    enveloped.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
    // URI "" makes this reference cover the whole document.
    signature.addDocument("", enveloped, "http://www.w3.org/2001/04/xmlenc#sha256");

    Element qualifying = doc.createElementNS(XADES, "xades:QualifyingProperties");
    // Target points at the Id set on the signature above.
    qualifying.setAttribute("Target", "#sig");
    Element signedProperties = (Element)qualifying.appendChild(doc.createElementNS(XADES, "xades:SignedProperties"));
    signedProperties.setAttribute("Id", "props");
    // Marking Id as a DOM ID lets the #props reference below find this element.
    signedProperties.setIdAttribute("Id", true);
    Element ssp = (Element)signedProperties.appendChild(doc.createElementNS(XADES, "xades:SignedSignatureProperties"));
    ssp.appendChild(doc.createElementNS(XADES, "xades:SigningTime")).setTextContent(Instant.now().toString());
    // SigningCertificateV2 holds one Cert with the certificate's SHA-256 digest and the digest
    // method.
    Element certElement = (Element)ssp.appendChild(doc.createElementNS(XADES, "xades:SigningCertificateV2"))
      .appendChild(doc.createElementNS(XADES, "xades:Cert"));
    Element digest = (Element)certElement.appendChild(doc.createElementNS(XADES, "xades:CertDigest"));
    ((Element)digest.appendChild(doc.createElementNS("http://www.w3.org/2000/09/xmldsig#", "ds:DigestMethod")))
      .setAttribute("Algorithm", "http://www.w3.org/2001/04/xmlenc#sha256");
    digest.appendChild(doc.createElementNS("http://www.w3.org/2000/09/xmldsig#", "ds:DigestValue"))
      .setTextContent(Base64.getEncoder().encodeToString(sha256(cert.getEncoded())));
    ObjectContainer object = new ObjectContainer(doc);
    object.appendChild(qualifying);
    // The qualifying properties go into a ds:Object inside the signature.
    signature.appendObject(object);
    Transforms c14n = new Transforms(doc);
    c14n.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
    // The second reference signs the SignedProperties and carries the XAdES type for them.
    signature.addDocument("#props", c14n, "http://www.w3.org/2001/04/xmlenc#sha256", null, "http://uri.etsi.org/01903#SignedProperties");
    signature.addKeyInfo(cert);
    // sign computes both reference digests and the signature value, so every signed part must be
    // in place before this call.
    signature.sign(keys.getPrivate());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The default transformer writes the DOM without indentation, so the signed text stays as it
    // was digested.
    javax.xml.transform.TransformerFactory.newInstance().newTransformer()
      .transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out));
    return out.toByteArray();
  }

  private static byte[] sha256(byte[] data) throws Exception
  {
    return MessageDigest.getInstance("SHA-256").digest(data);
  }
}
