package de.drariren.csl.server;

import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;

import lombok.extern.slf4j.Slf4j;

import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.representations.adapters.config.AdapterConfig;

/**Beschreibung des AuthService, der in diesem Fall Keycloak ist.
 * */
@Slf4j
public class AuthService
{
	/**Property für Properties Datei*/
	public static final String PROP_AUTH_SERVICE = "authService";
	/**URL des AuthService-Server*/
	private String url = null;
	
	/**Property für Properties Datei*/
	public static final String PROP_AUTH_SERVICE_REALM = "authServiceRealm";
	/**Realm bezeichnet einen logischen Sicherheitsbereich,
	 * innerhalb derer Nutzer, Passwörter und sonstige Eigenschaften gepflegt werden.
	 * */
	private String authServiceRealm = null;

	/**Property für Properties Datei*/
	public static final String PROP_AUTH_SERVICE_CLIENT = "authServiceClient";
	/** Client_id, identifiziert den Client */	
	private String client = null;
	
	/**Property für Properties Datei*/
	public static final String PROP_AUTH_SERVICE_SECRET = "authServiceSecret";
	/**Client_secret, das Geheimnis des Clients beim AuthService.*/
	private String secret = null;
	
	/**Benuterzname*/
	private String username = null;
	
	/**Passwort*/
	private String password = null;
	
	/**Parameter des Keycloak Servers für die Implementierung von deployment-Objekt*/
	private KeycloakDeployment keycloakDeployment = null;

	
	/**Zugriffs-Token*/
	private String tempAccessToken;
	
	
	/**
	 * Setzt die Verbindungsdaten des AuthService.
	 * 
	 * @param url URL des AuthService
	 * @param realm Realm
	 * @param client Client_id
	 * @param secret Client_secret
	 */
	public void setAuthService(String url, String realm, String client, String secret)
	{
		this.url = url;
		authServiceRealm = realm;
		this.client = client;
		this.secret = secret;
		keycloakDeployment = null;
	}
	
	/**
	 * @return url or "" if null
	 */
	public String getUrl()
	{
		return url == null ? "" : url;
	}
	
	/**
	 * 
	 * @return authServiceRealm or "" if null
	 */
	public String getRealm()
	{
		return authServiceRealm == null ? "" : authServiceRealm;
	}
	
	/**
	 * 
	 * @return client or "" if null
	 */
	public String getClient()
	{
		return client == null ? "" : client;
	}
	
	private void setClient(String client)
	{
		this.client = client;
		// Any change to client, secret, user name or password drops the cached deployment, so the
		// next getKeycloakDeployment rebuilds it.
		keycloakDeployment = null;
	}
	
	
	public String getUsername()
	{
		return username;
	}
	
	private void setUsername(String username)
	{
		this.username = username;
		keycloakDeployment = null;
	}
	
	
	public void resetUsername()
	{
		// Clears only the user name. Password, token and cached deployment stay.
		username = null;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	private void setPassword(String password)
	{
		this.password = password;
		keycloakDeployment = null;
	}
	
	public String getSecret()
	{
		return secret == null ? "" : secret;
	}
	
	private void setSecret(String secret)
	{
		this.secret = secret;
		keycloakDeployment = null;
	}

	
	/**
	 * Bereitet die Keycloak Konfiguration und  Standard-URI-Endpunkte vor.
	 * 
	 * @return das KeycloakDeployment
	 */	
	public KeycloakDeployment getKeycloakDeployment()
	{
				
		// The cached deployment is reused only while client, secret, URL and realm are all
		// non-blank. Otherwise a new one is built on every call.
		if(notEmpty() && keycloakDeployment != null)
		{
			return keycloakDeployment;
		}
		
		AdapterConfig adapterConfig = new AdapterConfig();
		adapterConfig.setRealm(authServiceRealm);
		adapterConfig.setAuthServerUrl(url);
		adapterConfig.setResource(client);
		Map<String,Object> creds = new HashMap<>();
		creds.put("secret", secret);
		adapterConfig.setCredentials(creds);
		keycloakDeployment = KeycloakDeploymentBuilder.build(adapterConfig);

		return keycloakDeployment;
	}
	
	
	/**
	 * Öffnet das Fenster, um das Benutzername und Passwort abzufragen.
	 * 
	 * @return Liefert false, wenn der Benutzer abbricht
	 */
	public boolean requestUsernamePassword()
	{
		KeycloakDialog dialog = new KeycloakDialog(getUrl());
		log.info("Keycloak-Anmeldung: Warte auf Nutzername und Passwort ...");
		dialog.setVisible(true);
		int result = dialog.getResult();
		
		// Any result other than APPROVE_OPTION (value 0) counts as cancel. In that case stored
		// credentials are left untouched.
		if(result != JFileChooser.APPROVE_OPTION)
		{
			log.warn("Keycloak-Anmeldung: ist vom Nutzer abgebrochen.");
			return false;
		}
		setUsername(dialog.getUser());
		// Stores the password as a String built from the dialog's char array.
		setPassword(String.valueOf(dialog.getPassword()));
		log.info("Keycloak-Anmeldung: der Nutzer hat Nutzername und Passwort eingegeben.");
		return true;
	}
	
	
	/**
	 * Prüft, ob Client, Secret, URL und Realm gesetzt sind.
	 * @return true, wenn keines der Felder null oder leer ist.
	 */
	public boolean notEmpty()
	{
		return notEmpty(client) && notEmpty(secret) && notEmpty(url) && notEmpty(authServiceRealm);
	}
	
	/**
	 * Setzt das Zugriffstoken.
	 * @param accessToken Das was setzen sollte.
	 */
	public void setTempAccessToken(String accessToken)
	{
		this.tempAccessToken = accessToken;			
	}
	
	/**
	 * Delivers access token.
	 * 
	 * @return access token
	 */
	public String getTempAccessToken()
	{
		return tempAccessToken;
	}
	
	/**
	 * Lädt die Konfigurationswerte für den AuthService aus der Properties Datei
	 * 
	 * @param props Propertiesdatei
	 */
	public void loadFrom(Properties props)
	{
		log.info("---Properties : {}", props.stringPropertyNames());
		// Missing keys set URL and realm to null. The client and secret go through their setters
		// so the cached deployment is dropped.
		url = props.getProperty(PROP_AUTH_SERVICE, null);
		authServiceRealm = props.getProperty(PROP_AUTH_SERVICE_REALM, null);
		setClient(props.getProperty(PROP_AUTH_SERVICE_CLIENT, null));
		setSecret(props.getProperty(PROP_AUTH_SERVICE_SECRET, null));
	}
	
	
	/**
	 * Überträgt die Konfigurationswerte für den AuthService in die XML-Properties.
	 * 
	 * @param xmlProperties XML-Propertiesdatei
	 * @return xmlProperties XML Propertiesdatei
	 */
	public XMLProperties toXmlProperties(XMLProperties xmlProperties)
	{
		log.info("---AuthService : {}", this);
		
		setXmlProperty(xmlProperties,PROP_AUTH_SERVICE, url); 
		setXmlProperty(xmlProperties,PROP_AUTH_SERVICE_REALM, authServiceRealm); 
		setXmlProperty(xmlProperties,PROP_AUTH_SERVICE_CLIENT, client);
		setXmlProperty(xmlProperties,PROP_AUTH_SERVICE_SECRET, secret);
		// secret is masked by toString
		log.info("Authentisierungsdienst: {}", this);
		
		return xmlProperties;
	}
	
	
	private XMLProperties setXmlProperty(XMLProperties xmlProperties, String propertyKey, String propertyValue)
	{
		// Null or blank values are not written, so an existing entry under that key keeps its old
		// value.
		if(notEmpty(propertyValue))
		{
			xmlProperties.setProperty(propertyKey, propertyValue);
		}
		return xmlProperties;
	}
	
	
	private boolean notEmpty(String param)
	{
		// Blank means empty or whitespace only.
		return param != null && !param.isBlank();
	}
	
	@Override
	public String toString()
	{
		// Incomplete configurations print only "AuthService[]". A complete one lists URL, realm
		// and client, with the secret masked.
		if(notEmpty())
		{
			return "\nAuthService\n[\n  url = %s\n  realm = %s\n  client = %s\n  secret = ***\n]\n"
				.formatted(url,authServiceRealm,client);
		}
		return "AuthService[]";
	}
	
	
	public void resetCache()
	{
		// Clears the user credentials and the token. The cached deployment and the connection
		// settings stay.
		username = null;
		password = null;
		tempAccessToken = null;
	}
	
}
