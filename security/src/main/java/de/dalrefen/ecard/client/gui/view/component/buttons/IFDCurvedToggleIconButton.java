/*
 * A toggle button for picking where a key is kept; it holds the key provider entry and a tag given
 * at construction, and answers from the entry's provider type whether the key is on a card, in
 * software or at a signing service.
 */
package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.model.keyprovider.KeyProviderEntry;
import de.dalrefen.ecard.client.model.keyprovider.KeyProviderSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFDCurvedToggleIconButton extends CurvedToggleIconButton {

  private static final Logger LOG = LogManager.getLogger(IFDCurvedToggleIconButton.class);

  private static final long serialVersionUID = 1L;

  private String ifdTag;

  /**
   * Transient, so it is not written when the button is serialized; the key-source checks below
   * dereference it and need a non-null entry.
   */
  private transient KeyProviderEntry entry;

  /**
   * Create the toggle button.
   */
  public IFDCurvedToggleIconButton(String keyTag, String keyName, KeyProviderEntry entry,
      String ifdTag) {
    super(keyTag, keyName);
    this.entry = entry;
    this.ifdTag = ifdTag;
    LOG.trace("Init Speicherort : {}", keyName);
    // Only a non-null name becomes the accessible name; otherwise the accessible name is left
    // untouched.
    if (keyName != null) {
      this.getAccessibleContext().setAccessibleName(keyName);
    }
  }

  public KeyProviderEntry getKeyProviderEntry() {
    return entry;
  }

  public String getIfdTag() {
    return ifdTag;
  }

  public boolean isKeySourceCard() {
    LOG.debug("key source : {}", entry.getKeyProviderType());
    return KeyProviderSource.CARD.equals(entry.getKeyProviderType());
  }

  public boolean isKeySourceSW() {
    LOG.debug("key source : {}", entry.getKeyProviderType());
    return KeyProviderSource.SOFTWARE.equals(entry.getKeyProviderType());
  }

  /**
   * True for either of the two signing-service provider types.
   */
  public boolean isKeySourceSignservice() {
    LOG.debug("key source : {}", entry.getKeyProviderType());
    return KeyProviderSource.DRARIREN_DS.equals(entry.getKeyProviderType())
        || KeyProviderSource.NET_SIGNER.equals(entry.getKeyProviderType());
  }
}
