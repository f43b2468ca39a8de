/*
 * Wraps the Common PKI certificate generation date: the GeneralizedTime is read from the same run
 * the ANY base was started on, and the element is shown either as a dump line or as one localized,
 * formatted date line.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI date of certificate generation:
 * <pre>
 * DateOfCertGenSyntax ::= GeneralizedTime
 * </pre>
 */
public class CertGenerationDateSyntax extends ANY implements Dumpable, Flattable {

	private final GeneralizedTime date;

	public CertGenerationDateSyntax(Run _run) throws ParseException {
		super(_run, false);
		this.date = new GeneralizedTime(_run);
		// The end is taken from the run after the time has been read, so it covers exactly the
		// GeneralizedTime.
		setEnd(_run.pos());
	}

	public Date getDate() {
		return date.getDate();
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		_w.write("CertGenerationDate: " + date.toString());
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		return Arrays.asList(new Pair(_res.getString("certGenerationDate"),
				FlattableUtil.newDateFormat(_res, _short).format(getDate())));
	}
}
