/*
 * Hands result files to the process named by processName. A new formular is built and each file is
 * added to it as a signed file or as a plain file, depending on the formular's type. Then, on the
 * Swing event thread, that formular becomes the process's current one, which starts the process,
 * and the process is shown in the chooser. A root process name returns at once, and a name with no
 * process only logs a warning.
 */
package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A subsequent process that is a process of the signer: the result files are handed to it and it
 * is shown. The root process ("none") does nothing.
 */
public class ProcessSubsequentProcess extends SubsequentProcess {

	private static final Logger LOG = LogManager.getLogger(ProcessSubsequentProcess.class);

	private final ProcessName processName;

	public ProcessSubsequentProcess(ProcessName processName, String uID) {
		super(uID);
		this.processName = processName;
	}

	public ProcessName getProcessName() {
		return processName;
	}

	@Override
	public String getProcess() {
		// The display name stands for the process shown to the user.
		return processName.getDisplayName();
	}

	@Override
	public void callSubsequentProcess(List<File> files) {
		// The root name is checked before any lookup, so it never reaches the process factory.
		if (processName instanceof RootProcessName) {
			return;
		}
		final Document document = Document.getInstance();
		// The lookup is by name; the factory creates its processes on the first call.
		final ProcessI process = document.getProcessFactory().getProcess(processName);
		if (process == null) {
			LOG.warn("process {} not found", processName.getName());
			return;
		}
		final ProcessFormular formular = process.createNewFormular();
		// Paired with removeBlockRequest after the loop; every file is added between the two.
		formular.addBlockRequest();
		for (File file : files) {
			// The signed-file type is tested first; a formular of neither type gets no files but
			// still becomes current below.
			if (formular instanceof SelectSignedFilesFormular) {
				((SelectSignedFilesFormular) formular).addSelectedFile(new ProcessSignedFile(file));
			} else if (formular instanceof SelectFilesFormular) {
				((SelectFilesFormular) formular).addSelectedFile(new ProcessFileSeen(file));
			}
		}
		formular.removeBlockRequest();
		// Only the formular is built on the calling thread; installing it and showing the process
		// touch Swing and are run later on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			document.getProcessFactory().setProcessesFormularInstance(process, formular);
			document.getProcessFactory().getProcessChoose().showProcess(processName);
		});
	}
}
