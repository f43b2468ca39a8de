package de.dalrefen.ecard.client.integrated;

import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.ProcessPolicy;
import de.dalrefen.ecard.client.webservice.client.TargetFolderType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parsed call options shared by the integrated callers. Getters fill in defaults lazily.
 */
public class AbstractIntegratedParams {

	public static final String PARAM_NAME_HELP = "-help";
	public static final String PARAM_NAME_VERSION = "-version";
	public static final String PARAM_NAME_LICENCEFILE = "-licenceFile";
	public static final String PARAM_NAME_CONFIGURATIONFILE = "-configuration";
	public static final String PARAM_NAME_WS_LOCATION = "-webserviceURL";
	public static final String PARAM_NAME_PROCESS_POLICY = "-processPolicy";

	public static final String PARAM_MAX_START_SIGNER_RETRY_COUNT = "-maxStartSignerRetryCount";
	public static final String PARAM_MAX_GET_WEBSERVICE_RETRY_COUNT = "-maxGetWebserviceRetryCount";
	public static final String PARAM_NAME_VERBOSE = "-v";

	protected List<String> source;
	protected String dest = "";
	protected String logFileName;
	protected URL webServiceURL;

	protected String licenceXML = "";
	protected String licenceFileName = null;
	protected String configurationXML = "";
	protected String configurationFileName = null;
	protected TargetFolderType targetFolderType;
	protected ProcessPolicy processPolicy;

	/**
	 * Each retry waits 500 ms in AbstractIntegratedCaller, so 100 means about 50 s and 200 about
	 * 100 s.
	 */
	protected int maxStartSignerRetryCount = 100;
	protected int maxGetWebserviceRetryCount = 200;
	protected String helpPath = "";

	public AbstractIntegratedParams() {
	}

	/**
	 * Liefert die Liste der Quelle s der abstrakten Parameter.
	 * 
	 * @return Liste der Quelle s der abstrakten Parameter.
	 */
	public List<String> getSource() {
		// Created lazily and returned directly, so changes to the returned list change these
		// parameters.
		if (this.source == null) {
			this.source = new ArrayList<String>();
		}
		return this.source;
	}

	/**
	 * Liefert das Ziel der abstrakten Parameter.
	 * 
	 * @return Das Ziel der abstrakten Parameter.
	 */
	public String getDest() {
		if (this.dest == null) {
			this.dest = "";
		}
		return this.dest;
	}

	/**
	 * Setzt das Ziel der abstrakten Parameter.
	 * 
	 * @param inDest Das Ziel der abstrakten Parameter.
	 * 
	 * @throws SignerException
	 */
	public void setDest(String inDest) throws SignerException {
		// dest must be assigned before ONE_SPECIAL is selected, because that check reads
		// getDest(). A null or empty value leaves dest as it was and only selects
		// SAME_AS_SOURCE_FOLDER, ignoring any exception.
		if (inDest != null && !inDest.isEmpty()) {
			this.dest = inDest;
			this.setTargetFolderType(TargetFolderType.ONE_SPECIAL.toString());
		} else {
			try {
				this.setTargetFolderType(TargetFolderType.SAME_AS_SOURCE_FOLDER.toString());
			} catch (SignerException ex) {
				// Nothing to do
			}
		}
	}

	/**
	 * Liefert den Ziel Zielordner Typ der abstrakten Parameter.
	 * 
	 * @return Ziel Zielordner Typ der abstrakten Parameter.
	 */
	public TargetFolderType getTargetFolderType() {
		if (targetFolderType == null) {
			this.targetFolderType = TargetFolderType.SAME_AS_SOURCE_FOLDER;
		}
		return this.targetFolderType;
	}

	/**
	 * Setzt den Ziel Zielordner Typ der abstrakten Parameter.
	 * 
	 * @param inTargetFolderType Ziel Zielordner Typ der abstrakten Parameter.
	 * 
	 * @throws SignerException
	 */
	public void setTargetFolderType(String inTargetFolderType) throws SignerException {
		// Every failure surfaces as ILLEGAL_PARAM with the "unknown target folder type" message.
		// This includes ONE_SPECIAL with an empty dest and a null or unknown name in valueOf.
		try {
			if (TargetFolderType.ONE_SPECIAL.toString().equals(inTargetFolderType)) {
				if (getDest().isEmpty()) {
					throw new SignerException(ErrorCode.ILLEGAL_PARAM, inTargetFolderType,
							new Exception("unknown target folder with target folder type " + inTargetFolderType));
				}
			}
			this.targetFolderType = TargetFolderType.valueOf(inTargetFolderType);
		} catch (Exception ex) {
			throw new SignerException(ErrorCode.ILLEGAL_PARAM, inTargetFolderType,
					new Exception("unknown target folder type " + inTargetFolderType));
		}
	}

	/**
	 * Setzt die Liste der Quelle s der abstrakten Parameter.
	 * 
	 * @param inSource Liste der Quelle s der abstrakten Parameter.
	 * 
	 * @throws SignerException
	 */
	public void setSourceFiles(List<String> inSource) throws SignerException {
		// Null is rejected, while an empty list is accepted as is.
		if (inSource != null) {
			this.source = inSource;
		} else {
			throw new SignerException(ErrorCode.ILLEGAL_PARAM, new Exception("unknown source file/s"));
		}
	}

	/**
	 * Liefert den Dateinamen der Log Datei der abstrakten Parameter.
	 * 
	 * @return Dateiname der Log Datei der abstrakten Parameter.
	 */
	public File getLogFile() {
		if (logFileName == null) {
			// Without a log file name, no file is resolved or created.
			return null;
		}
		File logFile = null;
		// Resolved relative to dest when one is set, otherwise to the working directory. A missing
		// file is created here.
		if (this.dest != null && !"".equals(this.dest)) {
			logFile = new File(this.dest, this.logFileName);
		} else {
			logFile = new File(this.logFileName);
		}
		boolean fileCorrupt = false;
		try {
			if (!logFile.exists() && !logFile.createNewFile()) {
				fileCorrupt = true;
			} else {
				fileCorrupt = false;
			}
		} catch (IOException ex) {
			fileCorrupt = true;
		}
		// If the file cannot be created, only the base name is kept. For example, logFileName
		// "logs/run.csv" with dest "out" first tries out/logs/run.csv and falls back to
		// out/run.csv; the fallback is not created.
		if (fileCorrupt) {
			if (this.dest != null && !"".equals(this.dest)) {
				// Datei nicht anlegbar: nur den Dateinamen im Zielverzeichnis verwenden
				File tempPath = new File(this.dest);
				File tempFileName = new File(this.logFileName);
				logFile = new File(tempPath, tempFileName.getName());
			} else {
				File tempFileName = new File(this.logFileName);
				logFile = new File(tempFileName.getName());
			}
		}
		return logFile;
	}

	/**
	 * Liefert die Adresse des Webservers der Webanwendung der abstrakten
	 * Parameter.
	 * 
	 * @return Adresse des Webservers der Webanwendung der abstrakten Parameter.
	 */
	public URL getWebServiceURL() {
		return this.webServiceURL;
	}

	/**
	 * Liefert die Richtlinie für den Umgang mit bereits vorhandenen Ergebnis
	 * Dateien der abstrakten Parameter.
	 * 
	 * @return Richtlinie für den Umgang mit bereits vorhandenen Ergebnis Dateien
	 * der abstrakten Parameter.
	 */
	public ProcessPolicy getProcessPolicy() {
		if (this.processPolicy == null) {
			this.processPolicy = ProcessPolicy.SKIP_COMPLETED_STEP;
		}
		return this.processPolicy;
	}

	/**
	 * Liefert das Argument an Position i, sofern es kein weiterer Parameter ist.
	 *
	 * @param args array of <code>String</code>
	 * @param i int
	 * @return Wert des Parameters
	 *
	 * @throws SignerException
	 */
	protected String fetchNextParam(String[] args, int i) throws SignerException {
		// Returns args[i] only if it exists and does not start with "-". Expects i to sit just
		// after an option name, since the error names args[i - 1].
		if (args.length >= i + 1 && !args[i].startsWith("-")) {
			return args[i];
		}
		throw new SignerException(ErrorCode.MISSING_PARAM, args[i - 1],
				new Exception("missing argument for param " + (args[i - 1])));
	}

	/**
	 * Lädt eine Textdatei in einen String. Mit Hilfe des Dateinamens, der sich in
	 * den abstrakten Prameterns befindet.
	 */
	protected void loadLicenceXML() {
		if (licenceFileName == null || licenceFileName.isEmpty()) {
			licenceXML = "";
			return;
		}
		File licenceFile = new File(licenceFileName);
		if (!licenceFile.exists()) {
			licenceXML = "";
			return;
		}
		licenceXML = loadXmlContentFrom(licenceFileName);
	}

	@SuppressWarnings("unused")
	public String getLicenceXML() {
		return licenceXML;
	}

	/**
	 * Lädt eine Textdatei in einen String. Mit Hilfe des Dateinamens, der sich in
	 * den abstrakten Prameterns befindet.
	 */
	protected void loadConfigurationXML() {
		if (configurationFileName == null || configurationFileName.isEmpty()) {
			configurationXML = "";
			return;
		}
		File configurationFile = new File(configurationFileName);
		if (!configurationFile.exists()) {
			configurationXML = "";
			return;

		}
		configurationXML = loadXmlContentFrom(configurationFileName);
	}

	@SuppressWarnings("unused")
	public String getConfigurationXML() {
		return configurationXML;
	}

	/**
	 * Setzt die Adresse des Webservers der Webanwendung der abstrakten Parameter.
	 * 
	 * @param inWebServiceURL Adresse des Webservers der Webanwendung der
	 * abstrakten Parameter.
	 * 
	 * @throws MalformedURLException
	 */
	public void setWebServiceURL(String inWebServiceURL) throws MalformedURLException {
		// Null or empty leaves the current URL unchanged.
		if (inWebServiceURL == null || inWebServiceURL.equals("")) {
			return;
		}
		try {
			this.webServiceURL = new URL(inWebServiceURL);
		} catch (MalformedURLException ex) {
			// A malformed URL clears any earlier value before the exception is rethrown with the
			// input text as its message.
			this.webServiceURL = null;
			throw new MalformedURLException(inWebServiceURL);
		}
	}

	/**
	 * Setzt die Richtlinie für den Umgang mit bereits vorhandenen Ergebnis
	 * Dateien der abstrakten Parameter.
	 * 
	 * @param inProcessPolicy Richtlinie für den Umgang mit bereits vorhandenen
	 * Ergebnis Dateien der abstrakten Parameter.
	 * 
	 * @throws SignerException
	 */
	public void setProcessPolicy(String inProcessPolicy) throws SignerException {
		try {
			// A null or unknown name becomes ILLEGAL_PARAM.
			this.processPolicy = ProcessPolicy.valueOf(inProcessPolicy);
		} catch (Exception ex) {
			throw new SignerException(ErrorCode.ILLEGAL_PARAM, inProcessPolicy,
					new Exception("unknown process policy " + inProcessPolicy));
		}
	}

	/**
	 * Setzt den Dateinamen der XML Lizenzdatei der abstrakten Parameter.
	 * 
	 * @param pathToLicenseXmlFile Dateiname der XML Lizenzdatei der abstrakten
	 * Parameter.
	 */
	public void setLicenceXML(String pathToLicenseXmlFile) {
		if (pathToLicenseXmlFile == null || pathToLicenseXmlFile.isEmpty()) {
			licenceXML = "";
			return;

		}
		// A path that does not exist keeps the previous licenceFileName, so the earlier file is
		// loaded again, or "" results if none was set.
		if (new File(pathToLicenseXmlFile).exists()) {
			this.licenceFileName = pathToLicenseXmlFile;
		}

		licenceXML = loadXmlContentFrom(this.licenceFileName);
	}

	/**
	 * Setzt den Dateinamen der XML Konfigrationsdatei der abstrakten Parameter.
	 * 
	 * @param pathToConfigurationXmlFile Dateiname der XML Konfigurationsdatei der
	 * abstrakten Parameter.
	 */
	public void setConfigurationXML(String pathToConfigurationXmlFile) {
		if (pathToConfigurationXmlFile == null || pathToConfigurationXmlFile.isEmpty()) {
			configurationXML = "";
			return;

		}
		// Same rule as setLicenceXML: a missing path keeps and reloads the previous configuration
		// file name.
		if (new File(pathToConfigurationXmlFile).exists()) {
			this.configurationFileName = pathToConfigurationXmlFile;
		}
		configurationXML = loadXmlContentFrom(this.configurationFileName);
	}

	public int getMaxStartSignerRetryCount() {
		return maxStartSignerRetryCount;
	}

	public void setMaxStartSignerRetryCount(int maxTryCount) {
		this.maxStartSignerRetryCount = maxTryCount;
	}

	public int getMaxGetWebserviceRetryCount() {
		return maxGetWebserviceRetryCount;
	}

	public void setMaxGetWebserviceRetryCount(int maxTryCount) {
		this.maxGetWebserviceRetryCount = maxTryCount;
	}

	public String getHelpPath() {
		return helpPath;
	}

	public void setHelpPath(String helpPath) {
		this.helpPath = helpPath;
	}

	@SuppressWarnings("UseOfObsoleteCollectionType")
	protected String loadXmlContentFrom(String pathToXmlFile) {
		if (pathToXmlFile == null || pathToXmlFile.isEmpty()) {
			return "";
		}
		File xmlFile = new File(pathToXmlFile);
		if (!xmlFile.exists()) {
			return "";

		}
		StringBuilder buffer = new StringBuilder();
		String xmlContent;
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(xmlFile), StandardCharsets.UTF_8))) {
			String line;
			// Lines are joined without separators, e.g. "<a>" and "</a>" on two lines become
			// "<a></a>". A read error yields "" instead of partial content.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			xmlContent = buffer.toString();
		} catch (IOException ex) {
			xmlContent = "";
		}
		return xmlContent;
	}

}
