package de.dalrefen.algorithm_identifier;

/**
 * An algorithm as defined in AlgorithmIdentifier.xml: a display name and the identifiers it is
 * known by (ASN.1 OID, JCA name, XML URI). Any identifier may be <tt>null</tt>.
 */
public interface Algorithm {

	String getName();

	String getOID();

	String getJCAName();

	String getURI();

}
