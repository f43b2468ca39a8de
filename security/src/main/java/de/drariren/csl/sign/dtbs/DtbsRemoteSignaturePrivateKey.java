package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.util.Environment;

/**
 * A remote signing key whose signing step receives the transport environment.
 */
public interface DtbsRemoteSignaturePrivateKey extends RemoteSignaturePrivateKey {

  /**
   * Delegates to {@link #signDtbs(String, String, byte[], DtbsDocumentsTransportEnvironment)}.
   *
   * @throws CSLJCERemoteSignatureException
   *            if the environment is not null and not a {@link DtbsDocumentsTransportEnvironment}
   */
  @Override
  default byte[] sign(String pSignatureAlgorithmURI,
    String pDigestAlgorithmURI,
    byte[] pDigestValue,
    Environment pEnvironment)
    throws CSLJCERemoteSignatureException {
    // Any environment other than null or the transport type is rejected with an exception that has
    // no message.
    if (pEnvironment != null && !(pEnvironment instanceof DtbsDocumentsTransportEnvironment)) {
      throw new CSLJCERemoteSignatureException();
    }
    // A null environment reaches signDtbs as null; the implementation decides the fallback.
    return signDtbs(pSignatureAlgorithmURI, pDigestAlgorithmURI, pDigestValue,
      (DtbsDocumentsTransportEnvironment) pEnvironment);
  }

  /**
   * Returns signed data.
   *
   * @param pSignatureAlgorithmURI
   *            Identifier of the signature algorithm to be used for signing.
   * @param pDigestAlgorithmURI
   *            Identifier of the digest algorithm used for hashing the document.
   * @param pDigestValue
   *            pre-calculated digest value about data, to be signed.
   * @param pEnvironment
   *            environment carrying the data to be signed and the names of the documents to sign
   * @return
   *            signed data
   * @throws de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException
   *            if signing fails
   */
  byte[] signDtbs (String pSignatureAlgorithmURI,
    String pDigestAlgorithmURI,
    byte[] pDigestValue,
    final DtbsDocumentsTransportEnvironment pEnvironment)
    throws CSLJCERemoteSignatureException;


}
