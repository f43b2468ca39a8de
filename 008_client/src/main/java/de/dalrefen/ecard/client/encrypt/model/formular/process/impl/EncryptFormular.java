package de.dalrefen.ecard.client.encrypt.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.formular.process.AbstractKeyProcessFormular;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;

/**
 * The values of one run of the encrypt process.
 */
public class EncryptFormular extends AbstractKeyProcessFormular<ProcessFileSeen> implements EncryptProcessFormular
{
	private Boolean usePassword;
	private Boolean createZipArchiv;

	public EncryptFormular()
	{
		super(StepName.selectcertificates);
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public EncryptFormular(EncryptFormular other)
	{
		super(other);
		usePassword = other.usePassword;
		createZipArchiv = other.createZipArchiv;
	}

	// ---- password / zip

	@Override
	public Boolean usePassword()
	{
		return usePassword;
	}

	@Override
	public void usePassword(boolean usePassword)
	{
		this.usePassword = usePassword;
		fireFormularChanged(StepName.selectcertificates);
	}

	@Override
	public Boolean createZipArchiv()
	{
		return createZipArchiv;
	}

	@Override
	public void createZipArchiv(boolean createZipArchiv)
	{
		this.createZipArchiv = createZipArchiv;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	@Override
	public String toString()
	{
		return "EncryptFormular[files=" + getSelectedFiles().size() + ", usePassword=" + usePassword
				+ ", createZipArchiv=" + createZipArchiv + ", targetFolderType=" + getTargetFolderType() + "]";
	}
}
