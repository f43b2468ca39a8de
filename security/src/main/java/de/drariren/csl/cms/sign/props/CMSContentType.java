/*
 * Wraps a content type string as a signed property, storing it as the generic value of the base
 * class and reading it back through getContentType. Constructors without a flag pass true for the
 * default-encoding flag.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.AnySignedProperty;
import de.drariren.csl.uom.sign.props.SinglePropertyAttribute;

import java.util.Arrays;
import java.util.List;

/**
 * The content type for CMS documents.
 */
public class CMSContentType extends AnySignedProperty<String> implements SinglePropertyAttribute {

  public CMSContentType(final String contentType,
                        final boolean useDefaultEncoding,
                        final ConstraintSignPolicy.EncodingConstraint... encodings) {

    this(contentType, useDefaultEncoding, Arrays.asList(encodings));

  }

  public CMSContentType(final String contentType,
                        final boolean useDefaultEncoding,
                        final List<ConstraintSignPolicy.EncodingConstraint> encodings) {

    super(contentType, useDefaultEncoding, encodings);

  }

  public CMSContentType(final String contentType, final ConstraintSignPolicy.EncodingConstraint... encodings) {
    // The array is wrapped as a list; an empty varargs call, as made by the converter's decode,
    // yields an empty constraint list.
    this(contentType, true, Arrays.asList(encodings));
  }

  public CMSContentType(final String contentType, final List<ConstraintSignPolicy.EncodingConstraint> encodings) {

    this(contentType, true, encodings);
  }

  public String getContentType() {

    return super.getAny();

  }
}
