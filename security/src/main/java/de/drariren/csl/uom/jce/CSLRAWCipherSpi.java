/*
 * Implements a Cipher SPI that performs no cryptography itself but forwards each operation to a
 * delegate Cipher created during init. The delegate's algorithm is found by mapping the
 * RAWAlgorithmParameterSpec's algorithm URI through XMLOIDJCEAlgorithmMapper, falling back to the
 * URI itself. That spec is supplied through the init parameters or built from the key's algorithm
 * plus the mode and padding set earlier. When the key handed over is a RemoteCipherKey the
 * delegate is a RemoteCipher, otherwise a Cipher from provider CPP. The state field moves from
 * INIT through SPEC_SET and DELEGATE_INSTANCE_CREATED to DELEGATE_INSTANCE_INITIALIZED, and most
 * engine methods refuse to run before that last state.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jce.remote.CSLJCERemoteCipherException;
import de.drariren.csl.uom.jce.remote.RemoteCipher;
import de.drariren.csl.uom.jce.remote.RemoteCipherKey;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSLRAWCipherSpi extends CipherSpi {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CSLRAWCipherSpi.class.getName());

	/**
	 * Source of the delegate's algorithm; it is cleared whenever a target state's isSpecToBeReset
	 * flag is set.
	 */
	private RAWAlgorithmParameterSpec spec = null;
	private Cipher delegate = null;
	/**
	 * Changed only through changeState and read by checkCurrentState before delegate calls.
	 */
	private JceRAWSpiState state = JceRAWSpiState.INIT;
	private String mode;
	private String padding;

	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		// Unlike the other doFinal forms, delegate exceptions pass through here without JceHelper
		// conversion.
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		return delegate.doFinal(input, inputOffset, inputLen, output,
				outputOffset);
	}

	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws CSLJCECipherException, CSLJCERemoteCipherException {
		try {
			checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED,
					false);
			return delegate.doFinal(input, inputOffset, inputLen);
		} catch (CSLJCECipherException | CSLJCERemoteCipherException e) {
			// Already-converted exceptions are rethrown first so the broader catch below does not
			// convert them again.
			throw e;
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			// The boolean tells JceHelper whether the failing delegate is a RemoteCipher.
			throw JceHelper.throwCipherException(e,
					delegate instanceof RemoteCipher);
		}
	}

	@Override
	protected int engineDoFinal(ByteBuffer input, ByteBuffer output)
			throws CSLJCECipherException, CSLJCERemoteCipherException {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);
		try {
			// ShortBufferException is converted here as well, unlike in the array-output doFinal.
			return delegate.doFinal(input, output);
		} catch (CSLJCECipherException | CSLJCERemoteCipherException e) {
			throw e;
		} catch (ShortBufferException | IllegalBlockSizeException
				| BadPaddingException e) {
			throw JceHelper.throwCipherException(e,
					delegate instanceof RemoteCipher);
		}
	}

	@Override
	protected int engineGetBlockSize() {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		return delegate.getBlockSize();
	}

	@Override
	protected byte[] engineGetIV() {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		return delegate.getIV();
	}

	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		// Needs no delegate, so it answers in any state.
		return JceHelper.getKeySize(key);
	}

	@Override
	protected int engineGetOutputSize(int inputLen) {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		return delegate.getOutputSize(inputLen);
	}

	@Override
	protected AlgorithmParameters engineGetParameters() {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		return delegate.getParameters();
	}

	@Override
	protected synchronized void engineInit(int opmode, Key key,
			AlgorithmParameters params, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		// With null params the state is left unchanged, so engineBaseInit succeeds only if an
		// earlier call already reached SPEC_SET.
		if (params != null) {
			try {
				// Parameters that cannot yield a RAWAlgorithmParameterSpec end as
				// InvalidAlgorithmParameterException.
				spec = params.getParameterSpec(RAWAlgorithmParameterSpec.class);
			} catch (InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException(e);
			}
			changeState(JceRAWSpiState.SPEC_SET);
		}
		engineBaseInit();
		// The AlgorithmParameters object is forwarded to the delegate unchanged.
		delegate.init(opmode, key, params, random);
		changeState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED);
	}

	@Override
	protected synchronized void engineInit(int opmode, Key key,
			AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		// Other spec types skip this branch and reach the delegate as they are; engineBaseInit
		// then requires SPEC_SET from an earlier call.
		if (params instanceof RAWAlgorithmParameterSpec) {
			spec = (RAWAlgorithmParameterSpec) params;
			changeState(JceRAWSpiState.SPEC_SET);
			// The RAW spec only selects the algorithm, so the delegate receives null parameters
			// instead.
			params = null;
		}
		engineBaseInit();
		delegate.init(opmode, key, params, random);
		changeState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED);
	}

	@Override
	protected void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		// INIT has no case in checkCurrentState, so this check never throws.
		checkCurrentState(JceRAWSpiState.INIT, false);
		// Padding follows the mode after a separator. Key "AES", mode "CBC" and padding
		// "PKCS5Padding" give "AES/CBC/PKCS5Padding".
		spec = new RAWAlgorithmParameterSpec(
				key.getAlgorithm() + "/" + mode + "/" + padding, "");
		changeState(JceRAWSpiState.SPEC_SET);
		checkCurrentState(JceRAWSpiState.SPEC_SET, false);
		// The real key is passed here, so a RemoteCipherKey yields a RemoteCipher delegate on this
		// path.
		createDelegate(key);
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_CREATED,
				false);
		delegate.init(opmode, key, random);
		changeState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED);
	}

	private void engineBaseInit() throws InvalidKeyException {
		checkCurrentState(JceRAWSpiState.SPEC_SET, false);
		// A null key is never a RemoteCipherKey, so a delegate created here is always a Cipher
		// from provider CPP.
		createDelegate(null);

		// check if everything is set up according to expectations
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_CREATED, false);
	}

	@Override
	protected void engineSetMode(String mode)
			throws NoSuchAlgorithmException {
		// Only stored; the three-argument engineInit reads it, and an unknown value surfaces there
		// as InvalidKeyException from the delegate lookup.
		this.mode = mode;
	}

	@Override
	protected void engineSetPadding(String padding)
			throws NoSuchPaddingException {
		this.padding = padding;

	}

	@Override
	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
			int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);
		return delegate.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset) throws ShortBufferException {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);
		return delegate.update(input, inputOffset, inputLen, output,
				outputOffset);
	}

	@Override
	protected int engineUpdate(ByteBuffer input, ByteBuffer output)
			throws ShortBufferException {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);
		return delegate.update(input, output);
	}

	@Override
	protected void engineUpdateAAD(byte[] src, int offset, int len) {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		delegate.updateAAD(src, offset, len);
	}

	@Override
	protected void engineUpdateAAD(ByteBuffer src) {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);

		delegate.updateAAD(src);
	}

	@Override
	protected byte[] engineWrap(Key key)
			throws IllegalBlockSizeException, InvalidKeyException {
		return delegate.wrap(key);
	}

	/**
	 * this method checks the current internal state
	 * 
	 * @param expectedState
	 *            expected State to fit into
	 */
	private void checkCurrentState(JceRAWSpiState expectedState, boolean ignoreError) {
		// Only ERROR and the three later states have cases, so a mismatch against any other
		// expected state, such as INIT, passes through default. ignoreError matters only for
		// ERROR.
		if (state != expectedState) {
			switch (expectedState) {
			case ERROR:
				if (!ignoreError) {
					throw new IllegalStateException("instance not usable");
				}
				break;
			case SPEC_SET:
				throw new IllegalStateException(
						"algorithm parameters or algorithm spec not set yet, delegate instance not creatable at current state");
			case DELEGATE_INSTANCE_CREATED:
				throw new IllegalStateException(
						"delegate instance not created set yet, delegate instance not initializable at current state");
			case DELEGATE_INSTANCE_INITIALIZED:
				throw new IllegalStateException(
						"delegate instance not initialized yet, delegate instance not usable at current state");
			default:
				break;
			}
		}
	}

	/**
	 * creates a delegate instance for the re-implemented algorithms the
	 * delegate Cipher instance could be a usual Cipher or an
	 * {@link RemoteCipher} instance. Create a delegate Cipher instance by
	 * using an algorithm mapping.
	 *
	 * @param key
	 *            the key
	 * @throws InvalidKeyException
	 */
	private void createDelegate(Key key) throws InvalidKeyException {
		checkCurrentState(JceRAWSpiState.SPEC_SET, false);

		// An existing delegate is kept and the state is not advanced, so a reused instance keeps
		// its earlier cipher unless a state change cleared it.
		if (delegate != null) {
			return;
		}
		try {
			delegate = createDelegateInstance(key, spec);
			changeState(JceRAWSpiState.DELEGATE_INSTANCE_CREATED);
		} catch (IllegalArgumentException | InvalidKeyException e) {
			// Marks the instance unusable before rethrowing; lookup failures already arrive here
			// as InvalidKeyException.
			changeState(JceRAWSpiState.ERROR);
			// let clients handle exception
			throw e;
		}
	}

	/**
	 * creates the delegate instance of a Cipher with a mapping from RAW
	 * algorithm to JCE algorithm
	 * 
	 * @param key
	 *            the key
	 * @param spec
	 *            algorithm specification of the cipher algorithm
	 * @return a delegate instance that can be used as cipher
	 * @throws InvalidKeyException
	 */
	public static Cipher createDelegateInstance(Key key, RAWAlgorithmParameterSpec spec)
			throws InvalidKeyException {
		if (spec == null) {
			throw new IllegalArgumentException(
					"specification for creating cipher required");
		}
		String algoId = spec.getAlgorithmURI();
		String algorithm = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(
				algoId);
		// A null mapping means the identifier is tried directly as a JCE transformation name.
		if (algorithm == null) {
			// no mapping found, try the algorithm identifier directly
			try {
				return createDelegateInstance(key, algoId);
			} catch (InvalidKeyException e) {
				// The fallback's failure is replaced by one that names the unmapped identifier.
				throw new InvalidKeyException(
						"mapping for algorithm seems to be incomplete: " + algoId);
			}
		}
		return createDelegateInstance(key, algorithm);
	}

	private static Cipher createDelegateInstance(Key key, String algorithm)
			throws InvalidKeyException {
		// Null or empty names are reported as InvalidKeyException, the same type used for the
		// lookup failures below.
		if (algorithm == null || algorithm.isEmpty()) {
			throw new InvalidKeyException("algorithm can not be null or empty");
		}

		Cipher cipher;
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("jceAlgorithm: %1s", algorithm));
			}
			// The key type alone chooses between a remote and a local cipher.
			if (key instanceof RemoteCipherKey) {
				cipher = new RemoteCipher(algorithm);
			} else {
				cipher = Cipher.getInstance(algorithm, "CPP");
			}
		} catch (NoSuchAlgorithmException | NoSuchProviderException
				| NoSuchPaddingException e) {
			throw new InvalidKeyException(e);
		}
		return cipher;
	}

	private void changeState(JceRAWSpiState newState) {
		if (state == newState) {
			return;
		}

		// Resets follow the target state's flags and happen before the state is assigned; a
		// transition to the current state skips them.
		if (newState.isSpecToBeReset()) {
			spec = null;
		}

		if (newState.isSpiToBeReset()) {
			delegate = null;
		}

		// at last set current state
		state = newState;
	}

	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		checkCurrentState(JceRAWSpiState.DELEGATE_INSTANCE_INITIALIZED, false);
		return delegate.update(input, inputOffset, inputLen);
	}
}
