/*
 * Joins the signing operation and request processing in one type, adding no members.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.RequestProcessor;

public interface SignProcessor extends Signing, RequestProcessor {}
