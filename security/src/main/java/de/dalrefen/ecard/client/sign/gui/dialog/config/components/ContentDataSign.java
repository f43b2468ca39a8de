/*
 * Builds a panel for the DATA Sign settings with three titled sections: an authentication service
 * (URL, realm, client, secret), a signing service (URL, provider) and a timestamp service (URL,
 * profile). It copies their text to and from the GovDataSignConfig inside the process's
 * SignConfig. The constructor creates the outer panel and fills it once through initGUI, and
 * getContentDS hands that panel out. load copies the three stored services into the fields, and
 * save writes the field text back into those same service objects. All eight fields are ordinary
 * editable text fields.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.GovDataSignConfig;
import de.drariren.csl.server.SignService;
import de.drariren.csl.server.TimestampService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ContentDataSign {

	/**
	 * Resource keys resolved through Messages.getString for the description and for the labels and
	 * titles of the sign and timestamp sections.
	 */
	private static final String CONFIG_DIALOG_DRARIREN_DATASIGN_DESCRIPTION = "config.dialog.datasign.description";
	private static final String CONFIG_DIALOG_DATASIGN_SERVICE_TITEL = "config.dialog.datasign.service.titel";
	private static final String CONFIG_DIALOG_DATASIGN_SERVICE_URL = "config.dialog.datasign.service.url";
	private static final String CONFIG_DIALOG_DATASIGN_SERVICE_PROVIDER = "config.dialog.datasign.service.provider";
	private static final String CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_TITLE = "config.dialog.timestampserver.datasign.title";
	private static final String CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_HOST = "config.dialog.timestampserver.datasign.host";
	private static final String CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_PROFILE = "config.dialog.timestampserver.datasign.profile";

	private final ProcessI process;

	private LicenceTyp licenceTyp = null;

	/**
	 * Reassigned in initGUI to the result of setTitledFocusableBorder, so getContentDS returns the
	 * bordered panel.
	 */
	private JPanel contentDS;

	/**
	 * The four authentication fields are filled by setAuthService and read back by the
	 * getAuthService getters during save.
	 */
	private JTextField as_Url;

	private JTextField as_Client;

	private JTextField as_Realm;

	private JTextField as_Secret;

	private JTextField ds_Url;

	private JTextField ds_Provider;

	private JTextField ts_Url;

	private JTextField ts_ProfileID;

	public ContentDataSign(final ProcessI process, final LicenceTyp licenceTyp) {
		super();
		this.licenceTyp = licenceTyp;
		this.process = process;
		// contentDS must exist before initGUI, which borders it and adds the form to it.
		contentDS = new JPanel(new BorderLayout());
		initGUI();
	}

	protected void initGUI() {
		contentDS = ComponentUtils.setTitledFocusableBorder(contentDS, "DATA Sign");

		JPanel p = new JPanel(new GridBagLayout());

		JLabel description = new JLabel(Messages.getString(CONFIG_DIALOG_DRARIREN_DATASIGN_DESCRIPTION));
		description.addFocusListener(ComponentUtils.createFocusListenerFor(description));
		description.setFocusable(true);
		// Each add with these constraints lands on the next row, so the parts stack in order:
		// description, authentication, signing service, timestamp description, timestamp.
		final GridBagConstraints wholeNextRow = new GridBagConstraints(0,
				GridBagConstraints.RELATIVE, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 10, 5), 0, 0);
		p.add(description, wholeNextRow);
		p.add(getAuthPanel(), wholeNextRow);
		p.add(getSignServicePanel(), wholeNextRow);

		JLabel timeStampDescription = new JLabel(Messages.getString("config.dialog.timestampserver.description"));
		timeStampDescription.addFocusListener(ComponentUtils.createFocusListenerFor(timeStampDescription));
		timeStampDescription.setFocusable(true);
		p.add(timeStampDescription, wholeNextRow);
		p.add(getTimestampPanel(), wholeNextRow);

		// set licence
		JComponentUtils.setLookByLicence(contentDS, licenceTyp);
		contentDS.add(p, BorderLayout.NORTH);
	}

	private JPanel getAuthPanel() {
		JPanel result = new JPanel(new GridBagLayout());
		result = ComponentUtils.setTitledFocusableBorder(result,
				Messages.getString("config.dialog.authenticationservice.title"));
		final Insets insetsLeft = new Insets(5, 20, 0, 5);
		final Insets insetsRight = new Insets(5, 5, 0, 20);
		// Rows run from 0 for the URL to 3 for the secret. The secret row uses y without
		// incrementing, since it is last.
		int y = 0;

		//---------------------- for Authentication Service ----------------------------------------------
		// as_Url
		JLabel l = new JLabel(Messages.getString("config.dialog.authenticationservice.host"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		as_Url = new JTextField();
		l.setLabelFor(as_Url);
		as_Url.addFocusListener(ComponentUtils.createFocusListenerFor(as_Url));
		result.add(as_Url, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		// as_Realm
		l = new JLabel(Messages.getString("config.dialog.authenticationservice.realm"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		as_Realm = new JTextField();
		l.setLabelFor(as_Realm);
		as_Realm.addFocusListener(ComponentUtils.createFocusListenerFor(as_Realm));
		result.add(as_Realm, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		// as_Client
		l = new JLabel(Messages.getString("config.dialog.authenticationservice.client"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		as_Client = new JTextField();
		l.setLabelFor(as_Client);
		as_Client.addFocusListener(ComponentUtils.createFocusListenerFor(as_Client));
		result.add(as_Client, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		// as_Secret
		l = new JLabel(Messages.getString("config.dialog.authenticationservice.secret"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		as_Secret = new JTextField();
		l.setLabelFor(as_Secret);
		as_Secret.addFocusListener(ComponentUtils.createFocusListenerFor(as_Secret));
		result.add(as_Secret, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		return result;
	}

	private JPanel getSignServicePanel() {
		JPanel result = new JPanel(new GridBagLayout());
		result = ComponentUtils.setTitledFocusableBorder(result, Messages.getString(CONFIG_DIALOG_DATASIGN_SERVICE_TITEL));
		// URL
		int row = 0;
		JLabel l = new JLabel(Messages.getString(CONFIG_DIALOG_DATASIGN_SERVICE_URL));
		result.add(l, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		ds_Url = new JTextField();
		l.setLabelFor(ds_Url);
		ds_Url.addFocusListener(ComponentUtils.createFocusListenerFor(ds_Url));
		result.add(ds_Url, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 20), 0, 0));

		// Provider
		ds_Provider = new JTextField();
		JLabel providerLabel = new JLabel(Messages.getString(CONFIG_DIALOG_DATASIGN_SERVICE_PROVIDER));
		providerLabel.setLabelFor(ds_Provider);
		ds_Provider.addFocusListener(ComponentUtils.createFocusListenerFor(ds_Provider));
		row++;
		result.add(providerLabel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		result.add(ds_Provider, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 20), 0, 0));

		return result;
	}

	private JPanel getTimestampPanel() {
		JPanel result = new JPanel(new GridBagLayout());
		result = ComponentUtils.setTitledFocusableBorder(result, Messages.getString(CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_TITLE));

		final Insets insetsLeft = new Insets(5, 20, 0, 5);
		final Insets insetsRight = new Insets(5, 5, 0, 20);
		final Insets insetsLeftBottom = new Insets(5, 20, 0, 5);
		final Insets insetsRightBottom = new Insets(5, 5, 0, 20);

		JLabel l = new JLabel(Messages.getString(CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_HOST));
		// The timestamp rows start at 1. GridBagLayout gives the empty row 0 no height, so the
		// layout looks the same as starting at 0.
		result.add(l, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		ts_Url = new JTextField();
		l.setLabelFor(ts_Url);
		ts_Url.addFocusListener(ComponentUtils.createFocusListenerFor(ts_Url));
		result.add(ts_Url, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		l = new JLabel(Messages.getString(CONFIG_DIALOG_TIMESTAMPSERVER_DATASIGN_PROFILE));
		result.add(l, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeftBottom, 0, 0));
		ts_ProfileID = new JTextField();
		l.setLabelFor(ts_ProfileID);
		ts_ProfileID.addFocusListener(ComponentUtils.createFocusListenerFor(ts_ProfileID));
		result.add(ts_ProfileID, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRightBottom, 0, 0));

		return result;
	}


	/**
	 * Lade Einstellungen in View
	 */
	public void load() {
		log.trace("load Einstellungen/Drariren : SignConfig -> View-{} ...", getTitle());
		final SignConfig signConfig = (SignConfig) process.getConfig();
		GovDataSignConfig dataSignConfig = signConfig.getDataSignConfig();
		// With no stored config, the method returns before touching any field, so the fields keep
		// what they held (empty on a fresh panel).
		if (dataSignConfig == null) {
			return;
		}
		// setAuthService and setTimestampService read their argument without a null check, so both
		// services must be present. Only the sign service may be null, in which case its fields
		// show empty.
		setAuthService(dataSignConfig.getAuthService());
		setDataSignService(dataSignConfig.getSignService());
		setTimestampService(dataSignConfig.getTimestampService());
	}

	/**
	 * Speichere View in SignConfig
	 */
	public void save() {
		log.info("save View-{} -> SignConfig ...", getTitle());
		final SignConfig signConfig = (SignConfig) process.getConfig();
		// Precondition: getDataSignConfig and its three services must be non-null. They are
		// updated in place; no new objects are created.
		GovDataSignConfig dataSignConfig = signConfig.getDataSignConfig();
		dataSignConfig.getAuthService().setAuthService(getAuthService(),
				getAuthServiceRealm(), getAuthServiceClient(),
				getAuthServiceSecret());
		dataSignConfig.getSignService().setDataSignConfig(
				getDataSignServiceUrl(), getDataSignServiceProvider());
		// The timestamp values are read straight from the fields, since this class has no getters
		// for them.
		dataSignConfig.getTimestampService().setTimestampService(
				ts_Url.getText(), ts_ProfileID.getText());
	}

	public String getTitle() {
		return Messages.getString("config.dialog.datasign");
	}

	/**
	 * @param as
	 *            the authentication service to show
	 */
	public void setAuthService(AuthService as) {
		// as must not be null. Each value goes straight into its field, and a null value leaves
		// that field empty.
		as_Url.setText(as.getUrl());
		as_Realm.setText(as.getRealm());
		as_Client.setText(as.getClient());
		as_Secret.setText(as.getSecret());
	}

	/**
	 * @return the authentication service URL
	 */
	public String getAuthService() {
		// Returns the URL field's text, not a service object; save passes it as the first argument
		// to setAuthService.
		return as_Url.getText();
	}

	public String getAuthServiceRealm() {
		return as_Realm.getText();
	}

	public String getAuthServiceClient() {
		return as_Client.getText();
	}

	public String getAuthServiceSecret() {
		return as_Secret.getText();
	}

	public void setDataSignService(SignService signServiceDataSign) {
		// A null service gives "" for both fields; otherwise each field shows the service's value,
		// for example its URL and provider name.
		ds_Url.setText(signServiceDataSign == null ? "" : signServiceDataSign.getUrl());
		ds_Provider.setText(signServiceDataSign == null ? "" : signServiceDataSign.getProvider());
	}

	public String getDataSignServiceUrl() {
		return ds_Url.getText();
	}

	public String getDataSignServiceProvider() {
		return ds_Provider.getText();
	}

	private void setTimestampService(
			final TimestampService timestampService) {
		// timestampService must not be null; load passes it unchecked from the stored config.
		ts_Url.setText(timestampService.getUrl());
		ts_ProfileID.setText(timestampService.getProfileID());
	}

	/**
	 * @return the contentDS
	 */
	public JPanel getContentDS() {
		// Returns the bordered panel the constructor built, with all sections already added.
		return contentDS;
	}

}
