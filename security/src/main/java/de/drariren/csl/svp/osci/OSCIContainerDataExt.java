package de.drariren.csl.svp.osci;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Interface for container specific data for OSCI.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "type")
public interface OSCIContainerDataExt
{

}
