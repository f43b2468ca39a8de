/*
 * Cipher engines that do no cryptography themselves and forward each operation to a delegate
 * Cipher built at init time. Each init turns the key into a key resource and looks up the
 * algorithm definition for that resource's provider, falling back to the null-key entry. It then
 * builds a RemoteCipher or a provider Cipher and initialises it with the resource's own key. The
 * doFinal overloads log around the delegate call using the mode text set at init. Init must come
 * before the forwarding methods, which read delegateCipher directly.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jce.remote.CSLJCERemoteCipherException;
import de.drariren.csl.uom.jce.remote.RemoteCipher;
import de.drariren.csl.uom.jce.remote.RemoteCipherKey;
import de.drariren.csl.uom.res.KeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSLCipherSpi extends CipherSpi {

	/**
	 * Each nested class fixes one RSA transformation; the one-argument constructor reuses that
	 * string as the delegate algorithm, so the registered name and the delegated name match.
	 */
	public static class RsaSha2x256OeapSpi extends CSLCipherSpi {

		public RsaSha2x256OeapSpi() {
			super("RSA/NONE/OAEPWithSHA256AndMGF1Padding");
		}
	}

	public static class RsaPkcs1v15Spi extends CSLCipherSpi {

		public RsaPkcs1v15Spi() {
			super("RSA/ECB/PKCS1Padding");
		}
	}

	public static class RsaSha1OaepSpi extends CSLCipherSpi {

		public RsaSha1OaepSpi() {
			super("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
		}
	}

	public static class RsaSha2x384OeapSpi extends CSLCipherSpi {

		public RsaSha2x384OeapSpi() {
			super("RSA/NONE/OAEPWithSHA384AndMGF1Padding");
		}
	}

	public static class RsaSha2x512OaepSpi extends CSLCipherSpi {

		public RsaSha2x512OaepSpi() {
			super("RSA/NONE/OAEPWithSHA512AndMGF1Padding");
		}
	}

	public static class RsaSha2x224OeapSpi extends CSLCipherSpi {

		public RsaSha2x224OeapSpi() {
			super("RSA/NONE/OAEPWithSHA224AndMGF1Padding");
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(CSLCipherSpi.class.getName());

	/**
	 * Definitions keyed by JCE provider name; the entry under the null key is the fallback for any
	 * provider without its own entry.
	 */
	private final Map<String, JCEAlgorithmDefinition> algorithms;

	protected String algorithmName;

	/**
	 * Taken from the first definition resolved by prepareDelegateCipher and used by the spec-based
	 * engineInit when the caller passes no spec.
	 */
	private AlgorithmParameterSpec delegateParams;

	/**
	 * Rebuilt on every init; null before the first init.
	 */
	private Cipher delegateCipher;

	private KeyResource<?> keyResource;

	/**
	 * Either encrypting or decrypting, set at the end of each engineInit and passed to the doFinal
	 * log calls.
	 */
	private String message;

	CSLCipherSpi(final String algorithmName) {
		this(algorithmName, algorithmName);
	}

	CSLCipherSpi(final String algorithmName, final JCEAlgorithmDefinition delegateCipherAlgorithm) {
		this(algorithmName, JCEAlgorithmDefinition.toMap(delegateCipherAlgorithm));
	}

	/**
	 * Checks run in order: a non-empty name, a non-empty map, then a null-key entry, so
	 * getJCEAlgorithmDefinition has a fallback key to look up.
	 */
	CSLCipherSpi(final String algorithmName, final Map<String, JCEAlgorithmDefinition> algorithms) {
		super();
		if (algorithmName == null || algorithmName.isEmpty()) {
			throw new IllegalArgumentException("algorithm name can not be null or empty");
		}
		if (algorithms == null || algorithms.isEmpty()) {
			throw new IllegalArgumentException("algorithms can not be null or empty");
		}
		if (!algorithms.containsKey(null)) {
			throw new IllegalArgumentException("default algorithm for key null, any provider must be specified");
		}
		this.algorithmName = algorithmName;
		this.algorithms = algorithms;
		delegateParams = null;
	}

	CSLCipherSpi(final String algorithmName, final String delegateCipherAlgorithm) {
		this(algorithmName, new JCEAlgorithmDefinition(delegateCipherAlgorithm));
	}

	@Override
	protected AlgorithmParameters engineGetParameters() {
		return delegateCipher.getParameters();
	}

	@Override
	protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
			final SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		// prepareDelegateCipher replaces delegateCipher and keyResource first; unlike the spec
		// overload, params here is passed as given with no fallback to delegateParams.
		final Key encryptionDecryptionKey = prepareDelegateCipher(key, Key.class);
		if (random == null) {
			delegateCipher.init(opmode, encryptionDecryptionKey, params);
		}
		else {
			delegateCipher.init(opmode, encryptionDecryptionKey, params, random);
		}

		// Every mode other than ENCRYPT_MODE, including WRAP_MODE and UNWRAP_MODE, is logged as
		// decrypting.
		switch (opmode) {
			case Cipher.ENCRYPT_MODE:
				message = "encrypting";
				break;
			default:
				message = "decrypting";
				break;
		}
	}

	@Override
	protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params,
			final SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		final Key encryptionDecryptionKey = prepareDelegateCipher(key, Key.class);
		// An explicit spec wins; with null, delegateParams is used, which may itself be null when
		// the definition has no spec, leaving defaults to the delegate.
		final AlgorithmParameterSpec spec = params != null ? params : delegateParams;
		if (random == null) {
			delegateCipher.init(opmode, encryptionDecryptionKey, spec);
		}
		else {
			delegateCipher.init(opmode, encryptionDecryptionKey, spec, random);
		}
		message = opmode == Cipher.ENCRYPT_MODE ? "encrypting" : "decrypting";
	}

	@Override
	protected void engineInit(final int opmode, final Key key, final SecureRandom random)
			throws InvalidKeyException {
		try {
			// Null parameters fall back to the definition's parameters, else the delegate's own defaults.
			engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
		} catch (final InvalidAlgorithmParameterException e) {
			// the delegate rejected the parameters it was given or could not determine them
			throw new InvalidKeyException(e.getMessage(), e);
		}
	}

	/**
	 * Looks up the provider's definition and, for a non-null name with no entry, retries with the
	 * null key; a key whose resource reports provider X, with only a null entry in the map, gets
	 * the default definition. Throws InvalidKeyException when nothing is found.
	 */
	protected JCEAlgorithmDefinition getJCEAlgorithmDefinition(final String jceProviderName)
			throws InvalidKeyException {
		JCEAlgorithmDefinition jceAlgorithmDefinition = algorithms.get(jceProviderName);
		if (jceAlgorithmDefinition == null && jceProviderName != null) {
			jceAlgorithmDefinition = algorithms.get(null);
		}
		if (jceAlgorithmDefinition == null) {
			throw new InvalidKeyException("no algorithm definition for provider: " + jceProviderName);
		}
		return jceAlgorithmDefinition;
	}

	private <K extends Key> K prepareDelegateCipher(final Key key, final Class<K> keyClass) throws InvalidKeyException {
		keyResource = JceHelper.checkGetKeyResource(key);
		final String jceProviderName = keyResource.getJCEProviderName();
		final JCEAlgorithmDefinition jceAlgorithmDefinition = getJCEAlgorithmDefinition(jceProviderName);
		final AlgorithmParameterSpec defSpec = jceAlgorithmDefinition.algorithmParameterSpec;
		// Only the first resolved definition sets delegateParams; later inits with keys from other
		// providers keep that first spec.
		if (delegateParams == null) {
			delegateParams = defSpec;
		}

		final String algorithm = jceAlgorithmDefinition.algorithmName;
		try {
			// A RemoteCipherKey bypasses provider lookup; a ResourceFailedException from getKey
			// here lands in the generic catch below.
			if (keyResource.getKey() instanceof RemoteCipherKey) {
				delegateCipher = new RemoteCipher(algorithm);
			}
			else {
				// A null or empty provider name lets the JCA pick any installed provider for the
				// algorithm; otherwise the named provider must supply it or
				// NoSuchProviderException follows.
				delegateCipher = jceProviderName == null ||
						jceProviderName.isEmpty()
								? Cipher.getInstance(algorithm)
								: Cipher.getInstance(algorithm, jceProviderName);
			}
		} catch (final NoSuchAlgorithmException e) {
			throw new InvalidKeyException(JceHelper.toCoreException(
					"failed to create delegate signature instance using algorithm'"
							+ algorithm + "': " + e.getMessage(),
					e));
		} catch (final NoSuchProviderException e) {
			throw new InvalidKeyException(JceHelper.toCoreException(
					"failed to create delegate signature instance using provider '" +
							jceProviderName + "': " + e.getMessage(),
					e));
		} catch (final Exception e) {
			throw new InvalidKeyException(JceHelper.toCoreException(
					"failed to create delegate signature instance using provider '" +
							jceProviderName + "' and algorithm '" + algorithm + "': " + e.getMessage(),
					e));
		}
		Key delegateKey = null;
		try {
			delegateKey = keyResource.getKey();
		} catch (final ResourceFailedException e) {
			throw new InvalidKeyException(JceHelper.toCoreException("failed to get key of resource: " + e.getMessage(),
					e));
		}
		// isInstance is false for null, so a resource returning no key is rejected here as well as
		// a key of the wrong type.
		if (!keyClass.isInstance(delegateKey)) {
			throw new InvalidKeyException(JceHelper.toCoreException(
					"key of resource must be a " + keyClass.getName() + ": " +
							key.getClass().getName() + ", key to use for signing: " + delegateKey));
		}
		return keyClass.cast(delegateKey);
	}

	@Override
	protected int engineGetBlockSize() {
		return delegateCipher.getBlockSize();
	}

	@Override
	protected byte[] engineGetIV() {
		return delegateCipher.getIV();
	}

	@Override
	protected int engineGetOutputSize(final int inputLen) {
		return delegateCipher.getOutputSize(inputLen);
	}

	@Override
	protected int engineUpdate(final ByteBuffer input, final ByteBuffer output) throws ShortBufferException {
		return delegateCipher.update(input, output);
	}

	@Override
	protected void engineUpdateAAD(final byte[] src, final int offset, final int len) {
		delegateCipher.updateAAD(src, offset, len);
	}

	@Override
	protected void engineUpdateAAD(final ByteBuffer src) {
		delegateCipher.updateAAD(src);
	}

	@Override
	protected Key engineUnwrap(final byte[] wrappedKey, final String wrappedKeyAlgorithm, final int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return delegateCipher.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	@Override
	protected byte[] engineWrap(final Key key) throws IllegalBlockSizeException, InvalidKeyException {
		return delegateCipher.wrap(key);
	}

	/**
	 * Does not touch delegateCipher, so it needs no prior init.
	 */
	@Override
	protected int engineGetKeySize(final Key key) throws InvalidKeyException {
		return JceHelper.getKeySize(key);
	}

	/**
	 * Mode and padding come from the delegate algorithm string, so requested values are ignored.
	 */
	@Override
	protected void engineSetMode(final String mode) throws NoSuchAlgorithmException {
		// empty
	}

	@Override
	protected void engineSetPadding(final String padding) throws NoSuchPaddingException {
		// empty
	}

	@Override
	protected byte[] engineDoFinal(final byte[] input, final int inputOffset, final int inputLen)
			throws CSLJCECipherException,
			CSLJCERemoteCipherException {
		// CSL cipher exceptions are rethrown unchanged; anything else is converted by JceHelper,
		// told whether the delegate is remote, and thrown. The finally block logs the end even
		// when the delegate fails.
		try {
			JceHelper.logDoFinalStart(LOGGER, message, keyResource);
			return delegateCipher.doFinal(input, inputOffset, inputLen);
		} catch (CSLJCECipherException | CSLJCERemoteCipherException e) {
			throw e;
		} catch (final Exception e) {
			throw JceHelper.throwCipherException(e, delegateCipher instanceof RemoteCipher);
		} finally {
			JceHelper.logDoFinalEnd(LOGGER, message, keyResource);
		}
	}

	@Override
	protected int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen, final byte[] output,
			final int outputOffset) throws CSLJCECipherException,
			CSLJCERemoteCipherException {
		try {
			JceHelper.logDoFinalStart(LOGGER, message, keyResource);
			return delegateCipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
		} catch (CSLJCECipherException | CSLJCERemoteCipherException e) {
			throw e;
		} catch (final Exception e) {
			throw JceHelper.throwCipherException(e, delegateCipher instanceof RemoteCipher);
		} finally {
			JceHelper.logDoFinalEnd(LOGGER, message, keyResource);
		}
	}

	@Override
	protected int engineDoFinal(final ByteBuffer input, final ByteBuffer output) throws CSLJCECipherException,
			CSLJCERemoteCipherException {
		try {
			JceHelper.logDoFinalStart(LOGGER, message, keyResource);
			return delegateCipher.doFinal(input, output);
		} catch (CSLJCECipherException | CSLJCERemoteCipherException e) {
			throw e;
		} catch (final Exception e) {
			throw JceHelper.throwCipherException(e, delegateCipher instanceof RemoteCipher);
		} finally {
			JceHelper.logDoFinalEnd(LOGGER, message, keyResource);
		}
	}

	/**
	 * The update overloads forward without the logging and exception mapping that doFinal uses.
	 */
	@Override
	protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
		return delegateCipher.update(input, inputOffset, inputLen);
	}

	@Override
	protected int engineUpdate(final byte[] input, final int inputOffset, final int inputLen, final byte[] output,
			final int outputOffset) throws ShortBufferException {
		return delegateCipher.update(input, inputOffset, inputLen, output, outputOffset);
	}

}
