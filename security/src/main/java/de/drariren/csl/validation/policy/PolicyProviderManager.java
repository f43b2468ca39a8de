/*
 * Holds a default policy provider and a file-manager provider built on top of it. It hands out the
 * file-manager provider while that one reports usable, and the default otherwise.
 */
package de.drariren.csl.validation.policy;

import java.security.cert.Certificate;
import java.util.List;

public class PolicyProviderManager
{
	protected DefaultPolicyProvider defaultPolicyProvider = new DefaultPolicyProvider();

	protected SecureFileManagerPolicyProvider fmPolicyProvider;

	public PolicyProviderManager(List<? extends Certificate> trustedPolicyIssuers)
	{
		this.fmPolicyProvider = new SecureFileManagerPolicyProvider(trustedPolicyIssuers, defaultPolicyProvider);
	}

	public PolicyProviderManager()
	{
		this.fmPolicyProvider = new SecureFileManagerPolicyProvider(null, defaultPolicyProvider);
	}

	public PolicyProvider getPolicyProvider()
	{
		// isUsable is checked again on every call, so the returned provider can switch between the
		// two whenever that result changes.
		return fmPolicyProvider != null && fmPolicyProvider.isUsable() ? fmPolicyProvider : defaultPolicyProvider;
	}

	public PolicyProvider getDefaultPolicyProvider()
	{
		return defaultPolicyProvider;
	}

	public SecureFileManagerPolicyProvider getFileManagerPolicyProvider()
	{
		return fmPolicyProvider;
	}

}
