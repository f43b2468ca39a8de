/*
 * Carries a friendly name as a signed property bound to the PKCS#9 friendlyName OID and to no XML
 * node names, with its encoding settings passed to the base class. The overloads pass true for the
 * default-encoding flag, and the varargs ones turn their array into a list before reaching the
 * list-based constructor that stores the name.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.AbstractSignedProperty;
import de.drariren.csl.uom.sign.props.PropertyConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Friendly name.
 */
public class CMSFriendlyName extends AbstractSignedProperty {

  /**
   * OIDs of this property.
   */
  private static final List<String> OIDs = Collections.singletonList(PKCSObjectIdentifiers.pkcs_9_at_friendlyName.getId());

  /**
   * XML node names of this property (none).
   */
  private static final List<QName> NODENAMES = PropertyConstants.XML_EMPTY_NODENAMES;

  private final String friendlyName;

  public CMSFriendlyName(final String friendlyName,
                         final boolean useDefaultEncoding,
                         final List<ConstraintSignPolicy.EncodingConstraint> encodingVersions) {
    super(useDefaultEncoding, encodingVersions);
    this.friendlyName = friendlyName;
  }

  public CMSFriendlyName(final String friendlyName) {
    // The empty array selects the varargs constructor, which turns it into an empty constraint
    // list.
    this(friendlyName, true, new ConstraintSignPolicy.EncodingConstraint[0]);
  }

  public CMSFriendlyName(final String friendlyName,
                         final boolean useDefaultEncoding,
                         final ConstraintSignPolicy.EncodingConstraint... encodingVersions) {

    // A null array is passed on as a null list.
    this(friendlyName, useDefaultEncoding, encodingVersions == null ? null : Arrays.asList(encodingVersions));
  }

  public CMSFriendlyName(final String friendlyName, final ConstraintSignPolicy.EncodingConstraint... encodingVersions) {
    this(friendlyName, true, encodingVersions);
  }

  public CMSFriendlyName(final String friendlyName, final List<ConstraintSignPolicy.EncodingConstraint> encodingVersions) {
    this(friendlyName, true, encodingVersions);
  }

  public String getFriendlyName() {
    return friendlyName;
  }

  /**
   * Returns the same immutable single-element list on every call.
   */
  @Override
  public final List<String> getOIDs() {
    return OIDs;
  }

  /**
   * Returns the shared node-name constant, the same instance on every call.
   */
  @Override
  public final List<QName> getNodeNames() {
    return NODENAMES;
  }

}
