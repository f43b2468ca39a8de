package de.dalrefen.ecard.client.integrated.encrypt;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.integrated.SignerIntergratedInstanceRest;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Einstiegspunkt ist die Methode <code>main</code>; verschlüsselt über eine
 * <code>SignerIntergratedInstanceRest</code>
 */
public class EncryptRest extends Encrypt {

  @SuppressWarnings("FieldNameHidesFieldInSuperclass")
  private static final Logger LOG = LogManager.getLogger(EncryptRest.class);

  /**
   * wenn wir von der Kommandozeile starten
   *
   * @param args
   * @see EncryptParams#EncryptParams
   */
  public static void main(String[] args) {
    // first parse parameters from command line and build and validate parameters for Encrypt
    // then run Encrypt
    System.exit(run(args));
  }

  /**
   * Static, so this hides Encrypt.runEncrypt rather than overriding it. Encrypt.run(String[])
   * would still create an Encrypt, which is why run(String[]) and main are repeated here. A result
   * of -1 again maps to OK.
   */
  public static int runEncrypt(EncryptParams multiParams) {
    EncryptRest instance = null;
    int aResultCode = -1;
    instance = new EncryptRest();
    aResultCode = instance.run(multiParams);
    if (aResultCode == -1) {
      aResultCode = ErrorCode.OK.getReturnCode();
    }
    return aResultCode;
  }

  /**
   * @param args die Parameter für das Demomodul encrypt
   */
  public static int run(String[] args) {
    EncryptParams multiParams = null;
    int aResultCode = -1;
    try {
      multiParams = new EncryptParams(args);
      aResultCode = runEncrypt(multiParams);
    } catch (SignerException ex) {
      LOG.error("", ex);
      aResultCode = ex.getErrorCode().getReturnCode();
    }
    return aResultCode;
  }

  /**
   * Ignores params and returns a new REST instance on every call.
   */
  @Override
  protected SignerIntegratedInstance getSignerInstance(AbstractIntegratedParams params) {
    return new SignerIntergratedInstanceRest();
  }

  /**
   * Checks the connection against getRestUrl().
   */
  @Override
  protected boolean checkSignerInstanceConnection() {
    return checkSignerInstanceConnection(getRestUrl());
  }

}
