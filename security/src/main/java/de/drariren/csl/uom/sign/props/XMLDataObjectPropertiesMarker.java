/*
 * Empty marker type with no members; implementing it only tags a class.
 */
package de.drariren.csl.uom.sign.props;

public interface XMLDataObjectPropertiesMarker {
  // Marker Interface
}
