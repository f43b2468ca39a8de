/*
 * Holds settings for three remote services (authentication, signing and timestamping) plus an
 * on/off flag, all taken from the Properties passed to the constructor. Nothing is read until
 * loadFromProperties runs. That call parses the flag and then lets each service object load its
 * own keys from the same Properties. toXmlProperties writes the flag and the three services back
 * out in the same order.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.Properties;

public class GovDataSignConfig implements GovServicesConfig
{
  public static final String PROP_DRARIREN_DS = "drariren_ds";

  /**
   * Read only when loadFromProperties runs, not at construction.
   */
  private Properties properties;


  public GovDataSignConfig(Properties properties)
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
    // Boolean.valueOf yields true only for "true" in any letter case. A missing key falls back to
    // "false", and any other value also leaves the flag off.
    useDataSignService = Boolean.valueOf(properties.getProperty(USE_DATA_SIGN_SERVICE, "false"));
    authServiceConfig.loadFrom(properties);
    signServiceConfig.loadFrom(properties);
    timestampServiceConfig.loadFrom(properties);
  }

  @Override
  public void store(Properties properties) {

  }

  public XMLProperties toXmlProperties(XMLProperties xmlProperties)
  {
    xmlProperties.setProperty(USE_DATA_SIGN_SERVICE, Boolean.toString(useDataSignService));
    authServiceConfig.toXmlProperties(xmlProperties);
    signServiceConfig.toXmlProperties(xmlProperties);
    timestampServiceConfig.toXmlProperties(xmlProperties);
    return xmlProperties;
  }

  public static final String USE_DATA_SIGN_SERVICE = "useDataSignService";
  /**
   * Stays false until loadFromProperties or setUseDataSignService sets it.
   */
  private boolean useDataSignService;

  public void setUseDataSignService(final boolean pUseDataSignService)
  {
    useDataSignService = pUseDataSignService;
  }

  public boolean isUseDataSignService()
  {
    return useDataSignService;
  }

  @Override
  public String toString() {
    // A set that is not configured prints a fixed short form without any URLs.
    if (isConfigured()) {
      return """

          DATA Sign
          [
            authService = %s
            signService = %s
            timestampService = %s
          ]
          """.formatted(authServiceConfig.getUrl(), signServiceConfig.getUrl(), timestampServiceConfig.getUrl());
    } else {
      return "DATA Sign []";
    }
  }


  @Override
  public boolean isConfigured() {
    // Neither the flag nor the timestamp settings play a part here. The set counts as configured
    // only when the auth service reports notEmpty and the sign service passes its data-sign check.
    return authServiceConfig.notEmpty() && signServiceConfig.isDataSignConfigValid();
  }
}
