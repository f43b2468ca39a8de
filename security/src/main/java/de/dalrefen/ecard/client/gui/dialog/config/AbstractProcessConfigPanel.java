package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A configuration page of a process whose view is built by {@link #initGUI()}: builds it, shows
 * the settings and builds it again when the locale changes.
 */
public abstract class AbstractProcessConfigPanel extends ProcessConfigComponent
{
	protected final ProcessI process;

	protected LicenceTyp licenceTyp;

	protected final JPanel content = new JPanel(new BorderLayout());

	private final String titleKey;

	private final String helpContext;

	/**
	 * @param titleKey message key of the title
	 * @param helpContext help key of the page
	 */
	protected AbstractProcessConfigPanel(ProcessI process, LicenceTyp licenceTyp, String titleKey, String helpContext)
	{
		this.process = process;
		this.licenceTyp = licenceTyp;
		this.titleKey = titleKey;
		this.helpContext = helpContext;
		initGUI();
		load();
		LocaleChanger.getInstance().addObserver(this);
	}

	/**
	 * Builds the content anew (also after a locale change).
	 */
	protected abstract void initGUI();

	protected boolean isEditable()
	{
		return licenceTyp == null || licenceTyp.isEditable();
	}

	public String getTitle()
	{
		return Messages.getString(titleKey);
	}

	public String getHelpContext()
	{
		return helpContext;
	}

	public Icon getIcon()
	{
		return null;
	}

	public LicenceTyp getLicenceTyp()
	{
		return licenceTyp;
	}

	public void setLicenceTyp(LicenceTyp licenceTyp)
	{
		this.licenceTyp = licenceTyp;
	}

	public JComponent getView()
	{
		return content;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		initGUI();
		load();
		content.revalidate();
	}
}
