/*
 * Parses one signature-policy qualifier. It is a SEQUENCE that holds a qualifier identifier,
 * followed by a qualifier whose parser is chosen from that identifier.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;

public class SigPolicyQualifierInfo extends ANY {
	
	private SigPolicyQualifierId<?> sigPolicyQualifierId;
	private ANY sigQualifier;
	
	public SigPolicyQualifierInfo(Run run) throws ParseException {
		super(run, false);
		// next() consumes the tag byte, so the position in the exception is the one just after
		// that byte.
		if (run.next() != ASN1.SEQUENCE) throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		setLength(run.readLength());
		sigPolicyQualifierId = new SigPolicyQualifierId<>(run);
		// The identifier has to be read first, because it decides how the following bytes are
		// parsed.
		sigQualifier = forQualifierID(sigPolicyQualifierId, run);
	}
	
	private ANY forQualifierID(SigPolicyQualifierId<?> qualifierId, Run run) throws ParseException {
		// SPURI yields an IA5String and SP_USER_NOTICE an SPUserNotice. Any other identifier falls
		// through to the generic ASN1 factory, so unknown qualifiers still parse.
		if (qualifierId.equals(SigPolicyQualifierId.SPURI)) return new IA5String(run);
		else if(qualifierId.equals(SigPolicyQualifierId.SP_USER_NOTICE)) return new SPUserNotice(run);
		else return ASN1.Factory.generate(run);
	}

	public SigPolicyQualifierId<?> getSigPolicyQualifierId () {
		return sigPolicyQualifierId;
	}

	public ANY getSigQualifier () {
		return sigQualifier;
	}
}
