package de.drariren.csl.uom.res;

/**
 * List of supported function of key used by a {@link KeyFunctionSupportedAlgorithms}
 */
public enum KeyFunction
{

    /**
     * Sign (and verify) function of a private key
     */
    SIGN,

    /**
     * Authenticate (and verify) function of a private key
     */
    AUTHENTICATE,

    /**
     * Decryption function of a private key
     */
    DECRYPT,

    /**
     * Encryption function of a private key
     */
    ENCRYPT;

}
