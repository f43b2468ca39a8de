/*
 * One trust service entry from a trusted list: its service type, status, and start of validity.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;

import java.util.Date;

public interface ServiceInfo {

  ServiceType getServiceTypeIdentifier();

  ServiceStatus getServiceStatus();

  Date getValidFrom();
}
