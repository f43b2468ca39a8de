package de.drariren.csl.demail;

/**
 * Known mime header names used for De-Mail
 */
public interface DeMailMimeHeaderNames {

	/**
	 * Mandatory RFC2822 header containing a unique identifier for an email
	 * message
	 */
	public static final String MESSAGE_ID = "Message-ID";
	/**
	 * Mandatory RFC2822 header containing the subject header value of an email
	 * message
	 */
	public static final String SUBJECT = "Subject";
	/**
	 * Mandatory RFC2822 header containing the from address value of an email
	 * message
	 */
	public static final String FROM = "From";
	/**
	 * Optional RFC2822 header containing the reply to address value of an email
	 * message
	 */
	public static final String REPLY_TO = "Reply-To";
	/**
	 * Mandatory RFC2822 header containing the outer date of an email message
	 */
	public static final String DATE = "Date";

	/**
	 * Optional DE-Mail header {@value} which is used for dispatch options
	 */
	public static final String X_DE_MAIL_CONFIRMATION_OF_DISPATCH =
			"X-de-mail-confirmation-of-dispatch";
	/**
	 * Optional de-mail header {@value} which is used for dispatch options
	 */
	public static final String X_DE_MAIL_CONFIRMATION_OF_RECEIPT =
			"X-de-mail-confirmation-of-receipt";
	/**
	 * Optional de-mail header {@value} which is used for dispatch options
	 */
	public static final String X_DE_MAIL_CONFIRMATION_OF_RETRIEVE =
			"X-de-mail-confirmation-of-retrieve";
	/**
	 * Optional DE-Mail header {@value} which is used to signal an authoritative
	 * message
	 */
	public static final String X_DE_MAIL_AUTHORITATIVE =
			"X-de-mail-authoritative";
	/**
	 * Optional DE-Mail header {@value} which is used to signal a private
	 * message
	 */
	public static final String X_DE_MAIL_PRIVATE = "X-de-mail-private";
	/**
	 * Optional DE-Mail header {@value} which is inserted by the private
	 * provider and contains information on the sender
	 */
	public static final String X_DE_MAIL_SENDER = "X-de-mail-sender";
	/**
	 * Optional DE-Mail header {@value} which is inserted by the private
	 * dispatch provider and contains the recipient the message was ultimately
	 * delivered to
	 */
	public static final String X_DE_MAIL_CHOSEN_RECIPIENT =
			"X-de-mail-chosen-recipient";
	/**
	 * Optional DE-Mail header {@value} which is used to transport a bourse id
	 * for private deliveries
	 */
	public static final String X_DE_MAIL_PRIVATE_ID = "X-de-mail-private-id";
	/**
	 * Optional De-Mail header {@value} which is used to transport the
	 * authentication level of the sender for private deliveries
	 */
	public static final String X_DE_MAIL_AUTH_LEVEL = "X-de-mail-auth-level";
	/**
	 * Optional De-Mail header {@value} which is used to transport the
	 * authentication mechanism for private deliveries
	 */
	public static final String X_DE_MAIL_AUTH_MECHANISM =
			"X-de-mail-auth-mechanism";
	/**
	 * Optional De-Mail header {@value} which is used to transport a message id
	 */
	public static final String X_DE_MAIL_MESSAGE_ID = "X-de-mail-message-id";
	/**
	 * Optional De-Mail header {@value} which is set for private deliveries
	 */
	public static final String X_DE_MAIL_ORIGINATOR_PROVIDER =
			"X-de-mail-originator-provider";
	/**
	 * Optional De-Mail header {@value} which is used to transport the de-mail
	 * message type
	 */
	public static final String X_DE_MAIL_MESSAGE_TYPE = "X-de-mail-message-type";
	/**
	 * Optional De-Mail header {@value} which is used to transport the signature
	 * which guarantees message integrity on the way between the private,
	 * sending, and transmitting de-mail provider
	 */
	public static final String X_DE_MAIL_INTEGRITY = "X-de-mail-integrity";
	/**
	 * Optional De-Mail header {@value} which might be used to transport a
	 * certificate for verifying a {@link #X_DE_MAIL_INTEGRITY} signature
	 */
	public static final String X_DE_MAIL_SIGNATURE_CERTIFICATE =
			"X-de-mail-signature-certificate";
	/**
	 * Optional De-Mail header {@value} which is used to transport the actual
	 * recipients of the de-mail message
	 */
	public static final String X_DE_MAIL_ACTUAL_RECIPIENTS =
			"X-de-mail-actual-recipients";
	/**
	 * Mandatory DE-Mail header {@value} which is addedd by the inner dipatch
	 * provider to indicate the recipient of an authoritative message
	 */
	public static final String RESENT_TO = "Resent-To";
	/**
	 * Mansatory DE-Mail header {@value} which is added by the inner dipatch
	 * provider to indicate the recipient of an authoritative message
	 */
	public static final String RESENT_FROM = "Resent-From";
	/**
	 * De-Mail mandatory header {@value} which is added by the inner dispatch
	 * provider for authoritative messages
	 */
	public static final String RESENT_DATE = "Resent-Date";
	/**
	 * Optional De-Mail header {@value} which is added to the dispatchers mime
	 * body on the way between dispatch and delivery provider
	 */
	public static final String RESENT_MESSAGE_ID = "Resent-Message-ID";
	/**
	 * Envelope-to header will be added on delivery to differentiate between
	 * carbon copies (cc and bcc) and direct recipients
	 */
	public static final String ENVELOPE_TO = "Envelope-to";
	/**
	 * Mansatory De-Mail header {@value} which is added by the providers to
	 * indicate the supported De-Mail version
	 */
	public static final String X_DE_MAIL_VERSION = "X-de-mail-version";
	/**
	 * De-mail header {@value} which contains the account identifier of the
	 * provider
	 */
	public static final String X_DE_MAIL_ACCOUNT_HOLDER =
			"X-de-mail-account-holder";
	/**
	 * Optional De-Mail header {@value} which indicates that the receiver wants
	 * a confirmation message
	 */
	public static final String X_DE_MAIL_RETURN_RECEIPT =
			"X-de-mail-return-receipt";
	/**
	 * De-mail header {@value} indicating that the retrieval from the mail
	 * container of the specified message should be confirmed
	 */
	public static final String X_DE_MAIL_DISPOSITION_NOTIFY =
			"X-de-mail-disposition-notify";
	/**
	 * De-Mail header {@value} containing an url pointing to the prividers API
	 */
	public static final String X_DE_MAIL_FETCH_NOTIFY = "X-de-mail-fetch-notify";
	/**
	 * De-Mail header {@value} given within a notification message to identify
	 * the kind of notification
	 */
	public static final String X_DE_MAIL_NOTIFICATION_TYPE =
			"X-de-mail-notification-type";

}
