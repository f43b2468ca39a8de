/*
 * Defines URI constants in the vendor's own namespace, built at class load by joining a single
 * HTTPS base with fixed paths, so every value shares one prefix.
 */
package de.drariren.csl.utils;

/**
 * Holds URIs in the vendor's own name space.
 */
public final class DrarirenUris
{

	/* base URIs */
	private static final String DRARIREN_BASE_HTTPS = "https://www.vendor.example";
	
	/* SVC status */
	public static final String URL_SERVICE_STATUS_NOT_MONITORED = DRARIREN_BASE_HTTPS + "/val-uri/Svcstatus/not_monitored";
	
	/* Levels */
	public static final String SIGNATURE_QUALITY_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/signature-level-types";
	/**
	 * Derived from its base constant by one extra path segment, so changing the base also changes
	 * this value.
	 */
	public static final String SIGNATURE_QUALITY_URL_UNKNOWN = SIGNATURE_QUALITY_BASE_URL + "/unknown";	
	public static final String SIGNATURE_VALIDITY_MODEL_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/signature-validity-model";
	public static final String SIGNATURE_VALIDITY_MODEL_URL_UNKNOWN = SIGNATURE_VALIDITY_MODEL_BASE_URL + "/unknown";
	public static final String TIMESTAMP_QUALITY_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/timestamp-level-types";
	
	public static final String TL_TYPE_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/trusted-list-type";
	public static final String CERT_TYPE_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/certificate-type";
	
	/**
	 * These three base URLs share the same prefix and differ only in their last path segment.
	 */
	public static final String QUALITY_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/quality";
	public static final String ASSUMED_QUALITY_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/assumed-quality";
	public static final String QSCD_BASE_URL = DRARIREN_BASE_HTTPS + "/val-uri/qscd";
	


	/**
	 * The private constructor blocks instantiation, because the class holds only static constants.
	 */
	private DrarirenUris()
	{
		// nothing to do
	}

}
