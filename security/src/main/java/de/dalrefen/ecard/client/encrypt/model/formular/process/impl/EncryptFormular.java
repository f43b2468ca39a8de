package de.dalrefen.ecard.client.encrypt.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.formular.process.AbstractCryptFormular;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;

/**
 * The values of one run of the encrypt process.
 */
public class EncryptFormular extends AbstractCryptFormular implements EncryptProcessFormular
{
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
	}

	@Override
	public Boolean createZipArchiv()
	{
		return zipArchiv;
	}

	@Override
	public void createZipArchiv(boolean createZipArchiv)
	{
		zipArchiv(createZipArchiv);
	}

	@Override
	public String toString()
	{
		return toString("createZipArchiv");
	}
}
