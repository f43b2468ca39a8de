/*
 * Stands for the Netscape certificate type extension without decoding it. internalLoad reads
 * nothing from the Run, dump writes no output, and flatten yields only the base class pairs.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class NetscapeCertificateTypeExtension extends AbstractExtension {

	public NetscapeCertificateTypeExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
	}

	@Override
	protected void internalLoad(Run _run) throws ParseException {

	}

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
    return super.flatten(res, _short);
  }

}
