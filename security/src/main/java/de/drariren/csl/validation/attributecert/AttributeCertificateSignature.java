package de.drariren.csl.validation.attributecert;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateFacade;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;

/**
 * Attribute Certificate Signature representation
 */
public class AttributeCertificateSignature
		extends
			BaseCertificateSignature<X509AttributeCertificateImpl>
{

	/**
	 * Null when the request carried no readable base certificate.
	 */
	private X509CertificateFacade baseCertificate;

	public X509CertificateFacade getBaseCertificate()
	{
		return baseCertificate;
	}

	/**
	 * Set reference to the certificate attribute certificate is bound to
	 * 
	 * @param baseCertificate typically a {@link de.drariren.csl.uom.jcebase.X509CertificateImpl}
	 */
	public void setBaseCertificate(X509CertificateFacade baseCertificate)
	{
		this.baseCertificate = baseCertificate;
	}

	/**
	 * Double dispatch: the processor's overload for attribute certificate signatures is called.
	 */
	@Override
	public <T> T process(CertificateProcessor<T> processor)
	{
		return processor.process(this);
	}

}
