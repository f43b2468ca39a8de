/*
 * Turns the bytes of a JWS into a JAdESDocument. loadDocument detects the serialization, reads the
 * detached content once, and calls parse for each signature with its base64url protected header,
 * payload and signature value. parse fills a JAdESSignature with the algorithm, the signature
 * value in the form the JCA expects, the signing input as signed content, the x5c certificates,
 * the x5t#S256 reference and the claimed signing time. A protected header that cannot be decoded
 * fails the whole document; a later failure keeps the signature but marks it with a format
 * failure.
 */
package de.drariren.csl.jades;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validation.CertificateReferenceImpl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xml.security.algorithms.implementations.ECDSAUtils;

/**
 * Reads JSON web signatures (compact "header.payload.signature" or JSON serialization with one or
 * more signatures) and their JAdES header parameters: x5c (certificates, the first signs), sigT
 * (claimed signing time) and x5t#S256 (digest of the signing certificate). An empty payload is
 * detached and taken from the request's first content.
 */
public class JAdESParser
{

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private static final Base64.Decoder B64URL = Base64.getUrlDecoder();

  private final AlgorithmManager algorithmManager;

  public JAdESParser(AlgorithmManager algorithmManager)
  {
    this.algorithmManager = algorithmManager;
  }

  /**
   * @throws IOException if the document is no JWS
   */
  public JAdESDocument loadDocument(SignedData sda) throws IOException
  {
    String text;
    try (InputStream is = sda.getSignature().getInputStream())
    {
      // Read as US-ASCII and trimmed, so surrounding whitespace neither hides the "{" of JSON nor
      // ends up in the last compact part.
      text = new String(is.readAllBytes(), StandardCharsets.US_ASCII).trim();
    }
    // Read once and shared by every signature of the document; null when the request has no
    // content.
    byte[] detached = readDetached(sda);
    List<JAdESSignature> signatures = new ArrayList<>();
    if (text.startsWith("{"))
    {
      JsonNode json = MAPPER.readTree(text);
      // All entries share this payload; a missing payload becomes empty text and so counts as
      // detached.
      String payload = json.path("payload").asText("");
      JsonNode entries = json.has("signatures") ? json.get("signatures") : null;
      if (entries != null && entries.isArray())
      {
        for ( JsonNode entry : entries )
        {
          // General JSON serialization: one signature per entry of the signatures array.
          signatures.add(parse(entry.path("protected").asText(""), payload, entry.path("signature").asText(""), detached));
        }
      }
      else if (json.has("signature"))
      {
        // Flattened JSON serialization: a single signature at top level.
        signatures.add(parse(json.path("protected").asText(""), payload, json.path("signature").asText(""), detached));
      }
    }
    else
    {
      // The limit -1 keeps empty parts, so a detached compact JWS "h..s" still splits into three
      // parts with an empty payload.
      String[] parts = text.split("\\.", -1);
      if (parts.length == 3)
      {
        signatures.add(parse(parts[0], parts[1], parts[2], detached));
      }
    }
    if (signatures.isEmpty())
    {
      // Thrown when no signature was found, e.g. for a JSON object with neither signatures nor
      // signature, or for compact text without exactly three parts.
      throw new IOException("Not a JSON web signature");
    }
    JAdESDocument result = new JAdESDocument();
    result.setName(sda.getSignature().getName());
    result.setSignatures(signatures);
    return result;
  }

  private static byte[] readDetached(SignedData sda) throws IOException
  {
    List<? extends Document> contents = sda.getContents();
    if (contents == null || contents.isEmpty())
    {
      return null;
    }
    try (InputStream is = contents.get(0).getInputStream())
    {
      return is.readAllBytes();
    }
  }

  private JAdESSignature parse(String protectedB64, String payloadB64, String signatureB64, byte[] detached) throws IOException
  {
    JAdESSignature signature = new JAdESSignature();
    signature.setType(SignedObjectType.DATA);
    // Header decoding sits outside the try, so an invalid protected header throws from
    // loadDocument and fails the whole document instead of one signature.
    Map<String, Object> header = MAPPER.readValue(B64URL.decode(protectedB64), new TypeReference<Map<String, Object>>()
    {
    });
    try
    {
      if (payloadB64.isEmpty() && detached != null)
      {
        // The detached content is base64url-encoded without padding, so the signing input built
        // below matches what the signer signed.
        payloadB64 = Base64.getUrlEncoder().withoutPadding().encodeToString(detached);
      }
      else
      {
        B64URL.decode(payloadB64); // a payload that is no base64url is a format failure
      }
      String alg = (String)header.get("alg");
      String jcaName = jcaName(alg);
      // Stays null for an unknown or symmetric alg; only a mapped name is looked up in the
      // algorithm manager.
      SignatureAlgorithm algorithm = jcaName == null ? null : algorithmManager.getSignatureAlgorithmByJCAName(jcaName);
      signature.setSignatureAlgorithm(algorithm);
      byte[] value = B64URL.decode(signatureB64);
      if (alg != null && alg.startsWith("ES"))
      {
        // JWS ECDSA values are the raw concatenation of r and s, the same form XMLDSIG uses; they
        // are converted to the DER sequence that the JCA signature check expects.
        value = ECDSAUtils.convertXMLDSIGtoASN1(value);
      }
      signature.setSignatureValue(value);
      // This is the JWS signing input: the base64url protected header and payload, joined by a dot
      // and taken as ASCII bytes.
      signature.setSignedContent(new ByteArrayDocument((protectedB64 + "." + payloadB64).getBytes(StandardCharsets.US_ASCII), "JWS signing input"));

      List<X509Certificate> certificates = new ArrayList<>();
      Object x5c = header.get("x5c");
      if (x5c instanceof List)
      {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for ( Object c : (List<?>)x5c )
        {
          // x5c entries are standard base64 DER, not base64url, hence the plain decoder; the first
          // certificate is taken as the signer.
          certificates.add((X509Certificate)factory.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode((String)c))));
        }
      }
      Set<SignatureValidationDataAttachment<X509Certificate>> attached = new LinkedHashSet<>();
      for ( X509Certificate certificate : certificates )
      {
        attached.add(new SignatureValidationDataAttachmentImpl<>(certificate));
      }
      signature.setAttachedCertificates(attached);
      if (!certificates.isEmpty())
      {
        signature.setSigningCertificate(new X509CertificateImpl(certificates.get(0)));
      }
      Object x5tS256 = header.get("x5t#S256");
      if (x5tS256 instanceof String)
      {
        List<CertificateReference> references = new ArrayList<>();
        // x5t#S256 is the base64url SHA-256 digest of the signing certificate; the other reference
        // fields stay null.
        references.add(new CertificateReferenceImpl(algorithmManager.getDigestAlgorithmByJCAName("SHA-256"),
                                                    B64URL.decode((String)x5tS256), null, null, null));
        signature.setSigningCertificateReferences(references);
      }
      Object sigT = header.get("sigT");
      if (sigT instanceof String)
      {
        // sigT must carry an offset for OffsetDateTime.parse; a time without one fails the parse
        // and so marks the signature.
        signature.setSigningTime(SVPFactory.createTypedDate(Date.from(OffsetDateTime.parse((String)sigT).toInstant()),
                                                            DateType.CLAIMED_SIGNING_TIME));
      }
    }
    catch (Exception e)
    {
      // Any failure in the try, such as a bad certificate, a non-string alg or an unparseable
      // sigT, marks the signature as a format failure; values set before the failure remain.
      signature.setParseError(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE));
    }
    return signature;
  }

  /**
   * JCA name of a JWS "alg" value, null for unknown or symmetric ones.
   */
  static String jcaName(String alg)
  {
    // Names shorter than five characters, such as "none", give null; the check also guards the
    // substring calls.
    if (alg == null || alg.length() < 5)
    {
      return null;
    }
    // The characters after the two-letter family give the hash: "RS256" gives "SHA256withRSA",
    // "PS384" gives "SHA384withRSAandMGF1", and "ES512" gives "SHA512withECDSA"; "HS256" falls to
    // the default.
    String bits = alg.substring(2);
    switch (alg.substring(0, 2))
    {
      case "RS":
        return "SHA" + bits + "withRSA";
      case "PS":
        return "SHA" + bits + "withRSAandMGF1";
      case "ES":
        return "SHA" + bits + "withECDSA";
      default:
        return null;
    }
  }
}
