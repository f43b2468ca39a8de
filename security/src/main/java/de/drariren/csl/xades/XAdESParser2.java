/*
 * Turns the XML signature file of a request into an XAdESDocument. The file is parsed and its ID
 * attributes are marked. Each ds:Signature that is not nested in another signature is then read
 * with the Apache XML Security XMLSignature into an XAdESSignature. The XAdESSignature holds the
 * canonicalized SignedInfo, the transformed reference contents, the certificates, the signing time
 * and the signing certificate references. ContentResolver looks up references to outside files
 * among the request contents and records each content it reads. These records are merged into the
 * document's included files. A signature that fails to parse is kept with a format-failure result,
 * so the other signatures are still read.
 */
package de.drariren.csl.xades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.validation.CertificateReferenceImpl;

import jakarta.xml.bind.DatatypeConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.algorithms.implementations.ECDSAUtils;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.Reference;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.JavaUtils;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML signatures of a document with their XAdES properties. Each ds:Signature that is not
 * itself inside another signature (counter signatures are) becomes an {@link XAdESSignature} whose
 * references are dereferenced and transformed here, so the generic validation criteria can check
 * their digests and the signature value over the canonicalized SignedInfo. References to other
 * files are resolved against the contents of the request and the resolver of the signature file.
 */
public class XAdESParser2 extends AbstractDocumentParser<XAdESDocument>
{

  /**
   * Only elements in this namespace with local name Signature count as signatures. The same check
   * is used when looking for enclosing signatures.
   */
  public static final String XMLDSIG_NS = "http://www.w3.org/2000/09/xmldsig#";

  /**
   * Namespaces of all XAdES versions start with this.
   */
  public static final String XADES_NS_PREFIX = "http://uri.etsi.org/01903";

  static
  {
    // Registers the library's algorithms and resolvers. This must happen before any XMLSignature
    // is built, so it runs once when the class loads.
    Init.init();
  }

  /**
   * Maps signature and digest URIs or JCA names to the project's algorithm objects. It is used for
   * the signature method, the reference digests and the signing certificate digests.
   */
  private final AlgorithmManager algorithmManager;

  public XAdESParser2(AlgorithmManager algorithmManager)
  {
    super();
    this.algorithmManager = algorithmManager;
  }

  @Override
  public XAdESDocument loadDocument(SignedData sda) throws Exception
  {
    XAdESDocument result = new XAdESDocument();
    result.setName(sda.getSignature().getName());
    Document document;
    try (InputStream is = sda.getSignature().getInputStream())
    {
      document = DocumentParser.parse(is);
    }
    // IDs must be marked before the signatures are read, because same-document references such as
    // "#id" are resolved through the DOM's ID attributes.
    DocumentParser.markIds(document);
    loadDocument(document, result, sda);
    return result;
  }

  /**
   * Fills the target with the document and its signatures.
   *
   * @param document parsed document whose ID attributes are marked
   * @param result the document object to fill
   * @param sda request with the detached contents and the signature file; may be null
   */
  public void loadDocument(Document document, XAdESDocument result, SignedData sda)
  {
    result.setDocument(document);
    List<XAdESSignature> signatures = new ArrayList<>();
    List<de.drariren.csl.uom.Document> includedFiles = new ArrayList<>();
    // This returns every Signature element in document order, nested ones included. Nested
    // signatures are filtered out below.
    NodeList signatureElements = document.getElementsByTagNameNS(XMLDSIG_NS, "Signature");
    for ( int i = 0 ; i < signatureElements.getLength() ; i++ )
    {
      Element signatureElement = (Element)signatureElements.item(i);
      if (!isInsideSignature(signatureElement))
      {
        // includedFiles is shared by all signatures of the document, so a file that two signatures
        // reference is listed once.
        signatures.add(parseSignature(signatureElement, sda, includedFiles));
      }
    }
    result.setSignatures(signatures);
    result.setIncludedFilesToValidate(includedFiles);
  }

  private static boolean isInsideSignature(Element element)
  {
    // Walks every ancestor up to the document node. A Signature ancestor anywhere above the
    // element marks it as nested.
    for ( Node parent = element.getParentNode() ; parent != null ; parent = parent.getParentNode() )
    {
      if (parent.getNodeType() == Node.ELEMENT_NODE && XMLDSIG_NS.equals(parent.getNamespaceURI())
          && "Signature".equals(parent.getLocalName()))
      {
        return true;
      }
    }
    return false;
  }

  private XAdESSignature parseSignature(Element signatureElement, SignedData sda, List<de.drariren.csl.uom.Document> includedFiles)
  {
    XAdESSignature signature = new XAdESSignature();
    signature.setSignatureElement(signatureElement);
    signature.setType(SignedObjectType.DATA);
    if (signatureElement.hasAttribute("Id"))
    {
      signature.setID(signatureElement.getAttribute("Id"));
    }
    try
    {
      // Empty base URI. The last argument turns on the library's secure validation mode.
      XMLSignature xmlSignature = new XMLSignature(signatureElement, "", true);
      // Each signature gets a fresh resolver, so usedContents holds only the contents that this
      // signature's references read.
      ContentResolver resolver = new ContentResolver(sda);
      xmlSignature.addResourceResolver(resolver);
      SignedInfo signedInfo = xmlSignature.getSignedInfo();

      String signatureMethod = signedInfo.getSignatureMethodURI();
      signature.setSignatureAlgorithm(getSignatureAlgorithm(signatureMethod));
      byte[] signatureValue = xmlSignature.getSignatureValue();
      String jceName = JCEMapper.translateURItoJCEID(signatureMethod);
      // ECDSA must be tested before DSA because "ECDSA" also contains "DSA". XML signatures carry
      // r and s as plain concatenated integers, while the JCA verifies a DER sequence.
      if (jceName != null && jceName.toUpperCase().contains("ECDSA"))
      {
        // XML signatures carry r||s, the JCA verifies DER sequences
        signatureValue = ECDSAUtils.convertXMLDSIGtoASN1(signatureValue);
      }
      else if (jceName != null && jceName.toUpperCase().contains("DSA"))
      {
        // The value is r followed by s of equal size, so half the length is the size of each. For
        // example, a 64-byte value splits into two 32-byte integers.
        signatureValue = JavaUtils.convertDsaXMLDSIGtoASN1(signatureValue, signatureValue.length / 2);
      }
      signature.setSignatureValue(signatureValue);
      // The signature value covers the canonicalized SignedInfo octets, so these become the
      // content the value is verified against.
      signature.setSignedContent(new ByteArrayDocument(signedInfo.getCanonicalizedOctetStream(), "SignedInfo"));
      signature.setSignedContentParts(readReferences(signedInfo));
      for ( de.drariren.csl.uom.Document used : resolver.getUsedContents() )
      {
        if (!includedFiles.contains(used))
        {
          includedFiles.add(used);
        }
      }

      // KeyInfo certificates come first, followed by any certificates from the XAdES
      // CertificateValues.
      List<X509Certificate> certificates = readCertificates(xmlSignature.getKeyInfo(), signatureElement);
      // The LinkedHashSet keeps the order of the certificate list.
      Set<SignatureValidationDataAttachment<X509Certificate>> attached = new LinkedHashSet<>();
      for ( X509Certificate certificate : certificates )
      {
        attached.add(new SignatureValidationDataAttachmentImpl<>(certificate));
      }
      signature.setAttachedCertificates(attached);

      // findXAdES searches all descendants, so the element is found wherever the qualifying
      // properties sit below the signature.
      Element signedSignatureProperties = findXAdES(signatureElement, "SignedSignatureProperties");
      if (signedSignatureProperties != null)
      {
        readSigningTime(signature, signedSignatureProperties);
        signature.setSigningCertificateReferences(readSigningCertificateReferences(signedSignatureProperties));
      }
      // selectSigningCertificate accepts null or empty references and then falls back to the first
      // certificate. A signature without any certificate gets null.
      signature.setSigningCertificate(selectSigningCertificate(certificates, signature.getSigningCertificateReferences()));
    }
    catch (XMLSecurityException | IOException | CertificateException | RuntimeException e)
    {
      // RuntimeException is caught as well, so bad base64, a non-numeric serial number or a broken
      // DER structure fails only this signature. The remaining signatures of the document are
      // still read.
      log.debug("Can't parse XML signature", e);
      signature.setParseError(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE));
    }
    return signature;
  }

  private SignatureAlgorithm getSignatureAlgorithm(String uri)
  {
    // The URI lookup comes first. An unknown URI falls back to the JCA name the library maps it
    // to, and the result is null if neither lookup knows it.
    SignatureAlgorithm algorithm = algorithmManager.getSignatureAlgorithmByURI(uri);
    if (algorithm == null)
    {
      String jceName = JCEMapper.translateURItoJCEID(uri);
      if (jceName != null)
      {
        algorithm = algorithmManager.getSignatureAlgorithmByJCAName(jceName);
      }
    }
    return algorithm;
  }

  /**
   * One part per reference: the octets its transforms yield, which its digest covers. A reference
   * whose data is missing gets a part without content.
   */
  private List<SignedContentPart> readReferences(SignedInfo signedInfo) throws XMLSecurityException
  {
    List<SignedContentPart> parts = new ArrayList<>();
    for ( int i = 0 ; i < signedInfo.getLength() ; i++ )
    {
      Reference reference = signedInfo.item(i);
      String digestUri = reference.getMessageDigestAlgorithm().getAlgorithmURI();
      // The digest algorithm is resolved the same way as the signature algorithm, so it is null
      // when unknown. Validation then has a digest value but no algorithm.
      DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByURL(digestUri);
      if (digestAlgorithm == null)
      {
        String jceName = JCEMapper.translateURItoJCEID(digestUri);
        digestAlgorithm = jceName == null ? null : algorithmManager.getDigestAlgorithmByJCAName(jceName);
      }
      ByteArrayStreamProvider content = null;
      try
      {
        // Dereferences the URI, through ContentResolver for outside files, and applies the
        // reference's transforms. The digest in the reference covers these bytes.
        XMLSignatureInput output = reference.getContentsAfterTransformation();
        content = new ByteArrayStreamProvider(output.getBytes());
      }
      catch (XMLSecurityException | IOException e)
      {
        // Content stays null, but the part is still added, so the number and order of the parts
        // match the references of SignedInfo.
        log.debug("Can't dereference {}", reference.getURI(), e);
      }
      BaseSignedContentPart part = new BaseSignedContentPart(content, reference.getDigestValue(), digestAlgorithm);
      part.setContentName(reference.getURI());
      parts.add(part);
    }
    return parts;
  }

  private static List<X509Certificate> readCertificates(KeyInfo keyInfo, Element signatureElement)
    throws XMLSecurityException, CertificateException
  {
    List<X509Certificate> certificates = new ArrayList<>();
    if (keyInfo != null)
    {
      for ( int i = 0 ; i < keyInfo.lengthX509Data() ; i++ )
      {
        X509Data x509Data = keyInfo.itemX509Data(i);
        for ( int j = 0 ; j < x509Data.lengthCertificate() ; j++ )
        {
          // Each X509Data element may hold several certificates, and all of them are collected.
          certificates.add(x509Data.itemCertificate(j).getX509Certificate());
        }
      }
    }
    // certificates of the validation data in the unsigned properties
    Element certificateValues = findXAdES(signatureElement, "CertificateValues");
    if (certificateValues != null)
    {
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      // Looks up EncapsulatedX509Certificate in the namespace of CertificateValues, so the version
      // in use is matched.
      NodeList encapsulated = certificateValues.getElementsByTagNameNS(certificateValues.getNamespaceURI(), "EncapsulatedX509Certificate");
      for ( int i = 0 ; i < encapsulated.getLength() ; i++ )
      {
        // The MIME decoder tolerates line breaks inside the base64 text, and trim removes the
        // surrounding whitespace.
        byte[] der = Base64.getMimeDecoder().decode(encapsulated.item(i).getTextContent().trim());
        X509Certificate certificate = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(der));
        // X509Certificate.equals compares the encoded forms, so a certificate present both in
        // KeyInfo and in CertificateValues is kept once.
        if (!certificates.contains(certificate))
        {
          certificates.add(certificate);
        }
      }
    }
    return certificates;
  }

  private void readSigningTime(XAdESSignature signature, Element signedSignatureProperties)
  {
    Element signingTime = firstChild(signedSignatureProperties, "SigningTime");
    if (signingTime != null)
    {
      try
      {
        // The xs:dateTime text is parsed with its time zone and converted to a Date.
        signature.setSigningTime(SVPFactory.createTypedDate(DatatypeConverter.parseDateTime(signingTime.getTextContent().trim()).getTime(),
                                                            DateType.CLAIMED_SIGNING_TIME));
      }
      catch (IllegalArgumentException e)
      {
        // An unparseable value only leaves the signing time unset and does not fail the signature.
        log.debug("Invalid SigningTime", e);
      }
    }
  }

  /**
   * The Cert entries of SigningCertificateV2 or, without it, of SigningCertificate.
   */
  private List<CertificateReference> readSigningCertificateReferences(Element signedSignatureProperties) throws IOException
  {
    // SigningCertificateV2 is used when both elements are present. Only direct children of
    // SignedSignatureProperties are considered.
    Element signingCertificate = firstChild(signedSignatureProperties, "SigningCertificateV2");
    if (signingCertificate == null)
    {
      signingCertificate = firstChild(signedSignatureProperties, "SigningCertificate");
    }
    if (signingCertificate == null)
    {
      // Returns null when neither element exists. An element that holds no usable Cert entry
      // yields an empty list instead.
      return null;
    }
    List<CertificateReference> references = new ArrayList<>();
    for ( Node n = signingCertificate.getFirstChild() ; n != null ; n = n.getNextSibling() )
    {
      if (n.getNodeType() != Node.ELEMENT_NODE || !"Cert".equals(n.getLocalName()))
      {
        continue;
      }
      Element cert = (Element)n;
      Element certDigest = firstChild(cert, "CertDigest");
      if (certDigest == null)
      {
        continue;
      }
      Element digestMethod = firstChild(certDigest, "DigestMethod");
      Element digestValue = firstChild(certDigest, "DigestValue");
      if (digestMethod == null || digestValue == null)
      {
        // A Cert without CertDigest, DigestMethod or DigestValue is skipped silently.
        continue;
      }
      // There is no JCA-name fallback here, so an unknown digest URI leaves the algorithm null.
      DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByURL(digestMethod.getAttribute("Algorithm"));
      byte[] digest = Base64.getMimeDecoder().decode(digestValue.getTextContent().trim());
      String issuerName = null;
      BigInteger serial = null;
      Element issuerSerial = firstChild(cert, "IssuerSerial");
      Element issuerSerialV2 = firstChild(cert, "IssuerSerialV2");
      // IssuerSerial is used when both forms are present.
      if (issuerSerial != null)
      {
        Element name = firstChild(issuerSerial, "X509IssuerName");
        Element number = firstChild(issuerSerial, "X509SerialNumber");
        issuerName = name == null ? null : name.getTextContent().trim();
        // X509SerialNumber is decimal text. Other text throws NumberFormatException, which
        // parseSignature catches as a format failure.
        serial = number == null ? null : new BigInteger(number.getTextContent().trim());
      }
      else if (issuerSerialV2 != null)
      {
        // IssuerSerialV2 is base64 DER of an IssuerSerial structure. The string form of its first
        // GeneralName becomes the issuer name, and the result is null if there is none.
        IssuerSerial is = IssuerSerial.getInstance(ASN1Sequence.getInstance(Base64.getMimeDecoder().decode(issuerSerialV2.getTextContent().trim())));
        GeneralName[] names = GeneralNames.getInstance(is.getIssuer()).getNames();
        issuerName = names.length > 0 ? names[0].getName().toString() : null;
        serial = is.getSerial().getValue();
      }
      references.add(new CertificateReferenceImpl(digestAlgorithm, digest, issuerName, serial, cert.getAttribute("URI")));
    }
    return references;
  }

  /**
   * The certificate the first signing certificate reference points to; without references, the
   * first certificate of the KeyInfo.
   */
  private static X509CertificateImpl selectSigningCertificate(List<X509Certificate> certificates, List<CertificateReference> references)
  {
    if (certificates.isEmpty())
    {
      return null;
    }
    // Only the first reference is matched, and it is tried against each certificate in list order.
    // For example, a reference to C2 with certificates [C1, C2] returns C2.
    if (references != null && !references.isEmpty())
    {
      for ( X509Certificate certificate : certificates )
      {
        X509CertificateImpl impl = new X509CertificateImpl(certificate);
        if (references.get(0).isReferenced(impl))
        {
          return impl;
        }
      }
    }
    // Reached with no references or with no match, so the first certificate is returned, which is
    // a KeyInfo certificate when KeyInfo has one.
    return new X509CertificateImpl(certificates.get(0));
  }

  /**
   * First descendant of the signature in a XAdES namespace with the given local name.
   */
  private static Element findXAdES(Element signatureElement, String localName)
  {
    // The "*" namespace matches every namespace, and only namespaces starting with the XAdES
    // prefix are accepted. The search covers all descendants, including nested counter signatures,
    // and returns the first match in document order.
    NodeList nodes = signatureElement.getElementsByTagNameNS("*", localName);
    for ( int i = 0 ; i < nodes.getLength() ; i++ )
    {
      Node node = nodes.item(i);
      if (node.getNamespaceURI() != null && node.getNamespaceURI().startsWith(XADES_NS_PREFIX))
      {
        return (Element)node;
      }
    }
    return null;
  }

  private static Element firstChild(Element parent, String localName)
  {
    // Looks at direct children only and ignores their namespace.
    for ( Node n = parent.getFirstChild() ; n != null ; n = n.getNextSibling() )
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName()))
      {
        return (Element)n;
      }
    }
    return null;
  }

  /**
   * Resolves references to other files: by name among the contents of the request, then through
   * the reference resolver of the signature file, and finally to the only content of the request.
   */
  static class ContentResolver extends ResourceResolverSpi
  {

    /**
     * sda may be null, and then engineCanResolveURI declines every URI.
     */
    private final SignedData sda;

    /**
     * Holds each request content this resolver read, in first-use order and without duplicates.
     */
    private final List<de.drariren.csl.uom.Document> usedContents = new ArrayList<>();

    ContentResolver(SignedData sda)
    {
      this.sda = sda;
    }

    List<de.drariren.csl.uom.Document> getUsedContents()
    {
      return usedContents;
    }

    @Override
    public boolean engineCanResolveURI(ResourceResolverContext context)
    {
      String uri = context.uriToResolve;
      // Declines empty and same-document "#..." URIs, leaving them to the library's own resolvers.
      return uri != null && !uri.isEmpty() && !uri.startsWith("#") && sda != null;
    }

    @Override
    public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException
    {
      String uri = context.uriToResolve;
      try
      {
        List<? extends de.drariren.csl.uom.Document> contents = sda.getContents();
        // Percent escapes are decoded, and fileName is the part after the last slash. For example,
        // "dir/my%20doc.xml" gives the decoded form "dir/my doc.xml" and the file name "my
        // doc.xml".
        String decoded = URLDecoder.decode(uri, StandardCharsets.UTF_8);
        String fileName = decoded.substring(decoded.lastIndexOf('/') + 1);
        if (contents != null)
        {
          for ( de.drariren.csl.uom.Document content : contents )
          {
            String name = content.getName();
            // The first content whose name equals the raw URI, the decoded URI or the file name
            // wins.
            if (name != null && (name.equals(uri) || name.equals(decoded) || name.equals(fileName)))
            {
              return input(content);
            }
          }
        }
        ReferenceResolver referenceResolver = sda.getSignature() == null ? null : sda.getSignature().getReferenceResolver();
        if (referenceResolver != null)
        {
          // The raw, undecoded URI is passed on. Content read this way is not recorded in
          // usedContents.
          InputStream is = referenceResolver.getReference(uri);
          if (is != null)
          {
            // try-with-resources closes the stream that the reference resolver returned once all
            // bytes are read.
            try (InputStream in = is)
            {
              XMLSignatureInput input = new XMLSignatureInput(in.readAllBytes());
              input.setSourceURI(uri);
              return input;
            }
          }
        }
        // As a last resort, a request with exactly one content resolves any unmatched URI to it,
        // whatever its name.
        if (contents != null && contents.size() == 1)
        {
          return input(contents.get(0));
        }
      }
      catch (IOException e)
      {
        // The ResourceResolverException makes dereferencing fail in readReferences, so that
        // reference's part gets no content.
        throw new ResourceResolverException(e, uri, context.baseUri, "generic.EmptyMessage");
      }
      // Reached when no lookup matched. The part for that reference then gets no content.
      throw new ResourceResolverException("generic.EmptyMessage", new Object[]{"Detached content not found: " + uri}, uri,
                                          context.baseUri);
    }

    private XMLSignatureInput input(de.drariren.csl.uom.Document content) throws IOException
    {
      try (InputStream is = content.getInputStream())
      {
        // The whole content is read into memory, and its name becomes the source URI of the input.
        XMLSignatureInput input = new XMLSignatureInput(is.readAllBytes());
        input.setSourceURI(content.getName());
        // Each content is recorded once, even when several references of the signature read it.
        if (!usedContents.contains(content))
        {
          usedContents.add(content);
        }
        return input;
      }
    }
  }
}
