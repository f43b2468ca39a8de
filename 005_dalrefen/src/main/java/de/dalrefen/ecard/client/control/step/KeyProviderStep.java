/*
 * Holds the key-provider selection of one step for a single KeyUsage. Each change is passed to the
 * step's form when that form is a SelectKeysFormular. The form's resulting provider list is then
 * mirrored into the step properties: every add, remove or alias change clears the "keyprovider"
 * node and writes it again, with software-key entries under "_0" and card-key entries under "_1".
 * The getFromConfig methods and isUsePinCache read those same paths back. isStateComplete decides
 * completion from the form's providers and the product licences.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.BNotKServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.CardKey;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.SignServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class KeyProviderStep extends SkippableStep {

	/**
	 * Passed to every SelectKeysFormular call, so one form keeps a separate provider list for each
	 * usage.
	 */
	public final KeyUsage keyUsage;
	/**
	 * Only stored and returned by this class, for use by the view.
	 */
	protected JComponent lastSelectedJComponent;
	
	/**
	 * Path segments joined with "/" into property keys; for example, the card serial number is
	 * stored under "keyprovider/_1/cardKP/serialnumber".
	 */
	protected static final	String KEYPROVIDER_KEY="keyprovider";
	protected static final	String UID_KEY="uid";
	protected static final	String SOFTWAREKP_KEY="softwareKP";
	protected static final	String CARDKP_KEY="cardKP";
	protected static final	String ALIAS_KEY="alias";
	protected static final	String SERIALNUMBER_KEY="serialnumber";
	
	/**
	 * getKeyProviderList returns this list itself, not a copy, so callers change this state
	 * directly; no other method here reads it.
	 */
	private List<AbstractKeyProvider> 	keyProviderList =  new ArrayList<>();   
	/**
	 * Kept apart from the form's provider list and reached only through the two accessors below.
	 */
	private AbstractKeyProvider 		selectedKeyProvider;

	protected KeyProviderStep(StepName sn, KeyUsage ku) {
		super(sn);
		keyUsage=ku;
	}

	public List<AbstractKeyProvider> getKeyProviderList() {
		return keyProviderList;
	}
	
	public void setSelectedKeyProvider(AbstractKeyProvider selectedKeyProvider) {
		// Null is accepted and logged as an empty name.
		log.trace("set selectedKeyProvider : '{}'", (selectedKeyProvider==null)?"":selectedKeyProvider.getIFDName());
		this.selectedKeyProvider = selectedKeyProvider;
    }
	
	/**
	 * Returns the stored provider typed as the wider KeyProvider interface.
	 */
	public KeyProvider getSelectedKeyProvider() {
		log.trace("selectedKeyProvider : '{}'", (this.selectedKeyProvider==null)?"kein":this.selectedKeyProvider.getIFDName());
		return selectedKeyProvider;
	}

	
	/**
	 * Den gewählten Alias für einen KeyProvider setzen.
	 * Es ist immer nur ein Alias für einen KeyProvider möglich!
	 * @param kp
	 * @param alias
	 */
	public void setSelectedAlias(KeyProvider kp, String alias) {
		log.trace("");
		// Without a SelectKeysFormular the call does nothing, and neither the form nor the
		// properties change.
		if(this.form instanceof SelectKeysFormular selectKeysFormular){
			selectKeysFormular.setSelectedAlias(kp,alias, this.keyUsage);
			// Re-reads the form's list after the alias change so the stored alias matches what the
			// form now holds.
			replacePropertiesProviderList(selectKeysFormular.getKeyProvider(this.keyUsage));
		}
	}
	
	
	public void addKeyProviderToUse(KeyProvider kp){
		log.trace("");
		// Properties are rewritten only when the form reports that the provider was added; a false
		// return leaves the stored entries as they were.
		if(this.form instanceof SelectKeysFormular selectKeysFormular && selectKeysFormular.addKeyProvider(kp, this.keyUsage))
    		replacePropertiesProviderList(selectKeysFormular.getKeyProvider(this.keyUsage));
    }

	public void removeKeyProviderToUse(KeyProvider kp){
		log.trace("");
		// A null provider returns before the form is touched, so getIFDName is never called on
		// null in the trace below.
		if(kp==null)
			return;
		if(this.form instanceof SelectKeysFormular selectKeysFormular){
			log.trace("remove : {}", kp.getIFDName());
			selectKeysFormular.removeKeyProvider(kp, this.keyUsage);
    		// Unlike adding, the properties are rewritten after every removal attempt, whatever
    		// the form did.
    		replacePropertiesProviderList(selectKeysFormular.getKeyProvider(this.keyUsage));
    	}
	}

	public List<KeyProvider> getKeyProviderToUse(){
		if(this.form instanceof SelectKeysFormular selectKeysFormular)
			return selectKeysFormular.getKeyProvider(this.keyUsage);
		// Forms of other types yield an empty list, which isStateComplete treats as incomplete.
		return Collections.emptyList();
    }
	
	
	/**
	 * Aus der Konfiguration den zuletzt verwendeten CardKeyProvider auslesen.
	 * @return Seriennummer aus dem letzten Vorgang oder ""
	 */
	public String getFromConfigCardProvider() {
		log.trace("'{}'", (this.stepProperties==null)?"":this.stepProperties.toString());
		// Reads the serial number that storePropertiesProvider wrote for a CardKey.
		final String cardKP= (String) this.stepProperties.get(KEYPROVIDER_KEY + "/_1/"+ CARDKP_KEY+ "/"+ SERIALNUMBER_KEY);
		log.trace("{}/{}: {}/_1/"+ CARDKP_KEY+ "/"+ SERIALNUMBER_KEY+ " : {}",this.parent.getProcessName(),this.stepName.name(),KEYPROVIDER_KEY,cardKP);
		// Null and empty both become "", so callers always get a non-null string.
		return (!(cardKP==null || cardKP.isEmpty()))?cardKP:"";
	}

	
	/**
	 * Aus der Konfiguration den zuletzt verwendeten SoftwareKeyProvider auslesen.
	 * @return keystore aus dem letzten Vorgang
	 */
	public String getFromConfigSWProvider() {
		log.trace("'{}'", (this.stepProperties==null)?"":this.stepProperties.toString());
		// Absolute path of the key file, as written for a SoftwareKey.
		final String swKP= (String) this.stepProperties.get(KEYPROVIDER_KEY + "/_0/"+ SOFTWAREKP_KEY);
		log.trace("{}: {}/_0/"+ SOFTWAREKP_KEY+ " : {}",this.stepName.name(),KEYPROVIDER_KEY,swKP);
		// Unlike the card and alias getters, a missing or empty entry gives null here rather than
		// "".
		return (!(swKP==null || swKP.isEmpty()))?swKP:null;
	}

	/**
	 * Aus der Konfiguration den zuletzt verwendeten SoftwareKeyProvider Alias auslesen.
	 * @return keystore Alias aus dem letzten Vorgang
	 */
	public String getFromConfigSWAlias() {
		log.trace(this.stepProperties.toString());
		final String swKPAlias= (String) this.stepProperties.get(KEYPROVIDER_KEY + "/_0/"+ ALIAS_KEY);
		log.trace("{}/{}: {}/_0/"+ ALIAS_KEY+ " : {}",this.getParent().getProcessName(),this.stepName.name(),KEYPROVIDER_KEY,swKPAlias);
		// A missing or empty alias becomes "".
		return (!(swKPAlias==null || swKPAlias.isEmpty()))?swKPAlias:"";
	}


	/**
	 * Den PIN-Cache für die Signaturerstellung verwenden wenn stepProperties einen passenden Eintrag enthält.
	 * @return true, wenn der Eintrag "true" ist
	 */
	public boolean isUsePinCache(){
		log.trace(this.stepProperties.toString());
		final String isUsePinCache= (String) this.stepProperties.get(KEYPROVIDER_KEY + "/_0/usePinCache");
		log.trace("{}/{} : {}/_0/usePinCache = {}",this.parent.getProcessName(),this.stepName.name(),KEYPROVIDER_KEY,isUsePinCache);
		// Case-insensitive, so "TRUE" also counts; a missing entry gives false.
		return "true".equalsIgnoreCase(isUsePinCache);
	}


	public void setUsePinCache(boolean usePinCache) {
		log.trace("set usePinCache = {}",usePinCache);
		// Stores the flag as the text "true" or "false" in the properties returned for the "_0"
		// node.
		this.stepProperties.getPropertiesForNode("_0").setProperty("usePinCache", Boolean.toString(usePinCache));
		log.trace(this.stepProperties.toString());
	}

	
	/**
	 * entfernt alle Konfigurationseinträge für KeyProvider und fügt die gewählten KeyProvider danach wieder hinzu 
	 * @param keyProviders
	 */
	protected void replacePropertiesProviderList(List<KeyProvider> keyProviders){
		// Clearing first ensures that providers dropped from the list leave no stale entries;
		// storing alone would only overwrite the keys of providers still present.
		removeAllPropertiesProvider();
		storeAllPropertiesProvider(keyProviders);		
	}

	protected void storeAllPropertiesProvider(List<KeyProvider> keyProviders){
		log.trace("");
		// A null or empty list leaves the node empty after the preceding clear.
		if(keyProviders==null || keyProviders.isEmpty())
			return;
		for (final KeyProvider provider : keyProviders)
			storePropertiesProvider(provider);
	}

	protected void storePropertiesProvider(KeyProvider provider){
		log.trace("");
		// A SoftwareKey fills the "_0" entries: key file path, selected alias (null stored as ""),
		// and the pin cache flag.
		if(provider instanceof SoftwareKey softwareKey){
			this.stepProperties.put(KEYPROVIDER_KEY + "/_0/"+ SOFTWAREKP_KEY, softwareKey.getProviderKeyFile().getAbsolutePath());
			this.stepProperties.put(KEYPROVIDER_KEY + "/_0/"+ ALIAS_KEY, softwareKey.getSelectedAlias()!=null?softwareKey.getSelectedAlias():"");
			this.stepProperties.put(KEYPROVIDER_KEY + "/_0/usePinCache", Boolean.toString(softwareKey.isUsePinCache()));
		}
		// A CardKey fills "_1/cardKP" with the serial number and alias of its selected alias; a
		// provider that is neither type stores nothing.
		if(provider instanceof CardKey cardKey){
			this.stepProperties.put(KEYPROVIDER_KEY + "/_1/"+ CARDKP_KEY +"/"+ SERIALNUMBER_KEY, cardKey.getSerialnumberForselectedAlias());
			this.stepProperties.put(KEYPROVIDER_KEY + "/_1/"+ CARDKP_KEY +"/"+ ALIAS_KEY, cardKey.getSelectedAlias());
		}
	}
	
	protected void removeAllPropertiesProvider(){
		final XMLProperties fileProperties = this.stepProperties.extractPropertiesForNode(KEYPROVIDER_KEY);
		fileProperties.clear();
	}

	@Override
	public boolean isStateComplete() {
		// Starts false, so each early return below reports the step as incomplete.
		boolean keyProviderOK=false;
		final List<KeyProvider> keyProviderToUse = getKeyProviderToUse();
		if(keyProviderToUse==null)
			return keyProviderOK;
		if(keyProviderToUse.isEmpty())
			return keyProviderOK;
		// Only the first provider's alias is checked here; while it has no selected alias, the
		// step is never complete.
		if(keyProviderToUse.get(0).getSelectedAlias() == null)
			return keyProviderOK;

		// Licence keys extend getLicenceTypKey; for example, a selectkeys step in process "sign"
		// checks "process/sign/key/signservice" for a sign service key.
		final ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
		// Each provider overwrites keyProviderOK only when its licence is in use, so the last
		// licensed provider decides. For example, a software key setting true followed by a
		// licensed sign service key without an alias ends as false.
		for (final KeyProvider keyProvider : keyProviderToUse) {
			// A software key needs no alias check here; either of two licences, software or
			// certificate/software, enables it.
			if(keyProvider instanceof SoftwareKey) {
				// es ist OK, wenn entweder der Software KeyProvider  oder der Software-Keyprovider des Zertifikatse aktiv ist
				if(productFunctions.getLicence(getLicenceTypKey()+"/software").useInProcess() || productFunctions.getLicence(getLicenceTypKey()+"/certificate/software").useInProcess())
					keyProviderOK=true;					 
			} else if(keyProvider instanceof SignServiceKey signServiceKey){
				if(productFunctions.getLicence(getLicenceTypKey()+"/signservice").useInProcess())
					keyProviderOK=(signServiceKey.getSelectedAlias() !=null);
			} else if(keyProvider instanceof BNotKServiceKey bNotKServiceKey){
				if(productFunctions.getLicence(getLicenceTypKey()+"/BNotK").useInProcess())
					keyProviderOK=(bNotKServiceKey.getSelectedAlias() !=null);
			} else {
				// Any other provider type is checked against the step's base licence key.
				if(productFunctions.getLicence(getLicenceTypKey()).useInProcess())
					keyProviderOK=(keyProvider.getSelectedAlias() !=null);
			}
		}
		return keyProviderOK;
	}
	
	public JComponent getLastSelectedJComponent() {
		return lastSelectedJComponent;
	}
	
	public void setLastSelectedJComponent(JComponent lastSelectedJC) {
		this.lastSelectedJComponent = lastSelectedJC;
	}
}
