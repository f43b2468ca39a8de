/*
 * Contract for elements that can write a text form of themselves to a DumpWriter.
 */
package de.dalrefen.ci.asn1;

import java.io.IOException;

public interface Dumpable {

    void dump(DumpWriter _w) throws IOException;
}
