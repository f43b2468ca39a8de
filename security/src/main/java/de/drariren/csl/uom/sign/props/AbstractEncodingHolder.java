package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.EncodingHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Abstract {@link EncodingHolder} implementation which will encapsulate the common behaviour and logic
 * and handle all operations interacting with the encodings.
 *
 */
public abstract class AbstractEncodingHolder implements EncodingHolder {

	/**
	 * This holds either the shared EncodingConstraint.DEFAULT instance itself or an unmodifiable
	 * copy. It never holds the caller's list.
	 */
	private final List<EncodingConstraint> encodings;

	/**
	 * Instantiates a new abstract {@link EncodingHolder} using the {@link EncodingConstraint#DEFAULT} encodings.
	 */
	public AbstractEncodingHolder() {

		// DEFAULT is passed as a list, reaches the identity check in the main constructor, and is
		// kept without copying.
		this(EncodingConstraint.DEFAULT);
	}

	/**
	 * Instantiates a new abstract {@link EncodingHolder} and bases on {@link #AbstractEncodingHolder(boolean, List)}.<br>
	 * If the given list of encodings is null or empty, only the {@link EncodingConstraint#DEFAULT} encodings
	 * will be used.<br>
	 * <br>
	 * @param encodings the list of allowed encodings or null to use the default ones
	 */
	public AbstractEncodingHolder(EncodingConstraint... encodings) {

		// A null array becomes a null list, which the main constructor treats like an empty one.
		this(true, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new abstract {@link EncodingHolder} and bases on {@link #AbstractEncodingHolder(boolean, List)}.<br>
	 * The given {@link EncodingConstraint}s will be used and if wanted the
	 * {@link EncodingConstraint#DEFAULT} encodings will be used additionally.<br>
	 * <br>
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractEncodingHolder(boolean useDefaultEncoding, EncodingConstraint... encodings) {

		this(useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
	}

	/**
	 * Instantiates a new abstract {@link EncodingHolder} and bases on {@link #AbstractEncodingHolder(boolean, List)}.<br>
	 * {@link EncodingConstraint#DEFAULT} encodings will be used additionally.<br>
	 * <br>
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 */
	public AbstractEncodingHolder(List<EncodingConstraint> encodings) {

		this(true, encodings);
	}

	/**
	 * Create a clone of the given List of {@link EncodingConstraint}s without <code>null</code> and
	 * {@link EncodingConstraint#SPEC} values and if wanted adds the {@link EncodingConstraint#DEFAULT} encodings.
	 * The default encodings will not be added, if all of them are already included.<br>
	 * <br>
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodingsToClone the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 * @return the clone list, modified as described before
	 * @throws IllegalArgumentException if no encoding remains
	 */
	private List<EncodingConstraint> createClone(boolean useDefaultEncoding, List<EncodingConstraint> encodingsToClone) {

		// 1. make a clone and remove nulls as well as SPEC
		List<EncodingConstraint> tmp = ((encodingsToClone == null) ? new ArrayList<>() : new ArrayList<>(encodingsToClone));
		// List.remove(Object) drops only the first match, so the loop repeats until no null is
		// left. Example: [null, A, null] gives [A].
		while (tmp.contains(null)) {
			tmp.remove(null);
		}
		// SPEC is never kept in the result, even if every entry is SPEC.
		while (tmp.contains(EncodingConstraint.SPEC)) {
			tmp.remove(EncodingConstraint.SPEC);
		}

		// 2. use default encodings if there are none otherwise
		if (tmp.isEmpty() && useDefaultEncoding) {
			// Here tmp becomes the shared DEFAULT instance. Step 3 then finds all defaults present
			// and skips addAll, so DEFAULT itself is never modified.
			tmp = EncodingConstraint.DEFAULT;
		}

		// 3. add the default encodings if not all of them are contained yet
		if (useDefaultEncoding && !tmp.containsAll(EncodingConstraint.DEFAULT)) {
			// Every default is appended, including ones already present. Example: defaults [D1,
			// D2] and input [D1, X] give [D1, X, D1, D2].
			tmp.addAll(EncodingConstraint.DEFAULT);
		}

		// This is reached only when useDefaultEncoding is false and nothing survives filtering,
		// e.g. input [SPEC] or [null].
		if (tmp.isEmpty()) {
			// at least one encoding must exist
			throw new IllegalArgumentException(
					"at least one encoding must be specified - directly or indirectly using default");
		}

		return tmp;
	}

	/**
	 * Instantiate a new abstract {@link EncodingHolder} with the given list of {@link EncodingConstraint}s
	 * and if wanted adds the {@link EncodingConstraint#DEFAULT} encodings.
	 *
	 * @param useDefaultEncoding <code>true</code> if the default {@link EncodingConstraint}s should be used additionally
	 * @param encodings the list of allowed encodings or null or empty list to only use the default ones, all
	 *            non-null values will be used
	 * @see #createClone(boolean, List)
	 */
	public AbstractEncodingHolder(boolean useDefaultEncoding, List<EncodingConstraint> encodings) {

		// This is an identity comparison, not equals. Only the DEFAULT instance itself skips
		// copying, even when useDefaultEncoding is false; an equal but different list is still
		// filtered and copied.
		if (EncodingConstraint.DEFAULT == encodings) {
			// the DEFAULT list itself is used directly
			this.encodings = encodings;
		} else {
			// With defaults wanted and no input, DEFAULT is used directly and createClone is not
			// called.
			if (useDefaultEncoding && (encodings == null || encodings.isEmpty())) {
				// in this case, create no clone, only use DEFAULT directly
				this.encodings = EncodingConstraint.DEFAULT;
			} else {

				List<EncodingConstraint> tmp = createClone(useDefaultEncoding, encodings);
				// DEFAULT is kept unwrapped so that getEncodings() still returns that instance.
				// Every other result is wrapped so callers cannot modify it.
				this.encodings = (tmp == EncodingConstraint.DEFAULT) ? tmp : Collections.unmodifiableList(tmp);
			}
		}
	}

	/**
	 * Gets the supported encodings of this {@link EncodingHolder}.<br>
	 *
	 * @return the {@link List} of encodings, see {@link EncodingConstraint}
	 * @see de.drariren.csl.uom.sign.EncodingHolder#getEncodings()
	 */
	@Override
	public final List<EncodingConstraint> getEncodings() {

		return encodings;
	}

	@Override
	public boolean useDefaultEncodings() {

		// This tests the current contents, not the constructor flag. A list built with
		// useDefaultEncoding false that happens to contain every default also returns true.
		return encodings.containsAll(EncodingConstraint.DEFAULT);
	}
}
