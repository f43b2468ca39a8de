package de.drariren.csl.jades;

import de.drariren.csl.ades.AdESSignature;

/**
 * A JSON web signature with its JAdES header parameters. The signed content is the JWS signing
 * input (protected header and payload, base64url encoded, joined by a dot).
 */
public class JAdESSignature extends AdESSignature
{
}
