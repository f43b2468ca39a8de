/*
 * An OID naming a signature-policy qualifier, typed by the kind of qualifier value it introduces.
 * The two constants are built at class load: the dotted string is encoded into a TLV byte array,
 * which is then parsed back through a Run.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class SigPolicyQualifierId<Q extends ANY> extends OBJECTIDENTIFIER {


	public static final SigPolicyQualifierId<IA5String> SPURI = SigPolicyQualifierId
		.<IA5String> newInstance("1.2.840.113549.1.9.16.5.1", IA5String.class);

	public static final SigPolicyQualifierId<SPUserNotice> SP_USER_NOTICE = SigPolicyQualifierId
		.<SPUserNotice> newInstance("1.2.840.113549.1.9.16.5.2", SPUserNotice.class);


	public SigPolicyQualifierId(final Run run) throws ParseException {
		super(run);
	}

	public SigPolicyQualifierId(final String oid) throws ParseException {
		super(oid);
	}

	/**
	 * The encoded OID is parsed from offset 0 of a fresh source. A ParseException is caught and
	 * null is returned, so an OID string that fails to parse leaves the constant null.
	 */
	private static <Q extends ANY> SigPolicyQualifierId<Q> newInstance(final String oid, final Class<Q> qualifierClass)  {
		try {
			byte[] tlv = createTLVStructureFor(oid);
			return new SigPolicyQualifierId<>(Run.create(new BSource(tlv), 0));
		} catch (ParseException e) {
			return null;
		}
	}

}
