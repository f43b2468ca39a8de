/*
 * Runs file decryption from the command line through an integrated signer. run parses the
 * arguments into DecryptParams and passes them to runDecrypt, which executes a new Decrypt through
 * the inherited run. callDrarirenSigner is the override that turns those parameters into a
 * DecryptRequest for the signer instance. Parameter errors become ErrorCode return codes.
 */
package de.dalrefen.ecard.client.integrated.decrypt;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedCaller;
import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.DecryptRequest;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entschlüsselung von Dateien.
 *
 */
public class Decrypt extends AbstractIntegratedCaller {

	private static final Logger	LOG	= LogManager.getLogger(Decrypt.class);


	/**
	 * Main.
	 *
	 * @param args
	 *            - parameter
	 */
	public static void main(String[] args) {
		LOG.info("args: {}", Arrays.asList(args));
		// The return code from run becomes the process exit status.
		System.exit(Decrypt.run(args));
	}

	/**
	 * Führt Entschlüsselung aus.
	 *
	 * @param multiParams
	 *            - parameter für Entschlüsselung
	 * @return returncode
	 */
	public static int runDecrypt(DecryptParams multiParams) {
		Decrypt instance = null;
		int aResultCode = -1;

		instance = new Decrypt();
		aResultCode = instance.run(multiParams);

		// A result of -1 from the inherited run is reported as the OK return code; any other value
		// passes through unchanged.
		if (aResultCode == -1) {
			aResultCode = ErrorCode.OK.getReturnCode();
		}
		LOG.info("ReturnCode: {}", aResultCode);

		return aResultCode;
	}

	/**
	 * Führt Entschlüsselung aus.
	 *
	 * @param args
	 *            - parameter für Entschlüsselung
	 * @return returncode
	 */
	public static int run(String args[]) {
		DecryptParams multiParams = null;
		int aResultCode = -1;

		// Only SignerException, which the DecryptParams constructor raises for unknown, missing or
		// invalid parameters, is mapped to its error's return code; other exceptions propagate to
		// the caller.
		try {
			multiParams = new DecryptParams(args);
			LOG.debug("DecryptParams: {}", multiParams);

			aResultCode = Decrypt.runDecrypt(multiParams);

			LOG.debug("ReturnCode: {}", aResultCode);
		} catch (SignerException ex) {
			LOG.error("", ex);
			aResultCode = ex.getErrorCode().getReturnCode();
			LOG.error("ReturnCode: {}", aResultCode);
		}

		// The code is logged together with its ErrorCode name and description.
		LOG.info("ReturnCode: {} {} {}", aResultCode, ErrorCode.getErrorCodeByID(aResultCode), ErrorCode.getErrorCodeByID(aResultCode).getDescription());
		LOG.info("System.exit: {}", aResultCode);
		return aResultCode;
	}

	/**
	 * Entschlüsselt die Dateien.
	 *
	 * @return true, wenn die Dateien entschlüsselt wurden, sonst false
	 */
	@Override
	protected boolean callDrarirenSigner(AbstractIntegratedParams inParams, SignerIntegratedInstance signerInstance)
			throws IllegalArgumentException {
		// Copies the decryption settings into one DecryptRequest and returns the signer instance's
		// result; getCertificateID gives an empty string instead of null for the serial number.
		if (inParams instanceof DecryptParams) {
			DecryptParams decryptParams = (DecryptParams) inParams;

			DecryptRequest decryptRequest = new DecryptRequest();

			decryptRequest.setSerialnumber(decryptParams.getCertificateID());
			decryptRequest.getInputFiles().addAll(decryptParams.getSource());
			decryptRequest.setTargetFolderType(decryptParams.getTargetFolderType());
			decryptRequest.setOutputFolder(decryptParams.getDest());
			decryptRequest.setExtractZipArchiv(decryptParams.isExtractZipArchiv());
			decryptRequest.setProcessPolicy(decryptParams.getProcessPolicy());
			decryptRequest.setLicenceXML(decryptParams.getLicenceXML());
			decryptRequest.setConfigurationXML(decryptParams.getConfigurationXML());
			decryptRequest.setDecryptionType(decryptParams.getDecryptionType());

			return signerInstance.decryptRequest(decryptRequest);
		}
		throw new IllegalArgumentException("Es muss vom Typ DecryptParams sein");

	}

	/**
	 * Returns true unconditionally; how the flag is used is decided by the base caller.
	 */
	@Override
	protected boolean couldHideAfterProcess() {
		return true;
	}
}
