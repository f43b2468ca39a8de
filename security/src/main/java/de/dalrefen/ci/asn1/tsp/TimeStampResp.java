/*
 * Parses a time-stamp response from a file, a Source or a Run: a SEQUENCE holding a PKIStatusInfo
 * and optionally a token. Both public constructors end in the private Run constructor. The token
 * is parsed as a SignatureTimeStampToken only when bytes remain after the status. dump writes the
 * status and then the token, if there is one.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.FSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.File;
import java.io.IOException;

public class TimeStampResp extends ANY implements Dumpable {
	PKIStatusInfo status;
	TimeStampToken timeStampToken;


	/**
	 * @param _file
	 */
	public TimeStampResp(File _file) throws ParseException {
		this(new FSource(_file));
	}

	/**
	 * @param _source
	 */
	public TimeStampResp(Source _source) throws ParseException {
		this(Run.create(_source));
	}

	/**
	 * @param _run
	 * @throws ParseException
	 */
	private TimeStampResp(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " +
				_run.pos(), _run.pos());
		}
		// The end is absolute, computed as the length plus the position right after the length
		// bytes.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// start processing Fields
		status = new PKIStatusInfo(_run);
		// Whether a token exists is decided by the bytes left before end, not by the status value,
		// so a response holding only a status leaves timeStampToken null.
		if (_run.pos()<end) {
			timeStampToken=new SignatureTimeStampToken(_run);
		}
	}


	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		status.dump(w);
		if (timeStampToken != null) {
			w.newLine();
			timeStampToken.dump(w);
		}

		w.outdent();
		w.newLine();
		w.write('}');
	}

	/**
	 *
	 * @return the timeStampToken or <code>null</code> if none is present.
	 */
	public TimeStampToken getTimeStampToken() {
		return timeStampToken;
	}

	/**
	 * @return the status
	 */
	public PKIStatusInfo getStatus() {
		return status;
	}}
