/*
 * Reads a DisplayText choice by peeking at the tag and delegating to a UTF8String, IA5String,
 * BMPString or VisibleString parser; any other tag fails. Although the interface extends
 * DirectoryString, its factory accepts a different set of string types.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BMPString;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;
import de.dalrefen.ci.asn1.VisibleString;

public interface DisplayText extends DirectoryString 
{
	public final static class Factory 
	{
		public static CharString createDisplayText(Run run) throws ParseException
		{
			byte tag = run.get();
			switch (tag)
			{
			case ASN1.UTF8STRING: // UTF8String
				return new UTF8String(run);
			case ASN1.IA5_STRING: // IA5String
				return new IA5String(run);
			case ASN1.BMP_STRING: // BMPString
				return new BMPString(run);
			case ASN1.VISIBLE_STRING: // VisibleString
				return new VisibleString(run);
			default:
				// Unlike the DirectoryString factory, this message reports only the hex tag and
				// the position.
				ANY any = new ANY(run, false);
				throw new ParseException(any,  "no representation for choice \""
						+ Hex.hexify(tag) + "\" at index " + run.pos(), run.pos());				
			}
		}
	}
	
	

}
