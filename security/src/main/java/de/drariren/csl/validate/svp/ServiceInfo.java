/*
 * Holds one service entry: a service type, a status and an optional start time, bound to XML
 * through JAXB. It also serves as the uom ServiceInfo interface, and Lombok generates its public
 * getters and setters. Each of the three values travels through XML as a string via its adapter.
 * Equality, hashing and cloning all work on those same three fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ServiceStatusAdapter;
import de.drariren.csl.svp.ServiceTypeAdapter;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java-Klasse fur ServiceInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceInfo", propOrder = {
	"serviceTypeIdentifier",
	"serviceStatus",
	"validFrom"
})
@SuppressWarnings("java:S1948")
@Getter(AccessLevel.PUBLIC)
@Setter(AccessLevel.PUBLIC)
public class ServiceInfo implements Serializable, Cloneable, de.drariren.csl.uom.validate.ServiceInfo
{

	// Required in the schema; ServiceTypeAdapter converts between the XML string and the
	// ServiceType value.
	@XmlElement(required = true, type = String.class)
	@XmlJavaTypeAdapter(ServiceTypeAdapter.class)
	protected ServiceType serviceTypeIdentifier;

	@XmlElement(required = true, type = String.class)
	@XmlJavaTypeAdapter(ServiceStatusAdapter.class)
	protected ServiceStatus serviceStatus;

	// Optional, unlike the two fields above; written as an xs:dateTime string and mapped to Date
	// through Adapter1.
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter1.class)
	@XmlSchemaType(name = "dateTime")
	protected Date validFrom;

	private static final long serialVersionUID = 7478489384808501173L;

	public ServiceInfo cloneInstance()
	{
		try
		{
			// Object.clone copies fields by reference, so the clone shares this Date instance with
			// the original.
			return (ServiceInfo)super.clone();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone()
	{
		return cloneInstance();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final ServiceInfo other = (ServiceInfo)obj;

		if (!Objects.equals(serviceTypeIdentifier, other.serviceTypeIdentifier))
		{
			return false;
		}
		if (!Objects.equals(serviceStatus, other.serviceStatus))
		{
			return false;
		}
		if (!Objects.equals(validFrom, other.validFrom))
		{
			return false;
		}
		return true;
	}

	// Folds the fields in the same order as equals checks them; with all three null, Objects.hash
	// yields ((1*31)*31)*31 = 29791.
	@Override
	public int hashCode()
	{
		return Objects.hash(serviceTypeIdentifier, serviceStatus, validFrom);
	}
}
