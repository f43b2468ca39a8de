/*
 * Groups a commitment type identifier with its list of CommitmentQualifier objects as one signed
 * property, flagged by the XMLDataObjectPropertiesMarker interface. Each constructor reaches the
 * list form, which passes the encoding settings to the superclass and stores both references as
 * given, without null checks or copies. Forms without the boolean use true. The OID and
 * element-name constants each hold one entry, used to match the property in CMS or XML signatures.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class CommitmentTypeIndication extends AbstractSignedProperty
  implements
    XMLDataObjectPropertiesMarker {

  protected static final List<String> OIDs = Collections
                                                        .singletonList(PKCSObjectIdentifiers.id_aa_ets_commitmentType.getId());

  protected static final List<QName> NODENAMES =
                                               Collections.singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                   "CommitmentTypeIndication"));

  private final AnySignedProperty<String> typeId;

  private final List<CommitmentQualifier> qualifiers;

  public CommitmentTypeIndication(AnySignedProperty<String> typeId, List<CommitmentQualifier> qualifiers,
                                  boolean useDefaultEncodingVersion, EncodingConstraint... encodings) {
    // Converts the varargs array to a list, keeping null as null.
    this(typeId, qualifiers, useDefaultEncodingVersion, encodings == null ? null : Arrays.asList(encodings));
  }

  public CommitmentTypeIndication(AnySignedProperty<String> typeId, List<CommitmentQualifier> qualifiers,
                                  boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(useDefaultEncodingVersion, encodings);
    this.typeId = typeId;
    this.qualifiers = qualifiers;
  }

  /**
   * Because the argument is an array, this call picks the varargs overload with a boolean, so it
   * goes through the array-to-list conversion before it reaches the list constructor.
   */
  public CommitmentTypeIndication(AnySignedProperty<String> typeId, List<CommitmentQualifier> qualifiers,
                                  EncodingConstraint... encodings) {
    this(typeId, qualifiers, true, encodings);
  }

  public CommitmentTypeIndication(AnySignedProperty<String> typeId, List<CommitmentQualifier> qualifiers,
                                  List<EncodingConstraint> encodings) {
    this(typeId, qualifiers, true, encodings);
  }

  public AnySignedProperty<String> getTypeId() {
    return typeId;
  }

  public List<CommitmentQualifier> getQualifiers() {
    return qualifiers;
  }

  @Override
  public final List<String> getOIDs() {
    return OIDs;
  }

  @Override
  public final List<QName> getNodeNames() {
    return NODENAMES;
  }

}
