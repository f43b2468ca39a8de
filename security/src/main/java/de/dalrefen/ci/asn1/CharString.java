/*
 * Contract for string elements that return their decoded text and a string form, and that can be
 * dumped.
 */
package de.dalrefen.ci.asn1;

public interface CharString extends Dumpable {

    String getValue();

    String getValueAsString();
}
