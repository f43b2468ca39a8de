/*
 * Turns a nested tree of validation results for one object into a flat, display-ready report
 * model. process walks the object and its included and contained objects depth-first. It converts
 * each signature, counter signature, standalone timestamp or certificate-as-signature into a
 * PreprocessedSignatureResult, then descends into its timestamps, certificate chains, revocation
 * values, evidence records and archive timestamps. Along the way it fills per-instance registries
 * of trust lists, lists of trusted lists, policies and algorithm catalogs, skipping duplicates,
 * and hands out IDs from two counters. Policies must be registered before any signature is
 * converted, because signature conversion looks them up by number. Nothing resets the registries
 * or counters, so one instance carries its state from one process call to the next.
 */
package de.drariren.csl.inspect.common;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.Flattable;
import de.drariren.CompInfo.ComponentInfo;
import de.drariren.csl.core.impl.CumulatedValidationResultImpl;
import de.drariren.csl.inspect.model.AlgorithmCatalogWrapper;
import de.drariren.csl.inspect.model.BaseResult;
import de.drariren.csl.inspect.model.BaseValidationResult;
import de.drariren.csl.inspect.model.CertInfo;
import de.drariren.csl.inspect.model.PolicyReference;
import de.drariren.csl.inspect.model.PreProcessedRevocationValueResult;
import de.drariren.csl.inspect.model.PreprocessValidatorInfo;
import de.drariren.csl.inspect.model.PreprocessedArchiveTimestampResult;
import de.drariren.csl.inspect.model.PreprocessedAttributeCertificateResultList;
import de.drariren.csl.inspect.model.PreprocessedCertificateList;
import de.drariren.csl.inspect.model.PreprocessedCertificateResult;
import de.drariren.csl.inspect.model.PreprocessedDocument;
import de.drariren.csl.inspect.model.PreprocessedDocumentFactory;
import de.drariren.csl.inspect.model.PreprocessedERSBackedTimestampChainResult;
import de.drariren.csl.inspect.model.PreprocessedEvidenceRecordValidationResult;
import de.drariren.csl.inspect.model.PreprocessedQualityInformation;
import de.drariren.csl.inspect.model.PreprocessedSignatureIntegrityResult;
import de.drariren.csl.inspect.model.PreprocessedSignatureResult;
import de.drariren.csl.inspect.model.PreprocessedSignatureValidationResult;
import de.drariren.csl.inspect.model.PreprocessedTLInfo;
import de.drariren.csl.inspect.model.PreprocessedTechnicalInformation;
import de.drariren.csl.inspect.model.PreprocessedTimestampChainResult;
import de.drariren.csl.inspect.model.PreprocessedTimestampResult;
import de.drariren.csl.inspect.model.PreprocessedTimestampValidationReport;
import de.drariren.csl.inspect.model.PreprocessedValidationReport;
import de.drariren.csl.inspect.model.RevocationValueType;
import de.drariren.csl.inspect.velocity.VelocityHelper;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.result.DocumentValidationResultList;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.AlgorithmValidityResult;
import de.drariren.csl.uom.validate.AttributeCertificateValidationResult;
import de.drariren.csl.uom.validate.CertificateValidationResult;
import de.drariren.csl.uom.validate.ContainerValidationResult;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.EvaluatedValidatePolicy;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.ServiceInfo;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TLInfo;
import de.drariren.csl.uom.validate.TSPInfo;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.utils.SignatureAttributesUtils;
import de.drariren.csl.validate.svp.AdESSignatureValidationResult;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validate.svp.CommitmentTypeIndicationType;
import de.drariren.csl.validate.svp.DigestAlgorithmValidityInformation;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.ForwardedCVSInfo;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validate.svp.SigPolicyIdentifierType;
import de.drariren.csl.validate.svp.SignReasonType;
import de.drariren.csl.validate.svp.SignatureAttributesType;
import de.drariren.csl.validate.svp.SignerLocationType;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.XAIPContainerValidationResult;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import lombok.NonNull;

public class ValidationReportPreProcessor
{

	/**
	 * Trust lists met so far, in first-seen order. addTSLInfo appends only entries not already
	 * present and numbers each one by its 1-based position in this list.
	 */
	private List<PreprocessedTLInfo> trustedLists;

	/**
	 * Lists of trusted lists met so far, kept like trustedLists but filled only by addLotlInfo.
	 */
	private List<PreprocessedTLInfo> lotls;

	/**
	 * Maps a policy number from the validation result to its PolicyReference. processPolicies
	 * fills it, and signature conversion reads it with sig.getPolicyReference(). HashMap.get
	 * yields null for a number that was never registered.
	 */
	private Map<Integer, PolicyReference> policies;

	/**
	 * Keyed by the catalog meta information, so the key's equals decides whether two results share
	 * one catalog entry. addAlgorithmCatalog adds a wrapper only for keys that are not yet
	 * present.
	 */
	private Map<AlgorithmCatalogMetaInformation, AlgorithmCatalogWrapper> algorithmCatalogs;

	/**
	 * createUniqueID pre-increments this value, so the first ID handed out ends in 2, not 1. It is
	 * shared by every prefix.
	 */
	private long nextID = 1;

	/**
	 * Shared counter for top-level evidence record IDs and LTA archive timestamp chain IDs. Both
	 * paths pre-increment it, so the first ID is "1" and an evidence record never reuses a chain's
	 * number within one instance.
	 */
	private int nextTSID = 0;

	/**
	 * Used for every certificate details table. removeClosingAttributesTable also reads the
	 * "attributes" label from it, and ResourceBundle.getString throws MissingResourceException if
	 * that key is absent.
	 */
	private ResourceBundle rbCert;

	/**
	 * Used only to resolve policy display names in processPolicies.
	 */
	private ResourceBundle rb;

	/**
	 * One validator description for the whole report. Each processCertificates call overwrites its
	 * CVS URL and version, so the last chain processed decides them. process copies the cumulated
	 * revocation request duration into it at the end.
	 */
	private PreprocessValidatorInfo validatorInfo;

	/**
	 * Sum of request durations of revocation values whose information source is ONLINE.
	 * processRevocationValue adds to it, and process copies the total into validatorInfo.
	 */
	private long cumulatedRequestDuration = 0;

	/**
	 * Passed to VelocityHelper.getCertificateDetails for every CertInfo built, for both public key
	 * and attribute certificates.
	 */
	private boolean shortCertInfo = false;

	/**
	 * When true, each of the passes over evidence records, their timestamp chains, their archive
	 * timestamps and LTA archive timestamps runs twice, appending a second copy after the first.
	 */
	private boolean multiplyLtaAndErsWhenPresent = false;


	/**
	 * @return true if evidence records and archive timestamps are pre-processed
	 *         twice instead of once
	 */
	public boolean isMultiplyLtaAndErsWhenPresent()
	{
		return multiplyLtaAndErsWhenPresent;
	}


	/**
	 * Enable or disable pre-processing of {@link EvidenceRecordValidationResult}s
	 * and archive timestamps two times at the same place.
	 *
	 * @param multiplyLtaAndErsWhenPresent true to insert them always 2 times,
	 *            false to always insert them once
	 */
	public void setMultiplyLtaAndErsWhenPresent(boolean multiplyLtaAndErsWhenPresent)
	{
		// The flag is read each time an evidence record or archive timestamp pass runs, so
		// changing it between process calls affects only later calls.
		this.multiplyLtaAndErsWhenPresent = multiplyLtaAndErsWhenPresent;

	}


	/**
	 * Delegates with shortCertInfo set to false, so certificate details are built in full.
	 */
	public ValidationReportPreProcessor(ResourceBundle rb, ResourceBundle rbCert)
	{
		this(rb, rbCert, false);
	}

	/**
	 * Starts with empty registries and a fresh validator info. The two bundles are kept as given
	 * and used whenever names or certificate details are rendered.
	 */
	public ValidationReportPreProcessor(ResourceBundle rb, ResourceBundle rbCert, boolean shortCertInfo)
	{
		this.trustedLists = new ArrayList<>();
		this.lotls = new ArrayList<>();
		this.policies = new HashMap<>();
		this.algorithmCatalogs = new HashMap<>();

		this.rbCert = rbCert;
		this.rb = rb;

		this.validatorInfo = new PreprocessValidatorInfo();
		this.shortCertInfo = shortCertInfo;

	}

	/**
	 * The order of steps matters. Technical information comes first because it registers the
	 * policies that signature conversion looks up. The revocation duration is copied only after
	 * all signatures and document evidence records have been converted, because only then have all
	 * revocation values been added to the sum. Finally the object tree and creation time are set.
	 */
	public PreprocessedValidationReport process(ValidateResponse validateResponse,
												ObjectValidationResult validationResult)
	{
		PreprocessedValidationReport report = new PreprocessedValidationReport();

		// Must run before the signature pass below: processPolicies fills the policies map, and
		// processX509AsSignature and transferBaseResults read from it.
		PreprocessedTechnicalInformation technicalInfo = processTechnicalInfo(validationResult);
		report.setTechnicalInformation(technicalInfo);

		report.setObjectTypeID(validationResult.getObjectTypeID());
		report.setObjectName(validationResult.getObjectName());

		// flatten the signature results of all nested documents into one list
		List<PreprocessedSignatureResult> signatures = process(validationResult, report);

		report.setSignatures(signatures);

		// Returns null unless the object is an XAIP container that carries evidence records.
		List<PreprocessedEvidenceRecordValidationResult> documentEvidenceRecords = processDocumentEvidenceRecords(validationResult);
		report.setDocumentEvidenceRecords(documentEvidenceRecords);
		// Taken here, after every path that reaches processRevocationValue has run; an earlier
		// copy would miss the later durations.
		validatorInfo.setCumulatedRevocationRequestDuration(cumulatedRequestDuration);

		// Built after the signature pass, but independent of it: it copies raw signature result
		// lists rather than the converted ones.
		report.setStructure(createDocumentStructure(validationResult));

		report.setCreationTime(new Date());
		// The cast requires validateResponse to be a DocumentValidationResultList; any other type
		// throws ClassCastException here.
		report.setClientInfo(ClientInfo.findClientInfo((DocumentValidationResultList)validateResponse));
		return report;
	}

	/**
	 * Mirrors the result tree as PreprocessedDocument nodes, included files first, then contained
	 * objects, and flags every node whose subtree holds a signature. For example, a container
	 * without signatures that contains a file with one signature has both nodes flagged: the file
	 * by its own list, the container through addChildren.
	 */
	private PreprocessedDocument createDocumentStructure(ObjectValidationResult validationResult)
	{
		PreprocessedDocument doc = PreprocessedDocumentFactory.createDocument(validationResult);

		// The method references delay both getter calls until addChildren knows there are
		// children, so an empty or null child list never touches the node's child list.
		addChildren(doc, doc::getIncludedFileValidationResults, validationResult::getIncludedFileValidationResults);

		if (validationResult instanceof ContainerValidationResult)
		{
			ContainerValidationResult containerResult = (ContainerValidationResult)validationResult;
			addChildren(doc, doc::getResultsForContainedObjects, containerResult::getResultsForContainedObjects);
		}

		List<? extends SignatureValidationResult> signatureValidationResults = validationResult.getSignatureValidationResults();
		// A null or empty list leaves the node unflagged unless addChildren already set the flag
		// from a child.
		if (signatureValidationResults != null && !signatureValidationResults.isEmpty())
		{
			doc.setSignatureValidationResults(signatureValidationResults);
			doc.setContainingSignatureResult(true);
		}

		return doc;
	}

	/**
	 * Recurses into createDocumentStructure for each child and appends the result to the list
	 * returned by docChildrenGetter. That getter must therefore return the node's own modifiable
	 * list for the children to appear. The flag rises one level per call, so a deep signature
	 * marks every ancestor.
	 */
	private void addChildren(PreprocessedDocument doc,
							 Supplier<List<PreprocessedDocument>> docChildrenGetter,
							 Supplier<List<? extends ObjectValidationResult>> childValidationResultsGetter)
	{
		List<? extends ObjectValidationResult> childResults = childValidationResultsGetter.get();
		if (childResults != null && !childResults.isEmpty())
		{
			List<PreprocessedDocument> docChildren = docChildrenGetter.get();
			for (ObjectValidationResult childValidationResult : childResults)
			{
				PreprocessedDocument preProcessedChildResult = createDocumentStructure(childValidationResult);
				docChildren.add(preProcessedChildResult);

				if (preProcessedChildResult.isContainingSignatureResult())
				{
					doc.setContainingSignatureResult(true);
				}
			}
		}

	}

	/**
	 * Only XAIP containers carry evidence records at object level. processEvidenceRecords also
	 * turns an empty list into null, so callers see null in both cases.
	 */
	private List<PreprocessedEvidenceRecordValidationResult> processDocumentEvidenceRecords(ObjectValidationResult validationResult)
	{
		if (validationResult instanceof XAIPContainerValidationResult)
		{
			List<EvidenceRecordValidationResult> docERSValidationResults = ((XAIPContainerValidationResult)validationResult).getEvidenceRecordValidationResults();
			return processEvidenceRecords(docERSValidationResults);
		}
		return null;
	}

	/**
	 * Registers the policies and then attaches the trust list, catalog and list-of-trusted-lists
	 * registries. Those registries are still empty at this point; entries are added to these same
	 * field objects later, as signatures and certificates are processed.
	 */
	private PreprocessedTechnicalInformation processTechnicalInfo(ObjectValidationResult validationResult)
	{
		PreprocessedTechnicalInformation technical = new PreprocessedTechnicalInformation();

		List<PolicyReference> processedPolicies = processPolicies(validationResult.getPolicies());
		technical.setPolicies(processedPolicies);

		technical.setTrustedLists(this.trustedLists);

		// HashMap.values() is a view backed by the map, not a snapshot.
		technical.setAlgorithmCatalogs(algorithmCatalogs.values());

		technical.setLotls(this.lotls);

		// The version is looked up by this component key; a null version is shown as "Untagged
		// Version".
		ComponentInfo ci = new ComponentInfo("csl_inspect_html.version");
		validatorInfo.setCslVersion(ci.getComponentVersion() != null ? ci.getComponentVersion() : "Untagged Version");
		technical.setValidatorInfo(validatorInfo);

		return technical;
	}

	/**
	 * A null map gives null, not an empty list. Every entry gets a fresh "policy" UID, even when
	 * its policy value is null; such an entry then carries only its UID and number.
	 */
	private List<PolicyReference> processPolicies(Map<Integer, ? extends EvaluatedValidatePolicy> policies)
	{
		if (policies == null)
		{
			return null;
		}

		List<PolicyReference> result = new ArrayList<>();

		for (Map.Entry<Integer, ? extends EvaluatedValidatePolicy> entry : policies.entrySet())
		{
			Integer id = entry.getKey();
			EvaluatedValidatePolicy policy = entry.getValue();

			PolicyReference ref = new PolicyReference();
			ref.setUid(createUniqueID("policy"));
			ref.setNr(id);

			if (policy != null)
			{
				// Only the evaluated policy is null-checked here; its nested policy object is
				// dereferenced directly, while its information may be null and then only the
				// author and version are skipped.
				PolicyInformation policyInformation = policy.getPolicy()
															.getPolicyInformation();
				ref.setPolicyName(VelocityHelper.getPolicyName(rb, policyInformation));
				ref.setPolicy(policy);

				if (policyInformation != null)
				{
					ref.setAuthor(policyInformation.getAuthor());
					ref.setVersion(policyInformation.getVersion());
				}
			}

			result.add(ref);

			// Registering each reference here lets later conversion resolve a signature's policy
			// number to this same object. Map keys are unique, so each number appears once.
			this.policies.put(id, ref);
		}

		// The comparator subtracts numbers, giving ascending order; for example, policies 3, 1, 2
		// come out as 1, 2, 3.
		Collections.sort(result, (x, y) -> x.getNr() - y.getNr());

		return result;
	}

	/**
	 * Flattens signatures depth-first: own signatures first, then each included file recursively,
	 * then each contained object recursively. For example, an object with signature A that
	 * includes a file with B and contains an object with C yields [A, B, C]. An empty total
	 * becomes null, so the report holds null rather than an empty list when no signature exists
	 * anywhere.
	 */
	private List<PreprocessedSignatureResult> process(ObjectValidationResult validationResult,
													  PreprocessedValidationReport report)
	{
		List<PreprocessedSignatureResult> result = new ArrayList<>();

		List<PreprocessedSignatureResult> signatures = processSignatures(validationResult);

		// processSignatures returns null only when the object has no signature list, and an empty
		// list otherwise; both add nothing.
		if (signatures != null)
		{
			result.addAll(signatures);
		}

		// first, let includes come
		List<? extends ObjectValidationResult> includedFileValidationResults = validationResult.getIncludedFileValidationResults();

		if (includedFileValidationResults != null)
		{
			for (ObjectValidationResult res : includedFileValidationResults)
			{
				signatures = process(res, report);

				if (signatures != null)
				{
					result.addAll(signatures);
				}
			}
		}

		// second, let included data objects follow
		if (validationResult instanceof ContainerValidationResult)
		{
			ContainerValidationResult ctr = (ContainerValidationResult)validationResult;
			List<? extends ObjectValidationResult> resultsForContainedObjects = ctr.getResultsForContainedObjects();
			if (resultsForContainedObjects != null)
			{
				for (ObjectValidationResult res : resultsForContainedObjects)
				{
					signatures = process(res, report);

					if (signatures != null)
					{
						result.addAll(signatures);
					}
				}
			}
		}

		if (result.isEmpty())
		{
			return null;
		}

		return result;
	}

	/**
	 * Converts each signature of one object by its runtime type. The result is null for a null
	 * list but an empty list for an empty one; process then decides on emptiness over the whole
	 * subtree.
	 */
	private List<PreprocessedSignatureResult> processSignatures(ObjectValidationResult validationResult)
	{
		List<? extends SignatureValidationResult> signatureValidationResults = validationResult.getSignatureValidationResults();

		if (signatureValidationResults == null)
		{
			return null;
		}

		List<PreprocessedSignatureResult> signatureReports = new ArrayList<>();

		for (SignatureValidationResult sig : signatureValidationResults)
		{
			PreprocessedSignatureResult signatureResult = null;
			// Certificate results are tested first and timestamp results second; everything else
			// takes the generic path, so a type matching both earlier tests is handled as a
			// certificate.
			if (sig instanceof PublicKeyCertificateValidationResult)
			{
				signatureResult = processX509AsSignature((PublicKeyCertificateValidationResult)sig);
			}
			else if (sig instanceof TimestampValidationResult)
			{
				signatureResult = processStandaloneTimestamp((TimestampValidationResult)sig);
			}
			else
			{
				signatureResult = processSignature(sig);
			}

			// The object name and type come from the object the signature sits on, so signatures
			// of nested files carry the nested file's name rather than the top object's.
			signatureResult.setContentNames(sig.getContentNames());
			signatureResult.setDocumentObjectName(validationResult.getObjectName());
			signatureResult.setDocumentObjectTypeID(validationResult.getObjectTypeID());
			// Any UID set during conversion is replaced here with a "signatureResult" one.
			signatureResult.setUid(createUniqueID("signatureResult"));
			signatureResult.setValidationStartTime(sig.getValidationStartTime());

			signatureReports.add(signatureResult);

			// Counter signatures are collected depth-first and appended right after their parent.
			// For example, parent P with counters C1 (which has its own counter C1a) and C2 gives
			// P, C1, C1a, C2.
			if (sig instanceof AdESSignatureValidationResult)
			{
				// counter signatures are listed directly after their parent
				// signature
				List<PreprocessedSignatureResult> counterSignatureResults = new ArrayList<>();
				processAdesCounterSignatures((AdESSignatureValidationResult)sig, signatureResult,
											 counterSignatureResults);
				signatureReports.addAll(counterSignatureResults);

			}
		}

		return signatureReports;
	}

	/**
	 * Recurses through nested counter signatures, appending each to the shared list before its own
	 * counters. Each entry points to its direct parent and takes the object name and type from
	 * that parent, which ultimately come from the top signature. Every counter signature goes
	 * through processSignature, whatever its runtime type.
	 */
	private void processAdesCounterSignatures(AdESSignatureValidationResult adesParentSig,
											  PreprocessedSignatureResult adesSignatureResult,
											  List<PreprocessedSignatureResult> counterSignatureList)
	{
		List<? extends SignatureValidationResult> counterSignatureValidationResults = adesParentSig.getCounterSignatureValidationResults();

		for (SignatureValidationResult sig : counterSignatureValidationResults)
		{
			PreprocessedSignatureResult signatureResult = processSignature(sig);
			signatureResult.setParentResult(adesSignatureResult);

			signatureResult.setContentNames(sig.getContentNames());
			signatureResult.setDocumentObjectName(adesSignatureResult.getDocumentObjectName());
			signatureResult.setDocumentObjectTypeID(adesSignatureResult.getDocumentObjectTypeID());
			signatureResult.setUid(createUniqueID("counterSignatureResult"));

			counterSignatureList.add(signatureResult);

			if (sig instanceof AdESSignatureValidationResult)
			{
				processAdesCounterSignatures((AdESSignatureValidationResult)sig, signatureResult,
											 counterSignatureList);
			}
		}
	}

	/**
	 * Treats a certificate validation result as a signature: the certificate itself is the signer
	 * and its issuer result is the issuer. createSignatureLevel gets the result as both the signed
	 * object and its own signing certificate, so quality data describes this certificate. Because
	 * sig has the static type PublicKeyCertificateValidationResult, the more specific
	 * createSignatureValidationResult overload is chosen, and the chain starts at this certificate
	 * rather than at its issuer.
	 */
	private PreprocessedSignatureResult processX509AsSignature(PublicKeyCertificateValidationResult sig)
	{
		PreprocessedSignatureResult result = new PreprocessedSignatureResult();
		X509CertificateImpl cert = sig.getCert();

		CertInfo signerInfo = getCertInfo(sig, cert);
		result.setSignerInfo(signerInfo);

		PublicKeyCertificateValidationResult issuerCertificateValidationResult = sig.getSigningCertificateValidationResult();
		if (issuerCertificateValidationResult != null)
		{
			CertInfo issuerInfo = getCertInfo(issuerCertificateValidationResult,
											  issuerCertificateValidationResult.getCert());
			result.setIssuerInfo(issuerInfo);
		}

		List<? extends AttributeCertificateValidationResult> attributeCertificateValidationResults = sig.getAttributeCertificateValidationResults();

		if (attributeCertificateValidationResults != null && !attributeCertificateValidationResults.isEmpty())
		{
			List<CertInfo> attributeCertInfos = new ArrayList<>();
			for (AttributeCertificateValidationResult attrValResult : attributeCertificateValidationResults)
			{
				// Only display details of each attribute certificate are kept here; their full
				// validation lists are built later by processAttributeCertificates.
				CertInfo ci = this.getCertInfo(attrValResult.getCert());
				attributeCertInfos.add(ci);
			}
			result.setAttributeCertificateInfos(attributeCertInfos);
		}

		// Null when the number was not registered by processPolicies.
		PolicyReference policyRef = policies.get(sig.getPolicyReference());
		result.setPolicyReference(policyRef);

		if (sig instanceof AdESSignatureValidationResult)
		{
			AdESSignatureValidationResult ades = (AdESSignatureValidationResult)sig;
			SignatureAttributesType signatureAttributes = ades.getSignatureAttributes();
			// Attributes are picked by element name and type. findAllByNameAndType is used for
			// commitment type indications, which may occur more than once, while the others take a
			// single match.
			List<JAXBElement<? extends AttributeBaseType>> attrList = signatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat();
			SignReasonType signReason = SignatureAttributesUtils.findByNameAndType("signReason",
																				   SignReasonType.class, attrList);
			List<CommitmentTypeIndicationType> commitments = SignatureAttributesUtils.findAllByNameAndType("commitmentTypeIndication",
																										   CommitmentTypeIndicationType.class,
																										   attrList);
			SignerLocationType signerLocation = SignatureAttributesUtils.findByNameAndType("signerLocation",
																						   SignerLocationType.class,
																						   attrList);
			SigPolicyIdentifierType policyIdentifier = SignatureAttributesUtils.findByNameAndType("signaturePolicyIdentifier",
																								  SigPolicyIdentifierType.class,
																								  attrList);

			result.setSignReason(signReason);
			result.setCommitments(commitments);
			result.setSignerLocation(signerLocation);
			result.setSignaturePolicyIdentifier(policyIdentifier);

		}

		List<PreprocessedTimestampResult> timestampsResults = processTimestamps(sig.getSignatureTimestampResults());
		result.setSignatureTimestamps(timestampsResults);

		List<PreprocessedTimestampResult> contentTimestampResults = processTimestamps(sig.getSignedDataTimestampResults());
		result.setSignedDataTimestamps(contentTimestampResults);

		result.setClaimedSigningTime(sig.getClaimedSigningTime());

		result.setBestSignatureTime(sig.getBestSignatureTime());
		result.setBestSignatureTimeType(sig.getBestSignatureTimeType());

		PreprocessedQualityInformation sigLevel = createSignatureLevel(sig, sig);
		result.setQualityInformation(sigLevel);

		PreprocessedSignatureValidationResult sigValResult = createSignatureValidationResult(sig);
		result.setSignatureValidationResult(sigValResult);

		return result;
	}

	/**
	 * Generic conversion for signatures, counter signatures and evidence record results.
	 * transferBaseResults must run first: it registers the algorithm catalog that
	 * createSignatureValidationResult later looks up through transferBaseValidations. AdES results
	 * add their attributes, evidence records and LTA chain; ERS results add their evidence
	 * records; CAdES results add their signature type.
	 */
	private PreprocessedSignatureResult processSignature(SignatureValidationResult sig)
	{
		PreprocessedSignatureResult result = new PreprocessedSignatureResult();

		transferBaseResults(sig, result);

		List<? extends AttributeCertificateValidationResult> attributeCertificateValidationResults = sig.getAttributeCertificateValidationResults();

		if (attributeCertificateValidationResults != null && !attributeCertificateValidationResults.isEmpty())
		{
			List<CertInfo> attributeCertInfos = new ArrayList<>();
			for (AttributeCertificateValidationResult attrValResult : attributeCertificateValidationResults)
			{
				CertInfo ci = this.getCertInfo(attrValResult.getCert());
				attributeCertInfos.add(ci);
			}
			result.setAttributeCertificateInfos(attributeCertInfos);
		}

		if (sig instanceof AdESSignatureValidationResult)
		{
			AdESSignatureValidationResult ades = (AdESSignatureValidationResult)sig;
			SignatureAttributesType signatureAttributes = ades.getSignatureAttributes();
			// Attributes are optional on this path; a null attribute container leaves the four
			// fields unset.
			if (signatureAttributes != null)
			{
				List<JAXBElement<? extends AttributeBaseType>> attrList = signatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat();
				SignReasonType signReason = SignatureAttributesUtils.findByNameAndType("signReason",
																					   SignReasonType.class, attrList);
				List<CommitmentTypeIndicationType> commitments = SignatureAttributesUtils.findAllByNameAndType("commitmentTypeIndication",
																											   CommitmentTypeIndicationType.class,
																											   attrList);
				SignerLocationType signerLocation = SignatureAttributesUtils.findByNameAndType("signerLocation",
																							   SignerLocationType.class,
																							   attrList);
				SigPolicyIdentifierType policyIdentifier = SignatureAttributesUtils.findByNameAndType("signaturePolicyIdentifier",
																									  SigPolicyIdentifierType.class,
																									  attrList);

				result.setSignReason(signReason);
				result.setCommitments(commitments);
				result.setSignerLocation(signerLocation);
				result.setSignaturePolicyIdentifier(policyIdentifier);
			}

			List<PreprocessedEvidenceRecordValidationResult> evidenceRecordValidationResult = processEvidenceRecords(((AdESSignatureValidationResult)sig).getEvidenceRecordValidationResults());
			result.setEvidenceRecordValidationResults(evidenceRecordValidationResult);

			PreprocessedTimestampChainResult archiveTimestampValidationResult = processArchiveTimestampResults(((AdESSignatureValidationResult)sig).getArchiveTimestampValidationResults());
			result.setArchiveTimestampValidationResult(archiveTimestampValidationResult);

		}

		// If a result is both AdES and ERS, the list set here replaces the one set in the AdES
		// branch.
		if (sig instanceof ERSValidationResult)
		{
			List<PreprocessedEvidenceRecordValidationResult> evidenceRecordValidationResult = processEvidenceRecords(((ERSValidationResult)sig).getEvidenceRecordValidationResults());
			result.setEvidenceRecordValidationResults(evidenceRecordValidationResult);
		}

		if (sig instanceof CAdESSignatureValidationResult)
		{
			CAdESSignatureValidationResult cades = (CAdESSignatureValidationResult)sig;
			result.setSignatureType(cades.getSignatureType());
		}

		List<PreprocessedTimestampResult> timestampsResults = processTimestamps(sig.getSignatureTimestampResults());
		result.setSignatureTimestamps(timestampsResults);

		List<PreprocessedTimestampResult> contentTimestampResults = processTimestamps(sig.getSignedDataTimestampResults());
		result.setSignedDataTimestamps(contentTimestampResults);

		result.setClaimedSigningTime(sig.getClaimedSigningTime());
		result.setBestSignatureTime(sig.getBestSignatureTime());
		result.setBestSignatureTimeType(sig.getBestSignatureTimeType());

		// Here the static type is SignatureValidationResult, so the overload that starts the
		// certificate chain at the signing certificate is chosen.
		PreprocessedSignatureValidationResult sigValResult = createSignatureValidationResult(sig);
		result.setSignatureValidationResult(sigValResult);

		return result;
	}

	/**
	 * Shapes a standalone timestamp like a signature so the same report structure can show it. The
	 * generation time serves as the claimed signing time. The timestamp report is built the same
	 * way as in processTimestamp, with its own "timestamp_result" UID and integrity result.
	 */
	private PreprocessedSignatureResult processStandaloneTimestamp(TimestampValidationResult tvr)
	{
		// lets transform it to a signature result
		// i can reuse most of the structure using this hack
		PreprocessedSignatureResult result = new PreprocessedSignatureResult();
		transferBaseResults(tvr, result);

		// timestamp quality instead of certificate quality
		PreprocessedQualityInformation qualityInformation = result.getQualityInformation();
		// Nothing is added when the quality information is null.
		// createSignatureLevel returns null when there is no signing certificate result.
		addTstQualityAndMsg(qualityInformation, tvr);

		result.setUid(createUniqueID("timestamp"));

		result.setClaimedSigningTime(tvr.getGenerationTime());

		result.setBestSignatureTime(tvr.getBestSignatureTime());
		result.setBestSignatureTimeType(tvr.getBestSignatureTimeType());

		// create a TSVR manually
		PreprocessedTimestampValidationReport timestampReport = new PreprocessedTimestampValidationReport();
		timestampReport.setGenerationTime(tvr.getGenerationTime());
		timestampReport.setUid(createUniqueID("timestamp_result"));
		timestampReport.setOverallResult(tvr.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		PreprocessedSignatureIntegrityResult integrityResult = processIntegrityResult(tvr);
		timestampReport.setIntegrityResult(integrityResult);

		timestampReport.setEuQcStatement(tvr.isEuQcStatement());

		// Null when the timestamp has no signing certificate result.
		PreprocessedCertificateList processCertificates = processCertificates(tvr.getSigningCertificateValidationResult());
		timestampReport.setSigningCertificateResult(processCertificates);

		result.setSignatureValidationResult(timestampReport);

		return result;
	}

	/**
	 * Shared by signatures and timestamps. Signer info is always set, even without a signing
	 * certificate; it then has a null common name and no details. The issuer is the signing
	 * certificate's own issuer result. For timestamps, the quality key is replaced by a
	 * TimestampQuality key.
	 */
	private void transferBaseResults(SignatureValidationResult sig,
									 BaseResult<?> result)
	{
		X509CertificateImpl cert = null;
		PublicKeyCertificateValidationResult signingCertificateValidationResult = sig.getSigningCertificateValidationResult();
		if (signingCertificateValidationResult != null)
		{
			cert = signingCertificateValidationResult.getCert();
		}

		CertInfo signerInfo = getCertInfo(signingCertificateValidationResult, cert);
		result.setSignerInfo(signerInfo);

		if (signingCertificateValidationResult != null)
		{
			PublicKeyCertificateValidationResult issuerCertificateValidationResult = signingCertificateValidationResult.getSigningCertificateValidationResult();

			if (issuerCertificateValidationResult != null)
			{
				CertInfo issuerInfo = getCertInfo(issuerCertificateValidationResult,
												  issuerCertificateValidationResult.getCert());
				result.setIssuerInfo(issuerInfo);
			}
		}

		PolicyReference policyRef = policies.get(sig.getPolicyReference());
		result.setPolicyReference(policyRef);

		PreprocessedQualityInformation sigLevel = createSignatureLevel(sig, signingCertificateValidationResult);
		result.setQualityInformation(sigLevel);

		if (sig instanceof TimestampValidationResult)
		{
			TimestampValidationResult tvr = (TimestampValidationResult)sig;

			// timestamps report their own quality
			PreprocessedQualityInformation qualityInformation = result.getQualityInformation();

			TimestampQuality timestampQuality = tvr.getTimestampQuality();

			if (qualityInformation != null && timestampQuality != null)
			{
				// The key is the enum's canonical class name, a dot and the constant's name, so it
				// addresses a resource key per quality constant.
				qualityInformation.setQualifiedCertificateTypePropertyKey(TimestampQuality.class.getCanonicalName()
																		  + "." + timestampQuality.name());
			}
		}

		// Registered here so that later lookups in transferBaseValidations, reached through
		// createSignatureValidationResult, find this catalog's wrapper.
		addAlgorithmCatalog(sig.getAlgorithmCatalogInformation());
	}

	/**
	 * Builds the parts common to both overloads: overall result, UID, integrity result and
	 * attribute certificate lists.
	 */
	private PreprocessedSignatureValidationResult createSignatureValidationResultBase(SignatureValidationResult sig)
	{
		PreprocessedSignatureValidationResult result = new PreprocessedSignatureValidationResult();
		result.setOverallResult(sig.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		result.setUid(createUniqueID("sigResult"));

		PreprocessedSignatureIntegrityResult integrityResult = processIntegrityResult(sig);
		result.setIntegrityResult(integrityResult);

		PreprocessedAttributeCertificateResultList attributeCertificates = processAttributeCertificates(sig);
		result.setAttributeCertificates(attributeCertificates);

		// Set only after processIntegrityResult has created the integrity object, because these
		// values are stored on it.
		integrityResult.setContentNames(sig.getContentNames());
		integrityResult.setSignatureClass(sig.getSignatureClass());

		// Matches on the exact simple class name. A subclass with another name, or any unlisted
		// type, leaves the format key unset.
		switch (sig.getClass()
				   .getSimpleName())
		{
			case "CAdESSignatureValidationResult":
				integrityResult.setSignatureFormatKey("CAdES");
				break;
			case "PAdESDocumentValidationResult":
			case "PAdESRevisionValidationResult":
				integrityResult.setSignatureFormatKey("PAdES");
				break;
			case "XAdESSignatureValidationResult":
				integrityResult.setSignatureFormatKey("XAdES");
				break;
			case "JAdESSignatureValidationResult":
				integrityResult.setSignatureFormatKey("JAdES");
				break;
		}

		return result;
	}

	/**
	 * Chain starts at the signing certificate of sig; processCertificates returns null when there
	 * is none.
	 */
	private PreprocessedSignatureValidationResult createSignatureValidationResult(SignatureValidationResult sig)
	{
		PreprocessedSignatureValidationResult result = createSignatureValidationResultBase(sig);

		PreprocessedCertificateList processCertificates = processCertificates(sig.getSigningCertificateValidationResult());
		result.setSigningCertificateResult(processCertificates);

		return result;
	}

	/**
	 * Chain starts at sig itself, so the certificate shown as the signer heads the list.
	 */
	private PreprocessedSignatureValidationResult createSignatureValidationResult(PublicKeyCertificateValidationResult sig)
	{
		PreprocessedSignatureValidationResult result = createSignatureValidationResultBase(sig);

		PreprocessedCertificateList processCertificates = processCertificates(sig);
		result.setSigningCertificateResult(processCertificates);

		return result;
	}

	/**
	 * Returns null when there are no attribute certificates. Otherwise the holder's subject name,
	 * issuer name and serial number come from the signature's signing certificate and are passed
	 * to each attribute certificate's list. The overall result aggregates the results of all
	 * attribute certificates.
	 */
	private PreprocessedAttributeCertificateResultList processAttributeCertificates(SignatureValidationResult sig)
	{
		List<? extends AttributeCertificateValidationResult> attributeCertificateValidationResults = sig.getAttributeCertificateValidationResults();

		if (attributeCertificateValidationResults != null && !attributeCertificateValidationResults.isEmpty())
		{
			PublicKeyCertificateValidationResult signingCertificateValidationResult = sig.getSigningCertificateValidationResult();

			X509CertificateImpl cert = null;

			if (signingCertificateValidationResult != null)
			{
				cert = signingCertificateValidationResult.getCert();
			}

			String holderSubjectName = getSigner(signingCertificateValidationResult, cert);
			String holderIssuerName = getIssuer(signingCertificateValidationResult, cert);
			BigInteger holderSerial = null;

			if (cert != null)
			{
				// The serial number stays null without a signing certificate, while the names may
				// still come from the validation result.
				holderSerial = cert.getSerialNumber();
			}

			List<PreprocessedCertificateList> attribResults = new ArrayList<>();

			for (AttributeCertificateValidationResult attribResult : attributeCertificateValidationResults)
			{
				PreprocessedCertificateList certificateList = processCertificates(attribResult, holderSubjectName, holderIssuerName,
																	holderSerial);
				attribResults.add(certificateList);
			}

			PreprocessedAttributeCertificateResultList result = new PreprocessedAttributeCertificateResultList();

			result.setAttributeCertificateResults(attribResults);
			result.setOverallResult(SignalAggregateUtil.aggregate(attributeCertificateValidationResults,
																  NestedResultCumulationInstruction.INCLUDE_MAJOR));
			return result;
		}

		return null;
	}

	/**
	 * Builds one list with the attribute certificate first, followed by its issuer chain walking
	 * upward. Unlike the public key variant, it neither stores the raw results on the entries nor
	 * runs checkChildsAndOverrideIfApplicable, and it leaves validatorInfo untouched.
	 */
	private PreprocessedCertificateList processCertificates(AttributeCertificateValidationResult attribResult,
															String holderSubjectName,
															String holderIssuerName,
															BigInteger holderSerial)
	{
		PreprocessedCertificateList result = new PreprocessedCertificateList();

		result.setUid(createUniqueID("attributeCertList"));

		result.setOverallResult(attribResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		List<PreprocessedCertificateResult> certList = new ArrayList<>();

		PreprocessedCertificateResult attributeCertificate = processAttributeCertificate(attribResult,
																						 holderSubjectName,
																						 holderIssuerName, holderSerial);

		result.setAttributeCertHolderSubjName(holderSubjectName);
		// The serial number of the attribute certificate itself, taken from the converted entry;
		// the holder's serial sits on that entry.
		result.setAttributeCertSerialNumber(attributeCertificate.getSerialNumber());

		certList.add(attributeCertificate);

		PublicKeyCertificateValidationResult tmp = attribResult.getSigningCertificateValidationResult();

		while (tmp != null)
		{
			PreprocessedCertificateResult x509 = processPublicKeyCertificate(tmp);
			certList.add(x509);
			tmp = tmp.getSigningCertificateValidationResult();
		}

		result.setCertResults(certList);

		ValidityModelDeterminationResult validityModel = attribResult.getValidityModel();
		result.setValidityModel(validityModel);

		return result;
	}

	/**
	 * Process certificates from a certificate validation result until no next
	 * certificate validation result is found.
	 *
	 * @param signingCertificateValidationResult the starting certificate
	 *            validation result
	 * @return a {@link PreprocessedCertificateList} which bundles all
	 *         resp. {@link PreprocessedCertificateResult}'s
	 */
	private PreprocessedCertificateList processCertificates(PublicKeyCertificateValidationResult signingCertificateValidationResult)
	{
		if (signingCertificateValidationResult == null)
		{
			return null;
		}

		PreprocessedCertificateList result = new PreprocessedCertificateList();

		// Each chain gets its own "certList" UID, even for a chain of one certificate.
		result.setUid(createUniqueID("certList"));

		result.setOverallResult(signingCertificateValidationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		List<PreprocessedCertificateResult> certList = new ArrayList<>();

		// process certificates from a certificate validation result until no
		// next certificate validation result is found
		PublicKeyCertificateValidationResult tmp = signingCertificateValidationResult;

		while (tmp != null)
		{
			PreprocessedCertificateResult x509 = processPublicKeyCertificate(tmp);
			// checkChildsAndOverrideIfApplicable reads these raw results, so they must be stored
			// before it runs.
			x509.setCertificateValidationResult(tmp);
			certList.add(x509);
			tmp = tmp.getSigningCertificateValidationResult();
		}

		result.setCertResults(certList);
		// Runs after the list is complete, with the root last, as the override check expects.
		checkChildsAndOverrideIfApplicable(certList);

		ValidityModelDeterminationResult validityModel = signingCertificateValidationResult.getValidityModel();
		result.setValidityModel(validityModel);

		// Overwrites the shared validator info on every call, so the last chain processed in the
		// whole report decides the CVS URL and version.
		validatorInfo.setCvsURL(signingCertificateValidationResult.getCvsURL());
		validatorInfo.setCvsVersion(signingCertificateValidationResult.getCvsVersion());

		// Only the svp subtype carries forwarded CVS info. Forwarding info is set when present and
		// is never cleared by a later chain that has none.
		if (signingCertificateValidationResult instanceof de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult)
		{
			ForwardedCVSInfo forwardedCSVInfo = ((de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult)signingCertificateValidationResult).getForwardedCVSInfo();
			if (forwardedCSVInfo != null)
			{
				validatorInfo.setForwardingValidatorInfo(createPreprocessValidatorInfo(forwardedCSVInfo));
			}
		}

		return result;
	}

	/**
	 * Creates a new {@link PreprocessValidatorInfo} instance based on the given
	 * {@link ForwardedCVSInfo} instance.
	 *
	 * @param forwardedCSVInfo The source ForwardedCSVInfo instance.
	 *
	 * @return The PreprocessValidatorInfo instance for the given
	 *         ForwardedCSVInfo instance. Never {@code null}.
	 */
	@NonNull
	private static PreprocessValidatorInfo createPreprocessValidatorInfo(@NonNull final ForwardedCVSInfo forwardedCSVInfo)
	{
		final PreprocessValidatorInfo preprocessValidatorInfo = new PreprocessValidatorInfo();
		preprocessValidatorInfo.setCvsURL(forwardedCSVInfo.getUrl());
		preprocessValidatorInfo.setCvsVersion(forwardedCSVInfo.getVersion());

		return preprocessValidatorInfo;
	}

	/**
	 * If a parent certificate did not pass and its child carries exactly the
	 * same cumulated result, the child's failure is only inherited from the
	 * parent. The child is then shown as passed, unless its revocation value
	 * marks the parent as invalid.
	 *
	 * @param certList list with certificate results from bottom to end ( root
	 *            cert last )
	 */
	private void checkChildsAndOverrideIfApplicable(List<PreprocessedCertificateResult> certList)
	{
		// if stack contains only one, we are ok
		if (certList.size() > 1)
		{
			// get results in reverse order
			for (int i = certList.size() - 1; i > 0; i--)
			{
				// The parent sits at index i and its child at i - 1, walking from the root down.
				// For [leaf, CA, root], i = 2 checks CA against root, then i = 1 checks leaf
				// against CA. The parent's result is read from the converted entry, which the
				// previous step may already have set to TOTAL_PASSED. An overridden CA is
				// therefore no longer a failing parent when the leaf is checked.
				PreprocessedCertificateResult parent = certList.get(i);

				// compareTo on the enum follows declaration order, so a value greater than
				// TOTAL_PASSED is any major result declared after it.
				if (parent.getOverallResult()
														   .getMajor()
														   .compareTo(MajorTotalResult.TOTAL_PASSED) > 0)
				{
					PreprocessedCertificateResult child = certList.get(i - 1);

					// Compares the full cumulated results including validation messages, not the
					// INCLUDE_MAJOR results stored on the entries. A child with any extra message
					// keeps its failure.
					CumulatedValidationResult childOverallWithAll = child.getCertificateValidationResult()
																		 .getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);
					CumulatedValidationResult parentOverallWithAll = parent.getCertificateValidationResult()
																		   .getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);

					// to pass all aspects, must have same major / minor code
					// since revocation check is included or excluded based on
					// query
					// compare with equal
					if (childOverallWithAll.equals(parentOverallWithAll))
					{
						// Reads the parent's certificate, so each entry in a chain is expected to
						// carry one; the search below compares only serial numbers.
						BigInteger serialNumber = parent.getCertificate()
														.getSerialNumber();
						PreProcessedRevocationValueResult revocationValueResult = child.getRevocationValueResult();
						// check that the revocation value of the child does not
						// contain this parent as invalid
						if (revocationValueResult == null || (revocationValueResult.getRevocationValueValidationResult() == null)
							|| !containsCertAsInvalidIn(serialNumber,
														revocationValueResult.getRevocationValueValidationResult()))
						{
							// the failure is only inherited from the parent
							child.setOverallResult(new CumulatedValidationResultImpl(MajorTotalResult.TOTAL_PASSED, (MinorResult)null));
						}

					}

				}
			}
		}

	}

	/**
	 * Recursively search the given revocationValueValidationResult for a
	 * {@link PublicKeyCertificateValidationResult} with the given serial number
	 * which is NOT {@link MajorTotalResult#TOTAL_PASSED }.
	 *
	 * @param serialNumber to match against
	 * @param revocationValueValidationResult to search in
	 *
	 * @return true when the search yielded a match
	 */
	private boolean containsCertAsInvalidIn(BigInteger serialNumber,
											RevocationValueValidationResult revocationValueValidationResult)
	{
		if (revocationValueValidationResult == null)
		{
			return false;
		}

		// Search order: the certificate that signed the revocation value, then its own revocation
		// value recursively, then its issuer, then the issuer's revocation value recursively. A
		// hit needs both an equal serial number and a major result worse than TOTAL_PASSED. If
		// none of these steps hits, the result is false.
		PublicKeyCertificateValidationResult signingCertificateValidationResult = revocationValueValidationResult.getSigningCertificateValidationResult();

		if (signingCertificateValidationResult == null)
		{
			return false;
		}

		// check subject serial
		if (signingCertificateValidationResult.getCert()
											  .getSerialNumber()
											  .equals(serialNumber)

			&& signingCertificateValidationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES)
												 .getMajor()
												 .compareTo(MajorTotalResult.TOTAL_PASSED) > 0)
		{
			return true;
		}

		// check the revocation value of the signing certificate
		boolean result = containsCertAsInvalidIn(serialNumber,
												 signingCertificateValidationResult.getRevocationValueValidationResult());

		if (result)
		{
			return result;
		}

		// or check the issuer of the signing certificate
		PublicKeyCertificateValidationResult parent = signingCertificateValidationResult.getSigningCertificateValidationResult();

		// The issuer's own issuer is not compared directly; it is reached only through the
		// revocation values searched recursively.
		if (parent != null)
		{
			if (parent.getCert()
					  .getSerialNumber()
					  .equals(serialNumber)

				&& parent.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES)
						 .getMajor()
						 .compareTo(MajorTotalResult.TOTAL_PASSED) > 0)
			{
				return true;
			}

			// check chains revocation trust check
			return containsCertAsInvalidIn(serialNumber, parent.getRevocationValueValidationResult());
		}

		return false;
	}

	/**
	 * Common conversion for public key and attribute certificates: overall result, issuer country,
	 * reliability, base validations, validity and revocation data. It also registers the
	 * certificate's algorithm catalog.
	 */
	private PreprocessedCertificateResult processCertificate(CertificateValidationResult certResult)
	{
		PreprocessedCertificateResult result = new PreprocessedCertificateResult();

		result.setUid(createUniqueID("certResult"));

		result.setOverallResult(certResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		Principal issuerInfos = certResult.getIssuerInfos();

		if (issuerInfos != null)
		{
			result.setCountry(issuerInfos.getCountry());
		}

		result.setTrustCenterReliability(certResult.getTrustCenterReliability());

		transferBaseValidations(result, certResult);

		result.setBestSignatureTimeType(certResult.getBestSignatureTimeType());

		result.setValidityCheck(certResult.getValidityCheck());

		ValidationResult revocationStatusCheck = certResult.getRevocationStatusCheck();

		RevocationValueValidationResult revocationValueValidationResult = certResult.getRevocationValueValidationResult();
		// The shown revocation status also reflects freshness: the status check is aggregated with
		// the revocation value's freshness check.
		if (revocationValueValidationResult != null)
		{
			// adjust revocation status check
			revocationStatusCheck = SignalAggregateUtil.aggregate(revocationStatusCheck,
																  revocationValueValidationResult.getFreshnessCheckResult());
		}

		result.setRevocationStatusCheck(revocationStatusCheck);
		result.setRevocationDate(certResult.getRevocationDate());
		result.setRevocationReason(certResult.getRevocationReason());

		if (revocationValueValidationResult != null)
		{
			PreProcessedRevocationValueResult revocationValueResult = processRevocationValue(revocationValueValidationResult);
			result.setRevocationValueResult(revocationValueResult);

			// OCSP takes precedence when both an OCSP response and a CRL are present; with
			// neither, the type stays unset while the other revocation fields are still copied.
			if (revocationValueValidationResult.getOcsp() != null)
			{
				result.setRevocationValueType(RevocationValueType.OCSP);
			}

			else if (revocationValueValidationResult.getCrl() != null)
			{
				result.setRevocationValueType(RevocationValueType.CRL);
			}

			result.setRevocationInformationSource(revocationValueValidationResult.getInformationSource());
			result.setRevocationThisUpdate(revocationValueValidationResult.getThisUpdate());
			result.setRevocationNextUpdate(revocationValueValidationResult.getNextUpdate());
			result.setRevocationValueURL(revocationValueValidationResult.getUrl());
		}

		// Registration happens after transferBaseValidations has already looked up the wrapper;
		// processPublicKeyCertificate sets it again below, once the catalog is registered.
		addAlgorithmCatalog(certResult.getAlgorithmCatalogInformation());

		result.setRevocationTrustCheckResult(certResult.getRevocationTrustCheckResult());

		return result;
	}

	/**
	 * Adds the public key specifics: names, trust anchor flag, certificate, serial number,
	 * details, trust list links and information source.
	 */
	private PreprocessedCertificateResult processPublicKeyCertificate(PublicKeyCertificateValidationResult certResult)
	{
		PreprocessedCertificateResult result = processCertificate(certResult);

		X509CertificateImpl cert = certResult.getCert();

		result.setCommonName(getSigner(certResult, cert));

		result.setTrustedAnchor(certResult.isTrustedAnchor());
		result.setIssuerCommonName(getIssuer(certResult, cert));
		result.setCertificate(cert);
		result.setCertificateDownloadURL(certResult.getDownloadUrl());

		if (cert != null)
		{
			result.setSerialNumber(cert.getSerialNumber());
		}

		CertInfo certInfo = getCertInfo(certResult, cert);

		result.setCertificateDetails(certInfo);

		TLInfo tslInfo = certResult.getTSLInfo();

		// When a trust list is reported for this certificate it is registered and linked.
		// Otherwise every checked trust list is registered without a link, so it still shows among
		// the report's trust lists.
		if (tslInfo != null)
		{
			TLInfo tslExtensionInfo = certResult.getTslExtensionInfo();
			PreprocessedTLInfo info = addTSLInfo(tslInfo, tslExtensionInfo, certResult.getTlValidityCheck());
			result.setTSLInfo(info);
		}
		else
		{
			// no TSL reported for the signer: register all checked TSLs which
			// are not already in the list
			addCheckedTlInfos(certResult);
		}

		TLInfo lotlInfo = certResult.getLotlInfo();

		if (lotlInfo != null)
		{
			result.setLotlInfo(addLotlInfo(lotlInfo));
		}

		result.setInformationSource(certResult.getInformationSource());

		// This lookup now finds the catalog that processCertificate registered for this
		// certificate.
		result.setAlgorithmCatalogWrapper(algorithmCatalogs.get(certResult.getAlgorithmCatalogInformation()));

		return result;
	}

	/**
	 * Pairs trust lists with extension infos by index. A shorter extension list leaves the rest
	 * with null; for example, three lists and two extensions give the third list no extension. No
	 * validity check result is passed. Both lists are iterated directly, so they are expected to
	 * be non-null.
	 */
	private void addCheckedTlInfos(PublicKeyCertificateValidationResult certResult)
	{
		List<? extends TLInfo> checkedTslInfos = certResult.getCheckedTslInfos();
		List<? extends TLInfo> checkedTslExtensionInfos = certResult.getCheckedTslExtensionInfos();
		for (int i = 0; i < checkedTslInfos.size(); i++)
		{
			TLInfo tlInfo = checkedTslInfos.get(i);
			TLInfo tlExtInfo = null;
			if (i < checkedTslExtensionInfos.size())
			{
				tlExtInfo = checkedTslExtensionInfos.get(i);
			}
			addTSLInfo(tlInfo, tlExtInfo, null);
		}
	}

	/**
	 * The common name shown is the holder's subject name, not a name taken from the attribute
	 * certificate, while the issuer name comes from the attribute certificate itself. Details use
	 * the attribute certificate overload of getCertInfo, which trims the trailing empty attributes
	 * block.
	 */
	private PreprocessedCertificateResult processAttributeCertificate(AttributeCertificateValidationResult certResult,
																	  String holderSubjectName,
																	  String holderIssuerName, BigInteger holderSerial)
	{
		PreprocessedCertificateResult result = processCertificate(certResult);

		X509AttributeCertificateImpl cert = certResult.getCert();

		result.setCommonName(holderSubjectName);
		result.setHolderIssuerName(holderIssuerName);
		result.setIssuerCommonName(getIssuer(certResult, cert));
		result.setCertificate(cert);

		if (cert != null)
		{
			result.setSerialNumber(cert.getSerialNumber());
		}

		CertInfo certInfo = getCertInfo(cert);

		result.setCertificateDetails(certInfo);

		result.setHolderCommonName(holderSubjectName);
		result.setHolderSerialNumber(holderSerial);
		result.setBaseCertificateCheck(certResult.getBaseCertificateCheck());

		result.setAttributeCert(true);
		result.setInformationSource(certResult.getInformationSource());

		return result;

	}

	/**
	 * Converts one revocation value (OCSP or CRL) and keeps the raw result, which
	 * containsCertAsInvalidIn later searches. The signer chain goes through processCertificates,
	 * so it also updates validatorInfo and may reach further revocation values recursively. Only
	 * ONLINE values add their request duration to the running total.
	 */
	private PreProcessedRevocationValueResult processRevocationValue(RevocationValueValidationResult revocationValueValidationResult)
	{
		PreProcessedRevocationValueResult result = new PreProcessedRevocationValueResult();
		result.setRevocationValueValidationResult(revocationValueValidationResult);
		result.setUid(createUniqueID("revocation_value"));
		result.setOverallResult(revocationValueValidationResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		PreprocessedSignatureIntegrityResult integrityResult = processIntegrityResult(revocationValueValidationResult);
		result.setIntegrityResult(integrityResult);

		result.setBestSignatureTime(revocationValueValidationResult.getBestSignatureTime());
		result.setBestSignatureTimeType(revocationValueValidationResult.getBestSignatureTimeType());

		PreprocessedCertificateList processCertificates = processCertificates(revocationValueValidationResult.getSigningCertificateValidationResult());
		result.setSigningCertificateResult(processCertificates);

		// Enum constants compare by identity, so == is the correct test here.
		if (revocationValueValidationResult.getInformationSource() == InformationSource.ONLINE)
		{
			long requestDuration = revocationValueValidationResult.getRequestDuration();
			cumulatedRequestDuration += requestDuration;
		}

		// subject and issuer of the certificate which signed the revocation
		// value
		if (revocationValueValidationResult.getSigningCertificateValidationResult() != null)
		{
			CertInfo subjectInfo = getCertInfo(revocationValueValidationResult.getSigningCertificateValidationResult(),
											   revocationValueValidationResult.getSigningCertificateValidationResult()
																			  .getCert());
			result.setSubjectInfo(subjectInfo);

			if (revocationValueValidationResult.getSigningCertificateValidationResult()
											   .getSigningCertificateValidationResult() != null)
			{
				CertInfo issuerInfo = getCertInfo(revocationValueValidationResult.getSigningCertificateValidationResult()
																				 .getSigningCertificateValidationResult(),
												  revocationValueValidationResult.getSigningCertificateValidationResult()
																				 .getSigningCertificateValidationResult()
																				 .getCert());
				result.setIssuerInfo(issuerInfo);
			}
		}

		return result;
	}

	/**
	 * Returns the existing entry when an equal TLInfo is already registered. In that case the
	 * extension info and validity check passed now are ignored, so the first registration wins. A
	 * new entry is numbered size + 1 before it is added; the third distinct trust list therefore
	 * gets Nr 3. Lookup is a linear scan using TLInfo.equals.
	 */
	private PreprocessedTLInfo addTSLInfo(TLInfo tslInfo,
										  TLInfo tslExtensionInfo,
										  ValidationResult tlValidityCheckResult)
	{
		for (PreprocessedTLInfo t : this.trustedLists)
		{
			if (t.getTlInfo()
				 .equals(tslInfo))
			{
				return t;
			}

		}
		PreprocessedTLInfo info = new PreprocessedTLInfo();
		info.setTlInfo(tslInfo);
		info.setTlExtensionInfo(tslExtensionInfo);
		info.setUid(createUniqueID("tslInfo"));
		info.setNr(trustedLists.size() + 1);
		info.setTlValidityCheckResult(tlValidityCheckResult);

		this.trustedLists.add(info);

		return info;
	}

	/**
	 * Same first-registration-wins deduplication and 1-based numbering as addTSLInfo, with no
	 * extension or validity data.
	 */
	private PreprocessedTLInfo addLotlInfo(TLInfo tslInfo)
	{
		for (PreprocessedTLInfo t : this.lotls)
		{
			if (t.getTlInfo()
				 .equals(tslInfo))
			{
				return t;
			}

		}
		PreprocessedTLInfo info = new PreprocessedTLInfo();
		info.setTlInfo(tslInfo);
		info.setUid(createUniqueID("lotlInfo"));
		info.setNr(lotls.size() + 1);

		this.lotls.add(info);

		return info;
	}

	/**
	 * Copies the checks shared by certificates, integrity results and signatures. For timestamps,
	 * the math check is combined with the imprint check. Algorithm results marked NOT_VALIDATED
	 * are left unset so they are not shown. The catalog wrapper is looked up last and stays null
	 * if the catalog has not been registered yet.
	 */
	private void transferBaseValidations(BaseValidationResult result,
										 SignatureValidationResult sig)
	{
		ValidationResult sigMathCheck = null;

		if (sig instanceof TimestampValidationResult)
		{
			TimestampValidationResult tvr = (TimestampValidationResult)sig;

			sigMathCheck = SignalAggregateUtil.aggregate(sig.getSignatureMathCheck(),
														 tvr.getImprintCheck());
		}
		else
		{
			sigMathCheck = sig.getSignatureMathCheck();
		}

		result.setSignatureMathCheck(sigMathCheck);

		SignatureAlgorithm signatureAlgorithm = sig.getSignatureAlgorithm();

		if (signatureAlgorithm != null)
		{
			String signatureAlgorithmName = VelocityHelper.getExtendedDisplayName(signatureAlgorithm,
																				  sig.getSignatureAlgorithmParameters());
			result.setSignatureAlgorithmName(signatureAlgorithmName);
		}

		result.setSignatureAlgorithmExpirationDateVal(sig.getSignatureAlgorithmExpirationDateVal());
		result.setSignatureAlgorithmExpirationDateSign(sig.getSignatureAlgorithmExpirationDateSign());

		AlgorithmValidityResult signatureAlgorithmValidityAtBestPOE = sig.getSignatureAlgorithmValidityAtBestPOE();

		if (signatureAlgorithmValidityAtBestPOE != null)
		{
			ValidationResult signatureAlgorithmValidationResult = signatureAlgorithmValidityAtBestPOE.getSignatureAlgorithmValidationResult();

			// Each AlgorithmValidityResult present is expected to hold a non-null validation
			// result, since its major value is read directly.
			if (signatureAlgorithmValidationResult.getMajor() != MajorTotalResult.NOT_VALIDATED)
			{
				result.setSignatureAlgorithmValidationResultAtBestPOE(signatureAlgorithmValidationResult);

				// always set bestSignatureTime when presenting
				// SignatureAlgorithValidationResultAtBestPOE
				result.setBestSignatureTime(sig.getBestSignatureTime());

				result.setSignatureAlgorithmValidationResultAtBestPOEDateType(signatureAlgorithmValidityAtBestPOE.getValidationDateType());
				result.setSignatureAlgorithmValidationResultAtBestPOEDate(signatureAlgorithmValidityAtBestPOE.getValidationDate());

			}
		}

		AlgorithmValidityResult signatureAlgorithmValidityAtValidationDate = sig.getSignatureAlgorithmValidityAtValidationDate();

		if (signatureAlgorithmValidityAtValidationDate != null)
		{
			ValidationResult signatureAlgorithmValidationResult = signatureAlgorithmValidityAtValidationDate.getSignatureAlgorithmValidationResult();

			if (signatureAlgorithmValidationResult.getMajor() != MajorTotalResult.NOT_VALIDATED)
			{
				result.setSignatureAlgorithmValidationResultAtValidationDate(signatureAlgorithmValidationResult);
			}

			Date validationDate = signatureAlgorithmValidityAtValidationDate.getValidationDate();

			// The validation date is set only when present and of type EXISTENCE; otherwise it is
			// left unset.
			if (validationDate == null)
			{
				// do not display validation here
			}
			else if (signatureAlgorithmValidityAtValidationDate.getValidationDateType()
															   .equals(DateType.EXISTENCE))
			{
				result.setValidationDate(validationDate);
			}
		}

		AlgorithmValidityResult signatureAlgorithmValidityAtClaimedSigningTime = sig.getSignatureAlgorithmValidityAtClaimedSigningTime();

		if (signatureAlgorithmValidityAtClaimedSigningTime != null)
		{
			ValidationResult signatureAlgorithmValidationResult = signatureAlgorithmValidityAtClaimedSigningTime.getSignatureAlgorithmValidationResult();

			if (signatureAlgorithmValidationResult.getMajor() != MajorTotalResult.NOT_VALIDATED)
			{
				result.setSignatureAlgorithmValidationResultAtClaimedSigningTime(signatureAlgorithmValidationResult);
			}
		}

		result.setClaimedSigningTime(sig.getClaimedSigningTime());

		result.setAlgorithmCatalogWrapper(this.algorithmCatalogs.get(sig.getAlgorithmCatalogInformation()));
	}

	/**
	 * The integrity result starts from the base integrity result; timestamps add the imprint and
	 * format checks. The signing certificate usage check is added next. For ERS results, the value
	 * then becomes the aggregate of the math check and the digest algorithm name comparison,
	 * replacing what was aggregated before. transferBaseValidations then fills the same object
	 * with the algorithm details.
	 */
	private PreprocessedSignatureIntegrityResult processIntegrityResult(SignatureValidationResult sig)
	{
		PreprocessedSignatureIntegrityResult result = new PreprocessedSignatureIntegrityResult();

		result.setUid(createUniqueID("integrity_result"));

		CumulatedValidationResult integrityOverall = null;

		if (sig instanceof de.drariren.csl.validate.svp.TimestampValidationResult)
		{
			TimestampValidationResult tvr = (TimestampValidationResult)sig;

			integrityOverall = SignalAggregateUtil.aggregate(sig.getSignatureValidationIntegrityResult(),
															 tvr.getImprintCheck());
			integrityOverall = SignalAggregateUtil.aggregate(integrityOverall, tvr.getFormatCheckResult());
		}

		else
		{
			integrityOverall = sig.getSignatureValidationIntegrityResult();
		}

		integrityOverall = SignalAggregateUtil.aggregate(integrityOverall, sig.getSigningCertificateUsageCheck());

		if (sig instanceof ERSValidationResult)
		{

			integrityOverall = SignalAggregateUtil.aggregate(sig.getSignatureMathCheck(),
															 ((ERSValidationResult)sig).getDigestAlgoNameCompareCheck());
		}

		result.setOverallResult(integrityOverall);

		// Also sets the catalog wrapper on the integrity result, so registration must already have
		// happened for it to be found.
		transferBaseValidations(result, sig);

		if (sig instanceof ERSValidationResult)
		{
			result.setDigestAlgoNameCompareCheck(((ERSValidationResult)sig).getDigestAlgoNameCompareCheck());
		}

		result.setFormatCheckResult(sig.getFormatCheckResult());

		return result;
	}

	/**
	 * Prefix, underscore and the next counter value. With a fresh instance, the first call gives
	 * "policy_2" and a following call "signatureResult_3", because all prefixes share one counter.
	 */
	private String createUniqueID(String prefix)
	{
		return prefix + "_" + (++nextID);
	}

	/**
	 * Returns null without a signing certificate result, which also stops timestamp quality from
	 * being added later. Quality data comes from the signing certificate. The service status time
	 * depends on the signed object type: CRLs, OCSP responses and timestamps use their own claimed
	 * signing time, and everything else uses the certificate's.
	 */
	private PreprocessedQualityInformation createSignatureLevel(SignatureValidationResult sig,
																PublicKeyCertificateValidationResult signingCertificateValidationResult)
	{
		if (signingCertificateValidationResult == null)
		{
			return null;
		}

		PreprocessedQualityInformation level = new PreprocessedQualityInformation();

		String qualifiedCertificateTypePropertyKey = VelocityHelper.getQualifiedCertificateTypePropertyKey(signingCertificateValidationResult);

		level.setQualifiedCertificateTypePropertyKey(qualifiedCertificateTypePropertyKey);

		level.setCertificate(signingCertificateValidationResult.getCert());
		level.setQualityResult(signingCertificateValidationResult.getQualityResult());

		// based on input type, we have to pass different values to this
		// attribute: for ocsp / crl / timestamps their own signing time
		switch (sig.getSignedObjectType())
		{
			case CRL:
			case OCSP:
			case TIMESTAMP:
				{
					level.setServiceStatusDeterminationTime(sig.getClaimedSigningTime());
					break;
				}

			default:
				level.setServiceStatusDeterminationTime(signingCertificateValidationResult.getClaimedSigningTime());
		}

		TLInfo tslInfo = signingCertificateValidationResult.getTSLInfo();

		if (tslInfo != null)
		{
			TLInfo tslExtensionInfo = signingCertificateValidationResult.getTslExtensionInfo();
			// Registers the signing certificate's trust list, or reuses an equal entry already
			// registered.
			PreprocessedTLInfo tlI = addTSLInfo(tslInfo, tslExtensionInfo,
												signingCertificateValidationResult.getTlValidityCheck());
			level.setTSLInfo(tlI);
		}

		level.setQualityInformation(signingCertificateValidationResult.getQualityInformation());
		level.setQualityResult(signingCertificateValidationResult.getQualityResult());

		TSPInfo trustServiceProviderInformation = signingCertificateValidationResult.getTrustServiceProviderInformation();
		ServiceInfo serviceInfo = signingCertificateValidationResult.getServiceInfo();

		// Trust service provider and service info are taken from the signing certificate when
		// either is present.
		boolean tlInfosFound = trustServiceProviderInformation != null || serviceInfo != null;

		// try to get them from an issuing certificate.
		PublicKeyCertificateValidationResult tempResult = signingCertificateValidationResult;
		// The assignment inside the condition moves one issuer up per round. The loop stops at the
		// first certificate carrying either value; for example, a leaf without either and a CA
		// with provider info yield the CA's provider and service info, the latter possibly null.
		// If no certificate up to the root has either, both stay null.
		while (!tlInfosFound && (tempResult = tempResult.getSigningCertificateValidationResult()) != null)
		{
			trustServiceProviderInformation = tempResult.getTrustServiceProviderInformation();
			serviceInfo = tempResult.getServiceInfo();
			tlInfosFound = trustServiceProviderInformation != null || serviceInfo != null;
		}

		level.setIssuerTrustServiceProviderInformation(trustServiceProviderInformation);
		level.setIssuerServiceInfo(serviceInfo);

		return level;
	}

	/**
	 * Null or empty input yields null rather than an empty list, keeping the timestamp fields of a
	 * signature null when it has none.
	 */
	private List<PreprocessedTimestampResult> processTimestamps(List<? extends TimestampValidationResult> signatureTimestampResults)
	{
		if (signatureTimestampResults == null || signatureTimestampResults.isEmpty())
		{
			return null;
		}

		List<PreprocessedTimestampResult> result = new ArrayList<>();

		for (TimestampValidationResult tvr : signatureTimestampResults)
		{
			PreprocessedTimestampResult ptvr = processTimestamp(tvr);

			result.add(ptvr);

		}

		return result;
	}

	// similiar to standalone timestamp
	private PreprocessedTimestampResult processTimestamp(TimestampValidationResult tvr)
	{

		// lets transform it to a signature result
		// i can reuse most of the structure using this hack
		PreprocessedTimestampResult r = new PreprocessedTimestampResult();
		transferBaseResults(tvr, r);

		// timestamp quality instead of certificate quality
		PreprocessedQualityInformation qualityInformation = r.getQualityInformation();
		addTstQualityAndMsg(qualityInformation, tvr);

		r.setUid(createUniqueID("timestamp"));

		r.setGenerationTime(tvr.getGenerationTime());

		// create a TSVR manually
		PreprocessedTimestampValidationReport result = new PreprocessedTimestampValidationReport();
		result.setGenerationTime(tvr.getGenerationTime());
		result.setUid(createUniqueID("timestamp_result"));
		result.setOverallResult(tvr.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		PreprocessedSignatureIntegrityResult integrityResult = processIntegrityResult(tvr);
		result.setIntegrityResult(integrityResult);

		result.setEuQcStatement(tvr.isEuQcStatement());

		PreprocessedCertificateList processCertificates = processCertificates(tvr.getSigningCertificateValidationResult());
		result.setSigningCertificateResult(processCertificates);

		r.setSignatureValidationResult(result);
		return r;
	}

	/**
	 * Null or empty input yields null. With the multiply flag set, the same records are converted
	 * again and appended, each with a new ID; for example, records A and B on a fresh instance get
	 * IDs 1, 2, 3, 4.
	 */
	private List<PreprocessedEvidenceRecordValidationResult> processEvidenceRecords(List<? extends EvidenceRecordValidationResult> evidenceRecordValidationResult)
	{
		if (evidenceRecordValidationResult == null || evidenceRecordValidationResult.isEmpty())
		{
			return null;
		}

		List<PreprocessedEvidenceRecordValidationResult> result = new ArrayList<>();
		processEvidenceRecords(result, evidenceRecordValidationResult);
		if (multiplyLtaAndErsWhenPresent)
		{
			processEvidenceRecords(result, evidenceRecordValidationResult);
		}
		return result;
	}

	/**
	 * Each record takes the next shared ID, and the same number is passed down so its chains and
	 * timestamps are numbered under it.
	 */
	private void
			processEvidenceRecords(List<PreprocessedEvidenceRecordValidationResult> result,
								   List<? extends EvidenceRecordValidationResult> evidenceRecordValidationResult)
	{
		for (EvidenceRecordValidationResult ervr : evidenceRecordValidationResult)
		{
			nextTSID++;
			PreprocessedEvidenceRecordValidationResult pervr = processEvidenceRecord(nextTSID, ervr);
			pervr.setId(String.valueOf(nextTSID));
			result.add(pervr);
		}
	}

	/**
	 * Numbers the chains 1..n and, with the multiply flag, continues n+1..2n, because the second
	 * pass starts from the returned count. The list is reversed after both passes, so two chains
	 * of record 1 appear as 1.2, then 1.1.
	 */
	private PreprocessedEvidenceRecordValidationResult processEvidenceRecord(int erId,
																			 EvidenceRecordValidationResult ervr)
	{

		List<PreprocessedTimestampChainResult> tscrList = new ArrayList<>();
		PreprocessedEvidenceRecordValidationResult er = new PreprocessedEvidenceRecordValidationResult();
		er.setTimestampChainResultList(tscrList);

		er.setOverallResult(ervr.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));

		int id = 0;
		id = processEvidenceRecord(tscrList, erId, id, ervr);
		if (multiplyLtaAndErsWhenPresent)
		{
			processEvidenceRecord(tscrList, erId, id, ervr);
		}

		// reverse the list in order to have the timestamp-result from the
		// future first
		Collections.reverse(tscrList);

		return er;
	}

	/**
	 * Returns the last chain number used, so a second pass continues the numbering instead of
	 * repeating it.
	 */
	private int processEvidenceRecord(List<PreprocessedTimestampChainResult> tscrList,
									  int erId,
									  int id,
									  EvidenceRecordValidationResult ervr)
	{
		for (ERArchiveTimestampChainValidationResult erArchiveChainResult : ervr.getTimestampChainResponses())
		{
			id++;
			PreprocessedTimestampChainResult tscr = processERArchiveTimestampChainValidationResult(erId, id,
																								   erArchiveChainResult);
			tscrList.add(tscr);

		}

		return id;
	}

	/**
	 * The chain ID is "recordId.chainId". The overall result includes validation messages, unlike
	 * the INCLUDE_MAJOR results used for most other entries. Timestamp numbering inside the chain
	 * continues across passes in the same way as chain numbering, and the list is reversed at the
	 * end.
	 */
	private PreprocessedTimestampChainResult processERArchiveTimestampChainValidationResult(int erId,
																							int chId,
																							ERArchiveTimestampChainValidationResult erArchiveChainResult)
	{
		List<PreprocessedArchiveTimestampResult> erArchiveResultList = new ArrayList<>();
		PreprocessedERSBackedTimestampChainResult tsChainResult = new PreprocessedERSBackedTimestampChainResult();
		tsChainResult.setTimestampResultList(erArchiveResultList);
		tsChainResult.setOverallResult(erArchiveChainResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES));

		tsChainResult.setId(erId + "." + chId);

		int id = 0;
		id = processERArchiveTimestampChainValidationResult(tsChainResult, erArchiveResultList, id, erId, chId,
															erArchiveChainResult);

		if (multiplyLtaAndErsWhenPresent)
		{
			processERArchiveTimestampChainValidationResult(tsChainResult, erArchiveResultList, id, erId, chId,
														   erArchiveChainResult);
		}

		// reverse the results in order to have the newest timestamp from the
		// future first
		Collections.reverse(erArchiveResultList);
		return tsChainResult;
	}

	/**
	 * Each timestamp gets the ID "recordId.chainId.n"; for record 1, chain 2 and three timestamps,
	 * that is 1.2.1, 1.2.2, 1.2.3. The chain's validation time, catalog and digest data are
	 * overwritten per timestamp, so the last timestamp in iteration order (before reversal)
	 * decides them when it has a hash tree result.
	 */
	private int processERArchiveTimestampChainValidationResult(PreprocessedERSBackedTimestampChainResult tsChainResult,
															   List<PreprocessedArchiveTimestampResult> erArchiveResultList,
															   int id,
															   int erId,
															   int chId,
															   ERArchiveTimestampChainValidationResult erArchiveChainResult)
	{
		for (ERArchiveTimestampValidationResult erArchiveResult : erArchiveChainResult.getTimestampResponses())
		{
			id++;
			PreprocessedArchiveTimestampResult timestampResult = processArchiveTimestampResult(erArchiveResult);
			timestampResult.setId(erId + "." + chId + "." + id);

			erArchiveResultList.add(timestampResult);

			tsChainResult.setValidationTime(erArchiveResult.getValidationDate());

			ERHashTreeValidationResult hashTreeValidationResult = erArchiveResult.getHashTreeValidationResult();
			if (hashTreeValidationResult != null)
			{
				// Registered just before the lookup on the next line so that the wrapper is found.
				addAlgorithmCatalog(hashTreeValidationResult.getAlgorithmCatalogInformation());
				tsChainResult.setAlgorithmCatalogWrapper(algorithmCatalogs.get(hashTreeValidationResult.getAlgorithmCatalogInformation()));

				DigestAlgorithmValidityInformation daInfo = hashTreeValidationResult.getDigestAlgorithmValidationResult();

				if (daInfo != null)
				{
					tsChainResult.setDigestAlgorithmName(VelocityHelper.getDisplayName(daInfo.getDigestAlgorithm(),
																					   null));
					tsChainResult.setDigestAlgorithmExpirationDate(daInfo.getAlgorithmExpirationDate());
					tsChainResult.setDigestAlgorithmValidationResult(daInfo.getValidationResult());
				}
			}
		}
		return id;
	}

	/**
	 * Combines the converted timestamp token with the raw hash tree result, the validation date
	 * and the overall result of one evidence record archive timestamp.
	 */
	private PreprocessedArchiveTimestampResult processArchiveTimestampResult(ERArchiveTimestampValidationResult erArchiveResult)
	{
		PreprocessedArchiveTimestampResult timestampResult = new PreprocessedArchiveTimestampResult();

		timestampResult.setValidationTime(erArchiveResult.getValidationDate());
		timestampResult.setTimestampResult(processTimestamp(erArchiveResult.getTimestampTokenValidationResult()));
		timestampResult.setHashTreeValidationResult(erArchiveResult.getHashTreeValidationResult());
		timestampResult.setOverallResult(erArchiveResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR));
		return timestampResult;
	}

	/**
	 * Null or empty input yields null. The chain takes the next shared ID. Its overall result
	 * comes from the first pass only; with the multiply flag the second pass just appends entries.
	 */
	private PreprocessedTimestampChainResult
			processArchiveTimestampResults(List<ArchiveTimestampValidationResult> archiveTimestampResults)
	{

		if (archiveTimestampResults == null || archiveTimestampResults.isEmpty())
		{
			return null;
		}

		List<PreprocessedArchiveTimestampResult> tsArchiveResultList = new ArrayList<>();
		PreprocessedTimestampChainResult tsChainResult = new PreprocessedTimestampChainResult();

		CumulatedValidationResult overallResult = null;

		nextTSID++;
		tsChainResult.setId(String.valueOf(nextTSID));
		tsChainResult.setTimestampResultList(tsArchiveResultList);

		int id = 0;
		ProcessArchiveTimestampResultsResult firstPassResult = processArchiveTimestampResults(tsArchiveResultList, id,
																				  archiveTimestampResults,
																				  overallResult);

		if (multiplyLtaAndErsWhenPresent)
		{
			processArchiveTimestampResults(tsArchiveResultList, firstPassResult.id, archiveTimestampResults, overallResult);
		}
		tsChainResult.setOverallResult(firstPassResult.overallResult);

		return tsChainResult;
	}

	private ProcessArchiveTimestampResultsResult
			processArchiveTimestampResults(List<PreprocessedArchiveTimestampResult> tsArchiveResultList,
										   int id,
										   List<ArchiveTimestampValidationResult> archiveTimestampResults,
										   CumulatedValidationResult overallResult)
	{
		for (ArchiveTimestampValidationResult tsResult : archiveTimestampResults)
		{
			PreprocessedArchiveTimestampResult timestampResult = new PreprocessedArchiveTimestampResult();
			// Numbers count down in input order: with three timestamps and chain ID 5, the entries
			// are 5.3, 5.2, 5.1, because the suffix is computed before id is incremented. Unlike
			// evidence record chains, the list is not reversed.
			timestampResult.setId(String.valueOf(nextTSID) + "." + (archiveTimestampResults.size() - (id++)));
			timestampResult.setTimestampResult(processTimestamp(tsResult));
			// we don't report any overall results and validation times
			// on lta level
			timestampResult.setOverallResult(null);
			timestampResult.setValidationTime(null);
			timestampResult.setUsageHint(tsResult.getUsageHint());
			// but we present an overall result for this LTA timestampchain
			// which should flag an invalid chain as invalid
			CumulatedValidationResult cvr = tsResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);
			// Starts from null and aggregates each timestamp's result including validation
			// messages, so the chain's result reflects every timestamp.
			overallResult = SignalAggregateUtil.aggregate(overallResult, cvr);
			tsArchiveResultList.add(timestampResult);
		}
		return new ProcessArchiveTimestampResultsResult(id, overallResult);
	}

	/**
	 * Lets one pass return both the final counter and the aggregated overall result.
	 */
	private static class ProcessArchiveTimestampResultsResult
	{

		int id;

		CumulatedValidationResult overallResult;

		public ProcessArchiveTimestampResultsResult(int id, CumulatedValidationResult overallResult)
		{
			this.id = id;
			this.overallResult = overallResult;
		}

	}

	/**
	 * The common name prefers the validation result's subject info over the certificate. Details
	 * are added only when a certificate is present.
	 */
	private CertInfo getCertInfo(PublicKeyCertificateValidationResult signingCertificateValidationResult,
								 X509CertificateImpl cert)
	{
		CertInfo info = new CertInfo();
		info.setCommonName(getSigner(signingCertificateValidationResult, cert));

		if (cert != null)
		{
			info.setCertificateDetails(VelocityHelper.getCertificateDetails(rbCert, cert, shortCertInfo));
		}

		return info;
	}

	/**
	 * Uses the attribute certificate's serial number in decimal as its common name.
	 */
	protected CertInfo getCertInfo(X509AttributeCertificateImpl cert)
	{
		CertInfo info = new CertInfo();

		if (cert != null)
		{
			info.setCommonName(cert.getSerialNumber()
								   .toString());
			List<Flattable.Pair> certificateDetails = VelocityHelper.getCertificateDetails(rbCert, cert, shortCertInfo);
			// attribute certificate contains an "empty" attribute entry in its
			// attribute list, thus the section
			// label is always present, even if no attributes are contained.
			// lets remove the trailing and
			// never used "block"
			removeClosingAttributesTable(certificateDetails);
			info.setCertificateDetails(certificateDetails);
		}

		return info;
	}

	/**
	 * Removes at most one empty row, and only the one right after the first attributes heading,
	 * which is a pair with the bundle's "attributes" label and a null value. For example,
	 * [(Version, 2), (attributes, null), (null, null), …] loses its third pair. If the pair after
	 * the heading is not fully empty, nothing is removed. Either way, scanning stops there.
	 */
	protected void removeClosingAttributesTable(List<Flattable.Pair> certificateDetails)
	{
		if (certificateDetails == null)
		{
			return;
		}

		boolean prevWasAttributeHeading = false;
		ListIterator<Flattable.Pair> certDetailsIt = certificateDetails.listIterator();

		while (certDetailsIt.hasNext())
		{
			Flattable.Pair pair = certDetailsIt.next();
			if (rbCert.getString("attributes")
					  .equals(pair.label)
				&& pair.value == null)
			{
				prevWasAttributeHeading = true;
				continue;
			}
			if (!prevWasAttributeHeading)
			{
				continue;
			}
			// now check for empty table
			// label and value of Pair are null
			if (pair.label == null && pair.value == null)
			{
				certDetailsIt.remove();
			}
			// either way, stop now
			break;
		}
	}

	/**
	 * The common name from the validation result's subject info is preferred. The certificate's
	 * subject principal is used only when that is missing, and null is returned when neither is
	 * available.
	 */
	private String getSigner(PublicKeyCertificateValidationResult signingCertificateValidationResult,
							 X509CertificateImpl signingCertificate)
	{
		// get subject information from signerVal result
		if (signingCertificateValidationResult != null)
		{
			Principal subjectInfos = signingCertificateValidationResult.getSubjectInfos();

			if (subjectInfos != null)
			{
				String commonName = subjectInfos.getCommonName();

				if (commonName != null)
				{
					return commonName;
				}
			}
		}

		if (signingCertificate != null)
		{
			return VelocityHelper.getCertificateCN(signingCertificate.getSubjectX500Principal());
		}

		return null;
	}

	/**
	 * Same precedence as getSigner, but with issuer infos and the issuer principal. The facade
	 * type lets it serve both public key and attribute certificates.
	 */
	private String getIssuer(CertificateValidationResult signingCertificateValidationResult,
							 X509CertificateBaseFacade<?> signingCertificate)
	{
		// get issuer information from signerVal result
		if (signingCertificateValidationResult != null)
		{
			Principal subjectInfos = signingCertificateValidationResult.getIssuerInfos();

			if (subjectInfos != null)
			{
				String commonName = subjectInfos.getCommonName();

				if (commonName != null)
				{
					return commonName;
				}
			}
		}

		if (signingCertificate != null)
		{
			return VelocityHelper.getCertificateCN(signingCertificate.getIssuerX500Principal());
		}

		return null;
	}

	/**
	 * Null or already registered keys are ignored, so an ID is used up only when a new wrapper is
	 * added.
	 */
	private void addAlgorithmCatalog(AlgorithmCatalogMetaInformation catalogInfo)
	{
		if (catalogInfo != null && !algorithmCatalogs.keySet()
													 .contains(catalogInfo))
		{
			algorithmCatalogs.put(catalogInfo,
								  new AlgorithmCatalogWrapper(createUniqueID("algoCat"), catalogInfo));
		}
	}

	/**
	 * Does nothing when there is no quality information or no timestamp quality. Otherwise it sets
	 * the timestamp quality key and replaces the quality result with one holding only the
	 * timestamp's qualification message. The cast throws ClassCastException if that message code
	 * is not a ValidationMessageCode.
	 */
	private void
			addTstQualityAndMsg(PreprocessedQualityInformation qualityInformation,
								TimestampValidationResult tvr)
	{
		if (qualityInformation != null && tvr.getTimestampQuality() != null)
		{
			qualityInformation.setQualifiedCertificateTypePropertyKey(TimestampQuality.class.getCanonicalName()
																	  + "." + tvr.getTimestampQuality()
																				 .name());
			CertificateQualityResult certResult = new CertificateQualityResult();
			certResult.getMessages()
					  .add((ValidationMessageCode)tvr.getTimestampQualificationMsgCode());

			QualityResult qualityResult = new QualityResult();
			qualityResult.setCertificateQualityResult(certResult);
			qualityInformation.setQualityResult(qualityResult);
		}

	}

}
