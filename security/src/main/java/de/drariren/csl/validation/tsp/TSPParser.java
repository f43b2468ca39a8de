/*
 * Parses a CMS timestamp, given either as a bare timestamp token or as a timestamp response, into
 * one writable timestamp per SignerInfo. loadDocument locates the SignedData and hands it to
 * parse. parse reads the values every signer shares from the single TSTInfo once: accuracy,
 * ordering, serial, the EU qualification flag and the decoded attached certificates. It then fills
 * each signer's timestamp through helpers that pick its signing certificate, collect ATS hash
 * index attributes, resolve algorithms and build the signed content with its digest part. The
 * AlgorithmManager given to the constructor is used for every algorithm lookup.
 */
package de.drariren.csl.validation.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.CertificateSet;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignerIdentifier;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.tsp.Accuracy;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.tsp.TSTInfo;
import de.dalrefen.ci.asn1.tsp.TimeStampResp;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.QCStatement;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;
import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.impl.FileStreamProvider;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.ConcatenatedDocumentInputStreamProvider;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.WritableSignature;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validation.ASN1Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSPParser
	extends
	AbstractDocumentParser<BaseObjectToValidate<Timestamp>>
{

	private static final Logger LOGGER = LoggerFactory.getLogger(TSPParser.class);

	/**
	 * Scale factors that extractAccuracy uses to express seconds and milliseconds in microseconds.
	 */
	private static final int SEC_TO_MICROSEC_FACTOR = 1000000;
	private static final int MILLISEC_TO_MICROSEC_FACTOR = 1000;

	private AlgorithmManager algorithmManager;

	public TSPParser(AlgorithmManager algorithmManager) {
		this.algorithmManager = algorithmManager;
	}

	@Override
	public BaseObjectToValidate<Timestamp> loadDocument(SignedData signedDocument) throws Exception {

		Document signatureDocument = signedDocument.getSignature();

		de.dalrefen.ci.asn1.cms.SignedData signedData = null;

		// it can either be a signatureTimeStampToken ...
		try (InputStream inputStream = signatureDocument.getInputStream())
		{
			// First tries the stream as a timestamp token. A ParseException, including the one
			// thrown when no SignedData results, falls through to the response format. Other
			// exceptions propagate to the caller.
			SignatureTimeStampToken timeStampToken = new SignatureTimeStampToken(new BSource(inputStream));
			signedData = timeStampToken.getSignedData();
			if (signedData == null) {
				throw new ParseException("The data does not seem to be a timestamp");
			}
		} catch (ParseException e) {
			// ... or a timestamp response

			try (InputStream responseStream = signatureDocument.getInputStream())
			{
				// Opens a fresh stream because the first attempt has consumed the earlier one. The
				// token inside the response is cast straight to CMS SignedData.
				TimeStampResp timeStampResponse = new TimeStampResp(new BSource(responseStream));
				if (timeStampResponse.getTimeStampToken() == null) {
					throw new ParseException("The data does not seem to be a timestamp");
				}
				signedData = (de.dalrefen.ci.asn1.cms.SignedData) timeStampResponse.getTimeStampToken()
					.getContent();
			}

		}

		BaseObjectToValidate<Timestamp> result = new BaseObjectToValidate<>();

		// parse returns null only for a wrong content type. A SignedData without signers gives an
		// empty list, which is accepted here.
		List<TimestampedObject> timestamp = parse(signedData, signedDocument);
		if (timestamp == null)
		{
			throw new ParseException("The data does not seem to be a timestamp");
		}
		else
		{
			result.setSignatures(timestamp);
		}

		result.setName(signatureDocument.getName());

		return result;
	}

	/**
	 * Parses the input SignedData and returns the correct signatures. A custom
	 * WritableTimestamp can provided through the factory.
	 */
	public <T extends WritableTimestamp<S>, S extends WritableSignature> List<T>
			parse(de.dalrefen.ci.asn1.cms.SignedData signedData, SignedData doc, TimestampFactory<T, S> factory)
	{
		EncapsulatedContentInfo contentInfo = signedData.getEncapsulatedContentInfo();
		// Returns null instead of throwing, so that loadDocument can report non-timestamp data as
		// a ParseException.
		if (!ContentType.id_ct_TSTInfo.equals(contentInfo.getContentType()))
		{
			LOGGER.warn("Could not parse timestamps. Wrong content type.");
			return null;
		}

		CertificateSet certSet = signedData.getCertificates();

		TSTInfo tstInfo = (TSTInfo) contentInfo.getContent();

		// Computed once from the shared TSTInfo and then copied onto every signer's timestamp.
		Long accuracy = extractAccuracy(tstInfo);

		// Ordering stays null when the TSTInfo omits the field, so absent and false remain
		// distinguishable.
		BOOLEAN order = tstInfo.getOrdering();
		Boolean ordering = null;
		if (order != null)
		{
			ordering = order.getValue();
		}

		Map<FlatCertificate, X509Certificate> attachedCertificates = extractCertificates(certSet);
		boolean hasEUQCompliance = extractEuQCompliance(tstInfo);

		INTEGER serialNumber = tstInfo.getSerialNumber();
		// Serial stays null when the TSTInfo has no serial number.
		BigInteger serial = null;
		if (serialNumber != null)
		{
			serial = serialNumber.getValue();
		}

		List<SignerInfo> signerInfos = signedData.getSignerInfoList();

		List<T> timestamps = new ArrayList<>();

		// Each SignerInfo yields its own timestamp from the factory. The TSTInfo-wide values are
		// repeated on every one of them, while signature value, certificates and signed content
		// are taken per signer.
		for (SignerInfo signerInfo : signerInfos)
		{
			T timestamp = factory.createNewTimestamp();

			timestamp.setType(SignedObjectType.TIMESTAMP);
			timestamp.setMessageImprint(tstInfo.getMessageImprint().getHashedMessage().getOctets());
			AlgorithmIdentifier hashAlgorithm = tstInfo.getMessageImprint().getHashAlgorithm();
			// The imprint hash algorithm is resolved through the algorithm manager using both the
			// JCA name and the OID of the identifier.
			DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByJcaOidOrUrl(
					hashAlgorithm.getJCAName(),
					hashAlgorithm.getOID().getOID(),
					null);
			timestamp.setMessageImprintHashAlgorithm(digestAlgorithm);
			timestamp.setAccuracy(accuracy);
			timestamp.setOrdering(ordering);
			timestamp.setEUQCStatement(hasEUQCompliance);
			timestamp.setSerial(serial);
			timestamp.setSignatureValue(signerInfo.getSignature().getOctets());
			setCertsOnTimestamp(timestamp, signerInfo, attachedCertificates);

			UnsignedAttributes unsignedAttributes = signerInfo.getUnsignedAttributes();

			// Without unsigned attributes the ATS hash indices stay unset. With unsigned
			// attributes but none of the three index attributes present, null is passed.
			if (unsignedAttributes != null)
			{
				timestamp.setAtsHashIndizes(processAtsHashIndexAttribute(unsignedAttributes));
			}

			// A non-null generation time is stored twice: as the generation time and as a claimed
			// signing time.
			Date date = tstInfo.getGenTime().getDate();
			if (date != null)
			{
				timestamp.setGenerationTime(date);
				timestamp.setSigningTime(SVPFactory.createTypedDate(date, DateType.CLAIMED_SIGNING_TIME));
			}

			setAlgoSigCertRefAndContent(timestamp, signerInfo, contentInfo, doc);
			timestamps.add(timestamp);
		}

		return timestamps;
	}

	/**
	 * Each certificate is decoded by its own X.509 factory instance. A decoding or provider
	 * failure is logged and drops only that certificate. The ASN.1 form is kept as the key so it
	 * can later be matched against signer identifiers.
	 */
	private Map<FlatCertificate, X509Certificate> extractCertificates(CertificateSet certSet) {
		Map<FlatCertificate, X509Certificate> attachedCertificates = new HashMap<>();
		if (certSet != null)
		{
			List<FlatCertificate> certs = certSet.getCertificateChoices();
			if (certs != null)
			{
				for (FlatCertificate flatCert : certs)
				{
					try
					{
						CertificateFactory certFactory = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
						X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(flatCert.getEncoded()));
						if (cert != null)
						{
							attachedCertificates.put(flatCert, cert);
						}
					} catch (CertificateException | NoSuchProviderException e) {
						LOGGER.warn("Error while processing certificate.", e);
					}
				}
			}
		}
		return attachedCertificates;
	}

	private boolean extractEuQCompliance(TSTInfo tstInfo) {
		Extensions extensions = tstInfo.getExtensions();

		boolean hasEUQCompliance = false;

		if (extensions != null)
		{
			// Looks up the extension by this OID and treats it as a QC statements extension. The
			// flag becomes true as soon as any statement carries the second OID. Missing
			// extensions, or a missing extension for this OID, give false.
			Extension qcTypeExtension = extensions.get("1.3.6.1.5.5.7.1.3");
			if (qcTypeExtension != null)
			{
				QCStatementsExtension qcStatementsExtension = (QCStatementsExtension) qcTypeExtension;
				List<QCStatement> qcStatements = qcStatementsExtension.getQCStatements();

				for (QCStatement qcStatement : qcStatements)
				{
					String oid = qcStatement.getOID().getOID();
					if (oid.equals("0.4.0.19422.1.1"))
					{
						hasEUQCompliance = true;
						break;
					}
				}

			}
		}
		return hasEUQCompliance;
	}

	/**
	 * Sums every present field in microseconds. For example, 1 s, 500 ms and 20 µs give 1,000,000
	 * + 500,000 + 20 = 1,520,020. An Accuracy with no fields gives 0, while a missing Accuracy
	 * gives null.
	 */
	private Long extractAccuracy(TSTInfo tstInfo) {
		Accuracy accuracy = tstInfo.getAccuracy();
		if (accuracy != null)
		{
			BigInteger value = BigInteger.ZERO;

			INTEGER seconds = accuracy.getSeconds();
			INTEGER milliseconds = accuracy.getMillis();
			INTEGER microseconds = accuracy.getMicros();

			if (seconds != null)
			{
				value = seconds.getValue().multiply(BigInteger.valueOf(SEC_TO_MICROSEC_FACTOR));
			}

			if (milliseconds != null)
			{
				value = value.add(milliseconds.getValue().multiply(BigInteger.valueOf(MILLISEC_TO_MICROSEC_FACTOR)));
			}

			if (microseconds != null)
			{
				value = value.add(microseconds.getValue());
			}

			return value.longValue();

		}

		return null;
	}

	private <T extends WritableTimestamp<S>, S extends WritableSignature>
			void setCertsOnTimestamp(T timestamp, SignerInfo signerInfo,
									Map<FlatCertificate, X509Certificate> attachedCertificates)
	{
		// With no attached certificates nothing is set. A certificate matching the signer
		// identifier becomes the signing certificate; if several match, the last one visited in
		// map order wins. Every other certificate becomes an attachment, and the attachment set is
		// stored only when it is non-empty.
		if (!attachedCertificates.isEmpty())
		{
			Set<SignatureValidationDataAttachment<X509Certificate>> certs = new HashSet<>();

			SignerIdentifier signerIdentifier = signerInfo.getSignerIdentifier();

			for (Map.Entry<FlatCertificate, X509Certificate> certMapEntry : attachedCertificates.entrySet())
			{
				if (signerIdentifier.matches(certMapEntry.getKey()))
				{
					timestamp.setSigningCertificate(new X509CertificateImpl(certMapEntry.getValue()));
				}
				else
				{
					certs.add(new SignatureValidationDataAttachmentImpl(certMapEntry.getValue()));
				}
			}

			if (!certs.isEmpty())
			{
				timestamp.setAttachedCertificates(certs);
			}

		}
	}

	private <T extends WritableTimestamp<S>, S extends WritableSignature>
			void setAlgoSigCertRefAndContent(T timestamp,
											SignerInfo signerInfo,
											EncapsulatedContentInfo contentInfo,
											SignedData signedDocument)
	{
		try
		{
			AlgorithmIdentifier signatureAlgorithmIdentifier = signerInfo.getSignatureAlgorithm();
			SignatureAlgorithm signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJcaOidOrUrl(signatureAlgorithmIdentifier.getJCAName(),
																										signatureAlgorithmIdentifier.getOID()
																											.getOID(),
																										null);
			timestamp.setSignatureAlgorithm(signatureAlgorithm);

			SignedAttributes signedAttributes = signerInfo.getSignedAttributes();
			// The version 2 signing-certificate attribute is preferred, and the version 1
			// attribute is the fallback. The result may still be null and is passed on as is.
			SigningCertificate signingCertificateAttribute = (SigningCertificate) signedAttributes.getValue(SignedAttribute.SIGNING_CERTIFICATE_V2);

			if (signingCertificateAttribute == null)
			{
				signingCertificateAttribute = (SigningCertificate) signedAttributes.getValue(SignedAttribute.signingCertificate);
			}

			timestamp.setSigningCertificateReferences(ASN1Util.createCertificateReferences(signingCertificateAttribute,
																							algorithmManager));

			// This DER encoding of the signed attributes becomes the content the signature value
			// is checked against. A zero-length encoding is left unchanged.
			byte[] bytes = signedAttributes.asByteArray();

			// implicitly tagged signed attributes are verified with the
			// identifier byte of a SET
			if (bytes.length > 0 && signedAttributes.isImplicit())
			{
				// set to SET
				bytes[0] = 0x31;
			}
			timestamp.setSignedContent(new ByteArrayDocument(bytes));
			timestamp.setSignedContentParts(getSignedContentParts(signerInfo, contentInfo, signedDocument));
		} catch (NoSuchAlgorithmException | ParseException e) {
			// Either exception ends the try early and leaves the later signed-content fields
			// unset. The timestamped content below is still assigned.
			LOGGER.warn("Can't set signed content.", e);
		}
		// Only the first content document is used. A hash is used only when there are no content
		// documents. A null document leaves both unset.
		if (signedDocument != null)
		{
			List<? extends Document> contents = signedDocument.getContents();
			List<byte[]> timestampedContentHashes = signedDocument.getHashValues();

			if (contents != null && !contents.isEmpty())
			{
				timestamp.setTimestampedContent((StreamProvider) contents.get(0));
			}
			else if (timestampedContentHashes != null && !timestampedContentHashes.isEmpty())
			{
				timestamp.setTimestampedContentHash(timestampedContentHashes.get(0));
			}

		}

	}

	/**
	 * Gathers the V1, V2 and V3 index attributes, in that order, into a single list. The result is
	 * null when none of them is present.
	 */
	private List<AtsHashIndex> processAtsHashIndexAttribute(UnsignedAttributes unsignedAttributes) {
		List<AtsHashIndex> result = null;

		List<ANY> values = unsignedAttributes.getValues(Attribute.ATS_HASH_INDEX_V1);
		result = processAtsHashIndexAttribute(values, result);

		values = unsignedAttributes.getValues(Attribute.ATS_HASH_INDEX_V2);
		result = processAtsHashIndexAttribute(values, result);

		values = unsignedAttributes.getValues(Attribute.ATS_HASH_INDEX_V3);
		result = processAtsHashIndexAttribute(values, result);

		return result;
	}

	/**
	 * Creates the list lazily on the first non-empty input and appends to it, casting each value
	 * to AtsHashIndex. Empty or null input returns the current list unchanged.
	 */
	private List<AtsHashIndex> processAtsHashIndexAttribute(List<ANY> values, List<AtsHashIndex> currentValues) {
		if (values != null && !values.isEmpty())
		{
			if (currentValues == null)
			{
				currentValues = new ArrayList<>();
			}
			List<AtsHashIndex> data = currentValues;
			values.forEach(x -> data.add((AtsHashIndex) x));

			return data;
		}

		return currentValues;
	}

	/**
	 * The function parses the input SignedData and returns the correct signatures
	 */
	public List<TimestampedObject> parse(de.dalrefen.ci.asn1.cms.SignedData signedData, SignedData doc) {
		// Uses the default factory, so the result holds TimestampedObject instances.
		return parse(signedData, doc, new DefaultTimestampFactory());
	}

	/**
	 * Pairs the bytes that the messageDigest signed attribute should cover with that digest and
	 * the signer's digest algorithm. The result is a single content part.
	 */
	private List<? extends SignedContentPart> getSignedContentParts(SignerInfo signerInfo, EncapsulatedContentInfo contentInfo, SignedData doc)
	{
		SignedAttributes signedAttributes = signerInfo.getSignedAttributes();
		if (signedAttributes != null)
		{
			OCTETSTRING digestString = (OCTETSTRING) signedAttributes.getValue(SignedAttribute.messageDigest);
			// The digest is null when the messageDigest attribute is absent.
			byte[] digest = digestString == null ? null : digestString.getOctets();

			byte[] data = null;
			StreamProvider contentData = null;

			// When reached from parse, this content was already cast to TSTInfo there, so the
			// TSTInfo branch supplies its encoding. The other branches handle embedded octets, a
			// linked file, the caller's documents concatenated as detached content, or the raw
			// value bytes.
			ANY content = contentInfo.getContent();
			Object contentProvider;

			if (content instanceof OCTETSTRING)
			{
				OCTETSTRING octetString = (OCTETSTRING) content;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				try
				{
					octetString.writeContent(baos);
					baos.close();
					data = baos.toByteArray();

				} catch (IOException e) {
					// If writing fails, data stays null and the stream provider below is still
					// built over it.
					LOGGER.warn("Error while reading content data.", e);
				}
				contentProvider = new ByteArrayStreamProvider(data);
			}
			else if (content instanceof TSTInfo)
			{
				TSTInfo tstContent = (TSTInfo) content;
				byte[] imprint = tstContent.asByteArray();
				contentProvider = new ByteArrayStreamProvider(imprint);
			}
			else if (contentInfo.getLinkedContent() != null)
			{
				contentProvider = new FileStreamProvider(contentInfo.getLinkedContent());
			}
			else if (content == null && doc != null && doc.getContents() != null)
			{
				List<? extends Document> signedContent = doc.getContents();
				// Detached content is used only when there is no embedded content. All of the
				// caller's documents are read as one stream, in list order.
				contentProvider = new ConcatenatedDocumentInputStreamProvider((List) signedContent);
			}
			else
			{
				data = contentInfo.getValueAsByteArray();
				contentProvider = new ByteArrayStreamProvider(data);
			}

			// Uses the signer's digest algorithm, which is looked up by OID alone and may differ
			// from the message imprint algorithm.
			DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByOID(signerInfo.getDigestAlgorithm()
				.getOID()
				.getOID());

			BaseSignedContentPart result = new BaseSignedContentPart((StreamProvider) contentProvider, digest, digestAlgorithm);

			return Collections.singletonList(result);

		}

		return null;
	}
}
