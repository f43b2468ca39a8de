package de.drariren.csl.demail.dkim;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.demail.DeMailAlgorithmMapper;
import de.drariren.csl.demail.DeMailParsingException;
import de.drariren.csl.svp.SVPFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Representation of a DKIM Header according to RFC 6376 and its enhanced
 * version for De-Mail. The header is parsed from a String during construction.
 *
 * This class is used as a container to centralize parsing of the DKIM and
 * De-Mail DKIM header tag=value list and verification of all required values.
 */
public class DeMailDKIMHeader extends DKIMHeader
{
    /**
     * Supported DKIM version of this implementation.
     */
    public static final String SUPPORTED_DKIM_VERSION = "1";

    /**
     * Supported canonicalization method of this implementation.
     */
    public static final String SUPPORTED_CANONICALIZATION = "simple/simple";

    /**
     * These names are compared case-insensitively against the lowercased copies built in the
     * constructor.
     */
    private static final String[] HEADERS_TO_BE_SIGNED =
    { "From", "Date", "Message-ID", "Subject", "Reply-To",
            "X-de-mail-confirmation-of-dispatch",
            "X-de-mail-confirmation-of-receipt",
            "X-de-mail-confirmation-of-retrieve",
            "X-de-mail-authoritative", "X-de-mail-private", "X-de-mail-sender",
            "X-de-mail-chosen-recipient", "X-de-mail-auth-mechanism",
            "X-de-mail-auth-level", "X-de-mail-originator-provider",
            "X-de-mail-message-type", "X-de-mail-version",
            "X-de-mail-private-id", "X-de-mail-message-id",
            "X-de-mail-account-holder" };

    private List<String> signedHeaderNameList = new ArrayList<String>();

    private Algorithm mappedAlgorithm; // Mapped algorithm for this DKIM
                                       // Header

    /**
     * Constructor accepting the entire De-Mail DKIM header as String.
     *
     * @param headerLine the DKIM header as String
     * @throws IllegalArgumentException if headerLine does not represent a DKIM
     *             Header
     */
    public DeMailDKIMHeader(final String headerLine)
            throws IllegalArgumentException
    {
        super(headerLine);

        // Locale.ENGLISH keeps the lowercasing independent of the default locale, which may map
        // 'I' differently. Lookups in isSignableHeader use the same locale, so both sides match.
        for (final String header : HEADERS_TO_BE_SIGNED)
        {
            signedHeaderNameList.add(header.toLowerCase(Locale.ENGLISH));
        }
    }

    /**
     * Check if the DKIM header contains the required 'bh' tag.
     * 
     * @throws DeMailParsingException if the 'bh' tag is missing
     */
    public void checkBodyHash() throws DeMailParsingException
    {
        if (getBodyHash() == null)
        {
            throw new DeMailParsingException(SVPFactory
                    .createMessageCode("de_mail_dkim_missing_body_hash"));
        }
    }

    /**
     * Check if the DKIM signed email is processed
     * with the appropriate canonicalization method specified
     * in {@link #SUPPORTED_CANONICALIZATION}
     *
     * @throws DeMailParsingException if the canonicalization is not supported
     */
    public void checkCanonicalization() throws DeMailParsingException
    {
        // This is an exact, case-sensitive comparison. A missing c= tag, or plain "simple", is
        // rejected.
        if (!SUPPORTED_CANONICALIZATION.equals(getCanonicalization()))
        {
            throw new DeMailParsingException(
                    SVPFactory
                            .createMessageCode("de_mail_canonicalization_not_supported",
                                    new Object[] { doPreventNull(getCanonicalization()) }));
        }
    }

    /**
     * Check if a DKIM header only contains header fields that are allowed to be
     * signed. See {@link #isSignableHeader(String)} for details of signable
     * header fields.
     *
     * @throws DeMailParsingException if the 'h' tag is missing or contains
     *             headers that are not to be signed
     */
    public void checkSignedHeaders() throws DeMailParsingException
    {
        // getHeaders() returns all header names contained in the 'h' tag of the
        // DKIM header
        if (getHeaders().isEmpty())
        {
            throw new DeMailParsingException(SVPFactory
                    .createMessageCode("de_mail_dkim_missing_signed_header_list"));
        }

        // check for header names that are not in the list of signable headers,
        // i.e. computing the difference headerList - signableHeaders
        final List<String> badHeaderNameList = getBadHeaderNames();
        if (!badHeaderNameList.isEmpty())
        {
            final StringBuilder sb = new StringBuilder();
            for (final String s : badHeaderNameList)
            {
                // Every name gets a leading ", ", and substring(2) drops the first one, e.g. [A,
                // B] becomes ", A, B" and then "A, B". The list is non-empty here.
                sb.append(", ");
                sb.append(s);
            }
            throw new DeMailParsingException(SVPFactory
                    .createMessageCode("de_mail_dkim_header_not_signable",
                            new Object[] { sb.substring(2) }));
        }
    }

    /**
     * Check if the DKIM header contains the required 'b' tag.
     * 
     * @throws DeMailParsingException if the 'b' tag is missing
     */
    public void checkSignature() throws DeMailParsingException
    {
        // An empty b= value yields "" rather than null and passes this check.
        if (getSignature() == null)
        {
            throw new DeMailParsingException(SVPFactory
                    .createMessageCode("de_mail_dkim_missing_signature"));
        }
    }

    /**
     * Check if a DKIM header contains the accepted version.
     *
     * @throws DeMailParsingException if the version is not supported
     */
    public void checkDKIMVersion() throws DeMailParsingException
    {
        // This is an exact string comparison, so " 1" is already trimmed by TagValue but "01" is
        // rejected.
        if (!SUPPORTED_DKIM_VERSION.equals(getVersion()))
        {
            throw new DeMailParsingException(SVPFactory
                    .createMessageCode("de_mail_dkim_version_not_supported",
                            new Object[] { doPreventNull(getVersion()) }));
        }
    }

    /**
     * Returns true for any header whose name matches one from {@link
     * #HEADERS_TO_BE_SIGNED} according to non case-sensitive comparison.
     *
     * @param header the header name to be checked
     * @return true if the header name is signable
     */
    public boolean isSignableHeader(final String header)
    {
        // getHeaders never yields null. An empty name is never signable.
        if (signedHeaderNameList.contains(header.toLowerCase(Locale.ENGLISH)))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the names from the 'h' tag that are not signable, sorted.
     *
     * @return the sorted list of header names that are not allowed to be signed
     */
    public List<String> getBadHeaderNames()
    {
        final List<String> badHeaderNameList = new ArrayList<>();
        for (final String header : getHeaders())
        {
            if (!isSignableHeader(header))
            {
                badHeaderNameList.add(header);
            }
        }
        // The names sort by natural String order, which is case-sensitive, so the error message
        // lists them in a stable order.
        Collections.sort(badHeaderNameList);
        return badHeaderNameList;
    }

    /**
     * Returns the associated algorithm for this DKIM Header.
     *
     * @return the algorithm. This is NOT the key size of the
     *         associated cryptographic algorithm, i.e. it is NOT the key size
     *         of RSA or ECDSA.
     * @throws DeMailParsingException if the algorithm is not valid
     */
    public synchronized Algorithm getMappedAlgorithm()
            throws DeMailParsingException
    {
        // The method is synchronized, so the mapper runs at most once per instance while it
        // returns non-null. A null result is not cached and is mapped again on the next call.
        Algorithm mappedAlgorithm;
        try
        {
            if (this.mappedAlgorithm == null)
            {
                this.mappedAlgorithm = DeMailAlgorithmMapper
                        .mapAlgorithm(getAlgorithm());
            }
            mappedAlgorithm = this.mappedAlgorithm;
            // A null mapping, a type that is neither a signature nor a digest algorithm, and any
            // IllegalArgumentException thrown here all become the same DeMailParsingException.
            // That exception carries the raw a= value.
            if (mappedAlgorithm == null)
            {
                // DigestAlgorithm and SignatureAlgorithm are no assignable,
                // therefore check both
                throw new IllegalArgumentException();
            }
            else if (mappedAlgorithm instanceof SignatureAlgorithm)
            {
                return mappedAlgorithm;
            }
            else if (mappedAlgorithm instanceof DigestAlgorithm)
            {
                return mappedAlgorithm;
            }
            else
            {
                throw new IllegalArgumentException();
            }
        }
        catch (final IllegalArgumentException ex)
        {
            throw new DeMailParsingException(SVPFactory.createMessageCode(
                    "de_mail_dkim_algorithm_not_valid",
                    new Object[] { doPreventNull(getAlgorithm()) }));
        }
    }

    /**
     * This is used for message parameters, so a missing tag shows as "<NULL>" rather than "null".
     */
    public static String doPreventNull(final String value)
    {
        return value != null ? value : "<NULL>";
    }

}
