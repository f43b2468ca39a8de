/*
 * Shared base for certificate classes that implement FlatCertificate. It holds the signature
 * algorithm and the signature value. It copies the encoded bytes back out of the source, derives
 * the generation time and the remaining validity, and renders the pairs from flatten as
 * column-aligned text. Subclasses supply the extensions, the validity dates and flatten.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.x509.ext.CertGenerationDateExtension;

import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract	class AbstractFlatCertificate extends ANY implements Dumpable, FlatCertificate {

    AlgorithmIdentifier signatureAlgorithm;
    BITSTRING signature;

    /**
     * @param run
     * @param implicit
     */
    protected AbstractFlatCertificate(Run run, boolean implicit) {
		super(run, implicit);
    }

	@Override
	public byte[] getEncoded() {
		// A new Run is created at this element's offset and getLength() bytes are read from it,
		// which yields the full encoded element including its header.
		Run run = Run.create(getSource(), getOffset());
		return run.next(getLength());
	}

	@Override
	public Date getGenerationTime() {
		// The date from the CertGenerationDateExtension, looked up by its OID, takes priority;
		// without extensions or without that entry, notBefore is returned.
		if (getExtensions()!=null) {
			CertGenerationDateExtension certGenerationDate = (CertGenerationDateExtension) getExtensions().get("1.3.36.8.3.1"); // CertGenerationDateExtension
			if (certGenerationDate != null) {
				return certGenerationDate.getDate();
			}
		}
		return getNotBefore();
	}

	@Override
	public final QLevel getQLevel() {
		// Declared final, so every subclass reports UNKNOWN.
		return QLevel.UNKNOWN;
	}

	@Override
	public BITSTRING getSignature() {
		return signature;
	}

	@Override
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	public long remainingDaysValid(Date ref) {
		// A null reference date means the current time.
		if (ref == null) {
			ref = new Date();
		}
		// Integer division truncates toward zero, so 36 hours left gives 1, and a certificate
		// expired by 12 hours gives -43200000 ms → -12 h → 0 days, the same result as one still
		// valid for a few hours.
		long l = getNotAfter().getTime() - ref.getTime();
		l = l / 1000;
		l = l / 60;
		l = l / 60;
		l = l / 24;
		return l;
	}

	/**
     * delivers a character string representation
     *
     * @return
     */
    @Override
    public String toString() {
		// Labels come from a bundle named after the Flattable class, in the default locale.
		ResourceBundle bundle = ResourceBundle.getBundle(Flattable.class.getName(),
										Locale.getDefault());
		List<Flattable.Pair> pairs = flatten(bundle, false);
		// find the maximum length of used begin strings
		// this is needed for formated output of the lines.
		int indent = 0;
		// The widest label sets the column width passed to each Pair; pairs with a null label,
		// used as blank separators, do not affect it.
		for (Flattable.Pair pair : pairs) {
			if (pair.label != null) {
				indent = Math.max(pair.label.length(), indent);
			}
		}
		StringWriter w = new StringWriter();
		Iterator<Flattable.Pair> iterator = pairs.iterator();
   		while (iterator.hasNext()) {
   			Flattable.Pair pair = iterator.next();
			w.write(pair.toString(indent));
			// Lines are separated by newlines, with none after the last one.
			if (iterator.hasNext()) {
				w.write('\n');
			}
		}
		return w.toString();
	}

}
