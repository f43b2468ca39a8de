package de.drariren.csl.validation;

import de.drariren.csl.uom.CoreException;

/**
 * Carries the plugin that raised the error so the caller can tell which one it was. The plugin may
 * be null or be replaced through setPlugin.
 */
public class ValidatePluginException extends CoreException
{

    private static final long serialVersionUID = 8551875797547598243L;

    private ValidatePlugin plugin;

    /**
     * @param plugin
     * @param message
     */
    public ValidatePluginException(final ValidatePlugin plugin, final String message)
    {
        super(message);
        this.plugin = plugin;
    }

    /**
     * @param plugin
     * @param message
     * @param cause
     */
    public ValidatePluginException(final ValidatePlugin plugin, final String message, final Throwable cause)
    {
        super(message, cause);
        this.plugin = plugin;
    }

    /**
     * @return the plugin
     */
    public ValidatePlugin getPlugin()
    {
        return plugin;
    }

    /**
     * @param plugin
     *            the plugin to set
     */
    public void setPlugin(final ValidatePlugin plugin)
    {
        this.plugin = plugin;
    }

}
