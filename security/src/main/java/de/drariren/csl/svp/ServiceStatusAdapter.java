/*
 * Lets JAXB map ServiceStatus values to and from strings, delegating to ServiceStatus.unwrap when
 * writing and ServiceStatus.wrap when reading.
 */
package de.drariren.csl.svp;

import de.drariren.csl.tsl.uris.ServiceStatus;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * ServiceStatusAdapter
 *
 */
public class ServiceStatusAdapter extends XmlAdapter<String, ServiceStatus> {

  @Override
  public String marshal(ServiceStatus v) throws Exception {
    return ServiceStatus.unwrap(v);
  }

  @Override
  public ServiceStatus unmarshal(String v) throws Exception {
    return ServiceStatus.wrap(v);
  }

}
