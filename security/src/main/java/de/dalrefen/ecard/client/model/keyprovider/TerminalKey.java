/*
 * Tracks which card terminals hold a key usable for this provider's key usage, and turns them into
 * selection buttons. As an OCF key store listener it receives alias additions and removals. It
 * keeps only aliases whose certificate key usage fits a mask, and groups them into TerminalModel
 * entries by terminal name, telling terminal listeners when a terminal appears or loses its last
 * alias. Building the buttons refills a name-to-CardKey map that ifdSelected later reads, so
 * selection works only for terminals present at the last build. Selecting a terminal notifies
 * alias listeners and hands its CardKey to the step.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.mcard.AliasModel;
import de.dalrefen.ecard.client.model.keyprovider.mcard.MCardUtil;
import de.dalrefen.ecard.client.model.keyprovider.mcard.OCFHandler;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalListener;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;
import de.dalrefen.gov2.jca_provider.OCFKeyStoreListener;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * KeyProvider liest Liste der Terminals aus
 */
public class TerminalKey extends AbstractKeyProvider implements OCFKeyStoreListener
{

  /**
   * Prefix for getIFDName; the key usage is appended, so providers for different usages report
   * different names.
   */
  private static final String KEYSTORE_ID = "signer_card";

  // alle Terminals, die einen Schlüssel passend zum KeyUsage anzeigen.
  private Map<String, CardKey> terminals = new HashMap<>();

  // alle Terminals, die einen Schlüssel passend zum KeyUsage anzeigen.
  private Set<TerminalModel> terminalEntries = new HashSet<>();

  /**
   * Holds both TerminalListener and AliasListener registrations, told apart by their class.
   */
  private EventListenerList listenerList = new EventListenerList();

  public TerminalKey(TerminalListener terminalListener,
      AliasListener aliasListener,
      KeyProviderStep step,
      KeyUsage aKeyUsage)
  {
    super(null, step, KeyProviderSource.CARD, aKeyUsage);
    addTerminalListener(terminalListener);
    addAliasListener(aliasListener);
    // Registers this provider with the shared OCF handler, so card events reach aliasAdded and
    // aliasRemoved.
    OCFHandler.getInstance(null).addListener(this);
    try
    {
      // Loaded with a null stream and null password; a failure is only logged, and construction
      // still completes.
      keyStore = KeyStore.getInstance("OCF");
      keyStore.load(null, null);
    } catch (Exception ex)
    {
      LOG.error("", ex);
    }
  }

  /**
   * 
   * @param l Listener, der über Terminal-Änderungen informiert wird.
   */
  public void addTerminalListener(TerminalListener l)
  {
    listenerList.add(TerminalListener.class, l);
  }

  public void fireTerminalAdded(TerminalModel terminal)
  {
    // Listeners run on the calling thread, which here is whichever thread delivered the alias
    // event.
    for (TerminalListener listener : listenerList.getListeners(TerminalListener.class))
    {
      listener.terminalAdded(terminal);
    }
  }

  public void fireTerminalRemoved(TerminalModel terminal)
  {
    for (TerminalListener listener : listenerList.getListeners(TerminalListener.class))
    {
      listener.terminalRemoved(terminal);
    }
  }

  /**
   * Listener fuer Selektion eines Zertifikats
   *
   * @param l
   */
  public void addAliasListener(AliasListener l)
  {
    listenerList.add(AliasListener.class, l);
  }

  /**
   * ifdSelected passes the chosen CardKey here as the key provider.
   */
  public void fireSelectAlias(AbstractKeyProvider keyProvider)
  {
    LOG.trace("");
    for (AliasListener listener : listenerList.getListeners(AliasListener.class))
    {
      listener.selectAlias(keyProvider);
    }
  }


  @Override
  public String getIFDName()
  {
    // The key usage's string form is appended to the prefix, e.g. "signer_card" followed by the
    // usage text.
    return KEYSTORE_ID + keyUsage.toString();
  }

  @Override
  public String getUsageName(String keyStore)
  {
    return null;
  }

  @Override
  public void setFileToLoad(File file)
  {
    // A card-backed provider has no file to load, so every call is rejected.
    throw new IllegalArgumentException("try to load file for smartcard");
  }

  public Set<TerminalModel> getTerminalEntries()
  {
    // Returns the live set, not a copy; changing it changes this provider's state and the next
    // button build.
    return terminalEntries;
  }

  /**
   * @see de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider#getIFDCurvedToggleIconButton()
   *
   * for each terminal (alias, terminalname)
   *  - create cardkey, with terminalid...
   *     -> set label + terminalname
   *  - create button with terminalname and add to resultlist
   *
   */
  @Override
  public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton()
  {
    LOG.trace("");
    String buttonKey = null;

    BNotK bNotK = SignerValidationProcessor.getInstance().getBNotK();

    // getBNotK returns a config only when it is valid; then signing terminals are hidden, and
    // clearing the map makes later ifdSelected calls find nothing.
    if (bNotK != null
        && keyUsage == KeyUsage.SIGN)
    {
      LOG.warn("Card-Terminal wird ausgeblendet, weil BNotK-Fernsignatur wurde aktiviert.");
      LOG.trace("terminals.clear ...");
      terminals.clear();
      return Collections.emptyList();
    }

    LOG.trace("terminals.clear ...");
    terminals.clear();

    // After the map is cleared, an empty set yields a fresh mutable empty list.
    if (terminalEntries.isEmpty())
    {
      return new ArrayList<IFDCurvedToggleIconButton>();
    }

    // One new CardKey per terminal, keyed by name, replacing any CardKey from an earlier build.
    for (TerminalModel terminal : terminalEntries)
    {
      // create cardkey, with terminalid...
      CardKey cardKey = new CardKey(terminal, step, keyUsage);
      // Map zur Auswahl des Terminals
      terminals.put(terminal.getName(), cardKey);

    }

    List<IFDCurvedToggleIconButton> result = new ArrayList<IFDCurvedToggleIconButton>();
    // create button with terminalname and add to resultlist
    for (Map.Entry<String, CardKey> entry : terminals.entrySet())
    {

      String terminalName = entry.getKey();
      CardKey cardKey = entry.getValue();
      // Depends only on keyProviderType, so every button gets the same key.
      buttonKey = getButtonKeyForKeyProviders( keyProviderType );
      String buttonText = terminalName;

      if (buttonText != null && !buttonText.isEmpty())
      {
        // Wrap width is half the name length by integer division; e.g. a 21-character name gives
        // 10. Null or empty names skip wrapping.
        buttonText = MultiLineTooltips.wrapToolTip(buttonText, buttonText.length() / 2, true);
        LOG.trace("button: {} -> {}", terminalName, buttonText);
      }

      // The unwrapped terminal name is passed as the last argument and to the selection action; it
      // is the same name that keys the terminals map.
      IFDCurvedToggleIconButton button = new IFDCurvedToggleIconButton(buttonKey, buttonText, cardKey.getKeyProviderEntry(), terminalName);
      LOG.trace("{} : {}", buttonKey, button.getText());
      button.setFocusable(true);
      button.setFocusPainted(true);
      button.addActionListener(Document.getInstance().getActionFactory().
          createIFDSelectionAction(this, terminalName));
      LOG.trace("Terminal Key : add Button : {}", button.getText());
      result.add(button);
    }

    return result;
  }


  @Override
  public void aliasAdded(String alias)
  {
    LOG.trace("KeyUSage: {}", keyUsage);

    // Aliases already recorded under any terminal are ignored, so repeated events for one alias
    // add it only once.
    if (isAliasExists(alias))
    {
      return;
    }
    try
    {
      // Entries without a private key, such as certificate-only entries, are skipped.
      if (!keyStore.isKeyEntry(alias))
      {
        return;
      }
      LOG.trace("check certificate for alias... : {}", alias);
      // A key that is not an OCFPrivateKey, or a null key, throws and ends in the catch below,
      // which only logs.
      OCFPrivateKey ocfPrivateKey = (OCFPrivateKey) keyStore.getKey(alias, null);
      LOG.trace("card service class... : {}", ocfPrivateKey.getCardService().getClass().getName());
      MCardUtil.allocateSecureCardContext(ocfPrivateKey.getCardService().getCardObject(), keyStore);

      Certificate certificate
          = Certificate.forX509(keyStore.getCertificate(alias));
      if (certificate == null)
      {
        LOG.debug("Kein {}-Zertifikat gefunden: in Termianl : {}", keyUsage, alias);
        LOG.trace("return : certificate is null for terminal : {}", alias);
        return;
      }
      // Accepted when the card usage contains every bit of at least one mask. E.g. mask 0b0110
      // with usage 0b0111 gives 0b0110, which is accepted; usage 0b0101 gives 0b0100, which is
      // rejected. An empty keyUsageMask rejects every alias.
      int cardUsage = MCardUtil.getUsage(certificate.getKeyUsage());
      boolean accepted = false;
      for (int mask : keyUsageMask)
      {
        accepted = (cardUsage & mask) == mask;
        if (accepted)
        {
          break;
        }
      }

      if (!accepted)
      {
        return;
      }
      LOG.trace("addAliasToTerminal alias : {}", alias);
      addAliasToTerminal(new AliasModel(alias, keyStore));

    } catch (Exception ex)
    {
      LOG.error("", ex);
    }
  }

  private void addAliasToTerminal(AliasModel alias)
  {
    // Groups by the terminal name the alias reports. The first alias for a new name creates an
    // entry and fires terminalAdded; later aliases join that entry without any event.
    String terminalName = alias.getCardTerminalName();
    TerminalModel terminalModel = getTerminalModel(terminalName);

    if (terminalModel == null)
    {
      terminalModel = new TerminalModel(terminalName);
      terminalModel.addAlias(alias);
      terminalEntries.add(terminalModel);
      fireTerminalAdded(terminalModel);
    }
    else
    {
      terminalModel.addAlias(alias);
    }
  }

  private void removeAliasFromTerminal(String alias)
  {
    // The alias is deleted from every terminal, not just the first match; any terminal left
    // without aliases is dropped and reported through terminalRemoved.
    for (Iterator<TerminalModel> iterator = terminalEntries.iterator(); iterator.hasNext();)
    {
      TerminalModel terminal = iterator.next();
      terminal.deleteAlias(alias);
      if (terminal.getAliases().isEmpty())
      {
        // remove via iterator to avoid a ConcurrentModificationException
        iterator.remove();
        fireTerminalRemoved(terminal);
      }
    }
  }

  private boolean isAliasExists(String alias)
  {
    // Scans every terminal and returns true as soon as one reports the alias.
    if (terminalEntries.isEmpty())
    {
      return false;
    }

    for (TerminalModel terminal : terminalEntries)
    {
      if (terminal.exists(alias))
      {
        return true;
      }
    }

    return false;
  }

  public TerminalModel getTerminalModel(String name)
  {
    for (TerminalModel terminal : terminalEntries)
    {
      // Matches by exact name. Null
      // tells addAliasToTerminal to create a new terminal.
      if (terminal.getName().equals(name))
      {
        return terminal;
      }
    }

    return null;
  }

  @Override
  public void aliasRemoved(String alias)
  {
    // iterate over terminal entries and remove alias
    removeAliasFromTerminal(alias);
  }

  @Override
  public void resetCerts()
  {
  }

  @Override
  public void ifdSelected(String ifdTag)
  {
    LOG.info("Speicherort ausgewählt : Terminal.");
    LOG.trace(ifdTag);

    // Reads the map filled by the last button build; an unknown tag, or no build yet, returns
    // quietly without notifying anyone.
    CardKey cardKey = terminals.get(ifdTag);
    if (cardKey == null)
    {
      LOG.trace("CardKey is null -> return");
      return;
    }

    LOG.trace("CardKey vorhanden");
    // Alias listeners hear of the CardKey first; then all providers are removed from the step and
    // this CardKey is added.
    fireSelectAlias(cardKey);
    LOG.trace("removeAll- und addKeyprovider to step...");
    removeAllKeyProvidersFromStep();
    addKeyProviderToStep(cardKey);
  }

  @Override
  public String getDisplayName(String keyAlias)
  {
    return keyAlias;
  }

  @Override
  public PrivateKeyResourceImpl getPrivateKeyResourceImpl()
  {
    return null;
  }

}
