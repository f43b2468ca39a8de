package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.action.HelpAction;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.model.CardReader;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The desktop signer: builds the main window with its menu and process chooser and shows it.
 * The running instance answers the status questions of the local web service through the
 * main window's client view.
 */
public class Signer
{
	private static final Logger LOG = LogManager.getLogger(Signer.class);

	private static final String BUNDLE_NAME = "de.dalrefen.ecard.client.gui.signer_messages";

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
	 * @return the main window, null before start
	 */
	public GUIClientStarter getFrame()
	{
		return frame;
	}

	/**
	 * @return state of the framework and the results of the last process
	 */
	public FrameworkStatus getStatus()
	{
		if (frame == null || frame.getClientView() == null)
		{
			return new FrameworkStatus(Document.getInstance().getCurrentFrameworkState());
		}
		return frame.getClientView().getStatus();
	}

	public String getVersion()
	{
		return frame == null || frame.getClientView() == null ? "" : frame.getClientView().getVersion();
	}

	/**
	 * @return true if the card with the serial number is in a reader
	 */
	public boolean checkCard(String serialNumber)
	{
		return frame != null && frame.getClientView() != null && frame.getClientView().checkCard(serialNumber);
	}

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
	public boolean reinitCards()
	{
		return frame != null && frame.getClientView() != null && frame.getClientView().reinitCards();
	}
}
