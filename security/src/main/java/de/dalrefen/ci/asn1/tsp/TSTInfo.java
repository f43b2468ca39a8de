/*
 * Parses a DER-encoded time-stamp token info structure from a Run cursor and writes it out through
 * a DumpWriter. The constructor reads the SEQUENCE header and records its absolute end offset. It
 * then reads the mandatory fields in a fixed order. For the optional fields it peeks at the next
 * tag to decide which are present, and it returns as soon as the cursor reaches the recorded end.
 * Absent optional fields stay null, except ordering, which falls back to BOOLEAN.FALSE. dump skips
 * the null fields.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.GeneralName;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class TSTInfo extends ANY implements Dumpable {

	INTEGER version;
	TSAPolicyId policy;
	MessageImprint messageImprint;
	INTEGER serialNumber;
	GeneralizedTime genTime;
	Accuracy accuracy;
	BOOLEAN ordering;
	INTEGER nonce;
	GeneralName tsa;
	Extensions extensions;



	/**
	 * @param _run
	 * @throws ParseException
	 */
	public TSTInfo(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// The SEQUENCE tag is checked only when this structure is not implicitly tagged.
		if (!this.implicit) {
			if (tag != ASN1.SEQUENCE) {
				throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
							+ " expected at index " + _run.pos(), _run.pos());
			}
		}
		// The length is relative to the position after the length bytes, so adding pos() gives an
		// absolute end: a length of 120 read with the cursor then at 4 means the structure ends at
		// offset 124.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// start processing Fields
		version = new INTEGER(_run);
		policy = new TSAPolicyId(_run);
		messageImprint = new MessageImprint(_run);

		serialNumber = new INTEGER(_run);

		genTime = new GeneralizedTime(_run);

		// get() peeks at the tag without consuming it, because each field constructor reads its
		// own tag; an optional accuracy is recognised by a SEQUENCE tag, and the tag is peeked
		// again after it is parsed.
		tag = _run.get();
		if (tag == ASN1.SEQUENCE) {
			accuracy = new Accuracy(_run);
			tag = _run.get();
		}
		if (tag == ASN1.BOOLEAN) {
			ordering = new BOOLEAN(_run);
		} else {
			// not present, default false is used.
			ordering = BOOLEAN.FALSE;
		}
		// nonce, tsa and extensions are looked for only while bytes remain before end; each parsed
		// optional field repeats this check before peeking again.
		if (_run.pos() >= end) {
			return; // rest also is not present;
		}
		tag = _run.get();

		if (tag == ASN1.INTEGER) {
			nonce = new INTEGER(_run);
			if (_run.pos() >= end) {
				return; // rest also is not present;
			}
			tag = _run.get();
		}
		if (ASN1.Factory.isTagged(tag)) {
			// The low four bits hold the context tag number; tag 0 marks the TSA name.
			if ((tag & 0xf) == 0) {
				// The explicit [0] tag and its length are consumed here, so the GeneralName
				// factory starts at the inner element.
				_run.next(); // move to value position
				_run.readLength();
				// can now create a generalname
				tsa = GeneralName.Factory.generate(_run);
				if (_run.pos() >= end) {
					return; // rest also is not present;
				}
				tag = _run.get();
			}
		}
		if (ASN1.Factory.isTagged(tag)) {
			// Context tag 1 marks the extensions, which are parsed with implicit set, so
			// Extensions reads the [1] tag itself.
			if ((tag & 0xf) == 1) {
				extensions = new Extensions(_run, true);
			}
		}
	}



	public INTEGER getVersion() {
		return version;
	}

	public TSAPolicyId getPolicy() {
		return policy;
	}

	public MessageImprint getMessageImprint() {
		return messageImprint;
	}

	public INTEGER getSerialNumber() {
		return serialNumber;
	}

	public GeneralizedTime getGenTime() {
		return genTime;
	}

	public Accuracy getAccuracy() {
		return accuracy;
	}

	public BOOLEAN getOrdering() {
		return ordering;
	}

	public INTEGER getNonce() {
		return nonce;
	}

	public GeneralName getTsa() {
		return tsa;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("version: " + version.getValueAsString());
		w.newLine();
		w.write("policy id: " + policy.getOID());
		w.newLine();
		messageImprint.dump(w);
		w.newLine();
		w.write("serial number: " + serialNumber.getValueAsString());
		w.newLine();
		// genTime is printed as day.month.year hour:minute:second in the JVM default time zone.
		w.write("generation time: "
				+ new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(genTime.getDate()));
		if (accuracy != null) {
			w.newLine();
			accuracy.dump(w);
		}
		w.newLine();
		w.write("ordering: " + ordering.getValueAsString());
		if (nonce != null) {
			w.newLine();
			w.write("nonce: " + nonce.getValueAsString());
		}
		if (tsa != null) {
			w.newLine();
			tsa.dump(w);
		}
		if (extensions != null) {
			w.newLine();
			extensions.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

}
