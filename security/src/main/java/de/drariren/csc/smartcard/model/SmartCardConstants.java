package de.drariren.csc.smartcard.model;

/**
 * Some constant values for the smart card API.
 *
 */
public final class SmartCardConstants
{
	/** HTTP header field holding an error reason phrase. */
	public static final String HTTP_HEADER_ERROR_REASON_PHRASE = "X-HttpErrorReasonPhrase";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_SSL_CLIENT_CERTIFICATE_NOT_FOUND = "unauthorized: missing client certificate in the http request !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_REQUESTED_KEY_NOT_FOUND = "requested key not found";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_KEY_DEACTIVATED = "signing failed: resource reference is deactivated, only activated resource reference accepted !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_DIGEST_ALGORITHM_MISSING = "signing failed: the digest algorithm uri missing !";
	
	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_DIGEST_ALGORITHM_INVALID = "signing failed: the digest algorithm uri is not valid !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_SIGNATURE_ALGORITHM_MISSING = "signing failed: the signature algorithm uri missing !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_DIGEST_VALUE_MISSING = "signing failed: the digest value is missing !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_SIGNATURE_ALGORITHM_INVALID = "signing failed: the signature algorithm uri is not valid !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_USER_CERTIFICATE_MISSING = "signing failed: user certificate missing !";

	/** The error message for this situation. */
	public static final String ERROR_MESSAGE_USER_CERTIFICATE_EXPIRED = "signing failed: user certificate expired !";

	/** The error message for a signing failure. */
	public static final String ERROR_MESSAGE_SIGNING_FAILED = "signing failed";

	/** String value for unlimited key usage. */
	public static final String UNLIMITED = "unlimited";

	/** Private constructor, no instances. */
	private SmartCardConstants()
	{
		/* Do Nothing */
	}

}
