/*
 * Groups the two policy-identifier forms. The factory peeks at the next tag: a SEQUENCE gives
 * SignaturePolicyId, a NULL gives SignaturePolicyImplied, and anything else throws. get() does not
 * consume the tag, so the chosen constructor reads it itself.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;

public interface SignaturePolicyIdentifier {
	
	public static class Factory {
		public static ANY generate(Run run) throws ParseException {
			if(run.get() == ASN1.SEQUENCE) return new SignaturePolicyId(run);
					else if(run.get() == ASN1.NULL) return new SignaturePolicyImplied(run);
			throw new ParseException("Expect type SignaturePolicyId or SignaturePolicyImplied");
		}
	}

}
