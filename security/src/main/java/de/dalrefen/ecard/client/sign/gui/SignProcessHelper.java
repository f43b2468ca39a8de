/*
 * Fills the sign process formular from parameters passed in from outside the GUI, such as a serial
 * number, input paths and signature options. fillSignFormular looks up the sign process and
 * gathers the inputs into ProcessSignedFile entries. Along the way it pairs each local file with a
 * matching detached CMS signature named like it plus .p7s. It then copies each option into the
 * formular unless the option holds its default marker. The formular is kept in a field so
 * createProcessSignedFile can build entries against it.
 */
package de.dalrefen.ecard.client.sign.gui;

import de.dalrefen.ecard.client.AbstractProcessHelper;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.gui.step.SelectFilesView;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.drariren.csl.cms.sign.doc.impl.CMSDetachedSignedDocumentImpl;
import de.drariren.csl.sign.impl.DetachedSignedDocumentWithContentDocumentImpl;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.util.SimpleDataHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Processhelfer für Signaturprozesse
 */
public class SignProcessHelper extends AbstractProcessHelper
{
  private static final Logger LOG = LogManager.getLogger(SignProcessHelper.class);

  /**
   * Formular from the latest fillSignFormular call that found a SignProcessFormular; null before
   * that.
   */
  private SignProcessFormular signFormular;

  /********
   * Füllt das Formular für den Signaturprozess entsprechend der uebergebenen Parameter
   * 
   * @param strSerialnumberCard
   * @param inputFile
   * @param targetFolderType
   * @param outputFolder
   * @param signatureType
   * @param pdfSignatureType
   * @param advancedPDFReason
   * @param advancedPDFLocation
   * @param xmlSignatureType
   * @param createTimestamp
   * @param replaceFiles 
   * @return the filled process formular, or null if no sign process is available
   ********/
  public ProcessFormular fillSignFormular(String strSerialnumberCard, String[] inputFile,
                                          TargetFolderType targetFolderType,
                                          String outputFolder, SignatureType signatureType,
                                          PDFSignatureType pdfSignatureType,
                                          String advancedPDFReason,
                                          String advancedPDFLocation, XMLSignatureType xmlSignatureType,
                                          BooleanTriState createTimestamp, boolean replaceFiles)
  {
    ProcessFormular processesFormular = null;

    // With no sign process registered, process is null and the method returns null without
    // touching anything.
    ProcessI process = Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);

    LOG.info("fill Sign Formular ...");
    if (process != null)
    {

      processesFormular = Document.getInstance().getProcessFactory().getProcessesFormular(process);

      LOG.info("fillSignFormular : ProcessFormular : {}", processesFormular);
      // A formular of another type is returned unchanged, with nothing filled in.
      if (processesFormular instanceof SignProcessFormular)
      {
        LOG.info("fillSignFormular : sign");

        signFormular = (SignProcessFormular) processesFormular;

        // Paired with removeBlockRequest at the end, so every edit below happens between the two
        // calls.
        signFormular.addBlockRequest();

        List<ProcessSignedFile> inputFileList = new ArrayList<>();

        try
        {
          if (inputFile != null)
          {
            // Read the filelist and built the file objects
            ArrayList<File> files = new ArrayList<File>();
            ArrayList<String> remoteFiles = new ArrayList<String>();

            for (int i = 0; i < inputFile.length; i++)
            {
              LOG.info("Von {} : [{}] = {}", inputFile.length, i, inputFile[i]);
              if (inputFile[i].startsWith("http://") || inputFile[i].startsWith("https://"))
                remoteFiles.add(inputFile[i]);
              else
                files.add(new File(inputFile[i]).getAbsoluteFile());
            }
            // Check if a content file has a CMS signature
            for (int i = 0; i < inputFile.length; i++)
            {
              if (!(inputFile[i].startsWith("http://") || inputFile[i].startsWith("https://")))
              {
                File content = new File(inputFile[i]).getAbsoluteFile();
                if (!content.isDirectory())
                {
                  File signature = new File(content.getAbsolutePath() + ".p7s");
                  // A pair forms only if the signature path is itself among the inputs, both files
                  // exist and the signature verifies against the content. Example: inputs a.pdf
                  // and a.pdf.p7s yield one entry for a.pdf.p7s with a.pdf as its detached file,
                  // and both leave the plain file list.
                  if (files.contains(signature) && content.exists() && signature.exists() && checkCMSDetachedMatch(content, signature))
                  {
                    // Set CMS signature type
                    signFormular.setSignatureType(SignatureType.detachedPKCS7);
                    ProcessSignedFile psf = new ProcessSignedFile(signature);
                    psf.setDetachedFile(content);
                    // This flag marks entries built here; the duplicate pass after getInputfiles
                    // relies on it.
                    psf.multipleCmsSignatures = true;
                    inputFileList.add(psf);
                    files.remove(content);
                    files.remove(signature);
                  }
                }
              }
            }

            // Recreate the string array from the file list with remote locations
            inputFile = new String[files.size() + remoteFiles.size()];
            // Local files go first, so during the first loop j is also the index into files;
            // remote locations follow in their original order.
            int j = 0;
            for (File f : files)
            {
              inputFile[j] = files.get(j).getAbsolutePath();
              j++;
            }
            for (String s : remoteFiles)
            {
              inputFile[j] = s;
              j++;
            }

            // The rebuilt array holds only unpaired inputs; paired files travel only through the
            // entries already in inputFileList.
            getInputfiles(inputFile, inputFileList, true);
            
            ArrayList<File> toBeRemoved = new ArrayList<File>();
            // Collects the signature files of the pairs built above, so any other entry for the
            // same file can be dropped.
            for (ProcessSignedFile psf : inputFileList)
            {
              if (psf.multipleCmsSignatures)
                toBeRemoved.add(psf.getFile());
            }
            
            // Iterates over an array copy because entries are removed from inputFileList inside
            // the loop, which would otherwise throw ConcurrentModificationException.
            ProcessSignedFile[] psf = inputFileList.toArray(new ProcessSignedFile[inputFileList.size()]);
            for (int i = 0; i < psf.length; i++)
            {
              if (!psf[i].multipleCmsSignatures && toBeRemoved.contains(psf[i].getFile()))
                inputFileList.remove(psf[i]);
            }
          }
        }
        catch (SignerException e)
        {
          // A SignerException is only logged; filling continues with whatever entries were
          // collected before it.
          LOG.error("", e);
        }

        // Replace current file list
        if (replaceFiles)
          signFormular.removeAllFiles();

        // With replaceFiles false, these entries are added to the files the formular already
        // holds.
        if (inputFileList != null)
        {
          LOG.info("Fuege die FileInputListe dem Formular hinzu");
          for (ProcessSignedFile processFile : inputFileList)
          {
            signFormular.addSelectedFile(processFile);
            LOG.info("add source file {} --> to SignProcessFormular:SelectedFiles", processFile.getFile());
          }
        }

        // Each option below is written only when it differs from its useDefault marker, or for
        // strings when not empty; a null string is not equal to "" and so is passed on.
        if (!(targetFolderType.equals(TargetFolderType.useDefault)))
        {
          signFormular.setTargetFolderType(TargetFolderType.valueOf(targetFolderType.toString()));
        }

        if (!("".equals(outputFolder)))
        {
          signFormular.setTargetFolder(outputFolder);
        }

        // An explicit signature type overrides the detachedPKCS7 set while pairing CMS files.
        if (!(signatureType.equals(SignatureType.useDefault)))
        {
          signFormular.setSignatureType(SignatureType.valueOf(signatureType.toString()));
        }

        if (pdfSignatureType != PDFSignatureType.useDefault)
        {
          signFormular.setPDFSignatureType(pdfSignatureType);
        }

        if (!("".equals(advancedPDFReason)))
        {
          signFormular.setPDFSignatureReason(advancedPDFReason);
        }

        if (!("".equals(advancedPDFLocation)))
        {
          signFormular.setPDFSignatureLocation(advancedPDFLocation);
        }

        if (!(createTimestamp.equals(BooleanTriState.useDefault)))
        {
          signFormular.createTimestamp((BooleanTriState.yes).equals(createTimestamp));
        }

        if (xmlSignatureType != XMLSignatureType.useDefault)
        {
          signFormular.setXMLSignatureType(xmlSignatureType);
        }

        // Passed to the formular without any default check, even when null or empty.
        signFormular.setSerialnumber(strSerialnumberCard);

        signFormular.removeBlockRequest();
      }

    }
    LOG.info("fillSignFormular : {}", processesFormular);
    return processesFormular;
  }

  @Override
  protected ProcessSignedFile createProcessSignedFile(File file)
  {
    // Uses the stored signFormular, so the result depends on the most recent fillSignFormular
    // call.
    return SelectFilesView.createProcessSignedFile(file, signFormular);
  }

  public static boolean checkCMSDetachedMatch(File content, File signature)
  {
    CMSDetachedSignedDocumentImpl detachedSignatureDocument = null;
    try
    {
      detachedSignatureDocument = new CMSDetachedSignedDocumentImpl(
          new SimpleDataHandler(
              new FileInputStream(signature),
              "application/pkcs7-signature"));
      DetachedSignedDocumentWithContentDocumentImpl.checkDocumentPair(detachedSignatureDocument,
                                                                      new FileDocumentImpl(content, "id"));
      // True means checkDocumentPair returned without throwing; any exception, including a missing
      // or unreadable file, yields false.
      return true;
    }
    catch (Exception fnfe)
    {
      LOG.debug("Files do not match.");
      return false;
    }
  }
}
