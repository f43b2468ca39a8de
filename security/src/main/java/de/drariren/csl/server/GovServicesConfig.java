/*
 * Common contract for a set of service settings: access to the three service configs, loading,
 * storing and a readiness check.
 */
package de.drariren.csl.server;

import java.util.Properties;

public interface GovServicesConfig
{

  AuthService getAuthService();

  SignService getSignService();

  TimestampService getTimestampService();

  void loadFromProperties();

  void store(Properties properties);

  boolean isConfigured();

  String toString();
}
