/*
 * Loads a signing or encryption key store from a file the user picks and gives the key provider
 * step its aliases, certificates and private key. setFileToLoad records the folder and calls
 * addSoftKeystore, which runs setKeyPath. setKeyPath calls createSoftwareKeyStore, retries it
 * after a wrong PIN, and turns load failures into error codes reported through Document.
 * createSoftwareKeyStore reads a PKCS#12 file with a PIN taken from the cache or a dialog, or
 * wraps a .cer/.crt certificate in a PKCS#12 store. On success the optional validity check runs,
 * then alias listeners are notified and the provider is added to the step.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.JX509Certificate;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.dialog.SoftKeyPINDialog;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;

public class SoftwareKey extends AbstractKeyProvider {

    /**
     * File of the loaded key store; set before loading and cleared again when setKeyPath reports
     * an error, after which equals returns false for this key.
     */
    private File keyPath;

    /**
     * Alias used for signing; getSelectedAlias fills it lazily from getDefaultAlias, and
     * setSelectedAlias changes it only to an alias that getAllAliases lists.
     */
    private String currentAlias;

    /**
     * Store password used only when the certificate-only key store is written to the temporary
     * file.
     */
    char[] certKeyStorePIN = {'1', '2', '3', '4', '5', '6'};

    /**
     * PIN kept after a successful PKCS#12 load while usePinCache is on; cleared on a wrong PIN or
     * while caching is off, so the next load opens the dialog again.
     */
    private char[] pinCache;

    /**
     * Whether the PIN is remembered; the PIN dialog replaces this with the user's choice whenever
     * the PIN is confirmed.
     */
    private boolean usePinCache = false;
 
    /**
     * Prefix of the IFD name, which is followed by the key usage.
     */
    private static final String KEYSTORE_ID = "signer_softwarekey";

    private EventListenerList listenerList = new EventListenerList();

    /**
     * When true, addSoftKeystore drops a loaded store whose first certificate is expired or not
     * yet valid.
     */
    private boolean checkValidity;

    /**
     * Set when PIN entry is cancelled; while it stays set and the main frame is not showing,
     * createSoftwareKeyStore skips loading.
     */
    private boolean cancelled = false;

    /**
     * Cleared when PIN entry is cancelled or loading is skipped, and set again after each
     * successful load.
     */
    private boolean autoload = true;

    /**
     * @return the autoload
     */
    public boolean isAutoload() {
        return autoload;
    }

    /**
     * Create a Software Key. The key store is loaded later from a PKCS#12 file, for which a dialog asks for the PIN,
     * or from a certificate file (.cer/.crt), which is put into an internal PKCS#12 key store without a PIN dialog.
     */
    public SoftwareKey(final AliasListener aliasListener, final KeyProviderStep step, final KeyUsage newKeyUsage, final boolean checkValidity) {
        super(null, step, KeyProviderSource.SOFTWARE, newKeyUsage);
        LOG.debug("New SoftwareKey {} : {}", step.getStepName(), newKeyUsage);
        this.checkValidity = checkValidity;
        addAliasListener(aliasListener);
    }

    public void addAliasListener(final AliasListener l) {
        listenerList.add(AliasListener.class, l);
    }

    public void fireSelectAlias(final AbstractKeyProvider keyProvider) {
        LOG.trace("");
        for (final AliasListener listener : listenerList.getListeners(AliasListener.class)) {
            LOG.trace("listener:keyprovider => {} : {}",  listener.getClass().getSimpleName(), keyProvider.keyProviderType);
            listener.selectAlias(keyProvider);
        }
        
    }

    /**
     * Stores the file and loads it, returning true only when createSoftwareKeyStore loaded a
     * store. A null file clears keyStore and returns false without reporting. A cancelled PIN
     * entry also returns false with no error. Any exception other than a wrong PIN ends the loop
     * on the first pass; keyPath is then cleared and the error is reported together with the file
     * path.
     */
    public boolean setKeyPath(final File keyFilePath, final boolean newCheckValidity) {
        LOG.trace(keyFilePath);
        this.keyPath = keyFilePath;

        if (this.keyPath == null) {
            LOG.trace("");
            keyStore = null;
            return false;
        }

        ErrorCode errorCode = null;

        int retryCounter = 0;
        boolean wrongPIN = false;
        // Loops only for a wrong PIN and at most twice: the first wrong PIN sets retryCounter to 1
        // and tries again, and a second one raises it to 2, ends the loop and reports INVALID_PIN.
        do {
            wrongPIN = false;
            try {
                final boolean loaded = createSoftwareKeyStore(keyPath);
                if (loaded) {
                    cancelled = false;
                    autoload = true;
                }
                LOG.trace("wurde keystore geladen? : {}", loaded);
                return loaded;
            } catch (final ParseException e) {
                errorCode = ErrorCode.CANNOT_LOAD_KEYSTORE;
            } catch (final FileNotFoundException e) {
                errorCode = ErrorCode.KEY_NOT_FOUND;
            } catch (final NoSuchAlgorithmException e) {
                errorCode = ErrorCode.UNKNOWN_SIG_ALGORITHM;
            } catch (final KeyStoreException | CertificateException e) {
                errorCode = ErrorCode.UNKNOWN;
            } catch (final IOException e) {
                // A wrong password shows up only as an IOException, so the exception text is
                // matched against several fragments; any one of them counts as a wrong PIN.
                if (e.toString().indexOf("Given final block not properly padded") != -1
                        ||

                            e.toString().indexOf("failed to decrypt safe contents entry") != -1
                        ||

                        e.toString().indexOf("wrong password or corrupted file") != -1

                        ||
                            e.toString().indexOf("javax.crypto.BadPaddingException") != -1) {
                    errorCode = ErrorCode.INVALID_PIN;
                    wrongPIN = true;
                    // Dropping the cached PIN makes the retry open the PIN dialog instead of
                    // trying the same PIN again.
                    pinCache = null;
                    retryCounter++;
                    LOG.error("{} : {}", errorCode, errorCode.getDescription());
                } else if (e.toString().indexOf("rejects tag type 35") != -1 ||

                        e.toString().indexOf("stream does not represent a PKCS12 key store") != -1) {
                    errorCode = ErrorCode.NO_KEYSTORE_FILE;
                    LOG.error("{} : {}", errorCode, errorCode.getDescription());
                } else {
                    errorCode = ErrorCode.UNKNOWN;
                    LOG.error("{} : {}", errorCode, errorCode.getDescription());
                    LOG.error("Unerwarteter Fehler: ", e);
                }
            }
        } while (wrongPIN && retryCounter < 2);


        // Every path in the loop either returns or sets errorCode, so this runs after each failed
        // attempt that did not return.
        if (errorCode != null) {
            keyPath = null;
            Document.getInstance().reportError(errorCode, false, keyFilePath.getAbsolutePath() + "\n");
        }

        return false;
    }

    /**
     * Creates a new PKCS#12 store from the configured security provider and fills it according to
     * the file extension. Returns false only when PIN entry is cancelled or loading is skipped;
     * load failures propagate to setKeyPath, which maps them to error codes.
     */
    private boolean createSoftwareKeyStore(final File keyPath) throws
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            IOException,
            ParseException {
        char[] pin = null;
        keyStore = KeyStore.getInstance("PKCS12", Config.getSecurityProvider());
        File tempKsFile = null;
        // Any name not ending in .cer or .crt, ignoring case, is read as a PKCS#12 file that needs
        // a PIN.
        if (!keyPath.getName().toLowerCase().endsWith(".cer") && !keyPath.getName().toLowerCase().endsWith(".crt")) {
            LOG.trace("p12/pfx ausgewaelt...");
            try (final FileInputStream inS = new FileInputStream(this.keyPath)) {

                LOG.trace("usePinCache ?..");
                boolean askPin = true;
                // With caching on and a cached PIN the dialog is skipped; in every other case the
                // dialog opens, and with caching off any old cached PIN is dropped.
                if (usePinCache) {
                    LOG.trace("usePinCache ist aktiviert...");
                    if (pinCache == null) {
                        LOG.trace("usePinCache ist aktiviert, aber pinCache ist null -> PIN abfragen...");
                        askPin = true;
                    } else {
                        LOG.trace("usePinCache ist aktiviert: pinCache vorhanden : pinCache -> pin");
                        pin = pinCache;
                        askPin = false;
                        LOG.trace("Weiter mit keyStore load...");
                    }
                } else {
                    LOG.trace("usePinCache ist deaktiviert, pinCache ist egal -> immer PIN abfragen.");
                    askPin = true;
                    pinCache = null;
                }

                if (askPin) {
                    LOG.trace("PIN abfragen...");
                    pin = openPinDialogAndAskPin(keyPath.getName());
                }

                // The dialog returns an empty array on cancel, so an empty or missing PIN counts
                // as a cancellation and also turns autoload off.
                if (pin == null || pin.length == 0) {
                    cancelled = true;
                    autoload = false;
                    LOG.warn("PIN-Eingabe abgebrochen -> keyStore.load nicht moeglich.");
                    LOG.trace("cancelled={} --- autoload={}", cancelled, autoload);
                    return false;
                } else {
                    LOG.trace("PIN eingegeben. Weiter mit keyStore load");
                }
                LOG.trace("keyStore.load : pin vorhanden : ja");

                // Three cases: frame hidden and not cancelled loads the store; frame hidden after
                // an earlier cancellation returns false without loading; frame showing always
                // loads and clears the cancellation.
                final boolean isGuiVisible = isGuiVisible();
                if (!isGuiVisible && !cancelled) {
                    LOG.trace("!visible & !cancelled -> keystore load ...");
                    LOG.trace("visible={} ; cancelled={} ; autoload={}", isGuiVisible, cancelled, autoload);
                    keyStore.load(inS, pin);
                    LOG.info("keyStore.load ok.");
                    cancelled = false;
                    autoload = true;
                } else if (!isGuiVisible) {
                        LOG.trace("!visible & cancelled  -> keystore load ende.");
                        LOG.trace("visible={} ; cancelled={} ; autoload={}", isGuiVisible, cancelled, autoload);
                        autoload = false;
                        return false;
                } else {
                    LOG.trace("visible - true -> keystore load...");
                    LOG.trace("visible={} ; cancelled={} ; autoload={}", isGuiVisible, cancelled, autoload);
                    keyStore.load(inS, pin);
                    LOG.info("keyStore.load ok.");
                    cancelled = false;
                    autoload = true;
                    LOG.trace("visible={}. Zurückgesezt: cancelled={} --- autoload={}", isGuiVisible, cancelled, autoload);
                }

                // The PIN is cached only after load succeeded, because a wrong PIN throws before
                // this point.
                if (usePinCache) {
                    LOG.trace("usePinCache ist aktiviert");
                    LOG.trace("pin -> pinCache");
                    pinCache = pin;
                } else {
                    LOG.trace("usePinCache ist deaktiviert");
                    pinCache = null;
                }
            }
        } else {     // zertifikat.cer ausgewaehlet...
            LOG.trace("cer/crt ausgewaelt...");
            try {
                // Loading with null sets up an empty store that can then take the certificate
                // entry.
                keyStore.load(null, null);

                final Certificate certificate = new Certificate(keyPath);

                // The subject common name becomes the alias (the full subject name when the subject
                // has neither common name nor organisation). getAllAliases lists it only if it
                // passes the key usage check.
                String alias = certificate.getSubjectCommonName();
                if (alias == null) {
                    alias = certificate.getSubject().getName();
                }
                // Only a certificate entry is stored, so getKey finds no private key under this
                // alias.
                keyStore.setCertificateEntry(alias, new JX509Certificate(certificate));

                // Zertifikats-KeyStore in eine temporaere Datei schreiben
                tempKsFile = File.createTempFile("keyStore", ".p12");
                // The certificate store is written to a temporary file, which the finally block
                // deletes again or marks for deletion on exit.
                try (final FileOutputStream fileOutS = new FileOutputStream(tempKsFile)) {
                    pin = certKeyStorePIN;
                    keyStore.store(fileOutS, pin);
                }
            } catch (final KeyStoreException e) {
                LOG.error("", e);
            } finally {
                if (tempKsFile != null && !tempKsFile.delete()) {
                    tempKsFile.deleteOnExit();
                }
            }
        }

        return true;
    }

    /**
     * Returns the entered PIN when the dialog result is 0, and an empty array for any other
     * result. On confirm, the dialog's remember-PIN choice replaces usePinCache, which decides
     * whether createSoftwareKeyStore caches the PIN.
     */
    private char[] openPinDialogAndAskPin(final String filename) {
        LOG.trace("");
        final ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        final LicenceTyp usePinCacheGui = productFunctions.getLicence("sign/key/software/usePinCache");
        LOG.trace("licence : {} : {}", "sign/key/software/usePinCache", usePinCacheGui);
        LOG.trace("von config : {} : {}", "sign/selectkeys/keyprovider/_0/usePinCache", usePinCache);
        LOG.info("Warte auf PIN-Eingabe fuer SW Schluessel...");
        final SoftKeyPINDialog softKeyPINDialog = new SoftKeyPINDialog(filename, SoftKeyPINDialog.ServiceType.SOFTKEY, usePinCache);
        final int okorcancelled = softKeyPINDialog.getResult();

        // 0: PIN-Eingabe bestaetigt
        if (okorcancelled == 0) {
            LOG.trace("PIN eingegeben fuer: {}", filename);
            usePinCache = softKeyPINDialog.isUsePinCache();
            LOG.trace("Nutzerentscheidung: {}", usePinCache ? "PIN merken." : "PIN nicht merken.");
            return softKeyPINDialog.getPIN();
        } else {
            LOG.warn("PIN-Eingabe fuer SW Schluessel {} wurde abgebrochen.", filename);
            return new char[] {};
        }
    }

    /**
     * Lists only the aliases that pass validKeyUsage; the list is empty when no store is loaded or
     * when enumerating the aliases fails.
     */
    @Override
    public List<String> getAllAliases() {
        final List<String> result = new ArrayList<>();
        if (keyStore == null) {
            return result;
        }

        try {
            final Enumeration<String> en = keyStore.aliases();
            while (en.hasMoreElements()) {
                final String alias = en.nextElement();
                if (validKeyUsage(alias)) {
                    result.add(alias);
                }
            }
        } catch (final KeyStoreException ex) {
            LOG.error("", ex);
        }
        return result;
    }

    @Override
    public void resetCerts() {
    }

    /**
     * For example, signer_softwarekey directly followed by keyUsage.toString().
     */
    @Override
    public String getIFDName() {
        return KEYSTORE_ID + keyUsage.toString();
    }

    /**
     * Certificate of the selected alias, which may first set the default alias; null when no store
     * is loaded or on any exception.
     */
    @Override
    public X509Certificate getCertificate() {
        if (keyStore == null) {
            LOG.warn("keystore is null");
            return null;
        }
        try {
            return (X509Certificate) keyStore.getCertificate(getSelectedAlias());
        } catch (final Exception e) {
            LOG.error("", e);
            return null;
        }
    }

    /**
     * Bouncy Castle EC keys get ECDSA; every other key, including a null key, gets RSA, both with
     * SHA-256.
     */
    @Override
    public String getSignatureAlgorithm() {
        final PrivateKey key = getKey();
        if (key instanceof BCECPrivateKey) {
            return "SHA256withECDSA";
        }
        return "SHA256withRSA";
    }

    @Override
    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * Reads the key of the selected alias with a null password; any exception, including one from
     * a missing store, is logged and gives null.
     */
    @Override
    public PrivateKey getKey() {
        LOG.info("");
        try {
            return (PrivateKey) keyStore.getKey(getSelectedAlias(), null);
        } catch (final Exception ex) {
            LOG.error("", ex);
            return null;
        }
    }

    public File getProviderKeyFile() {
        return keyPath == null ? null : keyPath.getAbsoluteFile();
    }

    /**
     * Checks the first alias that has a certificate against the current time and returns true if
     * that certificate is valid. An expired or not yet valid certificate reports an error naming
     * the alias and returns false. A store without certificates returns false with no report.
     */
    private boolean isKeyProviderValid() {
        X509Certificate cert = null;
        String alias = null;

        try {
            // prueft die Gueltigkeit des ersten vorhandenen Zertifikats
            for (final Enumeration<String> en = keyStore.aliases(); en.hasMoreElements();) {
                alias = en.nextElement();
                cert = getCertificate(alias);
                if (cert == null) {
                    continue;
                }
                cert.checkValidity();
                return true;
            }

        } catch (final CertificateExpiredException e) {
            Document.getInstance().reportError(ErrorCode.KEY_EXPIRED, false, alias);
        } catch (final CertificateNotYetValidException e) {
            Document.getInstance().reportError(ErrorCode.KEY_NOT_YET_VALID, false, alias);
        } catch (final KeyStoreException ex) {
            Document.getInstance().reportError(ErrorCode.UNKNOWN, false, alias);
        }

        return false;
    }

    /**
     * Picks the default alias on first use, so the selection is stable until setSelectedAlias
     * changes it.
     */
    @Override
    public String getSelectedAlias() {
        if (currentAlias == null) {
            currentAlias = getDefaultAlias();
            LOG.info("currentAlias wird auf getDefault gesetzt: {}", currentAlias);
        }
        return currentAlias;
    }

    /**
     * Ignores null and any alias that getAllAliases does not list, so the selection always passes
     * the key usage check.
     */
    @Override
    public void setSelectedAlias(final String alias) {
        LOG.info("set selected alias: {}", alias);
        if (alias == null) {
            return;
        }
        if (getAllAliases().contains(alias)) {
            currentAlias = alias;
        }
    }

    /**
     * Equal when both keys have the same file, key usage and selected alias, with two null aliases
     * counting as equal. A key whose file is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SoftwareKey) {
            final SoftwareKey keyToCompare = (SoftwareKey) obj;
            if (keyPath == null) {
                return false;
            }
            if (currentAlias != null) {
                return currentAlias.equals(keyToCompare.currentAlias) && keyPath.equals(keyToCompare.keyPath) && keyUsage.equals(
                         keyToCompare.keyUsage);
            } else {
                if (keyToCompare.currentAlias != null) {
                    return false;
                }
                return keyPath.equals(keyToCompare.keyPath) && keyUsage.equals(keyToCompare.keyUsage);
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the superclass hash with the hash of the key file.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + (keyPath != null ? keyPath.hashCode() : 815);
    }

    /**
     * Ignores a null file; otherwise saves the chosen file's folder as the last_folder property
     * and then loads the file.
     */
    @Override
    public void setFileToLoad(final File fileToLoad) {
        LOG.trace("");
        if (fileToLoad == null) {
            LOG.debug("No file choosen in the FileChooser.");
            return;
        }

        step.setApplicationProperty("last_folder", fileToLoad.getParent());

        LOG.debug("To select Keystore File: {}", fileToLoad.getAbsolutePath());
        addSoftKeystore(fileToLoad);

    }
    /**
     * After a successful load, a failed validity check sets keyStore to null and neither notifies
     * listeners nor adds the provider. Otherwise alias listeners are notified before the provider
     * is added to the step. A failed load returns at once, since setKeyPath has already reported
     * it.
     */
    private void addSoftKeystore(final File file) {
        LOG.info("Trying to load SoftKeyStore from file: {}", file);
        if (!setKeyPath(file, false)) {
            LOG.trace("KeyStore wurde nicht geladen. ");
            LOG.trace("visible={} ; cancelled={} ; autoload={}", isGuiVisible(), cancelled, autoload);
            return;
        }
        LOG.trace("KeyStore erfolgreich geladen. ");
        LOG.trace("visible={}. Zurückgesezt : cancelled={} ; autoload={}", isGuiVisible(), cancelled, autoload);
        LOG.info("SoftKeyStore loaded successfully.");
        LOG.trace("is select keys complete? : {}", step.isStateComplete());

        if (checkValidity && !isKeyProviderValid()) {
            keyStore = null;
            LOG.trace("keyStore = null => is select keys complete? : {}", step.isStateComplete());
        } else {
            fireSelectAlias(this);
            addKeyProviderToStep(this);
            LOG.trace("is select keys complete? : {}", step.isStateComplete());
        }
    }

    /**
     * Returns a single toggle button whose action loads a software key store for this provider;
     * the last factory argument is true only for the ENCRYPT key usage.
     */
    @Override
    public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton() {
        LOG.trace("");

        final List<IFDCurvedToggleIconButton> result = new ArrayList<>();
        final String buttonKey = getButtonKeyForKeyProviders(keyProviderType);
        final String buttonText = getButtonText(buttonKey, getIFDName());
        LOG.trace("{} : {}", buttonKey, buttonText);
        LOG.trace("{} : {}", keyProviderType, keyUsage);
        final KeyProviderEntry entry = new KeyProviderEntry(keyProviderType, keyUsage);
        final IFDCurvedToggleIconButton button = new IFDCurvedToggleIconButton(buttonKey, buttonText, entry, getIFDName());
        button.setFocusPainted(true);
        button.addActionListener(Document.getInstance().getActionFactory().createLoadSoftwareKeyStore(this, true, keyUsage == KeyUsage.ENCRYPT));
        LOG.trace("SW Key : add Button : {}", button.getText());
        result.add(button);
        return result;
    }

    @Override
    public String getDisplayName(final String alias) {
        return alias;
    }

    /**
     * Certificate for the given alias; null when no store is loaded, when the alias has no
     * certificate, or on any exception.
     */
    @Override
    public X509Certificate getCertificate(final String alias) {
        if (keyStore == null) {
            LOG.warn("keystore is null");
            return null;
        }
        try {
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (final Exception e) {
            LOG.error("", e);
            return null;
        }
    }

    /**
     * Wraps the key of the selected alias. An IllegalArgumentException is reported as an alias
     * without a private key, any other exception as an unknown error, and both cases return null
     * after reporting.
     */
    @Override
    public PrivateKeyResourceImpl getPrivateKeyResourceImpl() {
        try {
            return PrivateKeyResourceImpl.fromKeyStore("alias", getKeyStore(), getSelectedAlias());
        } catch (final IllegalArgumentException e) {
            final ErrorCode errorCode = ErrorCode.CANNOT_LOAD_KEYSTORE;
            LOG.error("report ErrorCode : {} : ", errorCode, e);
            final String specificMessage = " \nAlias ist kein privater Schlüssel: " + getSelectedAlias() + " \nPfad: " + keyPath;
            Document.getInstance().reportError(errorCode, false, specificMessage);
        } catch (final Exception e) {
            final ErrorCode errorCode = ErrorCode.UNKNOWN;
            LOG.error("report ErrorCode : {} : ", errorCode, e);
            final String specificMessage = " \nAlias: " + getSelectedAlias() + " \nPfad: " + keyPath;
            Document.getInstance().reportError(errorCode, false, specificMessage);
        }
        return null;
    }

    public char[] getPinCache() {
        return pinCache;
    }

    /**
     * createSoftwareKeyStore reads this PIN only while usePinCache is true.
     */
    public void setPinCache(final char[] pinCache) {
        this.pinCache = pinCache;
    }

    public boolean isUsePinCache() {
        LOG.trace("usePinCache : {}", usePinCache);
        return usePinCache;
    }

    public void setUsePinCache(final boolean usePinCache) {
        LOG.trace("SW Key: usePinCache : {}", usePinCache);
        this.usePinCache = usePinCache;
    }

    /**
     * True while the application's main frame is shown on screen; createSoftwareKeyStore uses this
     * to decide whether to load after an earlier cancellation.
     */
    private boolean isGuiVisible() {
        return Document.getInstance().getFrame().isShowing();
    }

}
