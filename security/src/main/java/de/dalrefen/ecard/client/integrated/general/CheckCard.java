/*
 * Command line entry for checking a card. It builds CheckCardParams from the arguments and lets
 * the inherited run wait for the signer web service and its startup. It then calls checkCard with
 * the serial number and turns the result into a process exit code.
 */
package de.dalrefen.ecard.client.integrated.general;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.model.error.SignerException;

/**
 * Calls the drariren Signer's checkCard function and exits with 0 on
 * success, -1 otherwise
 *
 */
public class CheckCard extends AbstractIntegratedGeneralCaller {

    public static void main(String[] args) {
        
        // Only a Boolean.TRUE result exits with 0; an error return code, false or any other value
        // exits with -1.
        if (Boolean.TRUE.equals(run(args))){
	    System.exit(0);
	} else {
	    System.exit(-1);
	}
    }

    public static Object runSigner(CheckCardParams params){
        CheckCard instance = new CheckCard();
        return instance.run(params);
    }


    public static Object run(String[] args){
	try {
	    return runSigner(new CheckCardParams(args));
	} catch (SignerException e) {
	    // Argument problems reported as SignerException become that error's return code, so
	    // callers get a value rather than an exception.
	    return e.getErrorCode().getReturnCode();
	}
    }



    /**
     * calls the check Card method
     * @param params
     * @param signerInstance
     * @return result of checkCard
     * @throws IllegalArgumentException 
     */
    @Override
    protected Object callDrarirenSigner(AbstractIntegratedParams params, SignerIntegratedInstance signerInstance) throws IllegalArgumentException {
	if (params instanceof CheckCardParams) {
	    CheckCardParams checkCardParams = (CheckCardParams)params;
	    return signerInstance.checkCard(checkCardParams.getSerialnumber());
	} else {
	    throw new IllegalArgumentException("Es muss vom Typ CheckCardParams sein");
	}    
    }
}
