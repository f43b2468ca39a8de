/*
 * Holds the validated settings for an encrypt run and builds them from command-line flags or from
 * explicit values. Each constructor funnels into setParams, which checks the required source and
 * log file, converts strings to the enums ProcessPolicy, TargetFolderType and EncryptionType, and
 * loads the licence and configuration XML. The command-line constructor walks the arguments in
 * pairs, collects repeatable flags such as -source and -serialnumber into lists, and sets the
 * serial numbers only after setParams. Encrypt reads these values through getters to fill an
 * EncryptRequest.
 */
package de.dalrefen.ecard.client.integrated.encrypt;

import de.dalrefen.ecard.client.integrated.AbstractIntegratedParams;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.client.BooleanTriState;
import de.dalrefen.ecard.client.webservice.client.EncryptionType;
import de.dalrefen.ecard.client.webservice.client.ProcessPolicy;
import de.dalrefen.ecard.client.webservice.client.TargetFolderType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class EncryptParams extends AbstractIntegratedParams {

  @SuppressWarnings("FieldNameHidesFieldInSuperclass")
  private static final Logger LOG = LogManager.getLogger(EncryptParams.class);
  /**
   * targetFolderType
   */
  public static final String PARAM_TARGET_FOLDER_TYPE = "-targetFolderType";
  /**
   * Parameter Logfile
   */
  public static final String PARAM_NAME_LOG_FILE = "-LOG_File";
  /**
   * Parameter Source
   */
  public static final String PARAM_NAME_SOURCE = "-source";
  /**
   * Parameter Dest
   */
  public static final String PARAM_NAME_DEST = "-dest";
  /**
   * Parameter createZipArchivBeforeEncrypt
   */
  public static final String PARAM_NAME_CREATE_ZIP_ARCHIV_BEFORE_ENCRYPT = "-createZipArchivBeforeEncrypt";

  public static final String PARAM_NAME_ENCRYPTION_TYPE = "-encryptionType";

  public static final String PARAM_NAME_SERIALNUMBERS = "-serialnumber";

  /**
   * die SerialNumbers zum Verschlüsseln
   */
  private List<String> serialNumbers;

  /**
   * an Stelle von true, false
   */
  private BooleanTriState createZipArchivBeforeEncrypt = BooleanTriState.YES;

  /**
   * mit Zertifikat oder mit Passwort verschlüsseln
   */
  private EncryptionType encryptionType = EncryptionType.CERTIFICATE;

  /**
   * Konstruktor aus dem CommnanLine. darin wird aus den komissch gefüllten Params ein typisierter
   * Objekte
   *
   * @param args
   * @throws SignerException
   */
  public EncryptParams(String[] args) throws SignerException {
    // Local variables collect the flag values so that validation happens once, in setParams, after
    // all arguments have been read.
    List<String> aArgSource = new ArrayList<>();
    String aArgDest = null;
    String aArgLOGFile = null;
    String aArgWSURL = null;
    String aArgProcessPolicy = null;
    String aArgTargetFolderType = null;
    List<String> aArgSerialnumbers = new ArrayList<>();
    BooleanTriState aArgCreateZipArchiv = BooleanTriState.USE_DEFAULT;
    // use default encryptionType
    String aArgEncryptionType = encryptionType.name();
    boolean verbose = false;
    String aArgLicenceFile = null;
    int aArgMaxStartSignerRetryCount = 100;
    int aArgMaxGetWebserviceRetryCount = 200;
    String aArgConfigurationFile = null;
    // Each value flag advances i past its value before reading it, so the loop's own i++ moves to
    // the next flag. For example, {"-source","a.txt","-dest","out"}: i=0 matches -source, i
    // becomes 1 and "a.txt" is added, then the next pass starts at i=2.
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
      } else if (args[i].equals(PARAM_NAME_CREATE_ZIP_ARCHIV_BEFORE_ENCRYPT)) {
        ++i;
        // The value is upper-cased before valueOf, so "yes" becomes YES. An unknown word throws
        // IllegalArgumentException rather than SignerException.
        aArgCreateZipArchiv = BooleanTriState.valueOf(fetchNextParam(args, i).toUpperCase());
      } else if (args[i].equals("-webserviceURL")) {
        ++i;
        aArgWSURL = fetchNextParam(args, i);
      } else if (args[i].equals("-licenceFile")) {
        ++i;
        aArgLicenceFile = fetchNextParam(args, i);
      } else if (args[i].equals("-configuration")) {
        ++i;
        aArgConfigurationFile = fetchNextParam(args, i);
      } else if (args[i].equals(PARAM_NAME_SERIALNUMBERS)) {
        ++i;
        aArgSerialnumbers.add(fetchNextParam(args, i));
      } else if (args[i].equals("-processPolicy")) {
        ++i;
        aArgProcessPolicy = fetchNextParam(args, i);
      } else if (args[i].equals(PARAM_TARGET_FOLDER_TYPE)) {
        ++i;
        aArgTargetFolderType = fetchNextParam(args, i);
      } else if (args[i].equals("-maxGetWebserviceRetryCount")) {
        ++i;
        // Integer.parseInt throws NumberFormatException on a non-numeric value, and run does not
        // catch that exception.
        aArgMaxGetWebserviceRetryCount = Integer.parseInt(fetchNextParam(args, i));
      } else if (args[i].equals("-maxStartSignerRetryCount")) {
        ++i;
        aArgMaxStartSignerRetryCount = Integer.parseInt(fetchNextParam(args, i));
      } else if (args[i].equals(PARAM_NAME_ENCRYPTION_TYPE)) {
        ++i;
        aArgEncryptionType = fetchNextParam(args, i);
      } else if (args[i].equals("-version")) {
        System.out.println("  Versionsnummer : 10.11.1");
      } else if (args[i].equals("-v")) {
        verbose = true;
      } else if (args[i].equals("-help")) {
        System.out.println(
                "Usage: Encrypt " //NOI18N
                + " [-source [ dirPath | filePath | fileURL] ] " //NOI18N
                + "[-LOG_File exampleEncrypt.log ] " //NOI18N
                + " [-dest dirPath]" //NOI18N
                + " [-createZipArchivBeforeEncrypt [ yes | no ] ] [-licenceFile filePath ] [-configuration filePath]" //NOI18N
                + " [-processPolicy [ firstStep | skipCompletedStep | lastStep | runProcess ] ]" // NOI18N
                + " [-targetFolderType [ sameAsSourceFolder | oneSpecial ] ]" // NOI18N
                + " [-maxGetWebserviceRetryCount [ number (default 200) ] ]" // NOI18N
                + " [-maxStartSignerRetryCount [ number (default 200) ] ]" // NOI18N
                + " [-encryptionType [ certificate | password ] ]" //NOI18N
        );
        ErrorCode.printHelp(System.out);
      } else {
        // Any argument that is not a known flag, including a stray value, aborts parsing with
        // ILLEGAL_PARAM.
        throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + args[i], new Exception("Illegal Param : " + args[i])); //NOI18N
      }
    }
    setParams(aArgSource, aArgDest, aArgLOGFile, aArgCreateZipArchiv, aArgWSURL, aArgLicenceFile,
            aArgProcessPolicy, aArgTargetFolderType, aArgMaxGetWebserviceRetryCount, aArgMaxStartSignerRetryCount,
            aArgConfigurationFile, aArgEncryptionType);
    // Serial numbers are set here and not in setParams, so only this constructor fills them.
    setSerialNumbers(aArgSerialnumbers);
    if (verbose) {
      // The verbose dump is printed after all values are set, so it shows the converted enums.
      System.out.println(toString());
    }

  }

  public EncryptParams(List<String> inSource, String inLogFile) throws SignerException {
    // Omitted settings are taken from the object's current getter values and field defaults. The
    // empty web service URL leaves webServiceURL unset.
    setParams(inSource, getDest(), inLogFile, isCreateZipArchivBeforeEncrypt(), "", getLicenceXML(),
            getProcessPolicy().toString(), getTargetFolderType().toString(), getMaxGetWebserviceRetryCount(),
            getMaxStartSignerRetryCount(), getConfigurationXML(), encryptionType.name());
  }

  /**
   * This constructor takes the target folder type before the process policy, while setParams takes
   * them in the opposite order; the call below passes them by name.
   */
  public EncryptParams(List<String> inSource, String inDest, String inLogFile,
          BooleanTriState inCreateZipArchiv, String inWSURL, String inLicenceFile, String inTargetFolderType,
          String inProcessPolicy, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount,
          String inConfigurationFile, String inEncryptionType) throws SignerException {
    setParams(
            inSource, inDest, inLogFile, inCreateZipArchiv, inWSURL, inLicenceFile, inProcessPolicy,
            inTargetFolderType, inMaxGetWebserviceRetryCount, inMaxStartSignerRetryCount,
            inConfigurationFile, inEncryptionType);
  }

  private void setParams(List<String> inSource, String inDest, String inLogFile,
          BooleanTriState inCreateZipArchiv, String inWSURL, String inLicenceFile, String inProcessPolicy,
          String inTargetFolderType, int inMaxGetWebserviceRetryCount, int inMaxStartSignerRetryCount,
          String inConfigurationFile, String inEncryptionType) throws SignerException {

    // A null source, or a null or empty log file, aborts with MISSING_PARAM. The message names
    // each null value and also lists -dest when it is null, although a null dest alone does not
    // trigger the error. An empty log file name throws without being named in the message.
    if (inSource == null || inLogFile == null || inLogFile.isEmpty()) {
      String param = "";
      if (inSource == null) {
        param += " " + PARAM_NAME_SOURCE; //NOI18N
      }
      if (inDest == null) {
        param += " " + PARAM_NAME_DEST; //NOI18N
      }

      if (inLogFile == null) {
        param += " " + PARAM_NAME_LOG_FILE; //NOI18N
      }
      throw new SignerException(ErrorCode.MISSING_PARAM, param, new Exception("missing param: " + param));
    } else {
      setDest(inDest);
      setSourceFiles(inSource);
      // A null or empty URL leaves webServiceURL unchanged. A malformed URL is logged and leaves
      // it null instead of failing.
      if (inWSURL != null && !inWSURL.equals("")) { // NOI18N
        try {
          webServiceURL = new URL(inWSURL);
        } catch (MalformedURLException e) {
          LOG.error(e, e);
          webServiceURL = null;
        }
      }
      if (inProcessPolicy != null) {
        try {
          // valueOf needs the exact enum constant name, unlike encryption type, which is matched
          // ignoring case.
          processPolicy = ProcessPolicy.valueOf(inProcessPolicy);
        } catch (Exception ex) {
          throw new SignerException(ErrorCode.ILLEGAL_PARAM, inProcessPolicy, new Exception("unknown process policy " + inProcessPolicy)); //NOI18N
        }
      }
      if (inTargetFolderType != null) {
        try {
          targetFolderType = TargetFolderType.valueOf(inTargetFolderType);
        } catch (Exception ex) {
          throw new SignerException(ErrorCode.ILLEGAL_PARAM, inTargetFolderType, new Exception("unknown target folder type " + inTargetFolderType)); //NOI18N
        }
      }
      // This overwrites the YES field default, so a command line without the flag yields
      // USE_DEFAULT.
      createZipArchivBeforeEncrypt = inCreateZipArchiv;
      setEncryptionType(inEncryptionType);

      dest = inDest;
      logFileName = inLogFile;
      licenceFileName = inLicenceFile;
      // Both file names must be assigned before their load calls, which read the names from these
      // fields.
      loadLicenceXML();
      configurationFileName = inConfigurationFile;
      loadConfigurationXML();
      setMaxGetWebserviceRetryCount(inMaxGetWebserviceRetryCount);
      setMaxStartSignerRetryCount(inMaxStartSignerRetryCount);
    }
  }

  /**
   * @param createZipArchivBeforeEncrypt the createZipArchivBeforeEncrypt to set
   */
  public void setCreateZipArchivBeforeEncrypt(BooleanTriState createZipArchivBeforeEncrypt) {
    this.createZipArchivBeforeEncrypt = createZipArchivBeforeEncrypt;
  }

  /**
   * @return the createZipArchivBeforeEncrypt
   */
  public BooleanTriState isCreateZipArchivBeforeEncrypt() {
    return createZipArchivBeforeEncrypt;
  }

  /**
   * @return the serialNumbers
   */
  public List<String> getSerialNumbers() {
    // Lazy creation means callers never receive null, and additions go into the stored list.
    if (serialNumbers == null) {
      serialNumbers = new ArrayList<>();
    }
    return serialNumbers;
  }

  /**
   * @param serialNumbers the serialNumbers to set
   */
  public void setSerialNumbers(List<String> serialNumbers) {
    // The given list is stored as is, so later changes by the caller are visible here.
    this.serialNumbers = serialNumbers;
  }

  /**
   * @return the encryptionType
   */
  public EncryptionType getEncryptionType() {
    return encryptionType;
  }

  /**
   * @param encryptionType the encryptionType to set
   */
  public void setEncryptionType(String encryptionType) throws SignerException {
    // Names are compared ignoring case, so "password" and "PASSWORD" both match. A null or unknown
    // name matches nothing and throws ILLEGAL_PARAM.
    for (EncryptionType type : EncryptionType.values()) {
      if (type.name().equalsIgnoreCase(encryptionType)) {
        this.encryptionType = type;
        return;
      }
    }
    throw new SignerException(ErrorCode.ILLEGAL_PARAM, "unknown parameter " + encryptionType, new Exception("Illegal Param")); //NOI18N
  }

  @Override
  public String toString() {
    // Only source, dest, log file, the zip flag, web service URL, licence file, configuration and
    // encryption type are listed. Serial numbers, process policy, target folder type and retry
    // counts are left out.
    StringBuilder result = new StringBuilder();
    result.append(PARAM_NAME_SOURCE).append(" = ").append(source).append("\n");
    result.append(PARAM_NAME_DEST).append(" = ").append(dest).append("\n");
    result.append(PARAM_NAME_LOG_FILE).append(" = ").append(logFileName).append("\n");
    // optional nicht gesetzt
    result.append("Optional\n");
    // optinal mit Default
    result.append(PARAM_NAME_CREATE_ZIP_ARCHIV_BEFORE_ENCRYPT).append(" = ").append(isCreateZipArchivBeforeEncrypt()).append("\n");
    // An unset URL is printed as "null".
    result.append("-webserviceURL").append(" = ").append(webServiceURL).append("\n");
    result.append("-licenceFile").append(" = ").append(licenceFileName).append("\n");
    result.append("-configuration").append(" = ").append(configurationFileName).append("\n");
    result.append(PARAM_NAME_ENCRYPTION_TYPE).append(" = ").append(encryptionType).append("\n");
    return result.toString();
  }

}
