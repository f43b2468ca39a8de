package de.drariren.csl.uom;

/** Marker Interface for all kind of Protocol specific parameters */
public interface ProcessorParameters
{
  /** Marker interface */
}
