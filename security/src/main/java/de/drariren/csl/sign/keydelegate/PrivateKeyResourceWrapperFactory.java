package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Factory, which wraps a private key resource to its key algorithm typed private key
 */
public class PrivateKeyResourceWrapperFactory
{

  /**
   * Instance of this class
   */
  private static PrivateKeyResourceWrapperFactory instance = null;

  private PrivateKeyResourceWrapperFactory()
  {}

  /**
   * Get instance of this class
   * 
   * @return instance of this class
   */
  public static synchronized PrivateKeyResourceWrapperFactory getInstance()
  {
    // Lazy creation under the class lock, so concurrent callers get one instance.
    if (PrivateKeyResourceWrapperFactory.instance == null)
    {
      PrivateKeyResourceWrapperFactory.instance = new PrivateKeyResourceWrapperFactory();
    }

    return PrivateKeyResourceWrapperFactory.instance;
  }

  /**
   * Wraps the private key resource to get an additional DtbsDocumentsTransportEnvironment if the resource is not
   * already typed
   * 
   * @param privateKeyResource
   *          the private key resource to search for the object class of the private key
   * @return the typed private key resource to use or the given resource
   */
  public PrivateKeyResource wrap(PrivateKeyResource privateKeyResource)
  {
    PrivateKeyResource result = privateKeyResource;
    // A ResourceFailedException from getKey or a wrapper constructor leaves the input returned
    // unwrapped. Unchecked exceptions such as ClassCastException still propagate.
    try
    {
      // Null, already typed and key-inaccessible resources are returned as given; isKeyAccessible
      // is asked before getKey is called.
      if (!(privateKeyResource instanceof ECPrivateKeyResource)
          && !(privateKeyResource instanceof RSAPrivateCrtKeyResource)
          && !(privateKeyResource instanceof RSAPrivateKeyResource) && privateKeyResource != null
          && privateKeyResource.isKeyAccessible())
      {
        // getKey is called again in wrapLocal and in the wrapper constructor, and each call may
        // throw ResourceFailedException.
        if (privateKeyResource.getKey() instanceof RemoteSignaturePrivateKey)
        {
          // remote private key
          result = PrivateKeyResourceWrapperFactory.wrapRemote(privateKeyResource);
        }
        else
        {
          // local private key
          result = PrivateKeyResourceWrapperFactory.wrapLocal(privateKeyResource);
        }
      }
    }
    catch (ResourceFailedException ignored)
    {}

    return result;
  }

  /**
   * Wraps the private key resource to get an additional DtbsDocumentsTransportEnvironment
   * 
   * @param privateKeyResource
   *          the private key resource to search for the object class of the private key
   * @return the typed private key resource to use or the given resource
   * @throws ResourceFailedException
   *           if the private key fails
   */
  private static PrivateKeyResource wrapLocal(PrivateKeyResource privateKeyResource) throws ResourceFailedException
  {
    PrivateKeyResource result = privateKeyResource;
    PrivateKey privateKey = privateKeyResource.getKey();
    // Order matters here: every RSAPrivateCrtKey is also an RSAPrivateKey, so the CRT test must
    // come first. Keys of other algorithms are returned unwrapped.
    if (privateKey instanceof ECPrivateKey)
    {
      result = new DelegateECPrivateKeyResourceImpl(privateKeyResource);
    }
    // RSA private key is divided into RSA private crt key and RSA private key
    else if (privateKey instanceof RSAPrivateCrtKey)
    {
      result = new DelegateRSAPrivateCrtKeyResourceImpl(privateKeyResource);
    }
    // RSA private key
    else if (privateKey instanceof RSAPrivateKey)
    {
      result = new DelegateRSAPrivateKeyResourceImpl(privateKeyResource);
    }
    return result;
  }

  /**
   * Wraps the private key resource to get an additional DtbsDocumentsTransportEnvironment
   * 
   * @param privateKeyResource
   *          the private key resource to search for the object class of the private key
   * @return the typed private key resource to use or the given resource
   * @throws ResourceFailedException
   *           if the private key fails
   */
  private static PrivateKeyResource wrapRemote(PrivateKeyResource privateKeyResource) throws ResourceFailedException
  {
    PrivateKeyResource result = privateKeyResource;
    // A remote key's type is read from the certificate's public key. Remote RSA always gets the
    // plain RSA wrapper, since the CRT wrapper rejects remote keys.
    PublicKey publicKey = privateKeyResource.getCertificate().certificate().getPublicKey();
    if (publicKey instanceof ECPublicKey)
    {
      result = new DelegateECPrivateKeyResourceImpl(privateKeyResource);
    }
    // RSA private key
    else if (publicKey instanceof RSAPublicKey)
    {
      result = new DelegateRSAPrivateKeyResourceImpl(privateKeyResource);
    }
    return result;
  }

}
