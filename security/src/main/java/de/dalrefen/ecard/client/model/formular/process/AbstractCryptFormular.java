package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessFileSeen;

/**
 * The values of one run of the encrypt or the decrypt process: besides keys and target folder,
 * whether a password is used and the zip choice (pack before encrypting, extract after decrypting).
 */
public abstract class AbstractCryptFormular extends AbstractKeyProcessFormular<ProcessFileSeen>
		implements CryptProcessFormular
{
	protected Boolean usePassword;
	protected Boolean zipArchiv;

	protected AbstractCryptFormular(StepName keyStep)
	{
		super(keyStep);
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	protected AbstractCryptFormular(AbstractCryptFormular other)
	{
		super(other);
		usePassword = other.usePassword;
		zipArchiv = other.zipArchiv;
	}

	@Override
	public Boolean usePassword()
	{
		return usePassword;
	}

	@Override
	public void usePassword(boolean usePassword)
	{
		this.usePassword = usePassword;
		fireFormularChanged(keyStep);
	}

	protected void zipArchiv(boolean zipArchiv)
	{
		this.zipArchiv = zipArchiv;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	/**
	 * @param zipName name of the zip choice
	 */
	protected String toString(String zipName)
	{
		return getClass().getSimpleName() + "[files=" + getSelectedFiles().size() + ", usePassword=" + usePassword
				+ ", " + zipName + "=" + zipArchiv + ", targetFolderType=" + getTargetFolderType() + "]";
	}
}
