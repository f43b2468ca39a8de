/*
 * Parses a SignaturePolicyId SEQUENCE made of a policy OID, a hash of the policy and an optional
 * SEQUENCE of qualifiers, each read by SigPolicyQualifierInfo. The constructor records the end of
 * the outer SEQUENCE and uses it to decide whether qualifiers are present and when to stop reading
 * them. getDisplayText merges a user notice text, a URI qualifier and the policy OID into one
 * comma-separated string.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;

import java.util.ArrayList;
import java.util.List;

public class SignaturePolicyId extends ANY implements SignaturePolicyIdentifier {

	private OBJECTIDENTIFIER sigPolicyId;
	private OtherHashAlgAndValue sigPolicyHash;
	private List<SigPolicyQualifierInfo> sigPolicyQualifiers;

	public SignaturePolicyId(Run run) throws ParseException {
		super(run, false);
		sigPolicyQualifiers = new ArrayList<>();
		if (run.next() != ASN1.SEQUENCE) throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		int length = run.readLength();
		// The end is an absolute position: the cursor after the length field plus the content
		// length.
		setEnd(run.pos() + length);
		sigPolicyId = new OBJECTIDENTIFIER(run);
		sigPolicyHash = new OtherHashAlgAndValue(run);
		// When the OID and the hash fill the whole SEQUENCE, there are no qualifiers and the list
		// stays empty.
		if (run.pos() >= getEnd()) return;
		if (run.next() != ASN1.SEQUENCE) throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		// The inner length is read only to step past it; the loop below stops at the outer end
		// instead.
		run.readLength();
		// Once the inner SEQUENCE tag has been seen, the do-while parses at least one qualifier.
		do sigPolicyQualifiers.add(new SigPolicyQualifierInfo(run));
		while (run.pos() < getEnd());
	}

	public OBJECTIDENTIFIER getSigPolicyId () {
		return sigPolicyId;
	}

	public OtherHashAlgAndValue getSigPolicyHash () {
		return sigPolicyHash;
	}

	public List<SigPolicyQualifierInfo> getSigPolicyQualifiers () {
		return sigPolicyQualifiers;
	}

	public String getDisplayText () {
		StringBuilder sb = new StringBuilder();

		String userNoticeAsString = null;
		String uri = null;

		// Later qualifiers of the same kind overwrite earlier ones until both a notice text and a
		// URI are known. For example, qualifiers URI a, URI b, notice n leave uri as b and
		// userNoticeAsString as n.
		for (SigPolicyQualifierInfo info : getSigPolicyQualifiers()) {
			ANY sigQualifier = info.getSigQualifier();
			if (sigQualifier instanceof SPUserNotice) {
				SPUserNotice userNotice = (SPUserNotice) sigQualifier;

				CharString explicitText = userNotice.getExplicitText();

				if (explicitText != null) {
					userNoticeAsString = explicitText.getValueAsString();
				}
			}
			if (sigQualifier instanceof IA5String) {
				IA5String string = (IA5String) sigQualifier;
				uri = string.getValueAsString();
			}
			if (userNoticeAsString != null && uri != null) {
				//If both usernotice and URI are set, use usernotice and break
				break;
			}
		}

		if (userNoticeAsString != null) {
			sb.append(userNoticeAsString);
			sb.append(", ");
		}
		if (uri != null) {
			sb.append(uri);
			sb.append(", ");
		}
		if (getSigPolicyId() != null) {
			sb.append(getSigPolicyId().getOID());
			sb.append(", ");
		}
		String displayText = sb.toString();
		// Each part is followed by ", ", so the final separator is cut off. Notice n, URI b and
		// OID 1.2 give "n, b, 1.2", and no parts at all give the empty string.
		if (displayText.endsWith(", ")) {
			displayText = displayText.substring(0, displayText.length() - 2);
		}
		return displayText;
	}
}
