package de.drariren.csl.demail;

import de.drariren.csl.validate.svp.DeMailMimeMessageVerificationResult;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies the signature data from the internal representation to the XML model
 * buffering the result.<br>
 * Overwrites
 * {@link DefaultContentSignatureDataExtractor#extractData(DeMailSignature, DeMailMimeMessageVerificationResult)}
 * 
 */
public class DeMailMimeMessageSignatureDataExtractor
																		extends
																		DefaultContentSignatureDataExtractor<DeMailSignature, DeMailMimeMessageVerificationResult>
{
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DeMailMimeMessageSignatureDataExtractor.class);
	
	/**
	 * Delegates unchanged to the superclass, so signature data is mapped exactly as for other
	 * content signatures.
	 */
	@Override
	public void extractData(DeMailSignature source,
							DeMailMimeMessageVerificationResult destination)
	{
		// superclass works fine for what we want to do here.
		super.extractData(source, destination);
	}
	
}
