/*
 * Runs an encryption job from command-line arguments and turns the outcome into a numeric return
 * code. run(String[]) parses the arguments into EncryptParams and passes them to runEncrypt, which
 * creates an instance and calls the inherited run(params). When the signer is invoked,
 * callDrarirenSigner copies every parsed setting into an EncryptRequest and hands it to the signer
 * instance.
 */
package de.dalrefen.ecard.client.integrated.encrypt;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedCaller;
import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.EncryptRequest;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encryption caller; the inherited run(params) drives it through the callDrarirenSigner and
 * couldHideAfterProcess hooks.
 */
public class Encrypt extends AbstractIntegratedCaller {

  @SuppressWarnings("FieldNameHidesFieldInSuperclass")
  private static final Logger LOG = LogManager.getLogger(Encrypt.class);

  /**
   * whe start from the command line (CLI)
   *
   * @param args
   * @see EncryptParams#EncryptParams
   */
  public static void main(String[] args) {
    // Arguments are logged before parsing, so a parse failure can still be matched to its input.
    LOG.info("args: {}", Arrays.asList(args));
    // first parse parameters from command line and build and validate parameters for Encrypt
    // then run Encrypt
    System.exit(run(args));
  }

  public static int runEncrypt(EncryptParams multiParams) {
    Encrypt instance = null;
    int aResultCode = -1;
    instance = new Encrypt();
    aResultCode = instance.run(multiParams);
    // A result of -1 is treated as success and replaced by ErrorCode.OK's return code.
    if (aResultCode == -1) {
      aResultCode = ErrorCode.OK.getReturnCode();
    }
    LOG.info("ReturnCode: {}", aResultCode);
    return aResultCode;
  }

  /**
   * @param args die Parameter für das Demomodul encrypt
   */
  public static int run(String[] args) {
    EncryptParams multiParams = null;
    int aResultCode = -1;
    // Only SignerException is caught, so other exceptions thrown while parsing or running
    // propagate out of run.
    try {
      multiParams = new EncryptParams(args);
      LOG.debug("EncryptParams: {}", multiParams);
      aResultCode = runEncrypt(multiParams);
      LOG.debug("ReturnCode: {}", aResultCode);
    } catch (SignerException ex) {
      LOG.error("", ex);
      // The process exit code is taken from the error code carried by the exception.
      aResultCode = ex.getErrorCode().getReturnCode();
      LOG.error("ReturnCode: {}", aResultCode);
    }
    LOG.info("ReturnCode: {} {} {}", aResultCode, ErrorCode.getErrorCodeByID(aResultCode),
            ErrorCode.getErrorCodeByID(aResultCode).getDescription());
    LOG.info("System.exit: {}", aResultCode);
    return aResultCode;
  }

  @Override
  protected boolean callDrarirenSigner(AbstractIntegratedParams params,
          SignerIntegratedInstance signerInstance) throws IllegalArgumentException {
    LOG.trace("");
    boolean result = false;
    // Only EncryptParams carries the encryption fields, so any other parameter type is rejected
    // with an IllegalArgumentException.
    if (params instanceof EncryptParams) {
      EncryptParams encryptParams = (EncryptParams) params;
      EncryptRequest encryptRequest = new EncryptRequest();
      // Serial numbers and source files are appended to the request's own lists rather than
      // replacing those lists.
      encryptRequest.getSerialnumber().addAll(encryptParams.getSerialNumbers());
      encryptRequest.getInputFiles().addAll(encryptParams.getSource());
      encryptRequest.setTargetFolderType(encryptParams.getTargetFolderType());
      encryptRequest.setOutputFolder(encryptParams.getDest());
      encryptRequest.setCreateZipArchivBeforeEncrypt(encryptParams.isCreateZipArchivBeforeEncrypt());
      encryptRequest.setProcessPolicy(encryptParams.getProcessPolicy());
      encryptRequest.setLicenceXML(encryptParams.getLicenceXML());
      encryptRequest.setConfigurationXML(encryptParams.getConfigurationXML());
      encryptRequest.setEncryptionType(encryptParams.getEncryptionType());
      result = signerInstance.encryptRequest(encryptRequest);
    } else {
      throw new IllegalArgumentException("Es muss vom Typ EncryptParams sein");
    }
    return result;
  }

  /**
   * ist ein ENCRYPT
   *
   * @return
   */
  @Override
  protected boolean couldHideAfterProcess() {
    // Returning true tells the base caller that an encrypt run may be hidden after processing.
    return true;
  }

}
