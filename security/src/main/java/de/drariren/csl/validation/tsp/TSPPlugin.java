/*
 * Registers timestamp validation as a validate plugin under the VALIDATE_TSP id. It supplies the
 * timestamp-specific parts that the generic document plugin works with: parsing through TSPParser,
 * empty result structures, TSPDataExtractor to copy parsed data into results, and a validation
 * context built from the policy. getAllKnownCustomPlugins lists the timestamp-specific validation
 * criteria.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckSigningCertificateReferences;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.ArrayList;
import java.util.List;

@PluginType(
	id = Plugin.PluginID.VALIDATE_TSP,
	type = ValidatePlugin.class
)
public class TSPPlugin
	extends
	AbstractDocumentPlugin<BaseObjectToValidate<Timestamp>, Timestamp, ObjectValidationResult, TimestampValidationResult, SignatureValidationContext>
{

	public TSPPlugin() {
		super(Timestamp.class,
				SignatureValidationContext.class);
	}

	@Override
	public BaseObjectToValidate<Timestamp> parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException {
		// A new parser is built per document from the configured algorithm manager. Any failure,
		// including the ParseException raised for data that is not a timestamp, is wrapped with
		// this plugin as its source.
		TSPParser parser = new TSPParser(configuration.getAlgorithmManager());
		try
		{
			return parser.loadDocument(doc);
		} catch (Exception e) {
			throw new ValidatePluginException(this,
											"Can't parse document",
											e);
		}
	}

	@Override
	protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate) {
		// The object-level result is tagged with this plugin's id, whatever object is being
		// validated.
		return SVPFactory.createObjectValidationResult(getID());
	}

	@Override
	protected TimestampValidationResult createSignatureValidationResultStructure() {
		return new TimestampValidationResult();
	}

	@Override
	public DataExtractor<? super Timestamp, ? super TimestampValidationResult> getSignatureDataExtractor() {
		return new TSPDataExtractor();
	}

	@Override
	public SignatureValidationContext createContext(Timestamp signature, ValidationPolicyType policy) {
		// The context depends only on the policy; the timestamp itself is not consulted.
		return new SignatureValidationContext(policy);
	}

	public static List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>>
			getAllKnownCustomPlugins()
	{
		// A fresh list is built on each call, so callers may change it without affecting later
		// calls. It holds four criteria in this order: message imprint algorithm, message imprint,
		// extended key usage, and signing certificate references.
		List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>> result = new ArrayList<>();
		result.add(new MessageImprintAlgorithmCheck());
		result.add(new MessageImprintCheck());
		result.add(new ExtendedKeyUsageCheckTSP());
		result.add(new CheckSigningCertificateReferences());

		return result;
	}
}
