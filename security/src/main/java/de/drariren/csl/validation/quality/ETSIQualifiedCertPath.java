/*
 * Carries the outcome of checking a certificate chain against the EU member state trusted lists,
 * with the best matching service certificate; analyzers read both fields directly.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.validation.x509.BaseCertificateSignature;

import lombok.Getter;

public class ETSIQualifiedCertPath
{
	SingleCertChainCheckResult checkResult;
	@Getter
	BaseCertificateSignature<?> bestCert;
	
	
	public ETSIQualifiedCertPath(SingleCertChainCheckResult checkResult, BaseCertificateSignature<?> bestCert)
	{
		super();
		this.checkResult = checkResult;
		this.bestCert = bestCert;
	}
	
	
}
