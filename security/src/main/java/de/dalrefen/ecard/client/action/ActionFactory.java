package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.gui.FontSize;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.awt.event.ActionListener;

import javax.swing.Action;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates the actions of the application with the main frame as their parent. The factory is
 * built anew on every locale change, so the actions carry the texts of the current locale.
 */
public class ActionFactory
{
	private static final Logger LOG = LogManager.getLogger(ActionFactory.class);

	private final GUIClientStarter frame;

	private final ConfigureAction configureAction;

	private final HelpAction contextSensitiveHelpAction;

	public ActionFactory(GUIClientStarter frame)
	{
		this.frame = frame;
		this.configureAction = new ConfigureAction(frame);
		this.contextSensitiveHelpAction = new HelpAction(frame, true);
	}

	public ConfigureAction getConfigureAction()
	{
		return configureAction;
	}

	/**
	 * @return the action opening the help page of the shown step or dialog
	 */
	public Action getContextSensitiveHelpAction()
	{
		return contextSensitiveHelpAction;
	}

	/**
	 * @return the action opening the start page of the help
	 */
	public HelpAction createHelpAction()
	{
		return new HelpAction(frame, false);
	}

	public ExitAction createExitAction()
	{
		return new ExitAction(frame);
	}

	public ExportConfigFileAction createExportConfigFileAction()
	{
		return new ExportConfigFileAction(frame);
	}

	public ImportConfigFileAction createImportConfigFileAction()
	{
		return new ImportConfigFileAction(frame);
	}

	public ResetConfigFileAction createResetConfigFileAction()
	{
		return new ResetConfigFileAction(frame);
	}

	public ShowProtocolAction createShowProtocolAction(boolean isForMenu)
	{
		return new ShowProtocolAction(frame, isForMenu);
	}

	public SendProtocolAction createSendProtocolAction(boolean isForMenu)
	{
		return new SendProtocolAction(frame, isForMenu);
	}

	public ChangeFontAction createChangeFontAction(boolean isForMenu, FontSize fontSize)
	{
		return new ChangeFontAction(frame, isForMenu, fontSize);
	}

	public ResetCardAction createResetCardAction()
	{
		return new ResetCardAction(frame);
	}

	public ShowFileAction createShowFileAction(ViewFilesAction viewFilesAction)
	{
		return new ShowFileAction(frame, viewFilesAction);
	}

	public ShowCertificateAction createShowCertificateAction(SelectedCertificateHandler handler)
	{
		return new ShowCertificateAction(frame, handler);
	}

	public ManageSubsequentProcessAction createManageSubsequentProcessAction(SubsequentProcessHandler handler)
	{
		return new ManageSubsequentProcessAction(frame, handler);
	}

	/**
	 * @param loadPrivateKey  true: a key store with private keys (.p12/.pfx)
	 * @param loadCertificate true: a certificate file (.cer/.crt)
	 */
	public LoadKeyStoreAction createLoadSoftwareKeyStore(SelectedFileHandler handler, boolean loadPrivateKey,
			boolean loadCertificate)
	{
		return new LoadKeyStoreAction(frame, handler, loadPrivateKey, loadCertificate);
	}

	/**
	 * @param selectionMode a JFileChooser selection mode
	 */
	public SelectFileAction createSelectFile(SelectedFileHandler handler, String key, int selectionMode,
			boolean enableMultiSelection, boolean mustExist)
	{
		return new SelectFileAction(key, frame, handler, selectionMode, enableMultiSelection, mustExist);
	}

	public RemoveFileAction createRemoveFile(RemoveFileHandler handler, String key)
	{
		return new RemoveFileAction(key, frame, handler);
	}

	/**
	 * @return the action choosing the program of a subsequent process
	 */
	public SelectProcessAction createSelectProcess(java.awt.Component parent, SelectedFileHandler handler)
	{
		return new SelectProcessAction(parent, handler);
	}

	/**
	 * @return a listener passing the tag of the selected key store to the handler
	 */
	public ActionListener createIFDSelectionAction(IFDSelectionHandler handler, String ifdTag)
	{
		return e -> {
			LOG.debug("IFD selected: {}", ifdTag);
			try
			{
				handler.ifdSelected(ifdTag);
			}
			catch (SignerException ex)
			{
				LOG.error("IFD {} : {}", ifdTag, ex.getMessage(), ex);
				Document.getInstance().reportError(ex, false);
			}
		};
	}

	/**
	 * @return a listener passing the selected key (alias) to the handler
	 */
	public ActionListener createAliasSelectionAction(AliasSelectionHandler handler, String alias)
	{
		return e -> {
			LOG.debug("Alias selected: {}", alias);
			handler.aliasSelected(alias);
		};
	}
}
