/*
 * Creates a timestamp validation plugin with exactly two criteria: a message imprint check and a
 * message imprint algorithm check. They are added one at a time, rather than set from a list of
 * all known criteria as the CAdES and XAdES builders do.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.tsp.MessageImprintAlgorithmCheck;
import de.drariren.csl.validation.tsp.MessageImprintCheck;
import de.drariren.csl.validation.tsp.TSPPlugin;

public class TSPPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		TSPPlugin tspPlugin = new TSPPlugin();
		MessageImprintCheck imprintCheck = new MessageImprintCheck();
		tspPlugin.addCustomSignatureValidationCriterion(imprintCheck);

		// Adding one by one keeps any criteria the plugin may already hold, whereas the set-style
		// calls in other builders replace them as a whole.
		tspPlugin.addCustomSignatureValidationCriterion(new MessageImprintAlgorithmCheck());

		return tspPlugin;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_TSP.getID();
	}
}
