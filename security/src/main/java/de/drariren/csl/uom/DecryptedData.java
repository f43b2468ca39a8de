/*
 * Exposes the single document that a decryption produced, through getDecrypted.
 */
package de.drariren.csl.uom;

public interface DecryptedData
{

  Document getDecrypted();

}
