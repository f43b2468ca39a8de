/*
 * Holds and checks the settings for one decryption run, built either from command-line arguments
 * or from explicit values. Every constructor funnels into setParams, which requires a source list
 * and a non-empty log file name. It then converts the text values for process policy, target
 * folder type and decryption type into enum constants and loads the licence and configuration XML.
 * Decrypt reads the result through getters such as getCertificateID, getSource and
 * isExtractZipArchiv when it builds its request.
 */
package de.dalrefen.ecard.client.integrated.decrypt;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.BooleanTriState;
import de.dalrefen.ecard.client.webservice.client.DecryptionType;
import de.dalrefen.ecard.client.webservice.client.ProcessPolicy;
import de.dalrefen.ecard.client.webservice.client.TargetFolderType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Enthält die Entschlüsselungs-Parameter.
 *
 *
 */
public final class DecryptParams extends AbstractIntegratedParams {

	private static final Logger		LOG							= LogManager.getLogger(DecryptParams.class);

	/**
	 * The flag names are shared by the parser, the help text and toString, so all three use the
	 * same spelling.
	 */
	public static final String		PARAM_NAME_LOG_FILE			= "-LOG_File";
	public static final String		PARAM_NAME_SOURCE			= "-source";
	public static final String		PARAM_NAME_DEST				= "-dest";
	public static final String		PARAM_TARGET_FOLDER_TYPE	= "-targetFolderType";
	public static final String		PARAM_NAME_EXTRACT_ZIP_ARCHIV	= "-extractZipArchiv";
	public static final String		PARAM_NAME_DECRYPTION_TYPE	= "-decryptionType";
	public static final String		PARAM_NAME_SERIALNUMBER	= "-serialnumber";

	/**
	 * USE_DEFAULT until set; setParams overwrites it with whatever it is given.
	 */
	private BooleanTriState			extractZipArchiv		= BooleanTriState.USE_DEFAULT;
	private String					certificateSerialNr;
	/**
	 * This initializer also supplies the parser's default, because field initializers run before
	 * the constructor body reads decryptionType.name().
	 */
	private DecryptionType			decryptionType		= DecryptionType.CERTIFICATE;

	/**
	 * setzt Seriennummer des Zertifikates.
	 *
	 * @param serialnumber
	 *            - Seriennummer des Zertifikats.
	 */
	public void setSerialNumber(String serialnumber) {
		certificateSerialNr = serialnumber;
	}

	/**
	 * Erzeugt die {@code DecryptParams} aus Parametern.
	 *
	 * @param args
	 *            Der Parametersatz z.B. vom Aufruf aus der main-Methode.
	 * @throws SignerException
	 *             bei unbekannten oder fehlenden Parametern
	 */
	public DecryptParams(final String args[]) throws SignerException {
		// Starts as an empty list so that repeated -source flags accumulate and setParams never
		// sees a null source from the command line.
		List<String> aArgSource = new ArrayList<String>(); // nicht null
		String aArgDest = null;
		String aArgLOGFile = null; // nicht null
		String aArgWSURL = null;
		String aArgSerialNumber = null;
		String aArgProcessPolicy = null;
		String aArgTargetFolderType = null;
		String aArgDecryptionType = decryptionType.name();
		BooleanTriState aArgExtraxctZipArchiv = BooleanTriState.USE_DEFAULT;
		boolean verbose = false;
		String aArgLicenceFile = null;
		// Retry defaults used when the flags are absent: 100 signer starts and 200 web service
		// lookups.
		int aArgMaxStartSignerRetryCount = 100;
		int aArgMaxGetWebserviceRetryCount = 200;
		String aArgConfigurationFile = null;

		// Each flag that takes a value advances i before fetchNextParam, so the value is consumed
		// and the loop resumes at the next flag. A later occurrence of a single-value flag
		// overwrites an earlier one. Example: -source a -source b -LOG_File x.log gives sources
		// [a, b] and log file x.log.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals(PARAM_NAME_SOURCE)) {
				++i;
				aArgSource.add(fetchNextParam(args, i));
			} else if (args[i].equals("-helpPath")) {
				++i;
				helpPath = fetchNextParam(args, i);
			} else if (args[i].equals(PARAM_NAME_DEST)) {
				++i;
				aArgDest = fetchNextParam(args, i);
			} else if (args[i].equals(PARAM_NAME_LOG_FILE)) {
				++i;
				aArgLOGFile = fetchNextParam(args, i);
			} else if (args[i].equals(PARAM_NAME_EXTRACT_ZIP_ARCHIV)) {
				++i;
				// The value is upper-cased before the enum lookup, so yes becomes YES; a name with
				// no matching constant throws IllegalArgumentException from valueOf rather than a
				// SignerException.
				aArgExtraxctZipArchiv = BooleanTriState.valueOf(fetchNextParam(args, i).toUpperCase());
			} else if (args[i].equals("-webserviceURL")) {
				++i;
				aArgWSURL = fetchNextParam(args, i);
			} else if (args[i].equals("-licenceFile")) {
				++i;
				aArgLicenceFile = fetchNextParam(args, i);
			} else if (args[i].equals("-configuration")) {
				++i;
				aArgConfigurationFile = fetchNextParam(args, i);
			} else if (args[i].equals(PARAM_NAME_SERIALNUMBER)) {
				++i;
				aArgSerialNumber = fetchNextParam(args, i);
			} else if (args[i].equals("-processPolicy")) {
				++i;
				aArgProcessPolicy = fetchNextParam(args, i);
			} else if (args[i].equals(PARAM_TARGET_FOLDER_TYPE)) {
				++i;
				aArgTargetFolderType = fetchNextParam(args, i);
			} else if (args[i].equals("-maxGetWebserviceRetryCount")) {
				++i;
				// A non-numeric count throws NumberFormatException from Integer.parseInt.
				aArgMaxGetWebserviceRetryCount = Integer.parseInt(fetchNextParam(args, i));
			} else if (args[i].equals("-maxStartSignerRetryCount")) {
				++i;
				aArgMaxStartSignerRetryCount = Integer.parseInt(fetchNextParam(args, i));
			} else if (args[i].equals(PARAM_NAME_DECRYPTION_TYPE)) {
				++i;
				aArgDecryptionType = fetchNextParam(args, i);
			} else if (args[i].equals("-version")) {
				System.out.println("  Versionsnummer : 10.11.1");
			} else if (args[i].equals("-v")) {
				verbose = true;
			} else if (args[i].equals("-help")) {
				System.out.println("Usage: Decrypt "
						+ " [" + PARAM_NAME_SOURCE + " [ dirPath | filePath | fileURL] ]"
						+ " [" + PARAM_NAME_LOG_FILE + " exampleDecrypt.log ] "
						+ " [" + PARAM_NAME_DEST + " [dirPath] ]"
						+ " [" + PARAM_NAME_EXTRACT_ZIP_ARCHIV + " [ yes | no ] ]"
						+ " [" + "-licenceFile" + " filePath ]"
						+ " [" + "-configuration" + " filePath ]"
						+ " [" + "-processPolicy" + " [ firstStep | skipCompletedStep | lastStep | runProcess ] ]"
						+ " [" + PARAM_TARGET_FOLDER_TYPE + " [ sameAsSourceFolder | oneSpecial ] ]"
						+ " [" + "-maxGetWebserviceRetryCount" + " [ number (default 200) ] ]"
						+ " [" + "-maxStartSignerRetryCount" + " [ number (default 200) ] ]"
						+ " [" + PARAM_NAME_DECRYPTION_TYPE + " [ certificate | password ] ]"
						);
				ErrorCode.printHelp(System.out);
			} else {
				// Any unrecognised token, including a stray word between flags, aborts parsing
				// with ILLEGAL_PARAM.
				throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + args[i], new Exception("Illegal Param : " + args[i]));
			}
		}
		setParams(aArgSource, aArgDest, aArgLOGFile, aArgExtraxctZipArchiv, aArgWSURL, aArgSerialNumber, aArgLicenceFile, aArgProcessPolicy, aArgTargetFolderType,
				aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount, aArgConfigurationFile, aArgDecryptionType);

		// The settings are printed only after setParams has succeeded, so they never appear for
		// rejected arguments.
		if (verbose) {
			System.out.println(toString());
		}
	}

	/**
	 * Creates a new instance with given arguments.
	 *
	 * @param inSource
	 *            - Liste der zu entschlüsselnden Dateien
	 * @param inLogFile
	 *            - Dateiname der LOG-Datei.
	 * @throws SignerException
	 *             bei ungültigen oder fehlenden Parametern
	 */
	public DecryptParams(List<String> inSource, String inLogFile) throws SignerException {
		// Takes everything except source and log file from this object's current getters, with an
		// empty web service URL, an empty serial number and the certificate decryption type.
		setParams(inSource, getDest(), inLogFile, isExtractZipArchiv(), "", "", getLicenceXML(), getProcessPolicy().toString(), getTargetFolderType().toString(),
				getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount(), getConfigurationXML(), DecryptionType.CERTIFICATE.name());
	}

	public DecryptParams(List<String> inSource, String inDest, String inLogFile, BooleanTriState inExtractZipfile, String inWSURL, String inSerialnumber, String inLicenceFile,
			String inProcessPolicy, String inTargetFolderType, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount, String inConfigurationFile, String inDecryptionType)
			throws SignerException {
		setParams(inSource, inDest, inLogFile, inExtractZipfile, inWSURL, inSerialnumber, inLicenceFile, inProcessPolicy, inTargetFolderType, inMaxGetWebserviceRetryCount,
				inMaxStartSignerRetryCount, inConfigurationFile, inDecryptionType);
	}

	private void setParams(List<String> inSource, String inDest, String inLogFile, BooleanTriState inExtractZipfile, String inWSURL, String inSerialnumber, String inLicenceFile,
			String inProcessPolicy, String inTargetFolderType, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount, String inConfigurationFile, String inDecryptionType)
			throws SignerException {
		// Only a null source, or a null or empty log file name, triggers MISSING_PARAM; a null
		// dest is merely named in the message. Example: arguments with only -source a give source
		// [a], dest null and log null, so the message reads " -dest -LOG_File".
		if ((inSource == null) || (inLogFile == null) || inLogFile.isEmpty()) {
			String param = "";
			if (inSource == null) {
				param += " " + PARAM_NAME_SOURCE;
			}
			if (inDest == null) {
				param += " " + PARAM_NAME_DEST;
			}
			if (inLogFile == null) {
				param += " " + PARAM_NAME_LOG_FILE;
			}
			throw new SignerException(ErrorCode.MISSING_PARAM, param, new Exception("missing param: " + param));
		}
		setDest(inDest);
		setSourceFiles(inSource);
		// A null or empty URL leaves webServiceURL untouched; a malformed one is logged and set to
		// null without failing the call.
		if (inWSURL != null && !inWSURL.equals("")) {
			try {
				webServiceURL = new URL(inWSURL);
			} catch (MalformedURLException e) {
				LOG.error(e, e);
				webServiceURL = null;
			}
		}
		// Policy and folder type names must match a constant exactly, because valueOf is
		// case-sensitive; null keeps the current value and an unknown name becomes ILLEGAL_PARAM.
		if (inProcessPolicy != null) {
			try {
				processPolicy = ProcessPolicy.valueOf(inProcessPolicy);
			} catch (Exception ex) {
				throw new SignerException(ErrorCode.ILLEGAL_PARAM, inProcessPolicy, new Exception("unknown process policy " + inProcessPolicy));
			}
		}
		if (inTargetFolderType != null) {
			try {
				targetFolderType = TargetFolderType.valueOf(inTargetFolderType);
			} catch (Exception ex) {
				throw new SignerException(ErrorCode.ILLEGAL_PARAM, inTargetFolderType, new Exception("unknown target folder type " + inTargetFolderType));
			}
		}
		extractZipArchiv = inExtractZipfile;
		dest = inDest;
		logFileName = inLogFile;
		// A null serial number is stored as an empty string.
		certificateSerialNr = (inSerialnumber != null) ? inSerialnumber : "";
		licenceFileName = inLicenceFile;
		// Each load call follows the assignment of its file-name field.
		loadLicenceXML();
		configurationFileName = inConfigurationFile;
		loadConfigurationXML();
		setDecryptionType(inDecryptionType);
		setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
		setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
	}

	public BooleanTriState isExtractZipArchiv() {
		return extractZipArchiv;
	}

	public void setExtractZipArchiv(BooleanTriState extractZipArchiv) {
		this.extractZipArchiv = extractZipArchiv;
	}

	/**
	 * Never returns null; an unset serial number reads as an empty string.
	 */
	public String getCertificateID() {
		return (certificateSerialNr != null) ? certificateSerialNr : "";
	}

	public DecryptionType getDecryptionType() {
		return decryptionType;
	}

	/**
	 * Matches the text against DecryptionType constant names ignoring case, so certificate selects
	 * CERTIFICATE. Null or an unknown name matches nothing and throws ILLEGAL_PARAM, leaving the
	 * previous type in place.
	 */
	public void setDecryptionType(String decryptionType) throws SignerException {
		for (DecryptionType type : DecryptionType.values()) {
			if (type.name().equalsIgnoreCase(decryptionType)) {
				this.decryptionType = type;
				return;
			}
		}
		throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + decryptionType, new Exception("Illegal Param"));
	}

	@Override
	public String toString() {
		// Lists the required settings first, then the optional ones, one name = value line each;
		// this is the text printed for -v.
		StringBuilder result = new StringBuilder();
		result.append(DecryptParams.PARAM_NAME_SOURCE + " = " + source + "\n");
		result.append(DecryptParams.PARAM_NAME_LOG_FILE + " = " + logFileName + "\n");
		result.append("Optional:" + "\n");
		result.append(DecryptParams.PARAM_NAME_DEST + " = " + dest + "\n");
		result.append(DecryptParams.PARAM_NAME_EXTRACT_ZIP_ARCHIV + " = " + isExtractZipArchiv() + "\n");
		result.append("-licenceFile" + " = " + licenceFileName + "\n");
		result.append("-webserviceURL" + " = " + webServiceURL + "\n");
		result.append(PARAM_TARGET_FOLDER_TYPE + " = " + targetFolderType + "\n");
		result.append("-processPolicy" + " = " + processPolicy + "\n");
		result.append(DecryptParams.PARAM_NAME_DECRYPTION_TYPE + " = " + decryptionType + "\n");
		result.append("-maxGetWebserviceRetryCount" + " = " + maxGetWebserviceRetryCount + "\n");
		result.append("-maxStartSignerRetryCount" + " = " + maxStartSignerRetryCount + "\n");
		result.append("-configuration" + " = " + configurationFileName + "\n");

		return result.toString();
	}
	
}
