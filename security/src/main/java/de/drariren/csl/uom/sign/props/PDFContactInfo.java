/*
 * Holds the contact-info text of a PDF signature as a signed property. Both getters return the
 * shared empty constants, so it reports no CMS OIDs and no XML node names and carries only the
 * string.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * {@link SignedProperty} of type {@code contactInfo} in PDF document
 *
 *
 */
public class PDFContactInfo extends AbstractSignedProperty
{
  protected static final List<String> OIDS = PropertyConstants.CMS_EMPTY_OIDs;

  protected static final List<QName> NODENAMES = PropertyConstants.XML_EMPTY_NODENAMES;


  private final String contactInfo;


  public PDFContactInfo(String contactInfo) throws IllegalArgumentException
  {
    // Always passes the default encoding flag and an empty constraint array, so no caller can
    // supply encodings for this property.
    super(true, new ConstraintSignPolicy.EncodingConstraint[0]);
    this.contactInfo = contactInfo;
  }

  public String getContactInfo()
  {
    return (this.contactInfo);
  }

  @Override
  public final List<String> getOIDs()
  {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames()
  {
    return NODENAMES;
  }
}
