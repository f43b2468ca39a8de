package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.CredentialType;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.validate.svp.TypedDate;

import java.util.List;

/**
 * Publishes PoEs out of the {@link POECache} to the {@link SignatureValidationDataAttachmentImpl}s in the
 * {@link XAIPContainer}s.
 */
public class XAIPPOEPublisher
{

	/**
	 * Publish the PoEs to the attached certificates, CRLs and OCSPs of the container. <br>
	 * The date of each incoming PoE of the corresponding {@link CredentialType} is added to the validation data
	 * {@link #publishPOEsToValidationData(POECache, List)}
	 * 
	 * @param ctx
	 */
	public void publishPOEsToValidationData(
		XAIPValidateContext ctx)
	{
		POECache poeCache = ctx.getPoeCache();
		// An empty cache has nothing to publish, so the container is not touched at all.
		if ( poeCache.isEmpty() )
		{
			return;
		}

		XAIPContainer container = ctx.getContainer();

		// Certificates, CRLs and OCSP responses are handled the same way. A null list is skipped
		// by the helper.
		publishPOEsToValidationData(poeCache, container.getAttachedCertificates());
		publishPOEsToValidationData(poeCache, container.getAttachedCRLs());
		publishPOEsToValidationData(poeCache, container.getAttachedOCSPs());
	}

	/**
	 * Finds the corresponding {@link CredentialType} in the given poeCache and adds the PoEs to each incoming
	 * {@link SignatureValidationDataAttachmentImpl} element.
	 * 
	 * @param poeCache poeCache with found evidence records
	 * @param validationData validation data entries
	 */
	private void publishPOEsToValidationData(
		POECache poeCache,
		List<? extends XAIPValidationDataSet<?>> validationData)
	{
		if ( validationData == null )
		{
			return;
		}

		// for each entry with validation data
		for ( XAIPValidationDataSet<?> valData : validationData )
		{
			// find the relating POEs, if available
			CredentialType credential = valData.getCredential();
			// A null result means no PoE is known for this credential, and its attachments are
			// left unchanged.
			List<TypedDate> poes = poeCache.getPOEs(credential);
			if ( poes != null )
			{
				List<? extends SignatureValidationDataAttachmentImpl<?>> vd = valData.getValidationData();
				for ( SignatureValidationDataAttachmentImpl<?> attachment : vd )
				{
					// All attachments of one data set belong to the same credential, so each one
					// receives the same PoE dates.
					attachment.addPOEs(poes);
				}
			}
		}
	}

}
