package de.drariren.csl.uom.res.management.service.mcard.res;

import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.DelegateResourceReferenceStateImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;

import java.security.cert.Certificate;
import java.util.List;

/**
 * A reference for a card-based key. Its resource type is always KEY and its component type is
 * always CARD.
 */
public class MCardPrivateKeyResourceReferenceImpl extends PrivateKeyResourceReferenceImpl
{

  /* ---------------------------------------------------------------------- */

  /**
   * Constructs a new {@link PrivateKeyResourceReferenceImpl}.
   *
   * @param pName is the {@link String} which names this {@link ResourceReference}.
   * @param pState is the non <code>null</code> {@link MCardResourceReferenceState}.
   * @param pCertificateChain is the {@link List} of {@link Certificate}s, see
   *          {@link MCardPrivateKeyResourceImpl#createCertificateChain(List, OCFPrivateKey)}.
   * @param pKeyFunctionSupportedAlgorithms is the {@link KeyFunctionSupportedAlgorithms}.
   * @param pResourceArea is the {@link ResourceAreaType}, if <code>null</code> {@link ResourceAreaType#LOCAL} is used.
   */
  public MCardPrivateKeyResourceReferenceImpl( final String pName,
                                               final DelegateResourceReferenceStateImpl<MCardResourceReferenceState> pState,
                                               final List<Certificate> pCertificateChain,
                                               final List<KeyFunctionSupportedAlgorithms> pKeyFunctionSupportedAlgorithms,
                                               final ResourceAreaType pResourceArea )
  {
    // A null area defaults to LOCAL. The class name recorded is PrivateKeyResourceImpl, not the
    // card subclass. The chain is passed on unchanged.
    super(pName, ResourceType.KEY, ResourceComponentType.CARD,
          pResourceArea == null ? ResourceAreaType.LOCAL : pResourceArea, PrivateKeyResourceImpl.class.getName(),
          pState, pCertificateChain, pKeyFunctionSupportedAlgorithms);
  }

}
