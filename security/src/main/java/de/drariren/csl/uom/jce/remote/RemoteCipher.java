/*
 * Builds a javax.crypto Cipher whose work is carried out by the key itself. The cipher accepts
 * only RemoteCipherKey keys and passes each final operation to that key's doCipher. create returns
 * an anonymous CipherSpi that records the mode and padding set through Cipher, plus the opmode,
 * key and parameters given at init. doFinal copies the requested input slice, joins algorithm,
 * mode and padding into one transformation string and hands everything to the key. Block size, IV
 * and output size are also asked of the key. Incremental update is refused, so all data must
 * arrive in one doFinal call.
 */
package de.drariren.csl.uom.jce.remote;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class RemoteCipher extends Cipher
{

  private static final String ERROR_MESSAGE_NOT_SUPPORTED_KEY = "not supported key - "
                                                                + RemoteCipherKey.class.getName()
                                                                + " supported only";

  private static final String ERROR_MESSAGE_REMOTE_STREAM_CIPHERING_NOT_SUPPORTED =
    "remote stream ciphering is not supported";

  /**
   * Each Cipher gets its own CipherSpi instance, with pAlgorithm captured for building the
   * transformation string in doFinal.
   */
  private static CipherSpi create(final String pAlgorithm)
  {
    return new CipherSpi()
    {

      // Per-cipher state: mode and padding come from engineSetMode and engineSetPadding, the other
      // fields from the latest successful init.
      private AlgorithmParameters algorithmParameters;

      private AlgorithmParameterSpec algorithmParameterSpec;

      private String mode;

      private int opmode;

      private String padding;

      private RemoteCipherKey remoteCipherKey;

      // The key is the only marker of initialisation, so every key-dependent call before a
      // successful init throws IllegalStateException.
      private void checkInitState()
      {
        if (null == remoteCipherKey)
        {
          throw new IllegalStateException();
        }
      }

      @Override
      protected byte[] engineDoFinal(byte[] pInput, int pInputOffset, int pInputLen) throws IllegalBlockSizeException,
        BadPaddingException
      {
        checkInitState();
        // Copying the slice gives the key an array of exactly pInputLen bytes, independent of the
        // caller's buffer.
        byte[] tmp = getInput(pInput, pInputOffset, pInputLen);
        // A CSLJCERemoteCipherException from the key is a BadPaddingException, so it propagates
        // without wrapping.
        return remoteCipherKey.doCipher(opmode,
                                        getAlgorithm(pAlgorithm, mode, padding),
                                        algorithmParameters,
                                        algorithmParameterSpec,
                                        tmp);
      }

      @Override
      protected int engineDoFinal(byte[] pInput,
                                  int pInputOffset,
                                  int pInputLen,
                                  byte[] pOutput,
                                  int pOutputOffset) throws ShortBufferException,
        IllegalBlockSizeException,
        BadPaddingException
      {
        checkInitState();
        // Input is checked before the try, so its IllegalArgumentException is not wrapped, unlike
        // failures from the key.
        byte[] tmp = getInput(pInput, pInputOffset, pInputLen);
        try
        {
          return remoteCipherKey.doCipher(opmode,
                                          getAlgorithm(pAlgorithm, mode, padding),
                                          algorithmParameters,
                                          algorithmParameterSpec,
                                          tmp,
                                          pOutput,
                                          pOutputOffset);
        }
        catch (CSLJCERemoteCipherException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          // Any other failure, checked or unchecked, becomes a CSLJCERemoteCipherException so that
          // callers see one of doFinal's declared exception types.
          throw new CSLJCERemoteCipherException(e);
        }
      }

      @Override
      protected int engineGetBlockSize()
      {
        checkInitState();
        return remoteCipherKey.getBlockSize(opmode, mode, padding);
      }

      @Override
      protected byte[] engineGetIV()
      {
        checkInitState();
        return remoteCipherKey.getIV(opmode, mode, padding);
      }

      @Override
      protected int engineGetOutputSize(int pInputLen)
      {
        checkInitState();
        return remoteCipherKey.getOutputSize(opmode, mode, padding, pInputLen);
      }

      // This needs no prior init. It returns null until an init supplies AlgorithmParameters; an
      // init with an AlgorithmParameterSpec or with no parameters stores null here.
      @Override
      protected AlgorithmParameters engineGetParameters()
      {
        return algorithmParameters;
      }

      @Override
      protected void engineInit(int pOpmode, Key pKey, AlgorithmParameters pParams, SecureRandom pRandom) throws InvalidKeyException,
        InvalidAlgorithmParameterException
      {
        // None of the three init forms uses the SecureRandom; any randomness is left to the key.
        initCipher(pOpmode, pKey, pParams, null);
      }

      @Override
      protected void engineInit(int pOpmode, Key pKey, AlgorithmParameterSpec pParams, SecureRandom pRandom) throws InvalidKeyException,
        InvalidAlgorithmParameterException
      {
        initCipher(pOpmode, pKey, null, pParams);
      }

      @Override
      protected void engineInit(int pOpmode, Key pKey, SecureRandom pRandom) throws InvalidKeyException
      {
        initCipher(pOpmode, pKey, null, null);
      }

      @Override
      protected void engineSetMode(String pMode) throws NoSuchAlgorithmException
      {
        // The mode is stored as given without checking, so no NoSuchAlgorithmException is raised
        // here.
        mode = pMode;
      }

      @Override
      protected void engineSetPadding(String pPadding) throws NoSuchPaddingException
      {
        padding = pPadding;
      }

      @Override
      protected byte[] engineUpdate(byte[] pInput, int pInputOffset, int pInputLen)
      {
        // Update is always rejected, because the key receives the entire input in a single
        // doCipher call.
        throw new UnsupportedOperationException(ERROR_MESSAGE_REMOTE_STREAM_CIPHERING_NOT_SUPPORTED);
      }

      @Override
      protected int engineUpdate(byte[] pInput, int pInputOffset, int pInputLen, byte[] pOutput, int pOutputOffset) throws ShortBufferException
      {
        throw new UnsupportedOperationException(ERROR_MESSAGE_REMOTE_STREAM_CIPHERING_NOT_SUPPORTED);
      }

      private void initCipher(int pOpmode,
                              Key pKey,
                              AlgorithmParameters pAlgorithmParameters,
                              AlgorithmParameterSpec pAlgorithmParameterSpec) throws InvalidKeyException
      {
        // A rejected key leaves the earlier state untouched. An accepted one overwrites the key,
        // the opmode and both parameter fields, clearing whichever parameter form was not
        // supplied.
        if (RemoteCipherKey.class.isInstance(pKey))
        {
          remoteCipherKey = RemoteCipherKey.class.cast(pKey);
          opmode = pOpmode;
          algorithmParameters = pAlgorithmParameters;
          algorithmParameterSpec = pAlgorithmParameterSpec;
        }
        else
        {
          throw new InvalidKeyException(ERROR_MESSAGE_NOT_SUPPORTED_KEY);
        }
      }

    };
  }

  private static String getAlgorithm(final String pAlgorithm, final String pMode, final String pPadding)
  {
    // For example "RSA", "ECB" and "PKCS1Padding" give "RSA/ECB/PKCS1Padding"; a mode or padding
    // never set appears as the text null.
    return pAlgorithm + "/" + pMode + "/" + pPadding;
  }

  private static byte[] getInput(byte[] pInput, int pInputOffset, int pInputLen)
  {
    if (null == pInput)
    {
      throw new IllegalArgumentException("input cannot be null");
    }
    // For a 10-byte input, offset 4 with length 6 ends at 10 and passes, while length 7 ends at 11
    // and is rejected.
    if (pInput.length < pInputOffset)
    {
      throw new IllegalArgumentException("inputOffset cannot be greater than length of input");
    }
    if (pInput.length < (pInputOffset + pInputLen))
    {
      throw new IllegalArgumentException("inputOffset + inputLen cannot be greater than length of input");
    }
    // A negative pInputLen is not caught by the checks above and fails here with
    // NegativeArraySizeException.
    byte[] tmp = new byte[pInputLen];
    System.arraycopy(pInput, pInputOffset, tmp, 0, pInputLen);
    return tmp;
  }

  public RemoteCipher(String pAlgorithm)
  {
    // The provider is looked up by name, and Security.getProvider returns null if no provider with
    // that name is installed.
    super(create(pAlgorithm), Security.getProvider("CPP"), pAlgorithm);
  }

}
