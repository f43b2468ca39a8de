/*
 * Copies validation data from a parsed attribute certificate signature into its result: first the
 * inherited signature fields, then the attribute certificate itself and the validity model.
 */
package de.drariren.csl.validation.attributecert;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validation.dataExtractor.DefaultSignatureDataExtractor;

public class AttributeCertificateDataExtractor
		extends
			DefaultSignatureDataExtractor<AttributeCertificateSignature, AttributeCertificateValidationResult>
{

	@Override
	public void extractData(AttributeCertificateSignature source,
			AttributeCertificateValidationResult destination)
	{
		// The base extractor runs first, and the certificate-specific values below are added to
		// what it fills in.
		super.extractData(source, destination);
		X509AttributeCertificateImpl cert = source.getCert();
		destination.setCert(cert);
		cert.getHolderIssuerX500Principal();
		cert.getIssuerX500Principal();

		destination.setValidityModel(source.getValidityModel());

	}
}
