/*
 * Parses the outer OCSP response: a SEQUENCE with a one-byte response status and optional
 * responseBytes, which hold a type OID and an OCTET STRING. When the OID names the basic response,
 * the octets are parsed again from a new Run as a BasicOCSPResponse. That object is exposed both
 * as the generic response and as the typed one; any other type is kept as a raw ANY. toString(int)
 * turns status codes into text. Parsed basic responses are printed to standard output when CIDump
 * reports dumping is enabled.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.CIDump;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class OCSPResponse extends ANY implements Dumpable {

	public static final OBJECTIDENTIFIER OID_OCSP_RESPONSE = OBJECTIDENTIFIER.valueOf("1.3.6.1.5.5.7.16.2");
	
	/**
	 * The value 4 has no constant here, so toString reports it as "unknown code".
	 */
	public static final int SUCCESSFUL 					= 0;
	public static final int MALFORMED_REQUEST 	= 1;
	public static final int INTERNAL_ERROR 			= 2;
	public static final int TRY_LATER 					= 3;
	public static final int SIG_REQUIRED 				= 5;
	public static final int UNAUTHORIZED 				= 6;
	
	public static String toString(int code) {
		switch (code) {
		case SUCCESSFUL: return "successful";
		case MALFORMED_REQUEST: return "malformed request";
		case INTERNAL_ERROR: return "internal error";
		case TRY_LATER: return "try later";
		case SIG_REQUIRED: return "sig required";
		case UNAUTHORIZED: return "unauthorized";
		default: return "unknown code";
		}
	}
	
	/**
	 * All four fields are final and set on every constructor path; identifier, response and
	 * basicOCSPresponse stay null when there are no response bytes.
	 */
	private final int code;
	private final OBJECTIDENTIFIER identifier;
	private final ANY response;
	private final BasicOCSPResponse basicOCSPresponse;
	
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @return the identifier
	 */
	public OBJECTIDENTIFIER getIdentifier() {
		return identifier;
	}
	
	public OCSPResponse(Run run) throws ParseException {
		super(run, false);
		// When initSequence returns true, the response is treated as empty: the code is set to
		// INTERNAL_ERROR instead of being read, and one more byte is consumed.
		if (initSequence(this, run)) {
			//No Response...
			code = INTERNAL_ERROR;
			identifier = null;
			response = null;
			basicOCSPresponse = null;
			run.next(); // code 0
			return;
		}
		
		byte tag = run.next();
		if (ASN1.Factory.isTaggedConstructed(tag)) {
			throw new UnexpectedASN1ObjectException(this, (byte)0x20, run.pos());
		}
		// The status element's length is read but not used; the value is then taken as a single
		// byte.
		run.readLength();
		
		// A single byte gives the status, for example 0 for successful or 6 for unauthorized.
		code = run.next();
		
		// An error response may end after the status; no byte past the sequence is read then.
		tag = run.pos() < getEnd() ? run.next() : 0;
		// responseBytes is optional. Without the context tag 0, only the status is kept. The tag
		// byte, if there is one, has already been consumed here.
		if (!ASN1.Factory.isTaggedAs(tag, 0)) {
			identifier = null;
			response = null;
			basicOCSPresponse = null;
			return;
		}
		// Steps past the [0] length; the inner SEQUENCE holds the type OID followed by the OCTET
		// STRING.
		run.readLength();
		
		if (run.next() != ASN1.SEQUENCE) {
			throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		}
		run.readLength();
		identifier = new OBJECTIDENTIFIER(run);
		
		if (BasicOCSPResponse.OID_BASIC_OCSP_RESPONSE.equals(identifier)) {
			// The octet string's content is a separate encoding, so it is parsed from a new Run
			// over those bytes; the outer Run only moves past the octet string itself.
			basicOCSPresponse = new BasicOCSPResponse(Run.create(new BSource(new OCTETSTRING(run).getValueAsByteArray())));
			response = basicOCSPresponse;
			
			// Prints something only when dumping is enabled.
			dumpBasicOCSPResponses(basicOCSPresponse);
		} else {
			response = new ANY(Run.create(new BSource(new OCTETSTRING(run).getValueAsByteArray())), true);
			basicOCSPresponse = null;
		}
	}

	/**
	 * @return the response
	 */
	public ANY getResponse() {
		return response;
	}
	
	/**
	 * @return the basicOCSPResponse
	 */
	public BasicOCSPResponse getBasicOCSPResponse() {
		return basicOCSPresponse;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("code: "+toString(code));
		if (identifier != null) {
			w.newLine();
			w.write("identifier: "+identifier.getOID());
		}
		if (response instanceof Dumpable) {
			w.newLine();
			((Dumpable)response).dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
	
	public static void dumpBasicOCSPResponses(BasicOCSPResponse... basicOCSPResponses) {
		dumpBasicOCSPResponses(Arrays.asList(basicOCSPResponses));
	}
	
	/**
	 * For each response, prints its index and then the serial number of each SingleResponse's
	 * CertID, for example "OCSPVal #0" followed by one "--" line per serial. Prints nothing when
	 * dumping is disabled or the list is null.
	 */
	public static void dumpBasicOCSPResponses(List<BasicOCSPResponse> dumpVals) {
		if (CIDump.isDumpEnabled() && dumpVals != null) {
			for (int i=0; i < dumpVals.size(); i++) {
				BasicOCSPResponse dumpVal = dumpVals.get(i);
				System.out.println("OCSPVal #" + i);
				for (SingleResponse sr : dumpVal.getTbsResponseData().getResponses()) {
					System.out.println("--" + sr.getCertID().getSerialNumber());
				}
			}
		}
	}
}
