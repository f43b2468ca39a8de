/*
 * Reads the CertID sequence that names the certificate an OCSP status refers to: the hash
 * algorithm, the hashes of the issuer name and issuer key, and the certificate serial number. All
 * four are parsed in order from a shared Run and printed by dump.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.x509.CertificateSerialNumber;

import java.io.IOException;

public class CertID extends ANY implements Dumpable {

	private AlgorithmIdentifier hashAlgorithm;
	private OCTETSTRING issuerNameHash;
	private OCTETSTRING issuerKeyHash;
	private CertificateSerialNumber serialNumber;

	/**
	 * The constructor reads the SEQUENCE tag and length itself and records that length; each field
	 * constructor then moves the Run past its own encoding, so the read order must match the
	 * encoded order.
	 */
	public CertID(Run run) throws ParseException {
		super(run, false);
		if (run.next() != ASN1.SEQUENCE) {
			throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		}
		setLength(run.readLength());
		hashAlgorithm = new AlgorithmIdentifier(run);
		issuerNameHash = new OCTETSTRING(run);
		issuerKeyHash = new OCTETSTRING(run);
		serialNumber = new CertificateSerialNumber(run);
	}

	/**
	 * @return the hashAlgorithm
	 */
	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	/**
	 * @return the issuerNameHash
	 */
	public OCTETSTRING getIssuerNameHash() {
		return issuerNameHash;
	}

	/**
	 * @return the issuerKeyHash
	 */
	public OCTETSTRING getIssuerKeyHash() {
		return issuerKeyHash;
	}

	/**
	 * @return the serialNumber
	 */
	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(" {");
		w.indent();
		w.newLine();
		w.write("hashAlgorithm: ");
		w.write(hashAlgorithm.getAlgorithmName());
		w.newLine();
		w.write("issuerNameHash: ");
		// Both hashes are printed in hex, while the serial number uses its string form.
		w.write(issuerNameHash.getValueAsHexedString());
		w.newLine();
		w.write("issuerKeyHash: ");
		w.write(issuerKeyHash.getValueAsHexedString());
		w.newLine();
		w.write("serialNumber: ");
		w.write(serialNumber.getValueAsString());
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
