package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.ASN1;

/**
 * Identifier bytes the CMS structures check, as single encoded bytes like those of {@link ASN1}.
 */
public interface Tag {

	byte END_OF_CONTENT = 0x00;

	byte SEQUENCE = ASN1.SEQUENCE;

	byte SET = ASN1.SET;

}
