/*
 * Signs XML documents with an enveloped RSA-SHA256 XML-DSig signature and checks such signatures,
 * starting from bytes, streams or parsed DOM documents. Byte and stream entry points parse through
 * one shared, namespace-aware DocumentBuilderFactory and then fall through to the Document
 * overloads, which do the work with the Apache XML Security library. Each Silently variant
 * rethrows checked exceptions as IllegalStateException, and each Consumer variant hands the signed
 * bytes to the consumer instead of returning them. verifyRespSignature is the checking path for
 * service responses: it never throws, and reports parse errors, a missing or duplicated signature,
 * a missing KeyInfo, an untrusted signing certificate or a broken signature value as an
 * INDETERMINATE ValidationResult.
 */
package de.drariren.csl.cvp.xml;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.utils.CryptoUtil;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.utils.secutils.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lombok.extern.slf4j.Slf4j;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Slf4j
public class CVPSignatureHelper
{
	/**
	 * XML-DSig namespace; Signature elements are looked up by this namespace plus local name,
	 * which only matches when parsing is namespace aware.
	 */
	private static final String XMLNS = "http://www.w3.org/2000/09/xmldsig#";

	private static DocumentBuilderFactory dbf;

	/**
	 * Configured once before any builder is made: the factory is passed to
	 * SecurityUtils.protectFactoryAgainstXXE, and namespace awareness is switched on so that
	 * getElementsByTagNameNS can find the Signature element.
	 */
	static
	{
		dbf = DocumentBuilderFactory.newInstance();
		SecurityUtils.protectFactoryAgainstXXE(dbf);
		dbf.setNamespaceAware(true);
	}

	private CVPSignatureHelper()
	{
		throw new IllegalStateException("Static utility class - no public contructor available!");
	}

	private static DocumentBuilder getDocumentBuilder() throws SAXException
	{
		DocumentBuilder builder;
		// DocumentBuilderFactory is not guaranteed to be thread-safe, so creation of builders is
		// serialised on the shared factory; each returned builder is used by one caller only.
		synchronized (dbf)
		{
			try
			{
				builder = dbf.newDocumentBuilder();
			}
			catch (ParserConfigurationException ex)
			{
				// Wrapping in SAXException lets every caller keep its existing throws clause.
				throw new SAXException(ex);
			}
		}

		return builder;
	}

	public static boolean verify(byte[] sig, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		try (InputStream is = new ByteArrayInputStream(sig))
		{
			return verify(is, certificate);
		}
	}

	public static boolean verifySilently(byte[] sig, X509Certificate certificate)
	{
		try
		{
			return verify(sig, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static boolean verify(InputStream is, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		Document document = getDocumentBuilder().parse(is);

		return verify(document, certificate);
	}

	public static boolean verify(Document document, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		log.debug("Verifying signature with signing certificate {}", certificate.getSubjectX500Principal().getName());
		// Only the first Signature element in document order is checked; unlike
		// verifyRespSignature, no count check is done and the caller-supplied certificate is used
		// instead of any certificate embedded in KeyInfo.
		Node signature = document.getElementsByTagNameNS(XMLNS, "Signature").item(0);
		XMLSignature xmlSignature = new XMLSignature((Element)signature, null);
		// Same-document references such as an empty URI or a #Id are resolved by
		// TrackingResourceResolver.
		xmlSignature.addResourceResolver(new TrackingResourceResolver());

		return xmlSignature.checkSignatureValue(certificate);
	}

	public static boolean verifySilently(InputStream is, X509Certificate certificate)
	{
		try
		{
			return verify(is, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
	public static boolean verifySilently(Document document, X509Certificate certificate)
	{
		try
		{
			return verify(document, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] sign(byte[] data, PrivateKey key, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		try (InputStream is = new ByteArrayInputStream(data))
		{
			return sign(is, key, certificate);
		}
	}

	public static byte[] signSilently(byte[] data, PrivateKey key, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		try
		{
			return sign(data, key, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] signSilently(Document document, PrivateKey key, X509Certificate certificate)
	{
		try
		{
			return sign(document, key, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] sign(Document document, PrivateKey key, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream();)
		{
			log.debug("Sign data with signing certificate {}", certificate.getSubjectX500Principal().getName());
			// RSA-SHA256, so the key must be an RSA key.
			XMLSignature xmlSignature = new XMLSignature(document, null, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
			// The Signature element becomes the first child of the root before the reference is
			// added, so the enveloped-signature transform below can strip it out when the digest
			// is taken; the document passed in is changed in place.
			document.getDocumentElement().insertBefore(xmlSignature.getElement(), document.getDocumentElement().getFirstChild());
			xmlSignature.addResourceResolver(new TrackingResourceResolver());

			// Embeds the signing certificate in KeyInfo, which verifyRespSignature later reads to
			// find and trust-check the signer.
			xmlSignature.addKeyInfo(certificate);

			Transforms transforms = new Transforms(document);
			transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
			transforms.addTransform("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
			// An empty URI references the whole document; it is digested with SHA-256 after the
			// enveloped signature is removed and the rest is canonicalised.
			xmlSignature.addDocument("", transforms, "http://www.w3.org/2001/04/xmlenc#sha256");
			// Computes the reference digest and the signature value; only after this is the
			// element complete, so the document is serialised afterwards.
			xmlSignature.sign(key);

			XMLUtils.outputDOM(document, baos);

			return baos.toByteArray();
		}
	}

	public static void sign(Document document, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer) throws XMLSecurityException, SAXException, IOException
	{
		consumer.accept(sign(document, key, certificate));
	}

	public static void signSilently(Document document, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer)
	{
		try
		{
			sign(document, key, certificate, consumer);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void sign(byte[] sig, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer) throws XMLSecurityException, SAXException, IOException
	{
		consumer.accept(sign(sig, key, certificate));
	}

	public static void signSilently(byte[] sig, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer)
	{
		try
		{
			sign(sig, key, certificate, consumer);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] sign(InputStream is, PrivateKey key, X509Certificate certificate) throws XMLSecurityException, SAXException, IOException
	{
		Document document = getDocumentBuilder().parse(is);
		return sign(document, key, certificate);
	}

	public static byte[] signSilenty(InputStream is, PrivateKey key, X509Certificate certificate)
	{
		try
		{
			return sign(is, key, certificate);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void sign(InputStream is, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer) throws XMLSecurityException, SAXException, IOException
	{
		consumer.accept(sign(is, key, certificate));
	}

	public static void signSilently(InputStream is, PrivateKey key, X509Certificate certificate, Consumer<byte[]> consumer)
	{
		try
		{
			sign(is, key, certificate, consumer);
		}
		catch (XMLSecurityException | SAXException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static ValidationResult verifyRespSignature(byte[] resp, final List<X509Certificate> trustedCertificates)
	{
		Document document = null;
		try
		{
			// Any parse failure, including an IOException or a runtime exception, is reported as a
			// parse error result rather than thrown.
			document = getDocument(resp);
		}
		catch (Exception e) // NOSONAR catch Exception intended
		{
			return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_error_parse");
		}
		try
		{
			return verifySignature(document, trustedCertificates);
		}
		catch (Exception e) // NOSONAR catch Exception intended
		{
			// Any exception during checking, for example while reading the embedded certificate,
			// ends up here with its message as the argument.
			return SVPFactory.createWithArg(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_error_general", e.getMessage());
		}
	}

	private static ValidationResult verifySignature(Document document, final List<X509Certificate> trustedCertificates) throws XMLSecurityException
	{
		NodeList nodeList = document.getElementsByTagNameNS(XMLNS, "Signature");
	
		// A null result means exactly one Signature element was found and checking can go on.
		ValidationResult result = checkSignatureCount(nodeList);
		if (result != null)
		{
			return result;
		}
	
		Node signature = nodeList.item(0);
		XMLSignature xmlSignature = new XMLSignature((Element)signature, null);
		// The signer's certificate is taken from the signature's own KeyInfo, so a signature
		// without KeyInfo cannot be attributed and is rejected before any cryptographic work.
		KeyInfo keyInfo = xmlSignature.getKeyInfo();
		if (keyInfo == null)
		{
			return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_missing_keyinfo");
		}
	
		X509Certificate certificate = keyInfo.getX509Certificate();
		String commonName = CryptoUtil.getCommonName(certificate.getSubjectX500Principal());
		// Trust is decided before the signature value is checked: a valid signature by a
		// certificate outside the trusted list still yields the mismatch result.
		result = checkCertMismatch(trustedCertificates, certificate, commonName);
		if (result != null)
		{
			return result;
		}
	
		log.debug("Verifying signature with signing certificate {}", certificate.getSubjectX500Principal().getName());
		xmlSignature.addResourceResolver(new TrackingResourceResolver());
		return verifySignature(xmlSignature, certificate);
	}

	public static ValidationResult checkSignatureCount(NodeList nodeList)
	{
		// Returns null when the list has exactly one node; zero nodes and two or more nodes each
		// give their own INDETERMINATE result.
		if (nodeList.getLength() == 0)
		{
			return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_missing");
		}
		else if (nodeList.getLength() > 1)
		{
			return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_multiple_signatures");
		}
		return null;
	}

	/**
	 * Parses with a fresh builder from the shared factory; the stream is closed even if parsing
	 * fails.
	 */
	public static Document getDocument(byte[] resp) throws SAXException, IOException
	{
		try (InputStream in = new ByteArrayInputStream(resp))
		{
			DocumentBuilder builder = getDocumentBuilder();
			return builder.parse(in);
		}
	}

	public static ValidationResult verifySignature(XMLSignature xmlSignature, X509Certificate certificate) throws XMLSignatureException
	{
		// Maps the boolean outcome of checkSignatureValue to an OK result or the broken-signature
		// result; exceptions from the check propagate to the caller.
		if (xmlSignature.checkSignatureValue(certificate))
		{
			return SVPFactory.createResultOk();
		}
		else
		{
			return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_broken");
		}
	}

	public static ValidationResult checkCertMismatch(final List<X509Certificate> trustedCertificates, X509Certificate certificate, String commonName)
	{
		// List.contains uses X509Certificate.equals, which compares the encoded certificates, so
		// trust requires the exact certificate, not just a matching name.
		if (!trustedCertificates.contains(certificate))
		{
			// The common-name list is built only when debug logging is on; for trusted names A and
			// B it reads 'A', 'B'.
			if (log.isDebugEnabled())
			{
				String trustedIssuers = trustedCertificates.stream()
						  .map(X509Certificate::getSubjectX500Principal)
						  .map(CryptoUtil::getCommonName)
						  .collect(Collectors.joining("', '", "'", "'"));
	
				log.debug("Signing certificate in response is not in list of trusted issuers. [cert='{}', trustedIssuers={}]",
						  commonName, trustedIssuers);
			}
	
			return SVPFactory.createWithArg(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "cvs_signature_cert_mismatch", commonName);
		}
		
		return null;
	}

}
