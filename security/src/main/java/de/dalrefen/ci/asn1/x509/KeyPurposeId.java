/*
 * Models extended key usage purpose identifiers as OBJECT IDENTIFIER values and offers a fixed set
 * of predefined constants. Each constant is built when the class loads: its dotted string is
 * encoded into a TLV buffer and parsed back through the Run constructor, the same path used for
 * identifiers read from input. nameFor maps a value back to the field name of the matching
 * constant for display.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class KeyPurposeId extends OBJECTIDENTIFIER {

    /**
     * Shared arc prefix; the first nineteen constants append .1 through .19 to it.
     */
    private static final String id_kp = "1.3.6.1.5.5.7.3";
    public static final KeyPurposeId id_kp_serverAuth = create(id_kp + ".1");
    public static final KeyPurposeId id_kp_clientAuth = create(id_kp + ".2");
    public static final KeyPurposeId id_kp_codeSigning = create(id_kp + ".3");
    public static final KeyPurposeId id_kp_emailProtection = create(id_kp + ".4");
    public static final KeyPurposeId id_kp_ipsecEndSystem = create(id_kp + ".5");
    public static final KeyPurposeId id_kp_ipsecTunnel = create(id_kp + ".6");
    public static final KeyPurposeId id_kp_ipsecUser = create(id_kp + ".7");
    public static final KeyPurposeId id_kp_timeStamping = create(id_kp + ".8");
    public static final KeyPurposeId id_kp_OCSPSigning = create(id_kp + ".9");
    public static final KeyPurposeId id_kp_dvcs = create(id_kp + ".10");
    public static final KeyPurposeId id_kp_sbgpCertAAServerAuth = create(id_kp + ".11");
    public static final KeyPurposeId id_kp_scvp_responder = create(id_kp + ".12");
    public static final KeyPurposeId id_kp_eapOverPPP = create(id_kp + ".13");
    public static final KeyPurposeId id_kp_eapOverLAN = create(id_kp + ".14");
    public static final KeyPurposeId id_kp_scvpServer = create(id_kp + ".15");
    public static final KeyPurposeId id_kp_scvpClient = create(id_kp + ".16");
    public static final KeyPurposeId id_kp_ipsecIKE = create(id_kp + ".17");
    public static final KeyPurposeId id_kp_capwapAC = create(id_kp + ".18");
    public static final KeyPurposeId id_kp_capwapWTP = create(id_kp + ".19");
    /**
     * Not under the shared prefix, so its full dotted form is given here.
     */
    public static final KeyPurposeId id_kp_smartcardlogon = create("1.3.6.1.4.1.311.20.2.2");

    public KeyPurposeId(Run _run) throws ParseException {
        super(_run);
    }

    private KeyPurposeId(String _oid) throws ParseException {
        super(_oid);
    }

    @Override
    public String toString() {
        return "KeyPurposeId[" + getValueAsString() + "]";
    }

    /**
     * Builds the TLV by hand: the tag byte, then one length byte, then the content octets from
     * toByteArray. A single length byte is the DER short form, which only covers content of up to
     * 127 bytes; each OID here encodes to far fewer.
     */
    private static KeyPurposeId create(String _oid) {
        try {
            byte[] oid = OBJECTIDENTIFIER.toByteArray(_oid);
            byte[] tlv = new byte[oid.length + 2];
            // OBJECT IDENTIFIER tag
            tlv[0] = ASN1.OBJECTIDENTIFIER;
            tlv[1] = (byte) oid.length;
            System.arraycopy(oid, 0, tlv, 2, oid.length);
            // Parsing the built buffer from position 0 goes through the regular Run constructor,
            // so the constants come from the same parse path as identifiers read from a
            // certificate.
            return new KeyPurposeId(Run.create(new BSource(tlv), 0));
        } catch (ParseException ex) {
            // this wont happen
            return null;
        }
    }

    /**
     * Tests the constants in declaration order with their equals method and returns the first
     * matching field name as text. A value that matches none of them, such as an OID outside this
     * list, yields "unknown".
     */
    public static String nameFor(KeyPurposeId _kid) {
        if (id_kp_serverAuth.equals(_kid)) {
            return "id_kp_serverAuth";
        }
        if (id_kp_clientAuth.equals(_kid)) {
            return "id_kp_clientAuth";
        }
        if (id_kp_codeSigning.equals(_kid)) {
            return "id_kp_codeSigning";
        }
        if (id_kp_emailProtection.equals(_kid)) {
            return "id_kp_emailProtection";
        }
        if (id_kp_ipsecEndSystem.equals(_kid)) {
            return "id_kp_ipsecEndSystem";
        }
        if (id_kp_ipsecTunnel.equals(_kid)) {
            return "id_kp_ipsecTunnel";
        }
        if (id_kp_ipsecUser.equals(_kid)) {
            return "id_kp_ipsecUser";
        }
        if (id_kp_timeStamping.equals(_kid)) {
            return "id_kp_timeStamping";
        }
        if (id_kp_OCSPSigning.equals(_kid)) {
            return "id_kp_OCSPSigning";
        }
        if (id_kp_dvcs.equals(_kid)) {
            return "id_kp_dvcs";
        }
        if (id_kp_sbgpCertAAServerAuth.equals(_kid)) {
            return "id_kp_sbgpCertAAServerAuth";
        }
        if (id_kp_scvp_responder.equals(_kid)) {
            return "id_kp_scvp_responder";
        }
        if (id_kp_eapOverPPP.equals(_kid)) {
            return "id_kp_eapOverPPP";
        }
        if (id_kp_eapOverLAN.equals(_kid)) {
            return "id_kp_eapOverLAN";
        }
        if (id_kp_scvpServer.equals(_kid)) {
            return "id_kp_scvpServer";
        }
        if (id_kp_scvpClient.equals(_kid)) {
            return "id_kp_scvpClient";
        }
        if (id_kp_ipsecIKE.equals(_kid)) {
            return "id_kp_ipsecIKE";
        }
        if (id_kp_capwapAC.equals(_kid)) {
            return "id_kp_capwapAC";
        }
        if (id_kp_capwapWTP.equals(_kid)) {
            return "id_kp_capwapWTP";
        }
        if (id_kp_smartcardlogon.equals(_kid)) {
            return "id_kp_smartcardlogon";
        }
        return "unknown";
    }

}
