/*
 * Holds authentication, signing and timestamping service settings taken from the Properties given
 * to the constructor. loadFromProperties must run before the getters, toXmlProperties or
 * isConfigured reflect those Properties. Both it and toXmlProperties delegate to the three service
 * objects in the same order. Unlike GovDataSignConfig it has no enable flag, and its readiness
 * uses the sign service's Fachintegration check.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.Properties;

public class GovFachintegrationConfig implements GovServicesConfig
{
  public static final String PROP_DRARIREN_SC = "drariren_sc";

  private Properties properties;


  public GovFachintegrationConfig(Properties properties)
  {
    this.properties = properties;

  }

  private AuthService authServiceConfig = new AuthService();

  private SignService signServiceConfig = new SignService();

  private TimestampService timestampServiceConfig = new TimestampService();

  @Override
  public AuthService getAuthService()
  {
    return authServiceConfig;
  }

  @Override
  public SignService getSignService()
  {
    return signServiceConfig;
  }

  @Override
  public TimestampService getTimestampService()
  {
    return timestampServiceConfig;
  }

  @Override
  public void loadFromProperties()
  {
    authServiceConfig.loadFrom(properties);
    signServiceConfig.loadFrom(properties);
    timestampServiceConfig.loadFrom(properties);
  }

  @Override
  public void store(Properties properties) {

  }

  public XMLProperties toXmlProperties(XMLProperties xmlProperties)
  {
    authServiceConfig.toXmlProperties(xmlProperties);
    signServiceConfig.toXmlProperties(xmlProperties);
    timestampServiceConfig.toXmlProperties(xmlProperties);
    return xmlProperties;
  }

  @Override
  public String toString() {
    if (isConfigured()) {
      // The text block begins with an empty line, so the formatted output starts with a line
      // break.
      return """

          DATA Fachintegration
          [
            authService = %s
            signService = %s
            timestampService = %s
          ]
          """.formatted(authServiceConfig.getUrl(), signServiceConfig.getUrl(), timestampServiceConfig.getUrl());
    } else {
      return "DATA Fachintegration[]";
    }
  }


  @Override
  public boolean isConfigured() {
    // Requires the auth service to report notEmpty and the sign service to pass
    // isFachintegrationConfigValid; timestamp settings are not checked.
    return authServiceConfig.notEmpty() && signServiceConfig.isFachintegrationConfigValid();
  }
}
