/*
 * Command-line entry point that parses the arguments into SignParams, runs the inherited signing
 * flow and turns the outcome into a process return code. run catches SignerException and uses its
 * error code as the result. runSigner reports an inherited result of -1 as the OK code. The
 * override callDrarirenSigner copies the parsed values into a SignRequest and hands it to the
 * signer instance.
 */
package de.dalrefen.ecard.client.integrated.sign;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedCaller;
import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.SignRequest;

import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Sign extends AbstractIntegratedCaller {

    private static final Logger LOG = LogManager.getLogger(Sign.class);

    @SuppressWarnings("CallToThreadDumpStack")
    public static void main(String[] args) {
        LOG.info("Parameter : {}", Arrays.asList(args));
        // The code returned by run, failure codes included, becomes the JVM exit status.
        System.exit(run(args));

    }

    /**
     * Runs the signer with the given parameters.
     *
     * @return returnCode
     */
    public static int runSigner(SignParams multiParams) {
        LOG.debug("SignParams: \n{}", multiParams);
        int aResultCode = -1;
        Sign instance = new Sign();
        // This is the inherited instance run, not the static run(String[]) of this class.
        aResultCode = instance.run(multiParams);
        // A result of -1 is reported as the OK return code.
        if (aResultCode == -1) {
            aResultCode = ErrorCode.OK.getReturnCode();
        }
        LOG.info("ReturnCode: {}", aResultCode);

        return aResultCode;

    }

    public static int run(String[] args) {
        LOG.debug("args: \n{}", Arrays.asList(args));
        SignParams multiParams = null;
        int aResultCode = -1;
        // Only SignerException is caught; the parser throws it for missing, unknown or invalid
        // options, and its error code becomes the result. Other runtime exceptions propagate to
        // the caller, such as a non-numeric retry count.
        try {
            multiParams = new SignParams(args);
            LOG.info("");
            aResultCode = runSigner(multiParams);
            LOG.info("ReturnCode: {}", aResultCode);
        } catch (SignerException ex) {
            LOG.error("", ex);
            aResultCode = ex.getErrorCode().getReturnCode();
            LOG.error("ReturnCode: {}", aResultCode);
        }
        // The code's description is used as a MessageFormat pattern with an empty string as its
        // only argument, so a {0} placeholder renders empty.
        String messageFormatted = MessageFormat.format(ErrorCode.getErrorCodeByID(aResultCode).getDescription(), "");
        LOG.info("ReturnCode: {}={}: {}", aResultCode, ErrorCode.getErrorCodeByID(aResultCode), messageFormatted);
        LOG.info("System.exit: {}", aResultCode);
        return aResultCode;
    }

    @Override
    protected boolean callDrarirenSigner(AbstractIntegratedParams params, SignerIntegratedInstance signerInstance) throws IllegalArgumentException {
        LOG.trace("");
        if (params instanceof SignParams) {
            SignParams signParams = (SignParams) params;
            SignRequest signRequest = new SignRequest();
            signRequest.setSerialnumber(signParams.getCertificateID());
            signRequest.getInputFiles().addAll(signParams.getSource());
            signRequest.setTargetFolderType(signParams.getTargetFolderType());
            signRequest.setOutputFolder(signParams.getDest());
            signRequest.setSignatureType(signParams.getSigFormat());
            signRequest.setPdfSignatureType(signParams.getPDFSignatureType());
            signRequest.setAdvancedPDFReason(signParams.getAdvancedPdfReason());
            signRequest.setAdvancedPDFLocation(signParams.getAdvancedPdfLocation());
            signRequest.setCreateTimestamp(signParams.createTimestamp());
            signRequest.setProcessPolicy(signParams.getProcessPolicy());
            signRequest.setLicenceXML(signParams.getLicenceXML());
            signRequest.setConfigurationXML(signParams.getConfigurationXML());
            signRequest.setXmlSignatureType(signParams.getXMLSignatureType());
            return signerInstance.signRequest(signRequest);

        } else {
            throw new IllegalArgumentException("Falsche Parametertyp: '"
                    + params.getClass() + "'. SignParams' wird erwartet.");
        }
    }

    @Override
    protected boolean couldHideAfterProcess() {
        return true;
    }

}
