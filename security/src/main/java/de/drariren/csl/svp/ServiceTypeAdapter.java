/*
 * Lets JAXB map ServiceType values to and from strings, delegating to ServiceType.unwrap when
 * writing and ServiceType.wrap when reading.
 */
package de.drariren.csl.svp;

import de.drariren.csl.tsl.uris.ServiceType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * ServiceTypeAdapter
 *
 */
public class ServiceTypeAdapter extends XmlAdapter<String, ServiceType> {

  @Override
  public String marshal(ServiceType serviceType) throws Exception {
    return ServiceType.unwrap(serviceType);
  }

  @Override
  public ServiceType unmarshal(String value) throws Exception {
    return ServiceType.wrap(value);
  }

}
