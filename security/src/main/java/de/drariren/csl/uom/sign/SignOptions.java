package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.res.CertificateValidationServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;

import java.util.Set;

/**
 * Options for a sign request. The three default service getters may return null, so check them
 * before use.
 */
public interface SignOptions extends Options<SignPolicy> {
	
	public Set<SignerInfo> getSignerInfos();
	
	public SignerInfo getDefaultSignerInfo();
	
	public SignatureType getSignatureType();
	
	/**
	 * Document classes accepted as input. Output classes are declared separately by SignPlugin.
	 */
	public Set<Class<? extends Document>> getInputDocumentFormatClasses();
	
	public String getPluginID();
	
	/*
	 * Default timestamp service, null if not used.
	 */
	public TimestampServiceResourceReferenceParameter getDefaultTimestampService();
	
	/*
	 * Default trusted anchor service, null if not used.
	 */
	public TrustedAnchorServiceResourceReferenceParameter getDefaultTrustedAnchorService();
	
	/*
	 * Default certificate validation service, null if not used.
	 */
	public CertificateValidationServiceResourceReferenceParameter getDefaultCertificateValidationService();
	
}
