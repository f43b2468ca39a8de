/*
 * Sign request pairing sign options, which the superclass checks for null, with the list of data
 * to be signed.
 */
package de.drariren.csl.uom.core;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;

import java.util.List;

public class SignatureRequest extends RequestImpl<SignPolicy, SignOptions>
        implements SignRequest {

    private List<DataToBeSigned> dataToBeSigned;

    public SignatureRequest(SignOptions options,
            List<DataToBeSigned> dataToBeSigned) throws IllegalArgumentException {
        super(options);
        // The list is stored as passed, without checks, so a null or empty list reaches
        // getDataToBeSigned unchanged.
        this.dataToBeSigned = dataToBeSigned;
    }

    @Override
    public List<DataToBeSigned> getDataToBeSigned() {
        return this.dataToBeSigned;
    }

}
