/*
 * Unsigned counterpart of the signed document-format holder. It stores one value of type V
 * unchanged, passes true and an empty constraint array to the superclass, and returns the shared
 * PropertyConstants lists for OIDs and node names.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.util.List;

import javax.xml.namespace.QName;

public class DocumentFormatUnsignedProperty<V> extends AbstractUnsignedProperty {

  protected static final List<String> OIDS = PropertyConstants.CMS_EMPTY_OIDs;

  protected static final List<QName> NODENAMES = PropertyConstants.XML_EMPTY_NODENAMES;

  private final V value;

  public DocumentFormatUnsignedProperty(V value) {
    super(true, new EncodingConstraint[0]);
    this.value = value;
  }

  public final V getValue() {
    return value;
  }

  @Override
  public final List<String> getOIDs() {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames() {
    return NODENAMES;
  }

}
