/*
 * Defines the signing operation that turns a sign request into a signed data response.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.util.Environment;

public interface Signing {
	
	public SignedDataResponse sign(SignRequest request, Environment env) throws CoreException;
	
	/**
	 * Passes a null environment, so any implementation reached through this overload has to handle
	 * a null environment.
	 */
	@Deprecated
	public default SignedDataResponse sign(SignRequest request) throws CoreException {
		return sign(request, null);
	}
	
}
