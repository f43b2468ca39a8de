package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.Messages;

/**
 * Names of the steps the processes are built from.
 */
public final class StepFactory
{
	/**
	 * Name of a step. The name is the key of the step in cards, licences and resources.
	 */
	public enum StepName
	{
		selectfiles,
		selectkeys,
		selectcertificates,
		selecttargetfolder,
		options,
		addTrustedCertificate,
		sign,
		verify,
		decrypt,
		encrypt,
		workingStep;

		public String getName()
		{
			return name();
		}

		/**
		 * @return the text of the step's navigation button (resource "step.&lt;name&gt;.button.text")
		 */
		public String getButtonText()
		{
			return Messages.getString("step." + name() + ".button.text");
		}
	}

	private StepFactory()
	{
	}
}
