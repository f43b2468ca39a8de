/*
 * Provides the shared machinery of a validation plugin. It parses signed data into a document,
 * wraps the document in a MultipleSignedObjectValidator with the document criteria, and builds
 * signature validators, contexts, result structures and data extractors. Subclasses supply the
 * parsing, the context and the two result structures. The configuration, registered criteria, MIME
 * types and priority are plugin state shared by every validator it creates. A configuration must
 * be set through configure or setConfiguration before a document validator is built, because its
 * basic criteria are read there.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.impl.AbstractPlugin;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultDocumentDataExtractor;
import de.drariren.csl.validation.dataExtractor.DefaultSignatureDataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract plugin implementation providing common plugin functionality.
 */
public abstract class AbstractDocumentPlugin<DOCTYPE extends ObjectToValidate<SOTYPE>, SOTYPE extends Signature, RESULT extends ObjectValidationResult, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
		extends AbstractPlugin
		implements TypedValidatePlugin<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>,
		SignatureValidationInitializer<SOTYPE, SORESULT> {

	/**
	 * getClass() returns the runtime subclass, so log output is attributed to the concrete plugin.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Applied to a signature validator only when the caller passes no criteria of its own; null
	 * until the first set or add.
	 */
	protected List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> customSignatureValidationCriteria;
	/**
	 * Registered document criteria, placed after the configuration's basic ones; null until the
	 * first set or add.
	 */
	protected List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> documentValidationCriteria;
	protected IssuerCertificateResolver<SOTYPE> certificateResolver;
	/**
	 * Matched case-insensitively by supportsMimeType; while it stays empty, every MIME type is
	 * rejected.
	 */
	protected List<String> supportedMimeTypes = new ArrayList<String>();
	protected Configuration configuration;
	/**
	 * These are the exact runtime classes accepted by createSignatureValidator(Signature,
	 * SignatureValidationContext); subclasses of them are rejected.
	 */
	protected Class<SOTYPE> signatureClazz;
	protected Class<CONTEXT> contextClazz;
	protected InstanceProvider instanceProvider;

	private long priorityValue;

	public AbstractDocumentPlugin(Class<SOTYPE> signatureClazz, Class<CONTEXT> contextClazz) {
		this.signatureClazz = signatureClazz;
		this.contextClazz = contextClazz;
		// Read from the runtime class. Example: @PluginPriority(priority = 5) gives 5 and no
		// annotation gives 0; setPriority can replace either value later.
		final PluginPriority pp = this.getClass().getAnnotation(PluginPriority.class);
		if(pp != null) {
			priorityValue = pp.priority();
		} else {
			priorityValue = 0;
		}
	}

	@Override
	public long getPriority() {
		return priorityValue;
	}

	@Override
	public void setPriority(long id) {
		priorityValue = id;
	}

	@Override
	public IssuerCertificateResolver<SOTYPE> getCertificateResolver() {
		return this.certificateResolver;
	}

	@Override
	public boolean supportsMimeType(String mimeType) {
		// A null mimeType never matches, because equalsIgnoreCase returns false for null.
		for(String mt : supportedMimeTypes) {
			if(mt.equalsIgnoreCase(mimeType)) {
				return true;
			}
		}
		return false;
	}

	public List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> getCustomSignatureValidationCriteria() {
		return this.customSignatureValidationCriteria;
	}

	public void setCustomSignatureValidationCriteria(List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> customCriteria) {
		this.customSignatureValidationCriteria = customCriteria;
	}

	public void addCustomSignatureValidationCriterion(ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> customCriteria) {
		// The list is created on first use, so adding works even when no list was ever set.
		if(this.customSignatureValidationCriteria == null) {
			this.customSignatureValidationCriteria = new ArrayList<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>>();
		}
		this.customSignatureValidationCriteria.add(customCriteria);
	}

	public void addDocumentValidationCriterion(ObjectValidationCriterion<? super DOCTYPE, ? super RESULT> criterion) {
		if(this.documentValidationCriteria == null) {
			this.documentValidationCriteria = new ArrayList<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>>();
		}
		this.documentValidationCriteria.add(criterion);
	}

	@Override
	public ObjectValidator getObjectValidator(SignedData doc, TempDataManager tempDataManager,
			IncludedFileValidator requestProcessor) throws ValidatePluginException {
		// validate file - parse the document with the corresponding DocumentParser
		DOCTYPE parsedDocument = parseDocument(doc, tempDataManager);
		// A null parse result is passed on, and the call then returns null instead of a validator.
		return getDocumentValidator(parsedDocument, requestProcessor);
	}

	public ObjectValidator getDocumentValidator(DOCTYPE parsedDocument, IncludedFileValidator requestProcessor) {
		if(parsedDocument == null) {
			return null;
		}
		// create a validator for the parsed document
		MultipleSignedObjectValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT> validator =
				new MultipleSignedObjectValidator<DOCTYPE, SOTYPE, RESULT, SORESULT, CONTEXT>(this, parsedDocument,
						configuration, requestProcessor);
		// The registered criteria are copied into this new list, so criteria added later do not
		// reach validators that already exist.
		List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> crits = new ArrayList<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>>();

		// add the basic validation criteria
		List<ObjectValidationCriterion<? super ObjectToValidate<?>, ? super de.drariren.csl.uom.validate.ObjectValidationResult>> basicObjectValidationCriteria =
				configuration.getBasicObjectValidationCriteria();
		if(basicObjectValidationCriteria != null) {
			crits.addAll(basicObjectValidationCriteria);
		}

		// add the registered ones
		if(documentValidationCriteria != null) {
			crits.addAll(documentValidationCriteria);
		}
		validator.setDocumentValidators(crits);
		return validator;
	}

	public SignatureValidator<?, ? extends SORESULT, ? extends CONTEXT> createSignatureValidator(SOTYPE signature,
			CONTEXT context,
			List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> customCriteria) {
		SignatureValidatorImpl<SOTYPE, SORESULT, CONTEXT> signatureValidator =
				new SignatureValidatorImpl<SOTYPE, SORESULT, CONTEXT>(this, signature, context);
		// The caller's criteria fully replace the plugin's custom criteria and are not merged with
		// them; if both are null, no custom criteria are set.
		if(customCriteria != null) {
			signatureValidator.setCustomCriteria(customCriteria);
		} else if(customSignatureValidationCriteria != null) {
			signatureValidator.setCustomCriteria(customSignatureValidationCriteria);
		}
		return signatureValidator;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SignatureValidator<?, ? extends SORESULT, ?> createSignatureValidator(Signature signature,
			SignatureValidationContext context) {
		try {
			// This is exact class equality, not instanceof, so a subclass of SOTYPE or CONTEXT
			// gets null.
			if(!signatureClazz.equals(signature.getClass())
					|| !contextClazz.equals(context.getClass())) {
				return null;
			}
			// After the equality check these casts succeed, so they do not reach the catch block.
			SOTYPE se = signatureClazz.cast(signature);
			CONTEXT c = contextClazz.cast(context);
			return createSignatureValidator(se, c, null);
		} catch(ClassCastException e) {
			return null;
		}
	}

	@Override
	public SignatureValidator<?, ? extends SORESULT, ? extends CONTEXT> createSignatureValidator(
			SOTYPE signature, Date validationDate, ValidationPolicyType policy,
			DocumentValidationContext documentContext) {
		// The context is created, then given the configuration, then extended with the signature,
		// validation date and policy, and last linked to the document context.
		CONTEXT context = createContext(signature, policy);
		context.setConfiguration(configuration);
		context.extendContext(signature, validationDate, policy);
		context.setDocumentValidationContext(documentContext);
		// Null here means the plugin's own custom criteria apply.
		return createSignatureValidator(signature, context, null);
	}

	public abstract DOCTYPE parseDocument(SignedData signedData, TempDataManager tempDataManager)
		throws ValidatePluginException;

	@Override
	public DataExtractor<? super SOTYPE, ? super SORESULT> getSignatureDataExtractor() {
		// A new extractor is returned on each call; nothing is cached.
		return new DefaultSignatureDataExtractor<SOTYPE, SORESULT>();
	}

	@Override
	public DataExtractor<? super DOCTYPE, ? super RESULT> getDocumentDataExtractor() {
		return new DefaultDocumentDataExtractor();
	}

	@Override
	public ResultInitializer<RESULT, SORESULT> getResultInitializer() {
		// The anonymous initializer delegates to this plugin's abstract factory methods and stamps
		// each new result with the current time as its validation start.
		return new ResultInitializer<RESULT, SORESULT>() {

			@Override
			public RESULT createResultStructure(ObjectToValidate<?> objectToValidate) {
				RESULT result = AbstractDocumentPlugin.this.createResultStructure(objectToValidate);
				result.setValidationStartTime(new Date());
				return result;
			}

			@Override
			public SORESULT createSignatureResultStructure() {
				SORESULT soresult = AbstractDocumentPlugin.this.createSignatureValidationResultStructure();
				soresult.setValidationStartTime(new Date());
				return soresult;
			}
		};
	}

	/**
	 * Creates and returns a newly created validation result object for report data.
	 *
	 * @return a newly created validation result object for report data
	 */
	protected abstract RESULT createResultStructure(ObjectToValidate<?> objectToValidate);

	/**
	 * Creates and returns a newly created signature validation result object for report data.
	 *
	 * @return a newly created signature validation result object for report data
	 */
	protected abstract SORESULT createSignatureValidationResultStructure();

	@Override
	public void configure(Configuration config) {
		// Assigns the same field as setConfiguration; validators and contexts created after the
		// call use the new configuration.
		this.configuration = config;
	}

	public abstract CONTEXT createContext(SOTYPE signature, ValidationPolicyType policy);

	public CONTEXT createContext(SOTYPE signature, SignatureValidationContext context) {
		// A fresh context is built for the other context's policy, and then that context's values
		// are copied onto it.
		CONTEXT clone = createContext(signature, context.getPolicy());
		clone.copyValuesFrom(context);
		return clone;
	}

	public List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> getDocumentValidationCriteria() {
		return this.documentValidationCriteria;
	}

	public void setDocumentValidationCriteria(
			List<ObjectValidationCriterion<? super DOCTYPE, ? super RESULT>> criteria) {
		this.documentValidationCriteria = criteria;
	}

	@Override
	public MagicBytes getMagicBytesOfDocumentFormat() {
		// By default no magic bytes are declared; a subclass must override this to declare any.
		return null;
	}

	@Override
	public Configuration getConfiguration() {
		return this.configuration;
	}

	/**
	 * @param configuration the configuration to set
	 */
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public String[] getSupportedFileExtensions() {
		// By default this returns null, not an empty array.
		return null;
	}

	/**
	 * Only stores the provider; the method is synchronized on the plugin instance, so concurrent
	 * calls assign it one at a time.
	 */
	public synchronized void initialize(InstanceProvider instanceProvider) throws Exception {
		this.instanceProvider = instanceProvider;
	}
}
