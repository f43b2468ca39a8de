/*
 * Turns a signature validation result into the list of individual validation constraint entries of
 * an ETSI signature validation report, one entry per check. As a visitor, each overload for a
 * specialised result first calls a more general overload by casting its argument, then appends its
 * own checks. Every list therefore starts with the nine generic signature entries. Certificate
 * results add the certificate entries next, and subtype entries come last. All entries are built
 * through the overloaded createIndividualValidationConstraintReport helpers, which use the shared
 * objectFactory to map a check's major and minor result to a constraint status and an optional
 * validation status.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.svp.AttributeCertificateValidationResultExt;
import de.drariren.csl.svp.CertificateValidationResultExt;
import de.drariren.csl.svp.PublicKeyCertificateValidationResultExt;
import de.drariren.csl.svp.RevocationValueValidationResultExt;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.svp.TimestampValidationResultExt;
import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.svp.osci.OSCISignatureValidationResultExt;
import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;
import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.validate.AlgorithmValidityResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.etsi.uri._19102.v1_2_2.ConstraintStatusType;
import org.etsi.uri._19102.v1_2_2.IndividualValidationConstraintReportType;
import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.ValidationStatusType;

public class IndividualValidationConstraintReportCreator
		implements SignatureValidationResultVisitor<List<IndividualValidationConstraintReportType>>
{
	/**
	 * Shared by all helper methods to create the report elements.
	 */
	private ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Adds exactly nine entries in a fixed order, one per generic check, whether or not the check
	 * ran. A null check still produces an entry, marked disabled and without a validation status.
	 * The returned ArrayList is mutable, which every subtype overload relies on when it appends to
	 * it. The three algorithm-validity checks go through the AlgorithmValidityResult overload of
	 * the helper.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			SignatureValidationResult pSignatureValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = new ArrayList<>();
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_cert_usage",
																							pSignatureValidationResult.getSigningCertificateUsageCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_timestamp_delay",
																							pSignatureValidationResult.getTimestampDelayCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_timestamp_ordering",
																							pSignatureValidationResult.getTimestampOrderingCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_parse_error",
																							pSignatureValidationResult.getParseError()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_claimed_signing_time",
																							pSignatureValidationResult.getClaimedSigningTimeCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_math",
																							pSignatureValidationResult.getSignatureMathCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_alg_poe",
																							pSignatureValidationResult.getSignatureAlgorithmValidityAtBestPOE()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_alg_claimed_signing_time",
																							pSignatureValidationResult.getSignatureAlgorithmValidityAtClaimedSigningTime()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/sig_alg_validation_date",
																							pSignatureValidationResult.getSignatureAlgorithmValidityAtValidationDate()));
		return individualValidationConstraintReports;
	}


	/**
	 * The cast selects the generic overload. Without it, overload resolution would pick this same
	 * method for the argument's static type and recurse without end. The signer-info entry becomes
	 * the tenth entry, after the nine generic ones.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			CAdESSignatureValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cades_signer_info_issues",
																							pValidationResult.getSignerInfoValidationResult()));
		return individualValidationConstraintReports;
	}

	/**
	 * As in the CAdES overload, the cast selects the generic visit. The all-content-signed check
	 * is appended as the tenth entry.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			OSCISignatureValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/osci_all_content_signed",
																							pValidationResult.getAllContentSignedCheck()));
		return individualValidationConstraintReports;
	}

	/**
	 * After the generic nine, the signature-size and enveloped-content entries are always added,
	 * so a PAdES list has eleven or twelve entries.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			PAdESRevisionValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/pades_signature_size",
																							pValidationResult.getSignatureSizeCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/pades_enveloped_content",
																							pValidationResult.getEnvelopedContent()));

		// The flag is tri-state. Null leaves the secure-changes entry out entirely, and true
		// reports it as passed. False reports a failure with no minor result, so its validation
		// status has a main indication but no sub-indication. Casting null to MinorResult picks
		// the SVPFactory.create overload that takes a minor result.
		Boolean onlySecureChanges = pValidationResult.isLastHavingOnlySecureChanges();
		if (onlySecureChanges != null)
		{
			individualValidationConstraintReports.add(
					createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/pdf_only_secure_changes_after_last_signature",
																onlySecureChanges ?
																		SVPFactory.createResultOk() :
																		SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
																							(MinorResult) null))
				);
		}

		return individualValidationConstraintReports;
	}

	/**
	 * Appends six XAdES-specific entries after the generic nine, giving fifteen in total.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			XAdESSignatureValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_data_format",
																							pValidationResult.getDataFormatCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_signing_time",
																							pValidationResult.getSigningTimeCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_baseline_prohibited_elements",
																							pValidationResult.getBaselineProhibitedElementsCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_specification_conformity",
																							pValidationResult.getSpecificationConformityCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_timestamp_order",
																							pValidationResult.getXadesTimestampOrderCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/xades_references_ambiguous",
																							pValidationResult.getSignatureReferencesAmbiguous()));
		return individualValidationConstraintReports;
	}

	/**
	 * A timestamp result gets the generic entries plus the message-imprint entry.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			TimestampValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/tsp_message_imprint",
																							pValidationResult.getImprintCheck()));
		return individualValidationConstraintReports;
	}

	/**
	 * Also serves as the base for the public-key and attribute certificate overloads, which reach
	 * it by casting. After the generic entries and four certificate checks, it always adds exactly
	 * one revocation-status entry, followed by one short-term-certificate entry. Only the way
	 * these two entries are reported varies.
	 */
	public List<IndividualValidationConstraintReportType> visit(
			CertificateValidationResultExt pValidationResult)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pValidationResult);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_revocation_trust",
																							pValidationResult.getRevocationTrustCheckResult()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_trustcenter_reliability",
																							pValidationResult.getTrustCenterReliability()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_validity",
																							pValidationResult.getValidityCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_chain",
																							pValidationResult.getCertChainCheck()));

		// Stays true unless the revocation check was skipped for a short-term signer certificate.
		// In that case it suppresses the default pair below.
		boolean addDefaultValidityCheck = true;
		ValidationResult revocationStatusResult = pValidationResult.getRevocationStatusCheck();
		// The override applies only when the revocation check was not validated and carries the
		// specific no-check message code. A passed or failed revocation check is reported as it
		// stands, whatever its messages.
		if (revocationStatusResult != null && revocationStatusResult.getMajor() == MajorTotalResult.NOT_VALIDATED)
		{
			for (ValidationMessageCode msgCode : revocationStatusResult.getMessages())
			{
				String messageCodeString = msgCode.getMessageCode();
				if ("revocation_values_signer_certificate_no_check".equals(messageCodeString))
				{
					// revocation status is overridden by the short term certificate constraint
					individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_revocation_status",
																										"https://www.vendor.example/val-uri/validation-constraints/validity_assured_short_term_cert"));
					// The short-term constraint is reported as passed, so the report shows that it
					// replaced the revocation check. The fully qualified type is needed because
					// the simple name ValidationResult already refers to the imported commons
					// type.
					de.drariren.csl.validate.svp.ValidationResult vait = SVPFactory.createResultOk();
					individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/validity_assured_short_term_cert",
																										vait));
					addDefaultValidityCheck = false;
					// Stops at the first matching code, so the pair is added only once even if the
					// code repeats.
					break;
				}
			}
		}

		// Default path: the revocation check is reported as it stands, and a null check appears as
		// disabled. The short-term constraint is reported as not validated.
		if (addDefaultValidityCheck)
		{
			individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/cert_revocation_status",
																								pValidationResult.getRevocationStatusCheck()));
			// A NOT_VALIDATED major makes the helpers mark the short-term entry disabled and leave
			// out its validation status, so the entry is listed but not applied.
			de.drariren.csl.validate.svp.ValidationResult vait = new de.drariren.csl.validate.svp.ValidationResult();
			vait.setMajor(MajorTotalResult.NOT_VALIDATED);
			individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/validity_assured_short_term_cert",
																								vait));
		}

		return individualValidationConstraintReports;
	}


	/**
	 * Casting to CertificateValidationResultExt routes through the certificate overload. The list
	 * then holds the generic entries, the certificate and revocation entries, and finally these
	 * three X.509 entries.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			PublicKeyCertificateValidationResultExt pPublicKeyCertificateValidationResultExt)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((CertificateValidationResultExt) pPublicKeyCertificateValidationResultExt);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/x509_extension",
																							pPublicKeyCertificateValidationResultExt.getExtensionCheck()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/x509_tl_validity",
																							pPublicKeyCertificateValidationResultExt.getTlValidityCheck()));
		individualValidationConstraintReports.add(
				createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/x509_cert_chain_references_conformance",
															pPublicKeyCertificateValidationResultExt.getCertChainReferencesConformance()));
		return individualValidationConstraintReports;
	}

	/**
	 * Revocation values skip the certificate entries and add five revocation-value checks after
	 * the generic nine.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			RevocationValueValidationResultExt pRevocationValueValidationResultExt)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((SignatureValidationResult) pRevocationValueValidationResultExt);
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/rev_freshness",
																							pRevocationValueValidationResultExt.getFreshnessCheckResult()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/rev_cert_hash",
																							pRevocationValueValidationResultExt.getCertHashCheckResult()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/rev_crl_issuer",
																							pRevocationValueValidationResultExt.getCRLIssuerCheckResult()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/rev_trust",
																							pRevocationValueValidationResultExt.getRevocationValueTrustCheckResult()));
		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/rev_update_value",
																							pRevocationValueValidationResultExt.getUpdateValueCheckResult()));
		return individualValidationConstraintReports;
	}

	/**
	 * Built on the certificate overload like the public-key case, and ends with the
	 * base-certificate entry.
	 */
	@Override
	public List<IndividualValidationConstraintReportType> visit(
			AttributeCertificateValidationResultExt pAttributeCertificateValidationResultExt)
	{
		List<IndividualValidationConstraintReportType> individualValidationConstraintReports = visit((CertificateValidationResultExt) pAttributeCertificateValidationResultExt);

		individualValidationConstraintReports.add(createIndividualValidationConstraintReport("https://www.vendor.example/val-uri/validation-constraints/attr_base_certificate",
																							pAttributeCertificateValidationResultExt.getBaseCertificateCheck()));
		return individualValidationConstraintReports;
	}

	/**
	 * Builds one entry from an algorithm-validity check. The constraint status and the validation
	 * status come from separate helpers that read different parts of the result, so the two are
	 * not guaranteed to agree.
	 */
	private IndividualValidationConstraintReportType createIndividualValidationConstraintReport(String pValidationConstraintIdentifier,
																								AlgorithmValidityResult pValidationResult)
	{
		IndividualValidationConstraintReportType res = objectFactory.createIndividualValidationConstraintReportType();
		res.setValidationConstraintIdentifier(pValidationConstraintIdentifier);
		res.setConstraintStatus(createConstraintStatus(pValidationResult));
		res.setValidationStatus(createValidationStatus(pValidationResult));
		return res;
	}

	/**
	 * Uses the cumulated overall result, including validation messages. A null check or a
	 * NOT_VALIDATED major yields null, so the entry has no validation status. Otherwise the main
	 * indication is the major's constraint URI, and the minor, when present, is added as the only
	 * sub-indication.
	 */
	private ValidationStatusType createValidationStatus(AlgorithmValidityResult pAlgorithmValidityResult)
	{
		if (pAlgorithmValidityResult == null)
		{
			return null;
		}
		ValidationStatusType ccs = null;
		CumulatedValidationResult cvr = pAlgorithmValidityResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);
		if (MajorTotalResult.NOT_VALIDATED != cvr.getMajor())
		{
			ccs = objectFactory.createValidationStatusType();
			ccs.setMainIndication(cvr.getMajor().getTS119102ValidationConstraintUri());
			MinorResult minor = cvr.getMinor();
			if (minor != null)
			{
				ccs.getSubIndication().add(minor.getTS119102Uri());
			}
		}
		return ccs;
	}

	/**
	 * Chooses between disabled and applied from the major of the nested signature-algorithm
	 * result, not from the cumulated result used for the validation status. A null check is
	 * disabled.
	 */
	private ConstraintStatusType createConstraintStatus(AlgorithmValidityResult pAlgorithmValidityResult)
	{
		ConstraintStatusType ccs = objectFactory.createConstraintStatusType();

		if (pAlgorithmValidityResult == null ||
			pAlgorithmValidityResult.getSignatureAlgorithmValidationResult()
									.getMajor() == MajorTotalResult.NOT_VALIDATED)
		{
			ccs.setStatus(ETSIURIs.CONSTRAINT_STATUS_DISABLED);
		}
		else
		{
			ccs.setStatus(ETSIURIs.CONSTRAINT_STATUS_APPLIED);
		}
		return ccs;
	}

	/**
	 * Same shape as the algorithm-validity variant, but for plain validation results.
	 */
	private IndividualValidationConstraintReportType createIndividualValidationConstraintReport(String pValidationConstraintIdentifier, ValidationResult pValidationResult)
	{
		IndividualValidationConstraintReportType res = objectFactory.createIndividualValidationConstraintReportType();
		res.setValidationConstraintIdentifier(pValidationConstraintIdentifier);
		res.setConstraintStatus(createConstraintStatus(pValidationResult));
		res.setValidationStatus(createValidationStatus(pValidationResult));
		return res;
	}

	/**
	 * Builds an entry for a constraint that another one replaced. The status is overridden and
	 * names the replacing constraint's identifier. No validation status is set, so that field
	 * stays null.
	 */
	private IndividualValidationConstraintReportType createIndividualValidationConstraintReport(String pValidationConstraintIdentifier, String pOverriddenBy)
	{
		IndividualValidationConstraintReportType res = objectFactory.createIndividualValidationConstraintReportType();
		res.setValidationConstraintIdentifier(pValidationConstraintIdentifier);
		ConstraintStatusType constraintStatusType = objectFactory.createConstraintStatusType();
		constraintStatusType.setStatus(ETSIURIs.CONSTRAINT_STATUS_OVERRIDDEN);
		constraintStatusType.setOverriddenBy(pOverriddenBy);
		res.setConstraintStatus(constraintStatusType);
		return res;
	}

	/**
	 * Reads major and minor directly, without cumulating nested results. A TOTAL_FAILED result
	 * with no minor, as built for unsafe PAdES changes, yields a main indication only.
	 * NOT_VALIDATED or a null result yields no validation status at all.
	 */
	private ValidationStatusType createValidationStatus(ValidationResult pValidationResult)
	{
		if (pValidationResult == null)
		{
			return null;
		}
		ValidationStatusType ccs = null;
		MajorTotalResult major = pValidationResult.getMajor();
		if (MajorTotalResult.NOT_VALIDATED != major)
		{
			ccs = objectFactory.createValidationStatusType();
			ccs.setMainIndication(pValidationResult.getMajor().getTS119102ValidationConstraintUri());
			MinorResult minor = pValidationResult.getMinor();
			if (minor != null)
			{
				ccs.getSubIndication().add(minor.getTS119102Uri());
			}
		}
		return ccs;
	}

	/**
	 * A null result or a NOT_VALIDATED major means the constraint was disabled. Any other major,
	 * passing or failing, counts as applied.
	 */
	private ConstraintStatusType createConstraintStatus(ValidationResult pValidationResult)
	{
		ConstraintStatusType ccs = objectFactory.createConstraintStatusType();

		if (pValidationResult == null || pValidationResult.getMajor() == MajorTotalResult.NOT_VALIDATED)
		{
			ccs.setStatus(ETSIURIs.CONSTRAINT_STATUS_DISABLED);
		}
		else
		{
			ccs.setStatus(ETSIURIs.CONSTRAINT_STATUS_APPLIED);
		}
		return ccs;
	}
}
