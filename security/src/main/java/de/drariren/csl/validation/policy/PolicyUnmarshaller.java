/*
 * Reads a validation policy from a stream through the shared PolicyContextHolder and normalizes it
 * before returning it, unless the package-private overload is told not to.
 */
package de.drariren.csl.validation.policy;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;

public class PolicyUnmarshaller
{

	/**
	 * Importiere eine Validation Policy
	 */
	public ValidationPolicyType unmarshal(InputStream policyStream) throws JAXBException, IOException
	{
		return unmarshal(policyStream, true);
	}

	ValidationPolicyType unmarshal(InputStream policyStream, boolean doNormalize) throws JAXBException, IOException
	{
		ValidationPolicyType vp = PolicyContextHolder.getInstance().unmarshal(policyStream);

		// Only callers in the same package can turn normalization off; the public overload always
		// passes true.
		if (doNormalize)
		{
			PolicyNormalizer normalizer = new PolicyNormalizer();
			normalizer.normalizePolicy(vp);
		}

		return vp;
	}

}
