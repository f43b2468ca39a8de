/*
 * Carries the options for reinitialising cards: the web service URL and the two retry limits, with
 * nothing command-specific. Whether the values come from command line flags or constructor
 * arguments, they all end in setParams. That method checks the URL and then stores both limits.
 */
package de.dalrefen.ecard.client.integrated.general;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.net.MalformedURLException;

/**
 *  Parameter Klasse für Reinit Cards
 */
public class ReinitCardsParams extends AbstractIntegratedParams{
    

    /**
     *
     * @param args
     * @throws SignerException
     */
    public ReinitCardsParams(String[] args) throws SignerException {

	//parameters
	String aArgWSURL = null;
	boolean verbose = false;

	// These are the same defaults as the other commands: 100 startup tries and 200 connection
	// tries. Each try is followed by a 500 ms pause in the caller, giving about 50 and 100
	// seconds.
	int aArgMaxStartSignerRetryCount = 100;
	int aArgMaxGetWebserviceRetryCount = 200;

	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-webserviceURL")) {
		// Pre-incrementing i consumes the flag's value, so the loop resumes at the next flag.
		aArgWSURL = fetchNextParam(args, ++i);
	    } else if (args[i].equals("-maxGetWebserviceRetryCount")) {
		aArgMaxGetWebserviceRetryCount = Integer.parseInt(fetchNextParam(args, ++i));
	    } else if (args[i].equals("-maxStartSignerRetryCount")) {
		aArgMaxStartSignerRetryCount = Integer.parseInt(fetchNextParam(args, ++i));
	    } else if (args[i].equals("-version")) {
		System.out.println("  Versionsnummer : 10.11.1");
	    } else if (args[i].equals("-v")) {
		verbose = true;
	    } else if (args[i].equals("-help")) {
		// Help output does not end parsing; the object is still built from the remaining
		// arguments.
		System.out.println("Usage: GetAvailableCardReader: [-webserviceURL VALUE] [-maxGetWebserviceRetryCount intRetryCount] [-maxStartSignerRetryCount intRetryCount] [-version] [-v] [-help]");
		ErrorCode.printHelp(System.out);
	    }
	}

	setParams(aArgWSURL, aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount);

	if (verbose) {
	    System.out.println(this.toString());
	}
    }

    public ReinitCardsParams() throws SignerException {
	// Passes a null URL and reuses the retry limits the base class already holds.
	setParams(null, getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount());
    }

    public ReinitCardsParams(String wsdlURL, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	setParams(wsdlURL, inMaxGetWebserviceRetryCount, inMaxStartSignerRetryCount);
    }

    private void setParams(String argWSURL, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount) throws SignerException {
	try {
	    setWebServiceURL(argWSURL);
	} catch (MalformedURLException e) {
	    // A malformed URL becomes a SignerException with ErrorCode.UNKNOWN and leaves the retry
	    // limits unset.
	    throw new SignerException(ErrorCode.UNKNOWN, e);
	}

	setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
	setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
    }

    @Override
    public String toString() {
	final StringBuilder result = new StringBuilder();
	result.append("Optional\n");
	result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
	result.append("-maxGetWebserviceRetryCount").append(" = ").append(getMaxGetWebserviceRetryCount()).append("\n");
	result.append("-maxStartSignerRetryCount").append(" = ").append(getMaxStartSignerRetryCount()).append("\n");
	return result.toString();
    }
}
