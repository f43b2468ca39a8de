/*
 * Signs a batch of documents with one key and places each signed result in the configured target
 * folder. run walks the Document singleton's working results in order. It checks how many files
 * were viewed, whether the target folder is writable and whether the certificate is valid, and for
 * card keys it opens one card transaction for the whole batch. For each file, sign builds the
 * signer info and the options, including an optional timestamp, then hands off to signPDF, signXML
 * or signCMS, which call SignFunction and move the output. Failures are turned into error codes;
 * PIN errors either retry the same file or cancel the remaining ones. After the loop, run shows a
 * finish dialog, calls the subsequent process and may delete the source files.
 */
package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.ecard.client.BoreumHttpClient;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.ResultInput;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.DetachableFile;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.HashedFile;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.FileExistException;
import de.dalrefen.ecard.client.model.error.FileInUseException;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.KeycloakHttpClient;
import de.dalrefen.ecard.client.model.keyprovider.SignServiceInterface;
import de.dalrefen.ecard.client.model.licence.Licence;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.SignFunction;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf.AdvancedPDFDialog;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf.PdfUtils;
import de.dalrefen.ecard.client.sign.gui.step.SignView;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.dalrefen.gov2.jca_provider.SignatureNotYetInitializedException;
import de.dalrefen.gov2.jca_provider.SignaturePINInputCancelledException;
import de.dalrefen.gov2.jca_provider.SignaturePinRelatedException;
import de.dalrefen.gov2.jca_provider.SignatureRetryCounterExpiredException;
import de.dalrefen.gov2.jca_provider.SignatureWrongPINException;
import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csc.tsp.service.client.AuthenticatedTimestampServiceClient;
import de.drariren.csc.tsp.service.client.TSPResponseData;
import de.drariren.csl.ECardProgressListener;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.pdf.sign.PDFSignMessageCode;
import de.drariren.csl.pdf.sign.PDFSigningPrepareException;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.impl.PDFSignOptionsImpl;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.PDFMetaData;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.Page;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResourceReference;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.CertifiedRole;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.SignerRole;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.datasign.DataSignRestCalls;
import de.drariren.datasign.DataSignTimestampServiceResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.PublicKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.authorization.client.util.HttpResponseException;
import org.keycloak.jose.jws.JWSInputException;

/**
 * WorkingStep fuer Signiere Dokumente
 */
public class Sign extends WorkingStep {

  private static final Logger LOG = LogManager.getLogger(Sign.class);

  /**
   * Suffix that sign appends to EC signature algorithm URIs for CMS and PDF output, or strips from
   * them for inline XML output.
   */
  private static final String ANSI = "-ansi";

  /**
   * Holds what the card service's beginTransaction returned. endTransaction passes it back and
   * then resets it, so one transaction brackets the whole batch of a run.
   */
  private boolean transactionStarted = false;
  
  
  public Sign() {
    super(StepFactory.StepName.sign);
  }

  /**
   * The SignView receives this step. viewPanel is also used later as the parent component of the
   * timestamp error dialog.
   */
  public void setJComponent() {
    viewPanel = new SignView(this);
  }

  @Override
  public void setDefaults(XMLProperties propertiesForNode) {
    super.setDefaults(propertiesForNode);
    // After the inherited defaults are applied, state-change listeners receive the properties node
    // as the payload.
    notifyAllStateChangeListener(null, propertiesForNode);
  }

  protected boolean checkResult(ResultInput resultInput) {
    // Returns false for every result input.
    return false;
  }

  /**
   * Only a key that is an OCFPrivateKey opens a card transaction. A null provider, or any other
   * kind of key, leaves transactionStarted unchanged.
   */
  private void beginTransaction(KeyProvider keyProvider) {
    if(keyProvider == null) {
      return;
    }
    
    if (keyProvider.getKey() instanceof OCFPrivateKey ocfPrivateKey) {
      this.transactionStarted = ocfPrivateKey.getCardService().beginTransaction();
    }
  }

  public String getInCompleteDetails() {
    // Always returns an empty string.
    return "";
  }

  /**
   * Mirrors beginTransaction for the same provider. The finally block clears the flag even when
   * endTransaction throws, so the next run starts from false.
   */
  private void endTransaction(KeyProvider keyProvider) {
    if(keyProvider == null) {
      return;
    }
    
    if (keyProvider.getKey() instanceof OCFPrivateKey ocfPrivateKey) {
      try {
        ocfPrivateKey.getCardService().endTransaction(this.transactionStarted);        
      } finally {
        this.transactionStarted = false;
      }
    }
  }
  
  public void run(SubsequentProcess process) {
    LOG.info("------- Start Signieren ... -------");
    long start = System.currentTimeMillis();
    // Clears lastRepeat and fullRepeat and the last error object. Without this, a user choice or
    // an error from an earlier run would affect this run's per-file checks.
    reset();

    buildWorkingResult();

    // pruefen, ob genug Dateien angesehen wurden
    if (!checkedViewedFiles()) {
      // This early exit marks the parent as unfinished. Unlike the other early exits, it shows no
      // finish dialog and calls no subsequent process.
      parent.setFinished(false);
      return;
    }

    Document document = Document.getInstance();
    SignFormular formular = (SignFormular) form;
    // When the special target folder cannot be written, the check has already marked every result
    // as ERROR. finished then uses the number of results as the error count.
    if (!canMoveToTargetFolder(formular)) {
      LOG.trace("ErrorCode.CANNOT_WRITE_TO_FOLDER");
      finished(process, document.getWorkingResults().size());
      return;
    }

    // Only the first SIGN provider is used for every file in the batch. An empty list throws
    // IndexOutOfBoundsException here.
    List<KeyProvider> keyProviderList = formular.getKeyProvider(KeyUsage.SIGN);
    KeyProvider keyProvider = keyProviderList.get(0);
    // isExpired has already reported KEY_EXPIRED or KEY_NOT_YET_VALID by the time it returns true,
    // so this path only closes the run.
    if (isExpired(keyProvider)) {
      LOG.trace("KEY_EXPIRED oder KEY_NOT_YET_VALID");
      finished(process, document.getWorkingResults().size());
      return;
    }

    // The card transaction covers the whole loop and the post-processing. The outer finally ends
    // it even when an unexpected exception escapes.
    beginTransaction(keyProvider);
    try {
      // The hash-calculation progress starts at -1. finished sets it to 1 on the early-exit path.
      document.notifyProgressListeners(ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_SIGNATURE,
          -1);
      
      LOG.info("Stapel von Dokumenten signieren ...");
      List<WorkingResult> workingResultList = document.getWorkingResults();

      // errorCounter counts failed, skipped or cancelled files and goes to displayFinishDialog.
      // Once cancelled is true, every remaining file is reported as FILE_CANCELLED and set to
      // ABORTED without being signed.
      int errorCounter = 0;
      boolean cancelled = false;
      // Pairs with removeBlockRequest after the loop. It is held while the files are being signed.
      formular.addBlockRequest();
      // The null check lets the loop end at once when there are no working results. On a wrong
      // PIN, i is decremented so the same file is tried again.
      for (int i = 0; workingResultList != null && i < workingResultList.size(); i++) {
        // Reset for each file, so getLastReportedErrorObject below refers only to an error raised
        // for this file.
        document.resetLastErrorObject();
        WorkingResult workingResult = workingResultList.get(i);
        LOG.info("");
        LOG.info("Datei {} vom Stapel signieren : {}", i, workingResult.getSourceFile().getName());

        if (cancelled) {
          LOG.info("report ErrorCode.FILE_CANCELLED: {}",
              workingResult.getSourceFile());
          document.reportError(ErrorCode.FILE_CANCELLED, false,
              new Object[] { workingResult.getSourceFile() });
          workingResult.setCurrentState(WorkingResult.Status.ABORTED);
          continue;
        }

        LOG.trace("checkSourceFileBeforeProcess ...");
        if (!checkSourceFileBeforeProcess(workingResult, formular.getTargetFolderType())) {
          // The failing check's error object decides through abortError whether the rest of the
          // batch is cancelled. Either way, the file counts as one error.
          cancelled = document.getLastReportedErrorObject().abortError();
          errorCounter++;
          continue;
        }
        LOG.trace("checkSourceFileBeforeProcess : ok");

        // Selected files are looked up by the same index as the working results. The two lists
        // must have the same order and length.
        HashedFile pdfFile = formular.getSelectedFiles().get(i).getFile();

        // Encrypted PDFs are rejected before any signing work. The error object is stored on the
        // result so the finish dialog can show it.
        if (pdfFile.isPdfEncrypted()) {
          LOG.error("pdf is encrypted : {}", pdfFile.getName());
          document.reportError(ErrorCode.PDF_ENCRYPTED, true, new Object[] { workingResult.getSourceFile() });
          workingResult.setErrorObject(document.getLastReportedErrorObject());
          workingResult.setCurrentState(WorkingResult.Status.ERROR);
          cancelled = document.getLastReportedErrorObject().abortError();
          errorCounter++;
          LOG.info("Nutzerauswahl : cancelled");
          continue;
        }
        LOG.trace("pdf is not encrypted : {}", pdfFile.getName());

        workingResult.setCurrentState(WorkingResult.Status.WORKING);

        // The name depends on the signing mode. For example, "report.pdf" in pdfInline mode
        // becomes "report_signed.pdf", and "notes.txt" for CMS becomes "notes.txt.p7s".
        String resultFileName = getResultFileName(formular, workingResult);
        LOG.debug("Sign ResultFileName : {}", resultFileName);

        // Asks about this file's target location and returns the user's choice. For CANCEL, SKIP
        // and SKIP_ALL it has already set ABORTED and reported FILE_CANCELLED.
        Repeat currentRepeat = canMoveToTargetFolder(formular, workingResult, resultFileName);
        if (Repeat.CANCEL == lastRepeat) {
          LOG.info("Nutzerauswahl : CANCEL");
          cancelled = true;
          errorCounter++;
          continue;
        }
        // A skipped file counts as an error, but it does not cancel the files that follow it.
        if (Repeat.SKIP.equals(currentRepeat) || Repeat.SKIP_ALL.equals(currentRepeat)) {
          LOG.info("Nutzerauswahl : {}", currentRepeat);
          errorCounter++;
          continue;
        }

        try {
          SignerRole signerRole = null;
          List<CertifiedRole> certifiedRoleList = new ArrayList<>();
          if (!certifiedRoleList.isEmpty()) {
            signerRole = new SignerRole(true, certifiedRoleList.toArray(new CertifiedRole[0]));
          }

          LOG.trace("run sign...");
          // On success, the mode-specific method sets the state to FINISHED. An ERROR state found
          // on the result afterwards counts as an error.
          sign(formular, workingResult, resultFileName, keyProvider, signerRole);
          LOG.trace("run sign done");
          if (workingResult.getCurrentState().equals(WorkingResult.Status.ERROR)) {
            errorCounter++;
          }

          notifyProgressListener(null, workingResultList);
        } catch (IOException e) {
          LOG.error("", e);
          List<File> resultList = workingResult.getResult();
          resultList.clear();
          workingResult.setCurrentState(WorkingResult.Status.ERROR);
          errorCounter++;
        } catch (CoreException e) {
          LOG.error("", e);
          ErrorCode ec = reportError(e);
          boolean aborted = ErrorCode.UNKNOWN.equals(ec)
              || ErrorCode.PIN_INPUT_CANCEL.equals(ec)
              || ErrorCode.TOO_MANY_WRONG_PINS.equals(ec)
              || ErrorCode.CARD_NOT_YET_INITIALIZED.equals(ec)
              || ErrorCode.PDF_SIGNATURE_VISUALISATION_TOO_BIG.equals(ec)
              || ErrorCode.CMS_MULTIPLE_DETACHED_CONTENT_SIGNATURE_MISMATCH.equals(ec);
          if (aborted) {
            cancelled = true;
            workingResult.setCurrentState(WorkingResult.Status.ERROR);
            errorCounter++;
          }

          List<File> resultList = workingResult.getResult();
          // The results are cleared so that no partial output is treated as a signed file.
          // deleteOriginalFiles then leaves this source in place.
          resultList.clear();

          // This is a second, PIN-specific pass. A wrong PIN returns to the same file: i-- cancels
          // the loop's i++. This attempt adds nothing to errorCounter, and the finally block still
          // runs before the retry.
          SignaturePinRelatedException spre = extractPinException(e);
          if(spre != null) {
            if (spre instanceof SignatureWrongPINException) {
              i--; // retry the same file
              continue;
            }

            // A cancelled PIN entry overrides the ERROR state set above with ABORTED and cancels
            // the remaining files.
            if (spre instanceof SignaturePINInputCancelledException) {
              cancelled = true;
              workingResult.setCurrentState(WorkingResult.Status.ABORTED);
              continue;
            }

            // An expired retry counter keeps ERROR and cancels the remaining files. It was already
            // counted through TOO_MANY_WRONG_PINS in the aborted branch.
            if (spre instanceof SignatureRetryCounterExpiredException) {
              cancelled = true;
              workingResult.setCurrentState(WorkingResult.Status.ERROR);
              continue;
            }
          } else {
            // Every CoreException not caused by a PIN error cancels the rest of the batch. The
            // aborted check stops the file from being counted twice, for example for
            // PDF_SIGNATURE_VISUALISATION_TOO_BIG.
            cancelled = true;
            workingResult.setCurrentState(WorkingResult.Status.ABORTED);
            if (!aborted) {
              errorCounter++;
            }
          }
        } catch (FileInUseException | FileExistException e) {
          // A file that is in use or already exists is set to ABORTED. The batch goes on with the
          // next file.
          LOG.error("", e);
          List<File> resultList = workingResult.getResult();
          resultList.clear();
          workingResult.setCurrentState(WorkingResult.Status.ABORTED);
          errorCounter++;
        } catch (Exception e) {
          // Any other exception marks this file as ERROR without cancelling the files that follow
          // it.
          LOG.error("Unerwarteter Fehler", e);
          workingResult.setCurrentState(WorkingResult.Status.ERROR);
          errorCounter++;
        } finally {
          notifyProgressListener(null, workingResult);
          document.resetLastErrorObject();
        }
      }

      formular.removeBlockRequest();
      
      LOG.trace("cancelled:{}, errorCounter:{}", cancelled, errorCounter);
      // The dialog receives whether the batch was cancelled and how many files failed, were
      // skipped or were cancelled.
      displayFinishDialog(cancelled, errorCounter);
      // The state reads CALLING_SUBSEQUENT_PROCESS while the subsequent process runs. A null
      // process is skipped, but the state still moves on.
      state = WorkingState.CALLING_SUBSEQUENT_PROCESS;
      if (process != null) {
        super.callSubsequentProcess(process);
      }

      // Source files are deleted only after the subsequent process has been called.
      deleteOriginalFiles(workingResultList, cancelled);

      state = WorkingState.FINISHED;
      notifyProgressListener(null, workingResultList);
      notifyAllStateChangeListener(null, workingResultList);

      parent.setFinished(true);

    } finally {
      endTransaction(keyProvider);
    }
    long end = System.currentTimeMillis();
    // Converts the elapsed milliseconds to seconds. For example, 2500 ms is logged as 2.5sec.
    double seconds = (double)(end - start) / 1000;
    LOG.info("Sign completed : {}sec", seconds);
    LOG.info("------- Signieren abgeschlossen -------");
  }

  /**
   * Deletes each source whose result list holds a file in a different directory. A result that is
   * null or empty means no deletion. A failed delete is logged and the loop moves on.
   */
  private void deleteOriginalFiles(List<WorkingResult> workingResultList, boolean cancelled) {
    LOG.trace("----");
    // Together with the next check, deletion goes ahead only when useDeleteSource is true. A
    // cancelled run with deletion enabled still deletes the sources of files that have results.
    if (checkDeleteConditions(cancelled)) {
      return;
    }

    SignConfig config = (SignConfig) parent.getConfig();
    if (!config.useDeleteSource()) {
      return;
    }

    LOG.trace("");
    for (WorkingResult workingResult : workingResultList) {
      DetachableFile sourceFile = workingResult.getSourceFile();
      LOG.debug("source file to delete : {}", sourceFile);
      List<File> result = workingResult.getResult();
      if (result == null || result.isEmpty()) {
        continue;
      }

      // The first result file is the signed document, because each signing method adds it before
      // any copy of the original.
      File targetFile = result.get(0);

      if (sourceFile == null || targetFile == null) {
        continue;
      }

      // When the source and target directories are the same, the source is kept. Deleting it there
      // would leave only the signed copy next to where the original was.
      if (targetFile.getParent().equals(sourceFile.getParent())) {
        LOG.info("Quel- und Zielverzeichnis sind gleich : {}", targetFile.getParent());
        LOG.info("... Queldateien werden nicht gelöscht.");
        continue;
      }

      LOG.debug("target file: {}", targetFile);

      if (!sourceFile.delete()) {
        LOG.debug("could not delete file: {}", sourceFile);
        continue;
      }
      LOG.info("source file deleted : {}", sourceFile);
      LOG.info("");
    }
  }

  private boolean checkDeleteConditions(boolean cancelled) {
    SignConfig config = (SignConfig) parent.getConfig();
    return (cancelled && !config.useDeleteSource());
  }

  /**
   * Picks an error code from the exception. PIN causes come first, then the PDF prepare exception,
   * then a cause that matches an exact message, else UNKNOWN. UNKNOWN shows a dialog with the
   * message, or a fallback text when the message is null. Every other code goes through
   * Document.reportError with a single empty argument.
   */
  private ErrorCode reportError(CoreException ce) {
    ErrorCode errorCode = ErrorCode.UNKNOWN;
    SignaturePinRelatedException spre = extractPinException(ce);
    if(spre != null) {
      if (spre instanceof SignaturePINInputCancelledException) {
        errorCode = ErrorCode.PIN_INPUT_CANCEL;
      } else if (spre instanceof SignatureWrongPINException) {
        errorCode = ErrorCode.INVALID_PIN;
      } else if (spre instanceof SignatureRetryCounterExpiredException) {
        errorCode = ErrorCode.TOO_MANY_WRONG_PINS;
      } else if (spre instanceof SignatureNotYetInitializedException) {
        errorCode = ErrorCode.CARD_NOT_YET_INITIALIZED;
      }
    } else if (ce instanceof PDFSigningPrepareException) {
      PDFSigningPrepareException pe = (PDFSigningPrepareException) ce;
      LOG.error("PDFSigningPrepareException : {}", ce.getMessage());
      // Only the not-enough-space message code is a known PDF case. Any other prepare failure
      // falls back to UNKNOWN.
      if (pe.getMessageCode() == PDFSignMessageCode.PDF_NOT_ENOUGH_SPACE_FOR_VIS_SIG) {
        LOG.trace("ErrorCode.PDF_SIGNATURE_VISUALISATION_TOO_BIG");
        errorCode = ErrorCode.PDF_SIGNATURE_VISUALISATION_TOO_BIG;
      } else {
        LOG.trace("Unerwartete PDFSigningPrepareException : {}", ce.getMessage());
        LOG.trace("ErrorCode.UNKNOWN");
        errorCode = ErrorCode.UNKNOWN;
      }
    } else if (ce.getCause() instanceof IllegalArgumentException
        && "illegal content document not matching to detached signature document"
            .equals(ce.getCause().getMessage())) {
      LOG.error("ErrorCode.CMS_MULTIPLE_DETACHED_CONTENT_SIGNATURE_MISMATCH");
      errorCode = ErrorCode.CMS_MULTIPLE_DETACHED_CONTENT_SIGNATURE_MISMATCH;
    } else {
      LOG.error("Unerwarteter Fehler : {}", ce.getMessage());
      errorCode = ErrorCode.UNKNOWN;
    }
    
    LOG.error("ErrorCode : {} : {}", errorCode, errorCode.getDescription());
    if (errorCode == ErrorCode.UNKNOWN) {
      LOG.error("Details: {}", ce.getMessage());
      String errorMessage = ce.getMessage() == null ? 
          Messages.getString("dialog.optionPane.error.nodetails")
          : ce.getMessage();
      Document.getInstance().displayErrorMessages(null, "optionPane.error",
          errorCode.getDescription(""), errorMessage);
    } else {
      LOG.error("report error: {}={}", errorCode, errorCode.getDescription());
      Document.getInstance().reportError(errorCode, false, new Object[] {""});
    }
    return errorCode;
  }

  /**
   * Walks the cause chain starting at ce's cause, not at ce itself, and returns the first
   * PIN-related exception. For example, a wrapper around SignatureWrongPINException yields that
   * exception. The result is null when no cause matches.
   */
  private SignaturePinRelatedException extractPinException(CoreException ce) {
    Throwable e = ce;
    while ((e = e.getCause()) != null) {
      if (e instanceof SignaturePinRelatedException) {
        return (SignaturePinRelatedException) e;
      }
    }

    return null;
  }
  
  /**
   * checkValidity tests the certificate against the current time. Each failure is reported with
   * the display name of the selected alias. Returning true stops the whole run before any file is
   * signed.
   */
  private boolean isExpired(KeyProvider keyProvider) {
    Document document = Document.getInstance();

    try {
      keyProvider.getCertificate().checkValidity();
      return false;
    } catch (CertificateExpiredException ex) {
      String displayName = keyProvider.getDisplayName(keyProvider.getSelectedAlias());
      LOG.debug("{} {}: {}", ErrorCode.KEY_EXPIRED, ErrorCode.KEY_EXPIRED.getReturnCode(),
          keyProvider.getSelectedAlias());
      document.reportError(ErrorCode.KEY_EXPIRED, false, new Object[] { displayName });

      return true;
    } catch (CertificateNotYetValidException e) {
      String displayName = keyProvider.getDisplayName(keyProvider.getSelectedAlias());
      LOG.debug("{} {}: {}", ErrorCode.KEY_NOT_YET_VALID, ErrorCode.KEY_NOT_YET_VALID.getReturnCode(),
          keyProvider.getSelectedAlias());
      document.reportError(ErrorCode.KEY_NOT_YET_VALID, false, new Object[] { displayName });

      return true;
    }
  }

  /**
   * Signs into the temp folder, then moves the output into the target folder as the first result.
   * When copyOriginalDocument returns a file, that copy becomes a second result.
   */
  private void signXML(SignFormular formular, WorkingResult workingResult, String resultFileName,
      SignOptionsBuilder sob) throws FileExistException, IOException, FileInUseException,
      CoreException {
    LOG.trace("");
    DetachableFile sourceFile = workingResult.getSourceFile();
    LOG.info(resultFileName);
    File signedFile =
        SignFunction.getInstance().signXML(getTempFolder(), sourceFile, resultFileName, sob);

    File resultFile = moveResultDocumentToTargetFolder(formular, sourceFile, signedFile, true,
        false, false);
    workingResult.addResultFile(resultFile);

    File copyOriginalDocument = copyOriginalDocument(formular, workingResult.getSourceFile());
    if (copyOriginalDocument != null) {
      workingResult.addResultFile(copyOriginalDocument);
    }

    workingResult.setCurrentState(WorkingResult.Status.FINISHED);
  }

  /**
   * Loads the PDF and collects the names of fields without a signature. None gives null, so the
   * caller may create a field. One is returned directly. Several open a selection dialog. A load
   * failure is logged and treated like a PDF with no fields.
   */
  private String getSelectedSignatureField(File signedFile) {
    LOG.trace("");
    ArrayList<String> signatureFields = new ArrayList<>();
    try (PDDocument pd = PDDocument.load(signedFile)){
      for (PDSignatureField sf : pd.getSignatureFields()) {
        LOG.info("signature field: {} ({})", sf.getPartialName(), sf.getSignature() != null);
        // Nur unsignierte SigFields beruecksichtigen
        if (sf.getSignature() == null) {
          signatureFields.add(sf.getPartialName());
        }
      }
    } catch (IOException ex) {
      LOG.error("", ex);
    }

    if (signatureFields.isEmpty()) {
      LOG.trace("keine signaturfelder in pdf gefunden - neu anlegen.");
      return null;
    }

    LOG.info("signature field found");
    if (signatureFields.size() == 1) {
      LOG.info("one signature field found");
      return signatureFields.get(0);
    }

    return selectSignatureField(signedFile);
  }

  /**
   * Synchronized because wait needs this object's monitor. It checks the dialog's visibility every
   * 500 ms, then reads the chosen field from SignConfig. It returns null when the config or its
   * selection is null.
   */
  private synchronized String selectSignatureField(File file) {
    LOG.info("show select signature field dialog");
    AdvancedPDFDialog advancedPDFDialog = new AdvancedPDFDialog(getParent().getProcessName(), file);
    while (advancedPDFDialog.isVisible()) {
      try {
        wait(500);
      } catch (Exception e) {
        if (e.getMessage() != null) {
          LOG.debug(e.getMessage());
        }
        Thread.currentThread().interrupt();
      }
    }

    SignConfig signConfig = (SignConfig) parent.getConfig();
    if (signConfig == null || signConfig.getSelectedSignatureField() == null) {
      LOG.info("Signaturfeld-Auswahl abgebrochen.");
      return null;
    }

    LOG.trace("Signaturfeld ausgewählt.");
    return signConfig.getSelectedSignatureField().getFieldName();
  }

  /**
   * Builds one signer info, with the algorithm, key, signing certificate and signing time, under
   * the B-B AdES policy. It may add a timestamp. It then sends the file to PDF inline, XML inline
   * or CMS signing, in that order of checks.
   */
  private void sign(SignFormular formular, WorkingResult workingResult, String resultFileName,
      KeyProvider keyProvider, SignerRole signerRole) throws FileExistException, IOException,
      FileInUseException, CoreException {
    LOG.trace("");
    XMLSignatureType xmlSignatureType = formular.getXMLSignatureType();
    // The XML decision is made first because the algorithm naming below differs between XML and
    // the CMS and PDF forms.
    boolean shouldCreateXMLInline = shouldCreateXMLInline(workingResult, xmlSignatureType);

    PrivateKeyResource keyResource = fetchPrivateKeyResource(keyProvider);
    AuthService authService = SignerValidationProcessor.getInstance().getAuthService();

    String algoIdSignature = fetchAlgoIdSignature(keyProvider, shouldCreateXMLInline);
    // The digest URI comes from the signature algorithm: the XML URI is mapped to a JCA name, then
    // to its digest algorithm. The SigningCertificate property uses this digest.
    String algoIdDigest = AlgorithmService
        .getSignatureForJCAName(
            XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(algoIdSignature)
        ).getDigestAlgorithm().getURI();

    SignerInfoBuilder sib = new SignerInfoBuilder();
    PublicKey publicKey = keyResource.getCertificate().certificate().getPublicKey();
    // For EC keys, inline XML uses the URI without the suffix. CMS and PDF use it with the suffix:
    // a URI U becomes U + "-ansi", unless it already contains the suffix.
    if (publicKey.getAlgorithm().equals("EC")) {
      if (shouldCreateXMLInline) {
        // XML signatures use the algorithm URI without the ANSI suffix
        algoIdSignature = algoIdSignature.replace(ANSI, "");
      } else if (!algoIdSignature.contains(ANSI)) {
        // CMS and PDF signatures use the algorithm URI with the ANSI suffix
        algoIdSignature = algoIdSignature.concat(ANSI);
      }
    }
    
    sib.setSignatureAlgorithmURI(algoIdSignature);
    sib.setKey(keyResource);
    if (signerRole != null) {
      sib.addSignedProperty(signerRole);
    }
    if(keyResource.getCertificate().certificate() != null) {
      SigningCertificate signingCertificate = new SigningCertificate(new ConstraintSignPolicy.EncodingConstraint[0]);
      signingCertificate.setDigestAlgorithmURI(algoIdDigest);
      signingCertificate.addCertificate(keyResource.getCertificate().certificate());
      sib.addSignedProperty(signingCertificate);
    }
    sib.addSignedProperty(new SigningTime(new ConstraintSignPolicy.EncodingConstraint[0]));

    SignOptionsBuilder sob = new SignOptionsBuilder();
    // Every signature uses the B-B creation policy. setTimestamp adds an unsigned timestamp
    // property when a timestamp is requested.
    sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
    sob.addSignerInfo(sib.build());

    Boolean createTimestamp = formular.createTimestamp();
    // A timestamp is added only when the form asks for one and an auth service exists. Null or
    // blank credentials trigger a prompt before the Keycloak client is built.
    if (Boolean.TRUE.equals(createTimestamp) && authService != null) {
      if(authService.getUsername() == null || authService.getPassword() == null 
          || authService.getUsername().isBlank() || authService.getPassword().isBlank()) {
        authService.requestUsernamePassword();
      }
      KeycloakDeployment keycloakDeployment = authService.getKeycloakDeployment();
      BoreumHttpClient newHttpClient = SignerValidationProcessor.getInstance().getNewHttpClient();
      KeycloakHttpClient keyCloakHttpClient = new KeycloakHttpClient(newHttpClient);
      // Each call gives the Keycloak deployment a new HTTP client wrapper from the processor.
      keycloakDeployment.setClient(keyCloakHttpClient);
      KeycloakAuthClient keycloakAuthClient = new KeycloakAuthClient(keycloakDeployment,
          authService.getUsername(),
          authService.getPassword());
      setTimestamp(sob, sib, keycloakAuthClient);
    }

    // The PDF check runs first. A .pdf in pdfInline mode is signed as PAdES. A .xml in xmlInline
    // mode is signed as XAdES. Every other file, or any mode that is not inline, falls through to
    // CMS.
    PDFSignatureType pdfSignatureType = formular.getPDFSignatureType();
    boolean shouldCreatePDFInline = shouldCreatePDFInline(workingResult, pdfSignatureType);
    if (shouldCreatePDFInline) {
      LOG.trace("signPDF...");
      signPDF(formular, workingResult, resultFileName, sob);
      return;
    }

    if (shouldCreateXMLInline) {
      LOG.trace("signXML...");
      signXML(formular, workingResult, resultFileName, sob);
      return;
    }

    LOG.trace("signCMS...");
    signCMS(formular, workingResult, sob);
  }

  /**
   * A key provider that implements SignServiceInterface keeps its own algorithm as is. For any
   * other provider, the JCA name is adjusted for XML and then mapped to an XML algorithm URI.
   */
  private String fetchAlgoIdSignature(KeyProvider keyProvider, boolean shouldCreateXMLInline) {
    String algoIdSignature = keyProvider.getSignatureAlgorithm();
    LOG.debug("algoIdSignature : {}", algoIdSignature);

    if (!(keyProvider instanceof SignServiceInterface)) {
      String s = getSignatureAlgorithm(shouldCreateXMLInline, keyProvider.getSignatureAlgorithm());
      algoIdSignature = XMLOIDJCEAlgorithmMapper.getMapper().mapJCEAlgorithmXML(s);
    }
    return algoIdSignature;
  }

  /**
   * A null key resource is raised as an IOException. run catches it, clears the results and marks
   * the file as ERROR.
   */
  private PrivateKeyResource fetchPrivateKeyResource(KeyProvider keyProvider) throws IOException {
    PrivateKeyResource keyResource = keyProvider.getPrivateKeyResourceImpl();
    if(keyResource == null) {
      LOG.error("Schluessel ist null : {} ", keyProvider.getSelectedAlias());
      throw new IOException("Schluessel ist null : " + keyProvider.getSelectedAlias());
    }
    return keyResource;
  }

  /**
   * The extension test ignores case, so "Report.PDF" qualifies. A PDF in any other mode goes to
   * CMS.
   */
  private boolean shouldCreatePDFInline(WorkingResult workingResult,
      PDFSignatureType pdfSignatureType) {
    return  (PDFSignatureType.pdfInline.equals(pdfSignatureType) && (workingResult
        .getSourceFile().getName().toLowerCase()).endsWith(".pdf"));
  }

  private boolean shouldCreateXMLInline(WorkingResult workingResult, XMLSignatureType xmlSignatureType) {
    return  (XMLSignatureType.xmlInline.equals(xmlSignatureType) && (workingResult
    .getSourceFile().getName().toLowerCase()).endsWith(".xml"));
  }

  /**
   * Adds a SignatureTimestamp unsigned property and sets the default timestamp service. When the
   * auth or timestamp service is missing, it returns without adding anything, and the signature
   * gets no timestamp.
   */
  private void setTimestamp(SignOptionsBuilder sob, SignerInfoBuilder sib, KeycloakAuthClient keycloakAuthClient) {
    AuthService authService = SignerValidationProcessor.getInstance().getAuthService();
    if(authService == null) {
      LOG.warn("AuthService is null");
      return;
    }

    TimestampService timestampService = SignerValidationProcessor.getInstance().getTimestampService();
    if(timestampService == null) {
      LOG.warn("TimestampService is null");
      return;
    }

    LOG.info("TimestampService is required");

    // The timestamp property uses a fixed SHA-256 digest algorithm URI, whatever digest the
    // signature itself uses.
    SignatureTimestamp signatureTimestamp = new SignatureTimestamp("http://www.w3.org/2001/04/xmlenc#sha256");
    sib.addUnsignedProperty(signatureTimestamp);

    TimestampServiceResourceReference tsrr =
        new TimestampServiceResourceReference("RemoteTimestampService", ResourceAreaType.REMOTE,
            TimestampServiceResource.class);

    Object timestampServiceResource;
    SignConfig signConfig = (SignConfig) parent.getConfig();
    // In the DataSign path, an access token is fetched from Keycloak and stored as the temporary
    // token. If fetching fails, the error is logged and null is stored.
    if (signConfig.isUseDataSignService()) {
      String accessToken = null;
      try {
        accessToken = keycloakAuthClient.getAccessToken();
      } catch (IOException | JWSInputException e) {
        LOG.error("", e);
      }
      AuthService srv = SignerValidationProcessor.getInstance().getAuthService();
      srv.setTempAccessToken(accessToken);
      
      timestampServiceResource = new DataSignTimestampServiceResource(new DataSignRestCalls(), tsrr);
    } else {
      // Otherwise, each timestamp request shows a wait window and calls requestTSP with the
      // digest. The returned data is wrapped as CMS into a TimeStampToken. On any exception, it
      // shows an error dialog with the service URL and returns null.
      timestampServiceResource = new TimestampServiceResource(tsrr) {

        public TimeStampToken getTimeStamp(String digestAlgorithmURI, byte[] digestValue) {
          ConnectServerWaitWindow waitWindow =
              new ConnectServerWaitWindow(Document.getInstance().getFrame());
          waitWindow.showWindow();

          try {
            TSPResponseData tsp = requestTSP(timestampService, keycloakAuthClient, digestValue);
            return new TimeStampToken(new CMSSignedData(tsp.getTimestampedData()));
          } catch (Exception ex) {
            closeWaitWindow(waitWindow);

            LOG.error("show error : error.timestamp", ex);
            ErrorDialog.showDialog(viewPanel, "error.timestamp",
                Messages.getString("dialog.error.timestamp.message"), timestampService.getUrl());
            return null;
          } finally {
            closeWaitWindow(waitWindow);
          }
        }
      };
    }
    // Both branches must implement TimestampServiceResourceReferenceParameter. Any other resource
    // type fails here with a ClassCastException.
    sob.setDefaultTimestampService((TimestampServiceResourceReferenceParameter) timestampServiceResource);
  }

  /**
   * Only applies to inline XML. For example, "SHA256withECDSA" becomes "SHA256withCVC-ECDSA", a
   * name already ending in CVC-ECDSA is left alone, and non-EC names pass through unchanged.
   */
  private String getSignatureAlgorithm(boolean shouldCreateXMLInline, String signatureAlgorithm) {
    if (shouldCreateXMLInline) {
        if (signatureAlgorithm.endsWith("ECDSA")) {
            if (!signatureAlgorithm.endsWith("CVC-ECDSA")) {
                signatureAlgorithm = signatureAlgorithm.replace("ECDSA", "CVC-ECDSA");
            }
        }
    }
    return signatureAlgorithm;
  }

  /**
   * Builds PDF options in one of three ways: a visible signature in an existing empty field, a
   * visible new field placed on the first or last page, or an invisible signature with null
   * details. Reason and location are set in each case.
   */
  private void signPDF(SignFormular formular, WorkingResult workingResult, String resultFileName,
      SignOptionsBuilder sob) throws FileExistException, IOException, FileInUseException,
      CoreException {
    LOG.trace("");

    SignConfig signConfig = (SignConfig) parent.getConfig();
    SignatureFieldTemplate signatureFieldTemplate = getPdfSignatureFieldTemplate(formular, signConfig);


    PDFSignOptionsImpl pdfOptions = null;

    DetachableFile sourceFile = workingResult.getSourceFile();

    if (signatureFieldTemplate.useSignatureField()) {
      LOG.info("signature field is enabled");
      pdfOptions = new PDFSignOptionsImpl();
      PDFVisualSignatureDetails pdfVSDetails = signatureFieldTemplate.getPDFOptions();
      pdfVSDetails.setInfoSettings(signConfig.getPdfSignatureInfo());
      pdfOptions.setVisualSignatureDetails(pdfVSDetails);
      setSignatureReason(pdfOptions, formular.getPDFSignatureReason());
      setSignatureLocation(pdfOptions, formular.getPDFSignatureLocation());

      // Empty fields are looked up in the unsigned source file.
      String signatureField = getSelectedSignatureField(workingResult.getSourceFile());
      LOG.trace("signatureField: {}", signatureField);
      if (signatureField != null) {
        LOG.info("signatureField: {}", signatureField);
        pdfOptions.setSignatureFieldName(signatureField);
      } else {
        LOG.trace(
            "Keine leere Signaturfelder gefunden bzw. Signaturfeld-Auswahl wurde abgebrochen.");

        // When there is no free field, or the selection was cancelled, and the template does not
        // create fields, the options are rebuilt for an invisible signature.
        if (!signatureFieldTemplate.createSignatureField()) {
          LOG.trace("... soll angelegt werden : false");
          pdfOptions = new PDFSignOptionsImpl();
          pdfOptions.setVisualSignatureDetails(null);
          setSignatureReason(pdfOptions, formular.getPDFSignatureReason());
          setSignatureLocation(pdfOptions, formular.getPDFSignatureLocation());
        } else {
          LOG.trace("... soll angelegt werden : true");
          PDFVisualSignatureDetails vsd = pdfOptions.getVisualSignatureDetails();
          LOG.trace("Signaturfeld in config - X:Y - {}:{}", vsd.getPositionX(), vsd.getPositionY());
          LOG.trace("Signaturfeld in config - h:w - {}:{}", vsd.getSignatureWidth(),
              vsd.getSignatureHeight());

          PDFMetaData pdfMetaData = null;
          try (FileInputStream fileInputStream = new FileInputStream(sourceFile.getAbsoluteFile())){
            pdfMetaData = new PDFMetaData(fileInputStream);
            LOG.trace("PDF hat kein Passwortschutz, d.h. kann signiert werden : {}",
                pdfMetaData != null);

            // Page 1 selects index 0. Any other value, such as 0 or 2, selects the last page. For
            // example, a 5-page PDF gives index 4.
            int padeLastFirst = signatureFieldTemplate.getPDFOptions().getPage();

            // 1 selects the first page, any other value the last page
            int pdfPageNumber = 0;
            if (padeLastFirst != 1) {
              pdfPageNumber = pdfMetaData.getPages().size() - 1;
            }

            Page page = pdfMetaData.getPages().get(pdfPageNumber);
            // transform adapts the configured visual details to the chosen page. If reading the
            // metadata fails, the error is logged and the options keep the untransformed details.
            pdfOptions = PdfUtils.transform(pdfOptions, page);
            
            Utils.closeStream(pdfMetaData);
          } catch (IOException e) {
            LOG.error("get PDFMetaData failed : {}", e.getMessage());
            LOG.error("", e);
          }
        }
      }
    } else {
      LOG.trace("Keine Sichtbare Signaturfeld anlegen.");
      pdfOptions = new PDFSignOptionsImpl();
      pdfOptions.setVisualSignatureDetails(null);
      setSignatureReason(pdfOptions, formular.getPDFSignatureReason());
      setSignatureLocation(pdfOptions, formular.getPDFSignatureLocation());
    }

    LOG.info(resultFileName);
    // Signs into the temp folder first. The move afterwards places the result in the target folder
    // as the only result file.
    File signedFile = SignFunction.getInstance().signPDF(getTempFolder(), sourceFile, resultFileName, pdfOptions, sob);
    LOG.debug("signedFile: {}", signedFile);
    File resultFile = moveResultDocumentToTargetFolder(formular, sourceFile, signedFile, true, false, false);
    workingResult.addResultFile(resultFile);

    workingResult.setCurrentState(WorkingResult.Status.FINISHED);
  }

  /**
   * A null or empty reason is stored as null, so the signature carries no reason.
   * setSignatureLocation treats the location the same way.
   */
  private void setSignatureReason(PDFSignOptionsImpl pdfOptions, String reason) {
    if(reason == null || reason.isEmpty()){
      pdfOptions.setSignerReason(null);
      return;
    }
    
    pdfOptions.setSignerReason(reason);
  }

  private void setSignatureLocation(PDFSignOptionsImpl pdfOptions, String location) {
    if(location == null || location.isEmpty()){
      pdfOptions.setSignerLocation(null);
      return;
    }
    
    pdfOptions.setSignerLocation(location);
  }

  /**
   * Creates an enveloped or a detached CMS signature. When the process file is an existing
   * ProcessSignedFile, its detached file is passed as the content. For a detached signature, the
   * content, or else the source, may be copied as a second result.
   */
  private void signCMS(SignFormular formular, WorkingResult workingResult, SignOptionsBuilder sob)
      throws FileExistException, IOException, FileInUseException, CoreException {
    boolean enveloped = formular.getSignatureType() == SignatureType.envelopedPKCS7;
    LOG.info("enveloped? {}", enveloped);

    DetachableFile sourceFile = workingResult.getSourceFile();
    File contentFile = null;
    if(workingResult.getProcessFile() instanceof ProcessSignedFile) {
      ProcessSignedFile processSignedFile = (ProcessSignedFile) workingResult.getProcessFile();
      contentFile = processSignedFile.getDetachedFile();
    }
    
    LOG.info("SignFunction signCMS ...");
    File signedFile =
        SignFunction.getInstance().signCMS(getTempFolder(), sourceFile, contentFile, enveloped, sob);
    LOG.info("SignFunction signCMS done ");
    // The last flag is true only when there is no separate content file, which is the case of
    // signing a new document.
    File resultFile = moveResultDocumentToTargetFolder(formular, sourceFile, signedFile, true,
        false, false, true, contentFile == null);
    workingResult.addResultFile(resultFile);

    if (!enveloped) {
      File copyOriginalDocument = copyOriginalDocument(formular, 
          contentFile == null 
            ? workingResult.getSourceFile()
                : contentFile
          );
      if (copyOriginalDocument != null) {
        workingResult.addResultFile(copyOriginalDocument);
      }
    }

    workingResult.setCurrentState(WorkingResult.Status.FINISHED);
  }

  /**
   * Examples: "a.pdf" becomes "a_signed.pdf" and "a.xml" becomes "a_signed.xml". A signed file
   * with detached content keeps its name, so "x.p7s" stays. Anything else gets ".p7s" appended, so
   * "a.txt" becomes "a.txt.p7s". The inline branches always find a dot because the extension was
   * checked.
   */
  private String getResultFileName(SignProcessFormular formular, WorkingResult workingResult) {
    PDFSignatureType pdfSignatureType = formular.getPDFSignatureType();
    boolean createPDFInline = shouldCreatePDFInline(workingResult, pdfSignatureType);
    
    XMLSignatureType xmlSignatureType = formular.getXMLSignatureType();
    boolean createXMLInline = shouldCreateXMLInline(workingResult, xmlSignatureType);
    
    String resultFileName = workingResult.getSourceFile().getName();
    if (createPDFInline) { // ERZEUGE PADES SIGNATUR INLINE IN PDF
      resultFileName =
          resultFileName.substring(0, resultFileName.lastIndexOf(".")) + "_signed" + ".pdf";
      LOG.debug("Sign PADES ResultFileName : {}", resultFileName);

    } else if (createXMLInline) { // ERZEUGE XADES SIGNATUR INLINE IN XML
      resultFileName = 
          resultFileName.substring(0, resultFileName.lastIndexOf(".")) + "_signed" + ".xml";
      LOG.debug("Sign XADES ResultFileName : {}", resultFileName);

    } else if (workingResult.getProcessFile() instanceof ProcessSignedFile
        && ((ProcessSignedFile) workingResult.getProcessFile()).getDetachedFile() != null) {
      LOG.debug("unexpected ? ResultFileName : {}", resultFileName);
      
    } else { // ERZEUGE CADES SIGNATUR
      resultFileName += ".p7s";
      LOG.debug("Sign CADES ResultFileName : {}", resultFileName);
    }
    return resultFileName;
  }

  public SubsequentProcess getSubsequentProcess() {
    // Looks up the subsequent process in the Config singleton by the parent's UID.
    return Config.getInstance().getSubsequentProcess(parent.getSubsequentProcessUID());
  }

  @Override
  public void formularChanged(FormularChangedEvent event) {
    // Passes the event on as a copy with this step's name added to the changed formulars.
    FormularChangedEvent newEvent = new FormularChangedEvent(event.allChangedFormularClasses);
    newEvent.addChangedFormular(stepName);
    super.formularChanged(newEvent);
  }

  public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
    // Enables three default licence keys: this step's key, the subsequent-process settings, and
    // this step's key with "/timestamp".
    HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
    processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
    processLicenceTypes.put(Licence.Keys.general_actions_settings_subsequentprocess.toString(),
        LicenceTyp.enable);
    processLicenceTypes.put(getLicenceTypKey() + "/timestamp", LicenceTyp.enable);
    return processLicenceTypes;
  }

  /**
   * Enforced only when the visualization licence is usable in process and the view-file option is
   * on. Integer division truncates: 2 of 3 seen gives 66, which fails a 67 requirement. An empty
   * batch always passes.
   */
  private boolean checkedViewedFiles() {
    LicenceTyp visualizationLicence = Document.getInstance().getProductFunctions()
        .getLicence("process/sign/options/visualization");
    if (visualizationLicence != null && visualizationLicence.useInProcess()
        && ((SignConfig) parent.getConfig()).isUseViewFile()) {

      int percent = ((SignConfig) parent.getConfig()).getPercentOfViewed();
      int seenFiles = 0;
      for (WorkingResult result : Document.getInstance().getWorkingResults()) {
        if (result.getProcessFile().hasSeen()) {
          seenFiles++;
        }
      }

      if (Document.getInstance().getWorkingResults().isEmpty()) {
        return true;
      }

      seenFiles = (seenFiles * 100) / Document.getInstance().getWorkingResults().size();

      if (seenFiles < percent) {
        String message = MessageFormat
            .format(Messages.getString("config.dialog.visualization.message"), percent);
        Document.getInstance().showMessageDialogText(Document.getInstance().getFrame(), message);
        return false;
      }
    }
    return true;
  }

  /**
   * Only the oneSpecial folder type is checked. When it cannot be written, every result gets the
   * same error object and ERROR, before any file is processed.
   */
  private boolean canMoveToTargetFolder(SignFormular formular) {
    // check target folder - local copy folder ist allways ok
    if (formular.getTargetFolderType() != TargetFolderType.oneSpecial) {
      return true;
    }

    if (Utils.canWrite(formular.getTargetFolder())) {
      return true;
    }

    Document document = Document.getInstance();
    document.reportError(ErrorCode.CANNOT_WRITE_TO_FOLDER, false,
        new Object[] { formular.getTargetFolder() });
    List<WorkingResult> workingResultList = document.getWorkingResults();
    for (WorkingResult workingResult : workingResultList) {
      workingResult.setErrorObject(document.getLastReportedErrorObject());
      workingResult.setCurrentState(WorkingResult.Status.ERROR);
    }

    return false;
  }

  /**
   * For a ProcessSignedFile with multiple CMS signatures, the detached file becomes the source
   * used in the check. CANCEL, SKIP and SKIP_ALL mark the result ABORTED and report
   * FILE_CANCELLED.
   */
  private Repeat canMoveToTargetFolder(SignFormular formular, WorkingResult workingResult, String resultFileName) {
    LOG.trace("");

    Document document = Document.getInstance();

    boolean createDetached = SignatureType.detachedPKCS7.equals(formular.getSignatureType());
    boolean multipleCmsSignatures = workingResult.getProcessFile() instanceof ProcessSignedFile &&
        ((ProcessSignedFile)(workingResult.getProcessFile())).multipleCmsSignatures;

    File sourceFile = workingResult.getSourceFile();
    if (multipleCmsSignatures) {
      sourceFile = ((ProcessSignedFile) (workingResult.getProcessFile())).getDetachedFile();
    }

    LOG.debug("Sign ResultFileName : {}", resultFileName);
    
    Repeat currentRepeat =
        canMoveDocumentsToTargetFolder(formular.getTargetFolderType(), formular.getTargetFolder(),
            formular.getLocalCopyFolder(), sourceFile, resultFileName, createDetached,
            multipleCmsSignatures);
    LOG.debug("Sign Repeat : {}", currentRepeat);

    if (Repeat.CANCEL == currentRepeat || Repeat.SKIP == currentRepeat
        || Repeat.SKIP_ALL == currentRepeat) {
      workingResult.setCurrentState(WorkingResult.Status.ABORTED);
      LOG.trace("reportError ...");
      document.reportError(ErrorCode.FILE_CANCELLED, false,
          new Object[] { workingResult.getSourceFile() });
    }

    return currentRepeat;
  }

  /**
   * Closing path for early exits. It sets the progress to 1, shows the finish dialog as cancelled,
   * still calls the subsequent process, and ends in FINISHED with the parent marked finished.
   */
  private void finished(SubsequentProcess process, int errorCounter) {
    Document document = Document.getInstance();
    List<WorkingResult> workingResultList = document.getWorkingResults();
    document.notifyProgressListeners(ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_SIGNATURE, 1);

    displayFinishDialog(true, errorCounter);
    state = WorkingState.CALLING_SUBSEQUENT_PROCESS;
    if (process != null) {
      super.callSubsequentProcess(process);
    }
    state = WorkingState.FINISHED;
    notifyProgressListener(null, workingResultList);
    notifyAllStateChangeListener(null, workingResultList);
    parent.setFinished(true);
  }

  private void reset() {
    this.lastRepeat = null;
    this.fullRepeat = null;
    Document.getInstance().resetLastErrorObject();
  }

  /**
   * With no selected template, a placeholder with the localized "none" name is used. A load
   * failure is only logged. A dummy template is filled from SignConfig.
   */
  private SignatureFieldTemplate getPdfSignatureFieldTemplate(SignFormular formular, SignConfig signConfig) {
    SignatureFieldTemplate template = formular.getSelectedPdfTemplate();
    if(template == null) {
      template = new SignatureFieldTemplate(null, Messages.getString("config.dialog.visualpdf.visualisation.template.none"));
    }
    LOG.info("Signaturfeld Template : {}", template.getName());

    try {
      template.load();
    } catch (IOException ex) {
      LOG.error("", ex);
    }

    if (template.isDummy()) {
      template.fillTemplateFromSignConfig(signConfig);
    }
    
    return template;
  }

  /**
   * Creates a new HTTP client and an authenticated client for each request, from the service URL
   * and profile ID. HTTP, URI or core failures reset the stored username and are wrapped as
   * TIMESTAMP_SERVICE_ERROR.
   */
  public TSPResponseData requestTSP(TimestampService timestampService, KeycloakAuthClient keycloak, byte[] hashed) throws SignerException {
    try {
      HttpClient httpClientTimestampService = SignerValidationProcessor.getInstance().getNewHttpClient();
      final AuthenticatedTimestampServiceClient c =
          new AuthenticatedTimestampServiceClient(new URI(timestampService.getUrl()),
              httpClientTimestampService, keycloak);
      return c.timestamp(hashed, timestampService.getProfileID(), true);

    } catch (HttpResponseException | URISyntaxException | CoreException ex) {
      AuthService authService = SignerValidationProcessor.getInstance().getAuthService();
      authService.resetUsername();
      LOG.error("error while requestTSP : {}", ex.getMessage());
      throw new SignerException(ErrorCode.TIMESTAMP_SERVICE_ERROR, ex);
    }
  }
  
  private void closeWaitWindow(ConnectServerWaitWindow waitWindow) {
    // Accepts null so that callers can close without checking first.
    if (waitWindow == null) {
      return;
    }
    waitWindow.closeWindow();
  }
}
