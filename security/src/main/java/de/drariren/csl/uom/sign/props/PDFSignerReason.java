/*
 * Holds the signing reason of a PDF signature as a signed property, with empty OID and node-name
 * lists shared from PropertyConstants, so only the reason string carries data.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * {@link SignedProperty} of type {@code reason} in PDF document
 *
 *
 */
public class PDFSignerReason extends AbstractSignedProperty
{
  protected static final List<String> OIDS = PropertyConstants.CMS_EMPTY_OIDs;

  protected static final List<QName> NODENAMES = PropertyConstants.XML_EMPTY_NODENAMES;


  private final String reason;


  public PDFSignerReason(String reason)
  {
    // Passes true and an empty constraint array, so no caller can supply encodings here.
    super(true, new ConstraintSignPolicy.EncodingConstraint[0]);
    this.reason = reason;
  }

  public String getReason()
  {
    return this.reason;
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
