/*
 * Reads an object identifier that must be one of the two qualifier OIDs, CPS or user notice, and
 * chooses the parser for the qualifier content that follows it.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class PolicyQualifierId extends OBJECTIDENTIFIER {

    public static final String id_qt_cps = "1.3.6.1.5.5.7.2.1";
    public static final String id_qt_unotice = "1.3.6.1.5.5.7.2.2";

    /**
     * The identifier is read in full first; any other OID is then rejected with a ParseException.
     */
    public PolicyQualifierId(Run run) throws ParseException {
        super(run);
        String oid = getOID();
        if (!oid.equals(id_qt_cps) && !oid.equals(id_qt_unotice)) {
            throw new ParseException(this, "expected OIDs \"" + id_qt_cps + "\", \"" + id_qt_unotice + "\", but was \"" + oid + "\"" + " at index " + run.pos(), run.pos());
        }
    }

    /**
     * The qualifier is parsed from the same Run, directly after the id. A CPS id yields CPSUri, a
     * user-notice id yields UserNotice, and any other OID yields null.
     */
    public static PolicyQualifier tagForOID(PolicyQualifierId policyQualifierId, Run run) throws ParseException {
        String oid = policyQualifierId.getOID();
        if (oid.equals(id_qt_cps)) {
            return new CPSUri(run);
        } else if (oid.equals(id_qt_unotice)) {
            return new UserNotice(run);
        } else
            return null;
    }

    /**
     * Any OID other than the CPS one yields the user-notice name.
     */
    public static String nameFor(OBJECTIDENTIFIER oid) {
        if (id_qt_cps.equals(oid.getOID())) {
            return "id_qt_cps";
        } else {
            return "id_qt_unotice";
        }
    }

}
