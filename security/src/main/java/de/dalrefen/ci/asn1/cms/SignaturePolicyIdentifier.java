package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;

public interface SignaturePolicyIdentifier {
	
	public static class Factory {
		public static ANY generate(Run run) throws ParseException {
			// Peeks the tag without consuming it. 48 (SEQUENCE) selects an explicit policy id and
			// 5 (NULL) an implied policy.
			if(run.get() == 48) return new SignaturePolicyId(run);
					else if(run.get() == 5) return new SignaturePolicyImplied(run);
			throw new ParseException("Expect type SignaturePolicyId or SignaturePolicyImplied");
		}
	}

}
