/*
 * Abstract step that tracks the key providers chosen for one key usage, mirrors those choices into
 * the step's XML configuration under the "keyprovider" node, and judges completeness against
 * product licences. Provider and alias changes go to the inherited form when it is a
 * SelectKeysFormular; the configuration node is then cleared and rewritten from the form's current
 * provider list for this usage. A software key is stored under keyprovider/_0 and a card key under
 * keyprovider/_1/cardKP, and the getFromConfig methods read those same paths back.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.BNotKServiceKey;
import de.dalrefen.ecard.client.model.keyprovider.CardKey;
import de.dalrefen.ecard.client.model.keyprovider.DataSignKey;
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
     * Passed with every formular call in this class; it selects which provider list of the
     * formular the step reads and changes.
     */
    public final KeyUsage keyUsage;
    protected JComponent lastSelectedJComponent;
    // Config-Datei Keys
    protected static final String KEYPROVIDER_KEY = "keyprovider";

    protected static final String UID_KEY = "uid"; // Identifikator
    protected static final String SOFTWAREKP_KEY = "softwareKP"; // Softwarekeyprovider

    protected static final String CARDKP_KEY = "cardKP"; // Smartcard Keyprovider
    protected static final String ALIAS_KEY = "alias"; // Aliasname des Smartcardzertifikates
    protected static final String SERIALNUMBER_KEY = "serialnumber"; // Seriennumer des Smartcardzertifikates

    /**
     * The getter hands out this list itself, not a copy, so callers that modify it modify the
     * step's list.
     */
    private List<AbstractKeyProvider> keyProviderList = new ArrayList<>();

    /**
     * Held only in this field; unlike the formular's provider list it is never written to the
     * configuration.
     */
    private AbstractKeyProvider selectedKeyProvider;

    protected KeyProviderStep(StepFactory.StepName stepName, KeyUsage usage) {
        super(stepName);
        this.keyUsage = usage;
    }


    public List<AbstractKeyProvider> getKeyProviderList() {
        return keyProviderList;
    }

    public void setSelectedKeyProvider(AbstractKeyProvider selectedKeyProvider) {
        log.trace("set selectedKeyProvider : '{}'", selectedKeyProvider == null ? "" : selectedKeyProvider.getIFDName());
        this.selectedKeyProvider = selectedKeyProvider;
    }

    public KeyProvider getSelectedKeyProvider() {
        log.trace("selectedKeyProvider : '{}'", (selectedKeyProvider == null ? "kein" : selectedKeyProvider.getIFDName()));
        return selectedKeyProvider;
    }

    /**
     * Does nothing unless the form is a SelectKeysFormular; otherwise the stored configuration is
     * rebuilt so the saved alias and serial number follow the new selection.
     */
    public void setSelectedAlias(KeyProvider kp, String alias) {
        log.trace("");
        if (form instanceof SelectKeysFormular) {
            ((SelectKeysFormular) form).setSelectedAlias(kp, alias, keyUsage);
            replacePropertiesProviderList(((SelectKeysFormular) form).getKeyProvider(keyUsage));
        }
    }


    /**
     * The configuration is rewritten only when addKeyProvider reports true; on false the stored
     * entries stay as they were.
     */
    public void addKeyProviderToUse(KeyProvider kp) {
        log.trace("");
        if (form instanceof SelectKeysFormular && ((SelectKeysFormular) form).addKeyProvider(kp, keyUsage)) {
            replacePropertiesProviderList(((SelectKeysFormular) form).getKeyProvider(keyUsage));
        }
    }


    public void removeKeyProviderToUse(KeyProvider kp) {
        log.trace("");
        // A null provider returns before the form is inspected, so nothing is removed or
        // rewritten.
        if (kp == null)
            return;
        if (form instanceof SelectKeysFormular) {
            log.trace("remove : {}", kp.getIFDName());
            ((SelectKeysFormular) form).removeKeyProvider(kp, keyUsage);
            replacePropertiesProviderList(((SelectKeysFormular) form).getKeyProvider(keyUsage));
        }
    }


    /**
     * Falls back to Collections.emptyList, which is immutable, so callers must not add to the
     * result.
     */
    public List<KeyProvider> getKeyProviderToUse() {
        if (form instanceof SelectKeysFormular) {
            return ((SelectKeysFormular) form).getKeyProvider(keyUsage);
        } else {
            return Collections.emptyList();
        }
    }


    /**
     * Missing properties, a missing value or an empty value all give "", whereas the software
     * getter below gives null in the same cases.
     */
    public String getFromConfigCardProvider() {
        log.trace("'{}'", (stepProperties == null ? "" : stepProperties.toString()));
        if (stepProperties == null)
            return "";
        String cardKP = (String) stepProperties.get("keyprovider/_1/cardKP/serialnumber");
        log.trace("{}/{}: keyprovider/_1/cardKP/serialnumber : {}", parent.getProcessName(), stepName.name(), cardKP);
        return (cardKP == null || cardKP.isEmpty()) ? "" : cardKP;
    }


    /**
     * Returns null, not "", when there are no properties or the path is missing or empty.
     */
    public String getFromConfigSWProvider() {
        log.trace("'{}'", (stepProperties == null ? "" : stepProperties.toString()));
        if (stepProperties == null){
            return null;
        }
        String swKP = (String) stepProperties.get("keyprovider/_0/softwareKP");
        log.trace("{}: keyprovider/_0/softwareKP : {}", stepName.name(), swKP);
        return (swKP == null || swKP.isEmpty()) ? null : swKP;
    }

    /**
     * Expects stepProperties to be present, as set by setDefaults; a missing or empty alias gives
     * "".
     */
    public String getFromConfigSWAlias() {
        log.trace(stepProperties.toString());
        String swKPAlias = (String) stepProperties.get("keyprovider/_0/alias");
        log.trace("{}/{}: keyprovider/_0/alias : {}", getParent().getProcessName(), stepName.name(), swKPAlias);
        return (swKPAlias == null || swKPAlias.isEmpty()) ? "" : swKPAlias;
    }


    /**
     * Only the text "true", in any letter case, gives true; a missing entry or any other text
     * gives false. Expects stepProperties to be present.
     */
    public boolean isUsePinCache() {
        log.trace(stepProperties.toString());
        String isUsePinCache = (String) stepProperties.get("keyprovider/_0/usePinCache");
        log.trace("{}/{} : keyprovider/_0/usePinCache = {}", parent.getProcessName(), stepName.name(), isUsePinCache);
        return ("true".equalsIgnoreCase(isUsePinCache));
    }

    public void setUsePinCache(boolean usePinCache) {
        log.trace("set usePinCache = {}", usePinCache);
        // Stored as the text "true" or "false" on the properties of node "_0", matching the
        // case-insensitive check in isUsePinCache.
        stepProperties.getPropertiesForNode("_0").setProperty("usePinCache", Boolean.toString(usePinCache));
        log.trace(stepProperties.toString());
    }


    /**
     * Rebuilds the keyprovider entries: removeAllPropertiesProvider runs first, then each provider
     * in the given list is written back.
     */
    protected void replacePropertiesProviderList(List<KeyProvider> keyProviders) {
        removeAllPropertiesProvider();
        storeAllPropertiesProvider(keyProviders);
    }


    protected void storeAllPropertiesProvider(List<KeyProvider> keyProviders) {
        log.trace("");
        // A null or empty list stores nothing, so after replacePropertiesProviderList the
        // keyprovider node is left cleared.
        if (keyProviders == null || keyProviders.isEmpty())
            return;
        for (KeyProvider provider : keyProviders) {
            storePropertiesProvider(provider);
        }
    }

    /**
     * Each provider type has one fixed slot, so a second SoftwareKey in the list overwrites the
     * first one's _0 entries; providers that are neither SoftwareKey nor CardKey write nothing.
     */
    protected void storePropertiesProvider(KeyProvider provider) {
        log.trace("");
        if (provider instanceof SoftwareKey) {
            SoftwareKey softwareKey = (SoftwareKey) provider;
            stepProperties.put("keyprovider/_0/softwareKP", softwareKey.getProviderKeyFile().getAbsolutePath());
            // A null alias is stored as "", so getFromConfigSWAlias returns "" in both cases.
            stepProperties.put("keyprovider/_0/alias", (softwareKey.getSelectedAlias() != null ? softwareKey.getSelectedAlias() : ""));
            stepProperties.put("keyprovider/_0/usePinCache", Boolean.toString(softwareKey.isUsePinCache()));
        }
        if (provider instanceof CardKey) {
            CardKey cardKey = (CardKey) provider;
            stepProperties.put("keyprovider/_1/cardKP/serialnumber", cardKey.getSerialnumberForselectedAlias());
            stepProperties.put("keyprovider/_1/cardKP/alias", cardKey.getSelectedAlias());
        }
    }


    protected void removeAllPropertiesProvider() {
        // Clears the properties obtained for the "keyprovider" node, the node that
        // storePropertiesProvider fills.
        XMLProperties fileProperties = stepProperties.extractPropertiesForNode("keyprovider");
        fileProperties.clear();
    }


    @Override
    public boolean isStateComplete() {
        // Starts false, and each early return below yields that false.
        boolean keyProviderOK = false;
        List<KeyProvider> keyProviderToUse = this.getKeyProviderToUse();
        if (keyProviderToUse == null) {
            return keyProviderOK;
        }
        if (keyProviderToUse.isEmpty()) {
            return keyProviderOK;
        }
        // Only the first provider's alias is required here; the other providers are judged inside
        // the loop by type.
        if (keyProviderToUse.get(0).getSelectedAlias() == null) {
            return keyProviderOK;
        }
        // Licence keys are getLicenceTypKey plus a suffix; for process "x" and step selectkeys a
        // software key is checked under "process/x/key/software".
        ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        // Each provider whose licence is active overwrites keyProviderOK, and an inactive licence
        // leaves it unchanged, so the last licensed provider decides. Example: a licensed
        // SoftwareKey sets true, then a licensed SignServiceKey with a null alias sets false, and
        // the method returns false.
        for (KeyProvider keyProvider : keyProviderToUse) {
            if (keyProvider instanceof SoftwareKey) {
                // Either of the two software licences is enough, and this branch sets true without
                // checking the alias.
                if (productFunctions.getLicence(this.getLicenceTypKey() + "/software").useInProcess() ||
                        productFunctions.getLicence(this.getLicenceTypKey() + "/certificate/software").useInProcess()) {
                    keyProviderOK = true;
                }
            } else if (keyProvider instanceof SignServiceKey) {
                SignServiceKey signServiceKey = (SignServiceKey) keyProvider;
                if (productFunctions.getLicence(this.getLicenceTypKey() + "/signservice").useInProcess()) {
                    keyProviderOK = signServiceKey.getSelectedAlias() != null;
                }
            } else if (keyProvider instanceof DataSignKey) {
                DataSignKey dataSignKey = (DataSignKey) keyProvider;
                if (productFunctions.getLicence(this.getLicenceTypKey() + "/signservice").useInProcess()) {
                    keyProviderOK = dataSignKey.getSelectedAlias() != null;
                }
            } else if (keyProvider instanceof BNotKServiceKey) {
                BNotKServiceKey bNotKServiceKey = (BNotKServiceKey) keyProvider;
                if (productFunctions.getLicence(this.getLicenceTypKey() + "/BNotK").useInProcess()) {
                    keyProviderOK = bNotKServiceKey.getSelectedAlias() != null;
                }
            } else {
                // Other provider types, such as CardKey, are checked against the base licence key
                // with no suffix.
                if (productFunctions.getLicence(this.getLicenceTypKey()).useInProcess()) {
                    keyProviderOK = keyProvider.getSelectedAlias() != null;
                }
            }
        }
        return keyProviderOK;
    }

    public JComponent getLastSelectedJComponent() {
        return lastSelectedJComponent;
    }

    public void setLastSelectedJComponent(JComponent component) {
        this.lastSelectedJComponent = component;
    }

}
