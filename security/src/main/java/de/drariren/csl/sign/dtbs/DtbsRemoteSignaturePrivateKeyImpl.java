/*
 * Wraps a remote signature key so that it signs with a transport environment. The inherited sign
 * checks and casts the environment, signDtbs falls back to the stored environment when given null,
 * and the delegate's sign does the actual signing. Algorithm, format and encoding come from the
 * delegate.
 */
package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;

public class DtbsRemoteSignaturePrivateKeyImpl implements DtbsRemoteSignaturePrivateKey {
  
  private static final long serialVersionUID = 1L;

  private final transient RemoteSignaturePrivateKey delegate;
  private final transient DtbsDocumentsTransportEnvironment dtbsDocumentsTransportEnvironment;


  private DtbsRemoteSignaturePrivateKeyImpl(final RemoteSignaturePrivateKey pDelegate,
  DtbsDocumentsTransportEnvironment pDtbsDocumentsTransportEnvironment) {
    super();
    delegate = pDelegate;
    dtbsDocumentsTransportEnvironment = pDtbsDocumentsTransportEnvironment;
  }


  @Override
  public String getAlgorithm() {
    return delegate.getAlgorithm();
  }


  @Override
  public String getFormat() {
    return delegate.getFormat();
  }


  @Override
  public byte[] getEncoded() {
    return delegate.getEncoded();
  }


  /**
   * A null pEnvironment, which the inherited sign passes on when it is called with null, is
   * replaced by the environment bound at wrap time.
   */
  @Override
  public byte[] signDtbs(String pSignatureAlgorithmURI, String pDigestAlgorithmURI, byte[] pDigestValue,
    DtbsDocumentsTransportEnvironment pEnvironment) throws CSLJCERemoteSignatureException {
    return delegate.sign(pSignatureAlgorithmURI,
      pDigestAlgorithmURI, 
      pDigestValue, 
      pEnvironment != null ? pEnvironment : dtbsDocumentsTransportEnvironment);

  }


  /**
   * Both arguments are required. A key that already is transport-aware is returned as is, and the
   * given environment is then not bound to it.
   */
  public static DtbsRemoteSignaturePrivateKey wrap(final RemoteSignaturePrivateKey remoteSignaturePrivateKey,
    DtbsDocumentsTransportEnvironment pDtbsDocumentsTransportEnvironment) {
    if ( remoteSignaturePrivateKey == null ) {
      throw new IllegalArgumentException("private key is required");
    }
    if ( pDtbsDocumentsTransportEnvironment == null ) {
      throw new IllegalArgumentException("dtbs documents transport environment is required");
    }
    if ( remoteSignaturePrivateKey instanceof DtbsRemoteSignaturePrivateKey ) {
      return (DtbsRemoteSignaturePrivateKey) remoteSignaturePrivateKey;
    }
    else {
      return new DtbsRemoteSignaturePrivateKeyImpl(remoteSignaturePrivateKey, pDtbsDocumentsTransportEnvironment);
    }
  }
}
