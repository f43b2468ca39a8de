/*
 * Parses and holds the options for listing card readers: the web service URL, an optional
 * destination directory and the two retry limits. Command line flags are matched in an if-else
 * chain. Every constructor passes its values to setParams, which checks the URL and then the
 * directory before storing the retry limits.
 */
package de.dalrefen.ecard.client.integrated.general;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.io.File;
import java.net.MalformedURLException;

/**
 *  parameter class for command getAvailableCardReader
 * 
 */
public class GetAvailableCardReaderParams extends AbstractIntegratedParams {
    // parameters

    private File destFile = null;
    public static final String PARAM_NAME_DEST = "-dest";

    public GetAvailableCardReaderParams(String[] args) throws SignerException {

	//parameters
	String aArgWSURL = null, aArgDest = null;
	boolean verbose = false;

	// These defaults hold unless a flag overrides them. At the caller's 500 ms per try they allow
	// roughly 50 seconds for startup and 100 seconds for the web service.
	int aArgMaxStartSignerRetryCount = 100;
	int aArgMaxGetWebserviceRetryCount = 200;
	String s;

	// Arguments that match no flag fall through the chain and are skipped without any message.
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-webserviceURL")) {
		aArgWSURL = fetchNextParam(args, ++i);
	    } else if (args[i].equals("-maxGetWebserviceRetryCount")) {
		s = fetchNextParam(args, ++i);
		aArgMaxGetWebserviceRetryCount = Integer.parseInt(s);
	    } else if (args[i].equals("-maxStartSignerRetryCount")) {
		s = fetchNextParam(args, ++i);
		aArgMaxStartSignerRetryCount = Integer.parseInt(s);
	    } else if (args[i].equals(PARAM_NAME_DEST)) {
		// The index moves past the value here, so a directory path is not taken for a flag on the
		// next pass.
		aArgDest = fetchNextParam(args, ++i);
	    } else if (args[i].equals("-version")) {
		System.out.println("  Versionsnummer : 10.11.1");
	    } else if (args[i].equals("-v")) {
		verbose = true;
	    } else if (args[i].equals("-help")) {
		System.out.println("Usage: GetAvailableCardReader [-webserviceURL VALUE] [" + PARAM_NAME_DEST  + " VALUE] [-maxGetWebserviceRetryCount VALUE] [-maxStartSignerRetryCount VALUE]");
		ErrorCode.printHelp(System.out);
	    }
	}

	setParams(aArgWSURL, aArgDest, aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount);

	if (verbose) {
	    System.out.println(this.toString());
	}

    }

    public GetAvailableCardReaderParams(String wsdlURL, String dest, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	setParams(wsdlURL, dest, inMaxGetWebserviceRetryCount, inMaxStartSignerRetryCount);
    }

    public GetAvailableCardReaderParams(String wsdlURL, String dest) throws SignerException {
	// The retry limits are read from the object before setParams writes them, so the base class's
	// starting values stay in effect.
	setParams(wsdlURL, dest, getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount());
    }

    private void setParams(String wsdlURL, String dest, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	try {
	    setWebServiceURL(wsdlURL);
	} catch (MalformedURLException e) {
	    // An unparsable URL is wrapped as a SignerException with ErrorCode.UNKNOWN before the
	    // destination is examined.
	    throw new SignerException(ErrorCode.UNKNOWN, e);
	}
	setDestination(dest);

	setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
	setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
    }

    @Override
    public String toString() {
	final StringBuilder result = new StringBuilder();
	result.append("Optional\n");
	result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
	// An absent destination is shown as "not Set" rather than as null.
	result.append(PARAM_NAME_DEST).append(" = ").append(destFile != null ? destFile.getAbsolutePath() : "not Set").append("\n");
	result.append("-maxGetWebserviceRetryCount").append(" = ").append(getMaxGetWebserviceRetryCount()).append("\n");
	result.append("-maxStartSignerRetryCount").append(" = ").append(getMaxStartSignerRetryCount()).append("\n");
	return result.toString();
    }

    private void setDestination(String destDirectory) throws SignerException {

	// With no destination given, destFile stays null and getDestination returns null.
	if (destDirectory == null) {
	    return;
	}

	File tempDest = new File(destDirectory);
	// The path must already exist and be a directory. Anything else, such as a regular file,
	// prints the error name to stderr and throws OUTPUT_DIR_NOT_FOUND, which leaves the retry
	// limits unset.
	if (tempDest.exists() && tempDest.isDirectory()) {
	    destFile = new File(destDirectory);
	} else {
	    System.err.println(ErrorCode.OUTPUT_DIR_NOT_FOUND.name());
	    throw new SignerException(ErrorCode.OUTPUT_DIR_NOT_FOUND, null);
	}
    }

    public File getDestination() {
	return destFile;
    }
}
