package de.drariren.csl.certStore;

import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

/**
 * A store made of other stores that can be copied with one store swapped.
 */
public interface CertStoreCollection extends CertStore
{

  /**
   * Returns a copy of this collection that additionally uses the given store
   *
   * @param store the store to add to the copy
   * @return the new collection
   */
  CertStoreCollection fork(ListCertStore store);

  /**
   * Same as fork(store), but with an explicit trust anchor policy.
   */
  CertStoreCollection fork(ListCertStore store, TrustAnchorPolicy trustAnchorPolicy);

}
