/*
 * Base for requests that fixes the options object at construction, rejects null, and exposes it
 * through a final getter that subclasses cannot override.
 */
package de.drariren.csl.uom.core;

import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.Policy;
import de.drariren.csl.uom.Request;

public abstract class RequestImpl<P extends Policy, O extends Options<P>>
        implements Request<P, O> {

    private final O options;

    public RequestImpl(O options) throws IllegalArgumentException {
        if (options == null) {
            throw new IllegalArgumentException("Options can not be null");
        }
        this.options = options;
    }

    @Override
    public final O getOptions() {
        return options;
    }

}
