package de.dalrefen.ecard.client.integrated;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webservice.client.FrameworkState;
import de.dalrefen.ecard.client.webservice.client.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.client.Result;
import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Drives one call to the integrated signer: it waits for the interface, waits while the signer is
 * WORKING, lets the subclass start the job, polls until the job finishes and turns the results
 * into a return code.
 */
public abstract class AbstractIntegratedCaller {

	private static final Logger LOG = LogManager.getLogger(AbstractIntegratedCaller.class);
	static int threadError = 0;

	/**
	 * Ruft den Signer auf, wartet auf das Ende der Verarbeitung und wertet die
	 * Ergebnisse aus.
	 *
	 * @param params Parameter vom Aufruf.
	 * @return Rückgabewert der Verarbeitung.
	 */
	protected int run(AbstractIntegratedParams params) {
		long startTime = System.currentTimeMillis();
		LOG.debug("try to get SignerInstance");
		SignerIntegratedInstance signerInstance = null;
		// abfrage ob WebServer oder Rest vorhanden ist und verfügbar ist
		if (!checkSignerInstanceConnection()) {
			int counter = 0;
			// Polls every 500 ms up to maxGetWebserviceRetryCount times, so the default of 200
			// gives about 100 s. The instance is requested even if the check never succeeds. The
			// counter rises before the sleep, so an interrupted sleep still counts.
			do {
				try {
					counter++;
					Thread.sleep(500);
				} catch (InterruptedException e) {
					LOG.error("", e);
					Thread.currentThread().interrupt();
				}
			} while (counter < params.getMaxGetWebserviceRetryCount() && !checkSignerInstanceConnection());
		}
		signerInstance = getSignerInstance(params);
		if (signerInstance == null) {
			LOG.debug("Es wurde keine SignerInstanz gefunden");
			return ErrorCode.CONNECTION_ERROR.getReturnCode();
		}
		LOG.debug("{} ms seit start", System.currentTimeMillis() - startTime);
		// wait while Framework status == WORKING;
		int retryCount = 0;
		LOG.info("{} ms seit start get a SignerInstance", System.currentTimeMillis() - startTime);

		LOG.debug("Set connection Timeout to 5 Sec");
		System.setProperty("sun.net.client.defaultConnectTimeout", "5000");

		boolean waitUntilStart = false;
		retryCount = 0;
		// While the state is WORKING, waits 500 ms per poll and gives up with CONNECTION_ERROR
		// after maxStartSignerRetryCount polls (default 100, about 50 s). Any other state ends the
		// wait, including NONE when the status or state cannot be read.
		do {
			LOG.debug("Warten...");
			FrameworkStatus frameworkStatus = null;
			frameworkStatus = signerInstance.getStatus();
			FrameworkState frameworkState = FrameworkState.NONE;
			try {
				frameworkState = frameworkStatus.getState();
			} catch (Exception ex) {
				LOG.error("FrameworkState.none");
			}
			if (frameworkState.equals(FrameworkState.WORKING)) {
				if (retryCount >= params.getMaxStartSignerRetryCount()) {
					return ErrorCode.CONNECTION_ERROR.getReturnCode();
				}
				waitUntilStart = true;
				retryCount++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					LOG.error("", e);
					Thread.currentThread().interrupt();
				}
			} else {
				waitUntilStart = false;
			}
		} while (waitUntilStart);

		// Aufruf eines Integrated Drariren Signers
		int returnCode = 0;
        
		// A false result skips all polling and yields ABORTED.
		if (!callDrarirenSigner(params, signerInstance)) {
			LOG.debug("ErrorCode.ABORTED");
			returnCode = ErrorCode.ABORTED.getReturnCode();
		} else {
			FrameworkStatus frameworkStatus;
			FrameworkState frameworkState;
			boolean waitProcessing = false;
			// Ends only on CANCELLED, or on ONLINE unless the first result still has return code
			// -1. A pending ONLINE polls every 500 ms; every other state, including NONE from an
			// unreadable state, polls every 2000 ms.
			do {
				frameworkStatus = signerInstance.getStatus();
				frameworkState = FrameworkState.NONE;
				try {
					frameworkState = FrameworkState.valueOf(frameworkStatus.getState().toString());
					LOG.debug(frameworkState);
				} catch (Exception ex) {
					LOG.error("FrameworkState.NONE");
				}
				if (frameworkState.equals(FrameworkState.ONLINE) || frameworkState.equals(FrameworkState.CANCELLED)) {
					// wenn status Online, dann muss gecheckt werden, ob Results["0"]
					// Returncode = -1 ist
					if (frameworkState.equals(FrameworkState.ONLINE) && !frameworkStatus.getResults().isEmpty()
							&& frameworkStatus.getResults().get(0).getReturnCode() == -1) {
						LOG.debug("FrameworkState.ONLINE");
						waitProcessing = true;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							LOG.error("", e);
							Thread.currentThread().interrupt();
						}
					} else {
						waitProcessing = false;
					}
				} else {
					waitProcessing = true;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						LOG.error("", e);
						Thread.currentThread().interrupt();
					}
				}
			} while (waitProcessing);
			// Uses the status from the last poll, the one that ended the loop.
			returnCode = processResults(params.getLogFile(), frameworkStatus);
			LOG.info(returnCode);
			// When the subclass cannot hide right after processing, waits again in 500 ms steps
			// until ONLINE or CANCELLED before returning.
			if (!couldHideAfterProcess()) {
				boolean waitOnProcessFinish = false;
				do {
					frameworkStatus = signerInstance.getStatus();
					frameworkState = FrameworkState.NONE;
					try {
						frameworkState = FrameworkState.valueOf(frameworkStatus.getState().toString());
						LOG.debug(frameworkState);
					} catch (Exception ex) {
						LOG.error("FrameworkState.NONE");
					}
					if (frameworkState.equals(FrameworkState.ONLINE)
							|| frameworkState.equals(FrameworkState.CANCELLED)) {
						waitOnProcessFinish = false;
					} else {
						waitOnProcessFinish = true;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							LOG.error("", e);
							Thread.currentThread().interrupt();
						}
					}
				} while (waitOnProcessFinish);
			}

		}

		LOG.info("ReturnCode: {}", returnCode);
		return returnCode;
	}

	/**
	 * Schreibt die Ergebnisse in die Log Datei und ermittelt den Rückgabewert
	 * mit der höchsten Fehlerstufe.
	 * 
	 * @param logFile Log Datei für die Ergebnisse.
	 * @param frameworkStatus Status mit den Ergebnissen.
	 * 
	 * @return Ermittelter Rückgabewert.
	 */
	private int processResults(File logFile, FrameworkStatus frameworkStatus) {
		LOG.debug("Results in Logfile: {}", logFile);
		int returnCode = 0;
		int lastErrorLevel = 0;
		ErrorCode errorCode;

		if (frameworkStatus != null && frameworkStatus.getResults() != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy;HH:mm:ss");
			PrintStream outS = null;

			try {
				try {
					outS = new PrintStream(new FileOutputStream(logFile), true, StandardCharsets.UTF_8.name());
				} catch (IOException ex) {
					// If the log file cannot be opened, the lines go to standard error instead.
					outS = System.err;
				}
				// Writes one line per result: code;input;detail;files joined by ',';date;time,
				// e.g. "0;a.pdf;;a.p7s,b.p7s;" followed by the timestamp. With no result files,
				// the file field and its ';' are missing.
				for (int i = 0; i < frameworkStatus.getResults().size(); i++) {
					Result result = frameworkStatus.getResults().get(i);

					StringBuilder resultLine = new StringBuilder();
					resultLine.append(result.getReturnCode()).append(";");
					resultLine.append(result.getInputFileName()).append(";");
					resultLine.append(result.getDetailMessage() != null ? result.getDetailMessage() : "").append(";");
					for (int j = 0; j < result.getResultFiles().size(); j++) {
						resultLine.append(result.getResultFiles().get(j));
						if (j < result.getResultFiles().size() - 1) {
							resultLine.append(",");
						} else {
							resultLine.append(";");
						}
					}
					resultLine.append(simpleDateFormat.format(new Timestamp(System.currentTimeMillis())));
					outS.println(resultLine.toString());

					errorCode = ErrorCode.getErrorCodeByID(result.getReturnCode());
					LOG.debug("error code: {}", errorCode);
					// Keeps the code with the highest error level, and on a tie the first one
					// stays. Unknown codes and level 0 never replace it, so a run with only such
					// results returns 0.
					if (errorCode != null && lastErrorLevel < errorCode.errorLevel()) {
						returnCode = errorCode.getReturnCode();
						lastErrorLevel = errorCode.errorLevel();
					}
				}
			} finally {
				if (outS != System.err) {
					Utils.closeStream(outS);
				}
			}
			// A cancelled run reports ABORTED regardless of the per-result codes. The lines are
			// still written first.
			if (FrameworkState.CANCELLED.equals(frameworkStatus.getState())) {
				returnCode = ErrorCode.ABORTED.getReturnCode();
			}
		} else {
			LOG.warn("Keine Ergebnisdateien");
		}

		return returnCode;
	}
    
	/**
     * Gibt die zu verwendene SignerIntegratedInstance zurück.
     * 
     * @param params Parameter vom Aufruf.
     * 
     * @return Entweder von Parameter oder Default.
     */
	protected SignerIntegratedInstance getSignerInstance(AbstractIntegratedParams params) {
		SignerIntegratedInstance signerInstance = null;
		// An explicit web service URL takes precedence over the default service location.
		if (params != null && params.getWebServiceURL() != null) {
			signerInstance = getSignerInstance(params.getWebServiceURL());
		} else {
			signerInstance = getSignerInstance();
		}
		return signerInstance;
	}
    
	/**
     * Gibt die zu verwendene SignerIntegratedInstance mithilfe der WebService URL zurück.
     * 
     * @param webServiceURL WebServiceURL vom Aufruf.
     * 
     * @return Ermittelte Instanz oder null.
     */
	protected SignerIntegratedInstance getSignerInstance(URL webServiceURL) {
		SignerIntegratedInstance signerInstance = null;
		try {
			SignerIntegratedInstanceService service = null;
			service = new SignerIntegratedInstanceService(webServiceURL, 
					new QName("drariren", "SignerIntegratedInstanceService"));
			signerInstance = service.getSignerIntegratedInstancePort();
		} catch (WebServiceException ex) {
			LOG.debug(ex, ex);
		}
        return signerInstance;
	}
    
	/**
	 * Ermittelt ob die Service-Schnittstelle des Signers verfügbar ist.
	 *
	 * @return true = Verbindung zur Service-Schnittstelle besteht, false =
	 * Verbindung zur Service-Schnittstelle konnte nicht hergestellt werden.
	 */
	protected boolean checkSignerInstanceConnection() {

		return checkSignerInstanceConnection(PortUtils.generateSignerServiceWSDL(Application.DRARIREN_INTEGRATED_SIGNER, false));
	}

	protected URL getRestUrl() {
		URL url = null;
		try {
			int port = 8088;
			String servicePortString = System.getProperty("SERVICEPORT", System.getenv("SERVICEPORT"));
			if (servicePortString != null) {
				port = Integer.parseInt(servicePortString);
			}
			url = new URL("http://127.0.0.1:" + port + "/rest");
		} catch (MalformedURLException e) {
			LOG.error(e);
		}
		return url;
	}

	// REST API
	protected boolean checkSignerInstanceConnection(URL url) {
		boolean urlConnect = false;
		try {
			URLConnection openConnection = url.openConnection();
			// Only checks that a connection opens within 500 ms. Any IOException counts as
			// unavailable.
			openConnection.setConnectTimeout(500);
			openConnection.connect();
			urlConnect = true;
		} catch (IOException e) {
			urlConnect = false;
		}
		return urlConnect;
	}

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
     * Initiiert die Drariren Signer Anwendung.
     * 
     * @param params Parameter vom Aufruf.
     * @param signerInstance Transfer Objekt.
     * @return true wenn nach Aufruf gewartet werden soll, sonst false.
     * @throws IllegalArgumentException Parameter Fehler.
     */
    protected abstract boolean callDrarirenSigner(AbstractIntegratedParams params, SignerIntegratedInstance signerInstance) 
    		throws IllegalArgumentException;

    /**
     * Gibt an, ob das Verstecken des Signers direkt nach der Verarbeitung initiiert werden soll.
     * 
     * @return true wenn nach Verarbeitung ausgeführt werden soll, sonst false.
     */
    protected abstract boolean couldHideAfterProcess();


}
