/*
 * Holds a certified role as an identifier, an encoding label and a raw byte payload, marked as a
 * signed property. Every constructor funnels into the five-argument list form, which hands the
 * encoding settings to the superclass, stores id and encoding without checks and rejects a null or
 * empty payload. The constants let signature code match the property by XML element name, with the
 * OID list taken from the shared PropertyConstants list.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 *
 * An {@link SignedProperty} indicating the certified roles that an user is authorized to assume.
 *
 *
 */
public class CertifiedRole extends AbstractSignedProperty {

  protected static final List<String> OIDS = PropertyConstants.CMS_EMPTY_OIDs;

  /**
   * Two accepted element names, SignerRole and SignerRoleV2, wrapped unmodifiable so callers
   * cannot change the shared static list.
   */
  protected static final List<QName> NODE_NAMES =
                                                Collections.unmodifiableList(Arrays.asList(new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                                     "SignerRole"),
                                                                                           new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                                     "SignerRoleV2")));

  private final String id;

  private final String encoding;

  private final byte[] data;

  public CertifiedRole(String id, String encoding, byte[] data) {
    this(id, encoding, data, true, new EncodingConstraint[0]);
  }

  public CertifiedRole(String id, String encoding, byte[] data, EncodingConstraint... encodings) {
    this(id, encoding, data, true, encodings);
  }

  public CertifiedRole(String id, String encoding, byte[] data, boolean useDefaultEncodingVersion,
                       EncodingConstraint... encodings) {
    // A null varargs array becomes a null list, not an empty one; passing no constraints at all
    // gives an empty array and so an empty list.
    this(id, encoding, data, useDefaultEncodingVersion, encodings == null ? null : Arrays.asList(encodings));
  }

  public CertifiedRole(String id, String encoding, byte[] data, List<EncodingConstraint> encodings) {
    this(id, encoding, data, true, encodings);
  }

  public CertifiedRole(String id, String encoding, byte[] data, boolean useDefaultEncodingVersion,
                       List<EncodingConstraint> encodings) {
    super(useDefaultEncodingVersion, encodings);
    this.id = id;
    this.encoding = encoding;

    // Checked after the super call, so the superclass constructor has already run when this
    // IllegalArgumentException is thrown; id and encoding may stay null.
    if(data == null || data.length == 0) {
      throw new IllegalArgumentException("data required");
    }

    this.data = data;
  }

  public String getId() {
    return id;
  }

  public String getEncoding() {
    return encoding;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public final List<String> getOIDs() {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames() {
    return NODE_NAMES;
  }

}
