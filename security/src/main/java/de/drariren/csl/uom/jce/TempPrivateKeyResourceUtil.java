package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.res.AbstractKeyResource;
import de.drariren.csl.uom.res.AbstractKeyResourceReference;
import de.drariren.csl.uom.res.KeyResource;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Collections;
import java.util.UUID;

/**
 * Wraps plain JCE keys into temporary, accessible key resources of the default JCE provider, so the CSL signature and
 * cipher implementations can use keys that come without a resource.
 */
public final class TempPrivateKeyResourceUtil
{

  /** name prefix of the temporary resources */
  public static final String TEMP_RESOURCE_NAME_PREFIX = "temp-";

  private TempPrivateKeyResourceUtil()
  {
  }

  /**
   * @param privateKey the key, not null
   * @return an accessible resource of the key without certificates
   */
  public static PrivateKeyResource createTempPrivateKeyResource(PrivateKey privateKey)
  {
    return new PrivateKeyResourceImpl(TEMP_RESOURCE_NAME_PREFIX + UUID.randomUUID(), privateKey, null,
                                      Collections.emptyList());
  }

  /**
   * @param publicKey the key, not null
   * @return an accessible resource of the key without certificates
   */
  public static KeyResource<PublicKey> createTempPublicKeyResource(PublicKey publicKey)
  {
    AbstractKeyResourceReference reference = new AbstractKeyResourceReference(TEMP_RESOURCE_NAME_PREFIX
                                                                              + UUID.randomUUID(),
                                                                              ResourceType.KEY,
                                                                              ResourceComponentType.SOFTWARE,
                                                                              ResourceAreaType.LOCAL,
                                                                              TempPublicKeyResource.class.getName(),
                                                                              ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_ALL)
    {
      private static final long serialVersionUID = 1L;
    };
    return new TempPublicKeyResource(reference, publicKey);
  }

  /**
   * Accessible resource of a public key.
   */
  static final class TempPublicKeyResource extends AbstractKeyResource<PublicKey>
  {

    private static final long serialVersionUID = 1L;

    TempPublicKeyResource(AbstractKeyResourceReference reference, PublicKey publicKey)
    {
      super(reference, publicKey, true, null);
    }
  }
}
