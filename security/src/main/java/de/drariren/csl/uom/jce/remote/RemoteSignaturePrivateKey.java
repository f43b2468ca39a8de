/*
 * A private key that signs remotely: sign receives the algorithm URIs and the data or digest, and
 * returns the signature bytes.
 */
package de.drariren.csl.uom.jce.remote;

import de.drariren.csl.uom.util.Environment;

import java.security.PrivateKey;

public interface RemoteSignaturePrivateKey extends PrivateKey
{

  byte[] sign(String pSignatureAlgorithmURI,
              String pDigestAlgorithmURI,
              byte[] pDigest,
              Environment pEnvironment) throws CSLJCERemoteSignatureException;

}
