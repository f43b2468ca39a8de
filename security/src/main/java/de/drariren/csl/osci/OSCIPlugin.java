/*
 * Reads an OSCI message as MIME multipart and validates the XML signatures of its SOAP envelope.
 * The first body part must hold the envelope; every later part becomes an in-memory document named
 * "cid:" plus its Content-ID, so references in the signatures can resolve to it. parseDocument
 * parses the envelope, checks its root element, loads the signatures with the attachments as the
 * data they sign, and records subject, signed state and originator certificate as container data.
 * roleOf decides by an ancestor ContentContainer whether a signature is the author's or the
 * originator's; parsing and the signature data extractor both use it, so the two always agree.
 */
package de.drariren.csl.osci;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.OSCIDocumentValidationResult;
import de.drariren.csl.validate.svp.OSCIMessage;
import de.drariren.csl.validate.svp.OSCISignatureRole;
import de.drariren.csl.validate.svp.OSCISignatureValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultDocumentDataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultSignatureDataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.xades.DocumentParser;
import de.drariren.csl.xades.XAdESParser2;
import de.drariren.csl.xades.XAdESSignature;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Node;

/**
 * Registers this class as the validate plugin for OSCI messages. The XML signatures of the SOAP
 * envelope are validated like XAdES signatures, with the MIME attachments as the data they
 * reference ("cid:" URIs).
 */
@PluginType(id = Plugin.PluginID.VALIDATE_OSCI, type = ValidatePlugin.class)
public class OSCIPlugin
  extends AbstractContainerDocumentPlugin<OSCIDocument, XAdESSignature, OSCIDocumentValidationResult, OSCISignatureValidationResult, SignatureValidationContext>
{

  public OSCIPlugin()
  {
    // The signature and context classes given here are the types that the base class works with
    // for every signature of an OSCI document.
    super(XAdESSignature.class, SignatureValidationContext.class);
    // Adds this plugin's MIME type to the inherited list of supported types.
    supportedMimeTypes.add("multipart/related");
  }

  @Override
  public OSCIDocument parseDocument(SignedData signedData, TempDataManager tempDataManager) throws ValidatePluginException
  {
    try (InputStream is = signedData.getSignature().getInputStream())
    {
      // The message is built from the signature stream only; an empty Properties gives a session
      // with default settings.
      MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), is);
      Object content = message.getContent();
      // A message that is not multipart, or has no parts at all, is rejected here, before any part
      // is read.
      if (!(content instanceof MimeMultipart) || ((MimeMultipart)content).getCount() == 0)
      {
        throw new ValidatePluginException(this, "Not an OSCI message");
      }
      MimeMultipart multipart = (MimeMultipart)content;
      List<Document> attachments = new ArrayList<>();
      // Starts at index 1 because part 0 is the envelope, which is parsed on its own below.
      for ( int i = 1 ; i < multipart.getCount() ; i++ )
      {
        BodyPart part = multipart.getBodyPart(i);
        String[] ids = part.getHeader("Content-ID");
        // Angle brackets and spaces are removed from the first Content-ID, so "<a1@host>" gives
        // the name "cid:a1@host". A part without the header at index 2 is named "part2".
        String id = ids == null || ids.length == 0 ? "part" + i : ids[0].replaceAll("[<>]", "").trim();
        try (InputStream pis = part.getInputStream())
        {
          attachments.add(new ByteArrayDocument(pis.readAllBytes(), "cid:" + id));
        }
      }
      org.w3c.dom.Document envelope;
      try (InputStream xml = multipart.getBodyPart(0).getInputStream())
      {
        envelope = DocumentParser.parse(xml);
      }
      // Only the local name is compared, so an Envelope element from any namespace passes this
      // check.
      if (!"Envelope".equals(envelope.getDocumentElement().getLocalName()))
      {
        throw new ValidatePluginException(this, "Not an OSCI message: no SOAP envelope");
      }
      // Runs on the parsed envelope before XAdESParser2 loads the signatures from it.
      DocumentParser.markIds(envelope);
      OSCIDocument result = new OSCIDocument();
      result.setName(signedData.getSignature().getName());
      // The attachments and the original message stream are passed as the signed data set that the
      // parser uses for the documents the signatures reference.
      new XAdESParser2(configuration.getAlgorithmManager()).loadDocument(envelope, result,
                                                                         new SimpleSignedData(attachments, signedData.getSignature()));
      OSCIMessage osciMessage = new OSCIMessage();
      osciMessage.setSubject(message.getSubject());
      osciMessage.setSigned(result.getSignatures() != null && !result.getSignatures().isEmpty());
      // If several originator signatures have a certificate, each one overwrites the previous one,
      // so the last one found is kept.
      for ( XAdESSignature signature : result.getSignatures() )
      {
        if (roleOf(signature) == OSCISignatureRole.ORIGINATOR && signature.getSigningCertificate() != null)
        {
          osciMessage.setOriginatorSignature(signature.getSigningCertificate());
        }
      }
      result.setContainerData(osciMessage);
      return result;
    }
    catch (IOException | MessagingException | org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e)
    {
      // Stream, MIME and XML parser failures are all turned into one plugin exception that keeps
      // the cause.
      throw new ValidatePluginException(this, "Can't parse OSCI message", e);
    }
  }

  /**
   * A signature in a content container is an author's; any other (the client signature in the SOAP
   * header) is the originator's.
   */
  static OSCISignatureRole roleOf(XAdESSignature signature)
  {
    // The walk starts at the signature element itself and climbs to the document node. A Signature
    // inside ContentContainer gives AUTHOR; a Signature in the SOAP header gives ORIGINATOR, as
    // does a null element, because the loop then never runs.
    for ( Node n = signature.getSignatureElement() ; n != null ; n = n.getParentNode() )
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && "ContentContainer".equals(n.getLocalName()))
      {
        return OSCISignatureRole.AUTHOR;
      }
    }
    return OSCISignatureRole.ORIGINATOR;
  }

  @Override
  public DataExtractor<? super OSCIDocument, ? super OSCIDocumentValidationResult> getDocumentDataExtractor()
  {
    DefaultDocumentDataExtractor base = new DefaultDocumentDataExtractor();
    // The default extractor fills the common fields first; only then is the OSCIMessage stored by
    // parseDocument copied into the result.
    return (OSCIDocument document, OSCIDocumentValidationResult result) -> {
      base.extractData(document, result);
      result.setOSCIContainerData(document.getContainerData());
    };
  }

  @Override
  public DataExtractor<? super XAdESSignature, ? super OSCISignatureValidationResult> getSignatureDataExtractor()
  {
    DefaultSignatureDataExtractor<XAdESSignature, OSCISignatureValidationResult> base = new DefaultSignatureDataExtractor<>();
    return (XAdESSignature signature, OSCISignatureValidationResult result) -> {
      base.extractData(signature, result);
      // The role is worked out again from the DOM for each signature, using the same rule as
      // parseDocument.
      result.setOsciSignatureRole(roleOf(signature));
    };
  }

  @Override
  protected OSCIDocumentValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    OSCIDocumentValidationResult result = new OSCIDocumentValidationResult();
    // Marks the result with the OSCI plugin id, which is the same id as in the @PluginType
    // annotation.
    result.setObjectTypeID(Plugin.PluginID.VALIDATE_OSCI.getID());
    return result;
  }

  @Override
  protected OSCISignatureValidationResult createSignatureValidationResultStructure()
  {
    return new OSCISignatureValidationResult();
  }

  @Override
  public SignatureValidationContext createContext(XAdESSignature signature, ValidationPolicyType policy)
  {
    // The context depends only on the policy; the signature argument is not used.
    return new SignatureValidationContext(policy);
  }

  @Override
  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return MagicBytes.MAGIC_BYTES_OSCI;
  }

  /**
   * A new, empty list: OSCI messages need no checks beyond the basic document criteria.
   */
  public static List<ObjectValidationCriterion<? super OSCIDocument, ? super OSCIDocumentValidationResult>> getAllKnownDocumentValidationCriteria()
  {
    // Each call returns a new mutable list, so callers can add criteria without affecting other
    // callers.
    return new ArrayList<>();
  }

  /**
   * A new, empty list: the basic signature criteria cover OSCI signatures.
   */
  public static List<ValidationCriterion<? super XAdESSignature, ? super OSCISignatureValidationResult, ? super SignatureValidationContext>> getAllKnownSignatureValidationCriteria()
  {
    // As for the document criteria, each call returns a fresh list that the caller owns.
    return new ArrayList<>();
  }
}
