/*
 * Wraps a private key resource so that its remote signature key comes back bound to a transport
 * environment. wrap decides whether wrapping applies. All resource methods pass straight to the
 * delegate except getEnvironment, which returns the stored environment, and getKey, which wraps
 * the delegate's key on each call. The same environment object is handed to every key obtained
 * this way.
 */
package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.PrivateKey;
import java.util.List;
import java.util.Map;

import javax.security.auth.DestroyFailedException;

public class DtbsPrivateKeyResourceImpl implements DtbsPrivateKeyResource {

  private static final long serialVersionUID = 1L;
  
  /**
   * Both fields are set only by the private constructor, which is reached only through wrap after
   * the delegate was seen to hold an accessible remote signature key.
   */
  private final transient PrivateKeyResource delegate;
  private final transient DtbsDocumentsTransportEnvironment dtbsDocumentsTransportEnvironment;


  private DtbsPrivateKeyResourceImpl(final PrivateKeyResource pDelegate,
    DtbsDocumentsTransportEnvironment pDtbsDocumentsTransportEnvironment) {
    super();
    delegate = pDelegate;
    dtbsDocumentsTransportEnvironment = pDtbsDocumentsTransportEnvironment;
  }

  /**
   * Returns the resource unchanged when it is null, already wrapped, has no accessible key, has a
   * key that is not a remote signature key, or fails while its key is read. Only in the remaining
   * case is the environment checked, so a null environment is accepted in all those cases.
   */
  public static PrivateKeyResource wrap ( PrivateKeyResource pKeyResource, DtbsDocumentsTransportEnvironment pSetDtbs ) {
    try {
       if ( pKeyResource instanceof DtbsPrivateKeyResource ||
         pKeyResource == null ||
         !pKeyResource.isKeyAccessible() ||
         !(pKeyResource.getKey() instanceof RemoteSignaturePrivateKey) ) {

        return pKeyResource;
      }
    } catch ( ResourceFailedException pE ) {
      // just wrap when key is accessible and an RemoteSignaturePrivateKey
      return pKeyResource;
    }
    // Reached only for an accessible remote signature key, so a missing environment here is an
    // error rather than a reason to skip wrapping.
    if ( pSetDtbs == null ) {
      throw new IllegalArgumentException("dtbs documents transport environment is required");
    }
    return new DtbsPrivateKeyResourceImpl (pKeyResource, pSetDtbs);
  }

  /**
   * destroy goes to the delegate; this wrapper holds no key material of its own.
   */
  @Override
  public void destroy() throws DestroyFailedException {
    delegate.destroy();
  }

  @Override
  public String getAlgorithm() {
    return delegate.getAlgorithm();
  }

  @Override
  public CertificateValue getCertificate() {
    return delegate.getCertificate();
  }

  @Override
  public CertificateList getCertificateChain() {
    return delegate.getCertificateChain();
  }

  @Override
  public byte[] getEncoded() {
    return delegate.getEncoded();
  }

  @Override
  public DtbsDocumentsTransportEnvironment getEnvironment() {
    return dtbsDocumentsTransportEnvironment;
  }

  @Override
  public String getFormat() {
    return delegate.getFormat();
  }

  @Override
  public String getId() {
    return delegate.getId();
  }

  @Override
  public String getJCEProviderName() {
    return delegate.getJCEProviderName();
  }


  /**
   * The cast relies on wrap having seen a remote signature key. The delegate is asked again on
   * each call, and a key that is already transport-aware comes back unchanged. The key wrapper
   * rejects a null environment, which wrap has already ruled out.
   */
  @Override
  public PrivateKey getKey() throws ResourceFailedException {
    return DtbsRemoteSignaturePrivateKeyImpl.wrap((RemoteSignaturePrivateKey) delegate.getKey(), dtbsDocumentsTransportEnvironment);
  }

  @Override
  public List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
  {
    return delegate.getKeyFunctionSupportedAlgorithms();
  }

  @Override
  public String getName() {
    return delegate.getName();
  }

  @Override
  public ResourceReference getReference() {
    return delegate.getReference();
  }

  @Override
  public ResourceState getState() {
    return delegate.getState();
  }

  @Override
  public boolean isDestroyed() {
    return delegate.isDestroyed();
  }

  @Override
  public boolean isKeyAccessible() {
    return delegate.isKeyAccessible();
  }

  @Override
  public Map<KeyFunction, List<String>> supportedAlgorithms() {
    return delegate.supportedAlgorithms();
  }

  @Override
  public Map<KeyFunction, List<String>> supportedAlgorithms(List<KeyFunctionSupportedAlgorithms> pKeyFunctionSupportedAlgorithms)
  {
    return delegate.supportedAlgorithms(pKeyFunctionSupportedAlgorithms);
  }

  @Override
  public String check(Class<? extends Resource> pClazz, String pParams)
  {
    return delegate.check(pClazz, pParams);
  }

  @Override
  public String check(String pParams)
  {
    return delegate.check(pParams);
  }

  @Override
  public Class<? extends Resource> getResourceClass(Class<? extends Resource> pClazz, String pParams)
  {
    return delegate.getResourceClass(pClazz, pParams);
  }

  @Override
  public Class<? extends Resource> getResourceClass(String pParams)
  {
    return delegate.getResourceClass(pParams);
  }


}
