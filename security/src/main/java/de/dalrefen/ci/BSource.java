package de.dalrefen.ci;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public class BSource extends Source {

	/**
	 * Digests are cached per algorithm, offset and length, e.g. key "SHA-256_0_100". A later call
	 * with the same key returns the cached array.
	 */
	private Map<String,byte[]> fingerprintCache = new HashMap<>();
	
	/**
	 * The whole file is read into memory. The stream is closed even if reading fails.
	 */
	public BSource(File _file) throws IOException {
		try (InputStream is = new FileInputStream(_file)) {
			bytes = StreamUtil.read(is);
		}
	}
	
	public BSource( InputStream _is ) throws IOException {
		this( StreamUtil.read( _is ) );
	}

	public BSource( byte[] _bytes ) {
		super();
		bytes = _bytes;
	}

	/**
	 * This array is the one given to the byte[] constructor, and getBytes returns it too.
	 */
	private final byte[] bytes;

	@Override
	public byte getAbs(int _index) {
		// Reading one byte at or past the end yields 0xff instead of throwing. The range reads
		// below copy directly, so they throw on ranges past the end.
		if( _index >= bytes.length ) {
			return (byte)0xff;
		}
		return bytes[ _index ];
	}

	@Override
	public byte[] getAbs(int _off, int _len) {
		final byte[] result = new byte[ _len ];
		getAbs(result, 0, _off, _len);
		return result;
	}

	@Override
	public void getAbs(byte[] _buf, int _bufferOffset, int _sourceOffset, int _len) {
		System.arraycopy( bytes, _sourceOffset, _buf, _bufferOffset, _len );
	}

	@Override
	public InputStream contentAsInputStream(int offset, int length) {
		// The offset must lie inside the content. The length is then clamped to what is left: with
		// 10 bytes, offset 8 and length 5, only 2 bytes are streamed.
		if (offset >= bytes.length) {
			throw new IndexOutOfBoundsException("Offset too large " + offset);
		}
		length = Math.min(length, bytes.length - offset);
		return new ByteArrayInputStream(bytes, offset, length);
	}

	@Override
	public String asHexedString(int _off, int _len) {
		return Hex.hexify( bytes, _off, _len );
	}

	@Override
	public String asUFT8String( int _off, int _len ) {
		return toCharBuffer("UTF-8", _off, _len).toString();
	}

	@Override
	public CharBuffer toCharBuffer(String encoding) {
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		// With no encoding, each pair of bytes is taken as one big-endian UTF-16 char.
		if (encoding == null) {
			return bb.asCharBuffer();
		}
		return Charset.forName(encoding).decode(bb);
	}
	
	public byte[] getBytes() {
		return bytes;
	}
	/**
	* Returns a range of the byte content of this Source as chars. The bytes
	* are formed to chars using the parameter encoding
	* 
	* @param encoding The encoding which is needed to form chars. If null, the
	* bytes are viewed directly as a char buffer
	* 
	* @param _off The offset within the source to begin the conversion
	* 
	* @param _len The number of Bytes to convert
	* 
	* @return The range of this Source as chars depending on parameter encoding.
	*/
	@Override
	public CharBuffer toCharBuffer( String encoding, int _off, int _len ) {
		ByteBuffer bb = ByteBuffer.wrap(bytes, _off, _len);
		if (encoding == null) {
			return bb.asCharBuffer();
		}
		return Charset.forName(encoding).decode(bb);
	}

	@Override
	public void write( OutputStream os, int _off, int _len ) throws IOException {
		os.write( bytes, _off, _len );
	}

	@Override
	public void write( Signature _sig, int _off, int _len ) throws IOException, SignatureException {
		_sig.update( bytes, _off, _len );
	}

	@Override
	public byte[] getFingerprint(String _mdType, int _off, int _len) {
		try {
			String key = _mdType + "_"+_off+"_"+_len;
			if(fingerprintCache.containsKey(key)) {
				return fingerprintCache.get(key);
			}
			// An unknown algorithm yields null, and nothing is cached for it.
			MessageDigest md = MessageDigest.getInstance(_mdType);
			md.update(getAbs(_off, _len));
			byte[] digest = md.digest();
			fingerprintCache.put(key, digest);
			return digest;
		} catch (NoSuchAlgorithmException ex) {
			return null;
		}
	}
}
