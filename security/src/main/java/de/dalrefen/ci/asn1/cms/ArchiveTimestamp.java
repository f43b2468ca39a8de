package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;

/**
 * Value of an archive-time-stamp attribute (CAdES, versions 1 to 3): a time-stamp token. The
 * version tells which attribute OID it came from and so how its message imprint is computed.
 */
public class ArchiveTimestamp extends SignatureTimeStampToken {

	private final int version;

	public ArchiveTimestamp(Run _run, int _version) throws ParseException {
		super(_run);
		this.version = _version;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "ArchiveTimestamp[v" + version + "]";
	}
}
