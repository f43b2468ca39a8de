/*
 * Holds the ETSI trust-service URIs as public string constants. They fall into service types,
 * service information extensions, additional service information, service statuses and one XAdES
 * reference type. The class has only static members. Apart from the last constant, every value
 * shares the same trusted-services prefix, and values in each group differ only in their final
 * path segments.
 */
package de.drariren.csl.utils;

/**
 * Holds ETSI List of URIs
 */
public class ETSIUris
{

	/**
	 * Service types use the Svctype path, and the qualified variants add a segment after their
	 * parent type.
	 */
	public static final String URL_SERVICE_TYPE_CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/CA/QC";

	public static final String URL_SERVICE_TYPE_CA_PKC = "http://uri.etsi.org/TrstSvc/Svctype/CA/PKC";

	/**
	 * Holds the same string as URL_SERVICE_TYPE_TSA_TSS_QC, so an equality test against either
	 * constant matches the same input.
	 */
	public static final String URL_SERVICE_TYPE_TSS_QC = "http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-QC";

	/**
	 * Adds the QTST segment under the plain TSA type defined just below.
	 */
	public static final String URL_SERVICE_TYPE_TSA_QTST = "http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST";

	/**
	 * Parent path of the TSA-based types around it; the qualified variants extend it by one
	 * segment.
	 */
	public static final String URL_SERVICE_TYPE_TSA = "http://uri.etsi.org/TrstSvc/Svctype/TSA";

	/**
	 * Identical in value to URL_SERVICE_TYPE_TSS_QC, so both names refer to one URI.
	 */
	public static final String URL_SERVICE_TYPE_TSA_TSS_QC = "http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-QC";

	public static final String URL_SERVICE_TYPE_TSA_TSS_ADES_QC_AND_QES = "http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-AdESQCandQES";

	/**
	 * Certificate status service types; the OCSP and CRL values are extended by a QC segment in
	 * the two qualified variants below.
	 */
	public static final String URL_SERVICE_TYPE_CERTSTATUS_OCSP = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP";

	public static final String URL_SERVICE_TYPE_CERTSTATUS_CRL = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL";

	public static final String URL_SERVICE_TYPE_CERTSTATUS_OCSP_QC = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC";

	public static final String URL_SERVICE_TYPE_CERTSTATUS_CRL_QC = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL/QC";

	/**
	 * Despite its SERVICE_TYPE prefix, this value sits under the SvcInfoExt path, not under
	 * Svctype like the national root type that follows.
	 */
	public static final String URL_SERVICE_TYPE_ROOT_CA_QC = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/RootCA-QC";

	public static final String URL_SERVICE_TYPE_NATIONAL_ROOT_CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC";

	/**
	 * From here on, the qualifier values share the SvcInfoExt path and differ only in their final
	 * segment, for example SSCD or QSCD with or without the QC prefix.
	 */
	public static final String URL_SERVICE_TYPE_EXT_QC_WITH_SSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD";

	/**
	 * Additional service information values start with For in their last segment, which sets them
	 * apart from the QC qualifiers under the same path.
	 */
	public static final String URL_ADDITIONAL_SERVICE_INFO_E_SIG = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures";

	public static final String URL_ADDITIONAL_SERVICE_INFO_E_SEAL = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals";

	public static final String URL_ADDITIONAL_SERVICE_INFO_WSA = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication";

	/**
	 * The QSCD variants parallel the SSCD ones and differ only in that word in the final segment.
	 */
	public static final String URL_SERVICE_TYPE_EXT_QC_WITH_QSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD";

	public static final String URL_SERVICE_TYPE_EXT_QC_NO_QSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD";

	public static final String URL_SERVICE_TYPE_EXT_QC_NO_SSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD";

	public static final String URL_SERVICE_TYPE_EXT_QC_FOR_LEGAL_PERSON = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson";

	public static final String URL_SERVICE_TYPE_EXT_QC_QSCD_AS_IN_CERT = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert";

	public static final String URL_SERVICE_TYPE_EXT_QC_SSCD_AS_IN_CERT = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert";

	public static final String URL_SERVICE_TYPE_EXT_QC_FOR_E_SIG = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig";

	public static final String URL_SERVICE_TYPE_EXT_QC_STATEMENT = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement";

	public static final String URL_SERVICE_TYPE_EXT_NOT_QUALIFIED = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified";

	public static final String URL_SERVICE_TYPE_EXT_QC_QSCD_MANAGED_ON_BEHALF = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf";

	public static final String URL_SERVICE_TYPE_EXT_QC_FOR_E_SEAL = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal";

	public static final String URL_SERVICE_TYPE_EXT_QC_FOR_WSA = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA";

	/**
	 * Service statuses start here, all under the Svcstatus path: supervision states, accreditation
	 * states, granted and withdrawn, then national-level states.
	 */
	public static final String STATUS_UNDER_SUPERVISION = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/undersupervision";

	public static final String STATUS_SUPERVISION_IN_CESSATION = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionincessation";

	public static final String STATUS_SUPERVISION_CEASED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionceased";

	public static final String STATUS_SUPERVISION_REVOKED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionrevoked";

	/**
	 * Accreditation statuses keep the same path shape as the supervision statuses above.
	 */
	public static final String STATUS_ACCREDITED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accredited";

	public static final String STATUS_ACCREDITATION_CEASED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationceased";

	public static final String STATUS_ACCREDITATION_REVOKED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationrevoked";

	/**
	 * Granted and withdrawn form a pair and differ only in the last segment.
	 */
	public static final String STATUS_GRANTED = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/granted";

	public static final String STATUS_WITHDRAWN = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/withdrawn";

	public static final String STATUS_SET_BY_NATIONAL_LAW = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/setbynationallaw";

	public static final String STATUS_RECOGNIZED_AT_NATIONAL_LEVEL = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/recognisedatnationallevel";

	public static final String STATUS_DEPRECATED_BY_NATIONAL_LAW = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedbynationallaw";

	public static final String STATUS_DEPRECATED_AT_NATIONAL_LEVEL = "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedatnationallevel";

	/**
	 * The XAdES signed-properties type uses a different base from the trusted-list values and ends
	 * in a fragment instead of a path segment.
	 */
	public static final String XADES_SIGNING_PROPERTIES = "http://uri.etsi.org/01903#SignedProperties";

}
