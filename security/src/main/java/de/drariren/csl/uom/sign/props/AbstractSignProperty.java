package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignProperty;

import java.util.List;

/**
 * Abstract {@link SignProperty} implementation which will encapsulate the common behaviour.
 *
 */
public abstract class AbstractSignProperty extends AbstractEncodingHolder implements SignProperty {

	/**
	 * Instantiates a new abstract {@link SignProperty} using the {@link EncodingConstraint#DEFAULT} encodings.<br>
	 */
	public AbstractSignProperty() {
		super();
	}

	/**
	 * Instantiates a new abstract {@link SignProperty}.<br>
	 * If the given list of encodings is null or empty, only the {@link EncodingConstraint#DEFAULT} encodings
	 * will be used.<br>
	 * <br>
	 * @param encodings the list of encodings, see {@link EncodingConstraint}
	 */
	public AbstractSignProperty(EncodingConstraint... encodings) {
		// A null array is passed on unchanged. AbstractEncodingHolder turns it into a null list
		// and then uses the defaults.
		super(encodings);
	}

	/**
	 * Instantiates a new abstract {@link SignProperty}.<br>
	 * The given {@link EncodingConstraint}s will be used and if wanted the
	 * {@link EncodingConstraint#DEFAULT} encodings will be used additionally.<br>
	 * <br>
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractSignProperty(boolean useDefaultEncoding, EncodingConstraint... encodings) {
		// With useDefaultEncoding false and no non-null, non-SPEC entry, construction throws
		// IllegalArgumentException.
		super(useDefaultEncoding, encodings);
	}

	/**
	 * Instantiates a new abstract {@link SignProperty}.<br>
	 * The {@link EncodingConstraint#DEFAULT} encodings will also be used.<br>
	 *
	 * @param encodings the list of encodings, see {@link EncodingConstraint}
	 */
	public AbstractSignProperty(List<EncodingConstraint> encodings) {
		// Defaults are always added here. Passing the DEFAULT instance itself keeps it without a
		// copy.
		super(encodings);
	}

	/**
	 * Instantiates a new abstract {@link SignProperty} with the given list of {@link EncodingConstraint}s
	 * and if wanted adds the {@link EncodingConstraint#DEFAULT} encodings.<br>
	 *
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractSignProperty(boolean useDefaultEncoding, List<EncodingConstraint> encodings) {
		// All encoding filtering, defaulting and validation happens in AbstractEncodingHolder.
		// These constructors only forward.
		super(useDefaultEncoding, encodings);
	}
}
