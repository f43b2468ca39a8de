/*
 * Marks the implied signature policy form. Reading the NULL is left entirely to the NULL
 * superclass.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.ParseException;

public class SignaturePolicyImplied extends NULL implements SignaturePolicyIdentifier {

	public SignaturePolicyImplied(Run run) throws ParseException {
		super(run);
	}

}
