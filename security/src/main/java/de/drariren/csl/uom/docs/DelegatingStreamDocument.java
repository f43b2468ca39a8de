/*
 * Wraps one of three backing documents, chosen by the constructor overload, and forwards every
 * Document getter to it. An InputStream is either consumed into a SwapFileDocument over a temp
 * file with a threshold, or read fully into a ByteArrayDocument. A StreamProvider is instead kept
 * in a StreamProviderDocument. The content type and reference resolver setters check the backing
 * type, because Document itself offers no setters.
 */
package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.util.SwapFileDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;

public class DelegatingStreamDocument implements Document {

  /**
   * Threshold passed when the caller supplies none: 10 * 1024 * 1024 = 10,485,760.
   */
  private static final int DEFAULT_THRESHOLD = 10 * 1024 * 1024;

  private Document document;

  public DelegatingStreamDocument(String id, String name, InputStream stream, String contentType, File tempFile, int threshold) throws IOException {
    // The stream is consumed during construction, then the content type is set and the swap
    // document closed, so the caller's stream is not read again afterwards.
    document = new SwapFileDocument(name, id, tempFile, threshold);
    ((SwapFileDocument) document).consume(stream);
    setContentType(contentType);
    ((SwapFileDocument) document).close();
  }

  public DelegatingStreamDocument(String name, InputStream stream, String contentType, File tempFile, int threshold) throws IOException {
    this(name, name, stream, contentType, tempFile, threshold);
  }

  public DelegatingStreamDocument(String name, InputStream stream, File tempFile, int threshold) throws IOException {
    this(name, name, stream, null, tempFile, threshold);
  }

  public DelegatingStreamDocument(String id, String name, InputStream stream, String contentType) throws IOException {
    // Creates a fresh temp file on every call, named with the "swappedStreamDocument" prefix and
    // the default suffix.
    this(id, name, stream, contentType, Files.createTempFile("swappedStreamDocument", null).toFile(), DEFAULT_THRESHOLD);
  }

  /**
   * This three-argument stream overload buffers in memory, unlike the four-argument (id, name,
   * stream, contentType) overload, which swaps to a temp file. The id equals the name.
   */
  public DelegatingStreamDocument(String name, InputStream stream, String contentType) throws IOException {
    // A null stream yields an empty document rather than failing.
    document = new ByteArrayDocument(stream != null ? IOUtils.toByteArray(stream) : new byte[0], name);
    setContentType(contentType);
  }

  public DelegatingStreamDocument(String name, InputStream stream) throws IOException {
    this(name, stream, null);
  }

  public DelegatingStreamDocument(String id, String name, StreamProvider streamProvider, String contentType) throws IOException {
    // The provider is stored and not opened here.
    document = new StreamProviderDocument(streamProvider, name, id);
    setContentType(contentType);
  }

  public DelegatingStreamDocument(String name, StreamProvider streamProvider, String contentType) throws IOException {
    this(name, name, streamProvider, contentType);
  }

  public DelegatingStreamDocument(String name, StreamProvider streamProvider) throws IOException {
    this(name, name, streamProvider, null);
  }

  @Override
  public String getId() {
    return document.getId();
  }

  @Override
  public String getName() {
    return document.getName();
  }

  @Override
  public String getContentType() {
    return document.getContentType();
  }

  /**
   * Does nothing if the backing type matches none of the three branches.
   */
  public void setContentType(String contentType){
    if (document instanceof SwapFileDocument) {
      ((SwapFileDocument) document).setContentType(contentType);
    }else if (document instanceof StreamProviderDocument){
      ((StreamProviderDocument) document).setContentType(contentType);
    }else if (document instanceof ByteArrayDocument) {
      ((ByteArrayDocument) document).setContentType(contentType);
    }
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return document.getReferenceResolver();
  }

  public void setReferenceResolver(ReferenceResolver referenceResolver){
    if (document instanceof SwapFileDocument) {
      ((SwapFileDocument) document).setReferenceResolver(referenceResolver);
    }else if (document instanceof StreamProviderDocument){
      ((StreamProviderDocument) document).setReferenceResolver(referenceResolver);
    }else if (document instanceof ByteArrayDocument) {
      ((ByteArrayDocument) document).setReferenceResolver(referenceResolver);
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {

    return document.getInputStream();
  }

}
