/*
 * Two-way converter between a decoded sign property D and its encoded form E; encode takes a
 * signing context, which the manager may pass as null.
 */
package de.drariren.csl.sign.props;

import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SigningContext;

import java.io.IOException;

public interface SignPropertiesConverter<D extends SignProperty, E, C extends SigningContext>
        extends
            SignPropertiesConverterInfo<D, E, C>
{

    <T extends E> D decode(T encodedSignProperty) throws IOException;

    E encode(D decodedSignProperty, C cache) throws IOException;
}
