package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.tsp.ContentInfo;

import java.io.File;
import java.io.IOException;

/**
 * A CMS ContentInfo carrying SignedData (a .p7s/.p7m file or the signature blob of a PDF).
 *
 * <pre>
 * ContentInfo ::= SEQUENCE {
 *   contentType ContentType,                      -- id-signedData
 *   content [0] EXPLICIT ANY DEFINED BY contentType }
 * </pre>
 */
public class CMSSignedData extends ContentInfo {

	public CMSSignedData(byte[] _bytes) throws ParseException {
		this(new BSource(_bytes));
	}

	public CMSSignedData(File _file) throws ParseException {
		this(read(_file));
	}

	public CMSSignedData(Source _source) throws ParseException {
		this(Run.create(_source));
	}

	public CMSSignedData(Run _run) throws ParseException {
		super(_run);
		if (!(getContent() instanceof SignedData)) {
			throw new ParseException(this, "SignedData expected, content type is " + getContentType(), getOffset());
		}
	}

	private static Source read(File _file) throws ParseException {
		try {
			return new BSource(_file);
		} catch (IOException e) {
			throw new ParseException("cannot read " + _file + ": " + e.getMessage());
		}
	}

	@Override
	protected ANY generateContent(ContentType _contentType, Run _run) throws ParseException {
		if (ContentType.id_pkcs7_signed_data.equals(_contentType)) {
			return new SignedData(_run);
		}
		return null;
	}

	public SignedData getSignedData() {
		return (SignedData) getContent();
	}

	/**
	 * True when the signed content is embedded (not detached).
	 */
	public boolean hasEnvelopedContent() {
		return getSignedData().hasEnvelopedContent();
	}
}
