/*
 * Empty interface with no methods, so it imposes no contract on implementers.
 */
package de.dalrefen.ci.asn1.x509;

public interface Parameters {

}
