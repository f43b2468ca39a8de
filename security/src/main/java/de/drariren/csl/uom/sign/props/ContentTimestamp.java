/*
 * Describes a timestamp over signed content as a signed property built on Timestamp. Its two
 * element names cover either all data objects or individual ones. The constructors fill in
 * defaults and all reach one of the two seven-argument super calls, which take the digest
 * algorithm URI, an optional TimeStampToken list, three validation flags and the encoding
 * settings. When no tokens are given, the list passed on is null.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignedProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.tsp.TimeStampToken;

/**
 *
 * An {@link SignedProperty} indicating that a content timestamp on a signed data object exists.
 *
 *
 */
public class ContentTimestamp extends Timestamp implements
                                               SignedProperty,
                                               XMLDataObjectPropertiesMarker {

  protected static final List<String> OIDS = Collections
                                                        .singletonList(PKCSObjectIdentifiers.id_aa_ets_contentTimestamp.getId());

  /**
   * Two element names in an unmodifiable list; OIDS has only the content-timestamp attribute.
   */
  protected static final List<QName> NODENAMES =
                                               Collections.unmodifiableList(Arrays.asList(new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                                    "AllDataObjectsTimeStamp"),
                                                                                          new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                                    "IndividualDataObjectsTimeStamp")));

  public ContentTimestamp(String digestAlgorithmURI) {
    // Trace: ContentTimestamp(uri) goes to the four-argument form with null tokens, true and a
    // null constraint list. That form then calls the seven-argument form as (uri, null, false,
    // true, false, true, null).
    this(digestAlgorithmURI, null, true, (List<EncodingConstraint>)null);
  }

  public ContentTimestamp(String digestAlgorithmURI, boolean useDefaultEncodingVersion,
                          EncodingConstraint... encodings) {
    this(digestAlgorithmURI,
         null,
         useDefaultEncodingVersion,
         encodings == null ? null : Arrays.asList(encodings));
  }

  public ContentTimestamp(String digestAlgorithmURI, boolean useDefaultEncodingVersion,
                          List<EncodingConstraint> encodings) {
    this(digestAlgorithmURI, null, useDefaultEncodingVersion, encodings);
  }

  public ContentTimestamp(String digestAlgorithmURI, EncodingConstraint... encodings) {
    // An array here picks the varargs overload with a boolean, which turns it into a list and
    // passes null tokens onward. It ends in the same flag defaults as the single-argument form.
    this(digestAlgorithmURI, true, encodings);
  }

  public ContentTimestamp(String digestAlgorithmURI, List<EncodingConstraint> encodings) {
    this(digestAlgorithmURI, null, true, encodings);
  }

  public ContentTimestamp(String digestAlgorithmURI, List<TimeStampToken> timestamps,
                          boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    // Flag defaults: validation data not used, OCSP responses used, CRLs not used.
    this(digestAlgorithmURI, timestamps, false, true, false, useDefaultEncodingVersion, encodings);
  }

  public ContentTimestamp(String digestAlgorithmURI, List<TimeStampToken> timestamps, boolean validationDataUsed,
                          boolean ocspResponsesUsed, boolean crlsUsed, boolean useDefaultEncodingVersion,
                          List<EncodingConstraint> encodings) {
    super(digestAlgorithmURI,
          timestamps,
          validationDataUsed,
          ocspResponsesUsed,
          crlsUsed,
          useDefaultEncodingVersion,
          encodings);
  }

  /**
   * Takes the three flags directly, as the constructor above does, but fixes the token list to
   * null.
   */
  public ContentTimestamp(String digestAlgorithmURI, boolean validationDataUsed, boolean ocspResponsesUsed,
                          boolean crlsUsed, boolean useDefaultEncodingVersion, List<EncodingConstraint> encodings) {
    super(digestAlgorithmURI,
          null,
          validationDataUsed,
          ocspResponsesUsed,
          crlsUsed,
          useDefaultEncodingVersion,
          encodings);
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
