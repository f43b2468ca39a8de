/*
 * Holds the settings for a Keycloak login and builds a KeycloakDeployment from them when asked.
 * Every setter clears the cached deployment, so the next getKeycloakDeployment call rebuilds it
 * from the current url, realm, client and secret. Username and password are not used in that
 * build; requestUsernamePassword fills them in from a dialog. isValid checks only the four fields
 * the deployment needs.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;

import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.representations.adapters.config.AdapterConfig;

@Slf4j
public class AuthService
{

	private String url = null;

	private String authServiceRealm = null;

	private String username = null;

	private String password = null;

	private String client = null;

	private String secret = null;

	private KeycloakDeployment keycloakDeployment = null;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String authServiceUrl)
	{
		this.url = authServiceUrl;
		// Clearing the cache here makes the next getKeycloakDeployment build from the new value;
		// every setter does the same.
		this.keycloakDeployment = null;
	}

	public String getRealm()
	{
		return authServiceRealm;
	}

	public void setRealm(String realm)
	{
		this.authServiceRealm = realm;
		this.keycloakDeployment = null;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
		this.keycloakDeployment = null;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
		this.keycloakDeployment = null;
	}

	public String getClient()
	{
		return client;
	}

	public void setClient(String client)
	{
		this.client = client;
		this.keycloakDeployment = null;
	}

	public String getSecret()
	{
		return secret;
	}

	public void setSecret(String secret)
	{
		this.secret = secret;
		this.keycloakDeployment = null;
	}

	public KeycloakDeployment getKeycloakDeployment()
	{
		// The cached deployment is reused only when all four required fields are non-empty.
		// Otherwise a new one is built on each call, even from empty or null fields.
		if ( isValid() && keycloakDeployment != null )
		{
			return keycloakDeployment;
		}

		AdapterConfig adapterConfig = new AdapterConfig();

		adapterConfig.setRealm(authServiceRealm);
		adapterConfig.setAuthServerUrl(this.url);
		adapterConfig.setResource(this.client);

		Map<String, Object> credentials = new HashMap<>();
		// The client secret goes into the adapter credentials map under the key secret.
		credentials.put("secret", this.secret);
		adapterConfig.setCredentials(credentials);

		keycloakDeployment = KeycloakDeploymentBuilder.build(adapterConfig);

		return keycloakDeployment;
	}


	public boolean requestUsernamePassword()
	{
		KeycloakDialog keycloakDialog = new KeycloakDialog(getUrl());
		log.info("Keycloak-Anmeldung: Warte auf Nutzername und Passwort ...");
		keycloakDialog.setVisible(true);

		int result = keycloakDialog.getResult();
		// Any result other than 0 counts as cancelled, and username and password are left
		// unchanged.
		if ( result != 0 )
		{
			log.warn("Keycloak-Anmeldung: ist vom Nutzer abgebrochen.");
			return false;
		}
		else
		{
			// Both setters also clear the cached deployment.
			setUsername(keycloakDialog.getUser());
			setPassword(String.valueOf(keycloakDialog.getPassword()));
			log.info("Keycloak-Anmeldung: der Nutzer hat Nutzername und Passwort eingegeben.");
			return true;
		}
	}


	public boolean isValid()
	{
		// Username and password are not checked here.
		return (Utils.notEmpty(client) && Utils.notEmpty(secret) && Utils.notEmpty(url) && Utils.notEmpty(authServiceRealm));
	}


}
