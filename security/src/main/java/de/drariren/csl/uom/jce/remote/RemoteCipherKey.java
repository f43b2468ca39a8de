package de.drariren.csl.uom.jce.remote;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * allows performing private or secret key operations remotely
 */
public interface RemoteCipherKey extends Key
{

  /**
   * perform cipher operation remotely, using input arguments
   * differing from doCipher(int, String, AlgorithmParameters, AlgorithmParameterSpec, byte[]) only
   * by providing output arguments, used for
   * Cipher#doFinal(byte[], int, int, byte[], int)
   */
  public int doCipher(int pOpmode,
                      String pAlgorithm,
                      AlgorithmParameters pAlgorithmParameters,
                      AlgorithmParameterSpec pAlgorithmParameterSpec,
                      byte[] pInput,
                      byte[] pOutput,
                      int pOutputOffset) throws CSLJCERemoteCipherException;

  /**
   * perform cipher operation remotely, using required input arguments
   */
  public byte[] doCipher(int pOpmode,
                         String pAlgorithm,
                         AlgorithmParameters pAlgorithmParameters,
                         AlgorithmParameterSpec pAlgorithmParameterSpec,
                         byte[] pInput) throws CSLJCERemoteCipherException;

  /**
   * Called for Cipher.getOutputSize after init; mode and padding are the values recorded on the
   * cipher and are null when never set.
   */
  public int getOutputSize(int pOpmode, String pMode, String pPadding, int pInputLen);

  /**
   * Called for Cipher.getIV, with the same mode and padding rules.
   */
  public byte[] getIV(int pOpmode, String pMode, String pPadding);

  /**
   * Called for Cipher.getBlockSize, with the same mode and padding rules.
   */
  public int getBlockSize(int pOpmode, String pMode, String pPadding);

}
