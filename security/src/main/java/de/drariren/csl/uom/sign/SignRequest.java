/*
 * A request typed by sign policy and sign options that also carries the data to be signed.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Request;

import java.util.List;

public interface SignRequest extends Request<SignPolicy, SignOptions> {
	
	public List<DataToBeSigned> getDataToBeSigned();
	
}
