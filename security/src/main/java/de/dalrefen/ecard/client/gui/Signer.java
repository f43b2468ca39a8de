package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.action.HelpAction;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.decrypt.gui.DecryptProcessHelper;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.encrypt.gui.EncryptProcessHelper;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.gui.SignProcessHelper;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;
import de.dalrefen.ecard.client.verify.gui.VerifyProcessHelper;
import de.dalrefen.ecard.client.webservice.client.ConsoleParams;
import de.dalrefen.ecard.client.webservice.dynamic.AbstractRequest;
import de.dalrefen.ecard.client.webservice.dynamic.DecryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.EncryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.SignRequest;
import de.dalrefen.ecard.client.webservice.dynamic.VerifyRequest;
import de.dalrefen.ecard.client.model.CardReader;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkInstanceHandler;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The desktop signer: builds the main window with its menu and process chooser and shows it.
 * The running instance answers the status questions of the local web service through the
 * main window's client view; it is the instance the processes hide after a job of the service.
 */
public class Signer implements FrameworkInstanceHandler
{
	private static final Logger LOG = LogManager.getLogger(Signer.class);

	private static final String BUNDLE_NAME = "de.dalrefen.ecard.client.gui.signer_messages";

	/** where SignerMainStarter.processParameters keeps the arguments of the command line */
	private static final String DYNAMIC_MESSAGE_NODE = "de/drariren/boreum/dynamic_message";

	/** true: the window stays hidden after the start until a process is requested */
	private final boolean invisible;

	private final String helpPath;

	private GUIClientStarter frame;

	/**
	 * @param invisible true to keep the window hidden after the start
	 * @param helpPath  folder or URL of the help (-helpPath), may be null
	 */
	public Signer(boolean invisible, String helpPath)
	{
		this.invisible = invisible;
		this.helpPath = helpPath;
	}

	/**
	 * Loads the configuration, creates the main window, registers the processes in its chooser
	 * and shows the window with the start page of the chooser.
	 *
	 * @param saveConfig true if changes of the configuration are stored
	 */
	public void start(boolean saveConfig)
	{
		LOG.info("Signer start (invisible: {}, help: {})", invisible, helpPath);
		HelpAction.setHelpPath(helpPath);
		Messages.addResourceBundle(BUNDLE_NAME, ResourceBundle.getBundle(BUNDLE_NAME));

		Document document = Document.getInstance();
		frame = new GUIClientStarter();
		document.setFrame(frame);
		document.setActionFactory(new ActionFactory(frame));
		document.setSingleInstanceHandler(this);

		// loads the configuration and builds menu bar, navigation and process chooser
		frame.startInvisibleClient(saveConfig);
		Utils.logInformation(LOG);

		document.getProcessFactory().getProcessChoose().showProcess(RootProcessName.getInstance());
		if (!invisible)
		{
			frame.setVisible(true);
			frame.toFront();
			frame.getClientView().requestFocus();
		}
	}

	/**
	 * Opens the process that the command line named (-sign, -verify, -encrypt or -decrypt) with
	 * its file or the files of its folder, when the licence lets the user use it (as the chooser's
	 * button does).
	 */
	public void openDynamicMessage()
	{
		Preferences node = Preferences.userRoot().node(DYNAMIC_MESSAGE_NODE);
		ConsoleParams params;
		try
		{
			String[] keys = node.keys();
			// the keys are "<start millis>_<index>", in the order of the command line
			Arrays.sort(keys, Comparator.comparingLong((String key) -> Long.parseLong(key.substring(0, key.indexOf('_'))))
					.thenComparingInt(key -> Integer.parseInt(key.substring(key.indexOf('_') + 1))));
			String[] args = new String[keys.length];
			for (int i = 0; i < keys.length; i++)
			{
				args[i] = node.get(keys[i], "");
			}
			params = new ConsoleParams(args);
		}
		catch (BackingStoreException | SignerException ex)
		{
			LOG.error("command line not readable", ex);
			return;
		}
		ProcessI licensed = Document.getInstance().getProcessFactory().getProcess(params.getProcess());
		if (licensed == null || !licensed.getLicenceTyp().isEditable())
		{
			LOG.debug("process {} of the command line is not opened", params.getProcess().getName());
			return;
		}
		openProcess(params.getProcess(), params.getSource().toArray(new String[0]));
	}

	/**
	 * Opens the process with the files, as a request of the local web service does.
	 */
	public void openProcess(ProcessName process, String[] files)
	{
		if (SignProcess.PROCESS_NAME.equals(process))
		{
			sign(null, files, null, null, null, null, null, null, null, null, null);
		}
		else if (VerifyProcess.PROCESS_NAME.equals(process))
		{
			verify(files, null, null, null, null, null);
		}
		else if (EncryptProcess.PROCESS_NAME.equals(process))
		{
			encrypt(null, files, null, null, null, null, null, null);
		}
		else if (DecryptProcess.PROCESS_NAME.equals(process))
		{
			decrypt(null, files, null, null, null, null, null, null);
		}
	}

	/**
	 * Hides the window after a job; the signer keeps running for the next request.
	 */
	@Override
	public void hide()
	{
		if (frame != null)
		{
			frame.setVisible(false);
		}
	}

	@Override
	public void requestFocus()
	{
		if (frame != null && frame.getClientView() != null)
		{
			frame.getClientView().requestFocus();
		}
	}

	/**
	 * @return the main window, null before start
	 */
	public GUIClientStarter getFrame()
	{
		return frame;
	}

	/**
	 * @return state of the framework and the results of the last process
	 */
	@Override
	public FrameworkStatus getStatus()
	{
		if (frame == null || frame.getClientView() == null)
		{
			return new FrameworkStatus(Document.getInstance().getCurrentFrameworkState());
		}
		return frame.getClientView().getStatus();
	}

	@Override
	public String getVersion()
	{
		return frame == null || frame.getClientView() == null ? "" : frame.getClientView().getVersion();
	}

	/**
	 * @return true if the card with the serial number is in a reader
	 */
	@Override
	public boolean checkCard(String serialNumber)
	{
		return frame != null && frame.getClientView() != null && frame.getClientView().checkCard(serialNumber);
	}

	@Override
	public List<CardReader> getAvailableCardReader()
	{
		if (frame == null || frame.getClientView() == null)
		{
			return Collections.emptyList();
		}
		return frame.getClientView().getAvailableCardReader();
	}

	/**
	 * Reads the card readers and cards again.
	 */
	@Override
	public boolean reinitCards()
	{
		return frame != null && frame.getClientView() != null && frame.getClientView().reinitCards();
	}

	// ---- operations of the local web service (SignerIntegratedInstance)

	public boolean sign(String serialnumber, String[] inputFile, TargetFolderType targetFolderType, String outputFolder,
			SignatureType signatureType, PDFSignatureType pdfSignatureType, String advancedPDFReason,
			BooleanTriState createTimestamp, ProcessPolicy processPolicy, String licenceXML, String configurationXML)
	{
		SignRequest request = new SignRequest();
		fillRequest(request, inputFile, targetFolderType, outputFolder, processPolicy, licenceXML, configurationXML);
		request.setSerialnumber(serialnumber);
		request.setSignatureType(signatureType);
		request.setPdfSignatureType(pdfSignatureType);
		request.setAdvancedPDFReason(advancedPDFReason);
		request.setCreateTimestamp(createTimestamp);
		return signRequest(request);
	}

	public boolean verify(String[] inputFile, TargetFolderType targetFolderType, String outputFolder,
			ProcessPolicy processPolicy, String licenceXML, String configurationXML)
	{
		VerifyRequest request = new VerifyRequest();
		fillRequest(request, inputFile, targetFolderType, outputFolder, processPolicy, licenceXML, configurationXML);
		return verifyRequest(request);
	}

	public boolean decrypt(String serialnumber, String[] inputFiles, TargetFolderType targetFolderType, String outputFolder,
			BooleanTriState extractZipArchiv, ProcessPolicy processPolicy, String licenceXML, String configurationXML)
	{
		DecryptRequest request = new DecryptRequest();
		fillRequest(request, inputFiles, targetFolderType, outputFolder, processPolicy, licenceXML, configurationXML);
		request.setSerialnumber(serialnumber);
		request.setExtractZipArchiv(extractZipArchiv);
		return decryptRequest(request);
	}

	public boolean encrypt(String serialnumber, String[] inputFile, TargetFolderType targetFolderType, String outputFolder,
			BooleanTriState createZipArchiv, ProcessPolicy processPolicy, String licenceXML, String configurationXML)
	{
		EncryptRequest request = new EncryptRequest();
		fillRequest(request, inputFile, targetFolderType, outputFolder, processPolicy, licenceXML, configurationXML);
		request.setSerialnumber(serialnumber == null ? null : new String[] { serialnumber });
		request.setCreateZipArchivBeforeEncrypt(createZipArchiv);
		return encryptRequest(request);
	}

	public boolean signRequest(SignRequest request)
	{
		return fillProcess(SignProcess.PROCESS_NAME, request,
				() -> new SignProcessHelper().fillSignFormular(request.getSerialnumber(), request.getInputFiles(),
						request.getTargetFolderType(), request.getOutputFolder(), request.getSignatureType(),
						request.getPdfSignatureType(), request.getAdvancedPDFReason(), request.getAdvancedPDFLocation(),
						request.getXmlSignatureType(), request.getCreateTimestamp(), true));
	}

	public boolean verifyRequest(VerifyRequest request)
	{
		return fillProcess(VerifyProcess.PROCESS_NAME, request,
				() -> VerifyProcessHelper.fillVerifyFormular(request.getInputFiles(), request.getTargetFolderType(),
						request.getOutputFolder(), true));
	}

	/**
	 * Several recipient serial numbers are handed to the formular '#'-separated.
	 */
	public boolean encryptRequest(EncryptRequest request)
	{
		return fillProcess(EncryptProcess.PROCESS_NAME, request,
				() -> new EncryptProcessHelper().fillEncryptFormular(String.join("#", request.getSerialnumber()),
						request.getInputFiles(), request.getTargetFolderType(), request.getOutputFolder(),
						request.getCreateZipArchivBeforeEncrypt(), usePassword(request.getEncryptionType()), true));
	}

	public boolean decryptRequest(DecryptRequest request)
	{
		return fillProcess(DecryptProcess.PROCESS_NAME, request,
				() -> new DecryptProcessHelper().fillDecryptFormular(request.getSerialnumber(), request.getInputFiles(),
						request.getTargetFolderType(), request.getOutputFolder(), request.getExtractZipArchiv(),
						usePassword(request.getDecryptionType()), true));
	}

	/**
	 * Ends the signer as closing its window does.
	 */
	public void killInstance()
	{
		LOG.info("kill instance");
		if (frame != null)
		{
			frame.dispose();
		}
		System.exit(0);
	}

	private static BooleanTriState usePassword(String type)
	{
		return "password".equalsIgnoreCase(type) ? BooleanTriState.yes : BooleanTriState.no;
	}

	private static void fillRequest(AbstractRequest request, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, ProcessPolicy processPolicy, String licenceXML, String configurationXML)
	{
		request.setInputFiles(inputFile);
		request.setTargetFolderType(targetFolderType);
		request.setOutputFolder(outputFolder);
		request.setProcessPolicy(processPolicy);
		request.setLicenceXML(licenceXML);
		request.setConfigurationXML(configurationXML);
	}

	/**
	 * Loads the request's configuration, fills the process formular and shows the process in the
	 * window (on the event thread); the licence of the request is loaded by the window.
	 *
	 * @return true if the process was taken on
	 */
	private boolean fillProcess(ProcessName processName, AbstractRequest request, Supplier<ProcessFormular> formular)
	{
		if (frame == null)
		{
			LOG.warn("signer not started, {} not taken", processName);
			return false;
		}
		boolean[] filled = new boolean[1];
		Runnable fill = () -> {
			loadConfiguration(request.getConfigurationXML());
			ProcessFormular processFormular = formular.get();
			if (processFormular == null)
			{
				LOG.warn("no process {}", processName);
				return;
			}
			filled[0] = frame.fillClientView(processFormular, processName, request.getLicenceXML(),
					request.getProcessPolicy());
			if (filled[0] && !frame.isVisible())
			{
				frame.setVisible(true);
				frame.toFront();
			}
		};
		try
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				fill.run();
			}
			else
			{
				SwingUtilities.invokeAndWait(fill);
			}
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
			return false;
		}
		catch (InvocationTargetException ex)
		{
			LOG.error("{} not taken", processName, ex.getCause());
			return false;
		}
		return filled[0];
	}

	/**
	 * A valid configuration sent with a request replaces the current one.
	 */
	private static void loadConfiguration(String configurationXML)
	{
		if (configurationXML == null || configurationXML.isEmpty())
		{
			return;
		}
		byte[] xml = configurationXML.getBytes(StandardCharsets.UTF_8);
		Config config = Config.getInstance();
		if (!config.checkConfigFile(new ByteArrayInputStream(xml)))
		{
			LOG.warn("configuration of the request is invalid");
			return;
		}
		config.load(new ByteArrayInputStream(xml));
		Document.getInstance().getProcessFactory().setProperties(config.getProcessProperties());
	}
}
