/*
 * Command-line entry point for verification: arguments are parsed into VerifyParams, a Verify
 * instance runs them through the inherited run method, and the result becomes the process exit
 * code. callDrarirenSigner is the hook that copies the parsed settings into a VerifyRequest and
 * hands it to the signer instance, passing its boolean result straight back. Parameter errors
 * raised as SignerException are turned into their error code's return code instead of escaping, so
 * the process always ends through System.exit with a number.
 */
package de.dalrefen.ecard.client.integrated.verify;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedCaller;
import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.VerifyRequest;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Verify  extends AbstractIntegratedCaller {
	
	private static final Logger LOG = LogManager.getLogger(Verify.class);
	
	public static void main(String[] args) {
        LOG.info("args: {}", Arrays.asList(args));
        System.exit(run(args));
	}

	public static int runVerify(VerifyParams params) {
		Verify instance = null;
		int aResultCode = -1;
		instance = new Verify();
		aResultCode = instance.run(params);
		// A result of -1 from run, which is also the initial sentinel value, is reported as the OK
		// return code.
		if (aResultCode == -1) aResultCode = ErrorCode.OK.getReturnCode();                                                                     
    	return aResultCode;
	}

	public static int run(String[] args) {
    	VerifyParams params = null;
    	int aResultCode = -1;
    	
        try {
            params = new VerifyParams(args);
            LOG.debug("VerifyParams: {}", params);
            // Parsing happens before runVerify, so an invalid argument list never reaches the
            // signer.
            aResultCode = runVerify(params);
            LOG.debug("ReturnCode: {}", aResultCode);
        } catch (SignerException ex) {
            LOG.error("", ex);
            // Parsing failures from the VerifyParams constructor land here, so bad or missing
            // arguments still yield a numeric exit code.
            aResultCode = ex.getErrorCode().getReturnCode();
            LOG.error("ReturnCode: {}", aResultCode);
        }
        LOG.info("ReturnCode: {} {} {}",  aResultCode, ErrorCode.getErrorCodeByID(aResultCode), ErrorCode.getErrorCodeByID(aResultCode).getDescription());
        LOG.info("System.exit: {}",  aResultCode);
    	return aResultCode;
	}

	@Override
	protected boolean callDrarirenSigner(AbstractIntegratedParams params, SignerIntegratedInstance signerInstance) throws IllegalArgumentException {
		if (params instanceof VerifyParams){
			VerifyParams verifyParams = (VerifyParams)params;
			VerifyRequest verifyRequest = new VerifyRequest();
			// Every -source entry is added, so several sources travel in one request.
			verifyRequest.getInputFiles().addAll(verifyParams.getSource());
			verifyRequest.setTargetFolderType(verifyParams.getTargetFolderType());
			verifyRequest.setOutputFolder(verifyParams.getDest());
			verifyRequest.setProcessPolicy(verifyParams.getProcessPolicy());
			verifyRequest.setLicenceXML(verifyParams.getLicenceXML());
			verifyRequest.setConfigurationXML(verifyParams.getConfigurationXML());
			return signerInstance.verifyRequest(verifyRequest);
		}
		// Any other params type is rejected with an unchecked exception rather than a false
		// result.
		throw new IllegalArgumentException("Es muss vom Typ VerifyParams sein");
	}

	@Override
	protected boolean couldHideAfterProcess() {
		return false;
	}

	
}
