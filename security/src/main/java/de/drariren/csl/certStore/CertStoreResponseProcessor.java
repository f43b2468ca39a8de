/*
 * Visitor with one overload per response kind, chosen by each response's apply.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.tsl.TLCertStoreResponse;

public interface CertStoreResponseProcessor
{
  void process(CertStoreResponseImpl cl);
  
  void process(TLCertStoreResponse tl);
}
