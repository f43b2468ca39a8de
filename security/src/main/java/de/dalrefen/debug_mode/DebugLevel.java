package de.dalrefen.debug_mode;

/**
 * How much the signer writes into its protocol (log) file; {@link #none} writes no protocol.
 * The names are those stored in the settings (application/protocolLevel).
 */
public enum DebugLevel {
	none,
	error,
	warn,
	info,
	debug,
	trace
}
