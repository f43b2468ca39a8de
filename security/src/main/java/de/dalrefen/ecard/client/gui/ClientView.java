/*
 * Builds the main panel: a navigation column on the west and a card-switched detail area in the
 * center, with one entry in each for every process the process factory creates from the configured
 * process properties. Construction marks the framework state as starting, builds the layout, then
 * marks it online. As a framework instance handler it also turns the document's working results
 * into Result records for status queries, passes card checks to the signing key provider listener,
 * and writes the process properties back as defaults.
 */
package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.CardReader;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkInstanceHandler;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.Result;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderListener;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderUtils;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sorgt für den Aufbau des linken Navigationsbereichs und des rechten
 * dynamischen Bereichs um die einzelnen Vorgänge anzuzeigen
 * 
 */
public class ClientView extends JPanel implements FrameworkInstanceHandler
{
	private static final long serialVersionUID = 4117528492952071688L;
	private static final Logger LOG = LogManager.getLogger(ClientView.class);
	private final transient ProcessChooseView processChooseView;

	private final XMLProperties properties;

	private final transient NavigationView navigationView;

	private final transient DynamicView dynamicView = new DynamicView();

	private JPanel centerPanel;

	public ClientView()
	{
		navigationView = new NavigationView();
		processChooseView = new ProcessChooseView(navigationView, dynamicView);
		// The choose view must be registered with the process factory before initGUI asks that
		// same factory for the process list.
		Document.getInstance().getProcessFactory().setProcessChooseView(processChooseView);

		LOG.info("FrameworkState : {} -> starting", Document.getInstance().getCurrentFrameworkState());
		// The state is starting for as long as initGUI builds the panels and becomes online only
		// after it returns.
		Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.starting);

		this.properties = Config.getInstance().getProcessProperties();
		initGUI();

		LOG.info("FrameworkState : {} -> online", Document.getInstance().getCurrentFrameworkState());
		Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.online);
		// Called only for its side effect; the returned instance is discarded.
		KeyProviderUtils.getInstance();
	}

	/**
	 * Liest die schon vorbereiteten Vorgänge und deren GUIs in die eigene Liste
	 * ein und verteilt diese auf die entsprechenden GUI-Orte.
	 */
	private void initGUI()
	{
		this.setLayout(new BorderLayout());

		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(dynamicView.getView(), BorderLayout.CENTER);

		this.add(navigationView.getView(), BorderLayout.WEST);
		this.add(centerPanel, BorderLayout.CENTER);

		List<ProcessI> processes = Document.getInstance().getProcessFactory().getProcesses(properties);
		for (ProcessI process : processes)
		{
			ProcessPanel processPanel = new ProcessPanel(process);
			// Navigation and detail view are registered under the same process name, so one name
			// can select both halves of a process.
			navigationView.setView(processPanel.getNavigationView(), process.getProcessName());
			dynamicView.setView(processPanel.getDetailView(), process.getProcessName());

			// to choose this process
			processChooseView.addProcess(process);
		}
		// Only a true flag changes anything; setNavigationVisible never makes the navigation
		// visible again.
		setNavigationVisible(Config.getInstance().isNavigationInvisible());
	}

	public ProcessChooseView getProcessChooseView()
	{
		return processChooseView;
	}

	/**
	 * Holt die Eigenschaften von jedem Vorgang ab und speichert sie in der
	 * Property-Datei
	 * 
	 */
	public boolean saveDefaultProperties()
	{
		// Copies the factory's current process properties into the config before storing, so the
		// stored defaults reflect the live processes; the method returns true in every case.
		Config.getInstance().setProcessProperties(Document.getInstance().getProcessFactory().getProperties());
		Config.getInstance().storeDefault();
		return true;
	}

	@Override
	public String getVersion()
	{
		return Config.getComponentVersion();
	}

	/**
	 * Appends existing files from the given paths to inOutFileList and returns that same list; a
	 * null array adds nothing.
	 */
	protected List<File> getInputfiles(String[] inputFile, List<File> inOutFileList, boolean openDirectory)
	{

		for (int i = 0; inputFile != null && i < inputFile.length; i++)
		{
			File file = new File(inputFile[i]);
			if (file.isDirectory())
			{
				if (openDirectory)
				{
					LOG.error("Das Verzeichnis {} wird ausgelesen und allen Inhaltsdateien der Liste hinzugefuegt",
							file.getAbsolutePath());
					File[] dirFiles = file.listFiles();
					if (dirFiles != null)
					{
						String[] dirFileNames = new String[dirFiles.length];
						// An empty directory is added itself, since it has no files to add in its
						// place.
						if (dirFileNames.length == 0)
						{
							// Leeres Verzeichnis
							inOutFileList.add(file);
						}
						else
						{
							for (int j = 0; j < dirFiles.length; j++)
							{
								dirFileNames[j] = dirFiles[j].getAbsolutePath();
							}
							// Recursing with openDirectory false takes one level only: any
							// subdirectory found here is logged and skipped.
							getInputfiles(dirFileNames, inOutFileList, false);
						}
					}
					else
					{
						// listFiles returned null, so the directory's contents could not be read
						// and nothing is added.
						LOG.error("Das Verzeichnis {} hat keine Leseberechtigung", file.getAbsolutePath());
					}
				}
				else
				{
					LOG.error("Das Verzeichnis {} wird nicht eingebunden, da keine Rekursion unterstuetzt wird.",
							file.getAbsolutePath());
				}
			}
			else if (file.exists())
			{
				inOutFileList.add(file);
			}
			// Checked apart from the branches above, so every path that does not exist is logged.
			if (!file.exists())
			{
				LOG.error("Die Datei {} existiert nicht und kann daher nicht mit in die Liste uebernommen werden",
						file.getAbsolutePath());
			}
		}
		return inOutFileList;
	}

	@Override
	public boolean checkCard(String cardnumber)
	{
		KeyProviderListener listener = KeyProviderUtils.getInstance().getKeyProviderListener(
				de.dalrefen.ecard.client.model.KeyUsage.SIGN);
		return listener.checkCard(cardnumber);
	}

	@Override
	public List<CardReader> getAvailableCardReader()
	{
		KeyProviderListener listener = KeyProviderUtils.getInstance().getKeyProviderListener(
				de.dalrefen.ecard.client.model.KeyUsage.SIGN);
		return listener.getAvailableCardList();
	}

	@Override
	public FrameworkStatus getStatus()
	{
		// Builds one Result per working result, in the order the document holds them, and wraps
		// them with the current framework state.
		FrameworkStatus signerStatus = new FrameworkStatus(Document.getInstance().getCurrentFrameworkState());

		List<WorkingResult> workingResults = Document.getInstance().getWorkingResults();
		List<Result> results = new ArrayList<>();
		if (workingResults != null)
		{
			List<String> lastResultFilenames = null;
			for (WorkingResult workingResult : workingResults)
			{
				List<String> resultFileName = new ArrayList<>();
				if (workingResult.getResult() != null)
				{
					for (Iterator<File> iterator = workingResult.getResult().iterator(); iterator.hasNext(); )
					{
						File file = iterator.next();
						resultFileName.add(file.getAbsolutePath());
					}
				}
				// ohne Quelldatei wird die erste Ergebnisdatei des vorigen Schritts verwendet
				String sourceFilename = "";
				if (workingResult.getSourceFile() != null)
				{
					sourceFilename = workingResult.getSourceFile().getAbsolutePath();
				}
				else if (lastResultFilenames != null && !lastResultFilenames.isEmpty())
				{
					sourceFilename = lastResultFilenames.get(0);
				}
				else
				{
					sourceFilename = "";
				}
				Result result = new Result(sourceFilename, resultFileName);
				// Kept for the next entry: if step one has source a.pdf and result a.sig and step
				// two has no source file, step two reports a.sig as its source.
				lastResultFilenames = new ArrayList<>(resultFileName);

				// Only an error object that carries a message counts as an error; otherwise the
				// return code comes from the step's state.
				if (workingResult.getErrorObject() != null && workingResult.getErrorObject().getErrorMessage() != null)
				{
					if (workingResult.getErrorObject().getErrorCode() != null)
					{
						int rc = workingResult.getErrorObject().getErrorCode().getReturnCode();
						result.setReturnCode(rc);
						// An empty message is replaced by the description of the error code looked
						// up by that return code.
						result.setDetailMessage(workingResult.getErrorObject().getErrorMessage().isEmpty() ? ErrorCode
								.getErrorCodeByID(rc).getDescription() : workingResult.getErrorObject().getErrorMessage());
					}
					else
					{
						result.setReturnCode(ErrorCode.UNKNOWN.getReturnCode());
						result.setDetailMessage(ErrorCode.UNKNOWN.getDescription());
					}
				}
				else
				{
					switch (workingResult.getCurrentState())
					{
					case FINISHED:
						result.setReturnCode(ErrorCode.OK.getReturnCode());
						result.setDetailMessage(ErrorCode.OK.getDescription());
						break;
					case ABORTED:
						result.setReturnCode(ErrorCode.ABORTED.getReturnCode());
						result.setDetailMessage(ErrorCode.ABORTED.getDescription());
						break;
					case ERROR:
						result.setReturnCode(ErrorCode.UNKNOWN.getReturnCode());
						result.setDetailMessage(ErrorCode.UNKNOWN.getDescription());
						break;
					default:
						// Any other state reports return code -1 with the detail text None.
						result.setReturnCode(-1);
						result.setDetailMessage("None");
						break;
					}
				}

				results.add(result);
			}
		}
		signerStatus.setResults(results.toArray(new Result[results.size()]));
		return signerStatus;
	}

	public void setNavigationVisible(boolean invisible)
	{
		// Every referenced part must already exist; before initGUI sets centerPanel the call does
		// nothing.
		if (invisible && navigationView != null && navigationView.getView() != null && centerPanel != null)
		{
			navigationView.getView().setVisible(false);
			centerPanel.setBorder(null);
		}
	}

	@Override
	public boolean reinitCards()
	{
		// Delegates to a reset-card action from the document's action factory and returns its
		// result.
		return Document.getInstance().getActionFactory().createResetCardAction().reset();
	}

	@Override
	public void requestFocus()
	{
		// Focus goes to the process choose view rather than to this panel.
		processChooseView.requestFocus();
	}
}
