/*
 * Chooses how to parse AlgorithmIdentifier parameters by the parameter tag and the algorithm OID's
 * dotted prefix. A NULL tag wins over any OID, and the DSA prefix is tested before the EC
 * prefixes. Parameters under the MGF1 prefix are parsed as a nested AlgorithmIdentifier.
 * Unrecognised parameters are kept as a raw ANY spanning tag through content end.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.x509.DSAParameters;
import de.dalrefen.ci.asn1.x509.RSASSAPSSParameters;
import de.dalrefen.ci.asn1.x509.ec.ECPKParameters;

public interface AlgorithmIdentifierParameter {
	
	
    public static final String ID_DSA_PREFIX = "1.2.840.10040.4";
	public static final String ID_EC_PREFIX = "1.2.840.10045";
	public static final String ID_EC_BSI_PREFIX = "0.4.0.127.0.7.1.1.4.1";
	public static final String ID_RSASSA_PSS_PREFIX = "1.2.840.113549.1.1.10";
	public static final String ID_RSASSA_PSS_MGF1_PREFIX = "1.2.840.113549.1.1.8";

	class Factory {
	
		public static ANY generate(Run _run, OBJECTIDENTIFIER _algorithmID) throws ParseException {
			// Peeks at the tag; each chosen parser starts at the tag itself.
			byte tag = _run.get();
			// AlgorithmIdentifierParameter to use ...
			if (tag == ASN1.NULL) 
				return new NULL(_run);
			else if (_algorithmID.toString().startsWith(ID_DSA_PREFIX)) 
				return new DSAParameters(_run);
			else if (_algorithmID.toString().startsWith(ID_EC_PREFIX) || _algorithmID.toString().startsWith(ID_EC_BSI_PREFIX)) 
				return ECPKParameters.Factory.generate(_run);
			else if (_algorithmID.toString().startsWith(ID_RSASSA_PSS_PREFIX)) //More AlgorithmIdentifierParameter for the RSASSA-PSS-Algorithm
				return new RSASSAPSSParameters(_run);
			else if (_algorithmID.toString().startsWith(ID_RSASSA_PSS_MGF1_PREFIX))
				return new AlgorithmIdentifier(_run);
			// unknown AlgorithmIdentifierParameter
			else {
				// The run is left just past the unknown element, so the caller's end-of-sequence
				// checks stay correct.
				ANY param = new ANY(_run, false);
				_run.next(); // tag
				_run.skip(_run.readLength());
            	param.setEnd(_run.pos());
				return param;
			}
		}
		
	}
	
}
