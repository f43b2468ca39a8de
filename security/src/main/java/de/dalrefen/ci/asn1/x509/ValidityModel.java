/*
 * Declares a public interface in the x509 package that has no members.
 */
package de.dalrefen.ci.asn1.x509;

public interface ValidityModel
{
}
