/*
 * Holds signature-validation helpers; registerBC adds the Bouncy Castle provider to the JVM only
 * when none named "BC" exists yet.
 */
package de.drariren.base.validators.signature.core;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class SignatureValidatorUtils {

  public static final boolean DEFAULT_USE_PUBLIC_KEY = true;

  public static boolean registerBC() {
    // The lookup stops repeat calls from adding a second provider, so true means this call
    // registered it and false means it was already present.
    if (Security.getProvider("BC") == null) {
      Security.addProvider(new BouncyCastleProvider());
      return true;
    } else {
      return false;
    }
  }

  private SignatureValidatorUtils() {
  }
}
