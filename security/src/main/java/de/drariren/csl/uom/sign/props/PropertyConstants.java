package de.drariren.csl.uom.sign.props;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * static {@link PropertyConstants} used by all properties
 *
 *
 */
public final class PropertyConstants
{
  // XAdES namespaces
  public static final String XADES_NAMESPACE_1_3_2 = "http://uri.etsi.org/01903/v1.3.2#";

  /**
   * Namespace of the ETSI XAdES extension schema, version 1.4.1.
   */
  public static final String XADES_NAMESPACE_1_4_1 = "http://uri.etsi.org/01903/v1.4.1#";

  public static final String XADES_NAMESPACE_1_4_2 = "http://uri.etsi.org/01903/v1.4.2#";

  // OID/NodeName constants - used in SignedProperty/UnsignedProperty classes to set default Object/Node for properties
  public static final List<String> CMS_EMPTY_OIDs = Collections.unmodifiableList(Collections.emptyList());

  /**
   * Shared by every property that maps to no CMS attribute or XAdES element. Both lists are
   * read-only, so any attempt to add throws.
   */
  public static final List<QName> XML_EMPTY_NODENAMES = Collections.unmodifiableList(Collections.emptyList());

  private PropertyConstants()
  {
  }
}
