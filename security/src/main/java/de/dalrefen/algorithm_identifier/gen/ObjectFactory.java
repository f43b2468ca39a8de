package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.dalrefen.algorithm_identifier.gen
 * package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create an instance of {@link AlgorithmListImpl }
	 * 
	 */
	public AlgorithmListImpl createAlgorithmListImpl() {
		return new AlgorithmListImpl();
	}

	/**
	 * Create an instance of {@link PaddingAlgorithmImpl }
	 * 
	 */
	public PaddingAlgorithmImpl createPaddingAlgorithmImpl() {
		return new PaddingAlgorithmImpl();
	}

	/**
	 * Create an instance of {@link DigestAlgorithmImpl }
	 * 
	 */
	public DigestAlgorithmImpl createDigestAlgorithmImpl() {
		return new DigestAlgorithmImpl();
	}

	/**
	 * Create an instance of {@link CipherAlgorithmImpl }
	 * 
	 */
	public CipherAlgorithmImpl createCipherAlgorithmImpl() {
		return new CipherAlgorithmImpl();
	}

	/**
	 * Create an instance of {@link SignatureAlgorithmImpl }
	 * 
	 */
	public SignatureAlgorithmImpl createSignatureAlgorithmImpl() {
		return new SignatureAlgorithmImpl();
	}

	/**
	 * Create an instance of {@link AliasImpl }
	 * 
	 */
	public AliasImpl createAliasImpl() {
		return new AliasImpl();
	}

}
