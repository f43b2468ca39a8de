package de.drariren.csl.uom;

/**
 * Interface that all builders of a API should implement. It provides four methods. Two to define the initial state of
 * the builder, one to get a modifiable object and one to get an unmodifiable instance.
 * <p>
 * Two methods are there to provide a possibility to reset the builder. The finishing method {@link #build()} should be
 * called only once before a call to one of the reset methods of the builder. Either the finishing method was called or
 * not.
 * <p>
 * {@link #buildUnmodifiable()} throws {@link UnsupportedOperationException} unless a builder overrides it.
 * 
 * @param <T> the type of the API interface which will be returned from {@link #build()} and {@link #buildUnmodifiable()}
 *            when the instance for further modification is required. Is supposed to be the highest type in the API
 *            hierarchy. This provides the possibility to use the same (top-level) interface for all modification
 *            builders of the same Builder-hierarchy.
 * @param <O> the type of the final object (such as an interface in the API or a API-Impl class)
 * @param <B> the type of the Builder implementor class
 */
public interface Builder<T, O extends T, B extends Builder<T, O, B>>
{

  /**
   * Resetting the builder to its initial empty state by copying state from the provided template. There must be
   * guarantee, that the changes
   * from builder must not influence the template, even not when the same builder will be used multiple times.
   * 
   * @param pTemplate if specified, the current state will be initialized from this template. Must not be null.
   * @see #reset()
   * @return fluent call to the same builder for convenience.
   */
  B reset(final T pTemplate);

  /**
   * Resetting the builder to its initial empty state. It will be possible to change the state of the builder in any direction. After that a
   * new object can be created on by calling the {@link #build()}-method. If clear was called directly on uninitialized builder ({@link #build()} was never executed on the builder) the method makes no difference in the programm flow.
   *
   * @return the fluent call of the same builder
   */
  B reset();

  /**
   * Returns the object of the type O without benefit the from builder. Dependently from the concreteness of the
   * specific builder implementation, should the
   * returned object be someday be always the new one or just a reference to the single object in every time. Take care
   * in the case of dependent and complex types
   * such as collections.
   *
   * @return object of the type O. The object must not be a copy of the internal builders state.
   */
  O build();

  /**
   * By default, the unmodifiable instance building is not supported and the UnsupportedOperationException would be
   * thrown
   * 
   * @return if the builder implementation supports the generation of unmodifiable instances, the instance of the type
   *         O should be returned. Otherwise
   *         <b>{@link UnsupportedOperationException}</b> must be thrown.
   */
  default O buildUnmodifiable()
  {
    // Default for builders that cannot produce unmodifiable instances, so callers learn at run
    // time, not at compile time, whether the feature exists. Any caller of buildUnmodifiable must
    // handle this UnsupportedOperationException unless it knows the concrete builder overrides the
    // method. An override should return an instance of O that callers cannot change, and build()
    // remains the path for modifiable results. The message text is fixed, so callers should test
    // the exception type rather than parse the message to detect missing support.
    throw new UnsupportedOperationException("unmodifiable instance building not supported");
  }

}
