/*
 * Verifies XML signatures. A stream or URL is parsed into a namespace-aware DOM, and the single
 * ds:Signature element is found by XPath. The signer certificate is read from its KeyInfo and
 * looked up in a certificate store, and the signature value is then verified with that
 * certificate. Every static checkSignature overload ends in the four-argument version, which turns
 * each failure into false. References are resolved by a nested resolver that serves the whole
 * document for an empty URI and a single element for "#Id". Instances only hold a store for the
 * URL-based call.
 */
package de.drariren.csl.server.val;

import de.drariren.csl.uom.jce.CertUtil;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.utils.secutils.SecurityUtils;

import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * wrapper for apache xml security that verifies signatures of XML docs
 */
public class SimpleXMLSignatureValidator
{

  /**
   * Sentinel store recognised by reference identity in checkSignature, where it skips the issuer
   * lookup so that only signature integrity is checked.
   */
  public static final CertStore TRUST_ALL_CERT_STORE;

  /**
   * Init.init prepares the XML security library before any XMLSignature is built. If creating the
   * store throws, the exception is dropped and the constant stays null. A null store makes
   * checkSignature return false, so that case is never treated as trust-all.
   */
  static
  {
    Init.init();
    CertStore tmp = null;
    try
    {
      tmp = CertUtil.createCertStore(Collections.emptyList(), new String[0]);
    }
    catch (Exception e)
    {
    }
    TRUST_ALL_CERT_STORE = tmp;
  }

  /**
   * Resolves any prefix to the XML-DSig namespace and reports "ds" for any namespace, so the "ds:"
   * prefix in XPATH_DS_SIGNATURE selects XML-DSig elements.
   */
  public static final NamespaceContext XMLDSIG_CONTEXT = new NamespaceContext()
  {

    @Override
    public Iterator<String> getPrefixes(String namespaceURI)
    {
      return Arrays.asList(new String[]
      {
        "ds"
      }).iterator();
    }

    @Override
    public String getPrefix(String namespaceURI)
    {
      return "ds";
    }

    @Override
    public String getNamespaceURI(String prefix)
    {
      return "http://www.w3.org/2000/09/xmldsig#";
    }
  };

  /**
   * Matches Signature elements at any depth, so a signature nested anywhere counts toward the
   * exactly-one rule in checkSignature.
   */
  public static final String XPATH_DS_SIGNATURE = "//ds:Signature";

  /** slf4j logger used in this class */
  private static final Logger LOG = LoggerFactory.getLogger(SimpleXMLSignatureValidator.class);

  private CertStore trustedCerts;

  /**
   * Namespace awareness is required for the ds-prefixed XPath to match. The stream is closed here
   * in every case. Any parser or configuration failure is logged and yields null, which
   * checkSignature reports as false.
   */
  public static Document createDocument(InputStream stream)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(dbf);
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      try (InputStream is = stream;)
      {
        return db.parse(is);
      }
    }
    catch (Exception e)
    {
      LOG.error("Can't create document", e);
      return null;
    }
  }

  /**
   * Leaves the store null, so checkSignature(URL) returns false until setTrustedCertStore supplies
   * one.
   */
  public SimpleXMLSignatureValidator()
  {
    this(null);
  }

  public SimpleXMLSignatureValidator(final CertStore trustedCerts)
  {
    this.trustedCerts = trustedCerts;
  }

  /**
   * Reads the store held at call time and uses the URL's string form as the base URI.
   */
  public boolean checkSignature(URL urlSignedXML)
  {
    return checkSignature(urlSignedXML, getTrustedCertStore());
  }

  /**
   * Evaluates from the document element; an absolute path such as "//..." gives the same nodes as
   * from the document itself.
   */
  public static NodeList getNodes(final Document d, final String xpathString, final NamespaceContext nc)
  {
    return getNodes(d.getDocumentElement(), xpathString, nc);
  }


  /**
   * With a null context no prefixes are bound, so the expression may use only unprefixed names. An
   * expression that fails to compile or evaluate returns null rather than throwing.
   */
  public static NodeList getNodes(final Node n, final String xpathString, final NamespaceContext nc)
  {
    try
    {
      NodeList sigNodes = null;
      XPathFactory xf = XPathFactory.newInstance();
      XPath xp = xf.newXPath();
      if (nc != null)
        xp.setNamespaceContext(nc);
      XPathExpression expr = xp.compile(xpathString);
      sigNodes = (NodeList) expr.evaluate(n, XPathConstants.NODESET);
      return sigNodes;
    }
    catch (XPathExpressionException e)
    {
      return null;
    }
  }

  /**
   * checks whether a file in xml format contains a valid xml signature made by a trusted
   * certificate
   * 
   * @param urlSignedXML
   *          URL where the signed xml file is located.
   * @param trustedIssuerCertStore
   *          store of trusted signer/issuer certificates
   * @return true if the xml file contains a valid signature, false otherwise.
   */
  public static boolean checkSignature(final URL urlSignedXML, final CertStore trustedIssuerCertStore)
  {
    // A null URL returns false instead of throwing.
    if (urlSignedXML == null)
    {
      return false;
    }

    // Failures to open or read the URL are caught below and reported as false, the same as an
    // invalid signature.
    try (InputStream xmlStream = urlSignedXML.openStream())
    {
      return checkSignature(xmlStream, urlSignedXML.toString(), trustedIssuerCertStore);
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  public static boolean checkSignature(InputStream signedXML, final String baseURI,
                                       final CertStore trustedIssuerCertStore)
  {
    return checkSignature(signedXML, baseURI, trustedIssuerCertStore, null);
  }


  public static boolean checkSignature(InputStream signedXML, final String baseURI,
                                       final List<X509Certificate> certs)
  {
    // A null or empty list yields a null store, so the result is false.
    return checkSignature(signedXML, baseURI, createCertStore(certs), null);
  }

  public static boolean checkSignature(InputStream signedXML, final List<X509Certificate> certs)
  {
    return checkSignature(signedXML, null, createCertStore(certs), null);
  }


  /**
   * checks whether a file in xml format contains a valid xml signature made by a trusted
   * certificate
   * 
   * @param signedXML
   *          XML file as an input stream.
   * @param baseURI
   *          Base URI of the document.
   * @param trustedIssuerCertStore
   *          store of trusted signer/issuer certificates
   * @param resolver
   *          resource resolver for the signature references, a default one is used if null
   * @return true if the xml file contains a valid signature, false otherwise.
   */
  public static boolean checkSignature(InputStream signedXML, final String baseURI,
                                       final CertStore trustedIssuerCertStore,
                                       final ResourceResolverSpi resolver)
  {
    // Both checks return false before the stream is touched. A null store also covers an empty
    // certificate list and a TRUST_ALL_CERT_STORE that could not be created.
    if (trustedIssuerCertStore == null)
      return false;
    if (signedXML == null)
      return false;
    try (InputStream xmlStream = signedXML)
    {
      Document doc = createDocument(xmlStream);
      if (doc == null)
        return false;
      XMLSignature signature;
      Element sigElement;
      {
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();
        xpath.setNamespaceContext(XMLDSIG_CONTEXT);
        NodeList nl = (NodeList) xpath.evaluate(XPATH_DS_SIGNATURE, doc, XPathConstants.NODESET);
        // Zero matches or several matches anywhere in the document both give false.
        if (nl == null || nl.getLength() != 1)
        {
          return false;
        }
        sigElement = (Element) nl.item(0);
      }
        // Static library setting. It makes algorithm lookups use the provider named "BC" for every
        // later signature operation in the process, not only for this one.
        JCEMapper.setProviderId("BC");
        signature = new XMLSignature(sigElement, baseURI);
        // A caller-supplied resolver replaces the default, which answers only the empty URI and
        // "#Id" references within doc.
        signature.addResourceResolver(resolver != null ? resolver : new DefaultResolver(doc));
      KeyInfo ki = signature.getKeyInfo();
      if (ki != null)
      {
        // Only logged; the certificate lookup below decides the outcome.
        if (ki.containsX509Data())
        {
          LOG.debug("Could find a X509Data element in the KeyInfo");
        }

        X509Certificate signerCert = signature.getKeyInfo().getX509Certificate();
        if (signerCert != null)
        {
          LOG.debug("searching for trusted issuer certificate of signer cert: " + signerCert.getIssuerX500Principal());
          // Reference comparison: only the TRUST_ALL_CERT_STORE instance skips the lookup. Another
          // store that happens to be empty does not.
          if (trustedIssuerCertStore == TRUST_ALL_CERT_STORE)
          {
            LOG.debug("all issuers are trusted - only checking signature integrity");
          }
          else
          {
            // The store is asked for certificates the selector accepts for this signer. An empty
            // answer returns false before the signature value is checked.
            Collection<? extends Certificate> trustedIssuercertificates =
                                                                        trustedIssuerCertStore.getCertificates(new X509TrustedCertificateSelector(signerCert));
            if (trustedIssuercertificates.isEmpty())
            {
              LOG.debug("no trusted signer/issuer certificate found: " + signerCert.getIssuerX500Principal());
              return false;
            }
          }
          // Verifies the signature value with the certificate's public key; the references are
          // dereferenced through the resolver added above.
          boolean verification = signature.checkSignatureValue(signerCert);

          LOG.debug("The XML signature (ID: " + sigElement.getAttribute("Id") + ") in file " + baseURI
                    + " is " + (verification ? "valid (good)" : "invalid !!!!! (bad)"));

          return verification;
        }
        else
        {
          LOG.debug("Did not find a SignerCertificate");
          return false;
        }
      }
      else
      {
        LOG.debug("Did not find a KeyInfo");
        return false;
      }

    }
    catch (Exception ex)
    {
      // Any exception from parsing, XPath, signature construction, the store or verification
      // becomes false.
      return false;
    }
  }

  /**
   * Null or empty input gives null, which checkSignature rejects. The provider from
   * CryptoProviderUtil is tried first, then the "BC" provider by name, and null is returned if
   * both throw.
   */
  private static CertStore createCertStore(final List<X509Certificate> allowedCertificates)
  {
    if (allowedCertificates == null || allowedCertificates.isEmpty())
      return null;
    CertStoreParameters certStoreParameters = new CollectionCertStoreParameters(allowedCertificates);
    try
    {
      return CertStore.getInstance("Collection", certStoreParameters, CryptoProviderUtil.PROVIDER);
    }
    catch (Exception e)
    {
      try
      {
        return CertStore.getInstance("Collection", certStoreParameters, "BC");
      }
      catch (Exception e1)
      {
        return null;
      }
    }
  }

  /**
   * Resolves reference URIs against the parsed document only. An empty URI means the document
   * element, and "#x" means the single element whose Id attribute equals x. Any other URI is
   * declined, so this resolver fetches no external resource.
   */
  private static class DefaultResolver extends ResourceResolverSpi
  {

    private Document doc;

    public DefaultResolver(Document doc)
    {
      this.doc = doc;
    }

    @Override
    public boolean engineCanResolveURI(ResourceResolverContext context)
    {
      NodeList nl = null;
      LOG.debug(context.uriToResolve);
      String uriToResolve = context.uriToResolve;
      if (uriToResolve == null || uriToResolve.isEmpty())
      {

        // Identifier is empty ==> we
        // return the whole document
        return true;
      }
      else
      {
        // only a same-document reference ("#" followed by the Id) is resolved here
        if (!uriToResolve.startsWith("#"))
        {
          return false;
        }
        // ID is non-empty, so find the Element by that Id.
        String id = uriToResolve.substring(1);
        // an Id value never contains a quote; reject it so it cannot alter the XPath expression
        if (id.indexOf('\'') >= 0)
        {
          return false;
        }
        // For "#a1" the query becomes //child::*[@Id='a1']. It is accepted only when exactly one
        // element matches, so a duplicated Id is declined.
        nl = SimpleXMLSignatureValidator.getNodes(doc, "//child::*[@Id='" + id + "']", null);
        if (nl != null && nl.getLength() == 1)
        {
          return true;
        }
        else
        {
          return false;
        }
      }
    }

    /**
     * Uses the same rules as engineCanResolveURI: the document element for an empty URI, otherwise
     * the first element whose Id equals the text after the first character. It does not re-check
     * the '#' prefix or uniqueness, which engineCanResolveURI enforces.
     */
    @Override
    public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException
    {
      NodeList nl = null;

      String uriToResolve = context.uriToResolve;
      if (uriToResolve == null || uriToResolve.isEmpty())
      {
        // Identifier is empty ==> we return the whole document
        return new XMLSignatureInput(doc.getDocumentElement());
      }
      else
      {
        // ID is non-empty, so find the Element by that Id.
        String id = uriToResolve.substring(1);
        // an Id value never contains a quote; reject it so it cannot alter the XPath expression
        if (id.indexOf('\'') >= 0)
          return null;
        nl = SimpleXMLSignatureValidator.getNodes(doc, "//child::*[@Id='" + id + "']", null);
        if (nl == null)
          return null;
        Node elementToSign = nl.item(0);
        return new XMLSignatureInput(elementToSign);
      }
    }
  }

  public CertStore getTrustedCertStore()
  {
    return trustedCerts;
  }

  /**
   * Replaces the store that later checkSignature(URL) calls on this instance will use; access is
   * not synchronized.
   */
  public void setTrustedCertStore(CertStore trustedCerts)
  {
    this.trustedCerts = trustedCerts;
  }
}
