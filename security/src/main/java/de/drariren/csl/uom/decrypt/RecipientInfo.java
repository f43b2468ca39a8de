/*
 * Pairs a key resource with its XML Enc key encryption algorithm URI.
 */
package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.res.KeyResourceReferenceParameter;

public interface RecipientInfo
{
  String getKeyEncryptionAlgorithmURI();

  KeyResourceReferenceParameter getKey();
}
