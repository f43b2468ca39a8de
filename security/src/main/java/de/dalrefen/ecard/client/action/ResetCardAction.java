/*
 * Resets card-related state in the current process. The framework state is set to initializing
 * while a wait window is created, and the previous state is then restored. Key providers for sign,
 * decrypt and encrypt are removed from the active process's SelectKeysFormular, and the GUI is
 * rebuilt through LocaleChanger with the configured locale before the wait window is closed.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.ResetCardWaitWindow;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

public class ResetCardAction extends AbstractSignerAction {
	
	private static final String ACTION_NAME_KEY = "action.reset.card";
	private static final long serialVersionUID = 3471982482712100475L;

	/**
	 * Erzeugt ein neues 'Karte zuruecksetzen'-Action-Objekt.
	 * 
	 * @param parent
	 * 
	 */
	ResetCardAction(Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		reset();		
	}
	
	/**
	 * Returns true on every path that does not throw, so callers cannot detect a failed reset from
	 * the result.
	 */
	public boolean reset() {
		LOG.info("ResetCardAction:BEGIN");
		Document docInstance = Document.getInstance();
		FrameworkState currentSate=docInstance.getCurrentFrameworkState();
		LOG.info("FrameworkState : {} -> initializing ", currentSate);
		// The state is initializing only while the wait window is created and shown; it is
		// restored right after, before the key providers are removed.
		docInstance.setCurrentFrameworkState(FrameworkState.initializing);
		
		ResetCardWaitWindow waitWindow = null;
		// The wait window appears only when the main frame exists and is visible, and it is closed
		// at the end only if it was created.
		if(Document.getInstance().getFrame()!=null && Document.getInstance().getFrame().isVisible()){
			waitWindow= new ResetCardWaitWindow(docInstance.getFrame());
			waitWindow.showWindow();
		}
		LOG.info("FrameworkState : {} -> {}", docInstance.getCurrentFrameworkState(), currentSate);
		docInstance.setCurrentFrameworkState(currentSate);
		// Wenn aktuelle Prozess SelectKeysFormular enthaelt, Schluesselanbieter entfernen
		ProcessI process = docInstance.getProcessFactory().getProcess(
				docInstance.getProcessFactory().getProcessChoose()
						.getActiveProcess());
		// Null when no process is active or the factory does not know it; the providers are then
		// left alone.
		if (process != null) {
			if (process.getProcessFormular() instanceof SelectKeysFormular) {
				SelectKeysFormular formular = 
						(SelectKeysFormular)process.getProcessFormular();
				removeKeyProviderFromFormular(formular, KeyUsage.SIGN);
				removeKeyProviderFromFormular(formular, KeyUsage.DECRYPT);
				removeKeyProviderFromFormular(formular, KeyUsage.ENCRYPT);
				
			}
		}

		LOG.debug("ResetCardAction:reInitGUI: BEGIN");
		// GUI zurücksetzen
		LocaleChanger.getInstance().setLocale(Config.getInstance().getLocale(),true);
		LOG.debug("ResetCardAction:reInitGUI: END");
		// Dialog schließen
		if(waitWindow!=null){
			waitWindow.closeWindow();
		}
		return true;
	}
	
	
	/**
	 * A null provider list for the usage means there is nothing to remove.
	 */
	private void removeKeyProviderFromFormular(SelectKeysFormular formular, KeyUsage usage){
		LOG.trace("");
		List<KeyProvider> keyProvider=formular.getKeyProvider(usage);
		if(keyProvider!=null){
			for (KeyProvider provider : keyProvider) {
				formular.removeKeyProvider( provider, usage);
			}
		}
	}
}
