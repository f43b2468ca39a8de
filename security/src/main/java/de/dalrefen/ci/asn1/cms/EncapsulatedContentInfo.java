/*
 * Parses the encapsulated content of a CMS structure from a Run: a content type OID followed by an
 * optional explicitly tagged content, in either definite or indefinite length form. A time-stamp
 * content type is decoded into a TSTInfo, and any other type into an OCTETSTRING. When nothing is
 * embedded, a file can be attached through linkContent. The write methods then feed either the
 * embedded octets or that file to an OutputStream or Signature, while getDigest hashes only
 * embedded content.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.LengthOutputStream;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.StreamUtil;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.tsp.TSTInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncapsulatedContentInfo extends ANY {
	private static final Logger LOGGER = LoggerFactory.getLogger(EncapsulatedContentInfo.class);

	private ContentType eContentType;
	private ANY eContent;

	/**
	 * Set only by linkContent, never by parsing. It is used by dump and the write methods when
	 * eContent is not an OCTETSTRING.
	 */
	private File detachedContent;

	public EncapsulatedContentInfo(final Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		int len = _run.readLength();
		boolean indef = len == Run.INDEF_LEN;
		// An indefinite length has no end offset, so the end is set only once the end-of-contents
		// octets have been consumed below.
		int end = indef ? -1 : len + _run.pos();
		if (!indef)
			setEnd(end);
		eContentType = new ContentType(_run);

		// bei Signaturen ohne eContent
		if (indef) {
			// get peeks without advancing. An end-of-contents marker directly after the type means
			// the content is absent, so its two octets are skipped and parsing stops.
			byte b = _run.get();
			if (b == Tag.END_OF_CONTENT) {
				// Null-Byte
				_run.next();
				// Null-Länge
				_run.next();
				setEnd(_run.pos());
				return;
			}
		}

		// In definite form the content is present only if bytes remain before end. In indefinite
		// form it is present whenever the early return above did not fire.
		if (indef || _run.pos() < end) {
			tag = _run.next();
			if (!ASN1.Factory.isTaggedConstructed(tag))
				throw new ParseException(this, "TAGGED expected at index " + _run.pos(), _run.pos());

			// This length is read only to detect the indefinite form, whose two closing octets are
			// then consumed after the content.
			int len2 = _run.readLength();
			boolean indef2 = len2 == Run.INDEF_LEN;
			eContent = generateContent(eContentType, _run);
			if (indef2) {
				byte b = _run.get();
				if (b == Tag.END_OF_CONTENT) {
					// Null-Byte
					_run.next();
					// Null-Länge
					_run.next();
				}
			}
		}

		// Closes the outer indefinite SEQUENCE. If no marker follows, no end offset is set.
		if (indef) {
			byte b = _run.get();
			if (b == Tag.END_OF_CONTENT) {
				// Null-Byte
				_run.next();
				// Null-Länge
				_run.next();
				setEnd(_run.pos());
			}
		}
	}

	/**
	 * Chooses the decoder by content type, and subclasses may override it. For TSTInfo the
	 * wrapping OCTETSTRING header is skipped by hand. If the next byte is not a SEQUENCE tag, the
	 * octets are taken to sit in a further wrapper: its header is skipped too, and the two octets
	 * after TSTInfo are consumed in the finally block, even when parsing throws.
	 */
	protected ANY generateContent(final ContentType _contentType, final Run _run) throws ParseException {
		// wenn es sich um einen Zeitstempel handelt, dann ist der Inhalt in einem OCTETSTRING geschachtelt...
		if (_contentType.equals(ContentType.id_ct_TSTInfo)) {
			_run.next(); // tag
			_run.readLength(); // len
			boolean indef = false;
			if (_run.get() != ASN1.SEQUENCE) {
				_run.next(); // tag
				_run.readLength(); // indef
				indef = true;
			}
			try {
				return new TSTInfo(_run);
			} finally {
				if (indef) {
					_run.next(); // NULL
					_run.next(); // Länge
				}
			}
		}
		return new OCTETSTRING(_run);
	}

	public OBJECTIDENTIFIER getContentType() {
		return eContentType;
	}

	public File getLinkedContent() {
		return detachedContent;
	}

	public ANY getContent() {
		return eContent;
	}

	public void dump(final DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();

		w.write(ContentType.nameFor(eContentType) + " (" + eContentType + ")");
		if (eContent != null) {
			w.newLine();
			((Dumpable) eContent).dump(w);
		} else if (detachedContent != null) {
			w.newLine();
			w.write("File(" + detachedContent.length() + ")[" + detachedContent.getAbsolutePath() + "]");
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	/**
	 * Returns null when there is no embedded content or no MessageDigest can be obtained. A null
	 * provider uses the default provider lookup. An OCTETSTRING delegates to its own fingerprint
	 * and a TSTInfo is hashed over asByteArray. Any other content is streamed from its source,
	 * starting at this structure's offset and running for this structure's length.
	 */
	public byte[] getDigest(final String _digAlg, final String _provider) {
		if (eContent instanceof OCTETSTRING)
			return ((OCTETSTRING) eContent).getFingerPrint(_digAlg, _provider);

		if (eContent instanceof TSTInfo) {
			try {
				TSTInfo tstInfo = (TSTInfo) eContent;
				MessageDigest md = _provider == null ? MessageDigest.getInstance(_digAlg) : MessageDigest.getInstance(_digAlg, _provider);
				return md.digest(tstInfo.asByteArray());
			} catch (Exception ex) {
				LOGGER.error("Cannot calculate hash of TSTInfo", ex);
				return null;
			}
		}

		if (eContent == null)
			return null;

		MessageDigest md;

		try {
			md = _provider == null ? MessageDigest.getInstance(_digAlg) : MessageDigest.getInstance(_digAlg, _provider);
		} catch (Exception ex) {
			LOGGER.error("Cannot get MessageDigest instance.", ex);
			return null;
		}

		// Copying through the DigestOutputStream passes every byte to md. md.digest after the try
		// then completes the hash.
		try (DigestOutputStream digestOut = new DigestOutputStream(new LengthOutputStream(), md);
			InputStream is = Run.create(eContent.getSource(), getOffset()).stream(getLength());) {
			StreamUtil.read(is, digestOut);
		} catch (IOException e) {
			LOGGER.error("Error while calculating hash for eContent.", e);
			return null;
		}
		return md.digest();
	}

	/**
	 * Writes the embedded OCTETSTRING octets or, failing that, the linked file. A null stream, or
	 * neither content nor file, writes nothing. Only the file stream opened here is closed; the
	 * caller's stream stays open.
	 */
	public void writeContentOctets(final OutputStream _os) throws IOException {
		if (_os == null)
			return;

		if (eContent instanceof OCTETSTRING) {
			((OCTETSTRING) eContent).writeOctets(_os);
			return;
		}

		if (detachedContent == null)
			return;

		InputStream is = new FileInputStream(detachedContent);
		try {
			StreamUtil.read(is, _os);
		} finally {
			StreamUtil.close(is);
		}
	}

	/**
	 * Makes the same choice as the stream variant but feeds the Signature in 8192-byte chunks. An
	 * error while closing the file is ignored.
	 */
	public void writeContentOctets(final Signature _sig) throws IOException, SignatureException {
		if (_sig == null)
			return;

		if (eContent instanceof OCTETSTRING) {
			((OCTETSTRING) eContent).writeOctets(_sig);
			return;
		}

		if (detachedContent == null)
			return;

		InputStream is = new FileInputStream(detachedContent);
		try {
			byte[] buf = new byte[8192];
			for (int read = is.read(buf); read != -1; read = is.read(buf))
				_sig.update(buf, 0, read);
		} finally {
			try {
				is.close();
			} catch (IOException ioex) {}
		}
	}

	/**
	 * Differs from writeContentOctets only in calling writeContent on an embedded OCTETSTRING. A
	 * linked file is copied in 8192-byte chunks.
	 */
	public void writeContent(final OutputStream _os) throws IOException {
		if (_os == null)
			return;

		if (eContent instanceof OCTETSTRING) {
			((OCTETSTRING) eContent).writeContent(_os);
			return;
		}

		if (detachedContent == null)
			return;

		InputStream is = new FileInputStream(detachedContent);
		try {
			byte[] buf = new byte[8192];
			for (int read = is.read(buf); read != -1; read = is.read(buf))
				_os.write(buf, 0, read);
		} finally {
			try {
				is.close();
			} catch (IOException ioex) {}
		}
	}

	/**
	 * For a linked file this behaves exactly like writeContentOctets(Signature).
	 */
	public void writeContent(final Signature _sig) throws IOException, SignatureException {
		if (_sig == null)
			return;

		if (eContent instanceof OCTETSTRING) {
			((OCTETSTRING) eContent).writeContent(_sig);
			return;
		}

		if (detachedContent == null)
			return;

		InputStream is = new FileInputStream(detachedContent);
		try {
			byte[] buf = new byte[8192];
			for (int read = is.read(buf); read != -1; read = is.read(buf))
				_sig.update(buf, 0, read);
		} finally {
			try {
				is.close();
			} catch (IOException ioex) {}
		}
	}

	/**
	 * A null argument detaches the file. eContent is left as it is and still takes precedence in
	 * the write methods when it is an OCTETSTRING.
	 */
	public void linkContent(final File _content) {
		detachedContent = _content;
	}

}
