/*
 * Installs the MCard delegate, OCF and BouncyCastle providers ahead of the installed JCE
 * providers, and appends a BouncyCastle JSSE provider built on the delegate, so lookups without a
 * named provider reach them first.
 */
package de.drariren.csl.remote.sign.bnotk.util;

import de.dalrefen.gov2.jca_provider.OCFProvider;
import de.drariren.mcard.jce.sig.delegate.JCEDelegateMCardBCProvider;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

public final class BNotKSetupProviderHelper
{

  /**
   * setting up the according JCE security providers in valid order and content
   */
  public static void setup()
  {
    JCEDelegateMCardBCProvider delegate = new JCEDelegateMCardBCProvider();
    Provider bc = new BouncyCastleProvider();
    Provider bcTls = new BouncyCastleJsseProvider(false, delegate);

    OCFProvider ocf = new OCFProvider();

    Security.insertProviderAt(bc, 1);

    Security.insertProviderAt(ocf, 1);

    // Each insert at position 1 pushes earlier ones down, so the final order starts delegate, OCF,
    // BouncyCastle.
    Security.insertProviderAt(delegate, 1);

    // Added last so a TLS SSLContext lookup still resolves to an earlier provider, as
    // assertValidProviderOrderForTLS requires.
    Security.addProvider(bcTls);

  }

  private BNotKSetupProviderHelper()
  {
  }

}
