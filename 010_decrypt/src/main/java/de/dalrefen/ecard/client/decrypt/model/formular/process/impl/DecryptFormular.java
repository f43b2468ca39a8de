package de.dalrefen.ecard.client.decrypt.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.formular.process.AbstractKeyProcessFormular;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;

/**
 * The values of one run of the decrypt process.
 */
public class DecryptFormular extends AbstractKeyProcessFormular<ProcessFileSeen> implements DecryptProcessFormular
{
	private Boolean usePassword;
	private Boolean extractZipArchiv;

	public DecryptFormular()
	{
		super(StepName.selectkeys);
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public DecryptFormular(DecryptFormular other)
	{
		super(other);
		usePassword = other.usePassword;
		extractZipArchiv = other.extractZipArchiv;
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
		// the key view sets the choice again when it redraws: only a change is announced
		if (Boolean.valueOf(usePassword).equals(this.usePassword))
		{
			return;
		}
		this.usePassword = usePassword;
		fireFormularChanged(StepName.selectkeys);
	}

	@Override
	public Boolean extractZipArchiv()
	{
		return extractZipArchiv;
	}

	@Override
	public void extractZipArchiv(boolean extractZipArchiv)
	{
		this.extractZipArchiv = extractZipArchiv;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	@Override
	public String toString()
	{
		return "DecryptFormular[files=" + getSelectedFiles().size() + ", usePassword=" + usePassword
				+ ", extractZipArchiv=" + extractZipArchiv + ", targetFolderType=" + getTargetFolderType() + "]";
	}
}
