/*
 * Each builder creates one validation plugin, possibly using the setup, and reports the ID used to
 * look it up.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.validation.ValidatePlugin;

public interface PluginBuilder
{
	public ValidatePlugin build(ValidationProcessorSetup setup);

	public String getID();
}
