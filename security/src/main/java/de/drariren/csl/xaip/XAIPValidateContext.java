/*
 * Holds the state shared during the validation of one XAIP container: the parsed container and the
 * document context, configuration and policy manager passed in, plus a PoE cache and a result that
 * the constructor creates. XAIPPOEPublisher reads the container and the cache from this context to
 * attach PoEs to the certificates, CRLs and OCSPs.
 */
package de.drariren.csl.xaip;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validate.svp.XAIPContainerValidationResult;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;

/**
 * Container for information to proceed while xaip validating. Used e.g. by the {@link XAIPPOEPublisher}.
 */
public class XAIPValidateContext
{

	private XAIPContainer container;

	private POECache poeCache;

	private XAIPContainerValidationResult result;

	private DocumentValidationContext documentValidationContext;

	private Configuration configuration;

	private EvaluatingPolicyReferenceManager policyReferenceManager;

	public XAIPValidateContext(XAIPContainer container,
														 DocumentValidationContext documentValidationContext,
														 Configuration configuration,
														 EvaluatingPolicyReferenceManager policyReferenceManager)
	{
		this.container = container;
		this.documentValidationContext = documentValidationContext;
		this.configuration = configuration;
		// Each context starts with its own empty cache, and the publisher returns early while it
		// stays empty.
		poeCache = new POECache();
		result = new XAIPContainerValidationResult();
		// The result carries the XAIP plugin ID, the same value XAIPPlugin.getID returns.
		result.setObjectTypeID(Plugin.PluginID.VALIDATE_XAIP.getID());
		this.policyReferenceManager = policyReferenceManager;
	}

	public XAIPContainer getContainer()
	{
		return container;
	}

	public POECache getPoeCache()
	{
		return poeCache;
	}

	public XAIPContainerValidationResult getResult()
	{
		return result;
	}

	public DocumentValidationContext getDocumentValidationContext()
	{
		return documentValidationContext;
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

	public EvaluatingPolicyReferenceManager getPolicyManager()
	{
		return policyReferenceManager;
	}

}
