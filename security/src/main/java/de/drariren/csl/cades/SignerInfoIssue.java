package de.drariren.csl.cades;

/**
 * Kinds of problem recorded in a CMS signature's signer info issue list.
 */
public enum SignerInfoIssue
{
    MISSING_SIGNATURE_ALGORITHM_OID,
    PARSE_ERROR,
    UNKNOWN_SIGNATURE_ALGORITHM,
    MISSING_CONTENT,
    NO_MATCHING_SIGNING_CERTIFICATE,
    CANNOT_RECREATE_SIGNING_CERTIFICATE;

}
