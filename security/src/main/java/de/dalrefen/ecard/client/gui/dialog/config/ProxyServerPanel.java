package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.drariren.csl.server.ProxyServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Fields of the proxy the connections use: host, port, user, password, hosts reached without the
 * proxy and the address of a proxy auto-config (PAC) file.
 */
public class ProxyServerPanel extends JPanel
{
	private static final long serialVersionUID = -8122730166049211466L;

	/** Address whose proxy the system settings are asked for (no connection is made). */
	private static final URI PROBE_URI = URI.create("https://www.example.org/");

	private final JTextField host = new JTextField(25);
	private final JTextField port = new JTextField(6);
	private final JTextField username = new JTextField(20);
	private final JPasswordField password = new JPasswordField(20);
	private final JTextField noProxyHosts = new JTextField(25);
	private final JTextField autoConfigUrl = new JTextField(25);

	public ProxyServerPanel()
	{
		super(new GridBagLayout());
		addRow(0, "config.dialog.proxy.host", host);
		addRow(1, "config.dialog.proxy.port", port);
		addRow(2, "config.dialog.proxy.username", username);
		addRow(3, "config.dialog.proxy.password", password);
		addRow(4, "config.dialog.proxy.noproxy", noProxyHosts);
		addRow(5, "config.dialog.proxy.autoconfig", autoConfigUrl);
	}

	private void addRow(int row, String key, JTextField field)
	{
		Insets insets = new Insets(3, 5, 3, 5);
		add(new JLabel(Messages.getString(key)), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	/**
	 * Shows the values of the proxy; null clears the fields.
	 */
	public void setProxyServer(ProxyServer proxyServer)
	{
		boolean empty = proxyServer == null;
		host.setText(empty ? "" : nullToEmpty(proxyServer.getProxyHost()));
		port.setText(empty ? "" : nullToEmpty(proxyServer.getProxyPortAsString()));
		username.setText(empty ? "" : nullToEmpty(proxyServer.getUsername()));
		password.setText(empty ? "" : nullToEmpty(proxyServer.getPassword()));
		noProxyHosts.setText(empty ? "" : nullToEmpty(proxyServer.getNoProxyHost()));
		autoConfigUrl.setText(empty ? "" : nullToEmpty(proxyServer.getAutoConfigUrl()));
	}

	/**
	 * @return a proxy with the values of the fields
	 */
	public ProxyServer getProxyServer()
	{
		ProxyServer proxyServer = new ProxyServer();
		proxyServer.setHost(host.getText().trim());
		proxyServer.setPort(port.getText().trim());
		proxyServer.setUsername(username.getText().trim());
		proxyServer.setPassword(password.getPassword());
		proxyServer.setNoProxyHost(noProxyHosts.getText().trim());
		proxyServer.setAutoConfigUrl(autoConfigUrl.getText().trim());
		return proxyServer;
	}

	/**
	 * Fills the fields from the proxy settings of the system (the JVM's proxy properties, the
	 * system proxy selector and the PAC address in http.proxy.auto.config).
	 */
	public void readSystemProxy()
	{
		String systemHost = System.getProperty("https.proxyHost", System.getProperty("http.proxyHost"));
		String systemPort = System.getProperty("https.proxyPort", System.getProperty("http.proxyPort"));
		if (systemHost == null || systemHost.isEmpty())
		{
			List<Proxy> proxies = ProxySelector.getDefault() == null ? List.of()
					: ProxySelector.getDefault().select(PROBE_URI);
			for (Proxy proxy : proxies)
			{
				if (proxy.type() == Proxy.Type.HTTP && proxy.address() instanceof InetSocketAddress address)
				{
					systemHost = address.getHostString();
					systemPort = Integer.toString(address.getPort());
					break;
				}
			}
		}
		host.setText(nullToEmpty(systemHost));
		port.setText(nullToEmpty(systemPort));
		noProxyHosts.setText(nullToEmpty(System.getProperty("http.nonProxyHosts")));
		autoConfigUrl.setText(nullToEmpty(System.getProperty("http.proxy.auto.config")));
	}

	private static String nullToEmpty(String value)
	{
		return value == null ? "" : value;
	}
}
