package de.drariren.csl.xml.sign;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.impl.AbstractSigningContext;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.xml.sign.impl.ToSignDocument;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xml.security.signature.XMLSignature;
import org.bouncycastle.tsp.TimeStampToken;
import org.etsi.uri._01903.v1_3.CertificateValuesType;
import org.etsi.uri._01903.v1_3.QualifyingPropertiesType;
import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.etsi.uri._01903.v1_3.SignedPropertiesType;
import org.etsi.uri._01903.v1_3.UnsignedPropertiesType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Context for signing XML based document(s), aware of all intermediate objects and execution
 * status of elements within the signing process.
 *
 */
public class XMLSigningContext extends AbstractSigningContext
{

  /** Transport environment of the documents to be signed */
  public DtbsDocumentsTransportEnvironment env;

  /** Contains all unique element ids within the XML document to be signed (incl. <b>Id</b>s like <b>xmlns:...</b> ...). */
  public List<String> usedIDs = new ArrayList<>();

  /** Set of references (Ids) of the documents to sign */
  public Set<String> docReferencesSet;

  /** The XML signature */
  public XMLSignature sig;

  /** Xades node document as reference for qualifying properties */
  public Document docQualifiedProps;

  /** The Xades signed properties element */
  public SignedPropertiesType signedProperties;

  /** The Xades unsigned properties element */
  public UnsignedPropertiesType unsignedProperties;

  /** The signing certificate */
  public X509Certificate signerCert;

  /** Reference to the signed properties of the XAdES **/
  public Node signedPropertiesNode;

  /** Maps <b>URI</b>s (document references) to {@link ToSignDocument}s */
  public Map<String, ToSignDocument> mapUriUOMDocuments;

  /** Maps <b>URI</b>s (document references) to file specifying <b>URL</b>s */
  public HashMap<String, URL> mapUriFileURLs;

  /** Maps <b>URI</b>s (document references) to {@link Node}s (within the XML document) */
  public HashMap<String, Node> mapUriDocuments;

  /** Contains the signed XAdES signature properties */
  public Node signedSignaturePropertiesNode;

  /** First of all documents to be signed - in order to receive her <code>refIdObjectToSign</code> within the ObjectType */
  public ToSignDocument firstToSignDocument;

  /** Specifies the type of signature (enveloping, enveloped, detached) */
  public SignatureType signatureType;

  /** The document to be signed */
  public Document objectToSign;

  /** base URI to be taken into account for references */
  public String baseURI;

  /** The document to which we add the signature to */
  public Document targetDoc;

  /** Point to insert signature node */
  public Node sigNode;

  /** Qualifying properties of the XAdES signature */
  public QualifyingPropertiesType qualifyingProperties;

  /** If not empty, it holds the id of the KeyInfo signature element which gets referenced in the XAdES signature */
  public String refKeyInfoId;

  /** The timeStampToken of the signature time stamp **/
  public TimeStampToken signatureTimeStampToken;

  /** Given certificate values */
  public CertificateValuesType xmlCertificateValues;

  /** Given revocation values */
  public RevocationValuesType xmlRevocationValues;

  /** Signature algorithm id */
  public String algoIdSignature;

  /** Digest algorithm id */
  public String algoIdDigest;

  /** Indicates whether KeyInfo is to be sign in the XMLdsig signature */
  public boolean signKeyInfoRequired;

  /** whether XML based documents are to be inserted */
  public boolean xmlDocumentsToBeInserted;

  /** Info of signer */
  public SignerInfo signerInfo;

  /** Private key resource of the signer */
  public PrivateKeyResource privateKeyResource;

  /** Signer Cert chain (signerCert being only the first part of it) */
  public List<Certificate> signerCertChain;

  /** Signature node target location */
  public Node signatureTargetNode;

  /** Insert indicator for the signature node */
  public boolean insert;

  /** insert signature node into target location */
  public String rawSignatureNodeTargetLocation;

  /** insert signature node into target location */
  public String signatureNodeTargetLocation;

  /**
   * Constructor
   *
   * @param signRequest the sign request
   * @param env the transport environment of the documents to be signed
   * @throws CSLSignatureException if signing fails
   */
  public XMLSigningContext(SignRequest signRequest, DtbsDocumentsTransportEnvironment env) throws CSLSignatureException
  {
    // The base context keeps the request; getSignRequest and getSignOptions, which ToSignDocument
    // reads, are inherited from it.
    super(signRequest);
    // Only env is assigned here and usedIDs starts empty; every other field stays null or false
    // until later signing steps fill it. XMLResourceResolver reads mapUriDocuments, mapUriFileURLs
    // and mapUriUOMDocuments without null checks, so all three must be assigned before a resolver
    // built on this context is used. xmlDocumentsToBeInserted stays false unless set, and
    // ToSignDocument then packs every enveloping document as Base64.
    this.env = env;
  }

}
