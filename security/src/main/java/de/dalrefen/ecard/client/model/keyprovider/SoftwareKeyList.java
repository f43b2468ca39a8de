/*
 * Offers one button for choosing a software key store file and turns each chosen file into its own
 * SoftwareKey. setFileToLoad saves the folder and calls setKeyPath. setKeyPath builds a
 * SoftwareKey with no alias listener and no validity check, loads the file, and adds that key to
 * the step only when loading succeeded. IFD name, display name and private key resource are all
 * null, since this class holds no key itself.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoftwareKeyList extends AbstractKeyProvider {

    public SoftwareKeyList(final KeyProviderStep step, final KeyUsage keyUsage) {
        super(null, step, KeyProviderSource.SOFTWARE, keyUsage);
    }

    @Override
    public void resetCerts() {
    }

    /**
     * No IFD name; the button below is built with this null name.
     */
    @Override
    public String getIFDName() {
        return null;
    }

    @Override
    public String getDisplayName(final String alias) {
        return null;
    }

    @Override
    public PrivateKeyResourceImpl getPrivateKeyResourceImpl() {
        return null;
    }

    @Override
    public void setFileToLoad(final File file) {
        if (file == null) {
            LOG.debug("No file chosen in the FileChooser.");
            return;
        }

        step.setApplicationProperty("last_folder", file.getParent());

        LOG.debug("Selected Keystore File: {}", file.getAbsolutePath());
        setKeyPath(file);
    }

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
        button.setFocusable(true);
        button.setFocusPainted(true);
        button.addActionListener(Document.getInstance().getActionFactory().createLoadSoftwareKeyStore(this, true, keyUsage == KeyUsage.ENCRYPT));
        LOG.trace("SW Key List : add Button : {}", button.getText());
        result.add(button);
        return result;
    }

    /**
     * Each successful load adds a new SoftwareKey to the step. A failed or cancelled load leaves
     * the step unchanged, and any error has already been reported by SoftwareKey.setKeyPath.
     */
    private void setKeyPath(final File keyPath) {
        if (keyPath == null) {
            return;
        }

        final SoftwareKey softwareKey = new SoftwareKey(null, step, keyUsage, false);
        final boolean result = softwareKey.setKeyPath(keyPath, false);
        if (!result) {
            return;
        }
        LOG.info("add softwareKey");
        addKeyProviderToStep(softwareKey);
    }

}
