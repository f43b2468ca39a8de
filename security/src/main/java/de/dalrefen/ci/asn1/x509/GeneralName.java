package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * GeneralName ::= CHOICE {
 *   otherName                 [0] OtherName,
 *   rfc822Name                [1] IA5String,
 *   dNSName                   [2] IA5String,
 *   x400Address               [3] ORAddress,
 *   directoryName             [4] Name,
 *   ediPartyName              [5] EDIPartyName,
 *   uniformResourceIdentifier [6] IA5String,
 *   iPAddress                 [7] OCTET STRING,
 *   registeredID              [8] OBJECT IDENTIFIER }
 * </pre>
 */
public interface GeneralName extends Dumpable, Flattable, SigningFor {

	int otherName = 0;
	int rfc822Name = 1;
	int dNSName = 2;
	int x400Address = 3;
	int directoryName = 4;
	int ediPartyName = 5;
	int uniformResourceIdentifier = 6;
	int iPAddress = 7;
	int registeredID = 8;

	String getDisplayName();

	final class Factory {

		private Factory() {
		}

		public static GeneralName generate(Run _run) throws ParseException {
			return generate(_run, false);
		}

		/**
		 * Reads one GeneralName; the run is advanced past it. The choice is taken from the
		 * context tag. A plain SEQUENCE (an untagged directory name, as some encoders write it)
		 * is read as {@link Name}.
		 *
		 * @param _run the run
		 * @param _implicit kept for the callers; the CHOICE is always decided by the tag
		 */
		public static GeneralName generate(Run _run, boolean _implicit) throws ParseException {
			byte tag = _run.get();
			if (tag == ASN1.SEQUENCE) {
				return new Name(_run);
			}
			if (!ASN1.Factory.isTagged(tag)) {
				throw new ParseException(new ANY(_run, true), "GeneralName expected, found " + ASN1.Factory.toString(tag)
						+ " at index " + _run.pos(), _run.pos());
			}
			switch (ASN1.Factory.getTagNumber(tag)) {
			case otherName:
				return new OtherName(_run, true);
			case rfc822Name:
				return new RFC822Name(_run, true);
			case dNSName:
				return new DNSName(_run, true);
			case x400Address:
				return new X400Address(_run, true);
			case directoryName:
				// EXPLICIT, because Name is a CHOICE
				_run.next();
				_run.readLength();
				return new Name(_run);
			case ediPartyName:
				return new EdiPartyName(_run, true);
			case uniformResourceIdentifier:
				return new UniformResourceIdentifier(_run, true);
			case iPAddress:
				return new IPAddress(_run);
			case registeredID:
				return new RegisteredID(_run, true);
			default:
				throw new ParseException(new ANY(_run, true), "unknown GeneralName choice " + ASN1.Factory.toString(tag)
						+ " at index " + _run.pos(), _run.pos());
			}
		}
	}

	/**
	 * iPAddress [7] OCTET STRING: four (IPv4) or sixteen (IPv6) bytes, in name constraints twice
	 * that with the mask.
	 */
	final class IPAddress extends OCTETSTRING implements GeneralName {

		public IPAddress(Run _run) throws ParseException {
			super(_run, true);
		}

		@Override
		public String getDisplayName() {
			byte[] b = getOctets();
			try {
				if (b.length == 4 || b.length == 16) {
					return InetAddress.getByAddress(b).getHostAddress();
				}
				if (b.length == 8 || b.length == 32) {
					int half = b.length / 2;
					return InetAddress.getByAddress(Arrays.copyOf(b, half)).getHostAddress() + "/"
							+ InetAddress.getByAddress(Arrays.copyOfRange(b, half, b.length)).getHostAddress();
				}
			} catch (UnknownHostException e) {
				// fall through to hex
			}
			return getValueAsString();
		}

		@Override
		public List<Pair> flatten(ResourceBundle _res, boolean _short) {
			return Arrays.asList(new Pair(null, getDisplayName()));
		}

		@Override
		public void dump(DumpWriter _w) throws IOException {
			_w.write("IPAddress[" + getDisplayName() + "]");
		}
	}
}
