package de.dalrefen.ecard.client;

import java.util.Properties;

/**
 * The settings of one web signer start, read from the setup file (setup.properties). The keys
 * are the signer.* names parsed by the process parameters (SignParams, EncryptParams,
 * DecryptParams).
 */
public class SignerProperties
        extends Properties
{
    private static final long serialVersionUID = 1L;
}
