/*
 * Parses and validates the command-line options of a verification run into the inherited parameter
 * fields. The array constructor walks the arguments once, collecting values into locals, then
 * hands them to setParams, which checks the required ones, converts the policy and folder type
 * strings to enums, parses the web service URL and loads the licence and configuration XML.
 * Unknown options, unknown enum names and missing required values end in SignerException. With -v
 * the resulting settings are printed through toString once parsing is done.
 */
package de.dalrefen.ecard.client.integrated.verify;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.ProcessPolicy;
import de.dalrefen.ecard.client.webservice.client.TargetFolderType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class VerifyParams extends AbstractIntegratedParams{
	
	private static final Logger LOG = LogManager.getLogger(VerifyParams.class);
			
	public static final String PARAM_NAME_LOG_FILE = "-LOG_File";

	public static final String  PARAM_NAME_SOURCE = "-source";
	public static final String PARAM_NAME_DEST = "-dest";
	public static final String PARAM_TARGET_FOLDER_TYPE = "-targetFolderType";
	
	public VerifyParams(String[] args) throws SignerException {
        List<String> aArgSource = new ArrayList<String>();
        String aArgDest = null;
		String aArgLOGFile = null;
		String aArgWSURL = null;
        String aArgLicenceFile = null;
        String aArgProcessPolicy = null;
        String aArgTargetFolderType = null;
        boolean verbose = false;
        // Retry defaults used when the matching option is absent: 100 start attempts and 200 web
        // service attempts.
        int aArgMaxStartSignerRetryCount = 100;
        int aArgMaxGetWebserviceRetryCount = 200;
        String aArgConfigurationFile = null;


        // Option values are read positionally: each value-taking flag advances i past its value
        // with ++i, so for "-source a -source b" both a and b land in the source list and the loop
        // resumes after b.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals(PARAM_NAME_SOURCE)) {
                aArgSource.add(fetchNextParam(args, ++i));
            } else if (args[i].equals("-helpPath")) {
            	helpPath = fetchNextParam(args, ++i);
            } else if (args[i].equals(PARAM_NAME_DEST)) {
                aArgDest = fetchNextParam(args, ++i);
            } else if (args[i].equals(PARAM_NAME_LOG_FILE)) {
                aArgLOGFile = fetchNextParam(args, ++i);
            } else  if (args[i].equals("-webserviceURL")) {
            	aArgWSURL = fetchNextParam(args, ++i);
            } else if (args[i].equals("-licenceFile")) {
                aArgLicenceFile = fetchNextParam(args, ++i);
            } else if (args[i].equals("-configuration")) {
	             aArgConfigurationFile = fetchNextParam(args, ++i);
            } else if (args[i].equals("-processPolicy")) {
                aArgProcessPolicy = fetchNextParam(args, ++i);
            } else if (args[i].equals(PARAM_TARGET_FOLDER_TYPE)) {
                aArgTargetFolderType = fetchNextParam(args, ++i);
            } else  if (args[i].equals("-maxGetWebserviceRetryCount")) {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException, which is
                // unchecked and passes out of the constructor as is.
                aArgMaxGetWebserviceRetryCount = Integer.parseInt(fetchNextParam(args, ++i));
             } else  if (args[i].equals("-maxStartSignerRetryCount")) {
                aArgMaxStartSignerRetryCount = Integer.parseInt(fetchNextParam(args, ++i));
            } else if (args[i].equals("-version")) {
            	// -version and -help only print; parsing continues and the remaining options are
            	// still validated and applied.
            	System.out.println("  Versionsnummer : 10.11.1");
            } else if (args[i].equals("-v")) {
            	verbose = true;
            } else
            if (args[i].equals("-help")) {
                printHelpVerifyParam();
                ErrorCode.printHelp(System.out);
            } else
            {
                // Any argument not matched above, including a value given without its flag, aborts
                // parsing with ILLEGAL_PARAM.
                throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + args[i],null);
            }
        }
         
        setParams(aArgSource, aArgDest, aArgLOGFile, aArgWSURL, aArgLicenceFile, aArgProcessPolicy, aArgTargetFolderType, aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount,
        		aArgConfigurationFile); 
        // Runs after setParams so the verbose dump shows the validated values.
        printParameter(verbose);
	}

	private void printHelpVerifyParam() {
		System.out.println("Usage: Validate  " +
	                "[-source [ dirPath | filePath | fileURL] ] " +
	                "[-source [ filePath | fileURL] ]  " +
	                "[-LOG_File exampleValidate.log  " +
	                "[-dest dirPath] " +
	                "[-licenceFile filePath ] " +
	                "[-configuration filePath] " +
                "[-processPolicy [ firstStep | skipCompletedStep | lastStep | runProcess ] ] " +
                "[-targetFolderType [ sameAsSourceFolder | oneSpecial ] ] " +
                "[-maxGetWebserviceRetryCount [ number (default 200) ]  ] " +
                "[-maxStartSignerRetryCount [ number (default 200)]  ]");
	}

	private void printParameter(boolean verbose) {
    	if (verbose) {
            System.out.println(this.toString());
        }
	}
	
	/**
	 * Builds params for a given source list and log file, taking every other setting from the
	 * inherited getters at construction time; the empty web service URL makes setParams skip URL
	 * parsing.
	 */
	public VerifyParams(List<String> inSource, String inLogFile) throws SignerException {
        setParams(inSource,  getDest(), inLogFile,  "", getLicenceXML(), getProcessPolicy().toString(), getTargetFolderType().toString(), getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount(), getConfigurationXML());
	}

	private void setParams(List<String> inSource, String inDest, String inLogFile,  String inWSURL, String inLicenceFile, String inProcessPolicy, String inTargetFolderType, final int inMaxGetWebserviceRetryCount, final int inMaxStartSignerRetryCount,
			String inConfigurationFile) throws SignerException {
		// The exception fires only for a null source list or a null or empty log file name; a null
		// dest is merely named in the message when one of those also fails. The array constructor
		// always passes a non-null list, so there the log file is the deciding check.
		if (inSource == null || inLogFile == null || inLogFile.isEmpty()) {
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
            throw new SignerException(ErrorCode.MISSING_PARAM, param,new Exception("missing param: " + param));
        	} else {
                setDest(inDest); 
        		setSourceFiles(inSource);
        		// A malformed URL is logged and left null rather than failing the run.
        		if (inWSURL != null && ! inWSURL.equals("")) {
                    try {
                        webServiceURL = new URL(inWSURL);
                    } catch (MalformedURLException e) {
                    	LOG.error(e,e);
                        webServiceURL = null;
                    }            	
                }
                if (inProcessPolicy != null) {
                	try {
                		// valueOf needs the exact enum constant name, case included; a null value
                		// keeps whatever policy the field already holds.
                		processPolicy = ProcessPolicy.valueOf(inProcessPolicy);
                	}catch (Exception ex) {
                		throw new SignerException(ErrorCode.ILLEGAL_PARAM, inProcessPolicy,new Exception("unknown process policy " + inProcessPolicy));                		
                	}
                }

                if (inTargetFolderType != null) {
                	try {
                		targetFolderType = TargetFolderType.valueOf(inTargetFolderType);
                	}catch (Exception ex) {
                		throw new SignerException(ErrorCode.ILLEGAL_PARAM, inTargetFolderType,new Exception("unknown target folder type " + inTargetFolderType));                		
                	}
                }

                dest = inDest;
        		logFileName = inLogFile;
        		licenceFileName = inLicenceFile;
        		// Each load call comes right after its file name field is assigned; keep that
        		// order when editing.
        		loadLicenceXML();
        		configurationFileName = inConfigurationFile;
        		loadConfigurationXML();
        		setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
        		setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
        	}		
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder(); 
		result.append(PARAM_NAME_SOURCE).append(" = ").append(source).append("\n");
		result.append(PARAM_NAME_DEST).append(" = ").append(dest).append("\n");
		result.append(PARAM_NAME_LOG_FILE).append(" = ").append(logFileName).append("\n");
		result.append("Optional").append("\n");
        result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
		result.append("-licenceFile").append(" = ").append(licenceFileName).append("\n");
		result.append("-configuration").append(" = ").append(configurationFileName).append("\n");
		return  result.toString();
		}
}
