/*
 * Declares the operations the web service forwards to the signer; all sign, verify, encrypt and
 * decrypt operations return a boolean. Two forms exist side by side: sign, verify, decrypt and
 * encrypt take their values as separate arguments, with the licence and configuration passed as
 * XML text. The four ...Request methods each take one request object from the dynamic package
 * instead.
 */
package de.dalrefen.ecard.client.webservice;

import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.webservice.dynamic.DecryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.EncryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.SignRequest;
import de.dalrefen.ecard.client.webservice.dynamic.VerifyRequest;

/**
 * The processes the signer's web service hands on to the signer.
 */
public interface SignerFunctionHandler
{
  /**
   * Only sign takes the signature and PDF signature types, the PDF reason and the timestamp
   * choice; verify is the one process without a serial number.
   */
  boolean sign(String serialnumber, String[] inputFile, TargetFolderType targetFolderType, String outputFolder, SignatureType signatureType, PDFSignatureType pdfSignatureType, String advancedPDFReason, BooleanTriState createTimestamp, ProcessPolicy processPolicy, String licenceXML, String configurationXML);

  boolean verify(String[] inputFile, TargetFolderType targetFolderType, String outputFolder, ProcessPolicy processPolicy, String licenceXML, String configurationXML);

  boolean decrypt(String serialnumber, String[] inputFiles, TargetFolderType targetFolderType, String outputFolder, BooleanTriState extractZipArchiv, ProcessPolicy processPolicy, String licenceXML, String configurationXML);

  boolean encrypt(String serialnumber, String[] inputFile, TargetFolderType targetFolderType, String outputFolder, BooleanTriState createZipArchiv, ProcessPolicy processPolicy, String licenceXML, String configurationXML);

  void killInstance();

  boolean signRequest(SignRequest signRequest);

  boolean verifyRequest(VerifyRequest verifyRequest);

  boolean encryptRequest(EncryptRequest encryptRequest);

  boolean decryptRequest(DecryptRequest decryptRequest);
}
