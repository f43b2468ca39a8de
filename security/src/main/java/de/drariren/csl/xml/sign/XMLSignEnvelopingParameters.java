package de.drariren.csl.xml.sign;

/**
 * Definition of parameters specifying the way XML based document(s) are to be signed / XAdES signature enveloping.
 *
 */
public interface XMLSignEnvelopingParameters
{

  /**
   * Flag modeling that XML based documents are to be represented as DOM elements within the ds:Object elements.
   */
  boolean DOCUMENTS_TO_SIGN_XML_AS_NODE = true;

  /**
   * Flag modeling that all documents are always to be packed only in base64 in the ds:Object elements.
   */
  boolean DOCUMENTS_TO_SIGN_ALWAYS_AS_BASE64 = !DOCUMENTS_TO_SIGN_XML_AS_NODE;

  /**
   * Default XML way
   */
  boolean DEFAULT_INSERT_XML_DOCUMENTS = DOCUMENTS_TO_SIGN_ALWAYS_AS_BASE64;

  /**
   * Returns whether <b>XML</b> based documents are to be represented as DOM elements within
   * the ds:Object elements.
   *
   * NB: Non-XML documents are always packed as Base64.
   *
   * @return whether XML based documents are to be inserted
   */
  boolean areXMLDocumentsToBeInserted();

}
