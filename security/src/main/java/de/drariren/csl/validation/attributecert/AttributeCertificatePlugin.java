/*
 * Validation plugin for X.509 attribute certificates, registered under the attribute-certificate
 * plugin id. parseDocument reads the attribute certificate from the signature part of the signed
 * data. It can also read the certificate the attribute certificate is bound to from the first
 * content document. Both go into a single AttributeCertificateSignature inside one object to
 * validate. parseAsSignature fills that signature with algorithm, signature value, signed content,
 * a claimed signing time and the certificate wrapper. The other overrides supply result
 * structures, a per-signature CertificateValidationContext, an AttributeCertificateValidator and a
 * CertificateDocumentValidator built on the configured certificate validator, and the data
 * extractor.
 */
package de.drariren.csl.validation.attributecert;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.ASN1CertUtil;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.CertificateDocumentValidator;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.criteria.CheckChainEnd;
import de.drariren.csl.validation.x509.criteria.RevocationStatusChecker;
import de.drariren.csl.validation.x509.criteria.RevocationTrustCheck;
import de.drariren.csl.validation.x509.criteria.ValidityCheck;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x509.AttributeCertificate;

@PluginType(id = Plugin.PluginID.VALIDATE_ATTRIBUTECERT, type = ValidatePlugin.class)
public class AttributeCertificatePlugin extends
		AbstractDocumentPlugin<BaseObjectToValidate<AttributeCertificateSignature>, AttributeCertificateSignature, ObjectValidationResult, AttributeCertificateValidationResult, CertificateValidationContext>
{

	public AttributeCertificatePlugin()
	{
		// Passes the signature and context classes to the base plugin, matching the generic type
		// arguments AttributeCertificateSignature and CertificateValidationContext.
		super(AttributeCertificateSignature.class,
				CertificateValidationContext.class);
	}

	/**
	 * Any failure to read or parse the attribute certificate, and a null parse result, ends in a
	 * ValidatePluginException. A missing or unreadable base certificate only leaves baseCert null.
	 */
	@Override
	public BaseObjectToValidate<AttributeCertificateSignature> parseDocument(
			SignedData doc, TempDataManager tempDataManager)
			throws ValidatePluginException
	{
		Document signatureDocument = doc.getSignature();

		AttributeCertificate cert = null;
		try (InputStream is = signatureDocument.getInputStream())
		{
			cert = CryptoProviderUtil.loadAttributeCertificate(is);
		}
		catch (Exception e)
		{
			throw new ValidatePluginException(this, "Can't parse document", e);
		}

		// The loader may return null instead of throwing, so a null result is rejected separately
		// with the same message.
		if (cert == null)
		{
			throw new ValidatePluginException(this, "Can't parse document");
		}

		X509CertificateFacade baseCert = null;
		List<? extends Document> contents = doc.getContents();
		// Only the first content document is read as the base certificate; further contents are
		// ignored.
		if (contents != null && !contents.isEmpty())
		{
			Document content = contents.get(0);
			try (InputStream is = content.getInputStream())
			{
				CertificateFactory factory = CryptoProviderUtil
						.getCertificateFactoryInstance("X509");
				X509Certificate generateCertificate = (X509Certificate) factory
						.generateCertificate(is);
				baseCert = new X509CertificateImpl(generateCertificate);
			}
			catch (CertificateException | NoSuchProviderException | IOException e)
			{
				// Problems with the base certificate are only logged, and parsing continues with
				// baseCert null. CheckBaseCertificate then reports itself not applicable.
				LogHelper.logException(null, logger, e);
			}
		}

		return parse(cert, baseCert);
	}

	private BaseObjectToValidate<AttributeCertificateSignature> parse(
			AttributeCertificate cert, X509CertificateFacade baseCert)
			throws ValidatePluginException
	{
		BaseObjectToValidate<AttributeCertificateSignature> result = new BaseObjectToValidate<>();
		// The display name is built from the issuer in the attribute certificate info.
		result.setName("Attribute certificate "
				+ cert.getAcinfo().getIssuer().toString());
		List<AttributeCertificateSignature> signatures = new ArrayList<>();
		result.setSignatures(signatures);

		// The returned object always holds exactly one signature, carrying the base certificate,
		// which may be null.
		AttributeCertificateSignature signature = parseAsSignature(cert);

		signature.setBaseCertificate(baseCert);

		signatures.add(signature);

		return result;
	}

	@SuppressWarnings("deprecation")
	public AttributeCertificateSignature parseAsSignature(AttributeCertificate cert)
			throws ValidatePluginException
	{
		AttributeCertificateSignature signature = new AttributeCertificateSignature();

		AlgorithmManager algorithmManager = configuration
				.getAlgorithmManager();
		// The OID is read before the lookup so it is still available for the fallback in the catch
		// block.
		String oid = cert.getSignatureAlgorithm().getAlgorithm().getId();
		SignatureAlgorithm signatureAlgorithm = null;

		try
		{
			// If the lookup from the whole certificate throws, the warning is logged and the
			// algorithm is resolved from the bare OID instead.
			signatureAlgorithm = ASN1CertUtil.getSignatureAlgorithm(cert,
					algorithmManager);
		}
		catch (CertificateException | IllegalArgumentException e1)
		{
			logger.warn("Can't get signature algorithm from attribute certificate", e1);
			signatureAlgorithm = algorithmManager.getSignatureAlgorithmByOID(oid);
		}

		signature.setSignatureAlgorithm(signatureAlgorithm);
		signature.setSignatureValue(cert.getSignatureValue().getBytes());

		ByteArrayDocument bais;
		Date claimedSigningTime = null;
		try
		{
			// The signed content is the encoded attribute certificate info, the structure the
			// signature value is computed over.
			bais = new ByteArrayDocument(cert.getAcinfo().getEncoded());
			signature.setSignedContent(bais);
		}
		catch (IOException e)
		{
			logger.debug("Can't parse attribute certificate.", e);
			throw new ValidatePluginException(this, "Can't parse attribute certificate", e);
		}

		try
		{
			// The start of the validity period (notBefore) serves as the claimed signing time; a
			// parse failure aborts with an exception.
			claimedSigningTime = cert.getAcinfo().getAttrCertValidityPeriod()
					.getNotBeforeTime().getDate();
		}
		catch (ParseException e)
		{
			logger.debug("Can't get signing time", e);
			throw new ValidatePluginException(this, "Can't get signing time", e);
		}

		// A null date leaves the signing time unset instead of creating an empty typed date.
		if (claimedSigningTime != null)
		{
			signature.setSigningTime(SVPFactory.createTypedDate(claimedSigningTime,
					DateType.CLAIMED_SIGNING_TIME));
		}

		// The BouncyCastle structure is wrapped so the validation criteria work on
		// X509AttributeCertificateImpl.
		signature.setCert(new X509AttributeCertificateImpl(cert));
		signature.setType(SignedObjectType.ATTRIBUTE_CERTIFICATE);

		return signature;
	}

	@Override
	protected ObjectValidationResult createResultStructure(
			ObjectToValidate<?> objectToValidate)
	{
		// The object-level result is tagged with the attribute-certificate plugin id.
		return SVPFactory
				.createObjectValidationResult(Plugin.PluginID.VALIDATE_ATTRIBUTECERT
						.getID());
	}

	@Override
	protected AttributeCertificateValidationResult createSignatureValidationResultStructure()
	{
		return new AttributeCertificateValidationResult();
	}

	@Override
	public CertificateValidationContext createContext(
			AttributeCertificateSignature signature, ValidationPolicyType policy)
	{
		// Each signature gets a fresh context built only from the policy.
		return new CertificateValidationContext(policy);
	}

	@Override
	public SignatureValidator<?, ? extends AttributeCertificateValidationResult, CertificateValidationContext> createSignatureValidator(
			AttributeCertificateSignature signature, CertificateValidationContext context,
			List<ValidationCriterion<? super AttributeCertificateSignature, ? super AttributeCertificateValidationResult, ? super CertificateValidationContext>> customCriteria)
	{
		// The validator uses the certificate validator from the plugin configuration.
		return new AttributeCertificateValidator(configuration.getCertValidator(),
				signature, context);
	}

	/**
	 * Lists five criteria in this order: the base-certificate binding check, revocation status,
	 * validity, revocation trust and chain end. A new list is built on every call, so callers may
	 * modify it.
	 */
	public static List<ValidationCriterion<? super AttributeCertificateSignature, ? super AttributeCertificateValidationResult, ? super CertificateValidationContext>> getAllKnownCustomPlugins()
	{
		List<ValidationCriterion<? super AttributeCertificateSignature, ? super AttributeCertificateValidationResult, ? super CertificateValidationContext>> result = new ArrayList<>();
		result.add(new CheckBaseCertificate());
		result.add(new RevocationStatusChecker());
		result.add(new ValidityCheck());
		result.add(new RevocationTrustCheck());
		result.add(new CheckChainEnd());
		return result;
	}

	@Override
	public DataExtractor<? super AttributeCertificateSignature, ? super AttributeCertificateValidationResult> getSignatureDataExtractor()
	{
		// A new extractor is returned per call; it copies signature data, the certificate and the
		// validity model into the result.
		return new AttributeCertificateDataExtractor();
	}

	@Override
	public ObjectValidator getDocumentValidator(
			BaseObjectToValidate<AttributeCertificateSignature> parsedDocument,
			IncludedFileValidator requestProcessor)
	{
		// Document-level validation also uses the configured certificate validator.
		return new CertificateDocumentValidator<>(this, parsedDocument,
				getConfiguration().getCertValidator());
	}

}
