package de.drariren.csl.validation.quality;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.uris.ServiceQualifier;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Processes the qualifiers inside the TSL
 *
 *
 */
public class TLQualifierProcessor
{

	/**
	 * Processes the qualifiers from the TSL database
	 * 
	 * @param serviceInformation service information for which the qualifier should be extracted and matched
	 * @param sigCert the certificate that is verified
	 * @return the list of qualifiers or <code>null</code> if no qualifiers are present
	 */
	public List<ServiceQualifier> processQualifier(ServiceInformation serviceInformation, X509Certificate sigCert)
	{
		// Returns null when the service information or its qualifier list is null. Returns an
		// empty list when qualifiers exist but none applies to sigCert.
		List<ServiceQualifier> tlQualifier = null;
		if (serviceInformation != null)
		{
			List<Qualifier> serviceQualifier = serviceInformation.getServiceQualifier();
			if (serviceQualifier != null)
			{
				tlQualifier = new ArrayList<>();
				for (Qualifier qualifier : serviceQualifier)
				{
					if (qualifier.isApplicable(sigCert))
					{
						// Qualifiers from every applicable entry are concatenated, and duplicates
						// are kept.
						tlQualifier.addAll(qualifier.getQualifiers());
					}
				}
			}
		}
		return tlQualifier;
	}

}
