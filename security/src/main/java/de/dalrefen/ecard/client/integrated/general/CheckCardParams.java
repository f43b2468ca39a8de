/*
 * Parses and holds the options for the card check: the web service URL, the card serial number and
 * the two retry limits that the caller's wait loops use. Every constructor ends in setParams,
 * which checks the URL and stores the values. The array constructor first scans the command line
 * for flags.
 */
package de.dalrefen.ecard.client.integrated.general;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.net.MalformedURLException;

/**
 * 
 * Parameter Klasse für CheckCard
 */
public final class CheckCardParams extends AbstractIntegratedParams {
    //parameters
    public static final String PARAM_NAME_SERIALNUMBER = "-serialnumber";

    private String serialnumber = "";

    /**
     *
     * @param args
     * @throws SignerException
     */
    public CheckCardParams(String[] args) throws SignerException {

	//parameters
	String aArgWSURL = null, aArgSerialNumber = null;
	boolean verbose = false;

	// These defaults apply when the flags are absent. The caller sleeps 500 ms per try, so 200
	// tries wait about 100 seconds for the web service and 100 tries about 50 seconds for the
	// signer to finish starting.
	int aArgMaxStartSignerRetryCount = 100;
	int aArgMaxGetWebserviceRetryCount = 200;
	String s;

	for (int i = 0; i < args.length; i++) {
	    switch (args[i]) {
		case "-webserviceURL":
		    // The index is advanced before the fetch, so the value is consumed and not read again
		    // as a flag on the next pass.
		    aArgWSURL = fetchNextParam(args, ++i);
		    break;
		case CheckCardParams.PARAM_NAME_SERIALNUMBER:
		    aArgSerialNumber = fetchNextParam(args, ++i);
		    break;
		case "-maxGetWebserviceRetryCount":
		    s = fetchNextParam(args, ++i);
		    // A non-numeric count makes Integer.parseInt throw NumberFormatException, which leaves
		    // the constructor unwrapped rather than as a SignerException.
		    aArgMaxGetWebserviceRetryCount = Integer.parseInt(s);
		    break;
		case "-maxStartSignerRetryCount":
		    s = fetchNextParam(args, ++i);
		    aArgMaxStartSignerRetryCount = Integer.parseInt(s);
		    break;
		case "-version":
		    System.out.println("  Versionsnummer : 10.11.1");
		    break;
		case "-v":
		    verbose = true;
		    break;
		case "-help":
		    // Help is printed but parsing goes on, so the object is still built from the other
		    // arguments.
		    printHelpCheckCard();
		    ErrorCode.printHelp(System.out);
		    break;
		default:
		    // Unknown flags are reported with the usage text and then skipped; they do not stop
		    // parsing.
		    System.err.println("Unerwarteter CheckCard Parameter: " + args[i]);
		    printHelpCheckCard();
		    break;
	    }
	}

	setParams(aArgWSURL, aArgSerialNumber, aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount);

	if (verbose) {
	    System.out.println(this.toString());
	}
    }

    private void printHelpCheckCard() {
	System.out.println("Usage: CheckCard [-webserviceURL VALUE] [-serialnumber VALUE] [-maxGetWebserviceRetryCount intRetryCount] ["
		+ "-maxStartSignerRetryCount intRetryCount] [-version] [-v]");
    }

    /**
     *
     * @param wsdlURL
     * @param serialnumber
     * @throws SignerException
     */
    public CheckCardParams(String wsdlURL, String serialnumber) throws SignerException {
	// The retry limits passed here are read from the object before they are set, so the values the
	// base class starts with are kept.
	setParams(wsdlURL, serialnumber, getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount());
    }

    /**
     *
     * @param wsdlURL
     * @param serialnumber
     * @param inMaxGetWebserviceRetryCount
     * @param inMaxStartSignerRetryCount
     * @throws SignerException
     */
    public CheckCardParams(String wsdlURL, String serialnumber, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	setParams(wsdlURL, serialnumber, inMaxGetWebserviceRetryCount, inMaxStartSignerRetryCount);
    }

    private void setParams(String inWSURL, String inSerialnumber, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	String s;
	try {
	    setWebServiceURL(inWSURL);
	    // A null serial number is stored as an empty string, so getSerialnumber never returns
	    // null.
	    s = (inSerialnumber != null) ? inSerialnumber : "";
	} catch (MalformedURLException e) {
	    // A URL that cannot be parsed becomes a SignerException with ErrorCode.UNKNOWN, and the
	    // serial number and retry limits are then left unchanged.
	    throw new SignerException(ErrorCode.UNKNOWN, e);
	}
	serialnumber = s;

	setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
	setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
    }

    public String getSerialnumber() {
	return serialnumber;
    }

    @Override
    public String toString() {
	final StringBuilder result = new StringBuilder();
	result.append("Optional\n");
	result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
	result.append(PARAM_NAME_SERIALNUMBER).append(" = ").append(serialnumber).append("\n");
	result.append("-maxGetWebserviceRetryCount").append(" = ").append(getMaxGetWebserviceRetryCount()).append("\n");
	result.append("-maxStartSignerRetryCount").append(" = ").append(getMaxStartSignerRetryCount()).append("\n");
	return result.toString();

    }
}
