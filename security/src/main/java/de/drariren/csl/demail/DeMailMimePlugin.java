/*
 * Registers the De-mail validation plugin and supplies the pieces a validation run uses.
 * parseDocument builds a DeMailMimeDocument through a fresh DeMailMimeParser. The create methods
 * give empty result structures and a policy-based context, and the extractor getters return new
 * extractors for document and signature data. The static methods list the document and signature
 * criteria to check.
 */
package de.drariren.csl.demail;

import de.drariren.csl.demail.criteria.CheckBodyHash;
import de.drariren.csl.demail.criteria.CheckHeaderHash;
import de.drariren.csl.demail.criteria.DKIMSignatureStructureCheck;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.DeMailMimeDocumentValidationResult;
import de.drariren.csl.validate.svp.DeMailMimeMessageVerificationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * De-mail message validation plugin.
 * 
 */
@PluginType(id = Plugin.PluginID.VALIDATE_DEMAIL_MIME, type = ValidatePlugin.class)
public class DeMailMimePlugin
															extends
															AbstractDocumentPlugin<DeMailMimeDocument, DeMailSignature, DeMailMimeDocumentValidationResult, DeMailMimeMessageVerificationResult, SignatureValidationContext>
{
	
	/**
	 * Default constructor.
	 */
	public DeMailMimePlugin()
	{
		// Hands the base class the signature and context types as Class objects, since the generic
		// parameters are erased at runtime.
		super(DeMailSignature.class, SignatureValidationContext.class);
	}
	
	@Override
	public DeMailMimeDocument parseDocument(SignedData doc,
											TempDataManager tempDataManager)
			throws ValidatePluginException
	{
		try
		{
			// A new parser on each call, so no parsing state is shared between documents; its
			// constructor may itself throw the certificate and provider exceptions caught below.
			DeMailMimeParser parser = new DeMailMimeParser();
			return parser.loadDocument(doc);
		}
		catch (CertificateException | NoSuchProviderException | IOException
				| MessagingException | IllegalArgumentException
				| IndexOutOfBoundsException e)
		{
			// The unchecked IllegalArgumentException and IndexOutOfBoundsException are caught too,
			// because malformed input surfaces that way, for example a Date header in the wrong
			// format or a malformed signature certificate header; every listed failure becomes one
			// ValidatePluginException.
			throw new ValidatePluginException(this,
					"Can't parse document", e);
		}
	}
	
	@Override
	protected DeMailMimeDocumentValidationResult createResultStructure(
																ObjectToValidate<?> objectToValidate)
	{
		DeMailMimeDocumentValidationResult rs = new DeMailMimeDocumentValidationResult();
		// Tags the result with this plugin's ID as its object type.
		rs.setObjectTypeID(getID());
		return rs;
	}
	
	@Override
	protected DeMailMimeMessageVerificationResult createSignatureValidationResultStructure()
	{
		return new DeMailMimeMessageVerificationResult();
	}
	
	@Override
	public SignatureValidationContext createContext(DeMailSignature signature,
													ValidationPolicyType policy)
	{
		// The signature is not used; the context depends only on the validation policy.
		return new SignatureValidationContext(policy);
	}
	
	@Override
	public DataExtractor<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult> getSignatureDataExtractor()
	{
		// A fresh extractor is returned on every call.
		return new DeMailMimeMessageSignatureDataExtractor();
	}
	
	@Override
	public DataExtractor<? super DeMailMimeDocument, ? super DeMailMimeDocumentValidationResult> getDocumentDataExtractor()
	{
		// A fresh extractor is returned on every call.
		return new DeMailMimeMessageDataExtractor();
	}
	
	/**
	 * Returns a new list with all {@link ObjectValidationCriterion}s
	 * this plugin uses.
	 * <p>
	 * <em>Also see:</em> {@link ValidatePlugin#getAllKnownDocumentValidationCriteria()}
	 * 
	 * @return A list containing all {@link ObjectValidationCriterion} known by this
	 *         plugin
	 */
	public static List<ObjectValidationCriterion<? super DeMailMimeDocument, ? super DeMailMimeDocumentValidationResult>> getAllKnownDocumentValidationCriteria()
	{
		// A new list on each call, so callers may add or remove entries without affecting other
		// callers; the two document-level checks cover the body hash and the header hash.
		List<ObjectValidationCriterion<? super DeMailMimeDocument, ? super DeMailMimeDocumentValidationResult>> criterionList =
																																															new ArrayList<>();
		criterionList.add(new CheckBodyHash());
		criterionList.add(new CheckHeaderHash());
		return criterionList;
	}
	
	/**
	 * Returns a new list with all {@link ValidationCriterion}s this
	 * plugin uses.
	 * 
	 * @return A list containing all {@link ValidationCriterion} known by this
	 *         plugin
	 */
	public static List<ValidationCriterion<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult, ? super SignatureValidationContext>> getAllKnownSignatureValidationCriteria()
	{
		List<ValidationCriterion<? super DeMailSignature, ? super DeMailMimeMessageVerificationResult, ? super SignatureValidationContext>> criterionList =
																																																					new ArrayList<>();
		// The DKIM signature structure check is the only signature-level criterion.
		criterionList.add(new DKIMSignatureStructureCheck());
		return criterionList;
	}
	
}
