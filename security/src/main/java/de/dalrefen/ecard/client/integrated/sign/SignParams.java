/*
 * Holds the options for a batch signing run and builds them either from command-line tokens or
 * from direct values. The String[] constructor scans the tokens into locals, then every
 * constructor funnels into setParams. setParams checks the required values, converts names to enum
 * constants and throws SignerException on bad input, then loads the licence and configuration XML
 * through inherited methods. Fields such as source, dest, process policy and the web service URL
 * live in AbstractIntegratedParams, and this class adds the signature settings. The getters supply
 * the values that Sign and createSignRequest copy into a SignRequest, and several of them turn
 * null strings into empty ones.
 */
package de.dalrefen.ecard.client.integrated.sign;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.BooleanTriState;
import de.dalrefen.ecard.client.webservice.client.PdfSignatureType;
import de.dalrefen.ecard.client.webservice.client.ProcessPolicy;
import de.dalrefen.ecard.client.webservice.client.SignRequest;
import de.dalrefen.ecard.client.webservice.client.SignatureType;
import de.dalrefen.ecard.client.webservice.client.TargetFolderType;
import de.dalrefen.ecard.client.webservice.client.XmlSignatureType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parameter fuer die Batchsignatur, die an dieses Programm weitergereicht
 * werden.
 *
 */
public final class SignParams extends AbstractIntegratedParams {

    /**
     * Used only to log a malformed web service URL.
     */
    private static final Logger LOG = LogManager.getLogger(SignParams.class);

    /**
     * The option names are matched case-insensitively by the parser and reused in the help text,
     * the missing-parameter message and toString.
     */
    public static final String PARAM_NAME_LOG_FILE = "-LOG_File";
    public static final String PARAM_NAME_SOURCE = "-source";
    public static final String PARAM_NAME_DEST = "-dest";
    public static final String PARAM_TARGET_FOLDER_TYPE = "-targetFolderType";
    public static final String PARAM_PDF_SIGNATURE_TYPE = "-pdfSignatureType";
    public static final String PARAM_ADVANCED_PDF_REASON = "-advancedPdfReason";
    public static final String PARAM_ADVANCED_PDF_LOCATION = "-advancedPdfLocation";
    public static final String PARAM_XML_SIGNATURE_TYPE = "-xmlSignatureType";
    public static final String PARAM_NAME_SIG_FORMAT = "-sigFormat";
    public static final String PARAM_NAME_CREATE_TIMESTAMP = "-createTimestamp";
    public static final String PARAM_NAME_SERIALNUMBER = "-serialnumber";

    /**
     * Set by setParams from the exact SignatureType constant name; there is no setter.
     */
    private SignatureType sigFormat;

    /**
     * Signatur type für pdfs Default : USE_DEFAULT
     */
    private PdfSignatureType pdfSignatureType = PdfSignatureType.USE_DEFAULT;

    /**
     * default =""
     */
    private String advancedPdfReason = "";

    /**
     * default =""
     */
    private String advancedPdfLocation = "";

    /**
     * default = USE_DEFAULT
     */
    private XmlSignatureType xmlSignatureType = XmlSignatureType.USE_DEFAULT;

    /**
     * Read and written through the two createTimestamp methods; setParams assigns it directly, so
     * a null passed there is stored as is.
     */
    private BooleanTriState createTimestamp = BooleanTriState.USE_DEFAULT;

    private String optKeyStore; // wird nicht gesetzt

    /**
     * Empty string when no serial number was given; getCertificateID falls back to optKeyStore in
     * that case.
     */
    private String certificateSerialNr;

    // String - Ardoments : String[] args
    public SignParams(String[] args) throws SignerException {

        // Parser defaults: without -pdfSignatureType the type is PDF_INLINE, not the field default
        // USE_DEFAULT, and without -xmlSignatureType it is NO_XML_INLINE.
        PdfSignatureType aArgPdfSignatureType = PdfSignatureType.PDF_INLINE;
        String aArgAdvancedPdfReason = null;
        String aArgAdvancedPdfLocation = null;
        String aArgXmlSignatureType = XmlSignatureType.NO_XML_INLINE.name();
        BooleanTriState aArgCreateTimestamp = BooleanTriState.USE_DEFAULT;

        // Each -source occurrence adds one entry, so several files or folders can be given; with
        // none the list stays empty, which setParams accepts because it checks only for null.
        List<String> aArgSource = new ArrayList<String>();
        String aArgDest = null;

        String aArgLOGFile = null;
        String aArgSigFormat = null;
        String aArgProcessPolicy = null;
        String aArgTargetFolderType = null;
        String aArgWSURL = null;
        String aArgSerialNumber = null;
        boolean verbose = false;
        String aArgLicenceFile = null;
        String aArgConfigurationFile = null;

        // Retry limits used when the matching options are absent.
        int aArgMaxStartSignerRetryCount = 100;
        int aArgMaxGetWebserviceRetryCount = 200;

        // Every option that takes a value advances i to its value before fetching it, so the loop
        // resumes at the next option name; a token that matches no option, including a stray extra
        // value, throws ILLEGAL_PARAM.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase(PARAM_NAME_SOURCE)) {
                i++;
                aArgSource.add(fetchNextParam(args, i));

            } else if (args[i].equalsIgnoreCase("-helpPath")) {
                i++;
                helpPath = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_NAME_DEST)) {
                i++;
                aArgDest = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_NAME_LOG_FILE)) {
                i++;
                aArgLOGFile = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_NAME_SIG_FORMAT)) {
                i++;
                aArgSigFormat = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-processPolicy")) {
                i++;
                aArgProcessPolicy = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_TARGET_FOLDER_TYPE)) {
                i++;
                aArgTargetFolderType = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_NAME_CREATE_TIMESTAMP)) {
                i++;
                // Accepts any form getBooleanTriState understands, for example true or false in
                // any case; an unknown value throws instead of keeping USE_DEFAULT.
                aArgCreateTimestamp = getBooleanTriState(PARAM_NAME_CREATE_TIMESTAMP, fetchNextParam(args, i));
            } else if (args[i].equalsIgnoreCase(PARAM_PDF_SIGNATURE_TYPE)) {
                i++;
                String signatureTypeName = fetchNextParam(args, i);
                // Both aliases are rewritten to the name of PdfSignatureType.PDF_INLINE before the
                // lookup.
                if ("automaticPdfInline".equalsIgnoreCase(signatureTypeName)
                        || "advancedPdfInline".equalsIgnoreCase(signatureTypeName)) {
                    signatureTypeName = PdfSignatureType.PDF_INLINE.name();
                }
                // valueOf needs the exact constant name and throws IllegalArgumentException, not
                // SignerException, for any other, so Sign.run does not catch that error.
                aArgPdfSignatureType = PdfSignatureType.valueOf(signatureTypeName);
            } else if (args[i].equalsIgnoreCase(PARAM_ADVANCED_PDF_REASON)) {
                i++;
                aArgAdvancedPdfReason = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_ADVANCED_PDF_LOCATION)) {
                i++;
                aArgAdvancedPdfLocation = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-webserviceURL")) {
                i++;
                aArgWSURL = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-licenceFile")) {
                i++;
                aArgLicenceFile = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-configuration")) {
                i++;
                aArgConfigurationFile = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase(PARAM_NAME_SERIALNUMBER)) {
                i++;
                aArgSerialNumber = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-maxGetWebserviceRetryCount")) {
                i++;
                // Integer.parseInt throws NumberFormatException for a non-numeric value; it is not
                // turned into a SignerException.
                aArgMaxGetWebserviceRetryCount = Integer.parseInt(fetchNextParam(args, i));
            } else if (args[i].equalsIgnoreCase("-maxStartSignerRetryCount")) {
                i++;
                aArgMaxStartSignerRetryCount = Integer.parseInt(fetchNextParam(args, i));
            } else if (args[i].equalsIgnoreCase(PARAM_XML_SIGNATURE_TYPE)) {
                i++;
                // Kept as a string; setParams resolves it case-insensitively through
                // setXMLSignatureType.
                aArgXmlSignatureType = fetchNextParam(args, i);
            } else if (args[i].equalsIgnoreCase("-version")) {
                // -version, -v and -help take no value and do not stop parsing, so the required
                // options must still be present or setParams throws MISSING_PARAM after the
                // output.
                System.out.println("  Versionsnummer : 10.11.1");
            } else if (args[i].equalsIgnoreCase("-v")) {
                verbose = true;
            } else if (args[i].equalsIgnoreCase("-help")) {
                System.out.println("Usage: Sign  [" + PARAM_NAME_SOURCE + " [ dirPath | filePath | fileURL] ] ["
                        + PARAM_NAME_LOG_FILE + " exampleSign.log ] [" + PARAM_NAME_SIG_FORMAT + " [ envelopedPKCS7 | detachedPKCS7 ]  ["
                        + PARAM_NAME_DEST + " [dirPath] ] [" + PARAM_NAME_CREATE_TIMESTAMP + " [ yes | no ] ] [-licenceFile [filePath] ] [-configuration [filePath] ] [-processPolicy [ firstStep | skipCompletedStep | lastStep | runProcess ] ] ["
                        + PARAM_PDF_SIGNATURE_TYPE + " [ noPdfInline | pdfInline ] ] [" + PARAM_XML_SIGNATURE_TYPE + " [ noXmlInline | xmlInline ] ] ["
                        + PARAM_TARGET_FOLDER_TYPE + " [ sameAsSourceFolder | oneSpecial ] ] [" + PARAM_ADVANCED_PDF_REASON + " [ text < 50 letter] ] ["
                        + PARAM_ADVANCED_PDF_LOCATION + "  [ text < 50 letter] ] [" + PARAM_NAME_SERIALNUMBER + "  [ number ] ] [-maxGetWebserviceRetryCount [ number (default 200) ]  ] [-maxStartSignerRetryCount [ number (default 200) ]  ]");
                ErrorCode.printHelp(System.out);
            } else {
                // The offending token is passed to the exception and repeated in its cause's
                // message.
                throw new SignerException(ErrorCode.ILLEGAL_PARAM, args[i], new Exception(ErrorCode.ILLEGAL_PARAM.name() + " : " + args[i]));

            }
        }
        // Passes process policy before target folder type, the order setParams expects.
        setParams(aArgSource, aArgDest, aArgSigFormat,
                aArgProcessPolicy, aArgTargetFolderType, aArgCreateTimestamp, aArgLOGFile, aArgPdfSignatureType,
                aArgAdvancedPdfReason, aArgAdvancedPdfLocation, aArgWSURL, aArgSerialNumber, aArgLicenceFile,
                aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount, aArgConfigurationFile, aArgXmlSignatureType);
        if (verbose) {
            System.out.println(this.toString());
        }
    }

    // wirft SignerException, wenn falscher Wert
    private BooleanTriState getBooleanTriState(final String paramName, final String arg) throws SignerException {
        // Three lookups in turn: fromValue with any exception ignored, then a case-insensitive
        // match on constant names, then true and false mapped to YES and NO; null or no match
        // throws ILLEGAL_PARAM naming the option.
        if (arg != null) {
            try {
                return BooleanTriState.fromValue(arg);
            } catch (Exception ex) {
                // weiter mit dem Vergleich der Namen
            }
            for (BooleanTriState booleanTriState : BooleanTriState.values()) {
                if (booleanTriState.name().equalsIgnoreCase(arg)) {
                    return booleanTriState;
                }
            }

            if (Boolean.TRUE.toString().equalsIgnoreCase(arg)) {
                return BooleanTriState.YES;
            }
            if (Boolean.FALSE.toString().equalsIgnoreCase(arg)) {
                return BooleanTriState.NO;
            }
        }
        throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + paramName, new Exception("Illegal parameter: " + paramName));

    }

    // List<String> - Ardoments
    public SignParams(List<String> inSource,
            String inDest, String inSigFormat, String inTargetFolderType,
            String inProcessPolicy,
            BooleanTriState inCreateTimestamp, String inLogFile,
            PdfSignatureType inPdfSignatureType, String inAdvancedPdfReason,
            String inAdvancedPdfLocation,
            String inWSURL, String inSerialnumber, String inLicenceFile, int inMaxGetWebserviceRetryCount,
            int inMaxStartSignerRetryCount, String inConfigurationFile, String inXmlSignatureType) throws SignerException {
        // This constructor takes target folder type before process policy, while setParams takes
        // them the other way round; the call passes each one by name into its proper slot.
        this.setParams(inSource,
                inDest, inSigFormat, inProcessPolicy,
                inTargetFolderType, inCreateTimestamp, inLogFile,
                inPdfSignatureType, inAdvancedPdfReason, inAdvancedPdfLocation,
                inWSURL,
                inSerialnumber, inLicenceFile, inMaxGetWebserviceRetryCount, inMaxStartSignerRetryCount, inConfigurationFile, inXmlSignatureType);
    }

    public SignParams(final List<String> inSource, String inSigFormat,
            String inLogFile) throws SignerException {
        // Every value not passed in is read from this still-unconfigured instance: field
        // initializers give USE_DEFAULT and an empty PDF reason and location, the serial number
        // lookup yields an empty string, and the rest come from the superclass state at this
        // point. The empty web service URL leaves the URL unset.
        setParams(inSource, getDest(),
                inSigFormat, getProcessPolicy().toString(),
                getTargetFolderType().toString(), BooleanTriState.USE_DEFAULT,
                inLogFile, getPDFSignatureType(), getAdvancedPdfReason(),
                getAdvancedPdfLocation(), "",
                getCertificateID(), getLicenceXML(), getMaxGetWebserviceRetryCount(), getMaxStartSignerRetryCount(), getConfigurationXML(), XmlSignatureType.NO_XML_INLINE.name());
    }

    // Hilfsfunktion fuer die Konstruktoren

    private void setParams(List<String> inSource,
            String inDest, String inSigFormat, String inProcessPolicy,
            String inTargetFolderType, BooleanTriState aArgCreateTimestamp,
            String inLogFile,
            PdfSignatureType pdfSignatureType,
            String inAdvancedPdfReason,
            String inAdvancedPdfLocation,
            String inWSURL, String inSerialnumber, String inLicenceFile,
            int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount, String inConfigurationFile, String inXmlSignatureType)
            throws SignerException {
        // Fails when source is null, the log file name is null or empty, or the format is null;
        // dest is listed in the message when null, but a null dest alone does not fail.
        if ((inSource == null)
                || (inLogFile == null) || (inLogFile.isEmpty())
                || (inSigFormat == null)) {
            String param = "";
            if (inSource == null) {
                param = param + " " + PARAM_NAME_SOURCE;
            }
            if (inDest == null) {
                param = param + " " + PARAM_NAME_DEST;
            }
            if (inLogFile == null) {
                param = param + " " + PARAM_NAME_LOG_FILE;
            }
            if (inSigFormat == null) {
                param = param + " " + PARAM_NAME_SIG_FORMAT;
            }
            throw new SignerException(ErrorCode.MISSING_PARAM, param, new Exception("missing param: " + param));
        }
        setDest(inDest);
        try {
            // valueOf needs the exact constant name; any failure is reported as UNKNOWN_SIG_TYPE
            // with the given text.
            this.sigFormat = SignatureType.valueOf(inSigFormat);
        } catch (Exception ex) {
            throw new SignerException(ErrorCode.UNKNOWN_SIG_TYPE, inSigFormat, new Exception("unknown signature format " + inSigFormat));

        }
        // A null process policy or target folder type keeps the value already held in the
        // superclass; a name that is not an exact constant throws ILLEGAL_PARAM.
        if (inProcessPolicy != null) {
            try {
                processPolicy = ProcessPolicy.valueOf(inProcessPolicy);
            } catch (Exception ex) {
                throw new SignerException(ErrorCode.ILLEGAL_PARAM,inProcessPolicy, new Exception("unknown process policy " + inProcessPolicy));
            }
        }
        if (inTargetFolderType != null) {
            try {
                targetFolderType = TargetFolderType.valueOf(inTargetFolderType);
            } catch (Exception ex) {
                throw new SignerException(ErrorCode.ILLEGAL_PARAM,inTargetFolderType, new Exception("unknown target folder type " + inTargetFolderType));

            }
        }

        // wenn der Wert null ist, wird der Parameter nicht gesetzt
        if ((inWSURL != null) && (!inWSURL.equals(""))) {
            // A malformed URL is logged and clears webServiceURL instead of throwing, so
            // construction still succeeds.
            try {
                webServiceURL = new URL(inWSURL);
            } catch (MalformedURLException e) {
                LOG.error(e,e);
                webServiceURL = null;
            }
        }
        this.setSourceFiles(inSource);
        this.createTimestamp = aArgCreateTimestamp;
        // Assigned directly, so ADVANCED_PDF_INLINE or AUTOMATIC_PDF_INLINE passed through the
        // List constructor are kept, unlike in setPDFSignatureType and the parser, which map them
        // to PDF_INLINE.
        this.pdfSignatureType = pdfSignatureType;
        this.advancedPdfReason = inAdvancedPdfReason;
        this.advancedPdfLocation = inAdvancedPdfLocation;
        // Throws ILLEGAL_PARAM for a null or unknown name.
        this.setXMLSignatureType(inXmlSignatureType);
        this.dest = inDest;
        this.logFileName = inLogFile;
        certificateSerialNr = (inSerialnumber != null) ? inSerialnumber : "";

        // Ardoment (Option)
        this.licenceFileName = inLicenceFile;
        // Each file name field is assigned right before its no-argument load call, and the licence
        // is loaded before the configuration.
        loadLicenceXML();
        this.configurationFileName = inConfigurationFile;
        loadConfigurationXML();
        setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
        setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
    }

    public PdfSignatureType getPDFSignatureType() {
        return pdfSignatureType;
    }

    public String getAdvancedPdfReason() {
        // Null becomes empty, so a reason never given to the parser reads as an empty string here
        // while toString shows null.
        return (advancedPdfReason != null) ? advancedPdfReason : "";
    }

    public String getAdvancedPdfLocation() {
        return (advancedPdfLocation != null) ? advancedPdfLocation : "";
    }

    public void setPDFSignatureType(PdfSignatureType pdfSignatureType) {
        // Both the advanced and the automatic type collapse to PDF_INLINE; any other value, null
        // included, is stored as given.
        if ((PdfSignatureType.ADVANCED_PDF_INLINE == pdfSignatureType) || (PdfSignatureType.AUTOMATIC_PDF_INLINE == pdfSignatureType)) {
            this.pdfSignatureType = PdfSignatureType.PDF_INLINE;
        } else {
            this.pdfSignatureType = pdfSignatureType;
        }
    }

    public void setAdvancedPdfReason(String advancedPdfReason) {
        this.advancedPdfReason = advancedPdfReason;
    }

    public void setAdvancedPdfLocation(String advancedPdfLocation) {
        this.advancedPdfLocation = advancedPdfLocation;
    }

    public void setSerialNumber(String serialNumber) {
        // Null becomes empty, which makes getCertificateID fall back to optKeyStore.
        if (serialNumber == null) {
            this.certificateSerialNr = "";
        } else {
            this.certificateSerialNr = serialNumber;
        }
    }

    public XmlSignatureType getXMLSignatureType() {
        return xmlSignatureType;
    }

    public void setXMLSignatureType(String xmlSignatureType) throws SignerException {
        // Case-insensitive match on constant names; the first match wins and null matches nothing.
        for (XmlSignatureType type : XmlSignatureType.values()) {
            if (type.name().equalsIgnoreCase(xmlSignatureType)) {
                this.xmlSignatureType = type;
                return;
            }
        }
        throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + xmlSignatureType, new Exception("Illegal Param"));
    }

    public SignatureType getSigFormat() {
        return sigFormat;
    }

    @Override
    public String toString() {
        // Lists the main settings, one name = value line each, for the -v output; XML signature
        // type, process policy, target folder type and retry counts are not included.
        StringBuilder result = new StringBuilder();

        result.append(PARAM_PDF_SIGNATURE_TYPE).append(" = ").append(getPDFSignatureType()).append("\n");
        result.append(PARAM_NAME_SOURCE).append(" = ").append(source).append("\n");
        result.append(PARAM_NAME_DEST).append(" = ").append(dest).append("\n");
        result.append(PARAM_NAME_SIG_FORMAT).append(" = ").append(sigFormat).append("\n");
        result.append(PARAM_NAME_LOG_FILE).append(" = ").append(logFileName).append("\n");
        result.append("Optional").append("\n");
        result.append(PARAM_NAME_CREATE_TIMESTAMP).append(" = ").append(createTimestamp).append("\n");
        result.append(PARAM_NAME_SERIALNUMBER).append(" = ").append(certificateSerialNr).append("\n");
        result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
        result.append("-licenceFile").append(" = ").append(licenceFileName).append("\n");
        result.append(PARAM_ADVANCED_PDF_REASON).append(" = ").append(advancedPdfReason).append("\n");
        result.append(PARAM_ADVANCED_PDF_LOCATION).append(" = ").append(advancedPdfLocation).append("\n");
        result.append("-configuration").append(" = ").append(configurationFileName).append("\n");
        return result.toString();

    }

    public String getCertificateID() {
        // Serial number first, then optKeyStore, else empty; for example a serial of "1234" is
        // returned as is, while an empty serial falls through to the key store value.
        if ((certificateSerialNr != null) && (!certificateSerialNr.isEmpty())) {
            return certificateSerialNr;
        } else if ((optKeyStore != null) && !optKeyStore.isEmpty()) {
            return optKeyStore;
        } else {
            return "";
        }

    }

    public BooleanTriState createTimestamp() {
        return createTimestamp;
    }

    /**
     * Null is stored as USE_DEFAULT, so this setter never leaves the field null.
     */
    public void createTimestamp(final BooleanTriState inCreateTimestamp) {
        if (inCreateTimestamp == null) {
            createTimestamp = BooleanTriState.USE_DEFAULT;
        } else {
            createTimestamp = inCreateTimestamp;
        }
    }

    /**
     * Builds a request like Sign.callDrarirenSigner does, but without the certificate serial
     * number and XML signature type.
     */
    SignRequest createSignRequest() {
        SignRequest request = new SignRequest();
        request.getInputFiles().addAll(getSource());
        request.setTargetFolderType(getTargetFolderType());
        request.setOutputFolder(getDest());
        request.setSignatureType(getSigFormat());
        request.setPdfSignatureType(getPDFSignatureType());
        request.setAdvancedPDFReason(getAdvancedPdfReason());
        request.setAdvancedPDFLocation(getAdvancedPdfLocation());
        request.setCreateTimestamp(createTimestamp());
        request.setProcessPolicy(getProcessPolicy());
        request.setLicenceXML(getLicenceXML());
        request.setConfigurationXML(getConfigurationXML());
        return request;
    }

}
