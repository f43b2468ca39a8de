package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.AlgorithmListImpl;
import de.dalrefen.algorithm_identifier.gen.AliasImpl;
import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.ObjectFactory;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.algorithm_identifier.impl.AlgorithmAliasFactory;
import de.dalrefen.algorithm_identifier.impl.FilterUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * This class provide a service for the AlgorithmIdentifier.xml.
 * All {@link Algorithm} instances which are defined in AlgorithmIdentifier.xml are available.
 *
 */
public class AlgorithmService {

	// unmodifiable list of all algorithms
	private static List<Algorithm> algorithms;

	static {
		// initialize the list from AlgorithmIdentifier.xml
		try {
			// The context is built from the ObjectFactory so the unmarshaller knows every list and
			// algorithm class it may meet.
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// The file is looked up through this class's own class loader, so it must sit on the
			// same classpath as this library.
			URL url = AlgorithmService.class.getClassLoader().getResource("AlgorithmIdentifier.xml");
			JAXBElement<AlgorithmListImpl> jaxbElem;
			try (InputStream in = url.openStream()) {
				Source source = new StreamSource(in);
				// Setting the system id gives the parser a base location for relative references
				// inside the document and names the source in parse errors.
				source.setSystemId(url.toString());
				// Unmarshalling against a declared type always yields a JAXBElement wrapper, whose
				// value is the list object.
				jaxbElem = unmarshaller.unmarshal(source, AlgorithmListImpl.class);
			}
			AlgorithmListImpl algorithmList = jaxbElem.getValue();

			// Entries are added in this order: padding, digest, cipher, signature, then aliases.
			// The first-match lookups below return the earliest matching entry in this order, so
			// an alias entry is returned only when no earlier entry passes the same filters.
			List<Algorithm> algoList = new ArrayList<>();
			algoList.addAll(algorithmList.getPaddingAlgorithm());
			algoList.addAll(algorithmList.getDigestAlgorithm());
			algoList.addAll(algorithmList.getCipherAlgorithm());
			algoList.addAll(algorithmList.getSignatureAlgorithm());
			// Each alias adds one extra Algorithm entry to the shared list, so it is found by the
			// same filters as the algorithms read directly from the file.
			for (AliasImpl alias : algorithmList.getAlias()) {
				algoList.add(AlgorithmAliasFactory.create(alias));
			}

			// The list is shared by every caller for as long as the class is loaded, so it is
			// wrapped as unmodifiable.
			algorithms = Collections.unmodifiableList(algoList);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Cannot initialize AlgorithmService", e);
		} catch (JAXBException e) {
			throw new RuntimeException("Cannot initialize AlgorithmService", e);
		} catch (IOException e) {
			throw new RuntimeException("Cannot initialize AlgorithmService", e);
		}
	}

	/**
	 * Get the list of all {@link CipherAlgorithm} defined in the
	 * AlgorithmIdentifier.xml.
	 *
	 * @return The list of all CipherAlgorithms.
	 */
	public static List<CipherAlgorithm> getAllCipher() {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(CipherAlgorithm.class);

		return FilterUtil.filter(algorithms, typeFilter);
	}

	/**
	 * Get the list of all {@link DigestAlgorithm} defined in the
	 * AlgorithmIdentifier.xml.
	 *
	 * @return The list of all DigestAlgorithms.
	 */
	public static List<DigestAlgorithm> getAllDigest() {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(DigestAlgorithm.class);

		return FilterUtil.filter(algorithms, typeFilter);
	}

	/**
	 * Get the list of all {@link PaddingAlgorithm} defined in the
	 * AlgorithmIdentifier.xml.
	 *
	 * @return The list of all PaddingAlgorithms.
	 */
	public static List<PaddingAlgorithm> getAllPadding() {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(PaddingAlgorithm.class);

		return FilterUtil.filter(algorithms, typeFilter);
	}

	/**
	 * Get the list of all {@link SignatureAlgorithm} defined in the
	 * AlgorithmIdentifier.xml.
	 *
	 * @return The list of all SignatureAlgorithms.
	 */
	public static List<SignatureAlgorithm> getAllSignature() {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(SignatureAlgorithm.class);

		return FilterUtil.filter(algorithms, typeFilter);
	}

	/**
	 * Get the list of all {@link Algorithm} defined in the
	 * AlgorithmIdentifier.xml, which match the given filters.
	 *
	 * @param filters The filters to be applied.
	 * @return The list of all Algorithms matching the filters.
	 */
	public static List<Algorithm> getForFilter(Filter<Algorithm>... filters) {
		// All lookups end here. They always filter the full list loaded at class initialization.
		return FilterUtil.filter(algorithms, filters);
	}

	/**
	 * Get the list of all algorithms matching the given OID.
	 *
	 * @param oid The OID to look for.
	 * @return The list of all algorithms with the given OID.
	 */
	public static List<Algorithm> getForOID(String oid) {
		Filter<Algorithm> oidFilter = FilterFactory.createOIDFilter(oid);
		return getForFilter(oidFilter);
	}

	/**
	 * Get the first {@link CipherAlgorithm} matching the given OID or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique OIDs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param oid The OID to look for.
	 * @return The CipherAlgorithm with the given OID or {@code null}.
	 */
	public static CipherAlgorithm getCipherForOID(String oid) {
		return getForOID(oid, CipherAlgorithm.class);
	}

	/**
	 * Get the first {@link DigestAlgorithm} matching the given OID or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique OIDs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param oid The OID to look for.
	 * @return The DigestAlgorithm with the given OID or {@code null}.
	 */
	public static DigestAlgorithm getDigestForOID(String oid) {
		return getForOID(oid, DigestAlgorithm.class);
	}

	/**
	 * Get the first {@link PaddingAlgorithm} matching the given OID or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique OIDs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param oid The OID to look for.
	 * @return The PaddingAlgorithm with the given OID or {@code null}.
	 */
	public static PaddingAlgorithm getPaddingForOID(String oid) {
		return getForOID(oid, PaddingAlgorithm.class);
	}

	/**
	 * Get the list of all {@link SignatureAlgorithm} matching the given OID.
	 * 
	 * @param oid The OID to look for.
	 * @return The list of all SignatureAlgorithm with the given OID.
	 */
	public static List<SignatureAlgorithm> getSignatureForOID(String oid) {
		// A null OID returns an immutable empty list here. The other OID lookups pass null on to
		// the filter factory.
		if (oid == null)
			return Collections.emptyList();

		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(SignatureAlgorithm.class);
		Filter<Algorithm> oidFilter = FilterFactory.createOIDFilter(oid);
		// The raw cast returns the Algorithm list as a signature list without checking any
		// element. It relies on the type filter to keep only SignatureAlgorithm entries. Unlike
		// the other types, signatures by OID return every match, not just the first.
		return (List) getForFilter(typeFilter, oidFilter);
	}

	/**
	 * Filters by type and OID. Returns the first match in load order, or null.
	 */
	private static <T extends Algorithm> T getForOID(String oid, Class<T> type) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(type);
		Filter<Algorithm> oidFilter = FilterFactory.createOIDFilter(oid);

		return getFirstForFilter(type, typeFilter, oidFilter);
	}

	/**
	 * Returns null for an empty result, otherwise the first element in load order. type.cast
	 * throws ClassCastException if the filters let through an element of another type.
	 */
	private static <T> T getFirstForFilter(Class<T> type, Filter<Algorithm>... filters) {
		List<Algorithm> filteredList = getForFilter(filters);
		if (filteredList.isEmpty())
			return null;
		return type.cast(filteredList.get(0));
	}

	/**
	 * Returns the first filtered entry whose format is the same reference as the one given (==,
	 * not equals). A null format matches only an entry whose format is null. Returns null if
	 * nothing matches.
	 */
	private static SignatureAlgorithm getFirstForFilterWithFormat(FormatAlgorithm formatAlgorithm,
			Filter<Algorithm>... filters) {
		List<Algorithm> filteredList = getForFilter(filters);

		for (Algorithm algorithm : filteredList) {
			// Every filtered entry is cast to SignatureAlgorithm without a check, so the filters
			// must admit only signatures.
			SignatureAlgorithm sa = (SignatureAlgorithm) algorithm;
			if (sa.getFormatAlgorithm() == formatAlgorithm) {
				return sa;
			}
		}

		return null;
	}

	/**
	 * Get the first {@link CipherAlgorithm} matching the given name or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique names. Therefore, at most one
	 * algorithm exists for a given name.
	 * </p>
	 *
	 * @param name The name to look for.
	 * @return The CipherAlgorithm with the given name or {@code null}.
	 */
	public static CipherAlgorithm getCipherForName(String name) {
		return getForName(name, CipherAlgorithm.class);
	}

	/**
	 * Get the first {@link DigestAlgorithm} matching the given name or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique names. Therefore, at most one
	 * algorithm exists for a given name.
	 * </p>
	 *
	 * @param name The name to look for.
	 * @return The DigestAlgorithm with the given name or {@code null}.
	 */
	public static DigestAlgorithm getDigestForName(String name) {
		return getForName(name, DigestAlgorithm.class);
	}

	/**
	 * Get the first {@link PaddingAlgorithm} matching the given name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique names. Therefore, at most one
	 * algorithm exists for a given name.
	 * </p>
	 *
	 * @param name The name to look for.
	 * @return The PaddingAlgorithm with the given name or {@code null}.
	 */
	public static PaddingAlgorithm getPaddingForName(String name) {
		return getForName(name, PaddingAlgorithm.class);
	}

	/**
	 * Get the first {@link SignatureAlgorithm} matching the given name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique names. Therefore, at most one
	 * algorithm exists for a given name.
	 * </p>
	 *
	 * @param name The name to look for.
	 * @return The SignatureAlgorithm with the given name or {@code null}.
	 */
	public static SignatureAlgorithm getSignatureForName(String name) {
		return getForName(name, SignatureAlgorithm.class);
	}

	private static <T extends Algorithm> T getForName(String name, Class<T> type) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(type);
		Filter<Algorithm> nameFilter = FilterFactory.createNameFilter(name);
		return getFirstForFilter(type, typeFilter, nameFilter);
	}

	/**
	 * Get the first {@link CipherAlgorithm} matching the given JCA name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique JCA names. Therefore, at most one
	 * algorithm exists for a given JCA name.
	 * </p>
	 *
	 * @param jcaName The JCA name to look for.
	 * @return The CipherAlgorithm with the given JCA name or {@code null}.
	 */
	public static CipherAlgorithm getCipherForJCAName(String jcaName) {
		return getForJCAName(jcaName, CipherAlgorithm.class);
	}

	/**
	 * Get the first {@link DigestAlgorithm} matching the given JCA name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique JCA names. Therefore, at most one
	 * algorithm exists for a given JCA name.
	 * </p>
	 *
	 * @param jcaName The JCA name to look for.
	 * @return The DigestAlgorithm with the given JCA name or {@code null}.
	 */
	public static DigestAlgorithm getDigestForJCAName(String jcaName) {
		return getForJCAName(jcaName, DigestAlgorithm.class);
	}

	/**
	 * Get the first {@link PaddingAlgorithm} matching the given JCA name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique JCA names. Therefore, at most one
	 * algorithm exists for a given JCA name.
	 * </p>
	 *
	 * @param jcaName The JCA name to look for.
	 * @return The PaddingAlgorithm with the given JCA name or {@code null}.
	 */
	public static PaddingAlgorithm getPaddingForJCAName(String jcaName) {
		return getForJCAName(jcaName, PaddingAlgorithm.class);
	}

	/**
	 * Get the first {@link SignatureAlgorithm} matching the given JCA name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique JCA names. Therefore, at most one
	 * algorithm exists for a given JCA name.
	 * </p>
	 *
	 * @param jcaName The JCA name to look for.
	 * @return The SignatureAlgorithm with the given JCA name or {@code null}.
	 */
	public static SignatureAlgorithm getSignatureForJCAName(String jcaName) {
		return getForJCAName(jcaName, SignatureAlgorithm.class);
	}

	private static <T extends Algorithm> T getForJCAName(String jcaName, Class<T> type) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(type);
		Filter<Algorithm> jcaNameFilter = FilterFactory.createJCANameFilter(jcaName);
		return getFirstForFilter(type, typeFilter, jcaNameFilter);
	}

	/**
	 * Get the first {@link CipherAlgorithm} matching the given URI or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique URIs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param uri The URI to look for.
	 * @return The CipherAlgorithm with the given URI or {@code null}.
	 */
	public static CipherAlgorithm getCipherForURI(String uri) {
		return getForURI(uri, CipherAlgorithm.class);
	}

	/**
	 * Get the first {@link DigestAlgorithm} matching the given URI or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique URIs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param uri The URI to look for.
	 * @return The DigestAlgorithm with the given URI or {@code null}.
	 */
	public static DigestAlgorithm getDigestForURI(String uri) {
		return getForURI(uri, DigestAlgorithm.class);
	}

	/**
	 * Get the first {@link PaddingAlgorithm} matching the given URI or {@code null}
	 * if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique URIs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param uri The URI to look for.
	 * @return The PaddingAlgorithm with the given URI or {@code null}.
	 */
	public static PaddingAlgorithm getPaddingForURI(String uri) {
		return getForURI(uri, PaddingAlgorithm.class);
	}

	/**
	 * Get the first {@link SignatureAlgorithm} matching the given URI or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique URIs. Therefore, at most one such
	 * algorithm exists.
	 * </p>
	 *
	 * @param uri The URI to look for.
	 * @return The SignatureAlgorithm with the given URI or {@code null}.
	 */
	public static SignatureAlgorithm getSignatureForURI(String uri) {
		return getForURI(uri, SignatureAlgorithm.class);
	}

	private static <T extends Algorithm> T getForURI(String uri, Class<T> type) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(type);
		Filter<Algorithm> uriFilter = FilterFactory.createURIFilter(uri);
		return getFirstForFilter(type, typeFilter, uriFilter);
	}

	/**
	 * Get the first {@link CipherAlgorithm} matching any identifier/name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique identifiers/names.
	 * Therefore, at most one such algorithm exists for a given algorithm.
	 * </p>
	 *
	 * @param any The identifier/name to look for.
	 * @return The CipherAlgorithm with the given identifier/name or {@code null}.
	 */
	public static CipherAlgorithm getCipherForAny(String any) {
		return getForAny(any, CipherAlgorithm.class);
	}

	/**
	 * Get the first {@link DigestAlgorithm} matching any identifier/name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique identifiers/names.
	 * Therefore, at most one such algorithm exists for a given algorithm.
	 * </p>
	 *
	 * @param any The identifier/name to look for.
	 * @return The DigestAlgorithm with the given identifier/name or {@code null}.
	 */
	public static DigestAlgorithm getDigestForAny(String any) {
		return getForAny(any, DigestAlgorithm.class);
	}

	/**
	 * Get the first {@link PaddingAlgorithm} matching any identifier/name or
	 * {@code null} if no such algorithm exists.
	 * <p>
	 * The algorithms are expected to have unique identifiers/names.
	 * Therefore, at most one such algorithm exists for a given algorithm.
	 * </p>
	 *
	 * @param any The identifier/name to look for.
	 * @return The PaddingAlgorithm with the given identifier/name or {@code null}.
	 */
	public static PaddingAlgorithm getPaddingForAny(String any) {
		return getForAny(any, PaddingAlgorithm.class);
	}

	/**
	 * Get the list of all {@link SignatureAlgorithm} matching the any identifier/name
	 * .
	 * 
	 * @param any The identifier/name to look for.
	 * @return The list of all SignatureAlgorithm with the given identifier/name.
	 */
	public static List<SignatureAlgorithm> getSignatureForAny(String any) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(SignatureAlgorithm.class);
		Filter<Algorithm> anyFilter = FilterFactory.createAnyIdentifierFilter(any);
		// Same raw cast as getSignatureForOID. Here a null value is passed on to the filter
		// factory instead of returning early.
		return (List) getForFilter(typeFilter, anyFilter);
	}

	private static <T extends Algorithm> T getForAny(String any, Class<T> type) {
		Filter<Algorithm> typeFilter = FilterFactory.createTypeFilter(type);
		Filter<Algorithm> anyFilter = FilterFactory.createAnyIdentifierFilter(any);
		return getFirstForFilter(type, typeFilter, anyFilter);
	}

	/**
	 * Finds a signature entry from its parts. Base, digest and padding each become their own
	 * filter, and an entry must pass all three. The format is then checked by reference. Returns
	 * null if no entry matches.
	 */
	public static SignatureAlgorithm getSignature(SignatureAlgorithmBase base,
			DigestAlgorithm digest, PaddingAlgorithm padding, FormatAlgorithm format) {
		Filter<Algorithm> baseFilter = FilterFactory.createSignatureFilter(base);
		Filter<Algorithm> digestFilter = FilterFactory.createSignatureFilter(digest);
		Filter<Algorithm> paddingFilter = FilterFactory.createSignatureFilter(padding);
		return getFirstForFilterWithFormat(format, baseFilter, digestFilter, paddingFilter);
	}

}
