/*
 * Stores an empty keystore of the Oracle type under one password, then points a KeyStoreValueType
 * at it with another password. replacePathWithBytes must fail with IOException, and path and
 * password must still read as configured afterwards. A failed load therefore does not swap the
 * path for bytes.
 */
package de.drariren.csl.uom.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreValueTest
{

  @Test
  void keystoreThatFailsToLoadKeepsItsConfiguration(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("store.jks");
    KeyStore keyStore = KeyStore.getInstance(KeyStoreValue.ORACLE_KEYSTORE_TYPE);
    // Loading with two nulls creates an empty store that can then be written to the file.
    keyStore.load(null, null);
    try (OutputStream out = Files.newOutputStream(file))
    {
      keyStore.store(out, "secret".toCharArray());
    }
    KeyStoreValueType value = new KeyStoreValueType();
    value.setKeystorePath(file.toString());
    value.setKeystoreType(KeyStoreValue.ORACLE_KEYSTORE_TYPE);
    value.setKeystorePassword("wrong");

    assertThrows(IOException.class, () -> value.replacePathWithBytes(false));
    assertEquals(file.toString(), value.getKeystorePath());
    assertEquals("wrong", value.getKeystorePassword());
  }
}
