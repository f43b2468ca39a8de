package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A page of the configuration dialog holding settings of a process. The dialog loads the page
 * when it opens and saves it when the user confirms; a locale change reaches the page as a
 * property change.
 */
public abstract class ProcessConfigComponent implements PropertyChangeListener
{
	/**
	 * @return the component shown as the page
	 */
	public abstract JComponent getView();

	/**
	 * Writes the shown values into the settings.
	 */
	public abstract void save();

	/**
	 * Shows the values of the settings.
	 */
	public abstract void load();

	/**
	 * @return the localized title of the page
	 */
	public abstract String getTitle();

	/**
	 * @return the help key of the page, may be null
	 */
	public abstract String getHelpContext();

	/**
	 * @return the icon of the page, may be null
	 */
	public abstract Icon getIcon();

	public abstract LicenceTyp getLicenceTyp();

	public abstract void setLicenceTyp(LicenceTyp licenceTyp);
}
