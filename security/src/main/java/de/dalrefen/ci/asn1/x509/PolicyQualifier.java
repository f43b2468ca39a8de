/*
 * Common type for qualifier content that can be dumped and flattened into pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.Dumpable;

public interface PolicyQualifier  extends Dumpable, Flattable {


}
