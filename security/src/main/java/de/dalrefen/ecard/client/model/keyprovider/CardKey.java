package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.basecard.common.crypto.Algorithm;
import de.dalrefen.basecard.common.crypto.UsageRelated;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.mcard.AliasModel;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.management.service.mcard.res.MCardPrivateKeyResourceFactory;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardKey extends AbstractKeyProvider {

  private final TerminalModel terminal;
  private String selectedAlias;

  /**
   * Instantiation.
   *
   * @param terminal  the terminal
   * @param step      the {@link KeyProviderStep}
   * @param keyUsage  the {@link KeyUsage}
   */
  public CardKey(final TerminalModel terminal, final KeyProviderStep step,
      final KeyUsage keyUsage) {
    super(terminal, step, KeyProviderSource.CARD, keyUsage);
    this.terminal = terminal;
    this.keyProviderEntry = new KeyProviderEntry(this.keyProviderType, keyUsage);
    try {
      // The "OCF" type here must match getSecurityProviderName() and the provider name passed in
      // getPrivateKeyResourceImpl(). A KeyStore has to be loaded before any lookup, so load(null,
      // null) runs here with no stream or password. A failure is only logged, which leaves
      // keyStore null or unloaded.
      this.keyStore = KeyStore.getInstance("OCF");
      this.keyStore.load(null, null);
    } catch (Exception ex) {
      LOG.error("", ex);
    }
  }

  /**
   * Return the security provider name.
   *
   * @return the {@link String}
   */
  @Override
  public String getSecurityProviderName() {
    return "OCF";
  }

  /**
   * Returns the KeyStore.
   *
   * @return the {@link KeyStore}
   */
  @Override
  public KeyStore getKeyStore() {
    return this.keyStore;
  }

  /**
   * Returns the KeyProviderEntry.
   *
   * @return the {@link KeyProviderEntry}
   */
  public KeyProviderEntry getKeyProviderEntry() {
    return keyProviderEntry;
  }

  /**
   * Returns the certificate.
   *
   * @return the {@link X509Certificate}
   */
  @Override
  public X509Certificate getCertificate() {
    X509Certificate cert = null;
    try {
      // Returns null when no alias is selected, the alias has no certificate, or the store throws
      // KeyStoreException, which happens when it was never loaded.
      cert = (X509Certificate) this.keyStore.getCertificate(getSelectedAlias());
    } catch (KeyStoreException ex) {
      LOG.error("", ex);
    }
    return cert;
  }

  /**
   * Returns the certificate for a given alias.
   *
   * @param alias the {@link String}
   * @return the {@link X509Certificate}
   */
  @Override
  public X509Certificate getCertificate(final String alias) {
    X509Certificate cert = null;
    try {
      cert = (X509Certificate) this.keyStore.getCertificate(alias);
    } catch (KeyStoreException ex) {
      LOG.error("", ex);
    }
    return cert;
  }

  /**
   * Returns the private key.
   *
   * @return the {@link PrivateKey}
   */
  @Override
  public PrivateKey getKey() {
    LOG.info("");
    PrivateKey key = null;
    try {
      // The key is fetched with no password. Any failure, including an unknown alias, yields null
      // instead of an exception.
      key = (PrivateKey) keyStore.getKey(getSelectedAlias(), null);
    } catch (Exception ex) {
      LOG.error("", ex);
    }
    return key;
  }

  /**
   * Returns the signature algorithm.
   *
   * @return the {@link String}
   */
  @Override
  public String getSignatureAlgorithm() {
    LOG.info("");
    final PrivateKey privateKey = getKey();
    if (privateKey == null) {
      // An empty string means there is no usable key for the selected alias.
      return "";
    }

    // Assumes every key in the "OCF" store is an OCFPrivateKey. Any other type throws
    // ClassCastException, which is not caught here.
    final OCFPrivateKey key = (OCFPrivateKey) privateKey;
    final Algorithm<OCFPrivateKey, ?> recommendedAlgorithm =
        key.getRecommendedAlgorithm(UsageRelated.Usage.SIGNATURE);
    final String algorithm = recommendedAlgorithm.getAlgorithmName();
    LOG.info("Algorithm: {}", algorithm);
    return algorithm;
  }

  /**
   * Load all aliases from the terminal.
   *
   * @return the {@link List<String>}
   */
  @Override
  public List<String> getAllAliases() {
    List<String> result = new ArrayList<>();

    if (keyStore == null) {
      return result;
    }

    // Aliases come from the terminal model, not the key store. The null check on keyStore only
    // decides whether any are listed.
    for (AliasModel alias : terminal.getAliases()) {
      result.add(alias.getName());
    }
    return result;
  }

  /**
   * Returns the selected alias.
   *
   * @return the {@link String}
   */
  @Override
  public String getSelectedAlias() {
    return selectedAlias;
  }

  /**
   * Sets the selected alias.
   *
   * @param selectedAlias the {@link String}
   */
  @Override
  public void setSelectedAlias(final String selectedAlias) {
    this.selectedAlias = selectedAlias;
  }

  /**
   * Returns the name of the terminal.
   *
   * @return the {@link String}
   */
  @Override
  public String getIFDName() {
    return terminal.getName();
  }

  /**
   * Not supported.
   *
   * @param file  the {@link File}
   */
  @Override
  public void setFileToLoad(final File file) {
  }

  /**
   * Not supported.
   *
   * @return the {@link List<IFDCurvedToggleIconButton>}
   */
  @Override
  public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton() {
    LOG.trace("");
    return Collections.emptyList();
  }

  /**
   * Returns the displayname of an aliasmodel with given alias.
   *
   * @param alias the {@link String}
   * @return the {@link String}
   */
  @Override
  public String getDisplayName(final String alias) {
    LOG.trace("{}", alias);
    for (AliasModel aliasModel : terminal.getAliases()) {
      if (aliasModel.getName().equals(alias)) {
        return aliasModel.getDisplayName();
      }
    }
    // Falls back to the raw alias when no AliasModel has that name.
    return alias;
  }

  /**
   * Returns a private key ressource.
   *
   * @return the {@link PrivateKeyResource}
   */
  @Override
  public PrivateKeyResource getPrivateKeyResourceImpl() {
    PrivateKeyResource privateKeyResource;
    // Alias, key and certificate all follow the current selection. Any of them may be null if
    // nothing is selected or the lookup failed.
    privateKeyResource = MCardPrivateKeyResourceFactory.getInstance().createPrivateKeyResource(
        getSelectedAlias(), (OCFPrivateKey) getKey(), "OCF",
        getCertificate(), ResourceAreaType.LOCAL);
    return privateKeyResource;
  }

  /**
   * Return the serialnumber as String of the selected alias.
   *
   * @return the {@link String}
   */
  public String getSerialnumberForselectedAlias() {
    final String alias = getSelectedAlias();
    // The empty string stands for every "unknown" case: no alias, no certificate, or no serial
    // number.
    if (alias == null || alias.isEmpty()) {
      return "";
    }
    final X509Certificate cert = getCertificate(alias);
    if (cert == null) {
      return "";
    }
    final BigInteger serialnumberBigInt = cert.getSerialNumber();
    if (serialnumberBigInt == null) {
      return "";
    }

    // Decimal form, so a serial of 0xFF becomes "255".
    return serialnumberBigInt.toString();
  }

  /**
   * Nothing to reset.
   */
  @Override
  public void resetCerts() {
  }

}
