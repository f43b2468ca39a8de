/*
 * Describes a converter: its decoded, encoded and context classes, plus the encoding constraints
 * from EncodingHolder under which a manager keys it.
 */
package de.drariren.csl.sign.props;

import de.drariren.csl.uom.sign.EncodingHolder;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SigningContext;

public interface SignPropertiesConverterInfo<D extends SignProperty, E, C extends SigningContext>
        extends
            EncodingHolder
{
    Class<D> getDecodedClass();

    Class<E> getEncodedClass();

    Class<C> getCacheClass();
}
