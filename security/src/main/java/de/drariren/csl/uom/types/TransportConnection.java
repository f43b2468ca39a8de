/*
 * Read-only view of a connection: its id, URL, transport configuration and polling time.
 */
package de.drariren.csl.uom.types;

public interface TransportConnection {

  String getId();

  String getUrl();

  TransportConfiguration getTransportConfiguration();

  Long getPollingTime();

}
