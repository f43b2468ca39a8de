/*
 * Parses unsigned attributes by passing the run and implicit flag to the signed-attributes parser.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

public class UnsignedAttributes extends SignedAttributes {

	public UnsignedAttributes(Run _run, boolean implizit) throws ParseException {
		super(_run, implizit);
	}

}
