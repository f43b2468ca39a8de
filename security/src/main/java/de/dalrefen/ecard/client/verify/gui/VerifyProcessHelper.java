package de.dalrefen.ecard.client.verify.gui;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;
import de.dalrefen.ecard.client.verify.model.formular.process.VerifyProcessFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Der VerifyProcessHelper besitzt Hilfsmethoden die im GUI für die Verifikation von Dokumenten
 * benötigt werden.
 * Alle Methoden sind als Klassenmethoden ausgelegt, so dass keine
 * Klasseninstanzen gebildet werden müssen um die Methoden verwenden zu können.
 */
public class VerifyProcessHelper
{

    /**
     * Logger for this helper; directory handling and missing files are reported here at error
     * level, next to the user-facing reportError calls.
     */
    private static final Logger LOG = LogManager.getLogger(VerifyProcessHelper.class);

    /**
     * Dies ist eine Utilityklasse also mit private Konstruktor realisiert
     */
    private VerifyProcessHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Füllt das Prozessformular mit Informationen
     * @param inputFile String[] der Datei- oder Verzeichnisnamen
     * @param targetFolderType Art des Zielverzeichnisses für den Prüfbericht, useDefault lässt sie unverändert
     * @param outputFolder Zielverzeichnis für den Prüfbericht, ein leerer String lässt es unverändert
     * @param replaceFiles boolean Flag ob die bisher ausgewählten Dateien ersetzt werden
     * @return ProcessesFormular das mit Daten gefüllte Prozessformular
     */
    public static ProcessFormular fillVerifyFormular(
            final String[] inputFile,
            final TargetFolderType targetFolderType,
            final String outputFolder,
            final boolean replaceFiles)
    {
        // Returns null when no process is registered under VerifyProcess.PROCESS_NAME. A formular
        // that is not a VerifyProcessFormular is returned unchanged.
        ProcessFormular processesFormular = null;
        ProcessI process
            = Document.getInstance().getProcessFactory().getProcess(VerifyProcess.PROCESS_NAME);
        LOG.info("Validierung-Formular ausfuellen...");
        if (process != null)
        {
            processesFormular
                = Document.getInstance().getProcessFactory().getProcessesFormular(process);
            if (processesFormular instanceof VerifyProcessFormular)
            {
                final VerifyProcessFormular verifyFormular
                    = (VerifyProcessFormular) processesFormular;
                verifyFormular.addBlockRequest();
                final List<File> inputFileList = new ArrayList<>();
                try
                {
                    // A web location stops the scan with SignerException. Files collected before
                    // it stay in inputFileList, and that partial list is still applied below.
                    getInputfiles(inputFile, inputFileList, true);
                }
                catch (SignerException e)
                {
                    LOG.error("",e);
                }
                if (!inputFileList.isEmpty())
                {
                    // Der blockRequest wird erst freigegeben, wenn
                    // alle Veränderungen gesetzt worden sind (setSelectedFiles + OutputFolder )
                    verifyFormular.setSelectedFiles(
                            inputFileList,
                            replaceFiles);
                }
                else if (replaceFiles)
                {
                    // An empty result clears the selection only in replace mode. Without
                    // replaceFiles the previous selection is kept.
                    verifyFormular.removeAllFiles();
                }

                if (!targetFolderType.equals(TargetFolderType.useDefault))
                {
                    verifyFormular.setVerifyReportTargetFolderType(
                            TargetFolderType.valueOf(targetFolderType.toString()));

                }
                // An empty outputFolder keeps the configured target folder. The null-tolerant form
                // avoids a NullPointerException here.
                if (!"".equals(outputFolder))
                {
                    verifyFormular.setVerifyReportTargetFolder(outputFolder);
                }
                // Because the SignerException is caught above, this release is reached even when a
                // web location was rejected.
                verifyFormular.removeBlockRequest();
            }
        }
        LOG.info("Validierung-Formular : {}", processesFormular);
        return processesFormular;
    }

    /**
     * Create list of File Objects from list of Strings
     * @param inputFile String[] of file or directory names
     * @param inOutFileList List of File to add to
     * @param openDirectory if true Directories are opened once. At the start must be true, but next uses false
     * @return List of File Objects
     * @throws de.dalrefen.ecard.client.model.error.SignerException Exception if a name is a web location
     */
    static List<File> getInputfiles(
            final String[] inputFile,
            List<File> inOutFileList,
            final boolean openDirectory)
        throws SignerException
    {
        // A null array yields the list unchanged. Directory names are processed in the order
        // listFiles returns them.
        for (int i = 0; inputFile != null && i < inputFile.length; i++)
        {
            if ((inputFile[i].indexOf("://") != -1
                && inputFile[i].indexOf("file:") == -1))
            {
                throw new SignerException(ErrorCode.CANNOT_OPEN_SOURCE,
                        "VerifyProcess can not read web-Locations", null);
            }
            File file = new File(inputFile[i]);
            if (file.isDirectory())
            {
                // The top-level call passes true and the recursive call passes false. This opens
                // exactly one directory level, so subdirectories inside it are only logged.
                if (openDirectory)
                {
                    LOG.error("Das Verzeichnis {} wird ausgelesen und allen Inhaltsdateien der Liste hinzugefuegt", file.getAbsolutePath());
                    File[] dirFiles = file.listFiles();
                    // listFiles returns null when the directory cannot be read. That case is
                    // reported as CANNOT_OPEN_SOURCE and does not abort the loop.
                    if (dirFiles != null)
                    {
                        if (dirFiles.length == 0)
                        {
                            // An empty directory is itself added to the list as well as being
                            // reported.
                            inOutFileList.add(file);
                            Document.getInstance().reportError(
                                    ErrorCode.SOURCE_DIR_EMPTY,
                                    false,
                                    new Object[]{file.getAbsolutePath()});
                        }
                        else
                        {
                            String[] dirFileNames = new String[dirFiles.length];
                            for (int j = 0; j < dirFiles.length; j++)
                            {
                                dirFileNames[j] = dirFiles[j].getAbsolutePath();
                            }
                            getInputfiles(dirFileNames, inOutFileList, false);
                        }
                    }
                    else
                    {
                        LOG.error("Das Verzeichnis {} hat keine Leseberechtigung", file.getAbsolutePath());
                        Document.getInstance().reportError(
                                    ErrorCode.CANNOT_OPEN_SOURCE,
                                    false,
                                    new Object[]{file.getAbsolutePath()});
                    }
                }
                else
                {
                    LOG.error("Das Verzeichnis {} wird nicht eingebunden, da keine Rekursion unterstuetzt wird.", file.getAbsolutePath());
                }
            }
            else if (file.exists())
            {
                inOutFileList.add(file);
            }
            // This check runs for every entry, including directories. Each missing path is
            // reported and the loop goes on with the next name.
            if (!file.exists())
            {
                LOG.error("Die Datei {} existiert nicht und kann daher nicht mit in die Liste uebernommen werden.", file.getAbsolutePath());
                Document.getInstance().reportError(
                    ErrorCode.FILE_NOT_FOUND,
                    false,
                    new Object[]{file.getAbsolutePath()});
            }
        }
        return inOutFileList;
    }
}
