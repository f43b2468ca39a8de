/*
 * Supplies streams over an in-memory byte array; each call returns a fresh stream, so the data can
 * be read repeatedly.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.StreamProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * provider to retrieve InputStream from byte array
 */
public class ByteArrayStreamProvider implements StreamProvider {

  /**
   * The caller's array is held by reference, not copied.
   */
  private byte[] data;

  public ByteArrayStreamProvider(byte[] bytes) {
    this.data = bytes;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(data);
  }
}
