/*
 * Builds a fresh PrivateKeyResourceReferenceImpl by copying the fields of an existing reference,
 * wrapping its state in a new TransportResourceStateType. One constructor takes any
 * PrivateKeyResourceReference and keeps its id; the other, used by
 * ResourceReferenceStdDeserializer, takes an implementation plus an explicit id and also copies
 * the algorithm.
 */
package de.drariren.csc.smartcard.model;

import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.TransportResourceStateType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;
import de.drariren.csl.uom.types.CertificateListType;

/**
 * Implementation of a {@link PrivateKeyResourceReference} built from another reference.
 *
 */
public class XPrivateKeyResourceReferenceImpl extends PrivateKeyResourceReferenceImpl
{

	/**
	 * Constructor
	 *
	 * @param delegate private key resource reference 
	 */
	public XPrivateKeyResourceReferenceImpl(PrivateKeyResourceReference delegate)
	{
		// Passes the chain's certificates list, so the delegate must have a non-null certificate
		// chain here.
		super(delegate.getName(), delegate.getType(), delegate.getComponentType(), delegate.getAreaType(), PrivateKeyResourceImpl.class.getName(), new TransportResourceStateType(delegate.getState()), delegate.getCertificateChain().certificates(), delegate.getKeyFunctionSupportedAlgorithms());
		super.setId(delegate.getId());	

	}


	/**
	 * Constructor
	 *
	 * @param delegate private key resource reference 
	 * @param id the id to set
	 */
	public XPrivateKeyResourceReferenceImpl(PrivateKeyResourceReferenceImpl delegate, String id)
	{
		super(delegate.getName(), delegate.getType(), delegate.getAreaType(), PrivateKeyResourceImpl.class.getName(), new TransportResourceStateType(delegate.getState()), delegate.getKeyFunctionSupportedAlgorithms(), delegate.getComponentType());
		this.setId(id);	
		// The cast needs the delegate's chain to be a CertificateListType or null.
		this.setCertificateChain((CertificateListType)delegate.getCertificateChain());
		this.setAlgorithm(delegate.getAlgorithm());
	}

}
