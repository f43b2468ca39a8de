package de.drariren.csl.xaip;

import de.dalrefen.ci.asn1.ParseException;
import de.bund.bsi.tr_esor.xaip._1.CredentialType;
import de.bund.bsi.tr_esor.xaip._1.CredentialsSectionType;
import de.bund.bsi.tr_esor.xaip._1.DataObjectType;
import de.bund.bsi.tr_esor.xaip._1.DataObjectsSectionType;
import de.bund.bsi.tr_esor.xaip._1.EvidenceRecordType;
import de.bund.bsi.tr_esor.xaip._1.ObjectFactory;
import de.bund.bsi.tr_esor.xaip._1.PackageHeaderType;
import de.bund.bsi.tr_esor.xaip._1.PackageInfoUnitType;
import de.bund.bsi.tr_esor.xaip._1.VersionManifestType;
import de.bund.bsi.tr_esor.xaip._1.XAIPType;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.er.EvidenceRecordCreator;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.Binder;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oasis.names.tc.dss._1_0.core.schema.Base64Signature;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.apache.xml.security.utils.IgnoreAllErrorHandler;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.jce.provider.X509CRLParser;
import org.bouncycastle.x509.util.StreamParsingException;
import org.etsi.uri._01903.v1_3.CRLValuesType;
import org.etsi.uri._01903.v1_3.CertificateValuesType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.OCSPValuesType;
import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig.CanonicalizationMethodType;
import org.w3c.dom.Node;

/**
 * Parser to process XAIP containers. <br>
 * The parser extracts the signature objects of each {@link CredentialType} element using JAXB. The multiple occurring
 * signatures are assigned to the input document, for further processing they have to be assigned to their signing
 * credential. <br>
 * Additionally the parser extracts validation data of the credentials, if available. On the one hand certificate values
 * are processed and serialized into X509-Certificates. On the other hand detected CRLs and OCSPs are parsed and saved
 * to simple {@link SignatureValidationDataAttachmentImpl}-objects.
 */
public class XAIPParser extends AbstractDocumentParser<XAIPContainer>
{

	private static final Logger LOGGER = LoggerFactory.getLogger(XAIPParser.class);

	private AlgorithmManager algorithmManager;

	/**
	 * This is kept per parser because addProtectedData passes it on to map unmarshalled objects
	 * back to their DOM nodes. Every loadDocument call replaces it.
	 */
	private Binder<Node> binder;

	/**
	 * This is shared by all parser instances. It stays null if JAXB setup fails in the static
	 * block.
	 */
	private static JAXBContext context;

	private static DocumentBuilderFactory dbf;

	static
	{
		try
		{
			context = JAXBContext.newInstance(ObjectFactory.class);

			dbf = DocumentBuilderFactory.newInstance();
			// XXE protection is set on the factory before any document is parsed with it.
			SecurityUtils.protectFactoryAgainstXXE(dbf);
			// Namespace awareness is needed so JAXB can bind the XAIP elements and the signature
			// elements by their namespaces.
			dbf.setNamespaceAware(true);
		}
		catch (JAXBException e)
		{
			LOGGER.error("Can't get JAXBContext. XAIP-Containers won't be validated", e);
		}
	}

	public XAIPParser(AlgorithmManager algorithmManager)
	{
		this.algorithmManager = algorithmManager;
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.utils.AbstractDocumentParser#loadDocument(de.drariren.csl.uom.SignedData)
	 */
	@Override
	public XAIPContainer loadDocument(SignedData sda) throws Exception
	{
		// JAXB could not be initialised, so no document can be read as XAIP. The caller turns null
		// into a parse failure.
		if ( context == null )
		{
			return null;
		}

		Document signature = sda.getSignature();

		try (InputStream is = signature.getInputStream())
		{
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();

			// don't report possible errors
			// we are interested in the valid parts
			// of the document
			documentBuilder.setErrorHandler(new IgnoreAllErrorHandler());
			org.w3c.dom.Document document = documentBuilder.parse(is);

			// A binder is used instead of a plain unmarshaller so that JAXB objects keep their
			// link to the DOM nodes. XAIPProtectedDataSerializer canonicalizes those original
			// nodes.
			binder = context.createBinder();
			Object object = binder.unmarshal(document);

			// The root may come wrapped in a JAXBElement, so it is unwrapped before the type
			// check.
			if ( object instanceof JAXBElement<?> )
			{
				JAXBElement<?> jaxbElem = (JAXBElement<?>)object;
				object = jaxbElem.getValue();
			}

			// Well-formed XML whose root is not an XAIP yields null rather than an exception.
			if ( !(object instanceof XAIPType) )
			{
				return null;
			}

			XAIPContainer result = processXAIP((XAIPType)object);
			result.setName(signature.getName());

			return result;
		}
	}

	/**
	 * Parses the XAIP container. The single steps are exported to member functions for better readability.
	 * 
	 * @param xaip
	 * @return resulting XAIPContainer
	 */
	private XAIPContainer processXAIP(
		XAIPType xaip)
	{
		DataObjectsSectionType dataObjectsSection = xaip.getDataObjectsSection();

		XAIPContainer result = new XAIPContainer();

		// Each step reads its own section of the XAIP and fills a separate part of the result. A
		// missing section only leaves that part empty.
		parseValidationData(xaip, result);
		parseDataObjects(dataObjectsSection, result);
		parseSignatures(xaip, result);
		parseEvidenceRecords(xaip, result);

		return result;
	}

	/**
	 * Processes the signatures of all {@link CredentialType} elements. If the {@link CredentialType} has a signature
	 * object, which protects the multiple contained references or embedded documents, it will be read out and added to
	 * the result. This signature element will be verified if it protects the validation data, too.
	 * 
	 * @param xaip xaip object
	 * @param result result to save results to
	 */
	private void parseSignatures(
		XAIPType xaip,
		XAIPContainer result)
	{
		CredentialsSectionType credentialsSection = xaip.getCredentialsSection();
		if ( credentialsSection == null )
		{
			return;
		}

		List<CredentialType> credential = credentialsSection.getCredential();

		// Credentials without a SignatureObject or without a Base64Signature are skipped silently.
		// Every other credential adds one entry.
		for ( CredentialType cred : credential )
		{
			SignatureObject signatureObject = cred.getSignatureObject();
			if ( signatureObject == null )
			{
				continue;
			}
			Base64Signature base64Signature = signatureObject.getBase64Signature();

			if ( base64Signature == null )
			{
				continue;
			}

			result.addSignature(new XAIPSignatureEntry(base64Signature.getValue(), cred));
		}
	}

	/**
	 * Process the data objects of the XML document. Read out all embedded documents and add them to the result.
	 * 
	 * @param dataObjectsSection
	 * @param result
	 */
	private void parseDataObjects(
		DataObjectsSectionType dataObjectsSection,
		XAIPContainer result)
	{
		if ( dataObjectsSection == null )
		{
			return;
		}
		List<DataObjectType> dataObject = dataObjectsSection.getDataObject();

		for ( DataObjectType dot : dataObject )
		{
			DataObjectType.BinaryData binaryData = dot.getBinaryData();

			// Only data objects that carry embedded binary data are kept, and all others are
			// ignored.
			if ( binaryData != null )
			{
				result.addDataObject(dot);
			}
		}
	}

	/**
	 * Checks the referenced {@link CredentialType} elements for validation data, like signatureValues, certificates or
	 * revocation data. <br>
	 * Certificates are extracted by using JAXB and assigned to their X509 representation. <br>
	 * CRLs and OCSPs are extracted from the encoded values. <br>
	 * Some elements, like signatureValues, aren't relevant or are already extracted to the result using
	 * {@link #parseSignatures(XAIPType, XAIPContainer)}.
	 * 
	 * @param xaip xaip
	 * @param result result to save data to
	 */
	private void parseValidationData(
		XAIPType xaip,
		XAIPContainer result)
	{
		CredentialsSectionType credentialsSection = xaip.getCredentialsSection();
		if ( credentialsSection == null )
		{
			return;
		}
		List<CredentialType> credential = credentialsSection.getCredential();

		// A credential may carry certificates and revocation data at once. Each kind produces its
		// own data set tied to this credential.
		for ( CredentialType cred : credential )
		{
			CertificateValuesType certificateValues = cred.getCertificateValues();
			if ( certificateValues != null )
			{
				parseCertificates(certificateValues, result, cred);
			}

			RevocationValuesType revocationValues = cred.getRevocationValues();
			if ( revocationValues != null )
			{
				parseRevocationValues(revocationValues, result, cred);
			}

		}
	}

	private void parseRevocationValues(
		RevocationValuesType revocationValues,
		XAIPContainer result,
		CredentialType cred)
	{
		CRLValuesType crlValues = revocationValues.getCRLValues();
		if ( crlValues != null )
		{
			parseCRLValues(crlValues, result, cred);
		}

		OCSPValuesType ocspValues = revocationValues.getOCSPValues();
		if ( ocspValues != null )
		{
			parseOCSPValues(ocspValues, result, cred);
		}
	}

	/**
	 * Parse OCSP responses, put each to a {@link SignatureValidationDataAttachmentImpl} for each
	 * {@link XAIPValidationDataSet}-entry.
	 * 
	 * @param ocspValues
	 * @param result
	 */
	private void parseOCSPValues(
		OCSPValuesType ocspValues,
		XAIPContainer result,
		CredentialType credential)
	{
		// There is one data set per credential. Responses that fail to parse are logged and left
		// out, so the set is still added even when it is empty.
		XAIPValidationDataSet<OCSPResp> res = new XAIPValidationDataSet<>(credential);

		List<EncapsulatedPKIDataType> encapsulatedOCSPValue = ocspValues.getEncapsulatedOCSPValue();
		for ( EncapsulatedPKIDataType ocsp : encapsulatedOCSPValue )
		{
			byte[] value = ocsp.getValue();

			try (ByteArrayInputStream is = new ByteArrayInputStream(value))
			{
				res.add(new SignatureValidationDataAttachmentImpl<>(new OCSPResp(is)));
			}
			catch (IOException e)
			{
				LOGGER.info("Can't parse OCSP", e);
			}
		}

		result.addOCSPs(res);
	}

	/**
	 * Parses CRLs, each CRL will be saved to a seperate {@link SignatureValidationDataAttachmentImpl} for each
	 * {@link XAIPValidationDataSet}-container. Multiple CRLs will be stored by explicit using multiple
	 * {@link X509CRL}-nodes in the {@link XAIPValidationDataSet#getValidationData()} list.
	 * 
	 * @param crlValues
	 * @param result
	 */
	private void parseCRLValues(
		CRLValuesType crlValues,
		XAIPContainer result,
		CredentialType credential)
	{
		// There is one data set per credential. Unparseable values are logged and left out, so an
		// empty set is still added.
		XAIPValidationDataSet<CRL> res = new XAIPValidationDataSet<>(credential);

		List<EncapsulatedPKIDataType> encapsulatedCRLValue = crlValues.getEncapsulatedCRLValue();
		for ( EncapsulatedPKIDataType crl : encapsulatedCRLValue )
		{
			byte[] value = crl.getValue();

			try (ByteArrayInputStream is = new ByteArrayInputStream(value))
			{
				X509CRLParser parser = new X509CRLParser();
				parser.engineInit(is);
				// One engineRead call reads one CRL, so each encapsulated value contributes at
				// most one CRL.
				res.add(new SignatureValidationDataAttachmentImpl<>((X509CRL)parser.engineRead()));
			}
			catch (IOException | StreamParsingException e)
			{
				LOGGER.info("Can't parse CRL", e);
			}
		}

		result.addCRLs(res);
	}

	/**
	 * Parses the certificate values of the given credential. The elements will be assigned to their X509
	 * counterparts. All certificates are saved to a {@link SignatureValidationDataAttachmentImpl}-object, assigned to
	 * the given {@link CredentialType}.
	 * 
	 * @param certificateValues
	 * @param result
	 * @param cred
	 */
	private void parseCertificates(
		CertificateValuesType certificateValues,
		XAIPContainer result,
		CredentialType cred)
	{
		// credentials can contain multiple certificates
		XAIPValidationDataSet<X509Certificate> res = new XAIPValidationDataSet<>(cred);

		List<Object> encapsulatedX509CertificateOrOtherCertificate = certificateValues.getEncapsulatedX509CertificateOrOtherCertificate();
		for ( Object o : encapsulatedX509CertificateOrOtherCertificate )
		{
			// The list mixes JAXB-wrapped and plain entries. After unwrapping, only encapsulated
			// values are decoded and other certificate kinds are ignored.
			if ( o instanceof JAXBElement )
			{
				o = ((JAXBElement<?>)o).getValue();
			}

			if ( o instanceof EncapsulatedPKIDataType )
			{
				EncapsulatedPKIDataType pkiData = (EncapsulatedPKIDataType)o;
				byte[] value = pkiData.getValue();
				try
				{
					X509Certificate cert = CryptoProviderUtil.loadCert(value);
					res.add(new SignatureValidationDataAttachmentImpl<>(cert));
				}
				catch (CertificateException | NoSuchProviderException | IOException e)
				{
					LOGGER.info("Can't parse certificate", e);
				}
			}
		}

		result.addCertificates(res);
	}

	/**
	 * Checks the credentials of the XAIP-type for evidence records and adds them to the result. Additionally all
	 * protected data objects will be loaded and added to the evidence record.
	 * 
	 * @param xaip xaip container
	 * @param result resulting xaip container to save results to
	 */
	private void parseEvidenceRecords(
			XAIPType xaip,
			XAIPContainer result)
	{
		CredentialsSectionType credentialsSection = xaip.getCredentialsSection();
		if ( credentialsSection == null )
		{
			return;
		}
		List<CredentialType> credential = credentialsSection.getCredential();

		// The list is created on first use. If no credential has a parseable evidence record,
		// setEvidenceRecords is never called.
		List<XAIPEvidenceRecord> ers = null;
		for ( CredentialType cred : credential )
		{

			EvidenceRecordType evidenceRecord = cred.getEvidenceRecord();
			if ( evidenceRecord != null )
			{
				XAIPEvidenceRecord er = parseEvidenceRecord(evidenceRecord, cred, xaip);
				if ( er != null )
				{
					if ( ers == null )
					{
						ers = new ArrayList<>();
						result.setEvidenceRecords(ers);
					}

					ers.add(er);
				}
			}
		}
	}

	/**
	 * Parses an evidence record. <br>
	 * Additionally the protected XML contents will be loaded.
	 * 
	 * @param evidenceRecord evidence record to parse from ASN.1 decoding
	 * @param cred xaip-credential to get the related objects from. They can reference either other credentials or
	 *            version manifest
	 * @param xaip xaip-document reference, to extract objects according to the referenceIDs
	 * @return a simple evidence record element, which contains the extracted and decoded raw evidence record data and
	 *         the expanded protected XML-data streams.
	 */
	private XAIPEvidenceRecord parseEvidenceRecord(
			EvidenceRecordType evidenceRecord,
			CredentialType cred,
			XAIPType xaip)
	{
		byte[] asn1EvidenceRecord = evidenceRecord.getAsn1EvidenceRecord();

		EvidenceRecordCreator erCreator = new EvidenceRecordCreator(algorithmManager);
		try
		{
			// A record that cannot be decoded is logged and yields null, and the caller then skips
			// it.
			EvidenceRecord er = erCreator.create(asn1EvidenceRecord);
			XAIPEvidenceRecord xaipER = new XAIPEvidenceRecord(cred, er);

			addProtectedData(xaipER, cred.getRelatedObjects(), evidenceRecord.getVersionID(), xaip);
			return xaipER;
		}
		catch (ParseException e)
		{
			LOGGER.warn("Can't parse evidence record");
		}
		return null;
	}

	/**
	 * This method tries to determine the protected objects of the used version manifest.
	 * 
	 * @param xaipER xaip-er
	 * @param relatedObjects related objects
	 * @param versionID version id
	 * @param xaip xaip-container to search in its packageHeader for version manifests
	 */
	private void addProtectedData(
			XAIPEvidenceRecord xaipER,
			List<Object> relatedObjects,
			String versionID,
			XAIPType xaip)
	{
		PackageHeaderType packageHeader = xaip.getPackageHeader();
		if ( packageHeader == null )
		{
			return;
		}

		List<JAXBElement<Object>> protectedData = getProtectedData(relatedObjects, versionID, xaip);

		if ( protectedData == null )
		{
			return;
		}

		// The unwrapped JAXB objects are stored as they are. Their serialized bytes are set
		// separately below.
		xaipER.setProtectedObjects(protectedData.stream()
																						.map(JAXBElement::getValue)
																						.collect(Collectors.toList()));

		// Exclusive XML canonicalization is used when the package header names no method.
		String canonAlgo = "http://www.w3.org/2001/10/xml-exc-c14n#";

		CanonicalizationMethodType canonicalizationMethod = packageHeader.getCanonicalizationMethod();
		if ( canonicalizationMethod != null )
		{
			canonAlgo = canonicalizationMethod.getAlgorithm();
		}

		try
		{
			// The serializer needs the binder from the same loadDocument call that produced these
			// JAXB objects.
			xaipER.getEvidenceRecord()
						.setExpectedSecuredData(new XAIPProtectedDataSerializer().serializeProtectedData(protectedData, canonAlgo,
																																														binder));
		}
		catch (InvalidCanonicalizerException e)
		{
			// With an unknown algorithm the record gets no expected secured data, but it is still
			// returned and added.
			LOGGER.info("Invalid canonicalization algorithm found in package header", e);
		}
	}

	/**
	 * Tries to extract a valid set of protected pointers in scope of the given evidence record.
	 * 
	 * @param relatedObjects related object references of the credential which contains the evidence record
	 * @param versionID version id
	 * @param xaip complete xaip package
	 * @return protected pointers to serialize
	 */
	private List<JAXBElement<Object>> getProtectedData(
			List<Object> relatedObjects,
			String versionID,
			XAIPType xaip)
	{
		// Without a package header there are no version manifests. The caller treats null as no
		// protected data.
		PackageHeaderType packageHeader = xaip.getPackageHeader();
		if ( packageHeader == null )
		{
			return null;
		}

		// only allow version manifests
		List<VersionManifestType> versionManifest = packageHeader.getVersionManifest();

		// check for referenced version manifests according to the given related objects or versionID
		return versionManifest.stream()
													.filter(x -> isVersionManifestReferenced(x, relatedObjects, versionID))
													.map(VersionManifestType::getPackageInfoUnit)
													.flatMap(Collection::stream)
													.map(PackageInfoUnitType::getProtectedObjectPointer)
													.flatMap(Collection::stream)
													.collect(Collectors.toList());
	}

	/**
	 * A non-null versionID takes precedence, and related objects are then not consulted. Related
	 * objects are matched with List.contains, that is, by equals against the manifest object.
	 * Without either, no manifest matches and the protected data list is empty.
	 */
	private boolean isVersionManifestReferenced(
			VersionManifestType versionManifest,
			List<Object> relatedObjects,
			String versionID)
	{
		if ( versionID != null )
		{
			return versionManifest.getVersionID().equals(versionID);
		}

		if ( relatedObjects != null )
		{
			return relatedObjects.contains(versionManifest);
		}

		return false;
	}

}
