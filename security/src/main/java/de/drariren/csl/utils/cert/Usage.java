package de.drariren.csl.utils.cert;

/**
 * This enum lists all known key usages
 */
public enum Usage
{
	/** the digitalSignature bit */
	digitalSignature,

	/** the nonRepudiation bit */
	nonRepudiation,

	/** the keyEncipherment bit */
	keyEncipherment,

	/** the dataEncipherment bit */
	dataEncipherment,

	/** the keyAgreement bit */
	keyAgreement,

	/** the keyCertSign bit */
	keyCertSign,

	/** the cRLSign bit */
	cRLSign,

	/** the encipherOnly bit */
	encipherOnly,

	/** the decipherOnly bit */
	decipherOnly
}
