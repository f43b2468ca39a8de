/*
 * A document that also carries an optional parsed value of type P, which getParsed returns
 * unchanged. Each constructor forwards the document fields to the matching DocumentImpl
 * constructor and stores the parsed value. Constructors without a parsed-value argument store
 * null.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.ReferenceResolver;

import jakarta.activation.DataHandler;

public class ParsedDocumentImpl<P> extends DocumentImpl implements ParsedDocument<P>
{

  /**
   * Protected, so subclasses can assign it after construction. It stays null unless a constructor
   * was given a value.
   */
  protected P parsedDocumentType;

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType)
  {
    // The (P) cast is needed here. A bare null would fit both the P and the ReferenceResolver
    // five-argument constructors, and the call would not compile.
    this(id, name, dataHandler, contentType, (P)null);
  }

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType, P parsedDocumentType)
  {
    super(id, name, dataHandler, contentType);
    this.parsedDocumentType = parsedDocumentType;
  }

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
                            ReferenceResolver referenceResolver)
  {
    // A null cannot bind to a boolean, so this call resolves to the constructor taking a resolver
    // and a P, and the parsed value is left null.
    this(id, name, dataHandler, contentType, referenceResolver, null);
  }

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
                            ReferenceResolver referenceResolver, boolean checkStringValues)
  {
    this(id, name, dataHandler, contentType, referenceResolver, checkStringValues, null);
  }

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
                            ReferenceResolver referenceResolver, boolean checkStringValues, P parsedDocumentType)
  {
    super(id, name, dataHandler, contentType, referenceResolver, checkStringValues);
    this.parsedDocumentType = parsedDocumentType;
  }

  public ParsedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType,
                            ReferenceResolver referenceResolver, P parsedDocumentType)
  {
    super(id, name, dataHandler, contentType, referenceResolver);
    this.parsedDocumentType = parsedDocumentType;
  }

  @Override
  public P getParsed()
  {
    return this.parsedDocumentType;
  }

}
