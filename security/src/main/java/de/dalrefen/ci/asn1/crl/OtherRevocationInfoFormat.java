/*
 * Parses one other-format revocation entry. The entry is a SEQUENCE holding a format OID, followed
 * by data whose parser is picked by that OID. OCSP response and basic OCSP response OIDs each get
 * their own parser. Any other format is kept as a generic element whose content bytes are skipped.
 */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;

public class OtherRevocationInfoFormat extends ANY implements RevocationInfoChoice {
    private OBJECTIDENTIFIER otherRevInfoFormat;
    private ANY otherRevInfo;

    public OtherRevocationInfoFormat(Run run, boolean implicit) throws ParseException {
        super(run, implicit);

        byte type = run.next();

        if (!implicit && (type != ASN1.SEQUENCE)) {
            throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, type, run.pos());
        }

		int otherRevInfoFormatLength = run.readLength();
        setLength(otherRevInfoFormatLength);

        otherRevInfoFormat = new OBJECTIDENTIFIER(run);

        // This check and the next one compare the parsed OID's value, and the chosen parser reads
        // its element from the current run position.
        if (OCSPResponse.OID_OCSP_RESPONSE.getOID().equals(otherRevInfoFormat.getOID())) {
            otherRevInfo = new OCSPResponse(run);
        } else if (BasicOCSPResponse.OID_BASIC_OCSP_RESPONSE.getOID().equals(otherRevInfoFormat.getOID())) {
            otherRevInfo = new BasicOCSPResponse(run);
        } else {
            // For an unknown format, the generic element starts at the current position. Reading
            // its tag and length and then skipping the content leaves the run just past it, so
            // parsing can continue with whatever follows.
            otherRevInfo = new ANY(run, false);

            // skip unknown data
            run.next();
            int otherRevInfoLength = run.readLength();
            otherRevInfo.setLength(otherRevInfoLength);
            run.skip(otherRevInfoLength);
        }
        // The range spans the whole element from its tag, so getEncoded gives the complete
        // RevocationInfoChoice.
        setEnd(run.pos());
    }

    public OBJECTIDENTIFIER getOtherRevInfoFormat() {
        return otherRevInfoFormat;
    }

    public ANY getOtherRevInfo() {
        return otherRevInfo;
    }
}
