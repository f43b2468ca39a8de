package de.dalrefen.ecard.client.integrated.general;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstance;
import de.dalrefen.ecard.client.integrated.SignerIntegratedInstanceService;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webservice.client.FrameworkState;
import de.dalrefen.ecard.client.webservice.client.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base class for command line callers. It waits until the local signer web service answers, then
 * waits until the signer has finished starting, then passes the port to callDrarirenSigner.
 * Failures along the way come back as an ErrorCode return code, not as an exception.
 */
public abstract class AbstractIntegratedGeneralCaller {
    private static final Logger LOG = LogManager.getLogger(AbstractIntegratedGeneralCaller.class);

    static int threadError = 0;
    URL url = null;
    
    /**
     * Start the Drariren Signer.
     *
     * @param params
     * @return Abbruchinformationen
     */
    protected Object run(AbstractIntegratedParams params) {

	LOG.debug("try to get SignerInstance");
	
	SignerIntegratedInstance signerInstance = null;
	// The result of this wait is not checked. If the service is still unreachable,
	// getSignerInstance below yields null and CONNECTION_ERROR is returned.
	waitForIntegratedinstance(params.getMaxGetWebserviceRetryCount());        

	//get SoapWebservice
	signerInstance = getSignerInstance(params);
	// Null means no port could be created from the WSDL.
	if (signerInstance == null) {
	    LOG.debug("Es wurde keine SignerInstanz gefunden");
	    return ErrorCode.CONNECTION_ERROR.getReturnCode();
	}

	int retryCount = 0;
	boolean wait = false;
	retryCount = 0;
	// Polls every 500 ms while the state is STARTING or NONE. Example: 100 retries allow about 50
	// s before CONNECTION_ERROR is returned.
	do {
	    //get status
	    FrameworkStatus frameworkStatus = signerInstance.getStatus();

	    //get state
	    FrameworkState frameworkState = FrameworkState.NONE;
	    // A failure while reading the state counts as NONE, so it is retried rather than ending
	    // the call.
	    try {
		frameworkState = frameworkStatus.getState();
	    } catch (Exception ex) {
		LOG.error("Konnte kein SignerState erzeugen --> Signerstate.none", ex);
		frameworkState = FrameworkState.NONE;
	    }

	    if (frameworkState.equals(FrameworkState.STARTING) || frameworkState.equals(FrameworkState.NONE)) {
		if (retryCount < params.getMaxStartSignerRetryCount()) {
		    wait = true;
		    // The counter rises before the sleep, so the loop still ends at the limit even if
		    // every sleep is interrupted.
		    retryCount++;
		    try {
			Thread.sleep(500);
		    } catch (InterruptedException e) {
			LOG.error("", e);
			// Restores the interrupt flag. Later sleeps then return at once, so the remaining
			// retries pass without delay.
			Thread.currentThread().interrupt();
		    }
		} else {
		    return ErrorCode.CONNECTION_ERROR.getReturnCode();
		}
	    } else {
		wait = false;
	    }
	} while (wait == true);

	return callDrarirenSigner(params, signerInstance);
	
    }

    /**
     * Wait until a connection to the webservice could be established
     *
     * @param retryCount
     */
    private void waitForIntegratedinstance(int retryCount) {
	// Sleeps 500 ms between probes. Example: 200 retries wait about 100 s, plus up to 500 ms of
	// connect timeout per probe.
	if (!checkSignerInstanceConnection()) {
	    int counter = 0;
	    // A retry count of 0 or less still sleeps once when the first probe fails.
	    do {
		// The counter rises before the sleep, so the loop still ends at the limit even if every
		// sleep is interrupted.
		try {
		    counter++;
		    Thread.sleep(500);
		} catch (InterruptedException e) {
		    LOG.error("", e);
		    Thread.currentThread().interrupt();
		}
	    } while (counter < retryCount && !checkSignerInstanceConnection());
	}
    }

    /**
     * verify the connection status to the Server
     *
     * @return status of the connection
     */
    protected boolean checkSignerInstanceConnection() {
	return checkSignerInstanceConnection(PortUtils.generateSignerServiceWSDL(Application.DRARIREN_INTEGRATED_SIGNER, false));
    }
  
    /**
     * get the local rest url
     * @return rest url, or null if it could not be built
     */
    protected URL getRestUrl(){
	URL restUrl = null;
	try {
	    int port = 8088;
	    // A SERVICEPORT system property takes precedence over the environment variable of the same
	    // name. Without either, the default port is used.
	    String servicePortString = System.getProperty("SERVICEPORT", System.getenv("SERVICEPORT"));
	    if (servicePortString != null){
		// A non-numeric SERVICEPORT throws NumberFormatException, which is not caught here.
		port = Integer.parseInt(servicePortString);
	    }
	    restUrl = new URL("http://127.0.0.1:" + port + "/rest");
	} catch (MalformedURLException e){
	    LOG.error(e);
	}
	return restUrl;
    }

    /**
     * Verify the connection status to the Server
     *
     * @param url
     * @return status of the connection with the server
     */
    protected boolean checkSignerInstanceConnection(URL url) {
	boolean urlConnect = false;
	try {
	    URLConnection openConnection = url.openConnection();
	    // Only checks that a connection opens within 500 ms; no response is read. Any IOException
	    // reports false.
	    openConnection.setConnectTimeout(500);
	    openConnection.connect();
	    urlConnect = true;
	} catch (IOException e) {
	    // not reachable, report false
	}
	return urlConnect;
    }

    /**
     * Retrieve A connection to the Signer
     *
     * @param params
     * @return SignerIntegratedInstance
     */
    protected SignerIntegratedInstance getSignerInstance(AbstractIntegratedParams params) {
	// Without params, or without a web service URL in them, the service is built with its
	// no-argument constructor.
	SignerIntegratedInstance signerInstance = null;

	//wenn WebserviceURL != null dann abholen ansonsten default
	if (params != null && params.getWebServiceURL() != null) {
	    signerInstance = getSignerInstance(params.getWebServiceURL());
	} else {
	    signerInstance = getSignerInstance();
	}
	return signerInstance;
    }

    /**
     * Retrieve a connection to the Webservice
     *
     * @param webServiceURL
     * @return SignerInstance
     */
    protected SignerIntegratedInstance getSignerInstance(URL webServiceURL) {
	SignerIntegratedInstance signerInstance = null;
	try {
	    SignerIntegratedInstanceService service = null;
	    // The QName must match the service name declared in the WSDL, otherwise port creation
	    // fails.
	    service = new SignerIntegratedInstanceService(webServiceURL, new QName("drariren", "SignerIntegratedInstanceService"));
	    signerInstance = service.getSignerIntegratedInstancePort();
	} catch (WebServiceException ex) {
	    // A WebServiceException yields null, which run reports as CONNECTION_ERROR.
	    LOG.debug(ex, ex);
	}
	return signerInstance;
    }

    /**
     * Retrieve a connection to the webservice
     *
     * @return SignerInstance
     */
    protected SignerIntegratedInstance getSignerInstance() {
	SignerIntegratedInstance signerInstance = null;
	try {
	    SignerIntegratedInstanceService service = null;
	    service = new SignerIntegratedInstanceService();
	    signerInstance = service.getSignerIntegratedInstancePort();
	} catch (WebServiceException ex) {
	    LOG.debug(ex, ex);
	}
	return signerInstance;
    }

    /**
     * Aufruf der Funktionsspezifischen Funktion im Drariren Signer
     *
     * @return Ergebnis des Aufrufs
     */
    protected abstract Object callDrarirenSigner(AbstractIntegratedParams params, SignerIntegratedInstance signerInstance)
	    throws IllegalArgumentException;
}
