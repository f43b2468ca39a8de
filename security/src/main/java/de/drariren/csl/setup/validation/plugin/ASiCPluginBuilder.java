/*
 * Builds the ASiC validation plugin from four plugins held by the setup: XAdES, CAdES, ERS and
 * TSP. For each one, it looks the plugin up by the ID its own builder reports. If that lookup
 * returns null, it asks the setup to add the plugin and then looks it up again. The AsicPlugin
 * therefore receives the instances the setup keeps, not private copies, and the setup gains any of
 * these plugins it lacked.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.asic.AsicPlugin;
import de.drariren.csl.cades.CAdESPlugin;
import de.drariren.csl.ers.ERSPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.tsp.TSPPlugin;
import de.drariren.csl.xades.XAdESPlugin;

public class ASiCPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		XAdESPluginBuilder pBuilder = new XAdESPluginBuilder();
		String xadesPluginID = pBuilder.getID();
		XAdESPlugin xadesPlugin = (XAdESPlugin)setup.getConfiguredPlugin(xadesPluginID);
		if (xadesPlugin == null)
		{
			setup.addXAdESPlugin();
		}
		// The result of addXAdESPlugin is not used, so this second lookup is what supplies the
		// reference, whether the plugin existed before or was just added.
		xadesPlugin = (XAdESPlugin)setup.getConfiguredPlugin(xadesPluginID);

		CAdESPluginBuilder cBuilder = new CAdESPluginBuilder();
		String cadesPluginID = cBuilder.getID();
		CAdESPlugin cadesPlugin = (CAdESPlugin)setup.getConfiguredPlugin(cadesPluginID);
		if (cadesPlugin == null)
		{
			setup.addCAdESPlugin();
		}
		cadesPlugin = (CAdESPlugin)setup.getConfiguredPlugin(cadesPluginID);

		ERSPluginBuilder eBuilder = new ERSPluginBuilder();
		String ersPluginID = eBuilder.getID();
		ERSPlugin ersPlugin = (ERSPlugin)setup.getConfiguredPlugin(ersPluginID);
		if (ersPlugin == null)
		{
			setup.addERSPlugin();
		}
		ersPlugin = (ERSPlugin)setup.getConfiguredPlugin(ersPluginID);

		TSPPluginBuilder tBuilder = new TSPPluginBuilder();
		String tspPluginID = tBuilder.getID();
		TSPPlugin tspPlugin = (TSPPlugin)setup.getConfiguredPlugin(tspPluginID);
		if (tspPlugin == null)
		{
			setup.addTSPPlugin();
		}
		tspPlugin = (TSPPlugin)setup.getConfiguredPlugin(tspPluginID);

		// The arguments go in XAdES, CAdES, ERS, TSP order, matching the AsicPlugin constructor.
		return new AsicPlugin(xadesPlugin, cadesPlugin, ersPlugin, tspPlugin);
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_ASIC.getID();
	}
}
