/*
 * Declares the DirectoryString choice, with a factory that peeks at the tag without consuming it.
 * It hands the Run to the matching parser: PrintableString, TeletexString, UTF8String, BMPString
 * or UniversalString.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BMPString;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;
import de.dalrefen.ci.asn1.TeletextString;
import de.dalrefen.ci.asn1.UTF8String;
import de.dalrefen.ci.asn1.UniversalString;

public interface DirectoryString extends CharString {
	
	public static final class Factory {
		
		public static CharString createDirectoryString(Run run) throws ParseException {
			byte tag = run.get();
			switch (tag) {
			case ASN1.PRINTABLE_STRING: // PrintableString
				return new PrintableString(run);
			case ASN1.T61_STRING: // TeletexString
				return new TeletextString(run);
			case ASN1.UTF8STRING: // UTF8String
				return new UTF8String(run);
			case ASN1.BMP_STRING: // BMPString
				return new BMPString(run);
			case ASN1.UNIVERSAL_STRING: // UniversalString
				return new UniversalString(run);
			default:
				// An unknown tag is wrapped in a generic ANY so the exception can carry the
				// element, together with the tag's name, its hex form and the position.
				ANY any = new ANY(run, false);
				throw new ParseException(any,  "no representation for choice \""
						+ ASN1.Factory.toString(tag) + "\" (" + Hex.hexify(tag) + ") at index " + run.pos(), run.pos());
			}
		}
		
	}
}
