package de.dalrefen.ecard.client.decrypt.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.formular.process.AbstractCryptFormular;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;

/**
 * The values of one run of the decrypt process.
 */
public class DecryptFormular extends AbstractCryptFormular implements DecryptProcessFormular
{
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
	}

	@Override
	public void usePassword(boolean usePassword)
	{
		// the key view sets the choice again when it redraws: only a change is announced
		if (Boolean.valueOf(usePassword).equals(this.usePassword))
		{
			return;
		}
		super.usePassword(usePassword);
	}

	@Override
	public Boolean extractZipArchiv()
	{
		return zipArchiv;
	}

	@Override
	public void extractZipArchiv(boolean extractZipArchiv)
	{
		zipArchiv(extractZipArchiv);
	}

	@Override
	public String toString()
	{
		return toString("extractZipArchiv");
	}
}
