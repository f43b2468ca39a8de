package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.ChangeableDocument;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.impl.UnparsedDocument;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Document held in memory as a byte array. The array is kept as given (not copied); every stream reads it from the
 * start.
 */
public class ByteArrayDocument implements ChangeableDocument, UnparsedDocument {

  private final byte[] data;

  private String name;

  private String id;

  private String contentType;

  private ReferenceResolver referenceResolver;

  /**
   * Creates a document with a generated id, which is also its name.
   *
   * @param data content of the document, null gives an empty document
   */
  public ByteArrayDocument(byte[] data) {
    this(data, UUID.randomUUID().toString());
  }

  /**
   * @param data content of the document, null gives an empty document
   * @param name name of the document, also used as its id
   */
  public ByteArrayDocument(byte[] data, String name) {
    this.data = data == null ? new byte[0] : data;
    this.name = name;
    this.id = name;
  }

  /**
   * @return the content of the document (not a copy)
   */
  public byte[] getData() {
    return data;
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(data);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String pname) {
    this.name = pname;
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public void setContentType(String pContentType) {
    this.contentType = pContentType;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String pid) {
    this.id = pid;
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return referenceResolver;
  }

  @Override
  public void setReferenceResolver(ReferenceResolver pReferenceResolver) {
    this.referenceResolver = pReferenceResolver;
  }

  @Override
  public String toString() {
    return "ByteArrayDocument [name=" + name + ", length=" + data.length + "]";
  }
}
