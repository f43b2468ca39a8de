package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

import java.util.Objects;

/**
 * Creates the {@link Filter}s used by {@link AlgorithmService}. String comparisons ignore case
 * for names and JCA names; OIDs and URIs are compared exactly. A <tt>null</tt> value matches
 * nothing.
 */
public class FilterFactory {

	private FilterFactory() {
	}

	public static Filter<Algorithm> createTypeFilter(Class<? extends Algorithm> type) {
		return a -> type.isInstance(a);
	}

	public static Filter<Algorithm> createOIDFilter(String oid) {
		return a -> oid != null && oid.equals(a.getOID());
	}

	public static Filter<Algorithm> createNameFilter(String name) {
		return a -> name != null && name.equalsIgnoreCase(a.getName());
	}

	public static Filter<Algorithm> createJCANameFilter(String jcaName) {
		return a -> jcaName != null && jcaName.equalsIgnoreCase(a.getJCAName());
	}

	public static Filter<Algorithm> createURIFilter(String uri) {
		return a -> uri != null && uri.equals(a.getURI());
	}

	/**
	 * Matches an algorithm whose OID, URI, name or JCA name is the given value.
	 */
	public static Filter<Algorithm> createAnyIdentifierFilter(String any) {
		Filter<Algorithm> oid = createOIDFilter(any);
		Filter<Algorithm> uri = createURIFilter(any);
		Filter<Algorithm> name = createNameFilter(any);
		Filter<Algorithm> jca = createJCANameFilter(any);
		return a -> oid.accept(a) || uri.accept(a) || name.accept(a) || jca.accept(a);
	}

	/**
	 * Matches signature algorithms built on the given base.
	 */
	public static Filter<Algorithm> createSignatureFilter(SignatureAlgorithmBase base) {
		return a -> a instanceof SignatureAlgorithm && ((SignatureAlgorithm) a).getBaseAlgorithm() == base;
	}

	/**
	 * Matches signature algorithms using the given digest (compared by OID and name, so aliases
	 * count).
	 */
	public static Filter<Algorithm> createSignatureFilter(DigestAlgorithm digest) {
		return a -> a instanceof SignatureAlgorithm && sameAlgorithm(((SignatureAlgorithm) a).getDigestAlgorithm(), digest);
	}

	/**
	 * Matches signature algorithms using the given padding; <tt>null</tt> matches those without
	 * padding.
	 */
	public static Filter<Algorithm> createSignatureFilter(PaddingAlgorithm padding) {
		return a -> a instanceof SignatureAlgorithm && sameAlgorithm(((SignatureAlgorithm) a).getPaddingAlgorithm(), padding);
	}

	private static boolean sameAlgorithm(Algorithm a1, Algorithm a2) {
		if (a1 == null || a2 == null)
			return a1 == a2;
		return (a1.getOID() != null && a1.getOID().equals(a2.getOID())) || Objects.equals(a1.getName(), a2.getName());
	}

}
