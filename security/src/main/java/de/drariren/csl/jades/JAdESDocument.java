package de.drariren.csl.jades;

import de.drariren.csl.core.impl.BaseObjectToValidate;

/**
 * A JWS in compact or JSON serialization with its signatures.
 */
public class JAdESDocument extends BaseObjectToValidate<JAdESSignature>
{
}
