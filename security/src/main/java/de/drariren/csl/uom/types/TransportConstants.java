package de.drariren.csl.uom.types;

/**
 * Int defaults read by the TransportConfigurationType initializers; for example, 15000
 * milliseconds is a 15 second connect timeout.
 */
public final class TransportConstants {

  /**
   * Default manager timeout in milliseconds.
   */
  public static final int DEFAULT_CONNECTION_MANAGER_TIMEOUT = 60000;

  /**
   * Connection timeout in milliseconds.
   */
  public static final int DEFAULT_CONNECTION_TIMEOUT = 15000;

  /**
   * Socket timeout in milliseconds.
   */
  public static final int DEFAULT_SOCKET_TIMEOUT = 30000;

  /**
   * Maximum connections per host.
   */
  public static final int DEFAULT_MAX_CONNECTIONS_PER_HOST = 2;

  private TransportConstants() {};

}
