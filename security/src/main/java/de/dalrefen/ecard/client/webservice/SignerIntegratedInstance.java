/*
 * Exposes the Signer's operations as an RPC-style SOAP service in the "drariren" namespace, each
 * web method delegating one-to-one to the Signer held in signerInstance. Every web method first
 * checks that field and, when it is null, returns a fixed fallback instead of delegating: state
 * none, an empty string, false, an empty list, or nothing. The file operations and the
 * request-object operations also set the Document singleton's application policy to
 * hideAfterProcess before handing over. The field can be replaced at any time through
 * setSignerInstance, and it is protected so a subclass works on the same instance.
 */
package de.dalrefen.ecard.client.webservice;

import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.model.ApplicationPolicy;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.CardReader;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.webservice.dynamic.DecryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.EncryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.SignRequest;
import de.dalrefen.ecard.client.webservice.dynamic.VerifyRequest;

import java.util.Collections;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@WebService(targetNamespace = "drariren")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class SignerIntegratedInstance implements SignerFunctionHandler
{

  private static final Logger LOG = LogManager.getLogger(SignerIntegratedInstance.class);
  /**
   * Null until a Signer is supplied via the constructor or setSignerInstance; while null, every
   * call returns its fallback.
   */
  protected Signer signerInstance;


  /**
   * Accepts null, so the service can be published before a signer exists.
   */
  public SignerIntegratedInstance(Signer signer)
  {
    this.signerInstance = signer;
  }


  /**
   * A missing signer is reported as a status with state none rather than as an error; otherwise
   * the signer's own status object is returned.
   */
  @WebMethod
  public FrameworkStatus getStatus()
  {
    LOG.info("");
    if (signerInstance == null)
    {
      LOG.warn("(Instance is null : FrameworkStatus none ");
      return new FrameworkStatus(FrameworkStatus.FrameworkState.none);
    }
    FrameworkStatus status = signerInstance.getStatus();
    LOG.debug("FrameworkStatus {}", status.getState());
    return status;
  }


  /**
   * An empty string means no signer is attached.
   */
  @WebMethod
  public String getVersion()
  {
    LOG.info("Instance getVersion...");
    if (signerInstance == null)
    {
      LOG.warn("Instance is null");
      return "";
    }
    String version = signerInstance.getVersion();
    LOG.info("Instance getVersion: {}", version);
    return version;
  }


  /**
   * Returns false both when no signer is attached and when the signer rejects the serial number,
   * so the client cannot tell the two apart.
   */
  @WebMethod
  public boolean checkCard(@WebParam(name = "serialNumber") String serialNumber)
  {
    LOG.info("checkCard...");
    if (signerInstance == null)
    {
      LOG.warn("Instance is null: checkCard wird nicht verarbeitet.");
      return false;
    }
    boolean checkCard = signerInstance.checkCard(serialNumber);
    LOG.info("checkCard done : serialNumber {} : {}", serialNumber, checkCard);
    return checkCard;
  }


  /**
   * Normalises both a missing signer and a null reader list from the signer to an empty immutable
   * list, so SOAP clients never receive null.
   */
  @WebMethod
  public List<CardReader> getAvailableCardReader()
  {
    LOG.info("get AvailableCardReader...");
    if (signerInstance == null)
    {
      LOG.warn("Instance is null : empty array");
      return Collections.emptyList();
    }

    List<CardReader> availableCardReader = signerInstance.getAvailableCardReader();
    if (availableCardReader == null)
    {
      LOG.warn("AvailableCardReader is null : empty array");
      return Collections.emptyList();
    }

    LOG.info("get AvailableCardReader done");
    return availableCardReader;
  }

  @Override
  @WebMethod
  public boolean sign(
          // Parameters
          @WebParam(name = "serialNumber") String serialnumber, @WebParam(name = "inputFiles") String[] inputFile, @WebParam(name = "targetFolderType") TargetFolderType targetFolderType, @WebParam(name = "outputFolder") String outputFolder, @WebParam(name = "signatureFormat") SignatureType signatureType, @WebParam(name = "pdfSignatureType") PDFSignatureType pdfSignatureType, @WebParam(name = "advancedPDFReason") String advancedPDFReason, @WebParam(name = "createTimestamp") BooleanTriState createTimestamp, @WebParam(name = "processPolicy") ProcessPolicy processPolicy, @WebParam(name = "licenceXML") String licenceXML, @WebParam(name = "configuration") String configurationXML)
  {
    LOG.info("start sign");
    if (signerInstance == null)
    {
      LOG.info("Instance is null : SignRequest wird nicht verarbeitet.");
      return false;
    }

    LOG.info("");
    LOG.info("*** IE service received Sign Parameter ***");

    // Document is a singleton, so the hideAfterProcess policy applies application-wide and stays
    // set after this call returns.
    Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);

    boolean sign = signerInstance.sign(serialnumber, inputFile, targetFolderType, outputFolder, signatureType, pdfSignatureType, advancedPDFReason, createTimestamp, processPolicy, licenceXML, configurationXML);
    LOG.debug("SignRequest created? {}", sign);

    return sign;
  }

  /**
   * Same pattern as sign but without a card serial number; the policy change affects the shared
   * Document for all later work too.
   */
  @Override
  @WebMethod
  public boolean verify(
          // Parameters
          @WebParam(name = "inputFiles") String[] inputFile, @WebParam(name = "targetFolderType") TargetFolderType targetFolderType, @WebParam(name = "outputFolder") String outputFolder, @WebParam(name = "processPolicy") ProcessPolicy processPolicy, @WebParam(name = "licenceXML") String licenceXML, @WebParam(name = "configuration") String configurationXML)
  {
    LOG.info("start verify");
    if (signerInstance == null)
    {
      LOG.info("Instance is null : VerifyRequest wird nicht verarbeitet.");
      return false;
    }

    LOG.info("");
    LOG.info("*** IE service received Validate Parameter ***");

    Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);

    boolean verify = signerInstance.verify(inputFile, targetFolderType, outputFolder, processPolicy, licenceXML, configurationXML);
    LOG.info("VerifyRequest created? {}", verify);

    return verify;
  }

  /**
   * The tri-state extractZipArchiv is forwarded as is, leaving the handling of an unset value to
   * the signer.
   */
  @Override
  @WebMethod
  public boolean decrypt(
          // Parameters
          @WebParam(name = "serialNumber") String serialnumber, @WebParam(name = "inputFiles") String[] inputFiles, @WebParam(name = "targetFolderType") TargetFolderType targetFolderType, @WebParam(name = "outputFolder") String outputFolder, @WebParam(name = "extractZipArchiv") BooleanTriState extractZipArchiv, @WebParam(name = "processPolicy") ProcessPolicy processPolicy, @WebParam(name = "licenceXML") String licenceXML, @WebParam(name = "configuration") String configurationXML)
  {
    LOG.info("start decrypt");
    if (signerInstance == null)
    {
      LOG.info("Instance is null : DecryptRequest wird nicht verarbeitet.");
      return false;
    }

    LOG.info("");
    LOG.info("*** IE service received Decrypt Parameter ***");

    Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);

    boolean decrypt = signerInstance.decrypt(serialnumber, inputFiles, targetFolderType, outputFolder, extractZipArchiv, processPolicy, licenceXML, configurationXML);
    LOG.info("DecryptRequest created? {}", decrypt);

    return decrypt;
  }

  /**
   * The zip flag is published as createZipArchivBeforeEncrypt, so clients must use that name, not
   * createZipArchiv.
   */
  @Override
  @WebMethod
  public boolean encrypt(
          // Parameters
          @WebParam(name = "serialNumber") String serialnumber, @WebParam(name = "inputFiles") String[] inputFile, @WebParam(name = "targetFolderType") TargetFolderType targetFolderType, @WebParam(name = "outputFolder") String outputFolder, @WebParam(name = "createZipArchivBeforeEncrypt") BooleanTriState createZipArchiv, @WebParam(name = "processPolicy") ProcessPolicy processPolicy, @WebParam(name = "licenceXML") String licenceXML, @WebParam(name = "configuration") String configurationXML)
  {
    LOG.info("start encrypt");
    if (signerInstance == null)
    {
      LOG.info("Instance ist null : EncryptRequest wird nicht verarbeitet.");
      return false;
    }

    LOG.info("");
    LOG.info("*** IE service received Encrypt Parameter ***");

    Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);

    boolean encrypt = signerInstance.encrypt(serialnumber, inputFile, targetFolderType, outputFolder, createZipArchiv, processPolicy, licenceXML, configurationXML);
    LOG.info("EncryptRequest created? {}", encrypt);

    return encrypt;
  }


  /**
   * Unlike the file operations this does not change the application policy.
   */
  @WebMethod
  public boolean reinitCards()
  {
    LOG.info("reinitCards ... ");
    if (signerInstance == null)
    {
      LOG.info("Instance ist null, reinitCards wird nicht verarbeitet: false");
      return false;
    }
    // Kartenleser und Karten neu einlesen
    boolean reinitCards = signerInstance.reinitCards();
    LOG.info("reinitCards : {}", reinitCards);
    return reinitCards;

  }


  /**
   * Package-private, so JAX-WS does not publish it as an operation; SignerInstanceServer calls it
   * while holding its own lock.
   */
  void setSignerInstance(final Signer signer)
  {
    this.signerInstance = signer;
  }


  /**
   * Stops the running signer instance.
   */
  @Override
  @WebMethod
  public void killInstance()
  {
    LOG.info("kill Instance...");
    // Without a signer nothing happens, and because the method returns void the client gets no
    // sign of it.
    if (signerInstance == null)
    {
      LOG.info("Instance is null)");
      return;
    }
    signerInstance.killInstance();
  }


  /**
   * The finally block logs completion both after a normal return and when the signer throws; an
   * exception still propagates to the JAX-WS runtime, which reports it as a SOAP fault. The null
   * check sits before the try, so a request that is never processed is not logged as done.
   */
  @Override
  @WebMethod
  public boolean signRequest(@WebParam(name = "signRequest") SignRequest signRequest)
  {
    LOG.info("*******************************************");
    LOG.info("IE service received SignRequest...");
    // The whole request is written through its toString, only when debug logging is enabled.
    LOG.debug("\n{}", signRequest);
    LOG.info("*******************************************");
    if (signerInstance == null)
    {
      LOG.info("Instance ist null, SignRequest wird nicht verarbeitet.");
      return false;
    }
    try
    {
      Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);
      LOG.info("SignRequest -> Boreum ...");
      return signerInstance.signRequest(signRequest);
    }
    finally
    {
      LOG.info("SignRequest done.");
    }
  }


  /**
   * Same flow as signRequest: policy set, request delegated, completion logged in finally.
   */
  @Override
  @WebMethod
  public boolean verifyRequest(@WebParam(name = "verifyRequest") VerifyRequest verifyRequest)
  {
    LOG.info("*******************************************");
    LOG.info("IE service received VerifyRequest...");
    LOG.debug("\n{}", verifyRequest);
    LOG.info("*******************************************");
    if (signerInstance == null)
    {
      LOG.info("Instance ist null, VerifyRequest wird nicht verarbeitet.");
      return false;
    }
    try
    {
      Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);
      LOG.info("VerifyRequest -> Boreum ...");
      return signerInstance.verifyRequest(verifyRequest);
    }
    finally
    {
      LOG.info("VerifyRequest done");
    }
  }


  /**
   * The request is logged before the null check, so even requests rejected for lack of a signer
   * appear in the log.
   */
  @Override
  @WebMethod
  public boolean encryptRequest(@WebParam(name = "encryptRequest") EncryptRequest encryptRequest)
  {
    LOG.info("*******************************************");
    LOG.info("IE service received EncryptRequest...");
    LOG.debug("\n{}", encryptRequest);
    LOG.info("*******************************************");


    if (signerInstance == null)
    {
      LOG.info("Instance ist null, EncryptRequest wird nicht verarbeitet.");
      return false;
    }
    try
    {
      Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);
      LOG.info("EncryptRequest -> Boreum ...");
      return signerInstance.encryptRequest(encryptRequest);
    }
    finally
    {
      LOG.info("EncryptRequest done.");
    }
  }


  /**
   * Returns false without delegating when no signer is attached; otherwise the signer's result,
   * with completion logged even if it throws.
   */
  @Override
  @WebMethod
  public boolean decryptRequest(@WebParam(name = "decryptRequest") DecryptRequest decryptRequest)
  {
    LOG.info("*******************************************");
    LOG.info("IE service received DecryptRequest...");
    LOG.debug("\n{}", decryptRequest);
    LOG.info("*******************************************");
    if (signerInstance == null)
    {
      LOG.info("Instance ist null : DecryptRequest wird nicht verarbeitet.");
      return false;
    }
    try
    {
      Document.getInstance().setApplicationPolicy(ApplicationPolicy.hideAfterProcess);
      LOG.info("DecryptRequest -> Boreum ...");
      return signerInstance.decryptRequest(decryptRequest);
    }
    finally
    {
      LOG.info("DecryptRequest done.");
    }
  }


}
