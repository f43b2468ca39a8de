package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignedProperty;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract {@link SignedProperty} implementation which will encapsulate the common behaviour.
 *
 */
public abstract class AbstractSignedProperty extends AbstractSignProperty implements SignedProperty {

	/**
	 * Instantiates a new abstract {@link SignedProperty} using the {@link EncodingConstraint#DEFAULT} encodings.<br>
	 */
	public AbstractSignedProperty() {
		// This ends up with the shared DEFAULT encoding list.
		super();
	}

	/**
	 * Instantiates a new abstract {@link SignedProperty} and bases on
	 * {@link #AbstractSignedProperty(boolean, List)}.<br>
	 * If the given list of encodings is null or empty, only the default encodings will be used.<br>
	 *
	 * @param encodings the list of encodings or null or empty list to only use the default ones
	 */
	public AbstractSignedProperty(EncodingConstraint... encodings) {
		// The array is converted here and routed through this class's (boolean, List) constructor.
		// A null array becomes a null list, which gives the defaults.
		this(true, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new abstract {@link SignedProperty} and bases on
	 * {@link #AbstractSignedProperty(boolean, List)}.<br>
	 * The given {@link EncodingConstraint}s will be used and if wanted the
	 * {@link EncodingConstraint#DEFAULT} encodings will be used additionally.<br>
	 * <br>
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractSignedProperty(boolean useDefaultEncoding, EncodingConstraint... encodings) {
		// A null array becomes a null list. With useDefaultEncoding false and no usable entry,
		// construction throws IllegalArgumentException.
		this(useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new abstract {@link SignedProperty} and bases on {@link #AbstractSignedProperty(boolean, List)}.<br>
	 * The {@link EncodingConstraint#DEFAULT} encodings will also be used.<br>
	 *
	 * @param encodings the list of encodings, see {@link EncodingConstraint}
	 */
	public AbstractSignedProperty(List<EncodingConstraint> encodings) {
		// Defaults are always requested here. An empty or null list therefore yields DEFAULT
		// itself.
		this(true, encodings);
	}

	/**
	 * Instantiates a new abstract {@link SignedProperty} with the given list of {@link EncodingConstraint}s
	 * and if wanted adds the {@link EncodingConstraint#DEFAULT} encodings.<br>
	 *
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractSignedProperty(boolean useDefaultEncoding, List<EncodingConstraint> encodings) {
		// All signed-property constructors end here, and the encoding rules are applied once by
		// AbstractEncodingHolder.
		super(useDefaultEncoding, encodings);
	}
}
