/*
 * Builds the Swing parts the main window uses for the four processes and checks that the PDF panel
 * saves what it shows. Both tests are skipped without a display, load the test configuration
 * through TestKeys.initConfig, and run their Swing work on the event thread with invokeAndWait, so
 * the test waits for it and a failure inside is passed back to the test.
 */
package de.dalrefen.ecard.client.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualPDFPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTypEnum;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The views of the steps and the configuration panels of the four processes, as the main window
 * builds them when a process is shown (needs a display).
 */
class ProcessViewsTest {

	@Test
	void everyProcessBuildsItsStepViewsAndConfigPanels() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "views need a display");
		TestKeys.initConfig();
		// An ActionFactory is installed only when the Document has none, so one set by an earlier
		// test is kept.
		if (Document.getInstance().getActionFactory() == null) {
			Document.getInstance().setActionFactory(new ActionFactory(null));
		}
		SwingUtilities.invokeAndWait(() -> {
			for (String name : new String[] { "sign", "verify", "encrypt", "decrypt" }) {
				ProcessI process = Document.getInstance().getProcessFactory().getProcess(name);
				assertNotNull(process, name);
				// Empty properties and a new formular, set as the process's current one, give
				// every process the same starting state before its views are built.
				process.setProperties(new XMLProperties());
				Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, process.createNewFormular());
				for (Step step : process.getSteps()) {
					// The view is created by setJComponent and read back right after, so a step
					// that builds nothing fails with its process and step name.
					step.setJComponent();
					assertNotNull(step.getJComponent(), name + "/" + step.getStepName());
				}
				for (ProcessConfigComponent component : process.getConfigComponents()) {
					assertNotNull(component.getView(), name);
				}
				// A process may have no reset panel; null is skipped.
				if (process.getResetConfigPanel() != null) {
					assertNotNull(process.getResetConfigPanel().getView());
				}
			}
		});
	}

	@Test
	void pdfPanelWritesWhatItShowsBackToTheConfig() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "views need a display");
		TestKeys.initConfig();
		SignProcess process = (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
		process.setProperties(new XMLProperties());
		SignConfig config = process.getConfig();
		config.setPdfSignatureExtentionVisualisationTyp(PDFVisualisationTypEnum.BOTH);
		// A negative page and a fractional width test that saving passes the values through
		// unchanged rather than rounding or replacing them.
		config.setPdfSignatureExtentionPage(-1);
		config.setPdfSignatureExtentionVisualWidth(7.5);
		config.setCreateSignatureField(true);
		SwingUtilities.invokeAndWait(() -> {
			VisualPDFPanel panel = new VisualPDFPanel(process, null);
			// A fresh SignConfig receives only what the panel holds, so the asserts check the
			// panel's state and not the process config set above.
			SignConfig copy = new SignConfig();
			panel.saveTo(copy);
			assertEquals(PDFVisualisationTypEnum.BOTH, copy.getPdfSignatureExtentionVisualisationTyp());
			assertEquals(-1, copy.getPdfSignatureExtentionPage());
			assertEquals(7.5, copy.getPdfSignatureExtentionVisualWidth());
			assertEquals(true, copy.createSignatureField());
		});
	}
}
