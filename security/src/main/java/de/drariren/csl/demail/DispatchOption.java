package de.drariren.csl.demail;

/**
 * Model for the allowed dispatch options.
 */
public enum DispatchOption {

	/**
	 * Will submit the mail as an authoratative DeMail.
	 */
	AUTHORITATIVE(DeMailMimeHeaderNames.X_DE_MAIL_AUTHORITATIVE), 
	
	/**
	 * Will submit the mail as a private DeMail 
	 */
	PRIVATE(DeMailMimeHeaderNames.X_DE_MAIL_PRIVATE), 
	
	/**
	 * Will request a confirmation of dispatch 
	 */
	CONFIRMATION_OF_DISPATCH(DeMailMimeHeaderNames.X_DE_MAIL_CONFIRMATION_OF_DISPATCH), 
	
	/**
	 * Each option maps to one De-Mail header name, returned by getHeaderName.
	 */
	CONFIRMATION_OF_RECEIPT(DeMailMimeHeaderNames.X_DE_MAIL_CONFIRMATION_OF_RECEIPT), 
	
	CONFIRMATION_OF_RETRIEVE(DeMailMimeHeaderNames.X_DE_MAIL_CONFIRMATION_OF_RETRIEVE);
	
	
	/**
	 * The header name the option will corresponds to in a DeMail 
	 */
	private String header;
	
	private DispatchOption(String headerName) {
		this.header = headerName;
	}
	
	/**
	 * The header name the option will corresponds to in a DeMail 
	 * @return the header name
	 */
	public String getHeaderName() {
		return header;
	}
	
	public DispatchOptionType getXMLType() {
		// Relies on DispatchOptionType having a constant of the same name; renaming either side
		// makes this throw IllegalArgumentException.
		return DispatchOptionType.valueOf(this.name());
	}

	/**
	 * print and parse use the constant name, not the header name, and are inverses of each other.
	 */
	public static String print( DispatchOption option ) {
		return option.name();
	}

	public static DispatchOption parse( String option ) {
		return DispatchOption.valueOf(option);
	}
	
}
