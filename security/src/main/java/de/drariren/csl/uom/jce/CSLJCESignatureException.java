/*
 * A checked SignatureException that also implements ICSLJCEGeneralSecurityException, so it can be
 * caught through either type; every constructor passes its arguments straight to the superclass.
 */
package de.drariren.csl.uom.jce;

import java.security.SignatureException;

public class CSLJCESignatureException extends SignatureException implements ICSLJCEGeneralSecurityException {

	private static final long serialVersionUID = 1L;

	public CSLJCESignatureException(){
		super();
	}
	
	public CSLJCESignatureException(String msg){
		super(msg);
	}
	
	public CSLJCESignatureException(Throwable cause){
		super(cause);
	}
	
	public CSLJCESignatureException(String message, Throwable cause) {
		super(message, cause);
	}
}
