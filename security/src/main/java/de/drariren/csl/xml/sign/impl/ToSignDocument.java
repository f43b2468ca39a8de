package de.drariren.csl.xml.sign.impl;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.doc.XMLDocument;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.etsi.uri._01903.v1_3.DataObjectFormatType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.w3._2000._09.xmldsig.ObjectType;
import org.w3c.dom.Node;

/**
 * This class represents a document that shall be signed by this XML signing implementation and
 * manages the preparations a documents requires for signing.  Among other things, this is
 * generating an <code>ObjectType</code> from a document.
 *
 */
public class ToSignDocument
{

  /** (generated) <b>Id</b> inserted into the <code>QualifyingPropertiesType</code>/<code>SignedDataObjectPropertiesType</code>/<code>DataObjectFormatType</code>/<code>@ObjectReference</code> to reference to the ds:Reference element of the signature (which shall sign this document) */
  public String refIdObjectToSign;

  /** generated signed properties */
  public DataObjectFormatType dataObjectFormat;

  /** Originally to be signed document */
  public Document document;

  /** generated ds:Object element */
  public ObjectType objectType;

  /** (transformed) <b>W3C</b> document version of concrete input document */
  public org.w3c.dom.Document w3Document;

  public String uri;

  /** Whether canonicalization transforms are to be added for this document */
  public boolean addCanonicalizationTranforms = false;

  /**
   * Constructor
   *
   * @param signingContext the current XML signature signing context
   * @param document the document
   * @param usedIds
   * @throws CoreException
   */
  public ToSignDocument(XMLSigningContext signingContext, Document document, List<String> usedIds) throws CoreException
  {
    SignOptions signOptions = signingContext.getSignOptions();
    SignatureType signatureType = signOptions.getSignatureType();
    // createId reserves the id in usedIds so later ids stay unique; the enveloped branch replaces
    // this id, but the first one stays reserved.
    this.refIdObjectToSign = XMLToolkit.createId("refObjectToSign", usedIds);
    this.document = document;

    String name = document.getName();

    switch (signatureType)
    {
      case DETACHED:
        try
        {
          this.w3Document = XMLToolkit.createEmptyDocumentRoot();
          // the document name serves as reference URI
          this.uri = name;
        }
        catch (ParserConfigurationException e)
        {
          throw new CoreException("failed to create empty document: " + e.getMessage(), e);
        }
        break;

      case ENVELOPED:
        org.w3c.dom.Document w3DocToSign = null;
        try
        {
          w3DocToSign = XMLToolkit.createDocument(document.getInputStream());
        }
        catch (IOException e)
        {
          throw new CoreException("failed to read input document: " + e.getMessage(), e);
        }

        // The enveloped type needs XML input; non-XML input parses to null and is rejected here.
        if (w3DocToSign == null)
        {
          throw new CoreException("failed to read input document as XML (required for enveloped XML signature)");
        }

        this.w3Document = prepareW3Document(signOptions, w3DocToSign, usedIds);
        break;

      case ENVELOPING:
        // Only with this flag set is XML embedded as a DOM node; non-XML input parses to a null
        // node and falls back to Base64 below.
        if (signingContext.xmlDocumentsToBeInserted)
        {
          Node nodeCandidateToSign = null;
          if (document instanceof XMLDocument)
          {
            nodeCandidateToSign = ((XMLDocument) document).getParsed().getDocumentElement();
          }
          else
          {
            try
            {
              org.w3c.dom.Document parsedDocument = XMLToolkit.createDocument(document.getInputStream());
              nodeCandidateToSign = parsedDocument == null ? null : parsedDocument.getDocumentElement();
            }
            catch (IOException e)
            {
              throw new CoreException("failed to read input document: " + e.getMessage(), e);
            }
          }
          if (nodeCandidateToSign != null)
          {
            this.objectType = XMLToolkit.createObject("ObjectToSign", null, nodeCandidateToSign, usedIds);
            // Embedded XML is signed as nodes, so canonicalization transforms are needed; Base64
            // content gets none.
            this.addCanonicalizationTranforms = true;
          }
        }

        // documents not inserted as XML are packed as Base64
        if (this.objectType == null)
        {
          try
          {
            // Reached for non-XML input or when the flag is off; the whole stream is read into
            // memory before encoding, and the MIME type is set from the document's content type.
            this.objectType = XMLToolkit.createObject("ObjectToSign",
                                                      "http://www.w3.org/2000/09/xmldsig#base64",
                                                      DatatypeConverter.printBase64Binary(XMLToolkit.read(document.getInputStream())),
                                                      usedIds);
          }
          catch (IOException e)
          {
            throw new CoreException("failed to read document: " + e.getMessage(), e);
          }
          this.objectType.setMimeType(document.getContentType());
        }
        try
        {
          // Every enveloping document, node or Base64, ends up as a DOM built from the ds:Object.
          this.w3Document = XMLToolkit.jaxbToDocument(this.objectType);
        }
        catch (JAXBException e)
        {
          throw new CoreException("document conversion failed: " + e.getMessage(), e);
        }
        break;

      default:
        throw new CoreException("not implemented signature type: " + signatureType);
    }

    /*
     * xades
     */
    ObjectFactory xadesObjectFactory = new ObjectFactory();
    this.dataObjectFormat = xadesObjectFactory.createDataObjectFormatType();
    // The leading "#" makes this a same-document reference: id X becomes "#X", matching the id of
    // the signature reference for this document.
    this.dataObjectFormat.setObjectReference("#" + refIdObjectToSign);
    this.dataObjectFormat.setMimeType(document.getContentType());
  }

  private org.w3c.dom.Document prepareW3Document(SignOptions signOptions,
                                                 org.w3c.dom.Document w3DocToSign,
                                                 List<String> usedIds) throws CoreException
  {
    SignatureType signatureType = signOptions.getSignatureType();
    switch (signatureType)
    {
      case ENVELOPED:
        // Only ENVELOPED reaches this method, so the default branch is never taken from the
        // constructor; objectType stays null because no ds:Object is built.
        refIdObjectToSign = XMLToolkit.createId("ObjectToSign", usedIds);
        objectType = null; // not used here
        return w3DocToSign;

      default:
        return w3DocToSign;
    }
  }

  /**
   * @param signingContext The current signing context
   * @param usedIDs list of IDs used in the current XML signature context
   * @return the map of UOM {@link Document}s to be signed
   * @throws CoreException
   *
   */
  public static Map<String, ToSignDocument> convertDocs(XMLSigningContext signingContext, List<String> usedIDs) throws CoreException
  {
    Map<String, ToSignDocument> mapUriUOMDocuments = new LinkedHashMap<>();

    SignRequest signRequest = signingContext.getSignRequest();

    // Only the first DataToBeSigned entry is used; an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    for (Document cd : signRequest.getDataToBeSigned().get(0).getDocuments())
    {
      ToSignDocument tsd = new ToSignDocument(signingContext, cd, usedIDs);
      // Detached documents are keyed by name, all others by document id; LinkedHashMap keeps input
      // order and a repeated key replaces the earlier entry.
      mapUriUOMDocuments.put(tsd.uri == null ? cd.getId() : tsd.uri, tsd);
    }
    return mapUriUOMDocuments;
  }

}
