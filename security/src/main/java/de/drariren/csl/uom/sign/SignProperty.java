/*
 * Describes a signature property by its OIDs and XML node names, and carries its encodings.
 */
package de.drariren.csl.uom.sign;

import java.util.List;

import javax.xml.namespace.QName;

public interface SignProperty extends EncodingHolder {
	
	public List<String> getOIDs();
	
	public List<QName> getNodeNames();
	
}
