package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Page of the configuration dialog with the network settings: the proxy of the connections.
 */
public class NetworkPanel extends ProcessConfigComponent
{
	private final JPanel content = new JPanel(new BorderLayout());

	private final ProxyServerPanel proxyServerPanel = new ProxyServerPanel();

	private LicenceTyp licenceTyp = LicenceTyp.enable;

	public NetworkPanel()
	{
		content.add(ComponentUtils.setTitledFocusableBorder(wrap(proxyServerPanel),
				Messages.getString("config.dialog.proxy.title")), BorderLayout.NORTH);
	}

	private static JPanel wrap(JComponent component)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		return panel;
	}

	public ProxyServerPanel getProxyServerPanel()
	{
		return proxyServerPanel;
	}

	/**
	 * @return the proxy as the fields show it
	 */
	public ProxyServer getProxyServer()
	{
		return proxyServerPanel.getProxyServer();
	}

	@Override
	public JComponent getView()
	{
		return content;
	}

	@Override
	public void save()
	{
		// as in the configuration file, host and port stay only with a numeric port (ProxyServer.isValid)
		SignerValidationProcessor.getInstance().setProxyServer(Config.createProxyServer(getProxyServer().getXMLProperties()));
	}

	@Override
	public void load()
	{
		proxyServerPanel.setProxyServer(Config.getInstance().getProxyServer());
	}

	@Override
	public String getTitle()
	{
		return Messages.getString("config.dialog.network");
	}

	@Override
	public String getHelpContext()
	{
		return Messages.getResource("config.dialog.network.helpcontext");
	}

	@Override
	public Icon getIcon()
	{
		return null;
	}

	@Override
	public LicenceTyp getLicenceTyp()
	{
		return licenceTyp;
	}

	@Override
	public void setLicenceTyp(LicenceTyp licenceTyp)
	{
		this.licenceTyp = licenceTyp;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// the texts are read when the dialog is opened
	}
}
