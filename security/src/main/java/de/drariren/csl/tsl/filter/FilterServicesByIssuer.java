/*
 * Keeps services whose certificate's public key verifies the signature of the wrapped certificate,
 * that is, services that could have issued it; usable wherever a Predicate is accepted.
 */
package de.drariren.csl.tsl.filter;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.function.Predicate;

public class FilterServicesByIssuer implements Predicate<ServiceInformation>
{
	private X509CertificateBaseFacade<?> cert;

	public FilterServicesByIssuer(X509CertificateBaseFacade<?> aCert)
	{
		cert = aCert;
	}

	@Override
	public boolean test(ServiceInformation service)
	{
		X509Certificate certificate = service.getCertificate();
		try
		{
			// Verification uses the provider named BC; any failure, including a wrong key or a
			// missing provider, means no match and returns false.
			cert.verify(certificate.getPublicKey(), "BC");
			return true;
		}
		catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException
				| SignatureException e)
		{
			return false;
		}
	}
}
